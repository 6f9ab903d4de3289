package bd.com.evaly.evalylib.events;

import bd.com.evaly.evalylib.models.shops.ShopItemPage;

/**
 * Posted when a page of shop items is loaded; a null page means the load failed.
 */
public class ShopDetailsLoadedEvent {

    private ShopItemPage shopItemPage;
    private boolean success;

    public ShopDetailsLoadedEvent(ShopItemPage shopItemPage) {
        this.shopItemPage = shopItemPage;
        // Success tracks only the page object, so a shop with no items still reports success.
        this.success = shopItemPage != null;
    }

    public ShopItemPage getShopItemPage() {
        return shopItemPage;
    }

    public boolean isSuccess() {
        return success;
    }

}
