package bd.com.evaly.evalylib.events;

/**
 * Carries only whether the shop was enlisted for the product.
 */
public class ShopEnlistedEvent {

    private boolean success;

    public ShopEnlistedEvent(boolean success) {
        // The caller decides success. No product or shop is named here.
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

}
