/*
 * Subclass of CategoryFragment that injects its argument and views. During onCreate it registers
 * itself on its own view-change notifier and copies the parentCategorySlug argument into the
 * field. After the view is created, onViewChanged looks up each view by id, binds the load-more
 * click and then calls afterViews. onDestroyView drops the view references, and the nested builder
 * creates instances with their arguments bundle.
 */
package bd.com.evaly.pages.category;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import bd.com.evaly.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryFragment_
    extends CategoryFragment
    implements HasViews, OnViewChangedListener
{

    public static final String PARENT_CATEGORY_SLUG_ARG = "parentCategorySlug";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so registration in init_ attaches to it; the
        // previous one is restored after super.onCreate. init_ runs first so the slug is set
        // before the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when contentView_ is null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only if the superclass returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_category, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so every view reference is released here;
        // onViewChanged binds them again on the next onViewCreated.
        contentView_ = null;
        contentLayout = null;
        brandsLayout = null;
        productsLayout = null;
        recyclerView = null;
        progressLayout = null;
        brandsRecyclerView = null;
        productsRecyclerView = null;
        btnLoadMoreProducts = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on this fragment, the listener registered in init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CategoryFragment_ .FragmentBuilder_ builder() {
        return new CategoryFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        contentLayout = hasViews.internalFindViewById(R.id.contentLayout);
        brandsLayout = hasViews.internalFindViewById(R.id.brandsLayout);
        productsLayout = hasViews.internalFindViewById(R.id.productsLayout);
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        progressLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.progressLayout));
        brandsRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.brandsRecyclerView));
        productsRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.productsRecyclerView));
        btnLoadMoreProducts = ((TextView) hasViews.internalFindViewById(R.id.btnLoadMoreProducts));
        // Skips the click binding if the layout has no such button.
        if (btnLoadMoreProducts!= null) {
            btnLoadMoreProducts.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btnLoadMoreProducts();
                }

            }
            );
        }
        // Runs last so every view field is bound before afterViews uses them.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Only a present key overwrites the field, so a missing argument keeps "root".
            if (args_.containsKey(PARENT_CATEGORY_SLUG_ARG)) {
                parentCategorySlug = args_.getString(PARENT_CATEGORY_SLUG_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CategoryFragment>
    {


        @Override
        public CategoryFragment build() {
            CategoryFragment_ fragment_ = new CategoryFragment_();
            // The collected args become the fragment's arguments, read back by
            // injectFragmentArguments_ during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Returns the builder so calls can be chained before build().
         */
        public FragmentBuilder_ parentCategorySlug(String parentCategorySlug) {
            args.putString(PARENT_CATEGORY_SLUG_ARG, parentCategorySlug);
            return this;
        }

    }

}
