/*
 * Shows a collapsible filter panel for one product category. Tapping the header expands it, asks
 * Repository for the category's attributes and shows a spinner until an AttributesLoadedEvent
 * arrives on the EventBus; the attributes are then listed in a two-column grid through
 * FilterAdapter. The Go button sends the typed prices to Repository.filterProducts and shows the
 * spinner until a ProductsLoadedEvent arrives. The expanded flag is shared by the click path and
 * both event handlers. Registering in initViews is paired with unregistering in
 * onDetachedFromWindow.
 */
package bd.com.evaly.pages.product.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import bd.com.evaly.R;
import bd.com.evaly.evalylib.commons.utils.Logger;
import bd.com.evaly.evalylib.events.AttributesLoadedEvent;
import bd.com.evaly.evalylib.events.ProductsLoadedEvent;
import bd.com.evaly.evalylib.services.Repository;
import bd.com.evaly.pages.product.views.adapter.FilterAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FilterView extends LinearLayout implements View.OnClickListener {

    private Context context;

    private View contentLayout;
    private View filterLayout;
    private View progressLayout;

    private ImageButton btnArrow;

    private TextInputEditText etMinPrice;
    private TextInputEditText etMaxPrice;
    private TextView btnGo;

    private RecyclerView filterRecyclerView;

    /**
     * This default slug is used until setCategorySlug is called. Call it before the first expand
     * or Go tap, because both read the slug at that moment.
     */
    private String categorySlug = "lan-phone";

    private boolean expanded;

    public FilterView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public FilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public void setCategorySlug(String categorySlug) {
        this.categorySlug = categorySlug;
    }

    private void initViews() {

        LayoutInflater.from(getContext()).inflate(R.layout.view_filter, this);

        // Registers with the default EventBus so the @Subscribe methods receive results, until the
        // view leaves the window.
        EventBus.getDefault().register(this);

        filterRecyclerView = findViewById(R.id.filterRecyclerView);

        btnArrow = findViewById(R.id.btnArrow);
        filterLayout = findViewById(R.id.filterLayout);
        progressLayout = findViewById(R.id.progressLayout);
        contentLayout = findViewById(R.id.contentLayout);

        etMinPrice = findViewById(R.id.etMinPrice);
        etMaxPrice = findViewById(R.id.etMaxPrice);
        btnGo = findViewById(R.id.btnGo);

        contentLayout.setOnClickListener(this);
        btnGo.setOnClickListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        // Clearing the adapter makes RecyclerView call FilterAdapter.onDetachedFromRecyclerView,
        // which takes that adapter off the EventBus as well.
        filterRecyclerView.setAdapter(null);
        super.onDetachedFromWindow();
    }

    /**
     * Hides the spinner even on failure, so a failed load never leaves the progress shown; a
     * collapsed panel stays collapsed.
     */
    @Subscribe
    public void onAttrsLoaded(AttributesLoadedEvent event) {
        if (expanded)
            showProgress(false);
        if (!event.isSuccess())
            return;
        Logger.i(event.getAttributes().toString());
        FilterAdapter adapter = new FilterAdapter(context, event.getAttributes());
        // Every successful load builds a new adapter. Replacing the old one detaches it, and
        // detaching unregisters it from the EventBus.
        filterRecyclerView.setAdapter(adapter);
        filterRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
    }

    private void showProgress(boolean show) {
        // Exactly one of the spinner and the filter list is visible: true shows the spinner and
        // hides the list, and false does the reverse.
        progressLayout.setVisibility(show ? VISIBLE : GONE);
        filterLayout.setVisibility(show ? GONE : VISIBLE);
    }

    private void toggleFilterExpansion() {
        expanded = !expanded;
        if (expanded) {
            // Every expand reloads the attributes, so collapsing and expanding again fetches them
            // anew.
            Repository.getInstance().loadAttributes(context, categorySlug);
            showProgress(true);
            btnArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_up_arrow));
        } else {
            // Both views are hidden directly, because showProgress always leaves one of them
            // visible.
            filterLayout.setVisibility(GONE);
            progressLayout.setVisibility(GONE);
            btnArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_down_arrow));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contentLayout:
                toggleFilterExpansion();
                break;
            case R.id.btnGo:
                showProgress(true);
                // The field text is passed unparsed, max price before min. An empty field arrives
                // as an empty string.
                Repository.getInstance().filterProducts(
                        categorySlug, null,
                        etMaxPrice.getText().toString(), etMinPrice.getText().toString(),
                        null, 1);
                break;
        }
    }

    /**
     * Hides the spinner on success and on failure; a collapsed panel stays collapsed.
     */
    @Subscribe
    public void onProductsFiltered(ProductsLoadedEvent event) {
        if (expanded)
            showProgress(false);
    }
}
