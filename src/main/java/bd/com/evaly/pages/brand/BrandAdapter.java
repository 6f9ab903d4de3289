/*
 * Feeds a RecyclerView with brand cards from single_item, each showing a thumbnail loaded by Glide
 * and the brand name. Taps are resolved to the Brand at the holder's current adapter position.
 * That Brand is then passed, together with the tapped view and position, to a registered
 * OnRecyclerItemClickListener.
 */
package bd.com.evaly.pages.brand;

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
import bd.com.evaly.evalylib.models.brands.Brand;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Random;

public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandViewHolder> {

    /**
     * Needed for setAnimation
     */
    private int lastPosition = -1;
    private boolean authorized = false;

    private List<Brand> brandList;
    private Activity context;
    private OnRecyclerItemClickListener listener;

    /**
     * Constructor
     *
     */
    public BrandAdapter(Activity context, List<Brand> brandList) {
        // Unlike AddressAdapter, this stores the list as given with no null check, so a null list
        // makes getItemCount throw.
        this.brandList = brandList;
        this.context = context;
    }

    public BrandAdapter(Activity context, List<Brand> brandList, boolean authorized) {
        this.brandList = brandList;
        this.context = context;
        this.authorized = authorized;
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public BrandViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.single_item, viewGroup, false);
        return new BrandViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(BrandViewHolder viewHolder, int i) {

        Brand brand = brandList.get(i);
        // Glide loads the thumbnail asynchronously into this holder's ImageView. A new request for
        // the same ImageView replaces the earlier one, so a recycled row ends up with the current
        // brand's image.
        Glide.with(context)
                .load(brand.getThumbnail())
                .into(viewHolder.imgCardImage);
        viewHolder.txtTitle.setText(brand.getName());

    }

    @Override
    public int getItemCount() {
        return this.brandList.size();
    }

    // Implementing the inner class ViewHolder
    class BrandViewHolder extends RecyclerView.ViewHolder {

        TextView txtTitle;
        ImageView imgCardImage;


        BrandViewHolder(final View itemView) {

            super(itemView);
            this.imgCardImage = itemView.findViewById(R.id.imgCardImage);
            this.txtTitle = itemView.findViewById(R.id.txtTitle);
            // Wiring on click listener
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    // A tap while the list is updated finds no position (NO_POSITION) and is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    // The position is read at tap time rather than at bind time, so the Brand
                    // matches the row even after the list has shifted.
                    Brand brand = brandList.get(getAdapterPosition());
                    // Without a listener, the tap is resolved to a Brand and then dropped.
                    if (listener != null)
                        listener.onRecyclerItemClick(view, brand, getAdapterPosition());

                }
            });

        }
    }

    // animation section
    private void setAnimation(View view, int position) {
        ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(new Random().nextInt(2001));
        view.startAnimation(anim);
        lastPosition = position;
    }

    /**
     * Callback for row taps. BrandsFragment implements it to open the tapped brand's products.
     */
    public interface OnRecyclerItemClickListener {
        void onRecyclerItemClick(View view, Brand brand, int position);
    }
}
