/*
 * Declares the operations bulk scan code calls on its ML model: inference runs that take a Bitmap
 * or a raw ByteBuffer, page-turn resets, and quality checks whose thresholdMultiplier defaults to
 * 1.0f.
 */
package com.adobe.dcmscan.bulkscan

import android.graphics.Bitmap

import java.nio.ByteBuffer

/**
 * ML model used by Bulk Scan
 */
interface BulkScanMlModel {
    val shouldCapture: Boolean
    val waitingForPageTurn: Boolean
    val captureRequest: Int

    fun passedInitQuality(thresholdMultiplier: Float = 1.0f): Boolean
    fun resetFromWaitingForPageTurn()
    fun resetToWaitingForPageTurn()
    fun runInference(inputImage: Bitmap)
    fun runPageTurnInference(inputImage: Bitmap)

    fun runRawPageTurnInference(inputImage: ByteBuffer, deviceStableInHandSince: Long)

    fun runCaptureQualityInference(inputImage: Bitmap, thresholdMultiplier: Float = 1.0f): Boolean
    fun reset()
}
