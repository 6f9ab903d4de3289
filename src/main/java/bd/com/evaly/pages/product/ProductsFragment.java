/*
 * Shows the products of a category or brand, or search results, in a two-column grid that loads
 * further pages on scroll and can re-query with attribute filters. Requests go out through
 * Repository, and the results come back as event-bus events to onProductsLoaded, which checks them
 * against the current page and slugs, replaces or extends productList, and sets up a fresh
 * adapter. The scroll listener, the search box and the handlers share page, isLoading, isLastPage
 * and filter: showProgress and the scroll listener set isLoading, and a filter result stops
 * paging. ProductsFragment_ supplies the views and arguments and calls afterViews once the view
 * exists.
 */
package bd.com.evaly.pages.product;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bd.com.evaly.R;
import bd.com.evaly.core.CoreFragment;
import bd.com.evaly.evalylib.commons.auth.AuthStore;
import bd.com.evaly.evalylib.commons.utils.Logger;
import bd.com.evaly.evalylib.commons.utils.UIUtils;
import bd.com.evaly.evalylib.events.FilterOptionCheckedEvent;
import bd.com.evaly.evalylib.events.ProductsLoadedEvent;
import bd.com.evaly.evalylib.models.products.AttrOption;
import bd.com.evaly.evalylib.models.products.Product;
import bd.com.evaly.evalylib.models.products.ProductPage;
import bd.com.evaly.evalylib.services.Repository;
import bd.com.evaly.pages.product.add.AddProductFragment_;
import bd.com.evaly.pages.product.details.ProductDetailsFragment_;
import bd.com.evaly.pages.product.views.FilterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_products)
public class ProductsFragment extends CoreFragment implements ProductPageAdapter.OnRecyclerItemClickListener {

    /**
     * Paging starts only when the list holds at least this many items, so a short first page never
     * asks for a second.
     */
    private static int PAGE_SIZE = 10;
    @FragmentArg("shadowCategorySlug")
    public String shadowCategorySlug;
    @FragmentArg("brandSlug")
    public String brandSlug;
    /**
     * Set from the last non-empty result; while it is true, the scroll listener asks for no more
     * pages.
     */
    boolean filter;
    @ViewById(R.id.btnAddProduct)
    TextView btnAddProduct;
    /**
     * When true, no list is loaded at start, the search box opens expanded, and filter requests
     * carry the query.
     */
    @FragmentArg
    boolean search;
    @ViewById(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewById(R.id.progressLayout)
    LinearLayout progressLayout;
    @ViewById(R.id.contentLayout)
    LinearLayout contentLayout;
    @ViewById
    TextView txtEmpty;
    @ViewById
    FilterView filterView;
    private MenuItem searchMenuItem;
    private List<Product> productList = new ArrayList<>();
    private GridLayoutManager layoutManager;
    /**
     * The last page that loaded successfully, kept so that a recreated view can show its products
     * again.
     */
    private ProductPage productPage;
    /**
     * The 1-based page number last requested: scrolling increments it, a search resets it to 1,
     * and a failed later page decrements it.
     */
    private int page = 1;
    /**
     * Starts true so that scrolling asks for nothing before the first result; after that it
     * follows the progress state in showProgress.
     */
    private boolean isLoading = true;
    private boolean isLastPage = false;
    /**
     * Saved by the scroll listener, because every load builds a new adapter and layout manager and
     * then scrolls back to this position.
     */
    private int firstVisibleItemPosition = 0;
    private String query = "";

    /**
     * Maps an attribute slug to its chosen option value; it is created on the first filter event
     * and kept across later toggles.
     */
    private Map<String, String> params;

    public ProductsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
            shadowCategorySlug = getArguments().getString("shadowCategorySlug");
    }

    @AfterViews
    void afterViews() {
        setHasOptionsMenu(true);

        // When the view is recreated with products already held, they are shown again from the
        // cached page rather than behind a progress spinner, and not loaded again.
        showProgress(productList.isEmpty());

        if (!productList.isEmpty()) {
            // The cached page's products are removed first because onProductsLoaded adds them
            // back; with pages 1 and 2 held (20 items) and page 2 cached, its 10 items are removed
            // and then re-appended, leaving 20.
            productList.removeAll(productPage.getProducts());
            onProductsLoaded(new ProductsLoadedEvent(productPage, false, shadowCategorySlug, brandSlug, page));
        }

        // Only shop owners see the add-product button.
        boolean showAddBtn = AuthStore.getAuth(getActivity()).isShopOwner();
        btnAddProduct.setVisibility(showAddBtn ? View.VISIBLE : View.GONE);

        // Only a fresh list is loaded here; in search mode, the fragment waits for the user's
        // query.
        if (!search && productList.isEmpty())
            Repository.getInstance().loadProducts(shadowCategorySlug, brandSlug, null, page);
    }

    @Subscribe
    public void onProductsLoaded(ProductsLoadedEvent event) {
        if (!event.isSuccess()) {
            UIUtils.showToast(getActivity(), "Could not load data!", UIUtils.TOAST_ERROR);
            // A failed later page is asked for again on the next scroll
            if (page > 1 && !event.isFilter())
                page--;
            showProgress(false);
            return;
        }

        // Ignore products asked for by another page; filter results are only asked for here
        if (!event.isFilter() && (event.getPage() != page
                || !TextUtils.equals(shadowCategorySlug, event.getCategorySlug())
                || !TextUtils.equals(brandSlug, event.getBrandSlug())))
            return;

        // A page with no next link marks the end, which stops the scroll listener.
        productPage = event.getProductPage();
        isLastPage = productPage.getNext() == null;

        List<Product> newProductList = productPage.getProducts();

        // An empty first page or filter result replaces the whole content with the empty message;
        // an empty later page leaves the earlier pages listed.
        if (newProductList.isEmpty() && (page == 1 || event.isFilter())) {
            showProgress(null);
            return;
        }

        // Filter results and a first page (of a new search too) replace the list, while later pages
        // are appended after what is already there.
        if (event.isFilter() || page == 1)
            productList.clear();

        productList.addAll(newProductList);

        // A new adapter is built on every load, with the current query, so the highlight follows
        // the latest search.
        ProductPageAdapter productRecyclerAdapter = new ProductPageAdapter(getActivity(), productList);
        productRecyclerAdapter.setQuery(query);
        productRecyclerAdapter.setOnRecyclerItemClickListener(this);

        recyclerView.setAdapter(productRecyclerAdapter);

        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // Removing the listener before adding it keeps a single copy attached, even though this
        // runs on every load.
        recyclerView.removeOnScrollListener(recyclerViewOnScrollListener);
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);

        recyclerView.scrollToPosition(firstVisibleItemPosition);

        // This clears isLoading, which lets the scroll listener ask for the next page.
        showProgress(false);

        if (productList.isEmpty())
            return;

        Product sampleProduct = productList.get(0);

        if (sampleProduct == null)
            return;

        this.filter = event.isFilter();

        // The first product's category is given to the filter view, so the filter options match
        // the listed products.
        filterView.setCategorySlug(sampleProduct.getCategory().getSlug());
    }

    @Subscribe
    public void onFilterProducts(FilterOptionCheckedEvent event) {
        Logger.i(event.toString());

        if (params == null) params = new HashMap<>();

        AttrOption attrOption = event.getAttrOption();

        // A checked option adds or overwrites the value for its attribute slug, and unchecking
        // removes that attribute whatever its value, so each attribute holds at most one value.
        if (event.isChecked())
            params.put(attrOption.getSlug(), attrOption.getValue());
        else
            params.remove(attrOption.getSlug());

        // In search mode the filter keeps to the search results
        if (search)
            params.put("search", query);

        // Setting the progress also sets isLoading, so scrolling cannot start a page request while
        // the filter result is pending.
        showProgress(true);

        // Filter requests always ask for page 1 and leave the page field alone; their result event
        // is marked as a filter, which skips the page and slug check.
        Repository.getInstance().filterProducts(
                shadowCategorySlug,
                brandSlug,
                null,
                null,
                params,
                1
        );
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        searchMenuItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) searchMenuItem.getActionView();

        // In search mode, the search box is open as soon as the menu is built.
        if (search)
            searchMenuItem.expandActionView();

        // Returning true lets the search item expand and collapse as usual.
        searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return true;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (!searchView.isIconified())
                    searchView.setIconified(true);

                searchMenuItem.collapseActionView();
                // The query field is set after the request; onProductsLoaded reads it later, when
                // the results arrive, to pass on for highlighting.
                searchProducts(query);
                ProductsFragment.this.query = query;
                // Returning false lets SearchView also run its own default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // For example, with 4 items on screen, the first at 16 and 20 in total, 4 + 16 >= 20,
            // so the next page is requested.
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

            ProductsFragment.this.firstVisibleItemPosition = firstVisibleItemPosition;

            // Load the next page once the end of the list is reached
            if (!isLoading && !isLastPage)
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                        && firstVisibleItemPosition >= 0
                        && totalItemCount >= PAGE_SIZE
                        && !filter) {
                    // isLoading is set before the request so that further scroll events send no
                    // duplicate requests; showProgress(false) clears it again.
                    isLoading = true;
                    Repository.getInstance().loadProducts(
                            shadowCategorySlug,
                            brandSlug,
                            query,
                            ++page
                    );
                }
        }
    };

    private void searchProducts(String query) {
        // A search starts from page 1, whatever page the list before had reached.
        Repository.getInstance().loadProducts(null, null, query, page = 1);
    }

    @Click
    void btnAddProduct() {
        loadChildFragment(AddProductFragment_.builder().parentCategorySlug(shadowCategorySlug).build(), true);
    }

    // null shows the empty message, otherwise hides it and toggles between progress and content
    private void showProgress(Boolean show) {
        if (show == null) {
            progressLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            txtEmpty.setVisibility(View.VISIBLE);
            txtEmpty.setText(getString(R.string.msg_no_product_available));
            return;
        }

        // The flag moves with the progress view: it is true while the spinner shows and false once
        // the content shows.
        isLoading = show;
        txtEmpty.setVisibility(View.GONE);

        if (show) {
            progressLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            progressLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRecyclerItemClick(View view, Product product, int position) {
        // Opens the detail page for the tapped product by its slug.
        loadChildFragment(ProductDetailsFragment_.builder().productSlug(product.getSlug()).build(), false);
    }
}
