/*
 * Shows the cart page by filling a list from the shared Cart instance, or showing an empty message
 * when the cart holds nothing, and then asking the Repository for the shipping cost. Results come
 * back through event-bus subscribers. A CartUpdateEvent refreshes the badge count, the list and
 * the cost request, and a ShippingCostLoadedEvent writes the shipping charge and the grand total.
 * The progress, content and empty panels are switched through showProgress so that exactly one is
 * visible at a time. Checkout opens the address dialog only for a logged-in user; anyone else is
 * sent to the login screen with a message.
 */
package bd.com.evaly.pages.cart;

import android.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import bd.com.evaly.R;
import bd.com.evaly.core.CoreFragment;
import bd.com.evaly.evalylib.commons.auth.AuthStore;
import bd.com.evaly.evalylib.events.CartUpdateEvent;
import bd.com.evaly.evalylib.events.ShippingCostLoadedEvent;
import bd.com.evaly.evalylib.models.orders.Cart;
import bd.com.evaly.evalylib.services.Repository;
import bd.com.evaly.pages.address.views.AddressView;
import bd.com.evaly.pages.cart.adapter.CartAdapter;
import bd.com.evaly.pages.category.CategoryFragment_;
import bd.com.evaly.pages.user.LoginActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_my_cart)
public class CartFragment extends CoreFragment {

    /**
     * Each view field is looked up by the layout id of the same name; it is null before the views
     * are bound and again after the view is destroyed.
     */
    @ViewById
    RecyclerView myCartRecyclerView;
    @ViewById
    View progressLayout, contentLayout, emptyLayout;
    @ViewById
    TextView txtEmpty, btnGoBack, btnCheckout, txtShippingCharge, txtTotal;

    /**
     * Kept from onCreateOptionsMenu so that onCartUpdate can reach the cart badge; it stays null
     * until the menu has been created.
     */
    private Menu menu;

    /**
     * Each checkout replaces this with a newly built dialog.
     */
    AlertDialog addressDialog;

    @AfterViews
    void afterViews() {
        // Without this, onCreateOptionsMenu is never called and menu stays null.
        setHasOptionsMenu(true);
        showProgress(true);

        Cart cart = Cart.getInstance(getActivity());

        // An empty cart shows the empty panel and sets no adapter, so later updates skip the
        // notifyDataSetChanged step.
        if (cart.isEmpty()) {
            showProgress(null);
            return;
        }

        CartAdapter cartAdapter = new CartAdapter(getActivity(), cart);
        myCartRecyclerView.setAdapter(cartAdapter);
        myCartRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The content panel appears before the cost arrives, and the shipping and total texts keep
        // their earlier values until onShippingCostLoaded runs.
        showProgress(false);
        Repository.getInstance().getShippingCost(getActivity());
    }

    /**
     * A three-state switch: null shows the empty message, true shows the progress panel and false
     * shows the content panel.
     */
    private void showProgress(Boolean flag) {
        if (flag == null) {
            txtEmpty.setText(R.string.msg_cart_empty);
            emptyLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            return;
        }

        progressLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
        contentLayout.setVisibility(flag ? View.GONE : View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        this.menu = menu;
    }

    /**
     * Relies on the options menu having been created; an update before the menu exists
     * dereferences null. A page opened with an empty cart has no adapter to refresh.
     */
    @Subscribe
    public void onCartUpdate(CartUpdateEvent event) {
        Button btnNotifCount = menu.findItem(R.id.action_cart).getActionView().findViewById(R.id.notif_count);
        // Concatenating with "" turns the integer count into text for the badge.
        btnNotifCount.setText("" + Cart.getInstance(getActivity()).getCount());

        if (myCartRecyclerView.getAdapter() != null)
            myCartRecyclerView.getAdapter().notifyDataSetChanged();

        // Removing the last item switches the page to its empty state; otherwise the cost is
        // requested again so that the totals follow the new contents.
        if (Cart.getInstance(getActivity()).isEmpty())
            showProgress(null);
        else
            Repository.getInstance().getShippingCost(getActivity());
    }

    @Subscribe
    public void onShippingCostLoaded(ShippingCostLoadedEvent event) {
        double price = Cart.getInstance(getActivity()).getTotalPrice();
        double shippingCost = event.getShippingCost().getTotal();

        txtShippingCharge.setText(String.valueOf(shippingCost));
        // The grand total is the item total plus shipping, for example 1200.0 + 60.0 gives
        // "1260.0".
        txtTotal.setText(String.valueOf(price + shippingCost));
    }

    @Click
    void btnGoBack() {

        loadFragment(CategoryFragment_.builder().build(), false);
    }

    @Click
    void btnCheckout() {

        // A guest is sent to the login screen, and the address dialog is not opened.
        if (!AuthStore.isLoggedIn(getActivity())) {

            LoginActivity_.intent(getActivity())
                    .message(getString(R.string.msg_must_login))
                    .start();

            return;
        }

        openAddressView();

    }

    private void openAddressView() {

        AddressView addressView = new AddressView(getActivity());
        addressDialog = new AlertDialog.Builder(getActivity()).create();

        // The address view receives its dialog before the dialog is shown.
        addressView.setParentDialog(addressDialog);

        addressDialog.setView(addressView);
        addressDialog.show();
    }

}
