package com.adobe.dcmscan.analytics

/**
 * The ScanAnalytics interface provides an abstraction for the analytics pathway.
 */
interface ScanAnalytics {

    /**
     * Both fields may be null, and context defaults to null.
     */
    data class Event(val eventName: String?, val context: HashMap<String, Any>? = null)

    /**
     * @param event The descriptive name of the event.
     * @param context A map of the context values being sent.  Values may be a string, a number,
     * or a set of strings.
     */
    fun trackEvent(event: String, context: HashMap<String, Any>)

    /**
     * Holds one analytics sink for the whole process. get returns null until initialize is called,
     * and each initialize replaces the previous instance.
     */
    companion object {
        private var sAnalytics: ScanAnalytics? = null

        fun get(): ScanAnalytics? {
            return sAnalytics
        }

        fun initialize(analytics: ScanAnalytics) {
            sAnalytics = analytics
        }
    }
}
