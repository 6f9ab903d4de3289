/*
 * Small helpers: placing a phone call after a CALL_PHONE check, testing for null or empty strings,
 * making random UUID strings, and keeping a first-run flag in shared preferences.
 */
package bd.com.evaly.evalylib.commons.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;

import java.util.UUID;

public class Utils {



    public static void call(Activity activity, String number){


        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));

        // Without the permission the call is not placed; the user is asked instead and must start
        // the call again after granting.
        if(ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED){

            PermissionUtil.askForPermission(activity, Manifest.permission.CALL_PHONE);
            return;
        } else {

            activity.startActivity(intent);
        }

    }


    public static boolean NOT_NULL_NOT_EMPTY(String value){

        return value != null && !value.isEmpty();
    }

    public static String generateString(){

        String uuid = UUID.randomUUID().toString();
        return uuid;
    }

    public static boolean ifFirstRun(Context context){

        // The flag defaults to true, so the first call returns true and stores false, and every
        // later call returns false until the app's data is cleared.
        if(context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE)
                .getBoolean("isFirstRun", true))
        {
            context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("isFirstRun", false)
                    .apply();
            return true;
        }
        return false;
    }
}
