package bd.com.evaly.evalylib.events;

/**
 * Carries the encoded overview polyline of a direction result; a null code means none came back.
 */
public class PolylineLoadedEvent {

    private String code;
    private boolean success;

    public PolylineLoadedEvent(String code) {
        this.code = code;
        // An empty string still counts as success. Only null marks a missing polyline.
        this.success = code != null;
    }

    public String getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }

}
