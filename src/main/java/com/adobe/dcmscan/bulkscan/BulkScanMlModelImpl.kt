package com.adobe.dcmscan.bulkscan

import android.content.Context
import android.graphics.Bitmap
import java.nio.ByteBuffer

/**
 * The page-turn and capture-quality model of high-speed scan. Its network is delivered by the host
 * application; none ships with the scan component, so loading fails and the manager reports the
 * model as unavailable.
 */
internal class BulkScanMlModelImpl(
    context: Context,
    width: Int,
    height: Int,
    useGpu: Boolean
) {
    init {
        throw IllegalStateException("No bulk scan model is available ($width x $height, gpu=$useGpu)")
    }

    val shouldCapture: Boolean = false
    val waitingForPageTurn: Boolean = false
    val captureRequest: Int = 0

    fun passedInitQuality(thresholdMultiplier: Float): Boolean = false
    fun resetFromWaitingForPageTurn() {}
    fun resetToWaitingForPageTurn() {}
    fun runInference(inputImage: Bitmap) {}
    fun runPageTurnInference(inputImage: Bitmap) {}
    fun runRawPageTurnInference(inputImage: ByteBuffer, deviceStableInHandSince: Long) {}
    fun runCaptureQualityInference(inputImage: Bitmap, thresholdMultiplier: Float): Boolean = false
    fun reset() {}
}
