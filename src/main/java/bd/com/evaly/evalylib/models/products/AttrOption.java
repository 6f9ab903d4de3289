package bd.com.evaly.evalylib.models.products;

import com.google.gson.annotations.SerializedName;

/**
 * One value an attribute can take, e.g. "Red" for colour; filters send the slug as the query key
 * and the value as its value.
 */
public class AttrOption {

    /**
     * Both fields stay null when the JSON omits them.
     */
    @SerializedName("slug")
    private String slug;

    @SerializedName("value")
    private String value;

    public String getSlug() {
        return slug;
    }

    public String getValue() {
        return value;
    }
}
