/*
 * Saves, reads and clears the push token in preferences under one fixed key.
 */
package bd.com.evaly.evalylib.commons;

import android.content.Context;

public class FirebaseTokenPref {

    private static final String KEY_FB_TOKEN = "rteurgjhdjhf";

    private FirebaseTokenPref() {

    }

    public static void saveUserToken(Context context, String token) {
        Pref.savePreference(context, KEY_FB_TOKEN, token);
    }

    /**
     * Returns the value from Pref as it is, with no blank check or default, unlike the caches.
     */
    public static String getUserToken(Context context) {
        return Pref.getPreferenceString(context, KEY_FB_TOKEN);
    }

    public static void clear(Context context) {
        Pref.clear(context, KEY_FB_TOKEN);
    }

}
