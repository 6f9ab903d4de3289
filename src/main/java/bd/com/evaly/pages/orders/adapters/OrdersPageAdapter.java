/*
 * Binds one page of orders to list rows, each showing invoice number, readable date, status with
 * its color, the signed-in user's name and a pay button. Holders are inflated once and refilled on
 * every bind, so each bind sets every view a row shows. Taps on a row or on its pay button go to
 * one listener, together with the order and its adapter position. Taps are dropped while no
 * listener is set. Payable orders get a clickable pay button, and other orders get a plain,
 * non-clickable label.
 */
package bd.com.evaly.pages.orders.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import bd.com.evaly.R;
import bd.com.evaly.evalylib.commons.auth.AuthStore;
import bd.com.evaly.evalylib.commons.utils.DateUtils;
import bd.com.evaly.evalylib.commons.views.BtnBgWarningTextView;
import bd.com.evaly.evalylib.models.orders.Order;
import bd.com.evaly.evalylib.models.orders.OrderPage;

import java.util.Random;

public class OrdersPageAdapter extends RecyclerView.Adapter<OrdersPageAdapter.OrderViewHolder> {

    private Activity context;
    private int lastPosition = -1;
    private OrderPage orderPage;
    /**
     * Null until setOnRecyclerItemClickListener is called. Holders read it at tap time, so a
     * listener set after rows exist still gets their taps.
     */
    private OnRecyclerItemClickListener listener;

    public OrdersPageAdapter(Activity context, OrderPage orderPage) {
        this.context = context;
        this.orderPage = orderPage;
    }

    /**
     * Both callbacks get the clicked view, the order at the holder's current adapter position, and
     * that position.
     */
    public interface OnRecyclerItemClickListener {
        void onOrderItemClick(View caller, Order order, int position);
        void onPayButtonClick(View caller, Order order, int position);
    }


    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener listener){
        this.listener = listener;
    }


    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.single_order_item, parent, false);
        return new OrderViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final OrderViewHolder holder, int position) {

        // With a page count of zero or below, nothing is bound and the row keeps what it showed
        // before.
        if (orderPage.getCount() <= 0)
            return;

        Order order = orderPage.getOrders().get(position);

        holder.txtOrderName.setText(order.getInvoiceNo());
        holder.txtOrderDate.setText(DateUtils.getReadableDate(order.getDate()));
        holder.txtStatus.setText(order.getStatus());
        // The same signed-in username is shown on every row.
        holder.txtUsersName.setText(AuthStore.getAuth(context).getUsername());

        // Only a missing status has no color; its empty text needs none, and the pay button below
        // is still set, so a recycled row keeps nothing of the order bound before.
        final Order.StatusColor statusColor = Order.StatusColor.getStatus(order.getStatus());

        if (statusColor != null)
            holder.txtStatus.setTextColor(context.getResources().getColor(statusColor.getStatusColor()));

        // Both branches set the button's text, look and clickability, so a recycled row never
        // keeps the button state of a previous order.
        if (!order.isPayable()){

            holder.btnPay.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.btnPay.setTextColor(context.getResources().getColor(R.color.black));
            // A cash-on-delivery order shows that label, and any other unpayable order shows its
            // payment status text.
            String status = order.isCod() ? "Cash on Delivery" : order.getPaymentStatus();
            holder.btnPay.setText(status);
            // This runs after the holder set its click listener, so a tap on this label never
            // reaches onPayButtonClick.
            holder.btnPay.setClickable(false);

        } else {

            // initView is called before the label is set, so the button's own styling replaces the
            // white and black of the unpayable branch.
            holder.btnPay.initView();
            holder.btnPay.setText(context.getString(R.string.label_pay));
            holder.btnPay.setClickable(true);

        }


    }

    @Override
    public int getItemCount() {
        return orderPage.getOrders().size();
    }

    /**
     * Scales a view from nothing to full size around its centre over a random duration of 0 to
     * 2000 ms, both ends included, and records the position.
     */
    private void setAnimation(View viewToAnimate, int position) {
        ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        Random rand = new Random();
        anim.setDuration(rand.nextInt(2000 + 1));
        viewToAnimate.startAnimation(anim);
        lastPosition = position;
    }

    class OrderViewHolder extends RecyclerView.ViewHolder{

        TextView txtOrderName, txtUsersName, txtStatus, txtOrderDate;
        BtnBgWarningTextView btnPay;

        OrderViewHolder(View itemView) {
            super(itemView);

            txtOrderName = itemView.findViewById(R.id.txtOrderName);
            txtUsersName = itemView.findViewById(R.id.txtUsersName);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            txtOrderDate = itemView.findViewById(R.id.txtOrderDate);
            btnPay = itemView.findViewById(R.id.btnPay);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A tap while the list is updated finds no position (NO_POSITION) and is ignored.
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        listener.onOrderItemClick(view, orderPage.getOrders().get(getAdapterPosition()), getAdapterPosition());

                }
            });

            btnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only payable rows leave the button clickable, so this fires only for them.
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        listener.onPayButtonClick(view, orderPage.getOrders().get(getAdapterPosition()), getAdapterPosition());

                }
            });

        }

    }



}
