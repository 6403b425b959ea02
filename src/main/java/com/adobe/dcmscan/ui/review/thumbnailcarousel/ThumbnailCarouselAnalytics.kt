/*
 * Counts carousel visibility toggles and thumbnail taps per session id, then reports both counts
 * with the page count as analytics events. The counters live in companion maps, so every instance
 * shares them. trackAllEvents sends the cumulative totals for a session and never clears them, so
 * calling it again resends the same or higher counts.
 */
package com.adobe.dcmscan.ui.review.thumbnailcarousel

import com.adobe.dcmscan.analytics.DCMScanAnalytics
import com.adobe.dcmscan.util.ScanLog
import java.util.HashMap

class ThumbnailCarouselAnalytics(private val analytics: DCMScanAnalytics) {
    sealed class ThumbnailCarouselEvent(val name: String) {
        /**
         * Subclasses override this with their own map. The base default is empty.
         */
        open val contextData: HashMap<String, Any> = hashMapOf()

        fun string() = "Event(name=$name, contextData=$contextData)"

        data class ToggleCount(val count: Int, val numOfPages: Int) : ThumbnailCarouselEvent(
            name = "DCMScan:Operation:Thumbnail Carousel Toggle Count"
        ) {
            /**
             * The count is sent under the reason key and the page count under the pages key.
             */
            override val contextData: HashMap<String, Any> = hashMapOf(
                "adb.event.context.reason" to count,
                "adb.event.context.pages" to numOfPages
            )
        }

        data class ThumbTapCount(val count: Int, val numOfPages: Int) : ThumbnailCarouselEvent(
            name = "DCMScan:Operation:Thumbnail Carousel Thumbnail Tap Count"
        ) {
            override val contextData: HashMap<String, Any> = hashMapOf(
                "adb.event.context.reason" to count,
                "adb.event.context.pages" to numOfPages
            )
        }
    }

    private fun increment(map: HashMap<String, Int>, key: String) {
        // A missing key is treated as 0, so the first call for a session stores 1.
        map.compute(key) { _, value -> (value ?: 0) + 1 }
    }

    fun visibilityToggled(sessionId: String) {
        increment(TOGGLE_COUNT, sessionId)
    }

    fun thumbnailTapped(sessionId: String) {
        increment(THUMB_TAP_COUNT, sessionId)
    }

    fun trackAllEvents(sessionId: String, numOfPages: Int) {
        // A session with no recorded activity still reports both events, with counts of 0.
        val toggleCount = TOGGLE_COUNT[sessionId] ?: 0
        val thumbTapCount = THUMB_TAP_COUNT[sessionId] ?: 0
        val events = listOf(
            ThumbnailCarouselEvent.ToggleCount(toggleCount, numOfPages),
            ThumbnailCarouselEvent.ThumbTapCount(thumbTapCount, numOfPages),
        )
        // The toggle event is always sent before the tap event, and each one is logged after it is
        // handed to analytics.
        events.forEach { event ->
            analytics.trackEvent(
                event.name,
                event.contextData,
            )
            ScanLog.d(TAG, "track: event = ${event.string()} sent.")
        }
    }

    companion object {
        private val TAG = ThumbnailCarouselAnalytics::class.java.name
        private val TOGGLE_COUNT = HashMap<String, Int>()
        private val THUMB_TAP_COUNT = HashMap<String, Int>()
    }
}
