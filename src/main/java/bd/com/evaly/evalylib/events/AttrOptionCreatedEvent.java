package bd.com.evaly.evalylib.events;

/**
 * Carries only whether a new attribute option was created.
 */
public class AttrOptionCreatedEvent {

    private boolean success;

    /**
     * The constructor fixes the result; it cannot change later.
     */
    public AttrOptionCreatedEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

}
