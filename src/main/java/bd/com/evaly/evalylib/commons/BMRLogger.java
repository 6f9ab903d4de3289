/*
 * Logs events through SMR for the signed-in user and builds their data from account, device and
 * location details. log looks an event up by tag in the EventRegistry, attaches a string map and
 * sends it with logSecured. Push messages are not sent at once. logPushMessage stores the event as
 * JSON in preferences, and logFromPref sends that event and empties the entry. log calls
 * logFromPref first, so a stored push event goes out on the next logged call.
 */
package bd.com.evaly.evalylib.commons;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import bd.com.evaly.evalylib.R;
import bd.com.evaly.evalylib.commons.auth.AuthStore;
import bd.com.evaly.evalylib.commons.utils.NetworkUtils;
import bd.com.evaly.evalylib.firebase.model.PushMessage;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import xyz.calvitra.ael.domains.Event;
import xyz.calvitra.ael.registry.EventRegistry;
import xyz.calvitra.smr.SMR;

public class BMRLogger {

    /**
     * Tags used for EventRegistry.getEventByTag; only PUSH_EVENT is referenced inside this class.
     */
    public static final String EVENT_TAG_APP_EVENT = "app_event";
    public static final String PUSH_EVENT = "push_event";
    public static final String FORM_SUBMIT_EVENT = "form_submit";
    public static final String CLICK_EVENT = "click";
    public static final String PAGE_OPEN_EVENT = "page_open";
    public static final String CART_INTERACTION_EVENT = "cart_interaction";

    /**
     * Keys of the event data map; getValue gives the string written into the map, e.g.
     * LOCATION_LATLNG gives "latlng".
     */
    public enum Model {
        USER_ID("user_id"),
        NAME("name"),
        USERNAME("username"),
        PHONE("phone"),
        USER_TYPE("user_type"),
        USER_PERMISSIONS("user_permissions"),
        LOCATION_LATLNG("latlng"),
        APP_NAME("app_name"),
        APP_PACKAGE("app_package"),
        APP_VERSION("app_version"),
        APP_CATEGORY("app_category"),
        MANUFACTURER("manufacturer"),
        DISPLAY("display"),
        BOARD("board"),
        BRAND("brand"),
        VERSION_CODE("version_code"),
        SDK_VERSION("sdk_version"),
        REFERER("referer"),
        CATEGORY("category"),
        PRODUCT_NAME("product_name");

        private String value;

        Model(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private BMRLogger() {

    }

    /**
     * Hands the push token to SMR with no login or network check.
     */
    public static void dispatchFirebaseUserToken(Context context, String firebaseToken) {
        SMR.dispatchFirebaseUserToken(context, firebaseToken);
    }

    /**
     * Sends the one event that logPushMessage left in preferences, if there is one. For a
     * logged-out user the entry is left untouched, so it waits for a later call.
     */
    public static void logFromPref(Activity activity) {
        if (!AuthStore.isLoggedIn(activity)) {
            return;
        }

        // Same literal key that logPushMessage writes; both must stay equal or stored push events
        // are never sent.
        String key = "xh98nr3yonui";
        String eventJson = Pref.getPreferenceString(activity, key);

        if (eventJson == null || eventJson.isEmpty()) {
            return;
        }

        Gson gson = new Gson();
        Event event = gson.fromJson(eventJson, Event.class);

        // flushed event
        Pref.savePreference(activity, key, "");

        // The entry is emptied before this send, so this method hands each stored event to SMR at
        // most once.
        SMR.logSecured(activity, event);
    }

    /**
     * Sends only when the user is logged in and connected; otherwise the event is dropped, not
     * stored. A pending push event is flushed first, so it goes out before the new one.
     */
    public static void log(Activity activity, String eventTag, Map<String, String> data) {
        if (!AuthStore.isLoggedIn(activity) || !NetworkUtils.isConnected(activity)) {
            return;
        }
        logFromPref(activity);
        Event event = EventRegistry.getInstance().getEventByTag(eventTag);
        // Only the caller's map is attached, and buildDataMap fields are not merged in, so callers
        // wanting them must start from buildDataMap.
        event.setEventData(data);
        SMR.logSecured(activity, event);
    }

    /**
     * Registers the logged-in user's name and username with SMR, plus a third value made from the
     * username, "@", the app package name and a fixed suffix. Does nothing when logged out.
     */
    public static void setUser(Activity activity) {
        if (!AuthStore.isLoggedIn(activity)) return;
        String username = AuthStore.getAuth(activity).getUsername();

        SMR.setUser(activity,
                AuthStore.getAuth(activity).getName(),
                username,
                username + "@" + activity.getPackageName() + ".shop.example");
    }

    /**
     * Records a received push for later sending instead of sending it. There is no login check
     * here; when logged out, buildDataMap returns an empty map, so only the push fields are
     * stored.
     */
    public static void logPushMessage(Context context, PushMessage pushMessage) {
        Map<String, String> dataMap = buildDataMap(context);
        dataMap.put("push_title", pushMessage.getTitle());
        dataMap.put("push_message", pushMessage.getMessage());
        dataMap.put("is_no_see", String.valueOf(pushMessage.isNoSee()));
        dataMap.put("push_type", pushMessage.getType());
        dataMap.put("push_code", pushMessage.getCode());

        Event event = EventRegistry.getInstance().getEventByTag(PUSH_EVENT);
        event.setEventData(dataMap);

        String key = "xh98nr3yonui";
        // Stored under the key logFromPref reads, to be sent on the next log or logFromPref call
        // by a logged-in user.
        Pref.savePreference(context, key, Commons.buildGson().toJson(event));
    }

    /**
     * Builds a new mutable map on each call. For a logged-out user it returns at once, so the map
     * has no user, app, device or location fields.
     */
    public static Map<String, String> buildDataMap(Context context) {
        Map<String, String> dataMap = new HashMap<>();

        if (!AuthStore.isLoggedIn(context)) return dataMap;

        dataMap.put(Model.USER_ID.getValue(), String.valueOf(AuthStore.getAuth(context).getId()));
        dataMap.put(Model.NAME.getValue(), AuthStore.getAuth(context).getName());
        dataMap.put(Model.USERNAME.getValue(), AuthStore.getAuth(context).getUsername());
        dataMap.put(Model.PHONE.getValue(), AuthStore.getAuth(context).getUsername());
        dataMap.put(Model.USER_PERMISSIONS.getValue(), AuthStore.getAuth(context).getGroupsString());

        // Admin is checked before staff, so an account that is both is reported as "Admin"; anyone
        // else is "user".
        if (AuthStore.getAuth(context).isAdmin()) {
            dataMap.put(Model.USER_TYPE.getValue(), "Admin");
        } else if (AuthStore.getAuth(context).isStaff()) {
            dataMap.put(Model.USER_TYPE.getValue(), "Staff");
        } else {
            dataMap.put(Model.USER_TYPE.getValue(), "user");
        }

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // Location is looked up only with fine or coarse permission, which getLastKnownLocation
        // requires.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // Tries GPS first (it needs fine permission) and falls back to the network provider.
            // If both return null, latlng is left out.
            Location location = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    ? locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
            if (location == null)
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            if (location != null) {
                String latitude = String.valueOf(location.getLatitude());
                String longitude = String.valueOf(location.getLongitude());

                // For latitude 23.81 and longitude 90.41 the stored value is "23.81,90.41".
                if (!latitude.isEmpty() && !longitude.isEmpty())
                    dataMap.put(Model.LOCATION_LATLNG.getValue(), latitude + "," + longitude);
            }

        }

        // App and device fields are added for every logged-in user, whether or not a location was
        // found.
        dataMap.put(Model.APP_NAME.getValue(), context.getString(R.string.app_name));
        dataMap.put(Model.APP_PACKAGE.getValue(), context.getPackageName());
        dataMap.put(Model.APP_VERSION.getValue(), "1.0");
        dataMap.put(Model.APP_CATEGORY.getValue(), "e-commerce");
        dataMap.put(Model.MANUFACTURER.getValue(), Build.MANUFACTURER);
        dataMap.put(Model.DISPLAY.getValue(), Build.DISPLAY);
        dataMap.put(Model.BOARD.getValue(), Build.BOARD);
        dataMap.put(Model.BRAND.getValue(), Build.BRAND);
        dataMap.put(Model.VERSION_CODE.getValue(), Build.VERSION.CODENAME);
        dataMap.put(Model.SDK_VERSION.getValue(), String.valueOf(Build.VERSION.SDK_INT));

        return dataMap;
    }

}
