/*
 * Builds and caches the bulk scan ML model, gated by the configured bulk scan type. initialize
 * records each new Config, drops the state to Uninitialized when the config changes, and attempts
 * a load only from Uninitialized or Failed. A load wraps a new BulkScanMlModelImpl in a private
 * forwarding mapper and stores Initialized, or stores Failed with the thrown error. model and
 * reset read that shared state and act only when it is Initialized, so model yields null and logs
 * in every other state.
 */
package com.adobe.dcmscan.bulkscan

import android.graphics.Bitmap
import android.util.Log

import com.adobe.dcmscan.ScanConfiguration
import com.adobe.dcmscan.featuremanager.Feature
import com.adobe.dcmscan.featuremanager.FeatureArguments
import com.adobe.dcmscan.util.ScanLog

import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicReference

class BulkScanMlModelManagerImpl(
    private val arguments: FeatureArguments.BulkScan
): BulkScanMlModelManager {

    companion object {
        private val TAG = BulkScanMlModelManagerImpl::class.java.name
    }

    class Factory: Feature.Factory<FeatureArguments.BulkScan, BulkScanMlModelManager> {
        override fun createInstance(arguments: FeatureArguments.BulkScan): BulkScanMlModelManager {
            return BulkScanMlModelManagerImpl(arguments)
        }
    }

    /**
     * Fixed at construction: only BULK_SCAN_MODEL, BULK_SCAN_HYBRID and BULK_SCAN_HYBRID_NO_VISION
     * enable the manager; for any other type initialize returns at once, so state stays
     * Uninitialized and model stays null.
     */
    private val enabled: Boolean
    private val state: AtomicReference<BulkScanMlModelManager.State>
    private var currentConfig: BulkScanMlModelManager.Config

    init {
        val bulkScanType = arguments.bulkScanType
        enabled = bulkScanType == ScanConfiguration.BULK_SCAN_MODEL ||
                bulkScanType == ScanConfiguration.BULK_SCAN_HYBRID ||
                bulkScanType == ScanConfiguration.BULK_SCAN_HYBRID_NO_VISION
        state = AtomicReference(BulkScanMlModelManager.State.Uninitialized)
        // Starts as width 0, height 0, useGpu false; a first initialize with exactly these values
        // counts as unchanged, but state is already Uninitialized, so a load is still attempted.
        currentConfig = BulkScanMlModelManager.Config(width = 0, height = 0)
    }

    override val model: BulkScanMlModel? get() {
        val localState = state.get()
        return if (localState is BulkScanMlModelManager.State.Initialized) {
            localState.model
        } else {
            ScanLog.i(TAG, "getModel was called when state is $localState")
            null
        }
    }

    override fun reset() {
        model?.reset()
    }

    override fun initialize(config: BulkScanMlModelManager.Config) {
        Log.d(TAG, "initialize() called with: enabled = $enabled, " +
                "oldConfig = ${this.currentConfig}, newConfig = $config")
        if (!enabled) return
        // Data class equality compares useGpu, width and height, so Config(width = 640, height =
        // 480) followed by the same size with useGpu = true counts as a change and forces a
        // reload.
        if (config != currentConfig) {
            currentConfig = config
            // Reset state whenever we get new config params
            state.set(BulkScanMlModelManager.State.Uninitialized)
        }
        val localState = state.get()
        // Initialized is kept, so repeat calls with an unchanged config reuse the loaded model;
        // Failed is retried on every call, even with the same config.
        val newState = if (localState is BulkScanMlModelManager.State.Failed ||
            localState == BulkScanMlModelManager.State.Uninitialized ) {
            // Only try to reload if our state is failed or uninitialized
            attemptToLoadModel(config)
        } else {
            localState
        }
        // set the new state
        state.set(newState)
    }

    private fun attemptToLoadModel(
        config: BulkScanMlModelManager.Config
    ): BulkScanMlModelManager.State {
        Log.d(TAG, "attemptToLoadModel() called with: config = $config")
        // Catching Throwable turns Errors as well as Exceptions thrown by the constructor into a
        // Failed state instead of letting them escape initialize.
        return try {
            val model = BulkScanMlModelImpl(
                arguments.context,
                config.width,
                config.height,
                config.useGpu
            )
            Log.v(TAG, "attemptToLoadModel: Successfully loaded the model")
            BulkScanMlModelManager.State.Initialized(BulkScanMlModelMapper(model))
        } catch (e: Throwable) {
            Log.e(TAG, "attemptToLoadModel: Failed to load model", e)
            BulkScanMlModelManager.State.Failed(e)
        }
    }

    /**
     * Reports true whether or not the bulk scan type enabled the manager.
     */
    override val isAvailable: Boolean
        get() = true

    /**
     * Forwards every BulkScanMlModel member to the wrapped BulkScanMlModelImpl unchanged, so
     * callers only ever see the interface type.
     */
    private class BulkScanMlModelMapper(
        private val modelImpl: BulkScanMlModelImpl
    ): BulkScanMlModel {

        override val shouldCapture: Boolean get() = modelImpl.shouldCapture

        override val waitingForPageTurn: Boolean get() = modelImpl.waitingForPageTurn

        override val captureRequest: Int get() = modelImpl.captureRequest

        override fun passedInitQuality(thresholdMultiplier: Float): Boolean =
            modelImpl.passedInitQuality(thresholdMultiplier)

        override fun resetFromWaitingForPageTurn() {
            modelImpl.resetFromWaitingForPageTurn()
        }

        override fun resetToWaitingForPageTurn() {
            modelImpl.resetToWaitingForPageTurn()
        }

        override fun runInference(inputImage: Bitmap) {
            modelImpl.runInference(inputImage)
        }

        override fun runPageTurnInference(inputImage: Bitmap) {
            modelImpl.runPageTurnInference(inputImage)
        }

        override fun runRawPageTurnInference(
            inputImage: ByteBuffer,
            deviceStableInHandSince: Long
        ) {
            modelImpl.runRawPageTurnInference(inputImage, deviceStableInHandSince)
        }

        override fun runCaptureQualityInference(
            inputImage: Bitmap,
            thresholdMultiplier: Float
        ): Boolean = modelImpl.runCaptureQualityInference(inputImage, thresholdMultiplier)

        override fun reset() {
            modelImpl.reset()
        }
    }
}
