/*
 * Checks the browsing-side rules under Robolectric. It covers how PriceRange and Product turn into
 * display text and how StringUtils highlights a search match. It also covers which parameters the
 * Repository loaders send and which events they post, how CategoryCache keeps one list per parent
 * key, how ResponseHandler sorts failures, and how reused list rows drop the previous row's state.
 * Each network test builds an Events collector on the default EventBus, calls a Repository method,
 * and waits for the matching list to grow before asserting. Expected shop and category data come
 * from the CatalogueTest helpers.
 */
package bd.com.evaly;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import bd.com.evaly.evalylib.caching.temp.CategoryCache;
import bd.com.evaly.evalylib.commons.Commons;
import bd.com.evaly.evalylib.commons.Pref;
import bd.com.evaly.evalylib.commons.utils.StringUtils;
import bd.com.evaly.evalylib.events.ConnectionErrorEvent;
import bd.com.evaly.evalylib.events.ErrorEvent;
import bd.com.evaly.evalylib.events.FilterOptionCheckedEvent;
import bd.com.evaly.evalylib.events.ProductsLoadedEvent;
import bd.com.evaly.evalylib.events.ShopsLoadedEvent;
import bd.com.evaly.evalylib.models.LatLng;
import bd.com.evaly.evalylib.models.categories.Category;
import bd.com.evaly.evalylib.models.products.AttrOption;
import bd.com.evaly.evalylib.models.products.Attribute;
import bd.com.evaly.evalylib.models.products.PriceRange;
import bd.com.evaly.evalylib.models.products.Product;
import bd.com.evaly.evalylib.models.shops.Shop;
import bd.com.evaly.evalylib.services.ApiEndpoint;
import bd.com.evaly.evalylib.services.Repository;
import bd.com.evaly.evalylib.services.ResponseHandler;
import bd.com.evaly.pages.product.ProductPageAdapter;
import bd.com.evaly.pages.product.views.adapter.FilterAdapter;
import bd.com.evaly.pages.product.views.adapter.FilterOptionsAdapter;

import com.androidnetworking.error.ANError;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The rules browsing rests on: price and name texts, highlights, request parameters, the cache, errors. */
public class CatalogueRulesTest extends AppTestBase {

    @Test
    public void priceRangeTextAndCroppedName() {
        // Different bounds show both with TK and one decimal. Equal bounds collapse to one value,
        // and a zero minimum is still shown while the maximum is non-zero. Both zero, or a missing
        // maximum, give an empty string.
        assertEquals("TK 500.0 - TK 800.0", range("{\"price__min\":500,\"price__max\":800}"));
        assertEquals("TK 500.0", range("{\"price__min\":500,\"price__max\":500}"));
        assertEquals("TK 0.0 - TK 800.0", range("{\"price__min\":0,\"price__max\":800}"));
        assertEquals("", range("{\"price__min\":0,\"price__max\":0}"));
        assertEquals("", range("{\"price__min\":500}"));

        // Names up to 27 characters pass unchanged. The 28-character name keeps its first 26
        // characters plus two dots, 28 in all. A missing name yields an empty string, not null.
        assertEquals("abcdefghijklmnopqrstuvwxyz0", product("abcdefghijklmnopqrstuvwxyz0").getNameCropped());
        assertEquals("abcdefghijklmnopqrstuvwxyz..", product("abcdefghijklmnopqrstuvwxyz01").getNameCropped());
        assertEquals("", Commons.buildGson().fromJson("{}", Product.class).getNameCropped());
    }

    @Test
    public void spansMarkOnlyTheFirstMatchIgnoringCaseAndNothingWithoutAMatch() {
        SpannableString name = new SpannableString("Nova Nova");
        // Matching ignores case: NOVA and nova both match, yet only the first occurrence, 0 to 4,
        // gets a span, though Nova appears twice.
        StringUtils.buildBackgroundColorSpan(name, "Nova Nova", "NOVA", Color.RED);
        StringUtils.buildForegroundColorSpan(name, "Nova Nova", "nova", Color.WHITE);
        BackgroundColorSpan[] back = name.getSpans(0, name.length(), BackgroundColorSpan.class);
        ForegroundColorSpan[] fore = name.getSpans(0, name.length(), ForegroundColorSpan.class);
        assertEquals(1, back.length);
        assertEquals(Color.RED, back[0].getBackgroundColor());
        assertEquals(Arrays.asList(0, 4), Arrays.asList(name.getSpanStart(back[0]), name.getSpanEnd(back[0])));
        assertEquals(1, fore.length);
        assertEquals(Arrays.asList(0, 4), Arrays.asList(name.getSpanStart(fore[0]), name.getSpanEnd(fore[0])));

        SpannableString other = new SpannableString("Orbit S1");
        // Without a match the very same SpannableString comes back, with no spans of any kind
        // added.
        assertSame(other, StringUtils.buildBackgroundColorSpan(other, "Orbit S1", "lite", Color.RED));
        assertSame(other, StringUtils.buildForegroundColorSpan(other, "Orbit S1", "lite", Color.WHITE));
        assertEquals(0, other.getSpans(0, other.length(), Object.class).length);
    }

    @Test
    public void loadShopsSendsRootForNoCategoryTheBrandAndThePlaceAndCountsAnEmptySearchAsSearch() {
        // The constructor registers the collector, so the lists fill from the posts that follow.
        Events events = new Events();
        Context context = RuntimeEnvironment.getApplication();

        // A null category goes out as root, together with the brand, page 1 and owned=false. The
        // names must equal the list CatalogueTest.answer gives for that exact query, and a first
        // result is not marked load-more.
        Repository.getInstance().loadShops(context, null, "kite", null, null, 1, false);
        waitFor(() -> events.shops.size() == 1);
        List<String> kite = shopNames(events.shops.get(0));
        assertEquals(CatalogueTest.answer(ApiEndpoint.SHOPS + "?shadow_category__slug=root&brand__slug=kite&page=1&owned=false"), kite);
        assertTrue(kite.contains("Style Hub") && !kite.contains("Gadget Corner"));
        assertFalse(events.shops.get(0).isLoadMore());

        // Near Sylhet: the shop there, which sells a phone too, comes first.
        Repository.getInstance().loadShops(context, "electronics", null, "", new LatLng(24.89, 91.87), 1, false);
        // The empty search string counts as a search here, unlike the null one above, and the
        // expected load-more flag flips with it. The coordinates put Style Hub first, with both
        // other shops still listed.
        waitFor(() -> events.shops.size() == 2);
        List<String> near = shopNames(events.shops.get(1));
        assertEquals("Style Hub", near.get(0));
        assertTrue(near.containsAll(Arrays.asList("Gadget Corner", "Tech Bazaar")));
        assertTrue(events.shops.get(1).isLoadMore());
    }

    @Test
    public void filterProductsSendsCategoryBrandPricesAndOptionsAndMarksTheResultFiltered() {
        Events events = new Events();
        // Category, brand, two price strings (one empty) and one option map go out. The single
        // event posted must be flagged as a filter result.
        Repository.getInstance().filterProducts("electronics", "orbit", "30000", "",
                Collections.singletonMap("256gb", "256GB"), 1);
        waitFor(() -> events.products.size() == 1);

        assertTrue(events.products.get(0).isFilter());
        List<String> names = new ArrayList<>();
        for (Product p : events.products.get(0).getProductPage().getProducts())
            names.add(p.getName());
        assertTrue(names.containsAll(Arrays.asList("Orbit Note", "Orbit Zoom")));
        // Every name must start with Orbit, and Orbit Slate must be missing, so the constraints
        // beyond the brand narrow the list too.
        for (String name : names)
            assertTrue(name, name.startsWith("Orbit") && !name.equals("Orbit Slate"));
    }

    @Test
    public void categoryCacheKeepsEachParentsListAndGivesAnEmptyListForNothingOrBlank() {
        Context context = RuntimeEnvironment.getApplication();
        // Nothing saved, and a value of only spaces saved through Pref under the parent slug, both
        // read back as an empty list, so the cache reads that same preference key.
        assertTrue(CategoryCache.get(context, "electronics").isEmpty());
        Pref.savePreference(context, "electronics", "  ");
        assertTrue(CategoryCache.get(context, "electronics").isEmpty());

        // The two parents keep separate lists: electronics gives phones then laptops in order,
        // with names and counts, and root gives electronics with a count of 2.
        CategoryCache.save(context, "electronics", categories("electronics"));
        CategoryCache.save(context, "root", categories("root"));
        List<Category> sub = CategoryCache.get(context, "electronics");
        List<Category> root = CategoryCache.get(context, "root");
        assertEquals(Arrays.asList("phones", "laptops"), Arrays.asList(sub.get(0).getSlug(), sub.get(1).getSlug()));
        assertEquals("Phones", sub.get(0).getName());
        assertEquals(0, (int) sub.get(0).getSubcategoryCount());
        assertEquals("electronics", root.get(0).getSlug());
        assertEquals(2, (int) root.get(0).getSubcategoryCount());
    }

    @Test
    public void errorsWithAStatusBecomeErrorEventsAndOnlyAMissingAnswerAConnectionError() {
        Events events = new Events();
        // Page 99 draws a 404, and both the status code and the server's message text must reach
        // an ErrorEvent.
        Repository.getInstance().loadProducts("phones", null, null, 99);
        waitFor(() -> events.errors.size() == 1);
        assertEquals(404, events.errors.get(0).getErrorCode());
        assertTrue(events.errors.get(0).getErrorMessage().contains("Invalid page"));

        // A failure with no body and a connection detail becomes one ConnectionErrorEvent. A parse
        // failure with an HTML body becomes neither event, so both counts stay as they were.
        ResponseHandler.getInstance().onError(new ANError(0, null, ANError.DETAIL_CONNECTION_ERROR, null));
        ResponseHandler.getInstance().onError(new ANError(0, "<html>", ANError.DETAIL_PARSE_ERROR, null));
        assertEquals(1, events.connectionErrors);
        assertEquals(1, events.errors.size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRowBoundAgainShowsItsOwnPriceTitleAndCheckedStateOnly() {
        // A plain Activity is enough context for these adapters.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView.Adapter products = new ProductPageAdapter(activity, Arrays.asList(
                Commons.buildGson().fromJson("{\"name\":\"Nova X\",\"price_range\":{\"price__min\":500,\"price__max\":800}}", Product.class),
                product("Clay Lamp")));
        // The second product has no price range, so after rebinding the price view must be blank,
        // not 500 to 800 from the first.
        RecyclerView.ViewHolder row = rebound(products);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.txtPrice)).getText().toString());

        RecyclerView.Adapter attributes = new FilterAdapter(activity, Commons.buildGson().fromJson(
                "[{\"name\":\"Color\",\"slug\":\"color\",\"filterable\":true},{\"name\":\"Warranty\",\"slug\":\"warranty\",\"filterable\":false}]",
                new TypeToken<List<Attribute>>() {
                }.getType()));
        // One holder is created by hand, bound to Color, which is filterable and gets an options
        // adapter, then to Warranty. After that it must show no text and hold no options adapter.
        row = attributes.createViewHolder(new FrameLayout(activity), 0);
        RecyclerView options = row.itemView.findViewById(R.id.attrOptionsRecyclerView);
        attributes.bindViewHolder(row, 0);
        // Confirms the filterable attribute got its options adapter before the same holder is
        // reused.
        waitFor(() -> options.getAdapter() != null);
        attributes.bindViewHolder(row, 1);
        assertEquals(Collections.emptyList(), texts(row.itemView));
        assertNull(options.getAdapter());

        // Red checked, its checkbox bound to Blue and back: only the tap is posted.
        Events events = new Events();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new FilterOptionsAdapter(activity, Commons.buildGson().fromJson(
                "[{\"slug\":\"red\",\"value\":\"Red\"},{\"slug\":\"blue\",\"value\":\"Blue\"}]",
                new TypeToken<List<AttrOption>>() {
                }.getType())));
        // Fixed 400 by 800 measure and layout make the list create holders, so position 0 can be
        // looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
        row = list.findViewHolderForAdapterPosition(0);
        CheckBox box = row.itemView.findViewById(R.id.chkOption);
        // One tap checks Red and posts one event. Rebinding the holder to Blue must show it
        // unchecked, and back to Red checked again, with neither bind posting a further event.
        box.performClick();
        list.getAdapter().bindViewHolder(row, 1);
        assertFalse(box.isChecked());
        list.getAdapter().bindViewHolder(row, 0);
        assertTrue(box.isChecked());
        assertEquals(1, events.checks.size());
        assertEquals("red", events.checks.get(0).getAttrOption().getSlug());
    }

    // ------------------------------------------------------------------ helpers

    /** Collects what the Repository posts. */
    public static class Events {
        /**
         * Each list keeps its events in arrival order; tests index into them after waiting for the
         * expected size.
         */
        final List<ShopsLoadedEvent> shops = new ArrayList<>();
        final List<ProductsLoadedEvent> products = new ArrayList<>();
        final List<ErrorEvent> errors = new ArrayList<>();
        final List<FilterOptionCheckedEvent> checks = new ArrayList<>();
        /**
         * Only how many connection errors arrived is checked, so the events themselves are not
         * kept.
         */
        int connectionErrors;

        Events() {
            // Registering in the constructor makes each collector receive from the moment it is
            // created, before the request it waits on is sent.
            EventBus.getDefault().register(this);
        }

        @Subscribe
        public void on(ShopsLoadedEvent e) {
            shops.add(e);
        }

        @Subscribe
        public void on(ProductsLoadedEvent e) {
            products.add(e);
        }

        @Subscribe
        public void on(ErrorEvent e) {
            errors.add(e);
        }

        @Subscribe
        public void on(FilterOptionCheckedEvent e) {
            checks.add(e);
        }

        @Subscribe
        public void on(ConnectionErrorEvent e) {
            connectionErrors++;
        }
    }

    /**
     * Parses the JSON with the app's own Gson setup so field names such as price__min map as in
     * the app, then returns the display text.
     */
    private static String range(String json) {
        return Commons.buildGson().fromJson(json, PriceRange.class).getRangeStr();
    }

    /**
     * The name goes into the JSON without escaping, so callers pass plain text with no quotes or
     * backslashes.
     */
    private static Product product(String name) {
        return Commons.buildGson().fromJson("{\"name\":\"" + name + "\"}", Product.class);
    }

    /**
     * Keeps the order the shop page gives, so tests can check which shop comes first.
     */
    private static List<String> shopNames(ShopsLoadedEvent event) {
        List<String> names = new ArrayList<>();
        for (Shop shop : event.getShopPage().getShops())
            names.add(shop.getName());
        return names;
    }

    /** The categories the stand-in lists under the parent. */
    private static List<Category> categories(String parent) {
        // Fetches the JSON that CatalogueTest.get holds for the product-category query on this
        // parent, and parses it with the app's Gson into a list.
        return Commons.buildGson().fromJson(
                CatalogueTest.get(ApiEndpoint.CATEGORIES + "?parent__slug=" + parent + "&category_type=product"),
                new TypeToken<List<Category>>() {
                }.getType());
    }
}
