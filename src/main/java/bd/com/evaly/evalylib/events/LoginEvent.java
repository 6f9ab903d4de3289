package bd.com.evaly.evalylib.events;

import bd.com.evaly.evalylib.models.UserAuth;

/**
 * Posted when a login finishes. Built from the stored auth (a null auth means the login failed)
 * or from a token refresh that asked to log in, which passes on its own success.
 */
public class LoginEvent {

    private UserAuth auth;
    private boolean success;

    public LoginEvent(UserAuth auth) {
        this.auth = auth;
        this.success = auth != null;
    }

    public LoginEvent(RefreshTokenEvent refreshTokenEvent) {
        // auth stays null on this path, so getAuth returns null even when isSuccess is true.
        this.success = refreshTokenEvent.isSuccess();
    }

    public UserAuth getAuth() {
        return auth;
    }

    public boolean isSuccess() {
        return success;
    }

}
