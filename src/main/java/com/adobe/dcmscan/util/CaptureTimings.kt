/*
 * Collects the on/off switches and timing values for the capture flow as mutable properties, each
 * defaulting to a constant from the companion. The companion also keeps one shared instance that
 * is created lazily. Callers can change that instance's properties in place, and reset drops it so
 * that the next read of instance starts again from the defaults.
 */
package com.adobe.dcmscan.util

/**
 * Holds the capture timings; a shared instance is available through the companion.
 * */
data class CaptureTimings(
    var disableLiveEdgeDetection: Boolean = false,
    var disablePostCaptureAnimation: Boolean = false,
    var magicCleanLatency: Long = MAGIC_CLEAN_LATENCY,
    var animationTime: Long = ANIMATION_TIME,
    var accessibilityAnimationTime: Long = ACCESSIBILITY_MODE_ANIMATION_TIME,
    var liveEdgeDetectionDelayAfterDeviceMove: Long = LIVE_EDGE_DELAY_AFTER_DEVICE_MOVE,
    var resumeShutterButtonDelay: Long = RESUME_SHUTTER_BUTTON_DELAY_MS,
    var accessibilityLiveEdgeDetectionDelay: Long = ACCESSIBILITY_LIVE_EDGE_DELAY_MS,
    var liveEdgeDetectionDelay: Long = LIVE_EDGE_DELAY_MS,
    var liveEdgeDetectionTimeout: Long = LIVE_EDGE_DETECTION_TIMEOUT_MS,
    var whiteboardAutoCaptureTimeout: Long = WHITEBOARD_AUTO_CAPTURE_TIMEOUT_MS,
    var deviceStabilityTimeMillis: Long = DEVICE_STABILITY_TIME_MILLIS_THRESHOLD,
    var qrcodeFirstUsageDelayMillis: Long = QR_CODE_FIRST_USAGE_DELAY_MILLIS_THRESHOLD,
    var clearQRCodeTimeMillis: Long = CLEAR_QR_CODE_TIME_MILLIS_THRESHOLD,
    var sensorChangedIntervalMillis: Long = SENSOR_CHANGED_INTERVAL_MILLIS,
    var startCameraDelay: Long = START_CAMERA_DELAY_MS,
    var liveEdgeDetectionDelayWithoutCIC: Long = LIVE_EDGE_DELAY_WITHOUT_CIC
) {
    /**
     * Each constant is the default for the constructor property that names it.
     */
    companion object {
        // duration of the post-capture animation
        const val ANIMATION_TIME = 750L

        // duration of the accessibility mode animation
        const val ACCESSIBILITY_MODE_ANIMATION_TIME = 3000L

        // latency accounted for before live edge detection after a Magic Clean resume
        const val MAGIC_CLEAN_LATENCY = 1500L

        const val LIVE_EDGE_DELAY_MS = 250L

        const val LIVE_EDGE_DELAY_WITHOUT_CIC = 2000L

        const val ACCESSIBILITY_LIVE_EDGE_DELAY_MS = 3000L

        const val LIVE_EDGE_DELAY_AFTER_DEVICE_MOVE = 3000L

        const val LIVE_EDGE_DETECTION_TIMEOUT_MS = 6000L

        const val WHITEBOARD_AUTO_CAPTURE_TIMEOUT_MS = 2000L

        const val RESUME_SHUTTER_BUTTON_DELAY_MS = 1000L

        const val START_CAMERA_DELAY_MS = 100L

        const val DEVICE_STABILITY_TIME_MILLIS_THRESHOLD = 1000L

        const val CLEAR_QR_CODE_TIME_MILLIS_THRESHOLD = 5000L

        const val QR_CODE_FIRST_USAGE_DELAY_MILLIS_THRESHOLD = 5000L

        const val SENSOR_CHANGED_INTERVAL_MILLIS = 500L

        /**
         * Backing field for instance; it is null until instance is first read and again after
         * reset.
         */
        private var sInstance: CaptureTimings? = null
        val instance: CaptureTimings
            get() = if (sInstance != null) sInstance!! else {
                sInstance = CaptureTimings()
                sInstance!!
            }

        fun reset() {
            // Throws away any values changed on the shared instance; the next read of instance
            // builds a fresh one from the defaults.
            sInstance = null
        }
    }
}
