package bd.com.evaly.evalylib.events;

/**
 * Carries whether the product was created and the slug the server returned for it.
 */
public class ProductCreatedEvent {

    private boolean success;
    private String slug;

    public ProductCreatedEvent(boolean success, String slug) {
        this.success = success;
        // Nothing ties slug to success, so check isSuccess before using the slug.
        this.slug = slug;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getSlug() {
        return slug;
    }

}
