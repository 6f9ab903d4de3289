package bd.com.evaly.evalylib.models.shops;

import bd.com.evaly.evalylib.models.Page;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of shops; next is null on the last page.
 */
public class ShopPage extends Page {

    /**
     * Null, not an empty list, when the response has no "results" key.
     */
    @SerializedName("results")
    private List<Shop> shops = null;

    public List<Shop> getShops() {
        return shops;
    }
}
