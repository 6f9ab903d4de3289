package bd.com.evaly.evalylib.events;

import bd.com.evaly.evalylib.models.brands.BrandPage;

/**
 * Posted when a page of brands is loaded; a null page means the load failed. categorySlug names
 * the category they were asked for (null for a search), so subscribers can drop brands meant for
 * another category.
 */
public class BrandsLoadedEvent {

    private BrandPage brandPage;
    private String categorySlug;
    private boolean success;

    /**
     * The slug is kept as given, so matching against it is left to the subscriber. An empty page
     * is still success.
     */
    public BrandsLoadedEvent(BrandPage brandPage, String categorySlug) {
        this.brandPage = brandPage;
        this.categorySlug = categorySlug;
        this.success = brandPage != null;
    }

    public BrandPage getBrandPage() {
        return brandPage;
    }

    public String getCategorySlug() {
        return categorySlug;
    }

    public boolean isSuccess() {
        return success;
    }

}
