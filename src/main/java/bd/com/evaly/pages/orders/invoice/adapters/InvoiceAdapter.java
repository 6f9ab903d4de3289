/*
 * Lists the items of one order on an invoice: serial number, product name, quantity, amount, rate,
 * product image, shop logo and shop name. Each bind first clears the rate, the shop name and both
 * images, then fills in what the item has. Without a shop product item nothing more is shown, and
 * without a shop only the rate and product image are added. Images load through Glide with disk
 * caching and a small thumbnail first. Row taps go to an optional listener with the item and its
 * position.
 */
package bd.com.evaly.pages.orders.invoice.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import bd.com.evaly.R;
import bd.com.evaly.evalylib.models.orders.Order;
import bd.com.evaly.evalylib.models.orders.OrderItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.OrderViewHolder> {

    private Activity context;
    private int lastPosition = -1;
    /**
     * Never null, because a missing item list becomes an empty one, so getItemCount gives zero.
     */
    private List<OrderItem> orderItems;
    /**
     * Null until setOnRecyclerItemClickListener is called. It is checked at tap time, so taps
     * before then are dropped.
     */
    private OnRecyclerItemClickListener listener;

    public InvoiceAdapter(Activity context, Order order) {
        this.context = context;

        if (order.getItems() == null)
            this.orderItems = new ArrayList<>();
        else
            this.orderItems = order.getItems();
    }

    public interface OnRecyclerItemClickListener {
        void onOrderItemClick(View caller, OrderItem orderItem, int position);
    }


    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener listener){
        this.listener = listener;
    }


    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.single_invoice_item, parent, false);
        return new OrderViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final OrderViewHolder holder, int position) {

        OrderItem orderItem = orderItems.get(position);

        // Serial numbers count from one: for example, position 0 shows 1.
        holder.txtSl.setText(String.valueOf(position+1));
        holder.txtQuantity.setText(String.valueOf(orderItem.getQuantity()));
        holder.txtAmount.setText(String.valueOf(orderItem.getAmount()));
        holder.txtProductName.setText(orderItem.getItemName());

        // A recycled row is cleared first, so an item without a shop product item, or without a
        // shop, shows nothing of the item bound to this row before.
        holder.txtRate.setText(null);
        holder.txtShopName.setText(null);
        Glide.with(context).clear(holder.imgProductImage);
        Glide.with(context).clear(holder.imgShopImage);

        // Without a shop product item, the row shows only the serial number, product name,
        // quantity and amount.
        if (orderItem.getShopProductItem() == null)
            return;

        holder.txtRate.setText(orderItem.getShopProductItem().getPrice());

        // DiskCacheStrategy.ALL caches both the source image and the transformed image on disk,
        // and dontAnimate skips the fade-in.
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // thumbnail(0.1f) shows a tenth-size version of the same image while the full image loads.
        Glide.with(context)
                .setDefaultRequestOptions(options)
                .load(orderItem.getShopProductItem().getProductItem().getProduct().getThumbnailSm())
                .thumbnail(0.1f)
                .into(holder.imgProductImage);

        // An item without a shop keeps its rate and product image but leaves the shop logo and
        // name empty.
        if (orderItem.getShopProductItem().getShop() == null)
            return;

        Glide.with(context)
                .setDefaultRequestOptions(options)
                .load(orderItem.getShopProductItem().getShop().getLogo())
                .thumbnail(0.1f)
                .into(holder.imgShopImage);

        holder.txtShopName.setText(orderItem.getShopProductItem().getShop().getName());


    }

    @Override
    public int getItemCount() {
        return orderItems.size();
    }

    /**
     * Scales a view from zero to full size around its centre over a random duration of 0 to 2000
     * ms, both ends included, and records the position.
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

        TextView txtSl, txtShopName, txtProductName, txtRate, txtQuantity, txtAmount;
        ImageView imgShopImage, imgProductImage;

        OrderViewHolder(View itemView) {
            super(itemView);

            txtSl = itemView.findViewById(R.id.txtSl);
            imgShopImage = itemView.findViewById(R.id.imgShopImage);
            txtShopName = itemView.findViewById(R.id.txtShopName);
            imgProductImage = itemView.findViewById(R.id.imgProductImage);
            txtProductName = itemView.findViewById(R.id.txtProductName);
            txtRate = itemView.findViewById(R.id.txtRate);
            txtQuantity = itemView.findViewById(R.id.txtQuantity);
            txtAmount = itemView.findViewById(R.id.txtAmount);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The item and position are read at tap time from the holder's current adapter
                    // position.
                    if (listener != null)
                        listener.onOrderItemClick(view, orderItems.get(getAdapterPosition()), getAdapterPosition());

                }
            });


        }

    }



}
