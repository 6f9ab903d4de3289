/*
 * Drives the catalogue screens through Robolectric against the HTTP server the app talks to, and
 * checks each list against what that server answers for the same URL. Each test starts
 * MainActivity_, taps rows among the laid-out children of a list and waits for conditions on what
 * is shown. The helpers find the current page as the fragment in R.id.container, so they follow
 * navigation. They read a list by binding every adapter item into a fresh holder, so items off
 * screen count too. Several tests hand a products answer to ResponseHandler.onProductsLoaded
 * themselves, to check that a page keeps only the answers to its own request.
 */
package bd.com.evaly;

import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import bd.com.evaly.evalylib.caching.temp.CategoryCache;
import bd.com.evaly.evalylib.commons.Commons;
import bd.com.evaly.evalylib.models.categories.Category;
import bd.com.evaly.evalylib.models.products.ProductPage;
import bd.com.evaly.evalylib.services.ApiEndpoint;
import bd.com.evaly.evalylib.services.ResponseHandler;
import bd.com.evaly.pages.brand.BrandsFragment;
import bd.com.evaly.pages.product.ProductsFragment;
import bd.com.evaly.pages.product.details.ProductDetailsFragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing the catalogue from the start screen against the stand-in (issue 7, jobs 1-7). */
public class CatalogueTest extends AppTestBase {

    @Test
    public void homeFillsItsGridsAndASecondStartPaintsCachedCategoriesBeforeFreshOnes() {
        MainActivity_ first = startMain();
        // Equality, not containment, so a stale or foreign entry mixed into the root category grid
        // fails the check.
        waitFor(() -> titles(list(first, R.id.recyclerView)).equals(Arrays.asList("Electronics", "Fashion")));
        waitFor(() -> titles(list(first, R.id.brandsRecyclerView)).containsAll(Arrays.asList("Nova", "Orbit", "Kite")));
        waitFor(() -> titles(list(first, R.id.productsRecyclerView)).size() == 10);
        // Both the home products grid and the category products list are checked for two columns
        // through their GridLayoutManager.
        assertEquals(2, ((GridLayoutManager) list(first, R.id.productsRecyclerView).getLayoutManager()).getSpanCount());

        // A one-item list saved under the same "root" key the home page reads, so the next start
        // has cached categories to show before its own request is answered.
        List<Category> stale = Commons.buildGson().fromJson("[{\"name\":\"Stale\",\"slug\":\"stale\",\"subcategory_count\":0}]",
                new TypeToken<List<Category>>() {
                }.getType());
        CategoryCache.save(first, "root", stale);
        // Only create and start, with no wait afterwards, so the next assertion sees the grid
        // before any network answer can be delivered.
        MainActivity_ second = Robolectric.buildActivity(MainActivity_.class).create().start().get();
        // The cached list is already painted when start returns.
        assertEquals(Arrays.asList("Stale"), titles(list(second, R.id.recyclerView)));
        waitFor(() -> titles(list(second, R.id.recyclerView)).equals(Arrays.asList("Electronics", "Fashion")));
        // The fresh answer has overwritten the cache: its first entry is now electronics, not
        // stale.
        assertEquals("electronics", CategoryCache.get(second, "root").get(0).getSlug());
    }

    @Test
    public void categoryOpensItsSubcategoriesALeafOpensItsProductsAndMoreOpensTheCategoryProducts() {
        MainActivity_ activity = openElectronics();
        // More on a category page opens a ProductsFragment for that category, which is exposed
        // through its shadowCategorySlug field.
        shownView(activity).findViewById(R.id.btnLoadMoreProducts).performClick();
        waitFor(() -> shown(activity) instanceof ProductsFragment && titles(list(activity, R.id.recyclerView)).contains("Nova X"));
        assertEquals("electronics", ((ProductsFragment) shown(activity)).shadowCategorySlug);

        // Back on Electronics, the test waits for its products before the next tap, so a late
        // answer for this page cannot land in the page opened next.
        activity.onBackPressed();
        waitForProducts(activity);
        // Laptops is a leaf, so tapping it opens its products at once: Lumen and Orbit laptops,
        // but no Nova X phone.
        row(activity, R.id.recyclerView, "Laptops").performClick();
        waitFor(() -> shown(activity) instanceof ProductsFragment && titles(list(activity, R.id.recyclerView)).contains("Lumen Book 13"));
        List<String> laptops = titles(list(activity, R.id.recyclerView));
        assertTrue(laptops.contains("Orbit Slate"));
        assertFalse(laptops.contains("Nova X"));
    }

    @Test
    public void answersForAPageLeftAtOnceStayOffTheCategoryPageBackedInto() throws InterruptedException {
        // Leaves each page before its answers arrive; the page backed into must never show those
        // answers, only its own.
        MainActivity_ activity = openElectronics();
        row(activity, R.id.recyclerView, "Laptops").performClick();
        // Laptops is opened and left at once, so its brand and product answers arrive while
        // Electronics is shown again.
        backAtOnce(activity);
        eachAnswerKeepsOnly(activity, "electronics");

        // Back to home, then Electronics is opened from there and left at once, so home must keep
        // to the root answers.
        activity.onBackPressed();
        waitForProducts(activity);
        row(activity, R.id.recyclerView, "Electronics").performClick();
        backAtOnce(activity);
        eachAnswerKeepsOnly(activity, "root");
    }

    @Test
    public void aProductsPageListsWhatItAskedForItselfAndNotTheCategoryPagesLateAnswer() {
        MainActivity_ activity = openElectronics();
        shownView(activity).findViewById(R.id.btnLoadMoreProducts).performClick();
        waitFor(() -> shown(activity) instanceof ProductsFragment && !titles(list(activity, R.id.recyclerView)).isEmpty());
        RecyclerView products = list(activity, R.id.recyclerView);
        // The expected list is page 1 followed by page 2; the list is mutable, so page 2 is
        // appended to it.
        List<String> all = answer(ApiEndpoint.PRODUCTS + "?shadow_category__slug=electronics&page=1");
        all.addAll(answer(ApiEndpoint.PRODUCTS + "?shadow_category__slug=electronics&page=2"));
        waitFor(() -> {
            // Scrolling to the last item each time the condition is checked lets the list ask for
            // its next page.
            products.scrollToPosition(products.getAdapter().getItemCount() - 1);
            return titles(products).equals(all);
        });
        // A late page-1 answer for the Electronics category page must neither replace nor extend
        // the products page's list.
        lateAnswer("electronics", null, 1);
        assertEquals(all, titles(products));

        // Back to Electronics, then Orbit from its brand grid: that page keeps its own list when
        // Electronics' page 1 arrives late.
        backAndOpenKeepingItsOwn(activity, R.id.brandsRecyclerView, "Orbit",
                ApiEndpoint.PRODUCTS + "?shadow_category__slug=electronics&brand__slug=orbit&page=1");
        // Its filter panel asks for the first product's category and no brand: that answer is listed.
        View filter = shownView(activity).findViewById(R.id.filterView);
        // Tapping the bar opens the filter panel, so the price fields and the Go button can be
        // used.
        filter.findViewById(R.id.contentLayout).performClick();
        ((TextView) filter.findViewById(R.id.etMinPrice)).setText("20000");
        ((TextView) filter.findViewById(R.id.etMaxPrice)).setText("30000");
        filter.findViewById(R.id.btnGo).performClick();
        // Expected names fetched with the same filter: the phones category and the price range,
        // with no brand.
        List<String> priced = answer(ApiEndpoint.GET_FILTER_PRODUCTS + "?category__slug=phones&price_max=30000&price_min=20000&page=1");
        waitFor(() -> titles(list(activity, R.id.recyclerView)).equals(priced));

        // The same check for the Laptops leaf, opened from the category grid this time.
        backAndOpenKeepingItsOwn(activity, R.id.recyclerView, "Laptops",
                ApiEndpoint.PRODUCTS + "?shadow_category__slug=laptops&page=1");
    }

    @Test
    public void theHomeGridKeepsItsOwnProductsWhenABrandPageOrAMorePagesSecondPageAnswersLate() {
        MainActivity_ activity = startMain();
        // The home grid's own request: the root category, no brand, page 1.
        List<String> own = answer(ApiEndpoint.PRODUCTS + "?shadow_category__slug=root&page=1");
        waitFor(() -> titles(list(activity, R.id.productsRecyclerView)).equals(own));
        // A late root answer for brand kite, as a brand page asks for it, must leave the home grid
        // as it was.
        lateAnswer("root", "kite", 1);
        assertEquals(own, titles(list(activity, R.id.productsRecyclerView)));
        // A late root page 2, as a More page asks for it when scrolled, must not be appended to
        // the home grid either.
        lateAnswer("root", null, 2);
        assertEquals(own, titles(list(activity, R.id.productsRecyclerView)));
    }

    @Test
    public void brandOnACategoryPageOpensProductsOfThatCategoryAndBrand() {
        MainActivity_ activity = openElectronics();
        // Orbit tapped on the Electronics page, so the request carries both the category slug and
        // the brand slug.
        row(activity, R.id.brandsRecyclerView, "Orbit").performClick();

        waitFor(() -> shown(activity) instanceof ProductsFragment && titles(list(activity, R.id.recyclerView)).contains("Orbit Slate"));
        List<String> products = titles(list(activity, R.id.recyclerView));
        assertEquals(answer(ApiEndpoint.PRODUCTS + "?shadow_category__slug=electronics&brand__slug=orbit&page=1"), products);
        // Every name starting with Orbit shows that the brand filter took effect and not just the
        // category.
        for (String name : products)
            assertTrue(name, name.startsWith("Orbit"));
    }

    @Test
    public void productsListShowsTwoColumnsWithPricesPagesToTheEndAndShowsTheEmptyMessage() {
        // Made before the phones page opens; its errors list is checked after the list is paged to
        // its end.
        CatalogueRulesTest.Events events = new CatalogueRulesTest.Events();
        MainActivity_ activity = openPhones();
        RecyclerView products = list(activity, R.id.recyclerView);
        assertEquals(2, ((GridLayoutManager) products.getLayoutManager()).getSpanCount());
        // The second text of every row is a price: TK, digits, a dot and one decimal, such as TK
        // 999.0, or a range such as TK 100.0 - TK 150.0.
        for (List<String> row : rows(products))
            assertTrue(row.toString(), row.get(1).matches("TK \\d+\\.\\d( - TK \\d+\\.\\d)?"));

        // count is the total the server reports over all pages; over 10 means the end is reached
        // only by paging.
        int all = count(ApiEndpoint.PRODUCTS + "?shadow_category__slug=phones&page=1");
        assertTrue(all > 10);
        waitFor(() -> {
            products.scrollToPosition(products.getAdapter().getItemCount() - 1);
            return products.getAdapter().getItemCount() == all;
        });
        // Ten more scrolls to the end, each followed by 100 ms of main-looper time, give any extra
        // page request a chance to land before the list is checked.
        for (int i = 0; i < 10; i++) {
            products.scrollToPosition(products.getAdapter().getItemCount() - 1);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        List<String> names = titles(products);
        // The size must stay at the total and the names must all differ, so no page was loaded
        // twice.
        assertEquals(all, names.size());
        assertEquals(all, new java.util.HashSet<>(names).size());
        assertTrue(events.errors.isEmpty());

        // Nothing costs this much: the list gives way to the message.
        View filter = shownView(activity).findViewById(R.id.filterView);
        // The panel is opened before the price field is set.
        filter.findViewById(R.id.contentLayout).performClick();
        ((TextView) filter.findViewById(R.id.etMinPrice)).setText("100000000");
        filter.findViewById(R.id.btnGo).performClick();
        // txtEmpty takes the list's place while the filter stays shown, so the price can be
        // changed again.
        TextView empty = shownView(activity).findViewById(R.id.txtEmpty);
        waitFor(empty::isShown);
        assertEquals(activity.getString(R.string.msg_no_product_available), empty.getText().toString());
        assertFalse(products.isShown());
        assertTrue(filter.isShown());

        // A price range that has products lists them, and the message goes.
        ((TextView) filter.findViewById(R.id.etMinPrice)).setText("20000");
        ((TextView) filter.findViewById(R.id.etMaxPrice)).setText("30000");
        // A range that has phones brings the list back and hides the message.
        filter.findViewById(R.id.btnGo).performClick();
        waitFor(products::isShown);
        assertEquals(answer(ApiEndpoint.GET_FILTER_PRODUCTS + "?category__slug=phones&price_max=30000&price_min=20000&page=1"),
                titles(products));
        assertFalse(empty.isShown());
    }

    @Test
    public void searchListsMatchingProductsWithTheQueryHighlightedAndPagesOnWithTheQuery() {
        MainActivity_ activity = startMain();
        // The search menu item opens a ProductsFragment; its SearchView is found by walking the
        // whole window's views, not only the fragment's.
        shadowOf(activity).clickMenuItem(R.id.action_search);
        waitFor(() -> shown(activity) instanceof ProductsFragment && searchView(activity.getWindow().getDecorView()) != null);
        // setQuery with submit true runs the search for n.
        searchView(activity.getWindow().getDecorView()).setQuery("n", true);

        waitFor(() -> titles(list(activity, R.id.recyclerView)).contains("Nova Lite"));
        RecyclerView products = list(activity, R.id.recyclerView);
        List<String> first = answer(ApiEndpoint.PRODUCTS + "?search=n&page=1");
        assertEquals(first, titles(products));
        // The row is bound fresh, so its title can be read with its spans wherever the item lies
        // in the list.
        RecyclerView.ViewHolder holder = bound(products, titles(products).indexOf("Nova Lite"));
        Spanned title = (Spanned) ((TextView) holder.itemView.findViewById(R.id.txtTitle)).getText();
        // Nova Lite has a capital N and no lowercase n, so a single span over N shows the match
        // ignores case.
        BackgroundColorSpan[] spans = title.getSpans(0, title.length(), BackgroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals("N", title.subSequence(title.getSpanStart(spans[0]), title.getSpanEnd(spans[0])).toString());

        // Page 2 is asked for with the same search.
        List<String> all = new ArrayList<>(first);
        // The expected full list is page 1 followed by page 2 of the same search; being longer
        // than page 1 proves a second page exists.
        all.addAll(answer(ApiEndpoint.PRODUCTS + "?search=n&page=2"));
        assertTrue(all.size() > first.size());
        waitFor(() -> {
            products.scrollToPosition(products.getAdapter().getItemCount() - 1);
            // At least, not equal: the list may ask for more while scrolling, and the exact
            // contents are checked next.
            return products.getAdapter().getItemCount() >= all.size();
        });
        assertEquals(all, titles(products));
    }

    @Test
    public void aFilterInASearchKeepsToItBackFromAProductListsItOnceAndANewSearchStartsAfresh() {
        MainActivity_ activity = startMain();
        View decor = activity.getWindow().getDecorView();
        shadowOf(activity).clickMenuItem(R.id.action_search);
        waitFor(() -> shown(activity) instanceof ProductsFragment && searchView(decor) != null);
        searchView(decor).setQuery("n", true);
        waitFor(() -> titles(list(activity, R.id.recyclerView)).contains("Nova Lite"));
        RecyclerView products = list(activity, R.id.recyclerView);
        // The search's total count; the list is scrolled until it holds all of it before
        // filtering.
        int all = count(ApiEndpoint.PRODUCTS + "?search=n&page=1");
        waitFor(() -> {
            products.scrollToPosition(products.getAdapter().getItemCount() - 1);
            return products.getAdapter().getItemCount() == all;
        });

        // Red among what the search found, not every red product.
        View filter = shownView(activity).findViewById(R.id.filterView);
        filter.findViewById(R.id.contentLayout).performClick();
        // The Color row of the attribute list, then its own options list, then the Red checkbox in
        // it.
        RecyclerView colors = row(filter.findViewById(R.id.filterRecyclerView), "Color").findViewById(R.id.attrOptionsRecyclerView);
        row(colors, "Red").findViewById(R.id.chkOption).performClick();
        // Filtered within the search: search=n together with red=Red, so Orbit S2, which is red
        // but has no n, is absent.
        List<String> reds = answer(ApiEndpoint.GET_FILTER_PRODUCTS + "?search=n&red=Red&page=1");
        assertTrue(reds.contains("Nova Go") && !reds.contains("Orbit S2"));
        waitFor(() -> titles(list(activity, R.id.recyclerView)).equals(reds));

        // Back from a product: the held list once, and the search view open again.
        filter.findViewById(R.id.contentLayout).performClick();
        // Nova Go is opened from the filtered list; the wait also needs the details title filled
        // in.
        row(activity, R.id.recyclerView, "Nova Go").performClick();
        waitFor(() -> shown(activity) instanceof ProductDetailsFragment
                && ((TextView) shownView(activity).findViewById(R.id.txtTitle)).length() > 0);
        activity.onBackPressed();
        // Back lands on the search page with its search view shown again.
        waitFor(() -> shown(activity) instanceof ProductsFragment && searchView(decor) != null);
        // The red list is held and listed once, not reloaded and appended.
        assertEquals(reds, titles(list(activity, R.id.recyclerView)));

        // A new search lists its own first page in place of the list before.
        searchView(decor).setQuery("o", true);
        // Waits for the list to change, then expects the new search's first page in place of the
        // red list.
        waitFor(() -> !titles(list(activity, R.id.recyclerView)).equals(reds));
        assertEquals(answer(ApiEndpoint.PRODUCTS + "?search=o&page=1"), titles(list(activity, R.id.recyclerView)));
    }

    @Test
    public void filterPanelLetsGoOfWhatItLeavesAndBackFromAProductListsEachPhoneOnce() {
        MainActivity_ activity = openPhones();
        RecyclerView products = list(activity, R.id.recyclerView);
        // The phones total, reached by scrolling before the panel is touched.
        int all = count(ApiEndpoint.PRODUCTS + "?shadow_category__slug=phones&page=1");
        waitFor(() -> {
            products.scrollToPosition(products.getAdapter().getItemCount() - 1);
            return products.getAdapter().getItemCount() == all;
        });
        List<String> names = titles(products);

        // Expanded, collapsed and expanded again: the first attributes adapter leaves the bus.
        View filter = shownView(activity).findViewById(R.id.filterView);
        View bar = filter.findViewById(R.id.contentLayout);
        RecyclerView attributes = filter.findViewById(R.id.filterRecyclerView);
        // Opening the panel gives the attribute list an adapter; the first one is kept to check it
        // afterwards.
        bar.performClick();
        waitFor(() -> attributes.getAdapter() != null);
        RecyclerView.Adapter first = attributes.getAdapter();
        // Close and open again: a new adapter replaces the first, which must have left the
        // EventBus default instance.
        bar.performClick();
        bar.performClick();
        waitFor(() -> attributes.getAdapter() != first);
        assertFalse(EventBus.getDefault().isRegistered(first));
        RecyclerView.Adapter last = attributes.getAdapter();
        // Closed once more before a product is opened.
        bar.performClick();

        // A product, and back: the panel left the bus, and the phones are listed once.
        products.getChildAt(0).performClick();
        waitFor(() -> shown(activity) instanceof ProductDetailsFragment
                && ((TextView) shownView(activity).findViewById(R.id.txtTitle)).length() > 0);
        assertFalse(EventBus.getDefault().isRegistered(filter));
        assertFalse(EventBus.getDefault().isRegistered(last));

        activity.onBackPressed();
        waitFor(() -> shown(activity) instanceof ProductsFragment && list(activity, R.id.recyclerView) != null);
        // A full second of waiting gives any duplicate load time to append before the list is
        // compared with the names from before.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(names, titles(list(activity, R.id.recyclerView)));
    }

    @Test
    public void filterOptionsAndPriceReloadThePhonesFiltered() {
        MainActivity_ activity = openPhones();
        View filter = shownView(activity).findViewById(R.id.filterView);
        filter.findViewById(R.id.contentLayout).performClick();

        RecyclerView attributes = filter.findViewById(R.id.filterRecyclerView);
        // The attribute list must offer Color, Storage and RAM among its laid-out rows.
        View color = row(attributes, "Color");
        RecyclerView colors = color.findViewById(R.id.attrOptionsRecyclerView);
        CheckBox red = (CheckBox) row(colors, "Red").findViewById(R.id.chkOption);
        assertTrue(rowTexts(attributes).containsAll(Arrays.asList("Color", "Storage", "RAM")));

        red.performClick();
        // Checking Red reloads with category phones and red=Red: Orbit S2 is listed, Orbit S1 is
        // not.
        List<String> reds = answer(ApiEndpoint.GET_FILTER_PRODUCTS + "?category__slug=phones&red=Red&page=1");
        assertTrue(reds.contains("Orbit S2") && !reds.contains("Orbit S1"));
        waitFor(() -> titles(list(activity, R.id.recyclerView)).equals(reds));

        // Unchecking Red lifts the filter, so Orbit S1 is listed again.
        red.performClick();
        waitFor(() -> titles(list(activity, R.id.recyclerView)).contains("Orbit S1"));

        ((TextView) filter.findViewById(R.id.etMinPrice)).setText("20000");
        ((TextView) filter.findViewById(R.id.etMaxPrice)).setText("30000");
        filter.findViewById(R.id.btnGo).performClick();
        // The price range from 20000 to 30000 keeps Orbit Note and leaves out Orbit S1 and Nova
        // Max.
        List<String> priced = answer(ApiEndpoint.GET_FILTER_PRODUCTS + "?category__slug=phones&price_min=20000&price_max=30000&page=1");
        assertTrue(priced.contains("Orbit Note") && !priced.contains("Orbit S1") && !priced.contains("Nova Max"));
        waitFor(() -> titles(list(activity, R.id.recyclerView)).equals(priced));
    }

    @Test
    public void brandsPageShowsTheBrandsAndABrandOpensItsProducts() {
        MainActivity_ activity = startMain();
        // The brands menu item opens BrandsFragment, whose list must hold at least the five brands
        // named.
        shadowOf(activity).clickMenuItem(R.id.action_brands);
        waitFor(() -> shown(activity) instanceof BrandsFragment
                && titles(list(activity, R.id.recyclerView)).containsAll(Arrays.asList("Nova", "Orbit", "Lumen", "Kite", "Weave")));

        // A brand tapped on the brands page asks for the root category together with that brand.
        row(activity, R.id.recyclerView, "Nova").performClick();
        waitFor(() -> shown(activity) instanceof ProductsFragment && titles(list(activity, R.id.recyclerView)).contains("Nova X"));
        List<String> products = titles(list(activity, R.id.recyclerView));
        assertEquals(answer(ApiEndpoint.PRODUCTS + "?shadow_category__slug=root&brand__slug=nova&page=1"), products);
        for (String name : products)
            assertTrue(name, name.startsWith("Nova"));
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Home, then Electronics, each tapped on once its page lists its products: every page takes
     * every products answer, so one that came late would land in the next page.
     */
    private static MainActivity_ openElectronics() {
        // Home products must be listed before the tap, or home's late answer could land in the
        // Electronics page.
        MainActivity_ activity = startMain();
        waitForProducts(activity);
        row(activity, R.id.recyclerView, "Electronics").performClick();
        // Exactly Phones and Laptops, so Electronics' own subcategory answer has arrived.
        waitFor(() -> titles(list(activity, R.id.recyclerView)).equals(Arrays.asList("Phones", "Laptops")));
        // Then its products too, for the same reason as on home.
        waitForProducts(activity);
        return activity;
    }

    /** Until the shown category page lists its products. */
    private static void waitForProducts(MainActivity_ activity) {
        // Also empty while the page has no view yet, since a null list gives no titles.
        waitFor(() -> !titles(list(activity, R.id.productsRecyclerView)).isEmpty());
    }

    /** Opens the tapped page, whose loads go out, and goes back from it before any answer comes. */
    private static void backAtOnce(MainActivity_ activity) {
        // Commits the tap's fragment change now, so the new page exists and has sent its loads
        // before back is pressed.
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.onBackPressed();
    }

    /**
     * Runs the main looper one task at a time until the shown category page lists the brands and
     * products of its category; until then each grid is empty or already its own.
     */
    private static void eachAnswerKeepsOnly(MainActivity_ activity, String category) throws InterruptedException {
        // The expected brand and product names for the category's page 1.
        List<String> brands = answer(ApiEndpoint.BRANDS + "?shadow_category__slug=" + category + "&page=1");
        List<String> products = answer(ApiEndpoint.PRODUCTS + "?shadow_category__slug=" + category + "&page=1");
        // A 15-second limit on the whole wait.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            List<String> shownBrands = titles(list(activity, R.id.brandsRecyclerView));
            List<String> shownProducts = titles(list(activity, R.id.productsRecyclerView));
            // Either grid may still be empty, but once it has items they must equal this
            // category's own answer.
            assertTrue(category + " brands: " + shownBrands, shownBrands.isEmpty() || shownBrands.equals(brands));
            assertTrue(category + " products: " + shownProducts, shownProducts.isEmpty() || shownProducts.equals(products));
            if (!shownBrands.isEmpty() && !shownProducts.isEmpty())
                return;
            assertTrue(System.currentTimeMillis() < end);
            // While the main looper has nothing to run, sleep 5 ms so a background answer can post
            // a task.
            while (shadowOf(android.os.Looper.getMainLooper()).isIdle())
                Thread.sleep(5);
            // Runs a single task, so the grids are checked after each posted answer rather than
            // after a batch.
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
    }

    /** A products answer of the category, brand and page, posted as ResponseHandler posts it when it comes late. */
    private static void lateAnswer(String category, String brand, int page) {
        // For example electronics, no brand, page 1 gives PRODUCTS plus
        // ?shadow_category__slug=electronics&page=1, and brand kite adds &brand__slug=kite before
        // the page.
        String url = ApiEndpoint.PRODUCTS + "?shadow_category__slug=" + category + (brand == null ? "" : "&brand__slug=" + brand) + "&page=" + page;
        // The page is fetched from the server, parsed with the app's Gson and handed to
        // onProductsLoaded with a null first argument and false.
        ResponseHandler.onProductsLoaded(null, Commons.buildGson().fromJson(get(url), ProductPage.class), false, category, brand, page);
    }

    /** Back to Electronics, then the tapped products page: Electronics' late answer leaves its own list. */
    private static void backAndOpenKeepingItsOwn(MainActivity_ activity, int listId, String text, String url) {
        activity.onBackPressed();
        waitForProducts(activity);
        // The page opened from the named list must show its own answer before the late Electronics
        // answer is posted.
        row(activity, listId, text).performClick();
        List<String> own = answer(url);
        waitFor(() -> shown(activity) instanceof ProductsFragment && titles(list(activity, R.id.recyclerView)).equals(own));
        lateAnswer("electronics", null, 1);
        assertEquals(own, titles(list(activity, R.id.recyclerView)));
    }

    /** Electronics, then Phones (a leaf): its products list with the first page. */
    private static MainActivity_ openPhones() {
        MainActivity_ activity = openElectronics();
        // Phones is a leaf; at least ten products mark the first page as listed.
        row(activity, R.id.recyclerView, "Phones").performClick();
        waitFor(() -> shown(activity) instanceof ProductsFragment && titles(list(activity, R.id.recyclerView)).size() >= 10);
        return activity;
    }

    static Fragment shown(MainActivity_ activity) {
        // Null until a fragment is in the container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static View shownView(MainActivity_ activity) {
        Fragment fragment = shown(activity);
        // Null when there is no fragment or its view is not created yet.
        return fragment == null ? null : fragment.getView();
    }

    /** The list of the shown page, or null while the page has no view. */
    static RecyclerView list(MainActivity_ activity, int id) {
        View view = shownView(activity);
        // The id must name a RecyclerView in the shown view, or the cast fails.
        return view == null ? null : (RecyclerView) view.findViewById(id);
    }

    /** Each item of the list bound into a fresh row, as the texts the row shows. */
    static List<List<String>> rows(RecyclerView list) {
        List<List<String>> rows = new ArrayList<>();
        // A null list or adapter gives no rows, so callers can poll before the page is ready.
        if (list != null && list.getAdapter() != null)
            for (int i = 0; i < list.getAdapter().getItemCount(); i++)
                rows.add(texts(bound(list, i).itemView));
        return rows;
    }

    @SuppressWarnings("unchecked")
    static RecyclerView.ViewHolder bound(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // The holder is parented by a throwaway FrameLayout and the list's own children are not
        // touched, so any position can be read without layout.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(list.getContext()), adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** The first text (name) of every item of the list. */
    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (List<String> row : rows(list))
            titles.add(row.isEmpty() ? "" : row.get(0));
        return titles;
    }

    /** The texts of the rows laid out on screen. */
    static List<String> rowTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // Only the laid-out children, unlike titles, which binds every item.
        for (int i = 0; i < list.getChildCount(); i++)
            texts.addAll(texts(list.getChildAt(i)));
        return texts;
    }

    /** The laid-out row of the shown page's list that shows the text. */
    static View row(MainActivity_ activity, int listId, String text) {
        View[] found = new View[1];
        // The one-slot array lets the condition hand back the row it found; it waits until the
        // list exists and a laid-out child shows the text.
        waitFor(() -> list(activity, listId) != null && (found[0] = laidOut(list(activity, listId), text)) != null);
        return found[0];
    }

    static View row(RecyclerView list, String text) {
        View[] found = new View[1];
        // The same wait on a given list, such as the filter's attribute and option lists.
        waitFor(() -> (found[0] = laidOut(list, text)) != null);
        return found[0];
    }

    private static View laidOut(RecyclerView list, String text) {
        // The first laid-out child whose texts include the text exactly; rows off screen are not
        // found.
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(text))
                return list.getChildAt(i);
        return null;
    }

    static SearchView searchView(View view) {
        // Depth-first; a SearchView counts only if shown, so a hidden one is passed over.
        if (view instanceof SearchView && view.isShown())
            return (SearchView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SearchView found = searchView(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    /** What the stand-in itself answers to the URL: the body as JSON. */
    static JsonElement get(String url) {
        try {
            // A blocking GET whose body is parsed as JSON.
            return new JsonParser().parse(new OkHttpClient().newCall(new Request.Builder().url(url).build())
                    .execute().body().string());
        } catch (java.io.IOException e) {
            // An I/O failure fails the test.
            throw new AssertionError(e);
        }
    }

    /** The names of the results the stand-in answers to the URL. */
    static List<String> answer(String url) {
        List<String> names = new ArrayList<>();
        // The names of results, in order, in a new list that callers may extend with more pages.
        for (JsonElement e : get(url).getAsJsonObject().getAsJsonArray("results"))
            names.add(e.getAsJsonObject().get("name").getAsString());
        return names;
    }

    static int count(String url) {
        JsonObject page = get(url).getAsJsonObject();
        // The total the page reports, not the size of its results.
        return page.get("count").getAsInt();
    }
}
