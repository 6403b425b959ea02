/*
 * Relays analytics calls to every registered listener. Callers add listeners to one shared list.
 * Each of the four tracking methods loops over that list in registration order and forwards its
 * arguments unchanged. With no listeners registered, these calls do nothing.
 */
package com.adobe.libs.buildingblocks.utils

import android.app.Activity

object BBAnalytics {
    /**
     * Duplicates are allowed, so a listener added twice receives each event twice; removal drops
     * only the first match.
     */
    private val sAnalyticsListenersList = mutableListOf<AnalyticsListener>()

    interface AnalyticsListener {
        fun trackEvent(event: String, contextData: HashMap<String, Any>?)
        fun trackIAPEvent(upsellLocation: String, pid: String)
        fun pauseCollectingLifecycleData()
        fun collectLifecycleData(activity: Activity)
    }

    fun addAnalyticsListener(listener: AnalyticsListener) {
        sAnalyticsListenersList.add(listener)
    }

    fun removeAnalyticsListener(listener: AnalyticsListener) {
        sAnalyticsListenersList.remove(listener)
    }

    /**
     * contextData, including null, is passed to each listener as is.
     */
    fun trackEvent(event: String, contextData: HashMap<String, Any>?) {
        for (analyticsListener in sAnalyticsListenersList) {
            analyticsListener.trackEvent(event, contextData)
        }
    }

    fun trackIAPEvent(upsellLocation: String, PID: String) {
        for (analyticsListener in sAnalyticsListenersList) {
            analyticsListener.trackIAPEvent(upsellLocation, PID)
        }
    }

    fun pauseCollectingLifecycleData() {
        for (analyticsListener in sAnalyticsListenersList) {
            analyticsListener.pauseCollectingLifecycleData()
        }
    }

    fun collectLifecycleData(activity: Activity) {
        for (analyticsListener in sAnalyticsListenersList) {
            analyticsListener.collectLifecycleData(activity)
        }
    }
}
