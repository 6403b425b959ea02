/*
 * Starts edge detection for the scan SDK: it registers the MagicClean detector builder, then
 * builds one instance to set up models and pre-initialize.
 */
package com.adobe.scan

import com.adobe.dcmscan.algorithms.IEdgeDetection
import com.adobe.dcmscan.algorithms.MagicCleanEdgeDetection
import com.adobe.dcmscan.util.ScanLog

class SdkStarterManager {
    companion object {
        private val TAG = SdkStarterManager::class.java.name
    }

    fun initialize() {
        initializeEdgeDetection()
        initializeImageCompressor()
    }

    private fun initializeEdgeDetection() {
        ScanLog.v(TAG, "initializeEdgeDetection() called")
        IEdgeDetection.registerBuilder { MagicCleanEdgeDetection() }
        // Built right after registration. Sensei models are set up on the same instance before
        // preInitialize(false) runs.
        IEdgeDetection.build().apply {
            setupSenseiModels()
            preInitialize(false)
        }
    }

    private fun initializeImageCompressor() {
        ScanLog.v(TAG, "initializeImageCompressor() called")
    }
}
