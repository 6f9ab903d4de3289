/*
 * One ordered line with its ShopItem, quantity and item name. Its amount is derived from the
 * item's price string.
 */
package bd.com.evaly.evalylib.models.orders;

import bd.com.evaly.evalylib.models.shops.ShopItem;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderItem implements Serializable {

    @SerializedName("shop_product_item")
    private ShopItem shopProductItem;

    @SerializedName("quantity")
    private Integer quantity;

    @SerializedName("item_name")
    private String itemName;

    /**
     * A null shop item gives 0. Otherwise the price string is parsed and multiplied by quantity,
     * so "99.5" times 2 gives 199.0. Double.parseDouble throws NumberFormatException for an empty
     * or non-numeric price.
     */
    public double getAmount() {
        if (shopProductItem == null) {
            return 0;
        } else {
            return Double.parseDouble(shopProductItem.getPrice()) * quantity;
        }
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public ShopItem getShopProductItem() {
        return shopProductItem;
    }

    public void setShopProductItem(ShopItem shopProductItem) {
        this.shopProductItem = shopProductItem;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

}
