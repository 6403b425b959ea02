package com.adobe.dcmscan.bulkscan

import com.adobe.dcmscan.vision.OpenCVTargetTracker

/**
 * Fixed once per VisionManager; only Initialized carries a tracker.
 */
sealed class VisionState {
    // Vision is not used for the current bulk scan type.
    object Disabled : VisionState()
    // OpenCV initialization threw an error.
    class Failed(val error: Throwable) : VisionState()
    // OpenCV is initialized and ready to use.
    class Initialized(val tracker: OpenCVTargetTracker) : VisionState()
}
