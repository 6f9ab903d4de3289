package bd.com.evaly.evalylib.events;

/**
 * Carries only whether the shop was created.
 */
public class ShopCreatedEvent {

    private boolean success;

    public ShopCreatedEvent(boolean success) {
        // The caller decides success. No shop details are carried either way.
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

}
