package bd.com.evaly.evalylib.events;

import bd.com.evaly.evalylib.models.orders.OrderPage;

/**
 * Posted when a page of orders is loaded; a null page means the load failed.
 */
public class OrderPageLoadedEvent {

    private OrderPage orderPage;
    private boolean success;

    public OrderPageLoadedEvent(OrderPage orderPage) {
        this.orderPage = orderPage;
        // Success is fixed here from the page and cannot change later, as there are no setters.
        this.success = orderPage != null;
    }

    public OrderPage getOrderPage() {
        return orderPage;
    }

    public boolean isSuccess() {
        return success;
    }

}
