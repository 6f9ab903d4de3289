/*
 * Tests product details, buying, the cart, checkout, orders with payment and invoice, and shop
 * details through MainActivity_ and its fragments, with data served by the test server. Most
 * checks go through helpers that wait: shown waits for a fragment in the container, row waits for
 * a laid-out list row holding an exact text, and text returns an empty string while a view is
 * missing so it can be polled. The cart singleton is reset before each test by AppTestBase, so
 * badge counts start at zero. One test also creates a product over HTTP with OkHttp, to get a shop
 * item with no price.
 */
package bd.com.evaly;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import bd.com.evaly.evalylib.commons.auth.AuthStore;
import bd.com.evaly.evalylib.models.orders.Cart;
import bd.com.evaly.evalylib.models.orders.CartItem;
import bd.com.evaly.evalylib.models.shops.ShopItem;
import bd.com.evaly.evalylib.services.Repository;
import bd.com.evaly.pages.address.views.AddressView;
import bd.com.evaly.pages.cart.CartFragment_;
import bd.com.evaly.pages.category.CategoryFragment_;
import bd.com.evaly.pages.orders.OrdersFragment_;
import bd.com.evaly.pages.orders.invoice.InvoiceFragment_;
import bd.com.evaly.pages.product.details.ProductDetailsFragment_;
import bd.com.evaly.pages.shop.shopdetails.ShopDetailsFragment_;
import bd.com.evaly.pages.user.LoginActivity_;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of issue 8: product details, buying, cart, checkout, orders with invoice and payment, shop details. */
public class BuyingTest extends AppTestBase {

    /**
     * The application context; the Cart singleton and the Repository calls are given this same
     * context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void productDetailsShowVariationsGalleryAndShopsAndReloadForAVariation() {
        MainActivity_ activity = openProduct("nova-x");
        assertEquals("Nova X", text(activity, R.id.txtTitle));
        assertEquals("Phones > Nova", text(activity, R.id.txtPath));
        ViewGroup variations = activity.findViewById(R.id.variationLayout);
        // Two children, one per attribute group; the values of both groups are expected among the
        // texts under them.
        assertEquals(2, variations.getChildCount());
        assertTrue(texts(variations).containsAll(Arrays.asList("Color", "Red", "Blue", "Storage", "64GB", "128GB")));
        RecyclerView shops = activity.findViewById(R.id.recyclerViewAvailableShops);
        assertTrue(texts(row(shops, "Gadget Corner")).contains("21500.00"));
        View callRow = row(shops, "Tech Bazaar");
        // List equality, so the row must show exactly these three texts in this order: no price
        // text is left over.
        assertEquals(Arrays.asList("Tech Bazaar", "Call for price", "Call for price"), texts(callRow));
        View gallery = activity.findViewById(R.id.scrollGalleryView);
        waitFor(() -> gallery.getVisibility() == View.VISIBLE);
        assertEquals(2, thumbnails(gallery));

        // Call for price dials the shop owner's first number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        callRow.findViewById(R.id.btnBuy).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01800000002", call.getDataString());

        // Its holder, rebound as a recycled one is to a priced row, buys instead of dialling.
        shops.getAdapter().bindViewHolder(shops.getChildViewHolder(callRow),
                shops.getChildAdapterPosition(row(shops, "Gadget Corner")));
        assertEquals("Buy", text(callRow, R.id.btnBuy));
        callRow.findViewById(R.id.btnBuy).performClick();
        assertEquals("1", badge(activity));

        // Blue: the shops selling the blue variation, and the blue images in place of the red.
        clickText(variations, "Blue");
        // A 22500.00 row is also required so the wait does not pass on the red variation's list,
        // which has two shops as well.
        waitFor(() -> gallery.getVisibility() == View.VISIBLE && shops.getAdapter().getItemCount() == 2
                && has(shops, "22500.00"));
        assertTrue(texts(row(shops, "Gadget Corner")).contains("25500.00"));
        assertEquals(2, thumbnails(gallery));
    }

    @Test
    public void buyAddsToTheCartRaisesTheQuantityAndShowsTheCount() {
        MainActivity_ activity = openProduct("nova-x");
        RecyclerView shops = activity.findViewById(R.id.recyclerViewAvailableShops);
        View buy = row(shops, "Gadget Corner").findViewById(R.id.btnBuy);
        buy.performClick();
        assertEquals("1", badge(activity));
        assertTrue(toast().endsWith("Nova X added to cart!"));
        // A second Buy on the same shop item raises the quantity rather than adding a second cart
        // line: one item with quantity 2, and the badge counts quantities.
        buy.performClick();
        assertEquals("2", badge(activity));
        List<CartItem> items = Cart.getInstance(context).getCartItems();
        assertEquals(1, items.size());
        assertEquals(2, items.get(0).getQuantity());
    }

    @Test
    public void cartShowsRowsAndTotalWithShippingAndUpdatesOnChanges() {
        // Two lines from two shops: 2 × 21500 = 43000.0 and 1 × 1200 = 1200.0.
        Cart.getInstance(context).addItem(context, new CartItem(shopItem(101, "21500.00", "gadget-corner", "nova-x", "Nova X"), 2));
        Cart.getInstance(context).addItem(context, new CartItem(shopItem(120, "1200.00", "style-hub", "kite-cotton-shirt", "Kite Cotton Shirt"), 1));
        MainActivity_ activity = openCart();
        RecyclerView rows = activity.findViewById(R.id.myCartRecyclerView);
        assertTrue(texts(row(rows, "Nova X")).containsAll(Arrays.asList("2", "21500.0", "43000.0")));
        waitFor(() -> "120.0".equals(text(activity, R.id.txtShippingCharge)));
        // 43000.0 + 1200.0 + 120.0 shipping = 44320.0.
        assertEquals("44320.0", text(activity, R.id.txtTotal));

        row(rows, "Kite Cotton Shirt").findViewById(R.id.btnIncrease).performClick();
        // Raising the second line to 2 makes the badge 2 + 2 = 4, and the total 43000.0 + 2400.0 +
        // 120.0 = 45520.0.
        waitFor(() -> "4".equals(badge(activity)));
        assertTrue(texts(row(rows, "Kite Cotton Shirt")).containsAll(Arrays.asList("2", "2400.0")));
        waitFor(() -> "45520.0".equals(text(activity, R.id.txtTotal)));
        assertEquals("120.0", text(activity, R.id.txtShippingCharge));
        row(rows, "Kite Cotton Shirt").findViewById(R.id.btnDecrease).performClick();
        waitFor(() -> "44320.0".equals(text(activity, R.id.txtTotal)));
        // Decreasing from quantity 1 removes the line, leaving one row and a badge of 2.
        row(rows, "Kite Cotton Shirt").findViewById(R.id.btnDecrease).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 1 && "2".equals(badge(activity)));
        // With one shop's line left, shipping is 60.0 and the total is 43000.0 + 60.0 = 43060.0.
        waitFor(() -> "43060.0".equals(text(activity, R.id.txtTotal)));
        assertEquals("60.0", text(activity, R.id.txtShippingCharge));

        // Removing a line asks for confirmation; only the positive button empties the cart.
        row(rows, "Nova X").findViewById(R.id.btnClose).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "0".equals(badge(activity)));
        assertEquals("Your cart is empty", text(activity, R.id.txtEmpty));
        assertTrue(Cart.getInstance(context).isEmpty());

        activity.findViewById(R.id.btnGoBack).performClick();
        shown(activity, CategoryFragment_.class);
        ((View) activity.findViewById(R.id.notif_count).getParent()).performClick();
        shown(activity, CartFragment_.class);
        assertEquals("Your cart is empty", text(activity, R.id.txtEmpty));
        // The empty cart hides the content layout rather than showing zero totals.
        assertEquals(View.GONE, activity.findViewById(R.id.contentLayout).getVisibility());
    }

    @Test
    public void checkoutAsksForLoginThenPlacesOrdersToANewAndAPickedAddress() {
        Cart.getInstance(context).addItem(context, new CartItem(shopItem(103, "12000.00", "gadget-corner", "nova-lite", "Nova Lite"), 1));
        MainActivity_ activity = openCart();
        // Checkout with nobody logged in sends the user to the login screen with a message extra
        // instead of opening the address dialog.
        activity.findViewById(R.id.btnCheckout).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());
        assertEquals("You must login first", login.getStringExtra("message"));

        // 019 followed by nanoTime % 100000000, zero-padded to eight digits, gives a new
        // eleven-digit user each run, so this user's orders number exactly three at the end.
        String phone = String.format("019%08d", System.nanoTime() % 100000000L);
        Repository.getInstance().register(context, "Checkout Buyer", phone, "secret12", null);
        waitFor(() -> AuthStore.isLoggedIn(context));

        View address = checkout(activity);
        address.findViewById(R.id.btnAddNewAddress).performClick();
        EditText etAddress = address.findViewById(R.id.etAddress);
        etAddress.setText("Dhaka");
        address.findViewById(R.id.btnCreate).performClick();
        // The short address is rejected on the form with no request, so the dialog stays open for
        // a second try.
        assertEquals("Invalid input", String.valueOf(etAddress.getError()));
        etAddress.setText("House 9, Road 1, Sylhet");
        address.findViewById(R.id.btnCreate).performClick();
        waitFor(() -> address.findViewById(R.id.orderSuccessLayout).getVisibility() == View.VISIBLE);
        // Placing the order empties the cart.
        assertTrue(Cart.getInstance(context).isEmpty());
        address.findViewById(R.id.btnViewOrders).performClick();

        // A second new address is added to the saved one.
        Cart.getInstance(context).addItem(context, new CartItem(shopItem(120, "1200.00", "style-hub", "kite-cotton-shirt", "Kite Cotton Shirt"), 1));
        View second = checkout(openCart());
        second.findViewById(R.id.btnAddNewAddress).performClick();
        ((EditText) second.findViewById(R.id.etAddress)).setText("12 KDA Avenue, Khulna");
        second.findViewById(R.id.btnCreate).performClick();
        waitFor(() -> second.findViewById(R.id.orderSuccessLayout).getVisibility() == View.VISIBLE);
        second.findViewById(R.id.btnViewOrders).performClick();

        // Both saved addresses are listed next time; picking one places the order.
        Cart.getInstance(context).addItem(context, new CartItem(shopItem(120, "1200.00", "style-hub", "kite-cotton-shirt", "Kite Cotton Shirt"), 1));
        activity = openCart();
        View picker = checkout(activity);
        RecyclerView addresses = picker.findViewById(R.id.addressesRecyclerView);
        // Saved addresses are listed numbered in the order they were added; row fails the test if
        // this one never appears.
        row(addresses, "2. 12 KDA Avenue, Khulna");
        row(addresses, "1. House 9, Road 1, Sylhet").performClick();
        waitFor(() -> picker.findViewById(R.id.orderSuccessLayout).getVisibility() == View.VISIBLE);
        assertTrue(Cart.getInstance(context).isEmpty());

        picker.findViewById(R.id.btnViewOrders).performClick();
        shown(activity, OrdersFragment_.class);
        RecyclerView orders = activity.findViewById(R.id.recyclerView);
        // Exactly three: the orders of this new user, one per checkout above.
        waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() == 3);
    }

    @Test
    public void ordersShowStatusAndPayOpenTheGatewayAndARowItsInvoice() {
        login("01700000001");
        MainActivity_ activity = startMain();
        shadowOf(activity).clickMenuItem(R.id.action_orders);
        shown(activity, OrdersFragment_.class);
        RecyclerView orders = activity.findViewById(R.id.recyclerView);
        View pending = row(orders, "INV-1001");
        // The pending order's row shows its status, a Pay button, the buyer's phone and the
        // formatted order time.
        assertTrue(texts(pending).containsAll(Arrays.asList("pending", "Pay", "01700000001", "20 May 2024, 10:15 AM")));
        TextView status = pending.findViewById(R.id.txtStatus);
        assertEquals(activity.getResources().getColor(R.color.amber), status.getCurrentTextColor());
        // The button's text follows the order: cash on delivery and paid orders show those words
        // in place of Pay.
        assertEquals("Cash on Delivery", text(row(orders, "INV-1002"), R.id.btnPay));
        assertEquals("paid", text(row(orders, "INV-1003"), R.id.btnPay));

        pending.findViewById(R.id.btnPay).performClick();
        // The gateway address comes back from the server, so the view intent is started only after
        // an answer arrives.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent gateway = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, gateway.getAction());
        assertTrue(gateway.getDataString().endsWith("/pay/INV-1001"));

        // The orders answer again and the list is set anew: a tap that reaches a row of the old
        // list, which has no position any more, does nothing.
        RecyclerView.Adapter<?> first = orders.getAdapter();
        // Requesting the orders again replaces the adapter; the old row views are then detached
        // and have no adapter position.
        Repository.getInstance().getOrders(activity);
        waitFor(() -> orders.getAdapter() != first);
        pending.performClick();
        pending.findViewById(R.id.btnPay).performClick();
        // Still the orders list: neither the stale row nor its Pay button opened anything.
        shown(activity, OrdersFragment_.class);

        row(orders, "INV-1003").performClick();
        shown(activity, InvoiceFragment_.class);
        assertEquals("Invoice no. INV-1003", text(activity, R.id.txtOrderTitle));
        RecyclerView items = activity.findViewById(R.id.orderItemsRecyclerView);
        // Invoice row texts: quantity 1, unit price 12000.00, line total 12000.0 and the shop's
        // name.
        assertTrue(texts(row(items, "Nova Lite")).containsAll(Arrays.asList("1", "12000.00", "12000.0", "Gadget Corner")));
        row(items, "Weave Denim Jacket");
    }

    @Test
    public void shopDetailsShowTheHeaderAndItemsInPagesAndBuyAddsToTheCart() {
        MainActivity_ activity = openProduct("nova-x");
        row(activity.findViewById(R.id.recyclerViewAvailableShops), "Gadget Corner").performClick();
        shown(activity, ShopDetailsFragment_.class);
        RecyclerView items = activity.findViewById(R.id.recyclerView);
        // The first page holds ten items.
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 10);
        assertEquals("Gadget Corner", text(activity, R.id.txtShopName));
        assertEquals("Shop 14, Level 3, Bashundhara City, Dhaka", text(activity, R.id.txtShopAddress));
        assertEquals("01800000002", text(activity, R.id.txtShopPhone));

        items.scrollToPosition(9);
        // Scrolling to the last of the ten loads the next page, so the count goes past ten.
        waitFor(() -> items.getAdapter().getItemCount() > 10);

        // Item 11 is on the second page; it must be bound before row can find it.
        items.scrollToPosition(11);
        row(items, "Lumen Book 15").findViewById(R.id.btnBuy).performClick();
        assertEquals("1", badge(activity));
        assertTrue(toast().endsWith("Lumen Book 15 added to cart!"));

        // An item of a product without any price: Buy turns into a call to the shop's owner.
        String unpriced = sellUnpricedProductInTechBazaar();
        activity = openProduct("nova-go");
        row(activity.findViewById(R.id.recyclerViewAvailableShops), "Tech Bazaar").performClick();
        shown(activity, ShopDetailsFragment_.class);
        RecyclerView techBazaar = activity.findViewById(R.id.recyclerView);
        waitFor(() -> techBazaar.getAdapter() != null);
        // The new product is looked for at the end of the list, which is where the test scrolls.
        techBazaar.scrollToPosition(techBazaar.getAdapter().getItemCount() - 1);
        TextView call = row(techBazaar, unpriced).findViewById(R.id.btnBuy);
        assertEquals("Call for price", call.getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        call.performClick();
        assertEquals("tel:01800000002", shadowOf(activity).getNextStartedActivity().getDataString());

        // Back at the top and scrolled down again, the priced row that gets its holder shows Buy.
        techBazaar.scrollToPosition(0);
        waitFor(() -> techBazaar.findViewHolderForAdapterPosition(0) != null);
        for (int i = 0; i < 20; i++)
            techBazaar.scrollBy(0, 50);
        View slate = row(techBazaar, "Orbit Slate");
        // Exactly these three texts: the recycled holder shows the price and Buy and nothing from
        // the unpriced row.
        assertEquals(Arrays.asList("Orbit Slate", "TK 55000.0", "Buy"), texts(slate));
        slate.findViewById(R.id.btnBuy).performClick();
        assertTrue(toast().endsWith("Orbit Slate added to cart!"));
    }

    // ------------------------------------------------------------------ helpers

    private MainActivity_ openProduct(String slug) {
        // The product slug goes through the generated intent builder, so the main screen opens
        // straight on product details.
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class,
                MainActivity_.intent(context).productSlug(slug).get()).setup().get();
        shown(activity, ProductDetailsFragment_.class);
        // The title is empty until the product's details arrive.
        waitFor(() -> text(activity, R.id.txtTitle).length() > 0);
        return activity;
    }

    private MainActivity_ openCart() {
        MainActivity_ activity = startMain();
        // The badge exists only once the options menu has been built, so the wait comes before the
        // click on its parent.
        waitFor(() -> activity.findViewById(R.id.notif_count) != null);
        ((View) activity.findViewById(R.id.notif_count).getParent()).performClick();
        shown(activity, CartFragment_.class);
        return activity;
    }

    /** Taps Checkout when logged in and returns the address view of the dialog once it has loaded. */
    private static View checkout(MainActivity_ activity) {
        // The caller must be logged in and have a non-empty cart; otherwise no address dialog
        // opens and the lookup below has no AddressView to find.
        activity.findViewById(R.id.btnCheckout).performClick();
        View addressView = find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), AddressView.class);
        // The content layout turns visible once the saved addresses have loaded, so rows and
        // buttons exist when this returns.
        waitFor(() -> addressView.findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE);
        return addressView;
    }

    /**
     * Through the stand-in's API, as the owner of Tech Bazaar would with the app: uploads a picture,
     * creates a product (it has no price) and sells it at 0. Returns the product's name.
     */
    private static String sellUnpricedProductInTechBazaar() {
        String base = System.getProperty("api.base.url");
        // nanoTime makes the name unique, so the row search finds this product and no earlier
        // run's.
        String name = "Clay Lamp " + System.nanoTime();
        try {
            // Logs in as the shop's owner; the token then authorises the upload, the product
            // creation and the booking.
            String token = post(base + "/api-token-auth", null,
                    "{\"username\":\"01700000002\",\"password\":\"secret12\"}").get("token").getAsString();
            RequestBody image = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("image", "lamp.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3}))
                    .build();
            // The uploaded picture's id becomes the new product's thumbnail.
            int imageId = post(base + "/evaly_images", token, image).get("id").getAsInt();
            // The bulk endpoint answers with an array; the slug of its first element names the
            // created product for the booking.
            String slug = new JsonParser().parse(send(base + "/product/create/bulk", token, json("{\"name\":\"" + name
                    + "\",\"category\":{\"slug\":\"fashion\"},\"brand\":{\"slug\":\"kite\"},\"thumbnail\":{\"image\":{\"id\":"
                    + imageId + "}}}"))).getAsJsonArray().get(0).getAsJsonObject().get("slug").getAsString();
            post(base + "/shop/product/booking", token, "{\"shop\":{\"slug\":\"tech-bazaar\"},\"product\":{\"slug\":\""
                    + slug + "\"},\"price\":0,\"quantity\":5}");
        } catch (IOException e) {
            // Turns an I/O failure into an assertion failure, so the test fails with its cause.
            throw new AssertionError(e);
        }
        return name;
    }

    private static JsonObject post(String url, String token, String body) throws IOException {
        // The string is sent as a JSON body.
        return post(url, token, json(body));
    }

    private static JsonObject post(String url, String token, RequestBody body) throws IOException {
        // The answer is parsed as a JSON object; an array answer would throw here.
        return new JsonParser().parse(send(url, token, body)).getAsJsonObject();
    }

    private static RequestBody json(String body) {
        return RequestBody.create(MediaType.parse("application/json"), body);
    }

    private static String send(String url, String token, RequestBody body) throws IOException {
        // Every request is a POST.
        Request.Builder request = new Request.Builder().url(url).post(body);
        if (token != null)
            request.header("Authorization", "Bearer " + token);
        // try-with-resources closes the response after its body has been read.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            String text = response.body().string();
            // A non-2xx answer fails the test with the URL and the response body in the message.
            assertTrue(url + " " + text, response.isSuccessful());
            return text;
        }
    }

    static ShopItem shopItem(int id, String price, String shop, String product, String name) {
        // Gson fills only id, price, the shop and the product; the shop's name is set to its slug,
        // so cart and invoice rows show the slug as the shop.
        return new Gson().fromJson("{\"id\":" + id + ",\"price\":\"" + price + "\",\"shop\":{\"slug\":\"" + shop
                + "\",\"name\":\"" + shop + "\"},\"product_item\":{\"product\":{\"slug\":\"" + product
                + "\",\"name\":\"" + name + "\"}}}", ShopItem.class);
    }

    private static Fragment shown(MainActivity_ activity, Class<? extends Fragment> type) {
        // Both parts are needed: the fragment must be of the type and have its view created before
        // tests look up ids inside it.
        waitFor(() -> type.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.container))
                && activity.getSupportFragmentManager().findFragmentById(R.id.container).getView() != null);
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The shown row of the list holding the text, once laid out. */
    private static View row(RecyclerView list, String text) {
        // A one-element array, because the lambda cannot assign a local variable. waitFor fails
        // the test if no row holds the text.
        View[] found = new View[1];
        waitFor(() -> (found[0] = find(list, text)) != null);
        return found[0];
    }

    private static boolean has(RecyclerView list, String text) {
        // Checks once, without waiting, unlike row.
        return find(list, text) != null;
    }

    private static View find(RecyclerView list, String text) {
        // Only positions with a bound holder are looked at, so rows scrolled out of view are not
        // found. A text matches only as a whole TextView text, not as part of one.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && texts(holder.itemView).contains(text))
                return holder.itemView;
        }
        return null;
    }

    private static View find(View root, Class<?> type) {
        // Depth-first, the root before its children; the first match wins.
        if (type.isInstance(root))
            return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null)
                return found;
        }
        return null;
    }

    private static void clickText(View root, String text) {
        // Goes on after a match, so every TextView with exactly this text is clicked.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()))
            root.performClick();
        else if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                clickText(((ViewGroup) root).getChildAt(i), text);
    }

    private static int thumbnails(View gallery) {
        // Counts the children of the first child of the gallery's second child, which is where the
        // thumbnails sit.
        ViewGroup scroller = (ViewGroup) ((ViewGroup) gallery).getChildAt(1);
        return ((ViewGroup) scroller.getChildAt(0)).getChildCount();
    }

    private static String toast() {
        // The first text of the latest toast; tests match its end with endsWith.
        return texts(ShadowToast.getLatestToast().getView()).get(0);
    }

    private static String badge(MainActivity_ activity) {
        return text(activity, R.id.notif_count);
    }

    private static String text(MainActivity_ activity, int id) {
        TextView view = activity.findViewById(id);
        // Returns an empty string while the view is missing, so waitFor conditions can run before
        // the screen is laid out.
        return view == null ? "" : view.getText().toString();
    }

    private static String text(View root, int id) {
        // Unlike the activity form, throws if the view is not under the root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
