/*
 * Starts the main activity and checks the home screen. waitFor is given a condition that holds
 * once all three lists have adapters and the screen text includes Electronics. After that, the
 * category list must hold at least one item.
 */
package bd.com.evaly;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsTheHomeScreenWithSeededCategoriesBrandsAndProducts() {
        MainActivity_ activity = startMain();

        RecyclerView categories = activity.findViewById(R.id.recyclerView);
        RecyclerView brands = activity.findViewById(R.id.brandsRecyclerView);
        RecyclerView products = activity.findViewById(R.id.productsRecyclerView);
        waitFor(() -> categories.getAdapter() != null && brands.getAdapter() != null && products.getAdapter() != null
                && screen(activity).contains("Electronics"));

        assertTrue(categories.getAdapter().getItemCount() > 0);
    }
}
