package bd.com.evaly.evalylib.events;

/**
 * Posted when the user grants the permissions it was asked for.
 */
public class PermissionGrantedEvent {

    /**
     * Varargs, so it may be called with no arguments at all.
     */
    public PermissionGrantedEvent(String... permissions) {
    }

}
