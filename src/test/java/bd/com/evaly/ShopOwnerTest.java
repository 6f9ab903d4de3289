/*
 * End-to-end Robolectric tests of the seeded shop owner, starting from MainActivity_. They cover
 * listing and opening owned shops, creating a shop with a location and an image upload, adding a
 * product with attributes and a brand, and enlisting a product variation. Each test begins with
 * startAsOwner, moves on by menu items or fragment transactions, and reads the fragment in
 * R.id.container through shown. The static helpers find rows, spinners, dialogs and toasts by
 * polling with waitFor, and ShopOwnerRulesTest reuses several of them. Image picks are answered
 * with a generated PNG, and CameraGeocoder stands in for Geocoder so addresses are predictable.
 */
package bd.com.evaly;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import bd.com.evaly.pages.category.CategoryFragment;
import bd.com.evaly.pages.product.ProductsFragment;
import bd.com.evaly.pages.product.add.AddProductFragment;
import bd.com.evaly.pages.product.add.model.AttributeValue;
import bd.com.evaly.pages.product.details.ProductDetailsFragment;
import bd.com.evaly.pages.product.details.enlistshop.EnlistShopView;
import bd.com.evaly.pages.shop.CreateShopFragment;
import bd.com.evaly.pages.shop.ShopsFragment;
import bd.com.evaly.pages.shop.shopdetails.ShopDetailsFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The seeded shop owner's jobs from the app's start: My shops, Create shop, Add product, Enlist.
 */
public class ShopOwnerTest extends AppTestBase {

    /**
     * Phone number of the seeded owner; login receives it, and the owner's shop card is expected
     * to show it.
     */
    static final String OWNER = "01700000002";

    @Test
    public void myShopsShowsTheOwnersShopsAndAShopOpensItsItemsPagedWithBuy() {
        MainActivity_ activity = startAsOwner();
        shadowOf(activity).clickMenuItem(R.id.action_my_shops);

        View gadgetCorner = row(activity, ShopsFragment.class, R.id.recyclerView, "Gadget Corner");
        List<String> card = texts(gadgetCorner);
        assertTrue(card.toString(), card.containsAll(Arrays.asList(OWNER, "01800000002")));
        // The second-to-last text of the card is parsed as a number that must be at least 12;
        // parseInt throws on non-numeric text, which fails the test.
        assertTrue(card.toString(), Integer.parseInt(card.get(card.size() - 2)) >= 12);
        assertTrue(texts(shown(activity).getView()).contains("Tech Bazaar"));
        // One seeded shop must be listed and another must be absent.
        assertFalse(texts(shown(activity).getView()).contains("Style Hub"));
        // The card image counts as loaded only once its drawable is a BitmapDrawable.
        waitFor(() -> ((ImageView) gadgetCorner.findViewById(R.id.imgCardImage)).getDrawable() instanceof BitmapDrawable);

        gadgetCorner.performClick();
        RecyclerView items = list(activity, ShopDetailsFragment.class, R.id.recyclerView);
        View header = shown(activity).getView().findViewById(R.id.shopInfoLayout);
        assertTrue(texts(header).toString(), texts(header).containsAll(Arrays.asList(
                "Gadget Corner", "Shop 14, Level 3, Bashundhara City, Dhaka", "01800000002")));
        // The first page holds exactly 10 items. Scrolling to the last of them must make the
        // adapter grow past 10, which is the paging under test.
        assertEquals(10, items.getAdapter().getItemCount());
        items.scrollToPosition(9);
        waitFor(() -> items.getAdapter().getItemCount() > 10);

        // Scrolls back so position 0 gets a view holder; findViewHolderForAdapterPosition returns
        // null for positions that are not laid out.
        items.scrollToPosition(0);
        waitFor(() -> items.findViewHolderForAdapterPosition(0) != null);
        View first = items.findViewHolderForAdapterPosition(0).itemView;
        String product = ((TextView) first.findViewById(R.id.txtTitle)).getText().toString();
        first.findViewById(R.id.btnBuy).performClick();
        // toasted matches by suffix, so any text before the product title and "added to cart!" is
        // accepted.
        assertTrue(toasts().toString(), toasted(product + " added to cart!"));
    }

    @Test
    @Config(shadows = ShopOwnerTest.CameraGeocoder.class)
    public void createShopChecksTheFieldsUploadsTheImageAndTheShopJoinsMyShops() throws Exception {
        // Permissions, location services and the GPS provider are enabled before the activity
        // starts, so the form can register for updates as soon as it opens.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity_ activity = startAsOwner();
        // Left before the first GPS fix, the form asks for no more updates.
        shadowOf(activity).clickMenuItem(R.id.action_create_shop);
        waitFor(() -> shown(activity) instanceof CreateShopFragment);
        // One update listener while the create form is shown is the baseline that the zero below
        // is compared with.
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());
        shadowOf(activity).clickMenuItem(R.id.action_my_shops);
        waitFor(() -> shown(activity) instanceof ShopsFragment);
        assertEquals(0, shadowOf(locations).getLocationUpdateListeners().size());

        shadowOf(activity).clickMenuItem(R.id.action_create_shop);
        waitFor(() -> shown(activity) instanceof CreateShopFragment);
        View form = shown(activity).getView();
        EditText name = form.findViewById(R.id.etShopName), phone = form.findViewById(R.id.etPhone),
                address = form.findViewById(R.id.etAddress);
        View create = form.findViewById(R.id.btnCreateShop);

        // The map is ready at once: its camera (0,0) is geocoded into the address field.
        assertEquals("Near 0.0, 0.0", address.getText().toString());
        // The geocoded text is cleared so the address can be tested as a required field, checked
        // after the name and phone.
        address.setText("");
        create.performClick();
        assertEquals("This field is required", name.getError());
        // System.nanoTime makes the name unique, so the later My shops lookup matches only this
        // shop.
        String shopName = "Corner " + System.nanoTime();
        name.setText(shopName);
        create.performClick();
        assertEquals("This field is required", phone.getError());
        phone.setText("01811111111");
        create.performClick();
        assertEquals("This field is required", address.getError());

        // A GPS fix moves the camera; where it settles becomes the shop's position and address.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.75);
        fix.setLongitude(90.39);
        shadowOf(locations).simulateLocation(fix);
        // CameraGeocoder builds the line by string concatenation of the doubles, so 23.75 and
        // 90.39 appear exactly as set on the location.
        waitFor(() -> address.getText().toString().equals("Near 23.75, 90.39"));
        create.performClick();
        // Every field is filled but no image is chosen yet, so create answers with a toast.
        assertTrue(toasts().toString(), toasted("You should upload an image first!"));

        TextView uploading = form.findViewById(R.id.txtUploadingImage);
        // The watcher is attached before the pick, so every progress text the label takes from
        // then on is recorded.
        List<String> progress = seen(uploading);
        ImageView image = form.findViewById(R.id.imgShopImage);
        pickImage(activity, image);
        waitFor(() -> image.getVisibility() == View.VISIBLE && !progress.isEmpty());
        // The last recorded text must be a percentage line such as "Uploading.. 42%"; a text
        // ending in bytes would not match.
        assertTrue(progress.toString(), progress.get(progress.size() - 1).matches("Uploading\\.\\. \\d+%"));
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);

        create.performClick();
        waitFor(() -> toasted("Shop created!"));
        // After creation the app returns to the category page, and the new shop must then appear
        // in My shops under its unique name.
        waitFor(() -> shown(activity) instanceof CategoryFragment);
        shadowOf(activity).clickMenuItem(R.id.action_my_shops);
        assertNotNull(row(activity, ShopsFragment.class, R.id.recyclerView, shopName));
    }

    @Test
    public void addProductSearchesBrandsAddsAnOptionUploadsTheImageAndOpensTheProductToEnlist() throws Exception {
        MainActivity_ activity = startAsOwner();
        // Opening Electronics, then Phones, reaches the phones product list, where the add button
        // must become visible for the owner.
        row(activity, CategoryFragment.class, R.id.recyclerView, "Electronics").performClick();
        row(activity, CategoryFragment.class, R.id.recyclerView, "Phones").performClick();
        waitFor(() -> shown(activity) instanceof ProductsFragment
                && shown(activity).getView().findViewById(R.id.btnAddProduct).getVisibility() == View.VISIBLE);
        shown(activity).getView().findViewById(R.id.btnAddProduct).performClick();
        waitFor(() -> shown(activity) instanceof AddProductFragment);
        AddProductFragment fragment = (AddProductFragment) shown(activity);
        View form = fragment.getView();
        // The title uses the lowercase phones, unlike the Phones row tapped above.
        assertEquals("Add a product for phones", ((TextView) form.findViewById(R.id.txtTitle)).getText().toString());

        // Every attribute of phones (and of electronics above it) has a spinner of its options.
        View color = row(activity, AddProductFragment.class, R.id.attrRecyclerView, "Color");
        for (String attribute : new String[]{"Storage", "RAM", "Warranty"})
            row(activity, AddProductFragment.class, R.id.attrRecyclerView, attribute);
        // The wait requires at least four colour options with Red first, so the options have
        // loaded before one is added.
        waitFor(() -> spinner(color).getCount() >= 4 && "Red".equals(spinner(color).getItemAtPosition(0)));

        // The first adapter is kept so the test can later check that it is off EventBus once the
        // reload replaces it.
        RecyclerView.Adapter<?> first = ((RecyclerView) form.findViewById(R.id.attrRecyclerView)).getAdapter();

        // "Add" asks for a value: an empty one is refused, a new one is created and listed.
        color.findViewById(R.id.btnAddOption).performClick();
        // An empty answer gives a toast; a second Add click is needed for the real value.
        answer("");
        assertTrue(toasts().toString(), toasted("Option cannot be empty"));
        // nanoTime keeps the option name unique, so contains below finds only this option.
        String teal = "Teal" + System.nanoTime();
        color.findViewById(R.id.btnAddOption).performClick();
        answer(teal);
        waitFor(() -> toasted("Success"));
        // The attributes reload: a new Color row lists the new option.
        View[] reloaded = new View[1];
        // The one-element array lets the lambda keep the row it finds. That row must be a
        // different view from the old color row, and its spinner must list the new option.
        waitFor(() -> (reloaded[0] = row(activity, AddProductFragment.class, R.id.attrRecyclerView, "Color")) != color
                && options(spinner(reloaded[0])).contains(teal));
        // The replaced list no longer listens on the bus; nor does the new one once the page is left.
        assertFalse(EventBus.getDefault().isRegistered(first));
        RecyclerView.Adapter<?> second = ((RecyclerView) form.findViewById(R.id.attrRecyclerView)).getAdapter();

        // The user picks the new colour after the first one was chosen on its own: one Color value.
        spinner(reloaded[0]).setSelection(options(spinner(reloaded[0])).indexOf(teal));
        waitFor(() -> attributeValues(fragment).stream().anyMatch(v -> teal.equals(v.getOption().getValue())));
        List<String> attributes = new ArrayList<>();
        for (AttributeValue value : attributeValues(fragment))
            attributes.add(value.getAttribute().getSlug());
        // Counting slugs shows that the second Color pick replaced the first value instead of
        // adding another.
        assertEquals(1, Collections.frequency(attributes, "color"));

        // Save: an invalid entity marks the name; without an image it asks for one.
        form.findViewById(R.id.btnSave).performClick();
        // Nothing has been typed yet, so the product name is the field marked.
        assertEquals("This field is required", ((EditText) form.findViewById(R.id.etProductName)).getError());
        AutoCompleteTextView brand = form.findViewById(R.id.actxtSelectBrand);
        brand.setText("Orb");
        // Typing Orb must narrow the brand suggestions to the single entry Orbit before it is
        // chosen.
        waitFor(() -> brand.getAdapter() != null && brand.getAdapter().getCount() == 1
                && "Orbit".equals(brand.getAdapter().getItem(0)));
        // The item click listener is called directly with position 0, as if Orbit had been tapped
        // in the dropdown.
        brand.getOnItemClickListener().onItemClick(null, null, 0, 0);
        String productName = "Phone " + System.nanoTime();
        ((EditText) form.findViewById(R.id.etProductName)).setText(productName);
        form.findViewById(R.id.btnSave).performClick();
        // Name and brand are now set, so the only refusal left is the missing image.
        assertTrue(toasts().toString(), toasted("You need to select an image!"));

        TextView upload = form.findViewById(R.id.txtUploadImage);
        List<String> progress = seen(upload);
        pickImage(activity, form.findViewById(R.id.imgProductImage));
        // This label shows progress in bytes and returns to Upload when done, so at least two
        // texts are recorded.
        waitFor(() -> progress.size() > 1 && "Upload".equals(progress.get(progress.size() - 1)));
        assertTrue(progress.toString(), progress.get(0).matches("Uploading\\.\\. \\d+ bytes"));

        form.findViewById(R.id.btnSave).performClick();
        waitFor(() -> shown(activity) instanceof ProductDetailsFragment
                && texts(shown(activity).getView()).contains(productName));
        // The details page of the new product must show the text Phones > Orbit.
        assertTrue(texts(shown(activity).getView()).toString(), texts(shown(activity).getView()).contains("Phones > Orbit"));
        // The new product's page opens with the enlist dialog already showing. Since the add page
        // has been left, the second adapter must be off the bus.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView() instanceof EnlistShopView);
        assertFalse(EventBus.getDefault().isRegistered(second));
    }

    @Test
    public void enlistAsksForEveryVariationThenSellsTheProductAtMrpLessDiscount() {
        MainActivity_ activity = startAsOwner();
        View details = openProduct(activity, "nova-x");
        details.findViewById(R.id.btnEnlistShop).performClick();
        // Enlisting before any variation is picked gives only a toast.
        assertTrue(toasts().toString(), toasted("You have to select variation before you can enlist your shop"));

        // Red with 128GB is a variation neither of the owner's shops sells yet.
        variation(details, "Red").performClick();
        // Each variation tap is followed by a wait until the content is visible again before the
        // next tap.
        waitFor(() -> shown(activity).getView().findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE);
        variation(details, "128GB").performClick();
        waitFor(() -> shown(activity).getView().findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.btnEnlistShop).performClick();

        EnlistShopView form = enlistForm();
        Spinner shops = form.findViewById(R.id.spnShops);
        // The first two spinner entries are the owner's shops in this order, so index 1 selects
        // Tech Bazaar.
        assertEquals(Arrays.asList("Gadget Corner", "Tech Bazaar"), options(shops).subList(0, 2));
        shops.setSelection(1);
        ((EditText) form.findViewById(R.id.etMrp)).setText("500");
        form.findViewById(R.id.ckDiscount).performClick();
        ((EditText) form.findViewById(R.id.etDiscountedPrice)).setText("50");
        ((EditText) form.findViewById(R.id.etStock)).setText("3");
        form.findViewById(R.id.btnSave).performClick();

        waitFor(() -> toasted("Success"));
        // The page reloads on the first variation (Red): Tech Bazaar now sells it at 500 - 50.
        waitFor(() -> shown(activity) != null && shown(activity).getView() != null && shown(activity).getView() != details);
        View reloaded = shown(activity).getView();
        RecyclerView sellers = reloaded.findViewById(R.id.recyclerViewAvailableShops);
        waitFor(() -> sellers.getAdapter() != null && sellers.getChildCount() == sellers.getAdapter().getItemCount());
        List<List<String>> cards = new ArrayList<>();
        for (int i = 0; i < sellers.getChildCount(); i++)
            cards.add(texts(sellers.getChildAt(i)));
        // anyMatch allows other cards; only Tech Bazaar's card must show the price 450.00.
        assertTrue(cards.toString(), cards.stream().anyMatch(c -> c.contains("Tech Bazaar") && c.contains("450.00")));
    }

    // ------------------------------------------------------------------ helpers

    /** Logs the seeded shop owner in and starts the app. */
    static MainActivity_ startAsOwner() {
        // login runs before startMain, so the owner is logged in when the activity starts.
        login(OWNER);
        return startMain();
    }

    static Fragment shown(MainActivity_ activity) {
        // Every test reads the current page as the fragment in R.id.container; this is null while
        // none is attached.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The list of the shown fragment of that type, once it has rows. */
    static RecyclerView list(MainActivity_ activity, Class<?> page, int id) {
        // getChildCount counts only laid-out rows, so the list must actually show a row, not
        // merely hold adapter items.
        waitFor(() -> page.isInstance(shown(activity)) && shown(activity).getView() != null
                && ((RecyclerView) shown(activity).getView().findViewById(id)).getChildCount() > 0);
        return shown(activity).getView().findViewById(id);
    }

    /** The laid out row of that list showing the text. */
    static View row(MainActivity_ activity, Class<?> page, int id, String text) {
        // The one-element array carries the match out of the lambda. Later matching children
        // overwrite earlier ones, so the last laid-out row with the text wins.
        View[] found = new View[1];
        waitFor(() -> {
            // Returning false keeps waitFor polling while another page, or no view, is shown.
            if (!page.isInstance(shown(activity)) || shown(activity).getView() == null)
                return false;
            RecyclerView rv = shown(activity).getView().findViewById(id);
            for (int i = 0; i < rv.getChildCount(); i++)
                if (texts(rv.getChildAt(i)).contains(text))
                    found[0] = rv.getChildAt(i);
            return found[0] != null;
        });
        return found[0];
    }

    static View openProduct(MainActivity_ activity, String slug) {
        // Replaces the container directly with a details fragment for the slug, without going
        // through the categories.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, bd.com.evaly.pages.product.details.ProductDetailsFragment_.builder()
                        .productSlug(slug).build())
                .commit();
        // The page counts as ready once its content is visible and the sellers list has an
        // adapter.
        waitFor(() -> shown(activity) instanceof ProductDetailsFragment
                && shown(activity).getView().findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE
                && ((RecyclerView) shown(activity).getView().findViewById(R.id.recyclerViewAvailableShops)).getAdapter() != null);
        return shown(activity).getView();
    }

    static View variation(View details, String value) {
        ViewGroup rows = details.findViewById(R.id.variationLayout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each variation row's second child holds the value views; the first child is not
            // searched.
            ViewGroup values = (ViewGroup) ((ViewGroup) rows.getChildAt(i)).getChildAt(1);
            for (int j = 0; j < values.getChildCount(); j++)
                if (values.getChildAt(j) instanceof TextView
                        && value.equals(((TextView) values.getChildAt(j)).getText().toString()))
                    return values.getChildAt(j);
        }
        // Throws AssertionError, so a missing value fails the test with its name.
        throw new AssertionError("no variation " + value);
    }

    /** The enlist dialog's form, once the owner's shops are in its spinner. */
    static EnlistShopView enlistForm() {
        // A spinner count above zero means the owner's shops are loaded before the tests read or
        // select them.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView() instanceof EnlistShopView
                && ((Spinner) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()
                .findViewById(R.id.spnShops)).getCount() > 0);
        return (EnlistShopView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    }

    static Spinner spinner(View attributeRow) {
        return attributeRow.findViewById(R.id.spnAttrValue);
    }

    static List<String> options(Spinner spinner) {
        // String.valueOf turns each item, null included, into text for comparison.
        List<String> options = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++)
            options.add(String.valueOf(spinner.getItemAtPosition(i)));
        return options;
    }

    /** Types the value into the latest "new option" dialog and presses OK. */
    static void answer(String value) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(value);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waiting for the dialog to close lets the OK handler finish before the caller checks
        // toasts.
        waitFor(() -> !dialog.isShowing());
    }

    @SuppressWarnings("unchecked")
    static List<AttributeValue> attributeValues(AddProductFragment fragment) {
        try {
            // Reads the private attributeValues field by reflection and returns the fragment's own
            // list, not a copy.
            Field field = AddProductFragment.class.getDeclaredField("attributeValues");
            field.setAccessible(true);
            return (List<AttributeValue>) field.get(fragment);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test as an AssertionError.
            throw new AssertionError(e);
        }
    }

    /** Taps the view that opens the image picker and answers the pick with a small PNG. */
    static void pickImage(Activity activity, View opener) throws Exception {
        // An 8x8 RGB image encoded by ImageIO gives valid PNG bytes without a file.
        BufferedImage picture = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        // nanoTime makes each URI distinct, so repeated picks register separate streams.
        Uri uri = Uri.parse("content://picker/" + System.nanoTime() + ".png");
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));

        opener.performClick();
        // The click must start a chooser for a result; receiveResult then returns the URI as if it
        // had been picked.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Every text the view shows from now on. */
    static List<String> seen(TextView view) {
        List<String> seen = new ArrayList<>();
        // Only afterTextChanged records, adding the full text after each change, so intermediate
        // progress texts are kept.
        view.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                seen.add(s.toString());
            }
        });
        return seen;
    }

    static List<String> toasts() {
        List<String> all = new ArrayList<>();
        // Toasts without a view are skipped; from the others every text in the toast view is
        // collected.
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
            if (toast.getView() != null)
                all.addAll(texts(toast.getView()));
        return all;
    }

    static boolean toasted(String message) {
        // Matching by suffix: a toast "Phone added to cart!" satisfies toasted("added to cart!").
        return toasts().stream().anyMatch(t -> t.endsWith(message));
    }

    /** The platform geocoder has no service under the host: this one names the point it is given. */
    @Implements(Geocoder.class)
    public static class CameraGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "Near " + latitude + ", " + longitude);
            return Collections.singletonList(address);
        }
    }
}
