/*
 * Holds one process-wide implementation that opens the default filter screen; get returns null
 * until initialize has been called.
 */
package com.adobe.dcmscan.util

import android.app.Activity

interface ScanDefaultFilterPreferenceInterface {
    fun launchDefaultFilterScreen(activity: Activity)

    companion object {

        // A later initialize call replaces any earlier implementation.
        private var sDefaultFilterPreferenceInterface: ScanDefaultFilterPreferenceInterface? = null

        fun get(): ScanDefaultFilterPreferenceInterface? {
            return sDefaultFilterPreferenceInterface
        }

        fun initialize(defaultFilterPreferenceInterface: ScanDefaultFilterPreferenceInterface) {
            sDefaultFilterPreferenceInterface = defaultFilterPreferenceInterface
        }
    }
}
