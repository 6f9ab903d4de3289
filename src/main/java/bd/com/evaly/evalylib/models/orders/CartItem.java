/*
 * One cart line, pairing a ShopItem with a quantity. Its prices are derived from the shop item's
 * price string.
 */
package bd.com.evaly.evalylib.models.orders;

import bd.com.evaly.evalylib.models.shops.ShopItem;

import com.google.gson.annotations.SerializedName;

public class CartItem {

    @SerializedName("quantity")
    private int quantity;

    @SerializedName("shop_product_item")
    private ShopItem shopProductItem;

    public CartItem() {

    }

    public double getPrice() {
        final String price = shopProductItem.getPrice();
        // An empty price string counts as 0, so the line totals 0; any other text goes to
        // Double.valueOf.
        if (price.isEmpty()) {
            return 0;
        } else {
            return Double.valueOf(price);
        }
    }

    /**
     * Unit price times quantity; for example, price "120.50" with quantity 2 gives 241.0.
     */
    public double getTotalPrice() {
        return getPrice() * quantity;
    }

    public CartItem(ShopItem shopProductItem, int quantity) {
        this.shopProductItem = shopProductItem;
        this.quantity = quantity;
    }

    public ShopItem getShopProductItem() {
        return shopProductItem;
    }

    public void setShopProductItem(ShopItem shopProductItem) {
        this.shopProductItem = shopProductItem;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
