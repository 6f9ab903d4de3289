/*
 * Subclass that carries out the wiring the annotations on ShopDetailsFragment ask for. It copies
 * the arguments into shopSlug and brandSlug, inflates fragment_shop_details, looks up the
 * annotated views and then calls afterViews. In onCreate it registers itself with its own
 * notifier, so that onViewCreated later fills the view fields and runs afterViews in that order.
 * onDestroyView clears the view fields, and FragmentBuilder_ creates instances with the slugs
 * stored in the argument Bundle.
 */
package bd.com.evaly.pages.shop.shopdetails;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bd.com.evaly.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopDetailsFragment_
    extends ShopDetailsFragment
    implements HasViews, OnViewChangedListener
{

    public static final String BRAND_SLUG_ARG = "brandSlug";
    public static final String SHOP_SLUG_ARG = "shopSlug";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in for the duration of onCreate so that the registration made by
        // init_ goes to this fragment's notifier; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the argument fields are already filled when the
        // parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created and after it is destroyed, so any lookup made
        // then yields null.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_shop_details only when the parent supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_shop_details, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references lets the destroyed views be released; a new view fills them
        // again through onViewChanged.
        contentView_ = null;
        recyclerView = null;
        progressLayout = null;
        imgShopLogo = null;
        txtShopName = null;
        txtShopAddress = null;
        txtShopPhone = null;
        shopInfoLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which assigns the view fields and then calls afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ShopDetailsFragment_.FragmentBuilder_ builder() {
        return new ShopDetailsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id not present in the inflated layout leaves its field null.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        progressLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.progressLayout));
        imgShopLogo = ((ImageView) hasViews.internalFindViewById(R.id.imgShopLogo));
        txtShopName = ((TextView) hasViews.internalFindViewById(R.id.txtShopName));
        txtShopAddress = ((TextView) hasViews.internalFindViewById(R.id.txtShopAddress));
        txtShopPhone = ((TextView) hasViews.internalFindViewById(R.id.txtShopPhone));
        shopInfoLayout = hasViews.internalFindViewById(R.id.shopInfoLayout);
        // afterViews is called last because it uses progressLayout and recyclerView, which must
        // already be assigned.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Keys are checked first, so an argument that is absent leaves the field's current
            // value in place.
            if (args_.containsKey(ShopDetailsFragment_.SHOP_SLUG_ARG)) {
                shopSlug = args_.getString(ShopDetailsFragment_.SHOP_SLUG_ARG);
            }
            if (args_.containsKey(ShopDetailsFragment_.BRAND_SLUG_ARG)) {
                brandSlug = args_.getString(ShopDetailsFragment_.BRAND_SLUG_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ShopDetailsFragment_.FragmentBuilder_, ShopDetailsFragment>
    {


        @Override
        public ShopDetailsFragment build() {
            // The builder's accumulated argument Bundle is attached, and later read back by
            // injectFragmentArguments_ and onCreate.
            ShopDetailsFragment_ fragment_ = new ShopDetailsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ShopDetailsFragment_.FragmentBuilder_ shopSlug(String shopSlug) {
            args.putString(ShopDetailsFragment_.SHOP_SLUG_ARG, shopSlug);
            return this;
        }

        public ShopDetailsFragment_.FragmentBuilder_ brandSlug(String brandSlug) {
            args.putString(ShopDetailsFragment_.BRAND_SLUG_ARG, brandSlug);
            return this;
        }

    }

}
