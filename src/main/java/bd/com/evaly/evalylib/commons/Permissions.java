/*
 * Checks whether the app currently holds a given runtime permission.
 */
package bd.com.evaly.evalylib.commons;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class Permissions {

    /**
     * True only when ContextCompat reports PERMISSION_GRANTED; any other result gives false.
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        int result = ContextCompat.checkSelfPermission(context, permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

}
