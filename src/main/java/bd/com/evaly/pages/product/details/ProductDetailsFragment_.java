/*
 * Builds the product-details screen on top of ProductDetailsFragment. It reads the product slug
 * and enlist flag from the fragment arguments, inflates fragment_product_details when the base
 * class returns no view, and binds the base class's view fields by id once the view exists.
 * onCreate routes listener registration into this instance's notifier, onViewCreated fires that
 * notifier, and onViewChanged then looks up the views, wires the enlist button and calls
 * afterViews. FragmentBuilder_ creates an instance with its arguments already set.
 */
package bd.com.evaly.pages.product.details;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import bd.com.evaly.R;

import com.veinhorn.scrollgalleryview.ScrollGalleryView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProductDetailsFragment_
    extends ProductDetailsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so that init_ registers this fragment with its own
        // onViewChangedNotifier_, and the previous notifier is put back afterwards. Because init_
        // runs before super.onCreate, productSlug and enlist already hold their argument values
        // when the base onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run and again after onDestroyView, so lookups made
        // outside that window yield null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the base class wins, and the layout is inflated only when the base
        // returns null; either result is kept for internalFindViewById.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_product_details, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view and every bound field releases the destroyed view hierarchy while the
        // fragment itself lives on; onViewChanged fills them again for the next view.
        contentView_ = null;
        scrollGalleryView = null;
        txtTitle = null;
        txtPath = null;
        variationLayout = null;
        recyclerViewAvailableShops = null;
        contentLayout = null;
        progressLayout = null;
        btnEnlistShop = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        scrollGalleryView = ((ScrollGalleryView) hasViews.internalFindViewById(R.id.scrollGalleryView));
        txtTitle = ((TextView) hasViews.internalFindViewById(R.id.txtTitle));
        txtPath = ((TextView) hasViews.internalFindViewById(R.id.txtPath));
        variationLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.variationLayout));
        recyclerViewAvailableShops = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerViewAvailableShops));
        contentLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.contentLayout));
        progressLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.progressLayout));
        btnEnlistShop = ((TextView) hasViews.internalFindViewById(R.id.btnEnlistShop));
        // A lookup returns null when the layout lacks the id, so the click listener is attached
        // only if the button was found; afterViews runs either way.
        if (btnEnlistShop!= null) {
            btnEnlistShop.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductDetailsFragment_.this.btnEnlistShop();
                }

            }
            );
        }
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Each field is overwritten only when its key is present, so a missing argument leaves
            // that field's default value.
            if (args_.containsKey(PRODUCT_SLUG_ARG)) {
                productSlug = args_.getString(PRODUCT_SLUG_ARG);
            }
            if (args_.containsKey(ENLIST_ARG)) {
                enlist = args_.getBoolean(ENLIST_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_ , ProductDetailsFragment>
    {


        @Override
        public ProductDetailsFragment build() {
            // The caller receives this subclass, so the lifecycle hooks above run; the arguments
            // collected by productSlug and enlist are attached before it is returned.
            ProductDetailsFragment_ fragment_ = new ProductDetailsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ productSlug(String productSlug) {
            args.putString(PRODUCT_SLUG_ARG, productSlug);
            return this;
        }

        public FragmentBuilder_ enlist(boolean enlist) {
            args.putBoolean(ENLIST_ARG, enlist);
            return this;
        }

    }

    /**
     * The builder methods and injectFragmentArguments_ both use these keys, so changing a key on
     * one side alone would stop the value from arriving.
     */
    public static final String PRODUCT_SLUG_ARG = "productSlug";
    public static final String ENLIST_ARG = "enlist";

}
