package bd.com.evaly.pages.product.details.listeners;

import android.view.View;

/**
 * Callback for a click on a variation value: the attribute's name, the value, and their slugs.
 */
public interface OnVariationItemClickListener {

    void onVariationClick(View v, String attrName, String varName, String attrSlug,
                          String varSlug);

}
