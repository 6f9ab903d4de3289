/*
 * Subclass of ShopsFragment that carries out the AndroidAnnotations injection its parent declares.
 * It copies the brand and category slugs from the arguments into fields, inflates the
 * fragment_shops layout, finds the two views and then calls afterViews, which starts the first
 * load. View lookup is driven by an OnViewChangedNotifier: the fragment registers with it during
 * onCreate and fires it from onViewCreated. FragmentBuilder_ creates the fragment and stores its
 * arguments under the same keys that the injection reads.
 */
package bd.com.evaly.pages.shop;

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

public final class ShopsFragment_
    extends ShopsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier this fragment registers with; onViewCreated fires it, so onViewChanged runs each
     * time the view is created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration goes to whichever notifier is current, so this fragment's own notifier is
        // swapped in around init_ and the previous one is restored afterwards. init_ runs before
        // super.onCreate, so the injected slugs are already set when the parent's onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the layout here when the parent supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_shops, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references means this fragment no longer points at the destroyed views,
        // and internalFindViewById returns null until a new view exists.
        contentView_ = null;
        recyclerView = null;
        progressLayout = null;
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

    public static ShopsFragment_.FragmentBuilder_ builder() {
        return new ShopsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The views must be found before afterViews is called, because afterViews uses
        // progressLayout and recyclerView through showProgress.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        progressLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.progressLayout));
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // A field is overwritten only when its key is present in the bundle; otherwise it
            // keeps its current value, null unless set elsewhere.
            if (args.containsKey(SHADOW_CATEGORY_SLUG_ARG)) {
                shadowCategorySlug = args.getString(SHADOW_CATEGORY_SLUG_ARG);
            }
            if (args.containsKey(BRAND_SLUG_ARG)) {
                brandSlug = args.getString(BRAND_SLUG_ARG);
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has set a content view and after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    public final static String SHADOW_CATEGORY_SLUG_ARG = "shadowCategorySlug";
    public final static String BRAND_SLUG_ARG = "brandSlug";

    public static class FragmentBuilder_
        extends FragmentBuilder<ShopsFragment_.FragmentBuilder_, ShopsFragment>
    {


        @Override
        public ShopsFragment build() {
            ShopsFragment_ fragment_ = new ShopsFragment_();
            // The builder's bundle becomes the fragment's arguments, which
            // injectFragmentArguments_ and ShopsFragment.onCreate read back.
            fragment_.setArguments(args);
            return fragment_;
        }

        public ShopsFragment_.FragmentBuilder_ shadowCategorySlug(String shadowCategorySlug) {
            args.putString(SHADOW_CATEGORY_SLUG_ARG, shadowCategorySlug);
            return this;
        }

        public ShopsFragment_.FragmentBuilder_ brandSlug(String brandSlug) {
            args.putString(BRAND_SLUG_ARG, brandSlug);
            return this;
        }

    }

}
