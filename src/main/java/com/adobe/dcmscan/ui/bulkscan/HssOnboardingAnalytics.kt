package com.adobe.dcmscan.ui.bulkscan

import com.adobe.dcmscan.analytics.DCMScanAnalytics
import java.util.HashMap

/**
 * Handles analytics tracking for the high speed scan onboarding events.
 */
class HssOnboardingAnalytics constructor(
    private val analytics: DCMScanAnalytics
) {

    /**
     * Sends the event name and its context data unchanged.
     */
    fun track(event: Event) {
        analytics.trackEvent(event = event.name, contextData = event.contextData as HashMap<String, Any>)
    }

    sealed class Event(val name: String) {
        /**
         * Each event is a single shared object, so every track of that event uses this same map.
         * It starts empty.
         */
        open val contextData: HashMap<String, Any?> = HashMap()

        /**
         * The onboarding was completed.
         */
        data object Complete : Event(
            name = "DCMScan:Operation:High Speed Scan Onboarding Complete",
        )

        /**
         * The onboarding was dismissed.
         */
        data object Dismissed : Event(
            name = "DCMScan:Operation:High Speed Scan Onboarding Dismissed",
        )

        /**
         * The onboarding was displayed to the user.
         */
        data object Displayed : Event(
            name = "DCMScan:Operation:High Speed Scan Onboarding Displayed",
        )
    }
}
