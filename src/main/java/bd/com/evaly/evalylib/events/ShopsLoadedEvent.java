package bd.com.evaly.evalylib.events;

import bd.com.evaly.evalylib.models.shops.ShopPage;

/**
 * Posted when a page of shops is loaded; a null page means the load failed. loadMore tells
 * whether the page follows ones already shown.
 */
public class ShopsLoadedEvent {

    private ShopPage shopPage;
    private boolean loadMore;
    private boolean success;

    public ShopsLoadedEvent(ShopPage shopPage, boolean loadMore) {
        this.shopPage = shopPage;
        // loadMore is kept even for a failed load, so subscribers can tell a failed first page
        // from a failed follow-up.
        this.loadMore = loadMore;
        this.success = shopPage != null;
    }

    public ShopPage getShopPage() {
        return shopPage;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public boolean isSuccess() {
        return success;
    }

}
