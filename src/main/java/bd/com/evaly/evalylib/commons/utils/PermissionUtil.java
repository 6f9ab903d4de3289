/*
 * Runtime-permission helpers. hasPermission checks a grant, and askForPermission asks the system
 * directly with a fixed request code. askForLocationPermission uses TedPermission for both
 * location permissions and announces success on the default EventBus as a PermissionGrantedEvent.
 */
package bd.com.evaly.evalylib.commons.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import bd.com.evaly.evalylib.R;
import bd.com.evaly.evalylib.events.PermissionGrantedEvent;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PermissionUtil {

    /**
     * The activity's onRequestPermissionsResult receives this code for requests made by
     * askForPermission.
     */
    public static int REQUEST_CODE = 2222;


    private PermissionUtil(){
    }

    /**
     * Checks application can use the permission for the
     * context given.
     *
     */
    public static boolean hasPermission(Context context, String permission){

        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }


    public static void askForPermission(Activity activity, String permission){

        // If the permission is already granted, nothing is shown and no result callback follows.
        if(ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED){

            // This is true after the user has denied once without choosing never to ask again; a
            // warning toast is then shown before the same request is made.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {

                UIUtils.showToast(activity, "This app needs storage permission to operate properly.", UIUtils.TOAST_WARNING);
                ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
            }
        }
    }


    public static void askForLocationPermission(final Context context){

        // A grant is reported only through EventBus, so a subscriber must be registered to act on
        // it. A denial does nothing here beyond the denied message passed to TedPermission below.
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {

                // location permission granted.
                // post a event for that.
                EventBus.getDefault().post(new PermissionGrantedEvent(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION));
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {


            }
        };

        TedPermission.with(context)
                .setPermissionListener(permissionListener)
                .setDeniedMessage(context.getString(R.string.msg_need_location_permission))
                .setPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .check();
    }
}
