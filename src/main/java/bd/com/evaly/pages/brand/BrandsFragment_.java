/*
 * A concrete BrandsFragment that fills in its annotated fields at runtime. builder() stores the
 * category slug in an arguments Bundle, and onCreate copies it back into shadowCategorySlug.
 * onCreateView inflates fragment_brands when the superclass returns no view, and onViewCreated
 * triggers onViewChanged, which looks the three view fields up by id. onDestroyView clears those
 * fields again, so they are non-null only between view creation and destruction.
 */
package bd.com.evaly.pages.brand;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import bd.com.evaly.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BrandsFragment_
    extends BrandsFragment
    implements HasViews, OnViewChangedListener
{

    public final static String SHADOW_CATEGORY_SLUG_ARG = "shadowCategorySlug";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in for the duration of init_, so
        // registerOnViewChangedListener attaches the fragment to its own notifier. The previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the argument is already in shadowCategorySlug for
        // every later lifecycle step.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static BrandsFragment_.FragmentBuilder_ builder() {
        return new BrandsFragment_.FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups made before onCreateView or after onDestroyView return null instead of failing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // fragment_brands is inflated only when the superclass supplies no view. attachToRoot is
        // false because the fragment framework adds the returned view to the container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_brands, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references lets the old view hierarchy be collected while the fragment
        // instance is kept.
        contentView_ = null;
        this.contentLayout = null;
        this.recyclerView = null;
        this.progressLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying right after super.onViewCreated sets the view fields before later lifecycle
        // steps, such as onActivityCreated, use them.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        contentLayout = hasViews.internalFindViewById(R.id.contentLayout);
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        progressLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.progressLayout));
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // A missing bundle or key keeps the "root" default, while a key stored with a null
            // value sets the field to null.
            if (args_.containsKey(SHADOW_CATEGORY_SLUG_ARG)) {
                shadowCategorySlug = args_.getString(SHADOW_CATEGORY_SLUG_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, BrandsFragment>
    {


        @Override
        public BrandsFragment build() {
            BrandsFragment_ fragment_ = new BrandsFragment_();
            // args is the Bundle filled by shadowCategorySlug(...). Arguments must be set before
            // the fragment is attached, which is why they are set here at creation.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ shadowCategorySlug(String shadowCategorySlug) {
            args.putString(SHADOW_CATEGORY_SLUG_ARG, shadowCategorySlug);
            return this;
        }

    }

}
