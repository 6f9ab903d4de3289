/*
 * A checkout step that lets the user pick a saved delivery address or type a new one, then places
 * the order. On creation it inflates its layout, registers on the default EventBus and requests
 * the user's details; results come back through onUserDetailLoaded and onOrderCreatedEvent.
 * Choosing a saved address sets it on the Cart and posts the order at once. Creating a new one
 * first saves it through updateUserDetail, and a later UserDetailLoadedEvent flagged
 * isAddressCreated selects an address and posts the order. A successful order clears the cart and
 * shows the success layout.
 */
package bd.com.evaly.pages.address.views;

import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import bd.com.evaly.R;
import bd.com.evaly.core.CoreActivity;
import bd.com.evaly.evalylib.commons.auth.AuthStore;
import bd.com.evaly.evalylib.commons.utils.UIUtils;
import bd.com.evaly.evalylib.events.OrderCreatedEvent;
import bd.com.evaly.evalylib.events.UserDetailLoadedEvent;
import bd.com.evaly.evalylib.models.orders.Cart;
import bd.com.evaly.evalylib.models.user.Address;
import bd.com.evaly.evalylib.models.user.UserDetail;
import bd.com.evaly.evalylib.services.Repository;
import bd.com.evaly.pages.address.adapters.AddressAdapter;
import bd.com.evaly.pages.orders.OrdersFragment_;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddressView extends LinearLayout implements View.OnClickListener,
        AddressAdapter.OnRecyclerItemClickListener {

    private Context context;
    /**
     * Set from outside through setParentDialog. The View Orders button dismisses this dialog and
     * does nothing while it is null.
     */
    private AlertDialog parentDialog;

    private UserDetail userDetail;
    private TextView btnAddNewAddress;
    private View existingAddressLayout;
    private View addNewAddressLayout, orderSuccessLayout;
    private View btnExistingAddress;
    private RecyclerView recyclerView;
    private EditText etAddress;
    private TextView btnCreate, btnViewOrders;
    private View progressLayout, contentLayout;

    public AddressView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public AddressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_select_address, this);
        // Registration comes before getUserDetail is called, so the view is already subscribed
        // when that result is posted. onDetachedFromWindow unregisters it.
        EventBus.getDefault().register(this);
        recyclerView = findViewById(R.id.addressesRecyclerView);
        etAddress = findViewById(R.id.etAddress);
        btnCreate = findViewById(R.id.btnCreate);
        progressLayout = findViewById(R.id.progressLayout);
        contentLayout = findViewById(R.id.contentLayout);
        orderSuccessLayout = findViewById(R.id.orderSuccessLayout);
        addNewAddressLayout = findViewById(R.id.addNewAddressLayout);
        existingAddressLayout = findViewById(R.id.existingAddressLayout);
        btnAddNewAddress = findViewById(R.id.btnAddNewAddress);
        btnExistingAddress = findViewById(R.id.btnExistingAddress);
        btnViewOrders = findViewById(R.id.btnViewOrders);
        btnCreate.setOnClickListener(this);
        btnAddNewAddress.setOnClickListener(this);
        btnExistingAddress.setOnClickListener(this);
        btnViewOrders.setOnClickListener(this);
        showProgress(true);

        // The username of the stored auth selects whose details are loaded. The spinner shown just
        // before stays up until the load event arrives.
        Repository.getInstance().getUserDetail(context, AuthStore.getAuth(context).getUsername());
    }

    private void showAddNewAddressLayout(boolean show) {
        addNewAddressLayout.setVisibility(show ? VISIBLE : GONE);
        existingAddressLayout.setVisibility(show ? GONE : VISIBLE);
    }

    @Subscribe
    public void onUserDetailLoaded(UserDetailLoadedEvent e) {
        // The spinner is hidden even on failure, which leaves the content layout with whatever
        // adapter it already had (none after the first load).
        showProgress(false);

        if (!e.isSuccess())
            return;

        userDetail = e.getUserDetail();

        if (e.isAddressCreated()) {
            List<Address> addresses = userDetail.getAddresses();
            // The list is reversed in place, so the entry that came last becomes index 0 and is
            // taken as the delivery address; for [A, B, C] the cart gets C.
            Collections.reverse(addresses);

            if (!addresses.isEmpty())
                Cart.getInstance(context).setCustomerAddress(addresses.get(0));

            Repository.getInstance().postOrder(context);

            // The spinner returns while the order is posted; onOrderCreatedEvent later replaces it
            // with the success layout.
            showProgress(true);
            return;
        }

        // Outside the address-creation path, a successful load only lists the saved addresses. A
        // tap on one of them is handled by onRecyclerItemClick.
        AddressAdapter adapter = new AddressAdapter(context, userDetail.getAddresses());
        adapter.setOnRecyclerItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Subscribe
    public void onOrderCreatedEvent(OrderCreatedEvent e) {
        // The cart is emptied before the success screen and toast appear, so its contents are
        // already gone when the user sees the confirmation.
        Cart.getInstance(context).clear(context);
        showSuccessLayout(true);
        UIUtils.showToast(context, getContext().getString(R.string.msg_order_success), UIUtils.TOAST_SUCCESS);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The context must be a CoreActivity, or this cast throws. Every detach, whatever its
        // cause, loads OrdersFragment_ into that activity.
        CoreActivity activity = (CoreActivity) context;
        activity.loadFragment(OrdersFragment_.builder().build(), false);

        // Unregistering stops later events from reaching a view that is no longer shown.
        EventBus.getDefault().unregister(this);
    }

    private void showProgress(boolean show) {
        progressLayout.setVisibility(show ? VISIBLE : GONE);
        contentLayout.setVisibility(show ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        if (id == R.id.btnCreate) {

            String address = etAddress.getText().toString();

            // Input shorter than six characters is rejected with an error on the field: "Dhaka"
            // (5) fails and "Road 12" (7) passes. Spaces count toward the length, so six spaces
            // also pass.
            if (address.length() < 6) {
                etAddress.setError(context.getString(R.string.error_invalid_input));
                return;
            }

            // The new address replaces the user's whole address list; it is not appended to it.
            List<Address> addresses = new ArrayList<>();
            addresses.add(new Address(address));
            // userDetail is only set once the load event succeeds; after a failed load there is
            // nothing to save the address into, and the user is told so.
            if (userDetail == null) {
                UIUtils.showToast(context, context.getString(R.string.msg_failed), UIUtils.TOAST_ERROR);
                return;
            }
            userDetail.setAddresses(addresses);
            Repository.getInstance().updateUserDetail(context, userDetail);
            showProgress(true);

        } else if (id == R.id.btnAddNewAddress) {

            showAddNewAddressLayout(true);

        } else if (id == R.id.btnExistingAddress) {

            showAddNewAddressLayout(false);

        } else if (id == R.id.btnViewOrders) {

            // Does nothing when no parent dialog was supplied.
            if (parentDialog != null)
                parentDialog.dismiss();

        }
    }

    private void showSuccessLayout(boolean show) {
        orderSuccessLayout.setVisibility(show ? VISIBLE : GONE);
        contentLayout.setVisibility(show ? GONE : VISIBLE);
        progressLayout.setVisibility(GONE);
    }

    @Override
    public void onRecyclerItemClick(View view, Address address, int position) {
        // Picking a saved address skips any saving step: it goes straight into the cart and the
        // order is posted.
        Cart.getInstance(context).setCustomerAddress(address);
        Repository.getInstance().postOrder(context);
        showProgress(true);
    }

    public void setParentDialog(AlertDialog parentDialog) {
        this.parentDialog = parentDialog;
    }

}
