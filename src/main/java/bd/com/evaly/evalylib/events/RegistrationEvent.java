package bd.com.evaly.evalylib.events;

/**
 * Carries only whether the registration went through.
 */
public class RegistrationEvent {

    private boolean success;

    public RegistrationEvent(boolean success) {
        // The caller decides success. No reason for a failure is carried.
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

}
