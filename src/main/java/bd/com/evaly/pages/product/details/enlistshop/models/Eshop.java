package bd.com.evaly.pages.product.details.enlistshop.models;

import com.google.gson.annotations.SerializedName;

/**
 * The shop a product is enlisted in, known by its slug.
 */
public class Eshop {

    /**
     * Only the slug is sent. The empty constructor leaves it null for Gson.
     */
    @SerializedName("slug")
    private String slug;

    public Eshop() {
    }

    public Eshop(String slug) {
        this.slug = slug;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }
}
