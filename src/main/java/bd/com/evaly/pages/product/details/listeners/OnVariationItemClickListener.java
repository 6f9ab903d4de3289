package bd.com.evaly.pages.product.details.listeners;

import android.view.View;

/**
 * Callback for a variation click; the prices come as strings exactly as the caller passes them.
 */
public interface OnVariationItemClickListener {

    void onVariationClick(View v, String base_price, String varying_price, String selling_price,
                          String varying_values);

}
