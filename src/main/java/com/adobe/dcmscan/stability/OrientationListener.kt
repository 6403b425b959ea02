package com.adobe.dcmscan.stability

import android.content.Context
import android.hardware.SensorManager
import android.view.OrientationEventListener

/**
 * Listens for and keeps track of device orientation.
 *
 * @param context The [Context] of the app.
 */
class OrientationListener(context: Context) : OrientationEventListener(context, SensorManager.SENSOR_DELAY_UI) {
// Public Types
    enum class Orientation {
        PORTRAIT,
        PORTRAIT_REVERSE,
        LANDSCAPE,
        LANDSCAPE_REVERSE
    }

// Public Properties
    var currentOrientation = Orientation.PORTRAIT
        /**
         * Only onOrientationChanged writes this. It stays PORTRAIT until the first sensor event,
         * and an ORIENTATION_UNKNOWN (-1) reading, sent when the device lies flat, also maps to
         * PORTRAIT.
         */
        private set

// Public Functions
    override fun onOrientationChanged(orientation: Int) {
        // Windows starting at:
        // 45 degrees: Reverse Landscape
        // 135 degrees: Reverse Portrait
        // 225 degrees: Landscape
        // (315 degrees or 0): Portrait
        currentOrientation = when (orientation) {
            in 45..134 -> Orientation.LANDSCAPE_REVERSE
            in 135..224 -> Orientation.PORTRAIT_REVERSE
            in 225..314 -> Orientation.LANDSCAPE
            else -> Orientation.PORTRAIT
        }
    }
}
