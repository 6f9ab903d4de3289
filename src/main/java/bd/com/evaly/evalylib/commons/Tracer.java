/*
 * Writes log lines under the tag "TRACER" only when AppConfig.DEBUG is true, so builds with it
 * false print nothing.
 */
package bd.com.evaly.evalylib.commons;

import android.util.Log;

import bd.com.evaly.evalylib.config.AppConfig;

public class Tracer {

    private static Tracer tracer;

    private Tracer() {

    }

    /**
     * Lazily creates one shared instance on the first call; the logging methods are static and
     * need no instance.
     */
    public static Tracer getInstance() {
        if (tracer == null) tracer = new Tracer();
        return tracer;
    }


    public static void d(String msg) {
        if (AppConfig.DEBUG) Log.d("TRACER", msg);
    }

    public static void e(String msg) {
        if (AppConfig.DEBUG) Log.e("TRACER", msg);
    }

    public static void i(String msg) {
        if (AppConfig.DEBUG) Log.i("TRACER", msg);
    }

    public static void wtf(String msg) {
        if (AppConfig.DEBUG) Log.wtf("TRACER", msg);
    }

}
