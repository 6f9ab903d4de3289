// Stand-in for TedPermission (not served by the registry): checks runtime permissions, asks for the
// missing ones and calls the listener back.
//
// The user's answer to a permission request arrives in the activity's onRequestPermissionsResult,
// which this stand-in cannot wait for: after asking, it checks once more at once, and reports as
// denied (with the denied message as a Toast) whatever is still not granted.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class TedPermission {

    private static final int REQUEST_CODE = 2019;

    private TedPermission() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final Context context;
        private PermissionListener listener;
        private CharSequence deniedMessage;
        private String[] permissions = new String[0];

        Builder(Context context) {
            this.context = context;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setDeniedMessage(CharSequence deniedMessage) {
            this.deniedMessage = deniedMessage;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        /**
         * Grants at once when everything is held; otherwise asks (from an Activity) and reports
         * what is still missing.
         */
        public void check() {
            // Unlike TedPermission, which throws IllegalArgumentException, an unset permission
            // list grants and an unset listener fails with NullPointerException.
            List<String> missing = notGranted();
            if (missing.isEmpty()) {
                listener.onPermissionGranted();
                return;
            }

            // Only an Activity gets asked; TedPermission asks from any context.
            if (context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) context,
                        missing.toArray(new String[0]), REQUEST_CODE);
                missing = notGranted();
                if (missing.isEmpty()) {
                    listener.onPermissionGranted();
                    return;
                }
            }

            if (deniedMessage != null)
                Toast.makeText(context, deniedMessage, Toast.LENGTH_LONG).show();
            listener.onPermissionDenied(missing);
        }

        private List<String> notGranted() {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                    missing.add(permission);
            }
            return missing;
        }
    }
}
