package bd.com.evaly.evalylib.events;

import bd.com.evaly.evalylib.models.products.ProductPage;

/**
 * Posted when a page of products is loaded; a null page means the load failed. filter is true
 * for the results of a filter request, which replace the listed products instead of being
 * appended to them. categorySlug names the category they were asked for, so subscribers can drop
 * products meant for another category.
 */
public class ProductsLoadedEvent {

    private ProductPage productPage;
    private boolean filter;
    private String categorySlug;
    private boolean success;

    public ProductsLoadedEvent(ProductPage productPage, boolean filter, String categorySlug) {
        this.productPage = productPage;
        this.filter = filter;
        this.categorySlug = categorySlug;
        this.success = productPage != null;
    }

    public ProductsLoadedEvent(ProductPage productPage) {
        this(productPage, false, null);
    }

    public ProductPage getProductPage() {
        return productPage;
    }

    public boolean isFilter() {
        return filter;
    }

    public String getCategorySlug() {
        return categorySlug;
    }

    public boolean isSuccess() {
        return success;
    }

}
