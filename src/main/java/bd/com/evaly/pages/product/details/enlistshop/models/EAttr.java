package bd.com.evaly.pages.product.details.enlistshop.models;

import com.google.gson.annotations.SerializedName;

/**
 * A chosen variation of one attribute, known by the variation's slug.
 */
public class EAttr {

    /**
     * Carries only the slug; the variation's value is not sent when enlisting.
     */
    @SerializedName("slug")
    private String slug;

    public EAttr() {
    }

    public EAttr(String slug) {
        this.slug = slug;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }
}
