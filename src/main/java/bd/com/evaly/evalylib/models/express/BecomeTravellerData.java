/*
 * Request body that setters fill before Gson writes each field under its snake_case key.
 */
package bd.com.evaly.evalylib.models.express;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What a user sends to become a traveller: who they are and the id of their uploaded national ID
 * image.
 */
public class BecomeTravellerData {

    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * A boxed Integer, so an unset id stays null, and under Gson's default null handling its key
     * is left out of the body.
     */
    @SerializedName("nid")
    @Expose
    private Integer nid;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The only way to set nid; with no getter, the value is read only when the body is written.
     */
    public void setNid(Integer nid) {
        this.nid = nid;
    }
}
