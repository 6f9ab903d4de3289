/*
 * Stores lists of categories in preferences as Gson JSON under a key the caller chooses, so each
 * key holds its own list. save serialises the list and get rebuilds it.
 */
package bd.com.evaly.evalylib.caching.temp;

import android.content.Context;

import bd.com.evaly.evalylib.caching.Cache;
import bd.com.evaly.evalylib.commons.Commons;
import bd.com.evaly.evalylib.commons.Pref;
import bd.com.evaly.evalylib.models.categories.Category;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CategoryCache extends Cache {

    private CategoryCache() {

    }

    public static void save(Context context, String key, List<Category> categoryList) {
        String data = Commons.buildGson().toJson(categoryList);
        Pref.savePreference(context, key, data);
    }

    public static List<Category> get(Context context, String key) {
        String data = Pref.getPreferenceString(context, key);
        // A missing or blank entry gives an empty mutable list rather than null, so callers can
        // iterate without a null check.
        if (data == null || data.trim().isEmpty()) return new ArrayList<>();

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds Category
        // objects instead of untyped maps.
        Type type = new TypeToken<List<Category>>() {
        }.getType();
        return Commons.buildGson().fromJson(data, type);
    }

    public static void clear(Context context) {
        Pref.clear(context);
    }

    @Override
    protected void expire() {

    }

}
