/*
 * Written by Gson as {"slug": ...}; either built empty and filled through setSlug, or given the
 * slug at once.
 */
package bd.com.evaly.pages.product.details.enlistshop.models;

import com.google.gson.annotations.SerializedName;

/**
 * The product being enlisted, known by its slug.
 */
public class EProduct {

    @SerializedName("slug")
    private String slug;

    public EProduct() {
    }

    public EProduct(String slug) {
        this.slug = slug;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }
}
