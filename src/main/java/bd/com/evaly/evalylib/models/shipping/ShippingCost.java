/*
 * Shipping cost figures parsed from JSON, one for the right-market part and one total.
 */
package bd.com.evaly.evalylib.models.shipping;

import com.google.gson.annotations.SerializedName;

public class ShippingCost {

    /**
     * The JSON key contains a hyphen, so it needs this mapping; absent keys leave 0.0.
     */
    @SerializedName("right-market")
    private double rightMarket;

    @SerializedName("total")
    private double total;

    public double getRightMarket() {
        return rightMarket;
    }

    public void setRightMarket(double rightMarket) {
        this.rightMarket = rightMarket;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }
}
