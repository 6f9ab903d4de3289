package bd.com.evaly.evalylib.events;

import bd.com.evaly.evalylib.models.express.TravelReq;

/**
 * Posted when one travel request is loaded; a null request means the load failed.
 */
public class SingleTravelReqLoadedEvent {

    private TravelReq travelReq;
    private boolean success;

    public SingleTravelReqLoadedEvent(TravelReq travelReq) {
        this.travelReq = travelReq;
        // Success is derived only from the request being non-null, never passed in by the caller.
        this.success = travelReq != null;
    }

    public TravelReq getTravelReq() {
        return travelReq;
    }

    public boolean isSuccess() {
        return success;
    }

}
