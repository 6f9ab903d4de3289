package bd.com.evaly.evalylib.events;

/**
 * Posted when the server answers with an error status; carries the HTTP code and the raw
 * response body as the message.
 */
public class ErrorEvent {

    private int errorCode;
    private String errorMessage;

    /**
     * There is no success flag; posting this event already means the server answered with an
     * error.
     */
    public ErrorEvent(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

}
