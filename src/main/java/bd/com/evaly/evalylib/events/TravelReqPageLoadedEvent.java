package bd.com.evaly.evalylib.events;

import bd.com.evaly.evalylib.models.express.TravelReqPage;

/**
 * Posted when a page of travel requests is loaded; a null page means the load failed.
 */
public class TravelReqPageLoadedEvent {

    private TravelReqPage travelReqPage;
    private boolean success;

    public TravelReqPageLoadedEvent(TravelReqPage travelReqPage) {
        this.travelReqPage = travelReqPage;
        // Success tracks only the page object. A page with no travel plans still reports success.
        this.success = travelReqPage != null;
    }

    public TravelReqPage getTravelReqPage() {
        return travelReqPage;
    }

    public boolean isSuccess() {
        return success;
    }

}
