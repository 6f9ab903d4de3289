package bd.com.evaly.evalylib.models.images;

import com.google.gson.annotations.SerializedName;

/**
 * One gallery image, known by the address it loads from.
 */
public class EImage {

    /**
     * url is the only key read, and a missing one gives null.
     */
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
