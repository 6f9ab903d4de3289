/*
 * Shows shops for a category or brand in a two-column grid and loads more of them as the user
 * scrolls. afterViews asks Repository for page 1. The answer arrives as a ShopsLoadedEvent, and
 * its shops are appended to shopList before the grid is rebuilt. The scroll listener asks for the
 * next page once the last row is visible. The isLoading, isLastPage and page fields hold back a
 * new request until the previous one has been answered. Tapping a shop opens its details fragment.
 */
package bd.com.evaly.pages.shop;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import bd.com.evaly.R;
import bd.com.evaly.core.CoreFragment;
import bd.com.evaly.evalylib.commons.utils.UIUtils;
import bd.com.evaly.evalylib.events.ShopsLoadedEvent;
import bd.com.evaly.evalylib.models.shops.Shop;
import bd.com.evaly.evalylib.models.shops.ShopPage;
import bd.com.evaly.evalylib.services.Repository;
import bd.com.evaly.pages.shop.adapters.ShopsPageAdapter;
import bd.com.evaly.pages.shop.shopdetails.ShopDetailsFragment_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_shops)
public class ShopsFragment extends CoreFragment implements ShopsPageAdapter.OnRecyclerItemClickListener {

    @ViewById(R.id.recyclerView)
    RecyclerView recyclerView;

    @ViewById(R.id.progressLayout)
    LinearLayout progressLayout;

    @FragmentArg("shadowCategorySlug")
    public String shadowCategorySlug;

    @FragmentArg("brandSlug")
    public String brandSlug;

    /**
     * Holds every page received so far; each new adapter is built over this same list, so earlier
     * pages stay on screen.
     */
    private List<Shop> shopList = new ArrayList<>();

    private GridLayoutManager layoutManager;

    /**
     * Minimum number of loaded items before scrolling may request another page; with fewer than 10
     * shops loaded, no further page is asked for.
     */
    private static int PAGE_SIZE = 10;

    /**
     * Number of the page most recently requested, starting at 1; it is incremented just before a
     * request and stepped back when that request fails.
     */
    private int page = 1;
    /**
     * True while a request is outstanding; it starts true because afterViews requests at once, and
     * only showProgress(false) clears it.
     */
    private boolean isLoading = true;
    /**
     * Taken from each successful response; once it is true, scrolling requests nothing more.
     */
    private boolean isLastPage = false;
    /**
     * Last first-visible row recorded by the scroll listener, used to restore the user's place
     * after the grid is rebuilt.
     */
    private int firstVisibleItemPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Reads the category slug from the arguments again; brandSlug is set only through its
        // @FragmentArg field.
        if (getArguments() != null)
            this.shadowCategorySlug = getArguments().getString("shadowCategorySlug");
    }

    @AfterViews
    public void afterViews() {
        showProgress(true);
        Repository.getInstance().loadShops(getActivity(), shadowCategorySlug, brandSlug, null, null, page, true);
    }

    @Subscribe
    public void onShopsLoadedEvent(ShopsLoadedEvent shopsLoadedEvent) {
        // On failure a later page's counter is stepped back, so the next scroll asks for the
        // failed page again.
        if (!shopsLoadedEvent.isSuccess()) {
            if (page > 1)
                page--;
            UIUtils.showToast(getActivity(), "Could not load data!", UIUtils.TOAST_ERROR);
            showProgress(false);
            return;
        }

        ShopPage response = shopsLoadedEvent.getShopPage();

        // A null next link marks the final page.
        isLastPage = response.getNext() == null;

        shopList.addAll(response.getShops());

        // A new adapter and layout manager replace the old ones on every page, so the grid would
        // start at the top again without the scrollToPosition below. For example, if the first
        // visible row was 6 when page 2 was requested, the rebuilt grid scrolls back to row 6.
        ShopsPageAdapter adapter = new ShopsPageAdapter(getActivity(), shopList);

        adapter.setOnRecyclerItemClickListener(this);

        recyclerView.setAdapter(adapter);
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
        recyclerView.scrollToPosition(firstVisibleItemPosition);

        showProgress(false);

    }

    private void showProgress(boolean show) {

        // isLoading follows the spinner, so hiding the spinner is what allows paging again; while
        // the spinner is shown the grid is hidden.
        isLoading = show;

        if (show) {
            progressLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            progressLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            super.onScrolled(recyclerView, dx, dy);

            // Example: 4 children visible from position 6 in a list of 10 gives 6 + 4 >= 10, so
            // page 2 is requested. A first position of -1, meaning no visible item, never triggers
            // a request.
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

            ShopsFragment.this.firstVisibleItemPosition = firstVisibleItemPosition;

            if (!isLoading && !isLastPage)
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                        && firstVisibleItemPosition >= 0
                        && totalItemCount >= PAGE_SIZE) {

                    // block further page requests until this one has been answered
                    isLoading = true;
                    // ++page increments before the call, so the field and the request name the
                    // same page; a failed answer rolls the field back in onShopsLoadedEvent.
                    Repository.getInstance().loadShops(getActivity(), shadowCategorySlug, brandSlug, null, null, ++page, true);
                }
        }
    };

    @Override
    public void onRecyclerItemClick(View view, Shop shop, int position) {
        // Opens the tapped shop's details, keyed by its slug, as a child fragment.
        loadChildFragment(ShopDetailsFragment_.builder().shopSlug(shop.getSlug()).build(), true);
    }
}
