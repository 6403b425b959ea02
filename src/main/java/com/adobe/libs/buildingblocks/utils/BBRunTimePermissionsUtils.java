package com.adobe.libs.buildingblocks.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public final class BBRunTimePermissionsUtils {

    // prevent object creation
    private BBRunTimePermissionsUtils() {
    }

    public static boolean checkAndRequestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Returns true when at least one permission was missing and a request was issued; the
        // outcome arrives in onRequestPermissionsResult with requestCode. Needs API 23 or later.
        boolean arePermissionsNeeded = BBRunTimePermissionsUtils.checkPermissions(activity, permissions);
        if (arePermissionsNeeded) {
            activity.requestPermissions(permissions, requestCode);
        }

        return arePermissionsNeeded;
    }

    public static boolean checkPermissions(Context context, String[] permissions) {
        // True means some permission is still missing, not that all are granted. An empty array
        // returns false.
        for (String permission : permissions) {
            // If we do not have these permissions
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }

        return false;
    }

    /**
     * Check that all given permissions have been granted by verifying that each entry in the
     * given array is of the value {@link PackageManager#PERMISSION_GRANTED}.
     *
     * @see Activity#onRequestPermissionsResult(int, String[], int[])
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        if (grantResults.length < 1) {
            // An empty result array, as after a cancelled request, counts as not granted.
            return false;
        }

        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
