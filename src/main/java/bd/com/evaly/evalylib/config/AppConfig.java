package bd.com.evaly.evalylib.config;

/**
 * Compile-time constants: code that reads them is fixed at build time, so a change needs a
 * rebuild.
 */
public class AppConfig {

    /**
     * Debug logging and debug toasts are off.
     */
    public static final boolean DEBUG = false;

    /**
     * Registration and login take a password.
     */
    public static final boolean NEED_PASSWORD = true;

    /**
     * There is no phone verification screen, so sign up does not ask for one.
     */
    public static final boolean NEEDS_PHONE_VERIFICATION = false;

}
