package bd.com.evaly.evalylib.models.express;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a traveller request; approved stays null until it is decided.
 */
public class BecomeTravellerResponse {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("approved")
    @Expose
    private Boolean approved;

    public BecomeTravellerResponse() {

    }

    public Integer getId() {
        return id;
    }

    /**
     * Unboxing a null approved throws, so test with Boolean.TRUE.equals instead.
     */
    public Boolean getApproved() {
        return approved;
    }
}
