/*
 * Event holding one flag, set once at construction, that says whether a traveller request was
 * sent.
 */
package bd.com.evaly.evalylib.events;

public class TravellerRequestSentEvent {

    private boolean sent;

    public TravellerRequestSentEvent(boolean sent) {
        this.sent = sent;
    }

    public boolean isSent() {
        return sent;
    }

}
