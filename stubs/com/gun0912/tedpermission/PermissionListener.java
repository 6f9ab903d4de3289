// Stand-in for TedPermission (not served by the registry): the answer to a permission check.
package com.gun0912.tedpermission;

import java.util.List;

/**
 * Told that every permission asked for is held, or which of them are not.
 */
public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
