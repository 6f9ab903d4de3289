package bd.com.evaly.evalylib.models.shops;

import bd.com.evaly.evalylib.models.Page;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of shop items; next is null on the last page.
 */
public class ShopItemPage extends Page {

    /**
     * Null, not an empty list, when the response carries no "results" key.
     */
    @SerializedName("results")
    private List<ShopItem> shopItems = null;

    public List<ShopItem> getShopItems() {
        return shopItems;
    }
}
