package bd.com.evaly.evalylib.events;

import bd.com.evaly.evalylib.models.shipping.ShippingCost;

/**
 * Posted when the shipping cost of the cart is loaded; a null cost means the call failed.
 */
public class ShippingCostLoadedEvent {

    private ShippingCost shippingCost;
    private boolean success;

    public ShippingCostLoadedEvent(ShippingCost shippingCost) {
        this.shippingCost = shippingCost;
        // Only null counts as failure. A cost object with zero or missing amounts still reports
        // success.
        this.success = shippingCost != null;
    }

    public ShippingCost getShippingCost() {
        return shippingCost;
    }

    public boolean isSuccess() {
        return success;
    }

}
