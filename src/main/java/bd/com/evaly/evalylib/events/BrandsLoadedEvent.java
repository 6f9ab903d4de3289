package bd.com.evaly.evalylib.events;

import bd.com.evaly.evalylib.models.brands.BrandPage;

/**
 * Posted when a page of brands is loaded; a null page means the load failed.
 */
public class BrandsLoadedEvent {

    private BrandPage brandPage;
    private boolean success;

    public BrandsLoadedEvent(BrandPage brandPage) {
        this.brandPage = brandPage;
        this.success = brandPage != null;
    }

    public BrandPage getBrandPage() {
        return brandPage;
    }

    public boolean isSuccess() {
        return success;
    }

}
