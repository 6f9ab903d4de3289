package bd.com.evaly.evalylib.events;

import bd.com.evaly.evalylib.models.products.ProductItemPage;

/**
 * Posted when a page of product items is loaded; a null page means the load failed.
 */
public class ProductItemPageLoadedEvent {

    private ProductItemPage productItemPage;
    private boolean success;

    public ProductItemPageLoadedEvent(ProductItemPage productItemPage) {
        this.productItemPage = productItemPage;
        // Success tracks only the page object. A page with an empty item list still reports
        // success.
        this.success = productItemPage != null;
    }

    public ProductItemPage getProductItemPage() {
        return productItemPage;
    }

    public boolean isSuccess() {
        return success;
    }

}
