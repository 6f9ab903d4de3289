/*
 * Lets the user list the given product for sale in one of the loaded shops. The view inflates
 * view_enlist_shop, requests shops when it is built, and fills the shop spinner when a successful
 * ShopsLoadedEvent arrives on the default EventBus. The form hides or shows the price fields
 * according to the call-for-price and discount checkboxes. The save button validates the form,
 * builds an EnlistProduct from the selected shop slug, stock, prices and attribute map, sends it
 * through the services Repository, and logs the action. The view stays registered with the
 * EventBus from construction until it is detached from its window.
 */
package bd.com.evaly.pages.product.details.enlistshop;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import bd.com.evaly.R;
import bd.com.evaly.evalylib.commons.BMRLogger;
import bd.com.evaly.evalylib.events.ShopsLoadedEvent;
import bd.com.evaly.evalylib.models.products.Product;
import bd.com.evaly.evalylib.models.products.VaryingOption;
import bd.com.evaly.evalylib.models.shops.Shop;
import bd.com.evaly.evalylib.models.shops.ShopPage;
import bd.com.evaly.evalylib.services.Repository;
import bd.com.evaly.pages.product.details.enlistshop.models.EAttr;
import bd.com.evaly.pages.product.details.enlistshop.models.EPItem;
import bd.com.evaly.pages.product.details.enlistshop.models.EProduct;
import bd.com.evaly.pages.product.details.enlistshop.models.EProductItem;
import bd.com.evaly.pages.product.details.enlistshop.models.EnlistProduct;
import bd.com.evaly.pages.product.details.enlistshop.models.Eshop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EnlistShopView extends LinearLayout implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Holds the slug of the selected spinner entry. It stays empty, and the form stays invalid,
     * until the spinner reports a selection.
     */
    private String shopSlug = "";
    /**
     * These are parallel lists: index i of shopNameList and index i of shopSlugList describe the
     * same shop, so onItemSelected can map a spinner position straight to a slug.
     */
    private List<String> shopNameList = new ArrayList<>();
    private List<String> shopSlugList = new ArrayList<>();

    private ProgressBar progressBar;
    private View contentLayout;

    private Spinner spnShops;
    private EditText etMrp;
    private CheckBox ckCallForPrice, ckDiscount;
    private EditText etDiscountedPrice;
    private EditText etStock;
    private TextView btnSave;

    private Product product;
    private Map<String, String> attrMap;

    public EnlistShopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EnlistShopView(Context context, Product product, Map<String, String> attrMap) {
        super(context);
        initView();
        // product and attrMap are set only by this constructor; the XML constructor leaves them
        // null, which buildEnlistItem and buildProductItems dereference.
        this.product = product;
        this.attrMap = attrMap;
    }

    private void initView() {

        LayoutInflater.from(getContext()).inflate(R.layout.view_enlist_shop, this);

        // Registration happens before the shops are requested below, so a ShopsLoadedEvent
        // arriving for that request can reach onShopsLoadedEvent.
        EventBus.getDefault().register(this);

        progressBar = findViewById(R.id.progressBar);
        contentLayout = findViewById(R.id.contentLayout);
        spnShops = findViewById(R.id.spnShops);
        etMrp = findViewById(R.id.etMrp);
        ckCallForPrice = findViewById(R.id.ckCallForPrice);
        ckDiscount = findViewById(R.id.ckDiscount);
        etDiscountedPrice = findViewById(R.id.etDiscountedPrice);
        etStock = findViewById(R.id.etStock);
        btnSave = findViewById(R.id.btnSave);

        ckCallForPrice.setOnCheckedChangeListener(this);
        ckDiscount.setOnCheckedChangeListener(this);
        spnShops.setOnItemSelectedListener(this);
        btnSave.setOnClickListener(this);

        // The shops are requested through the evalylib Repository, and this view receives the
        // result in onShopsLoadedEvent.
        Repository.getInstance().loadShops(getContext(), null,
                null, null, null, 1, true);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Pairs with the registration in initView, so the bus stops delivering events to a view
        // that has left its window.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        if (compoundButton.getId() == R.id.ckCallForPrice) {
            etMrp.setVisibility(isChecked ? GONE : VISIBLE);
            ckDiscount.setVisibility(isChecked ? GONE : VISIBLE);
            // The discounted price is visible only when call-for-price is off and discount is
            // ticked. For example, unticking call-for-price while discount is ticked shows the
            // field again.
            etDiscountedPrice.setVisibility(isChecked ? GONE : ckDiscount.isChecked() ? VISIBLE : GONE);
        } else if (compoundButton.getId() == R.id.ckDiscount) {
            etDiscountedPrice.setVisibility(isChecked ? VISIBLE : GONE);
        }
    }


    @Subscribe
    public void onShopsLoadedEvent(ShopsLoadedEvent event) {
        // On a failed load, the spinner and the progress state are left unchanged.
        if (!event.isSuccess())
            return;

        // The lists are rebuilt before the adapter is created, and the ArrayAdapter wraps
        // shopNameList itself, so spinner positions match shopSlugList indexes.
        buildShopList(event.getShopPage());

        spnShops.setAdapter(new ArrayAdapter<>(getContext(),
                R.layout.single_spinner_item, shopNameList));

        showProgress(false);
    }

    private void buildShopList(ShopPage shopPage) {

        shopNameList.clear();
        shopSlugList.clear();

        // Both lists are cleared and refilled together so their indexes stay aligned.
        for (Shop shop : shopPage.getShops()) {
            shopNameList.add(shop.getName());
            shopSlugList.add(shop.getSlug());
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnSave) {
            if (!formValid())
                return;

            showProgress(true);

            EnlistProduct enlistProduct = buildEnlistItem(product);

            bd.com.evaly.services.Repository.getInstance().enlistShop(getContext(), enlistProduct);

            // The log entry adds the action name and the product's name, description and category
            // name to the common data map. getContext() must be an Activity for the cast below to
            // succeed.
            Map<String, String> map = BMRLogger.buildDataMap(getContext());
            map.put("action", "enlist_shop");
            map.put(BMRLogger.Model.PRODUCT_NAME.getValue(), product.getName());
            map.put("product_description", product.getDescription());
            map.put("shop_category", product.getCategory().getName());
            BMRLogger.log((Activity) getContext(), BMRLogger.CLICK_EVENT, map);

        }
    }

    private boolean formValid() {

        // The checks stop at the first failure, so only one field shows an error at a time. A
        // missing shop selection fails with no error shown.
        if (shopSlug == null || shopSlug.isEmpty())
            return false;

        // An empty MRP is accepted only when call-for-price is ticked.
        if (etMrp.getText().toString().isEmpty()) {

            if (!ckCallForPrice.isChecked()) {
                etMrp.setError(getResources().getString(R.string.error_field_required));
                return false;
            }
        }

        // With call-for-price the discounted price is hidden and not required.
        if (ckDiscount.isChecked() && !ckCallForPrice.isChecked() && etDiscountedPrice.getText().toString().isEmpty()) {

            etDiscountedPrice.setError(getResources().getString(R.string.error_field_required));
            return false;
        }

        // Stock is required in every case because buildEnlistItem parses it as the quantity.
        if (etStock.getText().toString().isEmpty()) {

            etStock.setError(getResources().getString(R.string.error_field_required));
            return false;
        }

        return true;
    }

    private EnlistProduct buildEnlistItem(Product product) {

        EnlistProduct enlistProduct = new EnlistProduct();

        enlistProduct.setShop(new Eshop(shopSlug));
        enlistProduct.setQuantity(Integer.valueOf(etStock.getText().toString()));
        enlistProduct.setProduct(new EProduct(product.getSlug()));

        // With call-for-price the hidden MRP and discount count as empty, and an empty MRP (allowed
        // only then) is sent as 0.
        String mrpText = ckCallForPrice.isChecked() ? "" : etMrp.getText().toString();
        // Example: MRP 500 with discount ticked and 50 entered gives an MRP of 500 and a price of
        // 450. With discount unticked, the price is 500 whatever the discount field holds. With
        // call-for-price ticked, both values come out as 0.
        double mrp = Double.valueOf(mrpText.isEmpty() ? "0" : mrpText);

        String discountText = ckCallForPrice.isChecked() ? "" : etDiscountedPrice.getText().toString();
        double discount = Double.valueOf(discountText.isEmpty() ? "0" : discountText);

        enlistProduct.setMaximumRetailPrice(mrp);
        enlistProduct.setPrice(ckDiscount.isChecked() ? mrp - discount : mrp);

        enlistProduct.setProductItems(buildProductItems(product.getVaryingOptions(),
                enlistProduct.getQuantity()));

        return enlistProduct;
    }

    private List<EPItem> buildProductItems(List<VaryingOption> varyingOptions, int quantity) {

        // Without varying options, the product is enlisted with no product items. Only whether the
        // options list exists is checked; its contents are not read.
        if (varyingOptions == null)
            return new ArrayList<>();

        List<EPItem> epItemList = new ArrayList<>();

        Map<String, EAttr> variationMap = new HashMap<>();

        // Every entry of attrMap becomes one attribute under the same key, so the enlisted item
        // carries the variation passed to the constructor.
        for (Map.Entry<String, String> entry : attrMap.entrySet()) {
            variationMap.put(entry.getKey(), new EAttr(entry.getValue()));
        }

        // A single product item is sent, holding the whole stock quantity for that one combination
        // of attributes.
        EPItem epItem = new EPItem();
        EProductItem productItem = new EProductItem();
        productItem.setVaryingOptions(variationMap);
        productItem.setQuantity(quantity);
        epItem.setProductItem(productItem);

        epItemList.add(epItem);

        return epItemList;
    }

    private void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        contentLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Index i is the spinner position, and it is valid in shopSlugList because the spinner's
        // adapter and both lists come from the same buildShopList pass.
        shopSlug = shopSlugList.get(i);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
