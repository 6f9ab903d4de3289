/*
 * Shows the cart's items as list rows and lets each row change the cart. A row shows a
 * Glide-loaded thumbnail, the cropped name, the quantity, the unit price and the line total, and
 * only the final row shows the divider. Remove asks for confirmation, while increase and decrease
 * act on the shared Cart instance at once. Each change posts a CartUpdateEvent on the default
 * EventBus so that subscribers can refresh. Only a confirmed removal also refreshes this adapter
 * directly. A tap elsewhere on a row goes to the optional click listener together with the item
 * and its position.
 */
package bd.com.evaly.pages.cart.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import bd.com.evaly.R;
import bd.com.evaly.evalylib.events.CartUpdateEvent;
import bd.com.evaly.evalylib.models.orders.Cart;
import bd.com.evaly.evalylib.models.orders.CartItem;
import bd.com.evaly.evalylib.models.products.Product;

import com.bumptech.glide.Glide;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartItemViewHolder> {

    private Activity context;
    /**
     * Rows read from this reference, which a confirmed removal replaces with the Cart returned by
     * removeItem.
     */
    private Cart cart;

    /**
     * Null means that taps on a row body are ignored.
     */
    private OnRecyclerItemClickListener listener;

    private int lastPosition = -1;
    private boolean authorized = false;

    public CartAdapter(Activity context, Cart cart) {
        this.cart = cart;
        this.context = context;
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CartItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View singleView = LayoutInflater.from(context).inflate(R.layout.single_cart_item, parent, false);
        return new CartItemViewHolder(singleView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(CartItemViewHolder holder, int position) {
        // The adapter position indexes directly into the cart's item list.
        CartItem item = cart.getCartItems().get(position);
        Product product = item.getShopProductItem().getProductItem().getProduct();

        // Glide first shows a copy at one tenth of the size while the full thumbnail loads.
        Glide.with(context).
                load(product.getThumbnailSm())
                .thumbnail(0.1f)
                .into(holder.imgProductImage);

        holder.txtTitle.setText(product.getNameCropped());
        holder.txtQty.setText(String.valueOf(item.getQuantity()));
        holder.txtPrice.setText(String.valueOf(item.getPrice()));
        holder.txtTotalPrice.setText(String.valueOf(item.getTotalPrice()));

        // With 3 items, only position 2 passes the check (2 + 1 == 3), so only the final row shows
        // the divider.
        holder.bottmHrLayout.setVisibility(cart.getCartItems().size() == position + 1 ? View.VISIBLE : View.GONE);

    }

    @Override
    public int getItemCount() {
        // The count tracks the current list size, so it follows whichever Cart reference the
        // adapter holds.
        return cart.getCartItems().size();
    }

    /**
     * The position is captured when the dialog opens, and that same index is removed once the user
     * confirms.
     */
    private void removeItem(Activity context, final int position) {

        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.msg_confirmation))
                .setPositiveButton(context.getString(R.string.label_remove), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cart = cart.removeItem(context, position);
                        // The whole list is redrawn because the positions after the removed row
                        // shift.
                        notifyDataSetChanged();
                        EventBus.getDefault().post(new CartUpdateEvent());
                    }
                })
                .setNegativeButton(context.getString(R.string.label_negative), null).show();
    }

    private void setAnimation(View viewToAnimate, int position) {

        // The view grows from nothing to full size, scaling around its own centre.
        ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // nextInt(2001) gives a duration from 0 to 2000 ms inclusive, so a draw of 0 makes the
        // view appear instantly.
        anim.setDuration(new Random().nextInt(2001));

        viewToAnimate.startAnimation(anim);
        lastPosition = position;

    }

    public interface OnRecyclerItemClickListener {
        void onRecyclerItemClick(View itemView, CartItem item, int position);
    }

    /**
     * Holds a row's views; the three buttons share this holder as their click handler, which
     * dispatches by view id.
     */
    class CartItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageButton btnClose, btnIncrease, btnDecrease;
        ImageView imgProductImage;
        TextView txtTitle, txtQty, txtProductOptions, txtPrice, txtTotalPrice;
        View bottmHrLayout;

        CartItemViewHolder(View itemView) {
            super(itemView);

            imgProductImage = itemView.findViewById(R.id.imgProductImage);

            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtQty = itemView.findViewById(R.id.txtQty);
            txtProductOptions = itemView.findViewById(R.id.txtProductOptions);
            txtPrice = itemView.findViewById(R.id.txtPrice);
            txtTotalPrice = itemView.findViewById(R.id.txtTotalPrice);

            btnClose = itemView.findViewById(R.id.btnClose);
            btnIncrease = itemView.findViewById(R.id.btnIncrease);
            btnDecrease = itemView.findViewById(R.id.btnDecrease);

            bottmHrLayout = itemView.findViewById(R.id.bottmHrLayout);

            btnClose.setOnClickListener(this);
            btnIncrease.setOnClickListener(this);
            btnDecrease.setOnClickListener(this);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap while the list is updated finds no position (NO_POSITION) and is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    // The item is read from the list as it is at tap time, not from the position
                    // the row was bound at.
                    CartItem item = cart.getCartItems().get(getAdapterPosition());
                    if (listener != null)
                        listener.onRecyclerItemClick(v, item, getAdapterPosition());
                }
            });
        }

        @Override
        public void onClick(View v) {
            // A button tapped while the list is being laid out again has no position and is
            // ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            int id = v.getId();
            if(id == R.id.btnClose){
                removeItem(context, getAdapterPosition());
            } else if(id == R.id.btnIncrease){
                // The adapter itself is not notified here; the rows change only when a subscriber
                // to CartUpdateEvent refreshes the list.
                Cart.getInstance(context).addItem(context, cart.getCartItems().get(getAdapterPosition()));
                EventBus.getDefault().post(new CartUpdateEvent());
            } else if(id == R.id.btnDecrease){
                // Decreasing passes the row's item to the shared Cart, and any refresh again
                // depends on the posted event.
                Cart.getInstance(context).removeItem(context, cart.getCartItems().get(getAdapterPosition()));
                EventBus.getDefault().post(new CartUpdateEvent());
            }
        }
    }
}
