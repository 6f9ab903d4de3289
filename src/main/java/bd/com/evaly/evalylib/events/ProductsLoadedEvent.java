package bd.com.evaly.evalylib.events;

import bd.com.evaly.evalylib.models.products.ProductPage;

/**
 * Posted when a page of products is loaded; a null page means the load failed. filter is true
 * for the results of a filter request, which replace the listed products instead of being
 * appended to them.
 */
public class ProductsLoadedEvent {

    private ProductPage productPage;
    private boolean filter;
    private boolean success;

    public ProductsLoadedEvent(ProductPage productPage, boolean filter) {
        this.productPage = productPage;
        this.filter = filter;
        this.success = productPage != null;
    }

    public ProductsLoadedEvent(ProductPage productPage) {
        this(productPage, false);
    }

    public ProductPage getProductPage() {
        return productPage;
    }

    public boolean isFilter() {
        return filter;
    }

    public boolean isSuccess() {
        return success;
    }

}
