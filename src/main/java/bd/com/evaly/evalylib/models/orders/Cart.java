/*
 * Shopping cart shared across the process as a lazily created singleton and persisted as JSON in
 * preferences. getInstance loads it once from the stored string, falling back to an empty cart.
 * Each item-changing method shown ends in setCartItems, which replaces the list and writes the
 * whole cart back. Lines are matched by product slug, and quantities drive both counts and totals.
 */
package bd.com.evaly.evalylib.models.orders;

import android.content.Context;

import bd.com.evaly.evalylib.commons.Commons;
import bd.com.evaly.evalylib.commons.Pref;
import bd.com.evaly.evalylib.models.user.Address;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Cart {

    /**
     * Shared by all callers and never reloaded once set, so later outside edits to the stored
     * preference are not picked up.
     */
    private static Cart cart;

    @SerializedName("items")
    private List<CartItem> cartItems;

    @SerializedName("customer_address")
    private Address customerAddress;

    /**
     * Marked transient, so Gson neither writes nor reads it when the cart is saved or loaded.
     */
    private transient int itemCount;

    private Cart() {
    }

    public static Cart getInstance(Context context) {
        if (cart == null) {
            // The read and parse run only while the singleton is unset. Text that Gson parses to
            // null, such as null or empty input, is replaced with a new cart below.
            String value = Pref.getPreferenceString(context, "yr4387rfytgeri");
            cart = Commons.buildGson().fromJson(value, Cart.class);
        }
        if (cart == null) {
            cart = new Cart();
        }

        return cart;
    }

    /**
     * A cart that has never held items totals zero.
     */
    public double getTotalPrice() {
        double sum = 0;
        if (cartItems == null) return sum;
        // Adds each line's unit price times quantity; for example, lines at 50.0×2 and 30.0×1
        // total 130.0.
        for (CartItem cartItem : cartItems) {
            sum += cartItem.getTotalPrice();
        }
        return sum;
    }

    public boolean isEmpty() {
        // Counts units, not lines, so one line with quantity 3 gives a count of 3.
        return getCount() <= 0;
    }

    public Cart clear(Context context) {
        // Saves an empty list rather than null, so the stored cart still has an items array.
        setCartItems(context, new ArrayList<>());
        return this;
    }

    /**
     * Rebuilds the list without the given position and saves it. An index outside 0..size-1
     * matches nothing and keeps every item.
     */
    public Cart removeItem(Context context, int index) {
        List<CartItem> cartItemsNew = new ArrayList<>();
        for (int i = 0; i < cartItems.size(); i++) {
            if (i != index) {
                cartItemsNew.add(cartItems.get(i));
            }
        }
        setCartItems(context, cartItemsNew);
        return this;
    }

    public Cart addItem(Context context, CartItem cartItem) {

        if (cartItems == null) {
            cartItems = new ArrayList<>();
        }

        boolean itemMatch = false;

        for (CartItem item : cartItems) {

            // Items are the same when their product slugs match, reached through shop item,
            // product item and product on both sides.
            if (item.getShopProductItem().getProductItem().getProduct().getSlug().equals(
                    cartItem.getShopProductItem().getProductItem().getProduct().getSlug()
            )) {
                // Each matching line gains exactly one unit whatever the new item's quantity.
                // Adding a quantity-3 item whose slug is already present raises that line by 1,
                // not 3.
                item.setQuantity(item.getQuantity() + 1);
                itemMatch = true;
            }
        }

        // Only an unmatched item is appended, so adds that go through here keep one line per slug.
        if (!itemMatch) {
            cartItems.add(cartItem);
        }

        // Passes the same, now updated, list back so it is saved to preferences.
        setCartItems(context, cartItems);
        return this;
    }

    public Cart removeItem(Context context, CartItem cartItem) {

        if (cartItems == null) {
            cartItems = new ArrayList<>();
        }

        List<CartItem> cartItemsNew = new ArrayList<>();

        for (CartItem item : cartItems) {

            if (item.getShopProductItem().getProductItem().getProduct().getSlug().equals(
                    cartItem.getShopProductItem().getProductItem().getProduct().getSlug()
            )) {
                // Each matching line loses one unit.
                item.setQuantity(item.getQuantity() - 1);
            }
            // Keeps only lines still above zero, so a line at 1 is removed. Lines already at zero
            // or below are dropped too, whether they match or not.
            if (item.getQuantity() > 0) {
                cartItemsNew.add(item);
            }
        }

        setCartItems(context, cartItemsNew);
        return this;
    }

    public int getCount() {
        int count = 0;
        // Reads through the getter and treats a null list as empty, so a fresh cart counts 0.
        List<CartItem> cartItems = getCartItems();
        if (cartItems == null) {
            cartItems = new ArrayList<>();
        }
        for (CartItem cartItem : cartItems) {
            count += cartItem.getQuantity();
        }
        return count;
    }

    public List<CartItem> getCartItems() {
        return cartItems;
    }

    public void setCartItems(Context context, List<CartItem> cartItems) {
        this.cartItems = cartItems;
        // Serializes the whole cart, including customerAddress, with Commons.buildGson and stores
        // it under the same preference key getInstance reads.
        String json = Commons.buildGson().toJson(this);
        Pref.savePreference(context, "yr4387rfytgeri", json);
    }

    public Address getCustomerAddress() {
        return customerAddress;
    }

    /**
     * Unlike setCartItems, this does not save; the address reaches storage only on the next
     * setCartItems call.
     */
    public void setCustomerAddress(Address customerAddress) {
        this.customerAddress = customerAddress;
    }

}
