/*
 * Keeps the signed-in state in preferences: setLoggedIn stores a logged-in flag plus the UserAuth
 * serialised to JSON with the Gson from Commons, and isLoggedIn and getAuth read them back. The
 * Firebase token sits under its own key and can be cleared alone, while logout hands the context
 * to Pref.clear.
 */
package bd.com.evaly.evalylib.commons.auth;

import android.content.Context;

import bd.com.evaly.evalylib.commons.Commons;
import bd.com.evaly.evalylib.commons.Pref;
import bd.com.evaly.evalylib.models.UserAuth;

public class AuthStore {

    /**
     * Preference keys, one per stored value; changing a key leaves data saved under the old key
     * unread.
     */
    private static String KEY_LOGGED_IN = "76g4tr578t6u8i675";
    private static String KEY_IS_STAFF = "ug5r6u7trtrj6u7568";
    private static String KEY_IS_USER = "i8h76897trtrt6yo";
    private static String KEY_USERNAME = "i875h87trtti6gj5";
    private static String KEY_USER_ID = "876hy87trtij98";

    private static String KEY_IS_LANDLORD = "ktubtrtrytrg67ui8b75";
    private static String KEY_ADMIN = "igueyr897rrt4hejuiy";
    private static String KEY_PHONE = "ikgtjy567grttrt6nhiu";

    private static String KEY_ACCESS_TOKEN = "872ieag6e57777sn1624gy";
    private static String KEY_REFRESH_TOKEN = "i8rtrh756ti87i6uy";
    private static String KEY_GROUPS_STRING = "fjcntrtrhksyf7386ry";

    private static final String KEY_AUTH = "jfguw4786ryewry";
    private static final String KEY_FIREBASE_TOKEN = "jfg86rjeghqwjyewry";



    /**
     * All members are static, and the private constructor stops instances.
     */
    private AuthStore(){
    }

    public static boolean isLoggedIn(Context context){

        // A key that was never written counts as logged out and is not read.
        if(Pref.isNull(context, KEY_LOGGED_IN))
            return false;
        else
            return  Pref.getPreference(context, KEY_LOGGED_IN);
    }

    public static void setLoggedIn(Context context, UserAuth auth){

        // A null auth leaves both the flag and the saved JSON as they were.
        if(auth == null)
            return;

        Pref.savePreference(context, KEY_LOGGED_IN, true);
        Pref.savePreference(context, KEY_AUTH, Commons.buildGson().toJson(auth));
    }


    public static UserAuth getAuth(Context context) {

        String authJson = Pref.getPreferenceString(context, KEY_AUTH);

        // With nothing stored the caller gets a fresh UserAuth rather than null, so reads before
        // login need no null check.
        if(authJson == null || authJson.isEmpty()){
            return new UserAuth();
        } else {
            return Commons.buildGson().fromJson(authJson, UserAuth.class);
        }
    }


    public static void logout(Context context){
        Pref.clear(context);
    }

    public static void saveFirebaseToken(Context context, String token){
        Pref.savePreference(context, KEY_FIREBASE_TOKEN, token);
    }

    public static String getFirebaseToken(Context context){
        return Pref.getPreferenceString(context, KEY_FIREBASE_TOKEN);
    }

    public static void clearFirebaseToken(Context context){
        Pref.clear(context, KEY_FIREBASE_TOKEN);
    }
}
