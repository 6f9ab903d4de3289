package bd.com.evaly.evalylib.models.express;

import bd.com.evaly.evalylib.models.Page;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of travel plans; next is null on the last page.
 */
public class TravelReqPage extends Page {

    /**
     * This stays null when the response has no results key, so check it before iterating.
     */
    @SerializedName("results")
    @Expose
    private List<TravelReq> results = null;

    public List<TravelReq> getResults() {
        return results;
    }
}
