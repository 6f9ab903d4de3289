/*
 * Keeps one ShopPage for the discover screen in preferences as Gson JSON. save, get and clear all
 * work on one fixed key.
 */
package bd.com.evaly.evalylib.caching.temp;

import android.content.Context;

import bd.com.evaly.evalylib.caching.Cache;
import bd.com.evaly.evalylib.commons.Commons;
import bd.com.evaly.evalylib.commons.Pref;
import bd.com.evaly.evalylib.models.shops.ShopPage;

public class DiscoverCache extends Cache {

    /**
     * This key differs from the shops cache key, so both can hold separate ShopPage values.
     */
    private static final String DISCOVER_PAGE_CACHE_KEY = "discovercachekey";

    private DiscoverCache() {

    }

    public static void save(Context context, ShopPage shopPage) {
        String data = Commons.buildGson().toJson(shopPage);
        Pref.savePreference(context, DISCOVER_PAGE_CACHE_KEY, data);
    }

    public static ShopPage get(Context context) {
        String data = Pref.getPreferenceString(context, DISCOVER_PAGE_CACHE_KEY);
        // Returns null when nothing is stored or the stored text is blank, so callers must handle
        // a missing page.
        if (data == null || data.trim().isEmpty()) return null;
        return Commons.buildGson().fromJson(data, ShopPage.class);
    }

    public static void clear(Context context) {
        Pref.clear(context, DISCOVER_PAGE_CACHE_KEY);
    }

    @Override
    protected void expire() {

    }

}
