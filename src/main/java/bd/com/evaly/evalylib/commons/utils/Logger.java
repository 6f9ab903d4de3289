/*
 * Thin wrapper over android.util.Log that writes every level under one tag, and only when
 * AppConfig.DEBUG is true, so release builds print nothing from here.
 */
package bd.com.evaly.evalylib.commons.utils;

import android.util.Log;

import bd.com.evaly.evalylib.config.AppConfig;

public class Logger {


    /**
     * Filter logcat by this tag to see all output from these methods.
     */
    private static final String TAG = "LOGGER_XYZ";


    private Logger(){

    }


    public static void d(String value) {
        if (AppConfig.DEBUG)
            Log.d(TAG, value);
    }

    public static void e(String value) {
        if (AppConfig.DEBUG)
            Log.e(TAG, value);

    }

    public static void i(String value) {
        if (AppConfig.DEBUG)
            Log.i(TAG, value);
    }

    public static void wtf(String value) {
        if (AppConfig.DEBUG)
            Log.wtf(TAG, value);
    }

    public static void v(String value) {
        if (AppConfig.DEBUG)
            Log.v(TAG, value);
    }
}
