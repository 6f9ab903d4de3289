/*
 * Shows a list of ShopItem rows, each with the shop's logo and name. When a Product was passed in,
 * each row also shows a price and a buy button. Row taps and buy taps go to the registered
 * OnRecyclerItemClickListener with the item and its adapter position. Rows without a usable price
 * turn the buy button into a call-for-price button that dials the shop owner. Each view holder
 * builds its click listeners once and keeps the buy listener in onBuy, so binding can switch the
 * button between buying and calling as holders are recycled.
 */
package bd.com.evaly.pages.product.details.adapters;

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
import bd.com.evaly.evalylib.commons.Commons;
import bd.com.evaly.evalylib.models.products.Product;
import bd.com.evaly.evalylib.models.shops.ContactNo;
import bd.com.evaly.evalylib.models.shops.ShopItem;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Random;

public class ShopItemsPageAdapter extends RecyclerView.Adapter<ShopItemsPageAdapter.ShopItemViewHolder> {

    private int lastPosition = -1;
    private boolean authorized = false;

    private Activity context;
    private List<ShopItem> shopItemList;

    private OnRecyclerItemClickListener listener;
    private Product product;

    /**
     * This constructor leaves product null. onBindViewHolder then fills only the logo and name,
     * and the price text and button stay as inflated, or as they were last bound on a recycled
     * holder.
     */
    public ShopItemsPageAdapter(Activity context, List<ShopItem> shopItemList, boolean authorized) {
        this.shopItemList = shopItemList;
        this.context = context;
        this.authorized = authorized;
    }

    /**
     * With a product set, every bound row also shows either a price with a buy button or the
     * call-for-price state.
     */
    public ShopItemsPageAdapter(Activity context, List<ShopItem> shopItemList, Product product) {
        this.shopItemList = shopItemList;
        this.context = context;
        this.product = product;
    }


    public interface OnRecyclerItemClickListener {
        void onRecyclerItemClick(View view, ShopItem shopItem, int position);
        void onRecyclerItemBuyClick(View view, ShopItem shopItem, int position);
    }

    /**
     * Until a listener is set, or when null is set, row taps and buy taps are ignored.
     */
    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ShopItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;

        view = LayoutInflater.from(context).inflate(R.layout.single_buy_from_shop_item, parent, false);

        return new ShopItemViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ShopItemViewHolder holder, int position) {

        final ShopItem shopItem = shopItemList.get(position);

        // Both the logo and the name are read through shopItem.getShop(), so each item in the list
        // must carry a shop.
        Glide.with(context).load(shopItem.getShop().getLogo()).into(holder.imgCardImage);

        holder.txtTitle.setText(shopItem.getShop().getName());

        if (product != null) {

            String price = shopItem.getPrice();

            // Only null, empty or the exact text "0.00" count as no price. For example, "0" or
            // "0.0" is shown as a price with a buy button.
            if (price != null && !price.isEmpty() && !price.equals("0.00")) {

                holder.txtPrice.setText(price);
                // A recycled holder may have been a call-for-price row: it buys again.
                holder.btnBuy.setText(context.getString(R.string.label_buy));
                holder.btnBuy.setOnClickListener(holder.onBuy);
            } else {

                holder.txtPrice.setText(context.getString(R.string.label_call_for_price));
                holder.btnBuy.setText(context.getString(R.string.label_call_for_price));

                // This replaces the holder's buy listener until the holder is bound to a priced
                // row, so call-for-price rows dial instead of reporting a buy click.
                holder.btnBuy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The number is read at tap time from the item captured for this binding.
                        // Only the first contact number is dialled, and nothing happens when the
                        // list is null or empty.
                        List<ContactNo> contactNo = shopItem.getShop().getOwner().getContactNo();

                        if (contactNo != null && !contactNo.isEmpty()) {
                            Commons.call(context, contactNo.get(0).getNumber());
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor is used as it is, so it must be non-null.
        return shopItemList.size();
    }

    private void setAnimation(View viewToAnimate, int position)
    {
        {
            ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(new Random().nextInt(2001));
            viewToAnimate.startAnimation(anim);
            lastPosition = position;
        }
    }

    class ShopItemViewHolder extends RecyclerView.ViewHolder {

        ImageView imgCardImage;
        TextView txtTitle, txtPrice, btnBuy;
        /**
         * Kept as a field so onBindViewHolder can put back the same buy listener after a
         * call-for-price binding replaced it.
         */
        View.OnClickListener onBuy;

        ShopItemViewHolder(View itemView) {
            super(itemView);

            imgCardImage = itemView.findViewById(R.id.imgCardImage);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtPrice = itemView.findViewById(R.id.txtPrice);
            btnBuy = itemView.findViewById(R.id.btnBuy);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is NO_POSITION (-1) during layout changes: no row then.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The item is looked up from the current position at tap time, not captured at
                    // bind time, so it follows later changes to the list.
                    ShopItem shopItem = shopItemList.get(getAdapterPosition());
                    if (listener != null) {
                        listener.onRecyclerItemClick(view, shopItem, getAdapterPosition());
                    }
                }
            });

            onBuy = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    ShopItem shopItem = shopItemList.get(getAdapterPosition());
                    if (listener != null) {
                        listener.onRecyclerItemBuyClick(view, shopItem, getAdapterPosition());
                    }
                }
            };
            // Set once here so a newly created holder buys by default; binding with a product may
            // replace it.
            btnBuy.setOnClickListener(onBuy);

        }
    }
}
