/*
 * Holds a product item's quantity and its varying options, which Gson reads from "varying_options"
 * as a map from each JSON key to an EAttr; either field stays null when its key is missing.
 */
package bd.com.evaly.pages.product.details.enlistshop.models;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class EProductItem {

    @SerializedName("quantity")
    private Integer quantity;
    @SerializedName("varying_options")
    private Map<String, EAttr> varyingOptions;

    public Map<String, EAttr> getVaryingOptions() {
        return varyingOptions;
    }

    public void setVaryingOptions(Map<String, EAttr> varyingOptions) {
        this.varyingOptions = varyingOptions;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }
}
