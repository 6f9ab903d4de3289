/*
 * Extends ProductsFragment to fill its annotated fields: it copies the bundle arguments into
 * shadowCategorySlug, brandSlug and search, finds the annotated views, wires the add button's
 * click, and then calls afterViews. In onCreate, this fragment registers itself on its own
 * notifier, which onViewCreated fires later to run that view binding; onDestroyView clears the
 * view references again. FragmentBuilder_ puts values under the same argument keys and builds this
 * subclass, so a fragment made through it gets these steps.
 */
package bd.com.evaly.pages.product;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import bd.com.evaly.R;
import bd.com.evaly.pages.product.views.FilterView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProductsFragment_
    extends ProductsFragment
    implements HasViews, OnViewChangedListener {

    public final static String BRAND_SLUG_ARG = "brandSlug";
    public final static String SEARCH_ARG = "search";
    public final static String SHADOW_CATEGORY_SLUG_ARG = "shadowCategorySlug";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in so that the registration in init_ lands on it;
        // the previous one is put back afterwards. The arguments are injected before the
        // superclass onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null before the view is created and after it is destroyed, which onViewChanged
        // checks for the button.
        return (contentView_== null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated here only when the superclass supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_products, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The references are dropped so that a destroyed view is not held while the fragment lives
        // on; a new view binds them again through onViewChanged, and afterViews then shows the
        // retained products.
        contentView_ = null;
        btnAddProduct = null;
        recyclerView = null;
        progressLayout = null;
        contentLayout = null;
        txtEmpty = null;
        filterView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once the view exists, which binds the fields.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ProductsFragment_.FragmentBuilder_ builder() {
        return new ProductsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout leaves its field null.
        btnAddProduct = ((TextView) hasViews.internalFindViewById(R.id.btnAddProduct));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        progressLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.progressLayout));
        contentLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.contentLayout));
        txtEmpty = ((TextView) hasViews.internalFindViewById(R.id.txtEmpty));
        filterView = ((FilterView) hasViews.internalFindViewById(R.id.filterView));
        {
            View view = hasViews.internalFindViewById(R.id.btnAddProduct);
            // The click is wired only when the button is present in the layout.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ProductsFragment_.this.btnAddProduct();
                    }

                });
            }

        }
        // afterViews runs last, because it uses every field bound above.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A key missing from the arguments leaves that field at its default.
        if (args_!= null) {
            if (args_.containsKey(SHADOW_CATEGORY_SLUG_ARG)) {
                shadowCategorySlug = args_.getString(SHADOW_CATEGORY_SLUG_ARG, null);
            }
            if (args_.containsKey(BRAND_SLUG_ARG)) {
                brandSlug = args_.getString(BRAND_SLUG_ARG, null);
            }
            if (args_.containsKey(SEARCH_ARG)) {
                search = args_.getBoolean(SEARCH_ARG, false);
            }
        }
    }

    /**
     * Collects arguments in the inherited args bundle and attaches the bundle to the fragment it
     * builds.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ProductsFragment_.FragmentBuilder_, ProductsFragment> {


        @Override
        public ProductsFragment build() {
            // The subclass is created so that argument injection and view binding run on the
            // fragment returned as a ProductsFragment.
            ProductsFragment_ fragment_ = new ProductsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ProductsFragment_.FragmentBuilder_ shadowCategorySlug(String shadowCategorySlug) {
            args.putString(SHADOW_CATEGORY_SLUG_ARG, shadowCategorySlug);
            return this;
        }

        public ProductsFragment_.FragmentBuilder_ brandSlug(String brandSlug) {
            args.putString(BRAND_SLUG_ARG, brandSlug);
            return this;
        }

        public ProductsFragment_.FragmentBuilder_ search(boolean search) {
            args.putBoolean(SEARCH_ARG, search);
            return this;
        }

    }

}
