/*
 * Builds the JSON body for creating a shop from plain values. The constructor is the only way to
 * fill it: it boxes the coordinates and wraps the image id in a ShopLogo that holds a ShopImg.
 */
package bd.com.evaly.evalylib.models.shops.create;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a new shop: its details, where it is, and the uploaded logo as
 * {"logo": {"image": {"id": ...}}}.
 */
public class ShopEntity {

    @SerializedName("name")
    private String name;

    @SerializedName("phone")
    private String phone;

    @SerializedName("address")
    private String address;

    @SerializedName("latitude")
    private Double latitude;

    @SerializedName("longitude")
    private Double longitude;

    @SerializedName("logo")
    private ShopLogo logo;

    /**
     * Primitive parameters mean latitude, longitude and the image id are never null here; for
     * example, imageId 5 is written as "logo": {"image": {"id": 5}}.
     */
    public ShopEntity(String name, String phone, String address, double latitude, double longitude, int imageId) {
        this.name = name;
        this.phone = phone;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        logo = new ShopLogo();
        logo.setImage(new ShopImg(imageId));
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public ShopLogo getLogo() {
        return logo;
    }
}
