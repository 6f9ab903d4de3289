/*
 * A category above another in the tree, read by Gson from the keys name and slug; either stays
 * null when its key is absent.
 */
package bd.com.evaly.evalylib.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A category above another one in the tree.
 */
public class Ancestor implements Serializable {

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
