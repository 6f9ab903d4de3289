/*
 * Shows one category level for parentCategorySlug: a two-column grid of subcategories, a grid of
 * brands and the first page of products. afterViews shows the progress view and renders any cached
 * categories at once. It then asks Repository for fresh categories, brands and products, whose
 * results arrive as events in the @Subscribe handlers. Each handler drops events meant for another
 * slug, then builds a new adapter with this fragment as click listener. Clicks open child
 * fragments: a product list for leaf categories, brands and "load more", a nested CategoryFragment
 * for categories with children, and product details for products.
 */
package bd.com.evaly.pages.category;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bd.com.evaly.R;
import bd.com.evaly.core.CoreFragment;
import bd.com.evaly.evalylib.caching.temp.CategoryCache;
import bd.com.evaly.evalylib.commons.BMRLogger;
import bd.com.evaly.evalylib.commons.utils.UIUtils;
import bd.com.evaly.evalylib.events.BrandsLoadedEvent;
import bd.com.evaly.evalylib.events.CategoryLoadedEvent;
import bd.com.evaly.evalylib.events.ProductsLoadedEvent;
import bd.com.evaly.evalylib.models.brands.Brand;
import bd.com.evaly.evalylib.models.categories.Category;
import bd.com.evaly.evalylib.models.products.Product;
import bd.com.evaly.evalylib.services.Repository;
import bd.com.evaly.pages.brand.BrandAdapter;
import bd.com.evaly.pages.product.ProductPageAdapter;
import bd.com.evaly.pages.product.ProductsFragment_;
import bd.com.evaly.pages.product.details.ProductDetailsFragment_;

import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_category)
public class CategoryFragment extends CoreFragment implements CategoryAdapter.OnRecyclerItemClickListener, BrandAdapter.OnRecyclerItemClickListener, ProductPageAdapter.OnRecyclerItemClickListener {

    @ViewById(R.id.contentLayout)
    View contentLayout;

    @ViewById(R.id.brandsLayout)
    View brandsLayout;

    @ViewById(R.id.productsLayout)
    View productsLayout;

    @ViewById(R.id.recyclerView)
    RecyclerView recyclerView;

    @ViewById(R.id.progressLayout)
    LinearLayout progressLayout;

    @ViewById(R.id.brandsRecyclerView)
    RecyclerView brandsRecyclerView;

    @ViewById(R.id.productsRecyclerView)
    RecyclerView productsRecyclerView;

    @ViewById(R.id.btnLoadMoreProducts)
    TextView btnLoadMoreProducts;

    /**
     * Defaults to "root" when no argument is supplied; the subclass overwrites it from the
     * fragment arguments during onCreate.
     */
    @FragmentArg("parentCategorySlug")
    String parentCategorySlug = "root";

    /**
     * Never changed here, so only page-1 product events are accepted by onProductsLoaded.
     */
    private int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    public void afterViews() {
        // Hides content and products until a categories or products success, or any failure, calls
        // showProgress(false).
        showProgress(true);
        List<Category> categoryList = CategoryCache.get(getActivity(), parentCategorySlug);

        // An empty cache renders nothing, so the progress view stays up until the network result
        // arrives.
        if (!categoryList.isEmpty())
            onCategoriesLoaded(new CategoryLoadedEvent(categoryList, parentCategorySlug));

        // loading cached data first and then loading updated data
        Repository.getInstance().loadCategories(getActivity(), parentCategorySlug);
        // Brands and products are requested in parallel with categories; their events can arrive
        // in any order.
        Repository.getInstance().loadBrands(parentCategorySlug, page);
        Repository.getInstance().loadProducts(parentCategorySlug, null, null, page);
    }

    @Subscribe
    public void onCategoriesLoaded(CategoryLoadedEvent event) {
        // A failure from any of the three loads shows the same toast and hides the progress view.
        if (!event.isSuccess()) {
            UIUtils.showToast(getActivity(), "Could not load data!", UIUtils.TOAST_ERROR);
            showProgress(false);
        } else {

            // Ignore categories loaded for a different parent
            if (!parentCategorySlug.equals(event.getParentSlug()))
                return;

            List<Category> categories = event.getCategories();

            // A new adapter is built for each event, so the cached render is replaced as a whole
            // by the fresh list.
            CategoryAdapter adapter = new CategoryAdapter(getActivity(), categories);
            adapter.setOnRecyclerItemClickListener(this);
            recyclerView.setAdapter(adapter);

            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
            recyclerView.setLayoutManager(layoutManager);

            showProgress(false);

            // Saving here means the next visit to this slug renders immediately; the cached render
            // also passes through and re-saves the same list.
            CategoryCache.save(getActivity(), parentCategorySlug, categories);

            // Runs for every successful categories event, so on a cache hit the page-open event is
            // logged twice: once for the cached list and once for the fresh one.
            Map<String, String> data = BMRLogger.buildDataMap(getActivity());
            data.put(BMRLogger.Model.CATEGORY.getValue(), parentCategorySlug);
            BMRLogger.log(getActivity(), BMRLogger.PAGE_OPEN_EVENT, data);
        }
    }

    @Subscribe
    public void onBrandsLoaded(BrandsLoadedEvent event) {
        if (!event.isSuccess()) {
            UIUtils.showToast(getActivity(), "Could not load data!", UIUtils.TOAST_ERROR);
            showProgress(false);
        } else {
            // Ignore brands loaded for a different parent
            if (!parentCategorySlug.equals(event.getCategorySlug()))
                return;

            List<Brand> brands = event.getBrandPage().getBrands();

            BrandAdapter adapter = new BrandAdapter(getActivity(), brands);
            adapter.setOnRecyclerItemClickListener(this);
            brandsRecyclerView.setAdapter(adapter);
            // Keeps the brands grid from running its own nested scroll so it moves with the
            // surrounding layout.
            brandsRecyclerView.setNestedScrollingEnabled(false);

            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
            brandsRecyclerView.setLayoutManager(layoutManager);

            // brandsLayout is shown only here; showProgress never touches it, so once visible it
            // stays visible.
            brandsLayout.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onProductsLoaded(ProductsLoadedEvent event) {
        if (!event.isSuccess()) {
            UIUtils.showToast(getActivity(), "Could not load data!", UIUtils.TOAST_ERROR);
            showProgress(false);
        } else {
            // Ignore products loaded for a different parent, or by a brand page or a later page
            if (!parentCategorySlug.equals(event.getCategorySlug()) || event.getBrandSlug() != null || event.getPage() != page)
                return;

            List<Product> products = event.getProductPage().getProducts();

            ProductPageAdapter adapter = new ProductPageAdapter(getActivity(), products);
            adapter.setOnRecyclerItemClickListener(this);
            productsRecyclerView.setAdapter(adapter);

            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
            productsRecyclerView.setLayoutManager(layoutManager);

            showProgress(false);
        }
    }

    /**
     * Switches progress against content and products; the brands section is left as it is.
     */
    private void showProgress(boolean status) {
        if (status) {
            progressLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            productsLayout.setVisibility(View.GONE);
        } else {
            progressLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            productsLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRecyclerItemClick(View view, Category category, int position) {
        // Hides this page's content while the child fragment is opened.
        showProgress(true);

        String categorySlug = category.getSlug();
        // A category with 0 subcategories opens its product list; otherwise a nested category page
        // opens with this category's slug as parent.
        if (category.getSubcategoryCount() == 0) {
            loadChildFragment(
                    ProductsFragment_
                            .builder()
                            .shadowCategorySlug(category.getSlug())
                            .brandSlug(null)
                            .build(),
                    false
            );
        } else {
            loadChildFragment(
                    CategoryFragment_
                            .builder()
                            .parentCategorySlug(categorySlug)
                            .build(),
                    false
            );
        }
    }

    @Override
    public void onRecyclerItemClick(View view, Brand brand, int position) {
        // Lists products of the current category filtered by the clicked brand's slug.
        loadChildFragment(
                ProductsFragment_
                        .builder()
                        .shadowCategorySlug(parentCategorySlug)
                        .brandSlug(brand.getSlug())
                        .build(),
                false
        );
    }

    @Override
    public void onRecyclerItemClick(View view, Product product, int position) {
        loadChildFragment(
                ProductDetailsFragment_
                        .builder()
                        .productSlug(product.getSlug())
                        .build(),
                false
        );
    }

    @Click
    void btnLoadMoreProducts() {
        // Opens the full product list for this category with no brand filter.
        loadChildFragment(
                ProductsFragment_
                        .builder()
                        .shadowCategorySlug(parentCategorySlug)
                        .brandSlug(null)
                        .build(),
                false
        );
    }
}
