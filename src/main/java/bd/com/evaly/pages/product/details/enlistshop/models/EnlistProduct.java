/*
 * Describes one shop's listing of a product as Gson maps it from JSON: the shop, the product, the
 * quantity, the selling price, the maximum retail price, the per-item entries and the shop's
 * commission. It has only plain getters and setters, so no value is checked, converted or derived
 * here. The boxed Integer and Double fields come back as null, not zero, when their keys are
 * absent, so callers must check them before unboxing.
 */
package bd.com.evaly.pages.product.details.enlistshop.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EnlistProduct {

    @SerializedName("shop")
    private Eshop shop;
    @SerializedName("quantity")
    private Integer quantity;
    @SerializedName("product")
    private EProduct product;
    @SerializedName("price")
    private Double price;
    @SerializedName("maximum_retail_price")
    private Double maximumRetailPrice;
    /**
     * The null initializer means a response without "product_items" leaves getProductItems
     * returning null rather than an empty list, so code that loops over it needs a null check
     * first.
     */
    @SerializedName("product_items")
    private List<EPItem> productItems = null;
    @SerializedName("shop_product_commission")
    private ShopProductCommission shopProductCommission;

    public Eshop getShop() {
        return shop;
    }

    public void setShop(Eshop shop) {
        this.shop = shop;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public EProduct getProduct() {
        return product;
    }

    public void setProduct(EProduct product) {
        this.product = product;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getMaximumRetailPrice() {
        return maximumRetailPrice;
    }

    public void setMaximumRetailPrice(Double maximumRetailPrice) {
        this.maximumRetailPrice = maximumRetailPrice;
    }

    public List<EPItem> getProductItems() {
        return productItems;
    }

    public void setProductItems(List<EPItem> productItems) {
        this.productItems = productItems;
    }

    public ShopProductCommission getShopProductCommission() {
        return shopProductCommission;
    }

    public void setShopProductCommission(ShopProductCommission shopProductCommission) {
        this.shopProductCommission = shopProductCommission;
    }
}
