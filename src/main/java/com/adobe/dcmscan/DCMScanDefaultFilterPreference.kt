/*
 * Sends the default-filter request on only when the activity is a CaptureActivity; for any other
 * activity nothing happens.
 */
package com.adobe.dcmscan

import android.app.Activity

import com.adobe.dcmscan.util.ScanDefaultFilterPreferenceInterface

object DCMScanDefaultFilterPreference:ScanDefaultFilterPreferenceInterface {
    override fun launchDefaultFilterScreen(activity: Activity) {
        if(activity is CaptureActivity) {
            activity.launchDefaultFilterScreen(null)
        }
    }
}
