/*
 * Carries the result of posting a travel request. The success flag is worked out at construction
 * and is true exactly when a non-null request was passed in.
 */
package bd.com.evaly.evalylib.events;

import bd.com.evaly.evalylib.models.express.TravelReq;

public class TravelReqPostedEvent {

    private TravelReq travelReq;
    private boolean success;

    public TravelReqPostedEvent(TravelReq travelReq) {
        this.travelReq = travelReq;
        this.success = travelReq != null;
    }

    public TravelReq getTravelReq() {
        return travelReq;
    }

    public boolean isSuccess() {
        return success;
    }

}
