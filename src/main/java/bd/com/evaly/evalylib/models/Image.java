package bd.com.evaly.evalylib.models;

import com.google.gson.annotations.SerializedName;

/**
 * An uploaded image as the server returns it: its id and the address it can be loaded from.
 */
public class Image {

    /**
     * id is boxed, so a response without it gives null, not 0.
     */
    @SerializedName("id")
    private Integer id;

    @SerializedName("image")
    private String image;

    public Integer getId() {
        return id;
    }

    public String getImage() {
        return image;
    }
}
