/*
 * Shows the invoice of one order, which is read as JSON from a stored preference and parsed with
 * Gson. Once the views are bound, it sets the title, fills the item list through an adapter and
 * shows a toast with the invoice number and date. The progress layout is shown while the list is
 * set up and hidden once the adapter is attached.
 */
package bd.com.evaly.pages.orders.invoice;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bd.com.evaly.R;
import bd.com.evaly.core.CoreFragment;
import bd.com.evaly.evalylib.commons.Pref;
import bd.com.evaly.evalylib.commons.utils.DateUtils;
import bd.com.evaly.evalylib.commons.utils.UIUtils;
import bd.com.evaly.evalylib.models.orders.Order;
import bd.com.evaly.pages.orders.invoice.adapters.InvoiceAdapter;

import com.google.gson.Gson;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_invoice)
public class InvoiceFragment extends CoreFragment {

    @ViewById(R.id.orderItemsRecyclerView)
    RecyclerView orderItemsRecyclerView;

    @ViewById(R.id.txtOrderTitle)
    TextView txtOrderTitle;

    @ViewById(R.id.progressLayout)
    LinearLayout progressLayout;

    @ViewById(R.id.emptyLayout)
    LinearLayout emptyLayout;

    @ViewById(R.id.contentLayout)
    View contentLayout;

    Order order;

    @AfterViews
    void afterViews() {

        // If the stored text parses to null, setup stops here and the layouts stay as the layout
        // file left them.
        order = new Gson().fromJson(Pref.getPreferenceString(getActivity(), "orderlol"), Order.class);

        if (order == null)
            return;

        showProgress(true);

        txtOrderTitle.setText(getResources().getString(R.string.label_invoice_no) + " " + order.getInvoiceNo());

        updateInvoice(order);

        UIUtils.showToast(getActivity(), order.getInvoiceNo() + "\n" + DateUtils.getReadableDate(order.getDate()), UIUtils.TOAST_SUCCESS);


    }

    /**
     * A new adapter is built on each call, and the progress layout is hidden only after it is
     * attached.
     */
    private void updateInvoice(Order order) {
        InvoiceAdapter invoiceAdapter = new InvoiceAdapter(getActivity(), order);
        orderItemsRecyclerView.setAdapter(invoiceAdapter);
        orderItemsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        showProgress(false);
    }

    /**
     * The empty layout is hidden either way. true shows progress and hides the content, and false
     * does the reverse.
     */
    private void showProgress(boolean loading){
        progressLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
        contentLayout.setVisibility(loading ? View.GONE : View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    private void showEmptyLayout(){
        progressLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }
}
