/*
 * Checks for and requests the write-external-storage runtime permission through static-style
 * helpers, since the private constructor blocks instances.
 */
package com.adobe.mellaria.echosignutils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat

class ESRuntimePermissionUtils private constructor() {
    companion object {
        /**
         * Checks if storage permission is required.
         * @param context
         * @return true if storage permission is required, false otherwise.
         */
        fun isStoragePermissionRequired(context: Context): Boolean {
            // True whenever the permission is not currently granted, including after an earlier
            // denial.
            return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
        }

        /**
         * The answer comes back to the activity's permission-result callback with this same
         * request code, which the caller uses to match it.
         */
        fun requestStoragePermission(activity: Activity, permissionRequestCode: Int) {
            ActivityCompat.requestPermissions(
                activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                permissionRequestCode
            )
        }
    }
}
