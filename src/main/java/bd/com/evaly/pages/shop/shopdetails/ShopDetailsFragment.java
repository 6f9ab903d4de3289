/*
 * Shows one shop's items in a two-column grid and loads them page by page through Repository. The
 * answers arrive as ShopDetailsLoadedEvent. afterViews asks for page 1. Each event appends the
 * page's items to shopItemList, fills the shop header from the first item's shop and records
 * whether another page exists. The scroll listener asks for the following page once the last row
 * comes into view, and isLoading keeps a second request from starting while one is pending. Taps
 * on a card open product details; Buy adds one unit to the cart and refreshes the cart badge set
 * up in the options menu.
 */
package bd.com.evaly.pages.shop.shopdetails;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bd.com.evaly.R;
import bd.com.evaly.core.CoreFragment;
import bd.com.evaly.evalylib.commons.utils.UIUtils;
import bd.com.evaly.evalylib.events.ShopDetailsLoadedEvent;
import bd.com.evaly.evalylib.models.orders.Cart;
import bd.com.evaly.evalylib.models.orders.CartItem;
import bd.com.evaly.evalylib.models.products.Product;
import bd.com.evaly.evalylib.models.shops.Shop;
import bd.com.evaly.evalylib.models.shops.ShopItem;
import bd.com.evaly.evalylib.models.shops.ShopItemPage;
import bd.com.evaly.evalylib.services.Repository;
import bd.com.evaly.pages.cart.CartFragment_;
import bd.com.evaly.pages.product.details.ProductDetailsFragment_;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ShopDetailsFragment_#builder()} factory method to
 * create an instance of this fragment.
 */

@EFragment(R.layout.fragment_shop_details)
public class ShopDetailsFragment extends CoreFragment implements ShopDetailsPageAdapter.OnRecyclerItemClickListener {

    /**
     * Minimum number of loaded items before scrolling may ask for more; with fewer than 10 items
     * no further page is requested.
     */
    private static int PAGE_SIZE = 10;

    @ViewById(R.id.recyclerView)
    RecyclerView recyclerView;


    @FragmentArg("shopSlug")
    public String shopSlug;

    @FragmentArg("brandSlug")
    public String brandSlug;

    @ViewById(R.id.progressLayout)
    LinearLayout progressLayout;

    /**
     * Holds the items of every loaded page, in order; each adapter built in onShopsLoadedEvent
     * wraps this same list.
     */
    private List<ShopItem> shopItemList = new ArrayList<>();

    /**
     * Number of the last page requested; it is raised before each further request and lowered
     * again when that request fails.
     */
    private int page = 1;

    @ViewById
    ImageView imgShopLogo;

    @ViewById
    TextView txtShopName;

    @ViewById
    TextView txtShopAddress;

    @ViewById
    TextView txtShopPhone;

    @ViewById()
    View shopInfoLayout;

    /**
     * Starts true so that scrolling before the first answer cannot send a request; showProgress
     * sets and clears it.
     */
    private boolean isLoading = true;
    private boolean isLastPage = false;
    /**
     * First visible grid position from the latest scroll, used to put the list back where it was
     * after a rebuild.
     */
    private int firstVisibleItemPosition = 0;
    private GridLayoutManager layoutManager;
    /**
     * Assigned in onCreateOptionsMenu; onRecyclerItemBuyClick writes to it, so the menu must have
     * been created before a Buy tap.
     */
    Button btnNotifCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the same shopSlug argument key that the annotated argument uses.
        if (getArguments() != null) {
            shopSlug = getArguments().getString("shopSlug");
        }
    }

    @AfterViews
    public void afterViews() {
        setHasOptionsMenu(true);
        // Hides the grid and sets isLoading until the first page's event arrives.
        showProgress(true);
        Repository.getInstance().loadShopItems(getActivity(), shopSlug, page);
    }

    @Subscribe
    public void onShopsLoadedEvent(ShopDetailsLoadedEvent event) {
        // On failure no items are added and isLastPage is left unchanged; showProgress(false)
        // re-enables scroll requests.
        if (!event.isSuccess()) {
            // A later page's counter is stepped back, so the next scroll asks for it again.
            if (page > 1) {
                page--;
            }
            UIUtils.showToast(getActivity(), "Could not load data!", UIUtils.TOAST_ERROR);
            showProgress(false);
            return;
        }

        final ShopItemPage shopItemPage = event.getShopItemPage();
        final List<ShopItem> shopItems = shopItemPage.getShopItems();
        // The header comes from the first item's shop, so an empty page leaves the header as it
        // was.
        if (shopItems != null && !shopItems.isEmpty()) {
            final Shop shop = shopItems.get(0).getShop();
            if (shop != null) {
                shopInfoLayout.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(shop.getLogo()).into(imgShopLogo);
                txtShopName.setText(shop.getName());
                txtShopAddress.setText(shop.getAddress());
                txtShopPhone.setText(shop.getFirstOwnerPhoneNumber());
            }
        }

        // A missing next link marks the final page, which stops the scroll listener from asking
        // for more.
        isLastPage = shopItemPage.getNext() == null;

        if (shopItems != null) {
            shopItemList.addAll(shopItems);
        }

        // A fresh adapter and GridLayoutManager are set on every answer, so the grid starts at the
        // top again until the scroll below restores it.
        final ShopDetailsPageAdapter adapter = new ShopDetailsPageAdapter(getActivity(), shopItemList);
        adapter.setOnRecyclerItemClickListener(this);
        recyclerView.setAdapter(adapter);
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);

        // Example: if the user had scrolled to position 8 before page 2 arrived, the rebuilt grid
        // is brought back to item 8 instead of item 0.
        recyclerView.scrollToPosition(firstVisibleItemPosition);
        // Clearing isLoading here is what allows the next scroll to request another page.
        showProgress(false);
    }

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Example: 10 items are loaded, the first visible position is 6 and 4 children are
            // visible. 4 + 6 = 10 ≥ 10 and 10 ≥ PAGE_SIZE, so page goes from 1 to 2 and a request
            // is sent.
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

            // Remembered so the list can be restored after the next page is loaded
            firstVisibleItemPosition = pastVisibleItems;

            if (!isLoading && !isLastPage) {
                if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                    // The check for pastVisibleItems >= 0 rules out NO_POSITION (-1), which is
                    // returned when nothing is laid out.
                    if (pastVisibleItems >= 0 && totalItemCount >= PAGE_SIZE) {
                        // isLoading is set before the call so that the many onScrolled callbacks
                        // during one fling send only one request; the progress view is not shown
                        // for later pages.
                        isLoading = true;
                        Repository.getInstance().loadShopItems(getActivity(), shopSlug, ++page);
                    }
                }
            }
        }
    };


    private void showProgress(boolean show) {
        isLoading = show;
        if (show) {
            progressLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            progressLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Expects the menu to hold action_cart with an action view that contains notif_count; the
        // badge starts at the cart's current count.
        final MenuItem alertMenuItem = menu.findItem(R.id.action_cart);
        View rootView = alertMenuItem.getActionView();
        btnNotifCount = rootView.findViewById(R.id.notif_count);
        btnNotifCount.setText("" + Cart.getInstance(getActivity()).getCount());
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadChildFragment(CartFragment_.builder().build(), false);
            }
        });
    }

    @Override
    public void onRecyclerItemClick(View view, ShopItem shopItem, int position) {
        // Opens product details by slug; the product comes from the shop item's product item.
        final Product product = shopItem.getProductItem().getProduct();
        loadChildFragment(ProductDetailsFragment_.builder().productSlug(product.getSlug()).build(), false);
    }


    @Override
    public void onRecyclerItemBuyClick(View view, ShopItem shopItem, int position) {
        // Adds one unit of the tapped item and then reads the count back from the cart so that the
        // badge matches the stored total.
        CartItem cartItem = new CartItem(shopItem, 1);
        Cart.getInstance(getActivity()).addItem(getActivity(), cartItem);
        Cart cart = Cart.getInstance(getActivity());
        btnNotifCount.setText("" + cart.getCount());
        UIUtils.showToast(getActivity(), cartItem.getShopProductItem().getProductItem().getProduct().getName() + " added to cart!", UIUtils.TOAST_SUCCESS);
    }
}
