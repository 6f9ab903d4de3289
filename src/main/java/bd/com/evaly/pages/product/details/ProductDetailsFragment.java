/*
 * Shows one product, found by its slug, together with its images, its variation choices and the
 * shops that sell it. afterViews starts the product request, and results come back as EventBus
 * events handled by @Subscribe methods. The product event fills the header, builds the variation
 * rows and requests images and shops for the first variation, while the image and shop events fill
 * the gallery and the two-column shop grid. Picking a variation records it in attrMap, recolors
 * that attribute's buttons, hides the gallery behind a progress view and requests images and shops
 * for that variation. Enlisting a shop needs a login and one choice per varying option, and a
 * successful enlistment reloads the page.
 */
package bd.com.evaly.pages.product.details;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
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
import bd.com.evaly.evalylib.commons.BMRLogger;
import bd.com.evaly.evalylib.commons.auth.AuthStore;
import bd.com.evaly.evalylib.commons.utils.Logger;
import bd.com.evaly.evalylib.commons.utils.UIUtils;
import bd.com.evaly.evalylib.commons.views.MTextView;
import bd.com.evaly.evalylib.events.ImagesUrlLoadedEvent;
import bd.com.evaly.evalylib.events.ProductDetailsLoadedEvent;
import bd.com.evaly.evalylib.events.ProductItemPageLoadedEvent;
import bd.com.evaly.evalylib.events.ShopDetailsLoadedEvent;
import bd.com.evaly.evalylib.events.ShopEnlistedEvent;
import bd.com.evaly.evalylib.models.images.EImage;
import bd.com.evaly.evalylib.models.images.EImageObj;
import bd.com.evaly.evalylib.models.orders.Cart;
import bd.com.evaly.evalylib.models.orders.CartItem;
import bd.com.evaly.evalylib.models.products.Product;
import bd.com.evaly.evalylib.models.products.ProductItemPage;
import bd.com.evaly.evalylib.models.products.Variation;
import bd.com.evaly.evalylib.models.products.VaryingOption;
import bd.com.evaly.evalylib.models.shops.ShopItem;
import bd.com.evaly.evalylib.services.Repository;
import bd.com.evaly.pages.cart.CartFragment_;
import bd.com.evaly.pages.product.details.adapters.ShopItemsPageAdapter;
import bd.com.evaly.pages.product.details.enlistshop.EnlistShopView;
import bd.com.evaly.pages.product.details.listeners.OnVariationItemClickListener;
import bd.com.evaly.pages.shop.shopdetails.ShopDetailsFragment_;

import com.bumptech.glide.Glide;
import com.veinhorn.scrollgalleryview.ImageFragment;
import com.veinhorn.scrollgalleryview.MediaInfo;
import com.veinhorn.scrollgalleryview.ScrollGalleryView;
import com.veinhorn.scrollgalleryview.loader.MediaLoader;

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

@EFragment(R.layout.fragment_product_details)
public class ProductDetailsFragment extends CoreFragment implements ShopItemsPageAdapter.OnRecyclerItemClickListener, View.OnClickListener, OnVariationItemClickListener {

    /**
     * Slug of the product to show; afterViews sends it to the repository, and onProductItemsLoaded
     * falls back to it for images.
     */
    @FragmentArg
    String productSlug;

    /**
     * Set only in onCreateOptionsMenu; onRecyclerItemBuyClick writes the new cart count into it,
     * so that path expects the options menu to exist by then.
     */
    Button btnNotifCount;

    @ViewById
    RecyclerView recyclerViewAvailableShops;

    @ViewById
    LinearLayout variationLayout;

    @ViewById
    TextView txtTitle;
    @ViewById
    TextView txtPath;
    @ViewById
    TextView btnEnlistShop;

    @ViewById
    ScrollGalleryView scrollGalleryView;

    @ViewById
    LinearLayout progressLayout;

    @ViewById
    LinearLayout contentLayout;

    /**
     * When true, the enlist flow runs as soon as the product details arrive, as if the button had
     * been tapped.
     */
    @FragmentArg
    boolean enlist;

    /**
     * Kept so onShopEnlisted can hide the dialog once the enlistment succeeds.
     */
    private AlertDialog enlistShopDialog;
    /**
     * Variation button clicks go through this field, which points at the fragment itself, to
     * onVariationClick.
     */
    private OnVariationItemClickListener listener = this;

    /**
     * Null until a successful ProductDetailsLoadedEvent; the shop adapter, variation clicks,
     * enlisting and the post-enlist reload all read it.
     */
    private Product product;

    /**
     * Maps attribute slug to chosen variation slug; put replaces an earlier choice for the same
     * attribute, so the size counts attributes with a choice. With color and size as varying
     * options, picking Red and then Blue leaves one entry, and enlisting is still refused until a
     * size is picked.
     */
    private Map<String, String> attrMap = new HashMap<>();

    @AfterViews
    void afterViews() {
        setHasOptionsMenu(true);
        Repository.getInstance().loadSingleProduct(getActivity(), productSlug);
        // The enlist button is shown only when the stored auth says the user owns a shop.
        btnEnlistShop.setVisibility(AuthStore.getAuth(getActivity()).isShopOwner() ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The cart entry uses a custom action view, so its click listener and count label are set
        // on that view rather than handled through onOptionsItemSelected.
        MenuItem item = menu.findItem(R.id.action_cart);
        View badgeView = item.getActionView();

        btnNotifCount = badgeView.findViewById(R.id.notif_count);
        // Appending "" makes the int count a String; setText(int) would instead read it as a
        // string resource id.
        btnNotifCount.setText(Cart.getInstance(getActivity()).getCount() + "");

        badgeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadChildFragment(CartFragment_.builder().build(), false);
            }
        });

    }

    private void loadImages(List<String> imageUrlList) {
        // Each setter returns the gallery itself, so the chain configures it in place; the image
        // pages it creates live in the child fragment manager, which onDestroy cleans up.
        scrollGalleryView = scrollGalleryView
                .setThumbnailSize(100)
                .setZoom(true)
                .setFragmentManager(getChildFragmentManager());
        // A later load, as for a picked variation, replaces the images shown before.
        scrollGalleryView.clearGallery();

        for (final String imageUrl : imageUrlList) {
            scrollGalleryView.addMedia(MediaInfo.mediaLoader(new MediaLoader() {
                @Override
                public void loadMedia(Context context, ImageView imageView, SuccessCallback callback) {
                    Glide.with(getActivity()).load(imageUrl).into(imageView);
                    // Success is reported right after Glide starts the load, before the image has
                    // arrived.
                    callback.onSuccess();
                }

                @Override
                public void loadThumbnail(Context context, ImageView thumbnailView, SuccessCallback callback) {
                    Glide.with(getActivity()).load(imageUrl).into(thumbnailView);
                    callback.onSuccess();
                }

                @Override
                public boolean isImage() {
                    return true;
                }
            }));
        }
    }


    @SuppressLint("SetTextI18n")
    @Subscribe
    public void onProductDetailsLoadedEvent(ProductDetailsLoadedEvent event) {
        // A failed load returns here, leaving the progress view as it was.
        if (!event.isSuccess()) return;

        product = event.getProduct();
        txtTitle.setText(product.getName());
        // Builds the breadcrumb as category then brand: a category Phones and a brand named B give
        // "Phones > B".
        txtPath.setText(product.getCategory().getName() + " > " + product.getBrand().getName());
        showProgress(false);

        List<VaryingOption> varyingOptions = product.getVaryingOptions();
        String attributeSlug = null;
        String variationSlug = null;
        VaryingOption varyingOption;
        // The first variation of the first varying option is the default the shop list is loaded
        // for: for a color option with Red and Blue the request uses the color slug and the Red
        // slug, and with no varying options both slugs stay null.
        if (varyingOptions != null && !varyingOptions.isEmpty()) {
            varyingOption = varyingOptions.get(0);

            if (varyingOption != null) {
                attributeSlug = varyingOption.getAttribute().getSlug();
                List<Variation> variations = varyingOption.getVariations();

                if (variations != null && !variations.isEmpty())
                    variationSlug = variations.get(0).getSlug();
            }
        }
        drawVariationLayout(varyingOptions);
        Repository.getInstance().loadImageUrls(product.getSlug());
        Repository.getInstance().loadShopsForAProduct(getActivity(), product.getSlug(), attributeSlug, variationSlug);

        Logger.i(event.toString());

        // The PRODUCT_NAME key gets the product slug here, while the cart event in
        // onRecyclerItemBuyClick stores the product name under the same key.
        Map<String, String> map = BMRLogger.buildDataMap(getActivity());
        map.put(BMRLogger.Model.CATEGORY.getValue(), product.getCategory().getSlug());
        map.put(BMRLogger.Model.PRODUCT_NAME.getValue(), product.getSlug());
        BMRLogger.log(getActivity(), BMRLogger.PAGE_OPEN_EVENT, map);

        // Runs only after product is set and the variation rows exist, both of which btnEnlistShop
        // reads.
        if (enlist)
            btnEnlistShop();

    }

    /**
     * Appends one row per varying option to variationLayout: child 0 is the attribute label and
     * child 1 holds a button per variation, each followed by a spacer. redrawTextViewColors relies
     * on this shape, finding rows by label text and buttons by their text.
     */
    private void drawVariationLayout(List<VaryingOption> varyingOptions) {
        if (varyingOptions == null) return;

        for (final VaryingOption option : varyingOptions) {
            LinearLayout layout = new LinearLayout(getActivity());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 15);
            layout.setLayoutParams(params);
            // A weight sum of 2 with weight 1 on both the label and the button container shares
            // the row's spare width equally between them.
            layout.setWeightSum(2);

            TextView textView = new TextView(getActivity());
            textView.setTextSize(16);
            textView.setTextColor(getResources().getColor(R.color.black));
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            textView.setText(option.getAttribute().getName());

            layout.addView(textView);

            LinearLayout variationViewsLayout = new LinearLayout(getActivity());
            variationViewsLayout.setOrientation(LinearLayout.HORIZONTAL);
            variationViewsLayout.setGravity(Gravity.END);
            // Every container, and every button below, gets the same id, so ids cannot tell them
            // apart; lookups go by position and text instead.
            variationViewsLayout.setId(getResources().getInteger(R.integer.variationValuesLayoutId));
            variationViewsLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

            for (final Variation variation : option.getVariations()) {
                // MTextView is assigned to a TextView, so redrawTextViewColors's instanceof
                // TextView test matches these buttons.
                TextView view = new MTextView(getActivity());

                view.setBackgroundColor(getResources().getColor(R.color.colorVariationButtons));
                view.setPadding(10, 0, 10, 0);
                view.setTextColor(getResources().getColor(R.color.white));
                view.setId(getResources().getInteger(R.integer.variationValuesViewId));
                view.setText(variation.getValue());

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The label and value drive recoloring by text, while the two slugs go
                        // into attrMap and the repository requests.
                        listener.onVariationClick(view, option.getAttribute().getName(), variation.getValue(), option.getAttribute().getSlug(), variation.getSlug());
                    }
                });

                variationViewsLayout.addView(view);

                // A 5-pixel-wide empty LinearLayout separates the buttons; it is not a TextView,
                // so recoloring passes over it.
                LinearLayout spacerLayout = new LinearLayout(getActivity());
                spacerLayout.setLayoutParams(new LinearLayout.LayoutParams(5, LinearLayout.LayoutParams.WRAP_CONTENT));

                variationViewsLayout.addView(spacerLayout);
            }

            layout.addView(variationViewsLayout);
            variationLayout.addView(layout);
        }
    }

    @Subscribe
    public void onShopsLoadedEvent(ShopDetailsLoadedEvent event) {
        // Hiding progress here matters after a variation tap, which shows the progress view and
        // relies on this event to hide it.
        if (!event.isSuccess()) {
            UIUtils.showToast(getActivity(), "Could not load data!", UIUtils.TOAST_ERROR);
            showProgress(false);
            return;
        }
        List<ShopItem> shops = event.getShopItemPage().getShopItems();

        // A new adapter is built per event, so a variation's shops replace the previous list
        // instead of adding to it.
        ShopItemsPageAdapter adapter = new ShopItemsPageAdapter(getActivity(), shops, product);
        adapter.setOnRecyclerItemClickListener(ProductDetailsFragment.this);
        recyclerViewAvailableShops.setAdapter(adapter);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerViewAvailableShops.setLayoutManager(layoutManager);
        recyclerViewAvailableShops.setNestedScrollingEnabled(false);

        showProgress(false);

    }

    @Subscribe
    public void onImagesLoaded(ImagesUrlLoadedEvent event) {
        if (!event.isSuccess()) return;
        populateImageViews(event.geteImageObj().getImages());
    }

    /**
     * With a null list it returns before making the gallery visible, so after a variation tap the
     * gallery stays hidden.
     */
    private void populateImageViews(List<EImage> images) {
        List<String> imageList = new ArrayList<>();

        if (images == null) return;

        for (EImage image : images)
            imageList.add(image.getUrl());

        loadImages(imageList);
        scrollGalleryView.setVisibility(View.VISIBLE);
    }

    /**
     * Takes images from the first result's gallery. With no results it requests images by the
     * fragment's productSlug instead, and a first result whose gallery has no image object leaves
     * the images untouched.
     */
    @Subscribe
    public void onProductItemsLoaded(ProductItemPageLoadedEvent event) {
        if (!event.isSuccess()) return;

        List<ProductItemPage.Result> results = event.getProductItemPage().getResults();

        if (results != null && !results.isEmpty()) {
            EImageObj eImageObj = results.get(0).getEvalyImageGallery().getImages();

            if (eImageObj == null)
                return;
            populateImageViews(eImageObj.getImages());
        } else {
            Repository.getInstance().loadImageUrls(productSlug);
        }
    }

    /**
     * Shows either the content or the progress layout, never both.
     */
    public void showProgress(boolean show) {
        if (show) {
            contentLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRecyclerItemClick(View view, ShopItem shopItem, int pos) {
        // Opens the seller's shop details page by the shop's slug.
        loadChildFragment(ShopDetailsFragment_.builder().shopSlug(shopItem.getShop().getSlug()).build(), false);
    }

    @Override
    public void onRecyclerItemBuyClick(View view, ShopItem shopItem, int pos) {
        // Each buy tap builds a cart item of quantity 1 from the tapped shop item.
        CartItem cartItem = new CartItem(shopItem, 1);
        Cart.getInstance(getActivity()).addItem(getActivity(), cartItem);

        btnNotifCount.setText("" + Cart.getInstance(getActivity()).getCount());

        UIUtils.showToast(getActivity(), cartItem.getShopProductItem().getProductItem().getProduct().getName() + " added to cart!", UIUtils.TOAST_SUCCESS);

        Map<String, String> map = BMRLogger.buildDataMap(getActivity());
        map.put(BMRLogger.Model.CATEGORY.getValue(), shopItem.getProductItem().getProduct().getCategory().getSlug());
        map.put(BMRLogger.Model.PRODUCT_NAME.getValue(), shopItem.getProductItem().getProduct().getName());
        BMRLogger.log(getActivity(), BMRLogger.CART_INTERACTION_EVENT, map);
    }

    @Override
    public void onClick(View v) {
        UIUtils.showToast(getActivity(), "Noooo!", UIUtils.TOAST_ERROR);
    }

    /**
     * For the row whose label matches attrName, ignoring case and surrounding spaces, gives every
     * button whose text differs from varName the accent background and white text; the matching
     * button keeps the colors onVariationClick just set. With Red and Blue under Color, tapping
     * Blue turns Red accent and leaves Blue gray.
     */
    private void redrawTextViewColors(String attrName, String varName) {
        int count = variationLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = variationLayout.getChildAt(i);
            if (view instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) view;
                // The casts rely on drawVariationLayout putting the label first and the button
                // container second in every row.
                TextView textView = (TextView) linearLayout.getChildAt(0);

                String label = textView.getText().toString().trim().toLowerCase();

                if (label.equals(attrName.trim().toLowerCase())) {
                    LinearLayout variations = (LinearLayout) linearLayout.getChildAt(1);
                    int variationCount = variations.getChildCount();

                    for (int j = 0; j < variationCount; j++) {
                        View innerView = variations.getChildAt(j);
                        if (innerView instanceof TextView) {
                            TextView innerTextView = (TextView) innerView;

                            if (!varName.toLowerCase().trim().equals(innerTextView.getText().toString().toLowerCase().trim())) {
                                innerTextView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                innerTextView.setTextColor(getResources().getColor(R.color.white));
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onVariationClick(View view, String attrName, String varName, String attSlug, String varSlug) {
        TextView textView = (TextView) view;
        textView.setBackgroundColor(getResources().getColor(R.color.gray));
        textView.setTextColor(getResources().getColor(R.color.colorAccent));

        // Stored before the requests go out, so enlisting sees the choice even while images and
        // shops are still loading.
        attrMap.put(attSlug, varSlug);

        redrawTextViewColors(attrName, textView.getText().toString());

        // The progress view stays up until onShopsLoadedEvent hides it, on success or failure.
        showProgress(true);

        // The gallery stays hidden until images for the variation arrive and populateImageViews
        // shows it again.
        scrollGalleryView.setVisibility(View.GONE);
        Repository.getInstance().loadImageUrlsFromVariations(product.getSlug(), varSlug);
        Repository.getInstance().loadShopsForAProduct(getActivity(), product.getSlug(), attSlug, varSlug);
    }

    @Click
    void btnEnlistShop() {
        if (!AuthStore.isLoggedIn(getActivity()))
            promptLogin(getActivity());
        else {
            // Requires one choice per varying option by comparing counts: with two varying options
            // and only a color picked, sizes 2 and 1 differ and a warning is shown. A product
            // whose varying options are null skips the check.
            if (product.getVaryingOptions() != null && product.getVaryingOptions().size() != attrMap.size()) {
                UIUtils.showToast(getActivity(), "You have to select variation before you can enlist your shop", UIUtils.TOAST_WARNING);
            } else {
                // The dialog view receives the product and the map of chosen attribute and
                // variation slugs.
                enlistShopDialog = new AlertDialog.Builder(getActivity()).setView(new EnlistShopView(getActivity(), product, attrMap)).show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the gallery's ImageFragment children, which were added through the child
        // fragment manager when images loaded.
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        for (Fragment fragment : fragmentList) {
            if (fragment instanceof ImageFragment)
                transaction.remove(fragment);
        }

        // commitAllowingStateLoss is used because onDestroy can run after the state is saved,
        // where a plain commit() throws IllegalStateException.
        transaction.commitAllowingStateLoss();

    }

    @Subscribe
    public void onShopEnlisted(ShopEnlistedEvent event) {
        if (!event.isSuccess()) {
            UIUtils.showToast(getContext(), "Could not enlist shop!", UIUtils.TOAST_ERROR);
            return;
        }

        UIUtils.showToast(getContext(), getContext().getString(R.string.msg_success), UIUtils.TOAST_SUCCESS);
        enlistShopDialog.hide();

        // Reload the page so the newly enlisted shop shows up
        loadFragment(ProductDetailsFragment_.builder().productSlug(product.getSlug()).build(), false);
    }
}
