package bd.com.evaly.evalylib.models.shops;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of shop items; next is null on the last page.
 */
public class ShopItemPage {

    @SerializedName("count")
    private Integer count;

    @SerializedName("next")
    private String next;

    @SerializedName("previous")
    private String previous;

    @SerializedName("results")
    private List<ShopItem> shopItems = null;

    public Integer getCount() {
        return count;
    }

    public String getNext() {
        return next;
    }

    public String getPrevious() {
        return previous;
    }

    public List<ShopItem> getShopItems() {
        return shopItems;
    }
}
