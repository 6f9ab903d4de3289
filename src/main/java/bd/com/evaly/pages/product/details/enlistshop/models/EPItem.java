/*
 * Wraps one product item that Gson reads from the JSON key "product_item", so a list element
 * shaped {"product_item": {...}} becomes an EPItem holding an EProductItem.
 */
package bd.com.evaly.pages.product.details.enlistshop.models;

import com.google.gson.annotations.SerializedName;

public class EPItem {

    @SerializedName("product_item")
    private EProductItem productItem;

    public EPItem() {
    }

    public EPItem(EProductItem productItem) {
        this.productItem = productItem;
    }

    public EProductItem getProductItem() {
        return productItem;
    }

    public void setProductItem(EProductItem productItem) {
        this.productItem = productItem;
    }
}
