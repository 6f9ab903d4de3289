package bd.com.evaly.evalylib.models.orders;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the user's orders; next is null on the last page.
 */
public class OrderPage {

    @SerializedName("count")
    private Integer count;

    @SerializedName("next")
    private String next;

    @SerializedName("previous")
    private String previous;

    @SerializedName("results")
    private List<Order> orders = null;

    public Integer getCount() {
        return count;
    }

    public String getNext() {
        return next;
    }

    public String getPrevious() {
        return previous;
    }

    public List<Order> getOrders() {
        return orders;
    }
}
