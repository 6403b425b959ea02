/*
 * Sends one analytics event the first time each review tool is used, and remembers per tool in the
 * data store that it was reported. Each public function passes the feature string to send and the
 * preference key that holds that tool's used flag. All of them go through the same private check.
 */
package com.adobe.dcmscan.analytics

import androidx.datastore.preferences.core.Preferences
import com.adobe.dcmscan.data.DataStoreCachedPrefValue
import com.adobe.dcmscan.data.ScanComponentPreferencesRepository
import com.adobe.dcmscan.util.Helper

/**
 * Reports the first time the user uses each review tool, once per installation.
 */
object FirstTimeUsageAnalytics {

    private const val EVENT_FIRST_TIME_USAGE = "DCMScan:Operation:First Time Usage"
    private const val ATTRIBUTE_FEATURE = "adb.event.context.feature"

    private fun used(feature: String, key: Preferences.Key<Boolean>) {
        // Without a data store repository nothing is tracked or recorded.
        val repository = Helper.dataStoreRepository ?: return
        val enabled = DataStoreCachedPrefValue(repository, ScanComponentPreferencesRepository.PreferenceKeys.FIRST_TIME_USAGE_ANALYTICS_ENABLED_PREF, true)
        // A single switch, on by default, turns off all of these events.
        if (!enabled.value) return
        val usedBefore = DataStoreCachedPrefValue(repository, key, false)
        if (usedBefore.value) return
        // The flag is set before the event is sent, so a later call for the same tool returns
        // early.
        usedBefore.value = true
        DCMScanAnalytics.getInstance().trackEvent(EVENT_FIRST_TIME_USAGE, hashMapOf(ATTRIBUTE_FEATURE to feature))
    }

    fun reorderUsed() = used("Reorder", ScanComponentPreferencesRepository.PreferenceKeys.FIRST_TIME_USAGE_REORDER_PREF)
    fun rotateUsed() = used("Rotate", ScanComponentPreferencesRepository.PreferenceKeys.FIRST_TIME_USAGE_ROTATE_PREF)
    fun filterUsed() = used("Color", ScanComponentPreferencesRepository.PreferenceKeys.FIRST_TIME_USAGE_COLOR_PREF)
    fun eraserUsed() = used("Cleanup", ScanComponentPreferencesRepository.PreferenceKeys.FIRST_TIME_USAGE_CLEANUP_PREF)
    fun markupUsed() = used("Markup", ScanComponentPreferencesRepository.PreferenceKeys.FIRST_TIME_USAGE_MARKUP_PREF)
    fun resizeUsed() = used("Resize", ScanComponentPreferencesRepository.PreferenceKeys.FIRST_TIME_USAGE_RESIZE_PREF)
    fun adjustUsed() = used("Adjust", ScanComponentPreferencesRepository.PreferenceKeys.FIRST_TIME_USAGE_ADJUST_PREF)
}
