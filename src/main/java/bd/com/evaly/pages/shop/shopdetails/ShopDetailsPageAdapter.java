/*
 * Binds a list of ShopItem to grid cards that show a thumbnail, a name, a price range and a Buy
 * button, and passes taps on to an OnRecyclerItemClickListener. The constructors keep the caller's
 * list object itself, and getItemCount and the click handlers read it at the time they run. Each
 * view holder installs its click listeners once. onBindViewHolder then switches the Buy button
 * between the holder's own Buy listener and a call-for-price listener, depending on whether the
 * product's price string is empty.
 */
package bd.com.evaly.pages.shop.shopdetails;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import bd.com.evaly.evalylib.models.shops.ShopItem;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Random;

public class ShopDetailsPageAdapter extends RecyclerView.Adapter<ShopDetailsPageAdapter.ShopItemViewHolder> {

    private List<ShopItem> shopItemList;
    private Activity context;
    private int lastPosition = -1;
    /**
     * May be null, in which case taps are ignored.
     */
    private ShopDetailsPageAdapter.OnRecyclerItemClickListener listener;
    private boolean authorized = false;

    public ShopDetailsPageAdapter(Activity ctx, List<ShopItem> list, boolean authorized) {
        this.shopItemList = list;
        context = ctx;
        this.authorized = authorized;
    }

    public ShopDetailsPageAdapter(Activity ctx, List<ShopItem> list) {
        this.shopItemList = list;
        this.context = ctx;
    }

    public void setOnRecyclerItemClickListener(ShopDetailsPageAdapter.OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ShopItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The card is inflated against the parent for its layout params but not attached, since
        // RecyclerView attaches it itself.
        View v = LayoutInflater.from(context).inflate(R.layout.single_product_item, parent, false);
        return new ShopItemViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ShopItemViewHolder holder, int position) {
        final ShopItem shopItem = shopItemList.get(position);
        // A null item or product item returns early, so the holder keeps whatever it showed for
        // its previous position.
        if (shopItem == null || shopItem.getProductItem() == null) {
            return;
        }

        final Product product = shopItem.getProductItem().getProduct();

        // Glide loads the small thumbnail into the card image, replacing any request already tied
        // to that image view.
        Glide
            .with(context)
            .load(product.getThumbnailSm())
            .into(holder.imgCardImage);

        holder.txtTitle.setText(product.getName());
        // With no price range the price is left empty, not the one a recycled holder showed.
        if (product.getPriceRange() != null) {
            holder.txtPrice.setText(product.getPriceRange().getRangeStr());
        } else {
            holder.txtPrice.setText("");
        }

        // Empty price turns Buy into a call button dialing the shop owner; this replaces the
        // listener set in the holder, which a priced row puts back with the Buy label.
        if (product.getPriceStr().isEmpty()) {
            holder.btnBuy.setText(context.getString(R.string.label_call_for_price));
            holder.btnBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The phone number is read from the item's shop at tap time, not at bind time.
                    Commons.call(context, shopItem.getShop().getFirstOwnerPhoneNumber());
                }
            });
        } else {
            holder.btnBuy.setText(context.getString(R.string.label_buy));
            // Restores the Buy listener, because a holder reused from a call-for-price row would
            // otherwise still dial.
            holder.btnBuy.setOnClickListener(holder.onBuy);
        }

    }

    @Override
    public int getItemCount() {
        return shopItemList.size();
    }

    class ShopItemViewHolder extends RecyclerView.ViewHolder {

        ImageView imgCardImage;
        TextView txtTitle, txtPrice;
        TextView btnDetails, btnBuy;
        View.OnClickListener onBuy;

        ShopItemViewHolder(View itemView) {
            super(itemView);
            imgCardImage = itemView.findViewById(R.id.imgCardImage);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtPrice = itemView.findViewById(R.id.txtPrice);
            btnDetails = itemView.findViewById(R.id.btnDetails);
            btnBuy = itemView.findViewById(R.id.btnBuy);

            // Every card hides the details button and shows Buy; binding later changes only Buy's
            // label and listener.
            btnDetails.setVisibility(View.GONE);
            btnBuy.setVisibility(View.VISIBLE);

            // The listener is also kept in onBuy so that onBindViewHolder can put it back.
            btnBuy.setOnClickListener(onBuy = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is read at click time so it follows inserts and moves made after
                    // binding; a tap while the row has no position is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    final ShopItem shopItem = shopItemList.get(getAdapterPosition());
                    if (listener != null) {
                        listener.onRecyclerItemBuyClick(v, shopItem, getAdapterPosition());
                    }
                }
            });

            // A tap anywhere else on the card reports onRecyclerItemClick with the item at the
            // current position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    final ShopItem shopItem = shopItemList.get(getAdapterPosition()) ;
                    if (listener != null) {
                        listener.onRecyclerItemClick(v, shopItem, getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Scales the view from zero to full size about its centre. nextInt(2001) gives a random
     * duration from 0 to 2000 ms inclusive, and the position is recorded in lastPosition.
     */
    private void setAnimation(View viewToAnimate, int position) {
        ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(new Random().nextInt(2001));
        viewToAnimate.startAnimation(anim);
        lastPosition = position;
    }

    /**
     * Callbacks for a card tap and a Buy tap, each receiving the tapped view, its item and its
     * adapter position.
     */
    public interface OnRecyclerItemClickListener {

        void onRecyclerItemClick(View view, ShopItem shopItem, int position);

        void onRecyclerItemBuyClick(View view, ShopItem shopItem, int position);
    }
}
