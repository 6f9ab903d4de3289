// Stand-in for the maker's analytics SDK (not served by the registry): it sends nothing. Each call is
// logged and recorded (the last 100 calls, as {call name, arguments...}) so a test can read what it
// was handed.
package xyz.calvitra.smr;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import xyz.calvitra.ael.domains.Event;

public class SMR {

    private static final String TAG = "SMR";
    private static final int MAX_RECORDED = 100;
    private static final List<Object[]> RECORDED = new ArrayList<>();

    private SMR() {
    }

    public static void logSecured(Context context, Event event) {
        record("logSecured", event);
        Log.i(TAG, "logSecured " + (event != null ? event.getTag() : null));
    }

    public static void setUser(Activity activity, String name, String username, String email) {
        record("setUser", name, username, email);
        Log.i(TAG, "setUser " + username);
    }

    public static void dispatchFirebaseUserToken(Context context, String token) {
        record("dispatchFirebaseUserToken", token);
        Log.i(TAG, "dispatchFirebaseUserToken");
    }

    /**
     * The recorded calls, oldest first; each is the call's name followed by its arguments (the
     * context left out).
     */
    public static synchronized List<Object[]> recorded() {
        return new ArrayList<>(RECORDED);
    }

    private static synchronized void record(String call, Object... arguments) {
        Object[] entry = new Object[arguments.length + 1];
        entry[0] = call;
        System.arraycopy(arguments, 0, entry, 1, arguments.length);
        RECORDED.add(entry);
        if (RECORDED.size() > MAX_RECORDED)
            RECORDED.remove(0);
    }
}
