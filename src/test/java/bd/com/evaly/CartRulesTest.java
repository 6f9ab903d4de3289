/*
 * Checks the order-side rules under Robolectric. The Cart singleton merges lines by product slug,
 * counts units, removes lines by item or by index, and comes back from its saved state once its
 * static instance is cleared. Cart and order lines compute amounts from price and quantity. Order
 * decides whether it is payable, whether it is cash on delivery, and which status colour it gets.
 * Two row adapters and the invoice fragment must show no left-over text. Shop items are built
 * through BuyingTest.shopItem, and setStatic stands in for a fresh process in the cart test.
 */
package bd.com.evaly;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import bd.com.evaly.evalylib.R;
import bd.com.evaly.evalylib.commons.Commons;
import bd.com.evaly.evalylib.models.orders.Cart;
import bd.com.evaly.evalylib.models.orders.CartItem;
import bd.com.evaly.evalylib.models.orders.Order;
import bd.com.evaly.evalylib.models.orders.Order.StatusColor;
import bd.com.evaly.evalylib.models.orders.OrderItem;
import bd.com.evaly.evalylib.models.orders.OrderPage;
import bd.com.evaly.evalylib.models.user.Address;
import bd.com.evaly.pages.orders.adapters.OrdersPageAdapter;
import bd.com.evaly.pages.orders.invoice.InvoiceFragment_;
import bd.com.evaly.pages.orders.invoice.adapters.InvoiceAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Collections;

import static bd.com.evaly.BuyingTest.shopItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Rules the buying jobs rest on: the cart, line amounts, order status and the invoice's saved order. */
public class CartRulesTest extends AppTestBase {

    /**
     * The one application context every Cart call in a test uses, so the instance dropped by
     * setStatic and the one read back work against the same context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cartMergesBySlugCountsUnitsRemovesAndIsRestoredFromPreferences() throws Exception {
        // The assertions below expect an empty cart: no lines, no units and a total of 0.0, with
        // nothing left over from an earlier test.
        Cart cart = Cart.getInstance(context);
        assertTrue(cart.isEmpty());
        assertEquals(0, cart.getCount());
        assertEquals(0.0, cart.getTotalPrice(), 0.001);

        cart.addItem(context, new CartItem(shopItem(101, "21500.00", "gadget-corner", "nova-x", "Nova X"), 2));
        cart.addItem(context, new CartItem(shopItem(120, "1200.00", "style-hub", "kite-cotton-shirt", "Shirt"), 1));
        // The same product again adds one, whatever the new line's own quantity.
        cart.addItem(context, new CartItem(shopItem(114, "22500.00", "tech-bazaar", "nova-x", "Nova X"), 5));
        // Nova X from two shops merges on slug nova-x, so its quantity is 2 + 1 = 3 beside the
        // shirt's 1, giving 4 units. The total keeps the first offer's price: 3 × 21500 + 1200 =
        // 65700, not 22500 for the second.
        assertEquals(2, cart.getCartItems().size());
        assertEquals(3, cart.getCartItems().get(0).getQuantity());
        assertEquals(4, cart.getCount());
        assertEquals(3 * 21500 + 1200, cart.getTotalPrice(), 0.001);

        cart.setCustomerAddress(new Address("House 12, Road 5, Dhaka"));
        // Removal matches a newly built CartItem for the shirt rather than the stored object,
        // leaving only Nova X with 3 units.
        cart.removeItem(context, new CartItem(shopItem(120, "1200.00", "style-hub", "kite-cotton-shirt", "Shirt"), 1));
        assertEquals(1, cart.getCartItems().size());
        assertEquals(3, cart.getCount());
        // Index 5 is past the only line, and the call leaves the count at 3 instead of throwing.
        cart.removeItem(context, 5);
        assertEquals(3, cart.getCount());

        // A new process reads the saved cart back, address included.
        setStatic(Cart.class, "cart", null);
        // The rebuilt cart must bring back quantity, unit price, slug and address, and later
        // getInstance calls must return this same object.
        Cart restored = Cart.getInstance(context);
        assertEquals(3, restored.getCount());
        assertEquals(3 * 21500, restored.getTotalPrice(), 0.001);
        assertEquals("nova-x", restored.getCartItems().get(0).getShopProductItem().getProductItem().getProduct().getSlug());
        assertEquals("House 12, Road 5, Dhaka", restored.getCustomerAddress().getAddress());
        assertSame(restored, Cart.getInstance(context));

        // Emptying by index, and clear after an add, must also reach the saved state: after one
        // more reset the reloaded total is 0.0, so later tests start empty.
        restored.removeItem(context, 0);
        assertTrue(restored.isEmpty());
        restored.addItem(context, new CartItem(shopItem(120, "1200.00", "style-hub", "kite-cotton-shirt", "Shirt"), 1));
        restored.clear(context);
        setStatic(Cart.class, "cart", null);
        assertEquals(0.0, Cart.getInstance(context).getTotalPrice(), 0.001);
    }

    @Test
    public void lineAmountsOfCartAndOrderItems() throws Exception {
        // 250.5 × 2 = 501.0; an empty price string yields 0.0 for any quantity instead of a parse
        // failure.
        assertEquals(501.0, new CartItem(shopItem(1, "250.5", "s", "p", "P"), 2).getTotalPrice(), 0.001);
        // An empty price (call for price) counts as nothing.
        assertEquals(0.0, new CartItem(shopItem(1, "", "s", "p", "P"), 3).getTotalPrice(), 0.001);

        OrderItem item = new OrderItem();
        // A bare OrderItem with no product or quantity gives 0.0 rather than throwing; once given
        // price 100.00 and quantity 3 it gives 300.0.
        assertEquals(0.0, item.getAmount(), 0.001);
        item.setShopProductItem(shopItem(1, "100.00", "s", "p", "P"));
        item.setQuantity(3);
        assertEquals(300.0, item.getAmount(), 0.001);

        // An order with its items and address goes through Java serialization, as in a bundle.
        Order order = order("pending", "unpaid");
        order.setItems(Collections.singletonList(item));
        order.setUserAddress(new Address("House 12, Road 5, Dhaka"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(order);
        // Reading the bytes back requires Order, its items, their product data and Address all to
        // be serializable, and the copy still computes 300.0.
        Order copy = (Order) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(300.0, copy.getItems().get(0).getAmount(), 0.001);
        assertEquals("House 12, Road 5, Dhaka", copy.getUserAddress().getAddress());
    }

    @Test
    public void orderStatusDecidesPayAndCashOnDeliveryAndItsColour() {
        // Status checks ignore case, so Pending/UNPAID is payable. An unpaid order counts as cash
        // on delivery only once delivered, and is then not payable. Paid orders are neither, and
        // null fields give false rather than an exception.
        assertTrue(order("Pending", "UNPAID").isPayable());
        assertFalse(order("pending", "unpaid").isCod());
        assertFalse(order("pending", "paid").isPayable());
        assertTrue(order("delivered", "unpaid").isCod());
        assertFalse(order("delivered", "unpaid").isPayable());
        assertFalse(order("delivered", "paid").isCod());
        assertFalse(order(null, null).isPayable());

        // getStatus trims and ignores case, maps an unknown status such as shipped to PENDING, and
        // returns null for null input. The lower-case cancel constant still matches and carries
        // R.color.red.
        assertEquals(StatusColor.PENDING, StatusColor.getStatus("pending"));
        assertEquals(StatusColor.DELIVERED, StatusColor.getStatus(" DELIVERED "));
        assertEquals(StatusColor.cancel, StatusColor.getStatus("cancel"));
        assertEquals(R.color.red, StatusColor.cancel.getStatusColor());
        assertEquals(StatusColor.PENDING, StatusColor.getStatus("shipped"));
        assertNull(StatusColor.getStatus(null));
    }

    @Test
    public void aRecycledOrderOrInvoiceRowShowsNothingOfTheOneBoundBefore() {
        // Each row below comes from rebound, and the checks expect nothing carried over from the
        // row bound before it.
        MainActivity_ activity = startMain();
        OrderPage page = Commons.buildGson().fromJson("{\"count\":2,\"results\":[{\"invoice_no\":\"INV-1\",\"status\":\"pending\","
                + "\"payment_status\":\"unpaid\"},{\"invoice_no\":\"INV-2\",\"payment_status\":\"unpaid\"}]}", OrderPage.class);
        // INV-2 has no status, so it is not payable. Its button must show the payment status text
        // and must not stay clickable from the pending INV-1.
        TextView pay = rebound(new OrdersPageAdapter(activity, page)).itemView.findViewById(bd.com.evaly.R.id.btnPay);
        assertEquals("unpaid", pay.getText().toString());
        assertFalse(pay.isClickable());

        Order order = new Order();
        order.setItems(Arrays.asList(new OrderItem(), new OrderItem()));
        order.getItems().get(0).setShopProductItem(shopItem(1, "21500.00", "gadget-corner", "nova-x", "Nova X"));
        order.getItems().get(0).setQuantity(1);
        order.getItems().get(1).setItemName("Gift wrap");
        // The gift-wrap item has only a name, so rate and shop name must be empty strings, not the
        // Nova X values.
        View row = rebound(new InvoiceAdapter(activity, order)).itemView;
        for (int id : new int[]{bd.com.evaly.R.id.txtRate, bd.com.evaly.R.id.txtShopName})
            assertEquals("", ((TextView) row.findViewById(id)).getText().toString());
        assertEquals("Gift wrap", ((TextView) row.findViewById(bd.com.evaly.R.id.txtProductName)).getText().toString());
    }

    @Test
    public void invoiceWithoutASavedOrderStaysEmpty() {
        MainActivity_ activity = startMain();
        // No order is given to the builder, so the fragment must leave the list without an adapter
        // and the title blank rather than fail.
        activity.loadFragment(InvoiceFragment_.builder().build(), false);
        // Polls until the fragment's view is in the activity; looking it up earlier can give null.
        waitFor(() -> activity.findViewById(bd.com.evaly.R.id.orderItemsRecyclerView) != null);
        RecyclerView items = activity.findViewById(bd.com.evaly.R.id.orderItemsRecyclerView);
        assertNull(items.getAdapter());
        assertEquals("", ((TextView) activity.findViewById(bd.com.evaly.R.id.txtOrderTitle)).getText().toString());
    }

    /**
     * An order carrying only the two status fields, everything else at its default.
     */
    private static Order order(String status, String paymentStatus) {
        Order order = new Order();
        order.setStatus(status);
        order.setPaymentStatus(paymentStatus);
        return order;
    }
}
