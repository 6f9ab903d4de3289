/*
 * Binds a list of shops to grid cards. Each card shows the shop logo loaded through Glide and the
 * shop name. When the shop has an owner, the card also shows the owner's phone number, username
 * and selling-items count. The adapter keeps the list reference it was given, so getItemCount and
 * binding read whatever that list holds at the time. A tap on a card or on its orders button is
 * passed to the registered OnRecyclerItemClickListener, together with the tapped shop and its
 * position.
 */
package bd.com.evaly.pages.shop.adapters;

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
import bd.com.evaly.evalylib.models.shops.Shop;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Random;

public class ShopsPageAdapter extends RecyclerView.Adapter<ShopsPageAdapter.ShopViewHolder> {

    private List<Shop> shopList;
    private Activity context;
    /**
     * Optional; taps are ignored while it is null.
     */
    private OnRecyclerItemClickListener listener;
    private int lastPosition = -1;

    private boolean authorized = false;

    public ShopsPageAdapter(Activity context, List<Shop> list) {
        shopList = list;
        this.context = context;
    }

    public ShopsPageAdapter(Activity context, List<Shop> list, boolean authorized) {
        shopList = list;
        this.context = context;
        this.authorized = authorized;
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ShopViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The card is inflated against the parent for layout parameters but not attached, because
        // RecyclerView attaches holders itself.
        View view = LayoutInflater.from(context).inflate(R.layout.single_shop_item, viewGroup, false);

        return new ShopViewHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull ShopsPageAdapter.ShopViewHolder shopViewHolder, int i) {

        Shop shop = shopList.get(i);

        // Glide loads the logo into this holder's image view.
        Glide.with(context).load(shop.getLogo()).into(shopViewHolder.imgCardImage);

        shopViewHolder.txtTitle.setText(shop.getName());

        // Without an owner the phone, username and count views are emptied, so a recycled card
        // does not keep the previous shop's values.
        if(shop.getOwner() != null){
            shopViewHolder.txtPhone.setText(shop.getFirstOwnerPhoneNumber());
            shopViewHolder.txtUsersName.setText(shop.getOwner().getUsername());
            shopViewHolder.txtProductCount.setText(String.valueOf(shop.getSellingItemsCount()));
        } else {
            shopViewHolder.txtPhone.setText("");
            shopViewHolder.txtUsersName.setText("");
            shopViewHolder.txtProductCount.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return shopList.size();
    }

    /**
     * Looks up the card's views once per holder, so binding only has to set values.
     */
    class ShopViewHolder extends RecyclerView.ViewHolder {

        ImageView imgCardImage;
        TextView txtTitle, txtProductCount, txtPhone, txtUsersName;
        TextView btnOrders;

        ShopViewHolder(View view) {
            super(view);

            imgCardImage = view.findViewById(R.id.imgCardImage);
            txtTitle = view.findViewById(R.id.txtTitle);
            txtPhone = view.findViewById(R.id.txtPhone);
            txtUsersName = view.findViewById(R.id.txtUsersName);
            txtProductCount = view.findViewById(R.id.txtProductCount);
            btnOrders = view.findViewById(R.id.btnOrders);

            // The orders button and the whole card call the same handler, so either tap reports
            // the same shop.
            btnOrders.setOnClickListener(v-> onClick(v));

            view.setOnClickListener(v -> onClick(v));
        }

        private void onClick(View view) {

            // getAdapterPosition can be NO_POSITION (-1) during layout changes; such a tap is
            // ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            // The shop is taken from the holder's current adapter position at tap time rather than
            // from the position it was bound at.
            Shop shop = shopList.get(getAdapterPosition());

            if(ShopsPageAdapter.this.listener != null) {
                ShopsPageAdapter.this.listener.onRecyclerItemClick(view, shop, getAdapterPosition());
            }
        }
    }

    /**
     * Receives the tapped view, the shop and its adapter position; ShopsFragment implements it to
     * open the shop's details.
     */
    public interface OnRecyclerItemClickListener {
        void onRecyclerItemClick(View view, Shop shop, int position);
    }

    private void setAnimation(View viewToAnimate, int position) {
        ScaleAnimation scale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        Random random = new Random();
        scale.setDuration(random.nextInt(2001));
        viewToAnimate.startAnimation(scale);
        lastPosition = position;
    }

}
