package bd.com.evaly.evalylib.events;

import bd.com.evaly.evalylib.models.express.BecomeTravellerResponse;

/**
 * Posted when a become-traveller request is answered; a null response means it failed.
 */
public class BecomeTravellerEvent {

    private BecomeTravellerResponse becomeTravellerResponse;
    private boolean success;

    public BecomeTravellerEvent(BecomeTravellerResponse becomeTravellerResponse) {
        this.becomeTravellerResponse = becomeTravellerResponse;
        this.success = becomeTravellerResponse != null;
    }

    public BecomeTravellerResponse getBecomeTravellerResponse() {
        return becomeTravellerResponse;
    }

    public boolean isSuccess() {
        return success;
    }

}
