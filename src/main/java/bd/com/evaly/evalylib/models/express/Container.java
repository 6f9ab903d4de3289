/*
 * Gson-mapped container record linking a source booth and a destination booth with a pickup time
 * and a status string. Each field carries @Expose as well as @SerializedName, so it stays in the
 * mapping when Gson is set to handle only exposed fields.
 */
package bd.com.evaly.evalylib.models.express;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Container {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("from_booth")
    @Expose
    private Booth fromBooth;
    @SerializedName("to_booth")
    @Expose
    private Booth toBooth;
    /**
     * A Date, so the JSON text must match the date format the Gson instance in use is configured
     * for.
     */
    @SerializedName("pickup_time")
    @Expose
    private Date pickupTime;
    @SerializedName("status")
    @Expose
    private String status;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Booth getFromBooth() {
        return fromBooth;
    }

    public void setFromBooth(Booth fromBooth) {
        this.fromBooth = fromBooth;
    }

    public Booth getToBooth() {
        return toBooth;
    }

    public void setToBooth(Booth toBooth) {
        this.toBooth = toBooth;
    }

    public Date getPickupTime() {
        return pickupTime;
    }

    public void setPickupTime(Date pickupTime) {
        this.pickupTime = pickupTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
