/*
 * Shows a list of categories as grid cells, each with a thumbnail loaded by Glide and the category
 * name. The list passed to a constructor is stored by reference and read directly for the item
 * count, binding and clicks. Each row click looks up the category at the holder's current position
 * and forwards it, with the view and position, to the listener if one is set.
 */
package bd.com.evaly.pages.category;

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
import bd.com.evaly.evalylib.models.categories.Category;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Random;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    /**
     * Stored as given, not copied, so the adapter shows whatever the caller's list holds at bind
     * time.
     */
    private List<Category> categoryList;
    private Activity context;
    /**
     * Stays null until setOnRecyclerItemClickListener is called; clicks before then do nothing.
     */
    private OnRecyclerItemClickListener listener;
    /**
     * Only written by setAnimation, which records the position it animated.
     */
    private int lastPosition = -1;
    /**
     * Set only by the three-argument constructor; it is never read.
     */
    private boolean authorized = false;

    public interface OnRecyclerItemClickListener {
        void onRecyclerItemClick(View view, Category category, int position);
    }

    public CategoryAdapter(Activity context, List<Category> categoryList) {
        this.categoryList = categoryList;
        this.context = context;
    }

    public CategoryAdapter(Activity context, List<Category> categoryList, boolean authorized) {
        this.categoryList = categoryList;
        this.context = context;
        this.authorized = authorized;
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params while
        // leaving attachment to the RecyclerView.
        View v = LayoutInflater.from(context).inflate(R.layout.single_item, parent, false);
        return new CategoryViewHolder(v);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(CategoryViewHolder holder, int position) {

        final Category category = categoryList.get(position);

        // thumbnail(0.1f) has Glide show a copy at 10% of full size while the full image loads.
        Glide
                .with(context)
                .load(category.getThumbnail())
                .thumbnail(0.1f)
                .into(holder.imgCardImage);

        holder.txtTitle.setText(category.getName());

    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Scales from 0 to full size on both axes, pivoting on the view's own centre (0.5, 0.5).
        Animation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(new Random().nextInt(2001));//to make duration random number between [0,2001)
        viewToAnimate.startAnimation(animation);
        lastPosition = position;
    }


    class CategoryViewHolder extends RecyclerView.ViewHolder {

        ImageView imgCardImage;
        TextView txtTitle;


        CategoryViewHolder(View itemView) {
            super(itemView);

            imgCardImage = itemView.findViewById(R.id.imgCardImage);
            txtTitle = itemView.findViewById(R.id.txtTitle);

            // The listener is attached once per holder, and the position is read at click time, so
            // a recycled holder reports the item it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Category category = categoryList.get(getAdapterPosition());
                    if (listener != null)
                        listener.onRecyclerItemClick(v, category, getAdapterPosition());
                }
            });

        }
    }
}
