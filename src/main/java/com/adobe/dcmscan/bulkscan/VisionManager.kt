/*
 * Decides from the bulk scan type whether OpenCV tracking is used and tries to create the tracker
 * once, at construction. The outcome is kept as a VisionState, which getTracker, onDestroy and
 * trackerDispatcher all read.
 */
package com.adobe.dcmscan.bulkscan

import com.adobe.dcmscan.ScanConfiguration
import com.adobe.dcmscan.util.ScanLog
import com.adobe.dcmscan.vision.OpenCVTargetTracker
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Manages the state of initialization of OpenCV dependencies,
 * as well as the CoroutineDispatcher used for tracker work.
 */
class VisionManager(val bulkScanType: Int) {
    val enabled = bulkScanType == ScanConfiguration.BULK_SCAN_VISION || bulkScanType == ScanConfiguration.BULK_SCAN_HYBRID
    /**
     * Runs eagerly, so a failing tracker constructor is caught here as Failed and not thrown to
     * the caller.
     */
    private val state = if (enabled) attemptToInitialize() else VisionState.Disabled

    fun getTracker(): OpenCVTargetTracker? {
        // For the Disabled or Failed states, this returns null and logs that state.
        return (state as? VisionState.Initialized)?.tracker
            ?: null.also { ScanLog.i(TAG, "getTracker was called when state is $state") }
    }
    fun onDestroy() {
        getTracker()?.close()
    }

    /**
     * This is evaluated on first access and falls back to Dispatchers.IO when no tracker was
     * initialized.
     */
    val trackerDispatcher: CoroutineDispatcher by lazy {
        if (state is VisionState.Initialized) {
            OpenCVTargetTracker.dispatcher
        } else {
            Dispatchers.IO
        }
    }

    private fun attemptToInitialize(): VisionState = try {
        VisionState.Initialized(OpenCVTargetTracker())
    } catch (t: Throwable) {
        VisionState.Failed(t)
    }

    companion object {
        private val TAG = VisionManager::class.java.name
    }

}
