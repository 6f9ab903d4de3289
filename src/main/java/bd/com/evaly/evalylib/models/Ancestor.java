package bd.com.evaly.evalylib.models;

import com.google.gson.annotations.SerializedName;

/**
 * A category above another one in the tree.
 */
public class Ancestor {

    @SerializedName("name")
    private String name;

    @SerializedName("slug")
    private String slug;

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }
}
