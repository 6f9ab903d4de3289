/*
 * Binds a list of products to grid cards: each card shows a Glide thumbnail, the product name with
 * any `<em>` tags removed and the current query highlighted, and the price range when there is
 * one. The adapter keeps a reference to the caller's list rather than a copy, so changes the owner
 * makes are seen on the next bind or count. A tap looks up the product at the holder's current
 * adapter position and passes it to the registered listener.
 */
package bd.com.evaly.pages.product;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import bd.com.evaly.R;
import bd.com.evaly.evalylib.commons.utils.StringUtils;
import bd.com.evaly.evalylib.models.products.Product;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Random;

public class ProductPageAdapter extends RecyclerView.Adapter<ProductPageAdapter.ProductViewHolder> {
    /**
     * Only setAnimation writes this; it holds the last position it animated and stays -1 until
     * then.
     */
    private int lastPosition = -1;
    private List<Product> productList;
    private boolean authorized = false;
    /**
     * Text highlighted in product names; empty until setQuery is called, which has to happen
     * before binding to take effect.
     */
    private String query = "";
    private Activity context;
    /**
     * May be null, in which case taps on items do nothing.
     */
    private OnRecyclerItemClickListener listener;

    public ProductPageAdapter(Activity context, List<Product> productList) {
        this.productList = productList;
        this.context = context;
    }

    public ProductPageAdapter(Activity context, List<Product> productList, boolean authorized) {
        this.productList = productList;
        this.context = context;
        this.authorized = authorized;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the item gets its layout params, but it is not attached here;
        // RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.single_product_item, parent, false);
        return new ProductViewHolder(itemView);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        Product product = productList.get(position);

        // thumbnail(0.1f) shows a tenth-size load of the same image while the full one arrives.
        Glide.with(context)
                .load(product.getThumbnailSm())
                .thumbnail(0.1f)
                .into(holder.imgCardImage);

        String nameRaw = product.getName();
        // The tags are stripped before the spans are built, so the highlight positions index into
        // the plain text; "Red <em>Shoe</em>" becomes "Red Shoe".
        nameRaw = nameRaw.replace("<em>", "").replace("</em>", "");

        // Highlight occurrences of the current query in the product name
        SpannableString spannableName = new SpannableString(nameRaw);
        // Both calls work on the same spannable and return it: an amber background, then white
        // text, over the matched query.
        spannableName = StringUtils.buildBackgroundColorSpan(spannableName, nameRaw, query, context.getResources().getColor(R.color.amber));
        spannableName = StringUtils.buildForegroundColorSpan(spannableName, nameRaw, query, context.getResources().getColor(R.color.white));
        holder.txtTitle.setText(spannableName);

        // With no price range the price view is cleared, so a recycled holder does not keep the
        // previous product's price.
        if (product.getPriceRange() != null) {
            holder.txtPrice.setText(product.getPriceRange().getRangeStr());
        } else {
            holder.txtPrice.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    /**
     * Scales the view from nothing to full size about its centre, with a random duration from 0 to
     * 2000 ms inclusive, because nextInt(2001) has an exclusive upper bound.
     */
    private void setAnimation(View viewToAnimate, int position) {
        ScaleAnimation anim = new ScaleAnimation(
                0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        );
        anim.setDuration(new Random().nextInt(2000 + 1));
        viewToAnimate.startAnimation(anim);
        lastPosition = position;
    }

    /**
     * Finds the three child views once per inflated item, so binding does not repeat the lookups.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {

        ImageView imgCardImage;
        TextView txtTitle, txtPrice;

        ProductViewHolder(View itemView) {
            super(itemView);
            imgCardImage = itemView.findViewById(R.id.imgCardImage);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtPrice = itemView.findViewById(R.id.txtPrice);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is NO_POSITION (-1) while the item is being removed or the
                    // layout is pending; without this return, productList.get(-1) would throw.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION)
                        return;
                    // The product is read at click time rather than bind time, so it matches the
                    // list as it is now.
                    Product product = productList.get(position);
                    if (listener != null)
                        listener.onRecyclerItemClick(view, product, getAdapterPosition());
                }
            });
        }
    }

    public interface OnRecyclerItemClickListener {
        void onRecyclerItemClick(View view, Product product, int position);
    }

}
