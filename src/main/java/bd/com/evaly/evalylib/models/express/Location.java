/*
 * Gson maps each field to its same-named JSON key, and the setters let code build a point before
 * sending it.
 */
package bd.com.evaly.evalylib.models.express;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A place a travel plan starts from or goes to: its address and coordinates in degrees.
 */
public class Location {

    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Boxed Doubles, so a missing coordinate stays null instead of reading as 0; unboxing a null
     * getter result into a double throws.
     */
    @SerializedName("latitude")
    @Expose
    private Double latitude;
    @SerializedName("longitude")
    @Expose
    private Double longitude;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
