package bd.com.evaly.evalylib.events;

/**
 * Carries whether a token refresh went through and whether the refresh should be treated as a
 * login attempt.
 */
public class RefreshTokenEvent {

    private boolean success;
    private boolean attemptLogin;

    public RefreshTokenEvent(boolean success, boolean attemptLogin) {
        this.success = success;
        // Only success reaches LoginEvent, so a failed refresh that asks to log in becomes a
        // failed login.
        this.attemptLogin = attemptLogin;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isAttemptLogin() {
        return attemptLogin;
    }

}
