package bd.com.evaly.evalylib.models.orders;

import bd.com.evaly.evalylib.models.Page;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the user's orders; next is null on the last page.
 */
public class OrderPage extends Page {

    /**
     * Stays null, not an empty list, when the response has no "results" key.
     */
    @SerializedName("results")
    private List<Order> orders = null;

    public List<Order> getOrders() {
        return orders;
    }
}
