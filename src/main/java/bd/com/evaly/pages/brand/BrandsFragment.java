/*
 * Shows the brands of one category as a two-column grid. onActivityCreated shows the spinner and
 * asks Repository for page 1 of the brands for shadowCategorySlug. The result arrives as a
 * BrandsLoadedEvent, which either shows an error toast or builds a BrandAdapter over the brands. A
 * tap on a brand loads ProductsFragment_ as a child fragment, with the same category slug and the
 * brand's slug.
 */
package bd.com.evaly.pages.brand;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import bd.com.evaly.R;
import bd.com.evaly.evalylib.commons.utils.UIUtils;
import bd.com.evaly.core.CoreFragment;
import bd.com.evaly.evalylib.events.BrandsLoadedEvent;
import bd.com.evaly.evalylib.models.brands.Brand;
import bd.com.evaly.evalylib.services.Repository;
import bd.com.evaly.pages.product.ProductsFragment_;

import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows brands for a category slug; tapping a brand opens that brand's products in the category.
 */
@EFragment(R.layout.fragment_brands)
public class BrandsFragment extends CoreFragment implements BrandAdapter.OnRecyclerItemClickListener {

    @FragmentArg
    public String shadowCategorySlug = "root";

    @ViewById
    View contentLayout;

    @ViewById(R.id.recyclerView)
    RecyclerView recyclerView;

    @ViewById(R.id.progressLayout)
    LinearLayout progressLayout;

    /**
     * Only page 1 is ever requested; nothing in this class changes the value.
     */
    private int page = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        showProgress(true);
        Repository.getInstance().loadBrands(shadowCategorySlug, page);
    }

    @Subscribe
    public void onBrandsLoaded(BrandsLoadedEvent e) {
        if (!e.isSuccess()) {
            // On failure the spinner gives way to an empty content layout, so the toast is the
            // only sign of the error.
            UIUtils.showToast(getActivity(), "Could not load data!", UIUtils.TOAST_ERROR);
            showProgress(false);
            return;
        }

        List<Brand> brands = e.getBrandPage().getBrands();
        BrandAdapter adapter = new BrandAdapter(getActivity(), brands);
        adapter.setOnRecyclerItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // Nested scrolling is turned off for the grid. With two columns, brands fill rows of two:
        // five brands give three rows, the last one half full.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        showProgress(false);
    }

    private void showProgress(boolean show) {
        if (show) {
            progressLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            progressLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRecyclerItemClick(View view, Brand brand, int position) {
        loadChildFragment(
                ProductsFragment_
                        .builder()
                        .shadowCategorySlug(shadowCategorySlug)
                        .brandSlug(brand.getSlug())
                        .build(),
                false
        );
    }
}
