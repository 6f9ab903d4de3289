/*
 * Extends CartFragment with the view binding and the click wiring that the annotated parent
 * depends on. During onCreate it swaps in its own notifier and registers itself. onCreateView
 * inflates fragment_my_cart when the parent returns no view, and onViewCreated fires the notifier,
 * which runs onViewChanged. That method looks up each field by id, attaches listeners that forward
 * clicks to btnGoBack and btnCheckout, and then calls afterViews. onDestroyView clears every view
 * reference, and FragmentBuilder_ creates new instances.
 */
package bd.com.evaly.pages.cart;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bd.com.evaly.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CartFragment_ extends CartFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the registration inside init_ go to it;
        // restoring the previous notifier afterwards leaves outer registrations untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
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
        if (contentView_ == null) {
            // Inflation falls back to this layout whenever the parent supplies no view.
            contentView_ = inflater.inflate(R.layout.fragment_my_cart, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references keeps the destroyed view hierarchy from being held while the
        // fragment instance lives on.
        contentView_ = null;
        myCartRecyclerView = null;
        progressLayout = null;
        contentLayout = null;
        emptyLayout = null;
        txtEmpty = null;
        btnGoBack = null;
        btnCheckout = null;
        txtShippingCharge = null;
        txtTotal = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after super so that the content view exists when onViewChanged searches it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        myCartRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.myCartRecyclerView));
        progressLayout = hasViews.internalFindViewById(R.id.progressLayout);
        contentLayout = hasViews.internalFindViewById(R.id.contentLayout);
        emptyLayout = hasViews.internalFindViewById(R.id.emptyLayout);
        txtEmpty = ((TextView) hasViews.internalFindViewById(R.id.txtEmpty));
        btnGoBack = ((TextView) hasViews.internalFindViewById(R.id.btnGoBack));
        btnCheckout = ((TextView) hasViews.internalFindViewById(R.id.btnCheckout));
        txtShippingCharge = ((TextView) hasViews.internalFindViewById(R.id.txtShippingCharge));
        txtTotal = ((TextView) hasViews.internalFindViewById(R.id.txtTotal));
        // A view missing from the layout simply gets no click listener.
        if (btnGoBack!= null) {
            btnGoBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CartFragment_.this.btnGoBack();
                }

            }
            );
        }
        if (btnCheckout!= null) {
            btnCheckout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CartFragment_.this.btnCheckout();
                }

            }
            );
        }
        // afterViews runs last, once every field and listener is in place, because it reads the
        // bound views.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CartFragment>
    {


        @Override
        public CartFragment build() {
            // Every build returns a new fragment that carries the arguments gathered by the
            // builder.
            CartFragment_ fragment_ = new CartFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
