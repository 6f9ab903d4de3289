package bd.com.evaly.evalylib.models.products;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One value a product varies by, such as a size; the slug is what queries and enlisting send.
 */
public class Variation implements Serializable {

    /**
     * Implementing Serializable lets a Variation go into a Bundle or Intent extra; its fields are
     * plain Strings.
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
