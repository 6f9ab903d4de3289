/*
 * A map point in degrees that Gson reads and writes under lat and lng; it has no setters, so it
 * never changes once built.
 */
package bd.com.evaly.evalylib.models;

import com.google.gson.annotations.SerializedName;

/**
 * A point on the map, in degrees.
 */
public class LatLng {

    /**
     * A primitive, so a missing key reads as 0 rather than null.
     */
    @SerializedName("lat")
    private double lat;

    @SerializedName("lng")
    private double lng;

    public LatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
