package bd.com.evaly.evalylib.commons;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's single preferences file, named after the package. Writes use
 * commit, so a value is readable as soon as the call returns.
 */
public class Pref {

    private Pref() {

    }

    private static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void savePreference(Context context, String key, String value) {
        // Commit writes to disk synchronously on the calling thread. A null value removes the key.
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static void savePreference(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public static String getPreferenceString(Context context, String key) {
        // Also null when the key holds a value that is not a String.
        return getPreferences(context).getString(key, null);
    }

    /**
     * Returns false when nothing is stored under the key.
     */
    public static boolean getPreference(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    /**
     * True only when the key is absent. After savePreference(key, null) the key is removed, so
     * this returns true.
     */
    public static boolean isNull(Context context, String key) {
        return !getPreferences(context).contains(key);
    }

    /**
     * Removes every key, not only the ones written by the caller.
     */
    public static void clear(Context context) {
        getPreferences(context).edit().clear().commit();
    }

    public static void clear(Context context, String key) {
        // Removes only this key; the others stay.
        getPreferences(context).edit().remove(key).commit();
    }

}
