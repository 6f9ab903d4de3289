package bd.com.evaly.evalylib.events;

import bd.com.evaly.evalylib.models.products.Product;

/**
 * Posted when the details of a product are loaded; a null product means the load failed.
 */
public class ProductDetailsLoadedEvent {

    private Product product;
    private boolean success;

    public ProductDetailsLoadedEvent(Product product) {
        this.product = product;
        // Success is derived only from the product being non-null, never passed in by the caller.
        this.success = product != null;
    }

    public Product getProduct() {
        return product;
    }

    public boolean isSuccess() {
        return success;
    }

}
