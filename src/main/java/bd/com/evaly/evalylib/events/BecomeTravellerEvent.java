package bd.com.evaly.evalylib.events;

import bd.com.evaly.evalylib.models.express.BecomeTravellerResponse;

/**
 * Posted when a become-traveller request is answered; a null response means it failed.
 */
public class BecomeTravellerEvent {

    private boolean success;

    /**
     * Only whether a response arrived is kept; the response itself is dropped.
     */
    public BecomeTravellerEvent(BecomeTravellerResponse becomeTravellerResponse) {
        this.success = becomeTravellerResponse != null;
    }

    public boolean isSuccess() {
        return success;
    }

}
