package bd.com.evaly.evalylib.models.shops;

import bd.com.evaly.evalylib.models.products.Product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A product item as one shop sells it; the price is text and may be empty when the buyer must
 * call for it.
 */
public class ShopItem implements Serializable {

    /**
     * Only carried: a cart or order sent back to the server names the item by it.
     */
    @SerializedName("id")
    private Integer id;

    /**
     * Not parsed here, so any caller that turns it into a number has to handle the empty case.
     */
    @SerializedName("price")
    private String price;

    @SerializedName("shop")
    private Shop shop;

    /**
     * The product is reached only through getProductItem().getProduct(), and either step can
     * return null when the JSON omits it.
     */
    @SerializedName("product_item")
    private ProductItem productItem;

    public String getPrice() {
        return price;
    }

    public Shop getShop() {
        return shop;
    }

    public ProductItem getProductItem() {
        return productItem;
    }

    /**
     * The product item a shop sells, holding its product.
     */
    public static class ProductItem implements Serializable {

        @SerializedName("product")
        private Product product;

        public Product getProduct() {
            return product;
        }
    }
}
