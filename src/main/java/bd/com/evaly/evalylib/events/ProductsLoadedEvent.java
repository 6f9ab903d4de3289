package bd.com.evaly.evalylib.events;

import bd.com.evaly.evalylib.models.products.ProductPage;

/**
 * Posted when a page of products is loaded; a null page means the load failed. filter is true
 * for the results of a filter request, which replace the listed products instead of being
 * appended to them. categorySlug, brandSlug and page name what they were asked for, so subscribers
 * can drop products meant for another category, brand or page.
 */
public class ProductsLoadedEvent {

    private ProductPage productPage;
    private boolean filter;
    private String categorySlug;
    private String brandSlug;
    private int page;
    private boolean success;

    public ProductsLoadedEvent(ProductPage productPage, boolean filter, String categorySlug, String brandSlug, int page) {
        this.productPage = productPage;
        this.filter = filter;
        this.categorySlug = categorySlug;
        this.brandSlug = brandSlug;
        // page is the page number that was asked for. Subscribers compare it with the one they
        // expect.
        this.page = page;
        // Success depends only on productPage. The slugs and page are stored as given, so a failed
        // load still tells what it was for.
        this.success = productPage != null;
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

    public String getBrandSlug() {
        return brandSlug;
    }

    public int getPage() {
        return page;
    }

    public boolean isSuccess() {
        return success;
    }

}
