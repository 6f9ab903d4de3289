/*
 * Runs inside CoreActivity, whose loadFragment swaps the page in the container, and whose second
 * argument sends a guest to the login screen instead. The generated MainActivity_ fills
 * productSlug and calls afterViews once the layout is set. onResume invalidates the menu, so
 * onCreateOptionsMenu rebuilds the cart badge and the login title from current state. Menu taps
 * then load pages through loadFragment, which keeps none of them on the back stack.
 */
package bd.com.evaly;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import bd.com.evaly.core.CoreActivity;
import bd.com.evaly.evalylib.commons.auth.AuthStore;
import bd.com.evaly.evalylib.firebase.model.Token;
import bd.com.evaly.evalylib.models.orders.Cart;
import bd.com.evaly.evalylib.services.Repository;
import bd.com.evaly.pages.brand.BrandsFragment_;
import bd.com.evaly.pages.cart.CartFragment_;
import bd.com.evaly.pages.category.CategoryFragment_;
import bd.com.evaly.pages.orders.OrdersFragment_;
import bd.com.evaly.pages.product.ProductsFragment_;
import bd.com.evaly.pages.product.details.ProductDetailsFragment_;
import bd.com.evaly.pages.shop.CreateShopFragment_;
import bd.com.evaly.pages.shop.ShopsFragment_;
import bd.com.evaly.pages.user.LoginActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * The start: shows the category home, or the product named by the productSlug extra, and carries
 * the menu that leads to every other page.
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends CoreActivity {

    /**
     * Filled by MainActivity_ from the intent extra of the same name before afterViews runs; it
     * stays null when the extra is absent.
     */
    @Extra
    String productSlug;

    @AfterViews
    void afterViews() {
        // An empty slug counts as absent, so the category home is shown. Both pages pass false, so
        // a guest sees them too.
        if (productSlug != null && !productSlug.isEmpty())
            loadFragment(ProductDetailsFragment_.builder().productSlug(productSlug).build(), false);
        else
            loadFragment(CategoryFragment_.builder().build(), false);
    }

    /**
     * A push token saved while nobody was logged in is registered once somebody is; a 201 reply
     * clears it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String token = AuthStore.getFirebaseToken(this);
        // Both a non-empty saved token and a login are needed; otherwise the token stays stored
        // and is tried again on a later resume.
        if (token != null && !token.isEmpty() && AuthStore.isLoggedIn(this))
            Repository.getInstance().registerFirebaseToken(this, new Token(token));
        // Forces onCreateOptionsMenu to run again, so a login or cart change made on another
        // screen shows in the badge and the login title.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // The cart item uses a custom action view, so its tap is handled by this listener rather
        // than by onOptionsItemSelected.
        View badgeView = menu.findItem(R.id.action_cart).getActionView();
        Button btnNotifCount = badgeView.findViewById(R.id.notif_count);
        // The count is read only while the menu is built, which is why onResume invalidates the
        // menu.
        btnNotifCount.setText(String.valueOf(Cart.getInstance(this).getCount()));
        badgeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFragment(CartFragment_.builder().build(), false);
            }
        });

        // Reads "Logout" for a logged-in user and "Login" for a guest, and the action_login branch
        // below acts on the same test.
        menu.findItem(R.id.action_login).setTitle(AuthStore.isLoggedIn(this) ? R.string.label_logout : R.string.label_login);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_search) {
            // Search and brands pass false, so guests can use them; my shops, create shop and
            // orders pass true and need a login.
            loadFragment(ProductsFragment_.builder().search(true).build(), false);
        } else if (id == R.id.action_brands) {
            loadFragment(BrandsFragment_.builder().build(), false);
        } else if (id == R.id.action_my_shops) {
            loadFragment(ShopsFragment_.builder().build(), true);
        } else if (id == R.id.action_create_shop) {
            loadFragment(CreateShopFragment_.builder().build(), true);
        } else if (id == R.id.action_orders) {
            loadFragment(OrdersFragment_.builder().build(), true);
        } else if (id == R.id.action_login) {
            if (AuthStore.isLoggedIn(this)) {
                AuthStore.logout(this);
                // Rebuilds the menu so the title flips back to the login label. The category home
                // then replaces any page that needed the login.
                invalidateOptionsMenu();
                loadFragment(CategoryFragment_.builder().build(), false);
            } else {
                LoginActivity_.intent(this).start();
            }
        } else {
            // Unknown ids go to the superclass, which decides whether they are consumed; every id
            // handled above returns true.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
