package bd.com.evaly.evalylib.models.categories;

import com.google.gson.annotations.SerializedName;

/**
 * The category a category links to, known by name and slug.
 */
public class SymlinkedCategory {

    /**
     * Only name and slug are read. Gson ignores any other keys in the JSON.
     */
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
