/*
 * Shows a list of orders, and the server's answers reach it as EventBus events handled by the two
 * subscriber methods rather than as return values. Loading starts once the views are bound, and
 * onOrderPageLoaded fills the list or shows an error toast. A row hands its order to the invoice
 * screen through a preference, and Pay asks for gateway credentials whose URL
 * onPaymentCredentialsLoaded opens.
 */
package bd.com.evaly.pages.orders;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import bd.com.evaly.R;
import bd.com.evaly.core.CoreFragment;
import bd.com.evaly.evalylib.commons.Commons;
import bd.com.evaly.evalylib.commons.Pref;
import bd.com.evaly.evalylib.commons.utils.UIUtils;
import bd.com.evaly.evalylib.events.OrderPageLoadedEvent;
import bd.com.evaly.evalylib.events.PaymentCredentialsLoadedEvent;
import bd.com.evaly.evalylib.models.orders.Invoice;
import bd.com.evaly.evalylib.models.orders.Order;
import bd.com.evaly.evalylib.services.Repository;
import bd.com.evaly.pages.orders.adapters.OrdersPageAdapter;
import bd.com.evaly.pages.orders.invoice.InvoiceFragment_;

import com.google.gson.Gson;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

/**
 * The user's orders; a row opens its invoice and Pay opens the payment gateway.
 */
@EFragment(R.layout.fragment_orders)
public class OrdersFragment extends CoreFragment implements OrdersPageAdapter.OnRecyclerItemClickListener {

    @ViewById(R.id.recyclerView)
    RecyclerView recyclerView;

    @ViewById(R.id.progressLayout)
    LinearLayout progressLayout;

    @AfterViews
    void afterViews() {
        // The spinner stays up until the result comes back through onOrderPageLoaded.
        showProgress(true);
        Repository.getInstance().getOrders(getActivity());
    }

    @Subscribe
    public void onOrderPageLoaded(OrderPageLoadedEvent event) {
        // Progress is hidden before the success check, so a failure also leaves the list showing,
        // though empty, under the toast.
        showProgress(false);
        if (!event.isSuccess()) {
            UIUtils.showToast(getActivity(), "Could not load data!", UIUtils.TOAST_ERROR);
            return;
        }

        // Each loaded page gets a new adapter and layout manager, replacing whatever the list
        // showed before.
        OrdersPageAdapter adapter = new OrdersPageAdapter(getActivity(), event.getOrderPage());
        adapter.setOnRecyclerItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * InvoiceFragment reads the order back from the "orderlol" preference with a plain Gson.
     */
    @Override
    public void onOrderItemClick(View caller, Order order, int position) {
        // Written before the child fragment loads so the order is there to read; each tap
        // overwrites the order saved by the one before.
        Pref.savePreference(getActivity(), "orderlol", new Gson().toJson(order));
        loadChildFragment(InvoiceFragment_.builder().build(), true);
    }

    @Override
    public void onPayButtonClick(View caller, Order order, int position) {
        // Only the order's invoice number is sent; the URL comes back in
        // onPaymentCredentialsLoaded.
        Repository.getInstance().getPgUrl(getActivity(), new Invoice(order.getInvoiceNo()));
    }

    @Subscribe
    public void onPaymentCredentialsLoaded(PaymentCredentialsLoadedEvent event) {
        // A failed request is dropped silently: no toast, and nothing opens.
        if (!event.isSuccess())
            return;
        Commons.openUrl(getActivity(), event.getPaymentCredentials().getGatewayUrl());
    }

    /**
     * The two views are kept opposite: true shows only the progress layout, false only the list.
     */
    private void showProgress(boolean show) {
        progressLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
