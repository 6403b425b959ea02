/*
 * Defines the contract for document edge detection and image cleaning, plus a process-wide factory
 * for it. An implementation is supplied by passing a provider lambda to registerBuilder, and build
 * invokes that lambda on every call. Suspend methods find document corners, either the best single
 * set or all candidates, and crop and clean images. The _BLOCKING variants wrap those calls in
 * runBlocking for callers outside coroutines. Result types default durationMs to -1 when the
 * implementation does not set a timing.
 */
package com.adobe.dcmscan.algorithms

import android.graphics.Bitmap
import android.graphics.PointF
import com.adobe.dcmscan.CaptureMetadata
import com.adobe.dcmscan.ScanConfiguration
import com.adobe.magic_clean.CCornersInfo
import com.adobe.magic_clean.DocDetectionUtils
import java.util.Vector
import kotlinx.coroutines.runBlocking

/**
 * Interface for Edge Detection implementations
 */
interface IEdgeDetection {

    data class CleanResults (
            val bitmap: Bitmap?,
            val docColor: DocumentColor? = null,
            val clientData: Any? = null,
            val durationMs: Long = -1
    )

    data class ThumbnailCleanResults (
            val bitmap: Bitmap?,
            val durationMs: Long = -1
    )

    /**
     * Because cornerInfos is an Array, the generated equals and hashCode of this data class
     * compare the array by reference, not by its contents.
     */
    data class Results(
            val cornerInfos: Array<CCornersInfo>,
            val edgeMaskAnalytics: String? = null,
            val durationMs: Long = -1
    )

    data class Result(
            val corners: CCornersInfo,
            val edgeMaskAnalytics: String? = null,
            val durationMs: Long = -1
    )

    data class DocumentColor(
            val tintRemoved: Boolean = false,
            val type: Int = 0,
            val tintPixel: Any?
    )

    companion object {

        const val EDGE_MASK_NUM_BUFFERS = 5
        const val EDGE_MASK_BUFFER_SIZE  = 225

        /**
         * Kept in the companion, so one provider is shared by every caller, and a later
         * registerBuilder call replaces the earlier one.
         */
        private var edgeDetectionProvider: (() -> IEdgeDetection?)? = null

        fun build(): IEdgeDetection {
            // The same exception is thrown when no provider was registered and when the registered
            // provider returns null.
            return edgeDetectionProvider?.invoke() ?: throw Exception("Edge Detection provider not initialized")
        }

        fun registerBuilder(builder: () -> IEdgeDetection?) {
            edgeDetectionProvider = builder
        }
    }

    fun GetFinalWidthAndHeight(corners: Array<PointF>, width: Int, height: Int): Vector<Int>

    suspend fun cropAndCleanCustom(
            inputImage: Bitmap,
            corners: Array<PointF>?,
            level: Int,
            scanConfiguration: ScanConfiguration?,
            isInitialCropAndClean: Boolean,
            clientData: Any?
    ): CleanResults

    /**
     * runBlocking holds the calling thread until the suspend call ends and throws
     * InterruptedException if that thread is interrupted. This variant requires non-null corners
     * and always passes null for clientData.
     */
    @Throws(InterruptedException::class)
    fun cropAndCleanCustom_BLOCKING(
            inputImage: Bitmap,
            corners: Array<PointF>,
            level: Int,
            scanConfiguration: ScanConfiguration?,
            isInitialCropAndClean: Boolean
    ) = runBlocking {
        this@IEdgeDetection.cropAndCleanCustom(
                inputImage,
                corners,
                level,
                scanConfiguration,
                isInitialCropAndClean,
                null
        )
    }

    fun detectCameraScan(buffer: Bitmap): DocDetectionUtils.DetectedDocType

    fun preInitialize(runOnGpu: Boolean)

    fun setupSenseiModels()

    suspend fun findAllEdges(
            inputImage: Bitmap,
            captureMetadata: CaptureMetadata? = null,
            scanConfiguration: ScanConfiguration? = null
    ) : Results

    /**
     * Unlike findAllEdges, this variant has no default arguments, so callers must pass both
     * metadata values, even if they are null.
     */
    @Throws(InterruptedException::class)
    fun findAllEdges_BLOCKING(
            inputImage: Bitmap,
            captureMetadata: CaptureMetadata?,
            scanConfiguration: ScanConfiguration?
    ) = runBlocking {
        this@IEdgeDetection.findAllEdges(
            inputImage, captureMetadata, scanConfiguration
        )
    }

    suspend fun findEdges(
            inputImage: Bitmap,
            captureMetadata: CaptureMetadata? = null,
            scanConfiguration: ScanConfiguration? = null
    ) : Result

    @Throws(InterruptedException::class)
    fun findEdges_BLOCKING(
            inputImage: Bitmap,
            captureMetadata: CaptureMetadata?,
            scanConfiguration: ScanConfiguration?
    ) = runBlocking {
        this@IEdgeDetection.findEdges(
            inputImage, captureMetadata, scanConfiguration
        )
    }

    /**
     * Returns a filtered thumnail
     */
    suspend fun getFilterThumbnail(
            originalImage: Bitmap?,
            autoColorImage: Bitmap?,
            level: Int,
            docColor: DocumentColor? = null
    ) : ThumbnailCleanResults

}
