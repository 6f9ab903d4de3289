/*
 * Gson-mapped travel request. It holds origin and destination Locations, a travel date, the
 * Traveller, a Container, an approval flag, current location text and the transport type. Every
 * field is marked @Expose, so each stays mapped under a Gson set to exposed-only fields.
 * TravelReqPostedEvent wraps one of these to report a post.
 */
package bd.com.evaly.evalylib.models.express;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class TravelReq {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("loc_from")
    @Expose
    private Location locFrom;
    @SerializedName("loc_to")
    @Expose
    private Location locTo;
    /**
     * A Date, so the JSON text must match the date format of the Gson instance doing the parsing.
     */
    @SerializedName("date")
    @Expose
    private Date date;
    @SerializedName("traveller")
    @Expose
    private Traveller traveller;
    @SerializedName("container")
    @Expose
    private Container container;
    /**
     * Boxed, so it can be null as well as true or false. Unboxing a null result of getApproved
     * throws NullPointerException, so callers must check first.
     */
    @SerializedName("approved")
    @Expose
    private Boolean approved;
    /**
     * The JSON key is current_location while the Java name says address; getCurrentAddress returns
     * the current_location value.
     */
    @SerializedName("current_location")
    @Expose
    private String currentAddress;
    @SerializedName("transportation_type")
    @Expose
    private String transportationType;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Location getLocFrom() {
        return locFrom;
    }

    public void setLocFrom(Location locFrom) {
        this.locFrom = locFrom;
    }

    public Location getLocTo() {
        return locTo;
    }

    public void setLocTo(Location locTo) {
        this.locTo = locTo;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Traveller getTraveller() {
        return traveller;
    }

    public void setTraveller(Traveller traveller) {
        this.traveller = traveller;
    }

    public Container getContainer() {
        return container;
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    public Boolean getApproved() {
        return approved;
    }

    public void setApproved(Boolean approved) {
        this.approved = approved;
    }

    public String getCurrentAddress() {
        return currentAddress;
    }

    public void setCurrentAddress(String currentAddress) {
        this.currentAddress = currentAddress;
    }

    public String getTransportationType() {
        return transportationType;
    }

    public void setTransportationType(String transportationType) {
        this.transportationType = transportationType;
    }
}
