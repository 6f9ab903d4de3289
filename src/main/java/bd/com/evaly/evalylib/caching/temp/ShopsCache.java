/*
 * Stores one ShopPage for the shops list in preferences as Gson JSON and reads it back. It uses
 * its own key, apart from the discover cache, which holds the same page type.
 */
package bd.com.evaly.evalylib.caching.temp;

import android.content.Context;

import bd.com.evaly.evalylib.caching.Cache;
import bd.com.evaly.evalylib.commons.Commons;
import bd.com.evaly.evalylib.commons.Pref;
import bd.com.evaly.evalylib.models.shops.ShopPage;

public class ShopsCache extends Cache {

    private static final String SHOPS_CACHE_KEY = "shopscachekey";

    private ShopsCache() {

    }

    public static void save(Context context, ShopPage shopPage) {
        String data = Commons.buildGson().toJson(shopPage);
        Pref.savePreference(context, SHOPS_CACHE_KEY, data);
    }

    public static ShopPage get(Context context) {
        String data = Pref.getPreferenceString(context, SHOPS_CACHE_KEY);
        // Gives null for a missing or blank entry instead of an empty page.
        if (data == null || data.trim().isEmpty()) return null;
        return Commons.buildGson().fromJson(data, ShopPage.class);
    }

    @Override
    protected void expire() {

    }

}
