package bd.com.evaly.evalylib.events;

/**
 * Carries only whether the password reset went through.
 */
public class PasswordResetEvent {

    private boolean success;

    public PasswordResetEvent(boolean success) {
        // The caller decides success. Nothing here tells why a reset failed.
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

}
