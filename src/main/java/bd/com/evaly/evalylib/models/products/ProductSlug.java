/*
 * Immutable wrapper around one product slug, fixed at construction.
 */
package bd.com.evaly.evalylib.models.products;

public class ProductSlug {

    private String slug;

    public ProductSlug(String slug) {
        this.slug = slug;
    }

    public String getSlug() {
        return slug;
    }

}
