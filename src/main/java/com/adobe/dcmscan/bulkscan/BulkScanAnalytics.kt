/*
 * Sends bulk-scan analytics events and suppresses repeats of events marked as once-per-session.
 * BulkScanAnalytics.track checks the event's shouldSkip flag, forwards its name and contextData to
 * DCMScanAnalytics, and then calls onTracked. onTracked records per-session events in a
 * companion-level set that every instance shares. Matching uses data class equality, so
 * HssIconVisible("a") and HssIconVisible("b") are both sent, while a second HssIconVisible("a") is
 * skipped.
 */
package com.adobe.dcmscan.bulkscan

import com.adobe.dcmscan.analytics.DCMScanAnalytics
import com.adobe.dcmscan.document.Document
import com.adobe.dcmscan.util.ScanLog

/**
 * Tracks bulk scan events through [DCMScanAnalytics].
 */
class BulkScanAnalytics(private val analytics: DCMScanAnalytics) {

    /**
     * Sends the event to analytics unless it should be skipped.
     */
    fun track(event: BulkScanEvent) {
        // The check runs before sending, so a per-session event already recorded never reaches
        // analytics.
        if (event.shouldSkip) {
            ScanLog.d(TAG, "track: event = ${event.string()} skipped.")
            return
        }

        analytics.trackEvent(event = event.name, contextData = event.contextData)
        // Recording happens only after trackEvent returns, so if trackEvent throws, the event
        // stays unrecorded and a later equal event can still be sent.
        event.onTracked()

        ScanLog.d(TAG, "track: event = ${event.string()} sent.")
    }

    /**
     * Sealed class for all events tracked
     *
     * @property name used to identify the event in analytics
     * @property isPerSessionEvent when true, an equal event is only sent once
     * @property shouldSkip true when this event is isPerSessionEvent and an event matching this one
     * has already been tracked
     * @property contextData optional context data to send with the event
     */
    sealed class BulkScanEvent(
        val name: String
    ) {
        open val isPerSessionEvent = false

        /**
         * This is recomputed on every read against the shared set, so its value changes once an
         * equal event has been tracked.
         */
        val shouldSkip: Boolean
            get() = isPerSessionEvent &&
                    sentSessionEvents.contains(this@BulkScanEvent)

        /**
         * Subclasses override this with entries built once, when the event is constructed.
         */
        open val contextData: HashMap<String, Any> = hashMapOf()

        /**
         * Called after tracking the event.
         */
        fun onTracked() {
            if (isPerSessionEvent) {
                // Only per-session events are stored, which keeps plain data objects such as
                // Paused from ever being skipped.
                sentSessionEvents.add(this@BulkScanEvent)
            }
        }

        /**
         * This string is used only in log messages and shows the name and context data but not the
         * constructor fields.
         */
        fun string(): String {
            return "Event(name=$name, contextData=$contextData)"
        }

        data class CapturedInHss(val sessionId: String) : BulkScanEvent(
            name =
            "DCMScan:Operation:High Speed Scan Capture In Session"
        ) {
            override val isPerSessionEvent = true
        }

        data object Paused : BulkScanEvent(
            name =
            "DCMScan:Operation:High Speed Scan Pause"
        )

        data object Resumed : BulkScanEvent(
            name = "DCMScan:Operation:High Speed Scan Resume"
        )

        data object ManuallyCapturedInHss : BulkScanEvent(
            name = "DCMScan:Operation:High Speed Scan Manually Captured"
        )

        data class HssIconVisible(val sessionId: String) : BulkScanEvent(
            name = "DCMScan:Workflow:High Speed Scan Icon Visible"
        ) {
            override val isPerSessionEvent = true
        }

        /**
         * The enum's value becomes the reason context entry, so
         * HintDisplayed(Type.QualityRejection) sends the reason "Quality Rejection".
         */
        data class HintDisplayed(val type: Type) : BulkScanEvent(
            name = "DCMScan:Operation:High Speed Scan Hint Displayed"
        ) {
            override val contextData: HashMap<String, Any> =
                hashMapOf("adb.event.context.reason" to type.value)

            enum class Type(val value: String) {
                MissedPageTurn("Missed Page Turn"),
                QualityRejection("Quality Rejection"),
                NonOptimalAngle("Non Optimal Angle")
            }
        }

        data class HssTurnedOn(val from: From) : BulkScanEvent(
            name = "DCMScan:Operation:High Speed Scan Turned On"
        ) {
            override val contextData: HashMap<String, Any> =
                hashMapOf("adb.event.context.from_screen" to from.value)

            enum class From(val value: String) {
                TryNowCoachmark(value = "Try Now Coachmark"),
                HssIcon(value = "High Speed Scan Icon")
            }
        }

        data class HssTurnedOff(val document: Document?) : BulkScanEvent(
            name = "DCMScan:Operation:High Speed Scan Turned Off"
        ) {
            override val contextData: HashMap<String, Any> =
                hashMapOf(
                    "adb.event.context.page_type_data" to
                            DCMScanAnalytics.getPageTypeCountContextDataFormat(doc = document)
                )
        }

        /**
         * The workflow selects the event name, so TryNowCoachmark(Workflow.Cancel, true) is sent
         * as the Coachmark Cancel operation with from_screen set to true.
         */
        data class TryNowCoachmark(val workflow: Workflow, val isCohortEnabled: Boolean) :
            BulkScanEvent(
                name = when (workflow) {
                    Workflow.Start ->
                        "DCMScan:Workflow:High Speed Scan Coachmark Start"
                    Workflow.TryNow ->
                        "DCMScan:Operation:High Speed Scan Coachmark Try Now"
                    Workflow.Cancel ->
                        "DCMScan:Operation:High Speed Scan Coachmark Cancel"
                }
            ) {
            override val contextData: HashMap<String, Any> =
                hashMapOf(
                    "adb.event.context.from_screen" to isCohortEnabled
                )

            enum class Workflow {
                Start, TryNow, Cancel
            }
        }

        companion object {
            /**
             * This set is shared by every event and every BulkScanAnalytics instance. Only
             * onTracked adds to it, and nothing here removes entries.
             */
            private val sentSessionEvents = hashSetOf<BulkScanEvent>()
        }
    }

    companion object {
        private val TAG = BulkScanAnalytics::class.java.name
    }
}
