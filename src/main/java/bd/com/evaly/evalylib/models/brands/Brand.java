/*
 * Serializable brand record that Gson fills from the JSON keys named in each annotation. It has
 * getters only, so values come from JSON or, for slug, from the one-argument constructor.
 */
package bd.com.evaly.evalylib.models.brands;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Brand implements Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("slug")
    private String slug;

    @SerializedName("thumbnail")
    private String thumbnail;

    @SerializedName("products_count")
    private Integer productsCount;

    public Brand() {

    }

    /**
     * Builds a brand known only by its slug, leaving name, thumbnail and product count null.
     */
    public Brand(String slug) {
        this.slug = slug;
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public Integer getProductsCount() {
        return productsCount;
    }
}
