/*
 * Holds a product attribute's name, slug and filterable flag. Gson fills it from JSON keys of the
 * same names, or the map constructor builds it from string-keyed data.
 */
package bd.com.evaly.evalylib.models.products;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class Attribute implements Serializable {

    @SerializedName("name")
    private String name;
    @SerializedName("slug")
    private String slug;
    @SerializedName("filterable")
    private boolean filterable;

    public Attribute() {
    }

    public Attribute(String name, String slug) {
        this.name = name;
        this.slug = slug;
    }

    /**
     * Missing map keys leave name and slug null; Boolean.valueOf gives true only for "true" in any
     * letter case, so a missing, null or other value yields false.
     */
    public Attribute(Map<String, String> map) {
        name = map.get("name");
        slug = map.get("slug");
        filterable = Boolean.valueOf(map.get("filterable"));
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public boolean isFilterable() { return filterable; }

    public void setFilterable(boolean filterable) { this.filterable = filterable; }

}
