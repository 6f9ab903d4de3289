package bd.com.evaly.evalylib.events;

import bd.com.evaly.evalylib.models.products.ProductPage;

/**
 * Posted when a filtered page of products is loaded; a null page means the load failed.
 */
public class ProductsFilteredEvent {

    private ProductPage productPage;
    private boolean success;

    public ProductsFilteredEvent(ProductPage productPage) {
        this.productPage = productPage;
        // A filter that matches nothing still gives a page, so it reports success, not failure.
        this.success = productPage != null;
    }

    public ProductPage getProductPage() {
        return productPage;
    }

    public boolean isSuccess() {
        return success;
    }

}
