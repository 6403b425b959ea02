package com.adobe.dcmscan.util

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.SystemClock
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.adobe.dcmscan.R

/**
 * Process-wide state shared by every activity; an entry stays until the same permission is
 * requested again.
 */
object PermissionsHelper {
    // Map of pending permission requests, keyed by permission
    private val permissionRequests = mutableMapOf<String, PermissionRequestInfo>()

    private data class PermissionRequestInfo(
        val alwaysDenyMessage: Int,
        val shouldSendToSetting: Boolean,
        val requestTime: Long = SystemClock.elapsedRealtime()
    ) {
        // Example: a request at 10,000 ms and a denial at 10,200 ms count as auto-denied, while a
        // denial at 10,400 ms counts as the user's choice. elapsedRealtime is monotonic, so
        // wall-clock changes do not affect this.
        fun wasAutoDenied(): Boolean {
            return SystemClock.elapsedRealtime() < requestTime + 300 // 300ms threshold for auto denial
        }
    }

    /**
     * Check if a permission has been granted.
     * @param activity: Activity context to check the permission on.
     * @param permission: The permission to check.
     */
    fun hasPermission(activity: Activity, permission: String): Boolean {
        return (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED)
    }

    /**
     * Will ensurePermission() call show dialogs to the user?
     * @param activity: Activity context to check the permission on.
     * @param permission: The permission to check.
     */
    fun willShowDialogsForPermission(activity: Activity, permission: String): Boolean {
        // Also true when the permission is granted but a rationale would still be shown.
        return (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
    }

    /**
     * If necessary, request a permission by showing a dialog explaining the need.
     * @param activity: Activity context to check the permission on.
     * @param permission: The permission to check.
     * @param permissionRationale: Resource string to explain why the permission is needed.
     * @param alwaysDenyMessage: Resource string to use in a toast if the user clicks Deny twice.
     * @param permissionResultFunction: Function to call with the results of the permission request.
     */
    fun ensurePermission(
        activity: Activity,
        permission: String,
        @StringRes permissionRationale: Int,
        @StringRes alwaysDenyMessage: Int,
        permissionResult: ActivityResultLauncher<String>,
        shouldSendToSetting: Boolean = false,
        permissionResultFunction: (Boolean) -> Unit
    ): Boolean {
        val alreadyGranted =
            ContextCompat.checkSelfPermission(activity, permission) ==
                    PackageManager.PERMISSION_GRANTED
        // A resource id of 0 means no rationale dialog.
        val showRationale = permissionRationale != 0

        if (!alreadyGranted) {
            if (showRationale &&
                ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    permission
                )
            ) {
                Helper.showOkCustomDialog(activity,
                    null,
                    activity.getString(permissionRationale),
                    {
                        // Recorded just before launch so the timestamp matches the request and
                        // handleDeniedPermission can find it.
                        permissionRequests[permission] =
                            PermissionRequestInfo(alwaysDenyMessage, shouldSendToSetting)
                        permissionResult.launch(permission)
                    },
                    {
                        // The user hit cancel, pass this back to the callback
                        permissionResultFunction(false)
                    },
                    null,
                    false,
                    activity.getString(R.string.OK),
                    null,
                    true,
                    true)
            } else {
                permissionRequests[permission] =
                    PermissionRequestInfo(alwaysDenyMessage, shouldSendToSetting)
                permissionResult.launch(permission)
            }
        } else {
            // Only the granted and cancel paths call the callback here; a launched request reports
            // through the launcher.
            permissionResultFunction(true)
        }
        // False means a request or rationale is pending, not that the permission was denied.
        return alreadyGranted
    }

    /**
     * If the permission was auto-denied show a message using the string resource from the initial request.
     * @param activity: Activity context to check the permission on.
     * @param permission: The permission to check.
     */
    fun handleDeniedPermission(activity: Activity, permission: String) {
        // Does nothing for a permission that was never requested through ensurePermission.
        permissionRequests[permission]?.let {
            // A denial that arrives too soon after the request means no system dialog was shown.
            // Note: There is a slim possibility the threshold is too big or too small, the user could be
            // shown the same toast or not get it at all.
            if (it.wasAutoDenied()) {
                if (it.shouldSendToSetting) {
                    // The settings screen may fail to start; the toast is shown instead.
                    try {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        intent.addCategory(Intent.CATEGORY_DEFAULT)
                        // The package URI opens this app's own details page.
                        intent.data = Uri.parse("package:" + activity.packageName)
                        activity.startActivity(intent)
                    } catch (e: Exception) {
                        // A resource id of 0 means no toast.
                        if (it.alwaysDenyMessage != 0) {
                            Helper.safelyShowToast(activity, it.alwaysDenyMessage)
                        }
                    }
                } else if (it.alwaysDenyMessage != 0) {
                    Helper.safelyShowToast(activity, it.alwaysDenyMessage)
                }
            }
        }
    }
}
