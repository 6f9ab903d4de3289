package bd.com.evaly.evalylib.models.products;

import com.google.gson.annotations.SerializedName;

/**
 * One value a product varies by, such as a size; the slug is what queries and enlisting send.
 */
public class Variation {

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
