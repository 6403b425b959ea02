package com.adobe.dcmscan.algorithms

import com.adobe.dcmscan.util.ErrorDialogManager
import com.adobe.dcmscan.util.ScanLog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.PorterDuff
import android.util.Base64
import com.adobe.dcmscan.CaptureMetadata
import com.adobe.dcmscan.ScanConfiguration
import com.adobe.dcmscan.ScanContext
import com.adobe.dcmscan.ScanDirManager
import com.adobe.dcmscan.document.rethrowCancellation
import com.adobe.dcmscan.util.CoreHelper
import com.adobe.dcmscan.util.SimpleTimer
import com.adobe.magic_clean.CCornersInfo
import com.adobe.magic_clean.CameraCleanAndroidShim
import com.adobe.magic_clean.CameraCleanDocDetectionAndroidShim
import com.adobe.magic_clean.CameraCleanUtils
import com.adobe.magic_clean.DocDetectionUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Vector
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Native-library and class-loading failures show the install error dialog; out-of-memory is only
 * logged; any other error is rethrown.
 */
fun handleMCErrors(error: Error, tag: String = "MagicCleanEdgeDetection") {
    when(error) {
        is UnsatisfiedLinkError, is NoClassDefFoundError -> {
            ScanLog.e(tag, "Corrupted installation has been detected", error)
            ErrorDialogManager.showInstallErrorDialog()
        }
        is OutOfMemoryError -> {
            ScanLog.e(tag,"Out of memory error has been caught", error)
        }
        else -> throw error
    }
}

/**
 * [IEdgeDetection] implementation using MagicClean
 */
class MagicCleanEdgeDetection : IEdgeDetection {
    companion object {
        // Preference keys for the Sensei model versions
        const val SENSEI_MODEL_BD_VERSION_PREF = "senseiModelBDVersionPref"
        const val SENSEI_MODEL_SR_VERSION_PREF = "senseiModelSRVersionPref"
        const val SENSEI_MODEL_DD_VERSION_PREF = "senseiModelDDVersionPref"
        const val SENSEI_MODEL_DC_VERSION_PREF = "senseiModelDCVersionPref"

        // MagicClean cleaning level parameters
        private const val kMinCleaningLevel = 0
        private const val kMaxCleaningLevel = 6
        private const val kDefaultCleaningLevel = 2
        private const val kDefaultAggressiveCleaningLevel = 4
        private const val kLightTextCleaningLevel = 8

        // Single-thread dispatcher for crop and clean.
        val cleanDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

        // Single-thread dispatcher shared by edge detection and model setup.
        val cropDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

        // Single-thread dispatcher for filter thumbnails.
        val thumbnailDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

        private val TAG: String = MagicCleanEdgeDetection::class.java.name

        private val NN_MODEL_DIR_NAMES = listOf("bd", "sr", "dd", "dc", "bbd")
    }

    /**
     * A list of NNs used by MC.
     */
    enum class SenseiModel {
        BD,
        SR,
        DD,
        DC
    }

    private val magicCleanScope = GlobalScope

    /**
     * One shim instance serves edge detection, cleaning and thumbnails, each on its own dispatcher
     * thread.
     */
    private val cameraCleanAndroidShim by lazy { CameraCleanAndroidShim() }

    override fun preInitialize(runOnGpu: Boolean) {
        try {
            preloadBdModel(cameraCleanAndroidShim, runOnGpu)
        } catch (mcException: Error) {
            handleMCErrors(mcException)
        }
    }

    private fun preloadBdModel(shim: CameraCleanAndroidShim, runOnGpu: Boolean) {
        ScanLog.d(TAG, "preloadBdModel() called with: runOnGpu = $runOnGpu")
        // Returns immediately; preload failures are reported from the coroutine, not to the
        // caller.
        magicCleanScope.launch(cropDispatcher) {
            ScanLog.d(TAG, "preloadBdModel() called on ${Thread.currentThread()}")
            try {
                shim.PreloadMCModel(CameraCleanUtils.ModelType.kModelTypeBD, runOnGpu)
            } catch (e: Throwable) {
                if (e is Error) {
                    handleMCErrors(e)
                } else {
                    ScanLog.e(TAG, "preloadBdModel failed with exception", e)
                }
            }
        }
    }

    /**
     * Creates the model directories in the cache dir and sets it as the MagicClean model base path.
     */
    override fun setupSenseiModels() {
        magicCleanScope.launch(cropDispatcher) {
            ScanLog.d(TAG, "setupSenseiModels() called on ${Thread.currentThread()}")

            // make folders for models if they don't already exist
            makeNNModelsDir()

            try {
                val cacheDir = ScanDirManager.getCacheDir()
                // If the cache dir is null, a null path is passed as the model base path.
                CameraCleanUtils.setBasePathToModels(cacheDir?.path)
            } catch (mcException: Error) {
                handleMCErrors(mcException)
            }
        }
    }

    /**
     * Calls native MagicClean ANDROID SHIM to find edges in [inputImage] and returns the first
     * set of corners found.
     */
    override suspend fun findEdges(
        inputImage: Bitmap,
        captureMetadata: CaptureMetadata?,
        scanConfiguration: ScanConfiguration?
    ): IEdgeDetection.Result {
        val results = findAllEdges(inputImage, captureMetadata, scanConfiguration)
        // Index 0 is always present because findAllEdges never returns an empty corner array.
        return IEdgeDetection.Result(results.cornerInfos[0], results.edgeMaskAnalytics, results.durationMs)
    }

    override suspend fun findAllEdges(
        inputImage: Bitmap,
        captureMetadata: CaptureMetadata?,
        scanConfiguration: ScanConfiguration?
    ): IEdgeDetection.Results {
        // Only Errors are caught here; Exceptions, including cancellation, propagate to the
        // caller.
        try {
            val edgeDetectionTimeTracker = SimpleTimer()
            val betaFeaturesEnabled = scanConfiguration?.enableMagicCleanBetaFeatures ?: false
            // cannot reuse this across multiple concurrent calls
            val edgeDetectionInput = CameraCleanUtils.EdgeDetectionInput(inputImage).apply {
                captureMetadata?.let {
                    mDocSelectorType = it.docType
                    val liveEdges = it.liveEdges
                    // Live edges are passed to GetCorners only when they are not unity.
                    if (liveEdges != null && !liveEdges.isUnity) {
                        val liveCorners: Array<PointF> = CoreHelper.clonePointFArray(liveEdges.points)!!
                        this.mCCornersInfoVec = arrayOf(CCornersInfo(CCornersInfo.CCornersInfoType.kCCornersInfoTypeLive, liveCorners))
                    }
                }

                this.mMLAnalyticsInput.mCalculateMLAnalyticsforBD = true
                this.mMLAnalyticsInput.mMaxSizeOfEachBuffer = IEdgeDetection.EDGE_MASK_BUFFER_SIZE
                this.mMLAnalyticsInput.mNumberOfBuffersForBDAnalytics = IEdgeDetection.EDGE_MASK_NUM_BUFFERS

                this.mEnableBetaFeatures = betaFeaturesEnabled
            }

            // Cannot reuse anything below across multiple calls.
            val edgeDetectionOutput = CameraCleanUtils.EdgeDetectionOutput()

            // GetCorners shares the single crop thread with model preload and setup, so it runs
            // only after any preload or setup queued earlier has finished.
            val resultCode: CameraCleanUtils.CameraResult = withContext(cropDispatcher) {
                ScanLog.d(TAG, "GetCorners() called on ${Thread.currentThread()}")
                cameraCleanAndroidShim.GetCorners(edgeDetectionInput, edgeDetectionOutput)
            }

            val outputCornersIntoVec: Array<CCornersInfo>
            // A failed result, a null list or an empty list all fall back to one default corner
            // set, so the returned array is never empty.
            if (resultCode != CameraCleanUtils.CameraResult.kCameraResultSuccess
                || edgeDetectionOutput.mCCornersInfoVec == null
                || edgeDetectionOutput.mCCornersInfoVec.isEmpty()
            ) {
                // return default corners
                outputCornersIntoVec = arrayOf(CCornersInfo())
            } else {
                outputCornersIntoVec = edgeDetectionOutput.mCCornersInfoVec
            }

            val edgeDetectionMethods = calculateBDAnalytics(edgeDetectionOutput, outputCornersIntoVec)
            return IEdgeDetection.Results(outputCornersIntoVec, edgeDetectionMethods, edgeDetectionTimeTracker.end())
        } catch (mcException: Error) {
            handleMCErrors(mcException)
        }
        // Reached only after an Error; the duration of -1 marks a result with no timing.
        return IEdgeDetection.Results(arrayOf(CCornersInfo()), null, -1)
    }

    /**
     * Calculate the short integer value from the byte array
     * @param index First index of the short integer value
     * @return short integer value
     */
    fun ByteArray?.toShortInt(index: Int): Int {
        // A null array reads as 0.
        if (this == null) {
            return 0
        }
        var value: Int = 0
        // Reads two bytes big-endian, treating any index outside the array as a zero byte. With
        // bytes 0x01, 0x02 at index it returns 258; at the last index it returns that byte times
        // 256.
        if (index >= 0 && index < this.size) {
            value = this[index].toInt() and 0xFF
        }
        value = value shl 8
        if (index + 1 >= 0 && index + 1 < this.size) {
            value += this[index + 1].toInt() and 0xFF
        }
        return value
    }


    /**
     * Calculate the BD analytics Base64 string
     * @param edgeDetectionOutput contains the analytics buffers
     * @return Base64 string, or null if the analytics output is invalid or empty
     */
    private fun calculateBDAnalytics(edgeDetectionOutput: CameraCleanUtils.EdgeDetectionOutput, outputCornersIntoVec: Array<CCornersInfo>): String? {
        // Returns null when the analytics output is invalid or has no key buffers.
        if (!edgeDetectionOutput.mMLAnalyticsOutput.isValid) {
            return null
        }
        val bufferForKeys = edgeDetectionOutput.mMLAnalyticsOutput.mBufferForKeys
        if (bufferForKeys.isEmpty()) {
            return null
        }

        // Copy the key frame buffers into ByteArrayOutputStream
        val outStreamForFinalBuffer = ByteArrayOutputStream()
        val firstBuffer = bufferForKeys[0]
        // Total bytes to copy across all key buffers: twice one more than the sum of the 16-bit
        // values at offsets 0 and 4 of the first buffer. If those read 10 and 20, 62 bytes are
        // copied; copying stops early if the buffers hold less.
        var remainingBufferSize = (firstBuffer.toShortInt(0) + firstBuffer.toShortInt(4) + 1) * 2
        for (buffer in bufferForKeys) {
            // Copies at most what remains, so later buffers contribute only their leading bytes
            // and may contribute nothing.
            val sizeToCopy = remainingBufferSize.coerceAtMost(buffer.size)
            outStreamForFinalBuffer.write(buffer, 0, sizeToCopy)
            remainingBufferSize -= sizeToCopy
        }

        // Create the short integers buffer to contain crop corners info
        val cropCornersList = IntArray(8)

        if (outputCornersIntoVec.isNotEmpty()) {
            val pointF = outputCornersIntoVec[0].pointsRef
            for (i in pointF.indices) {
                // Corners are stored as fixed point with 8 fractional bits, truncated toward zero:
                // x = 0.5 becomes 128. Slots with no corner stay 0.
                cropCornersList[i * 2] = (pointF[i].x * 256.0f).toInt()
                cropCornersList[i * 2 + 1] = (pointF[i].y * 256.0f).toInt()
            }
        }

        // Add the crop corners information into the buffer
        for (cropCorner in cropCornersList) {
            // write(Int) keeps only the low 8 bits, so these two calls emit each value as a
            // big-endian 16-bit pair: 300 becomes 0x01, 0x2C. Bits above 16 are dropped.
            outStreamForFinalBuffer.write(cropCorner shr 8)
            outStreamForFinalBuffer.write(cropCorner)
        }

        // NO_WRAP keeps the encoded string on a single line.
        val analyticsBars = Base64.encodeToString(outStreamForFinalBuffer.toByteArray(), Base64.NO_WRAP)

        return analyticsBars
    }

    /**
     * Calls native MagicClean ANDROID SHIM to crop and clean [inputImage] with the given corners
     * and cleaning level. Returns the cropped page in a [IEdgeDetection.CleanResults].
     */
    override suspend fun cropAndCleanCustom(
        inputImage: Bitmap,
        corners: Array<PointF>?,
        level: Int,
        scanConfiguration: ScanConfiguration?,
        isInitialCropAndClean: Boolean,
        clientData: Any?
    ): IEdgeDetection.CleanResults {
        val cropAndCleanTimeTracker = SimpleTimer()

        var outBitmap: Bitmap? = null
        var outMasks: Any? = null
        var isTintRemoved = false
        var documentColor = 0
        var tintPixel: CameraCleanUtils.LABColorPixel? = null

        try {
            val betaFeaturesEnabled = scanConfiguration?.enableMagicCleanBetaFeatures ?: false
            // cannot reuse this across multiple concurrent calls
            val cleaningInput = CameraCleanUtils.ImageCleaningInput(
                    inputImage, corners, getCleaningLevelValue(level)).apply {
                if (clientData is CameraCleanUtils.CCleaningMasks) {
                    mCleaningMasks = clientData
                }
            }

            // cannot reuse this across multiple concurrent calls
            val cleaningOutput = CameraCleanUtils.ImageCleaningOutput()
            // Only the first crop and clean of a page uses the default mode; every later call uses
            // override mode.
            if(isInitialCropAndClean) {
                cleaningInput.mCropAndCleanMode = CameraCleanUtils.CropAndCleanMode.kCropAndCleanModeDefault
            } else {
                cleaningInput.mCropAndCleanMode = CameraCleanUtils.CropAndCleanMode.kCropAndCleanModeOverride
            }
            cleaningInput.mEnableBetaFeatures = betaFeaturesEnabled

            // Cleaning has its own single thread, so cleans run one at a time but do not wait
            // behind edge detection or model setup.
            val result = withContext(cleanDispatcher) {
                cameraCleanAndroidShim.CropAndClean(cleaningInput, cleaningOutput)
            }

            outBitmap = cleaningOutput.mBitmap
            if (outBitmap == null) {
                ScanLog.e("MagicCleanEdgeDetection", "CameraCleanAndroidShim.CropAndClean failed: $result")
                // On failure the caller still gets a mutable copy of the uncropped input.
                outBitmap = inputImage.copy(inputImage.config ?: Bitmap.Config.ARGB_8888, true)
            } else if ((outBitmap.getPixel(0, 0) and 0xFF000000.toInt()) != 0xFF000000.toInt()) {
                // Make sure the image is fully opaque.
                val canvas = Canvas(outBitmap)
                canvas.drawColor(0xFF000000.toInt(), PorterDuff.Mode.ADD)
            }
            isTintRemoved = cleaningOutput.mIsTintRemoved
            documentColor = cleaningOutput.mDocumentColorType
            // Masks passed in by the caller are returned unchanged; otherwise the masks produced
            // by this call are returned so a later call can pass them back.
            outMasks = clientData ?: cleaningOutput.mCleaningMasks
            tintPixel = cleaningOutput.mTintPixel
        } catch (e: Exception) {
            rethrowCancellation(e)
            ScanLog.e("MagicCleanEdgeDetection", "Exception has been caught", e)
        } catch (mcException: Error) {
            handleMCErrors(mcException)
        }
        return IEdgeDetection.CleanResults(outBitmap, IEdgeDetection.DocumentColor(isTintRemoved, documentColor, tintPixel), outMasks, cropAndCleanTimeTracker.end())
    }

    /**
     * Calls native MagicClean ANDROID SHIM to get a filter preview image for a given MC clean level.
     * Returns a [IEdgeDetection.ThumbnailCleanResults] containing the filter thumbnail image and the duration.
     */
    override suspend fun getFilterThumbnail(
        originalImage: Bitmap?,
        autoColorImage: Bitmap?,
        level: Int,
        docColor: IEdgeDetection.DocumentColor?
    ): IEdgeDetection.ThumbnailCleanResults {
        val cropAndCleanTimeTracker = SimpleTimer()

        var outBitmap: Bitmap? = null
        try {
            // Without a document color, tint removal is off, the type is 0, and a default LAB
            // pixel is used.
            val filterThumbnailInput = CameraCleanUtils.FilterThumbnailInput(
                originalImage, autoColorImage, getCleaningLevelValue(level),
                docColor?.tintRemoved ?: false,
                docColor?.type ?: 0,
                docColor != null,
                docColor?.tintPixel as? CameraCleanUtils.LABColorPixel ?: CameraCleanUtils.LABColorPixel())
            val filterThumbnailOutput = CameraCleanUtils.FilterThumbnailOutput()
            // Thumbnails use their own single thread, so they neither block nor are blocked by
            // crop or clean work.
            withContext(thumbnailDispatcher) {
                cameraCleanAndroidShim.GetFilterThumbnailImage(filterThumbnailInput,
                    filterThumbnailOutput)
            }
            outBitmap= filterThumbnailOutput.mOutputImage
        } catch (e: Exception) {
            rethrowCancellation(e)
            ScanLog.e("MagicCleanEdgeDetection", "Exception has been caught", e)
        } catch (mcException: Error) {
            handleMCErrors(mcException)
        }
        return IEdgeDetection.ThumbnailCleanResults(outBitmap, cropAndCleanTimeTracker.end())
    }

    /**
     * Calls native MagicClean ANDROID SHIM to detect the document type of [buffer].
     * Returns a [DocDetectionUtils.DetectedDocType] indicating the type of document.
     */
    override fun detectCameraScan(buffer: Bitmap): DocDetectionUtils.DetectedDocType {
        try {
            val mcCameraDetectDocTypeResult: DocDetectionUtils.CameraCleanDocDetectionOutput?
            run {
                // A new doc detection shim is created on every call rather than shared.
                val cameraCleanDocDetectionAndroidShim = CameraCleanDocDetectionAndroidShim()
                val cameraCleanDocDetectionInput = DocDetectionUtils.CameraCleanDocDetectionInput(buffer)
                mcCameraDetectDocTypeResult = cameraCleanDocDetectionAndroidShim.DetectDocType(cameraCleanDocDetectionInput)
            }
            // A null detection output is reported as kDetectedDocTypeNone, as is an Error.
            return if (null != mcCameraDetectDocTypeResult) mcCameraDetectDocTypeResult.mDocType else DocDetectionUtils.DetectedDocType.kDetectedDocTypeNone
        } catch (mcException: Error) {
            handleMCErrors(mcException)
        }
        return DocDetectionUtils.DetectedDocType.kDetectedDocTypeNone
    }

    /**
     * Get the final bitmap width and height by taking corners,
     * initial bitmap's width and height.
     * @param corners corners of the page
     * @param width initial bitmap width
     * @param height initial bitmap height
     * @return the new width and height
     */
    override fun GetFinalWidthAndHeight(
            corners: Array<PointF>,
            width: Int,
            height: Int): Vector<Int> {
        try {
            return cameraCleanAndroidShim.GetFinalWidthAndHeight(corners, width, height)
        } catch (mcException: Error) {
            handleMCErrors(mcException)
        }
        // Vector(2) sets capacity only, so after an Error the caller gets an empty vector.
        return Vector(2)
    }


    private fun makeNNModelsDir() {
        for (dir_name in NN_MODEL_DIR_NAMES) {
            val dir = File(ScanDirManager.getCacheDir(), dir_name)
            // mkdir returns false when the directory already exists, and it creates only one
            // level, so the cache dir must already exist.
            val created = dir.mkdir()
            ScanLog.d(TAG, "makeNNModelsDir: created $dir_name: $created")
        }
    }

    /**
     * Given a relative path (from the cache dir), returns a file at that path
     */
    private fun createCacheFile(subPath: String): File {
        // Concatenated without a separator, so subPath must start with one: "/bd/x" resolves under
        // the cache dir.
        return File("${ScanDirManager.getCacheDir()}$subPath")
    }


    /**
     * copyAssetToCache opens the provided asset name and copies it to [cacheFile] on the IO
     * dispatcher. Returns false if the copy fails.
     */
    private suspend fun copyAssetToCache(assetName: String, cacheFile: File): Boolean =
        withContext(Dispatchers.IO) {
            // Any Exception or OutOfMemoryError during open or copy yields false instead of
            // propagating.
            return@withContext try {
                ScanContext.get().assets.open(assetName).use { inputStream ->
                    FileOutputStream(cacheFile).use { outputStream -> inputStream.copyTo(outputStream) }
                }
                true
            } catch (e: Exception) {
                false
            } catch (e: OutOfMemoryError) {
                false
            }
        }

    // Maps app cleaning levels to CameraClean levels.
    private fun getCleaningLevelValue(cleanLevel: Int): Int {
        // App levels 0 to 4 map to CameraClean levels 0, 2, 4, 6 and 8. Any other value falls back
        // to the minimum level 0.
        return when (cleanLevel) {
            0 -> kMinCleaningLevel
            1 -> kDefaultCleaningLevel
            2 -> kDefaultAggressiveCleaningLevel
            3 -> kMaxCleaningLevel
            4 -> kLightTextCleaningLevel
            else -> kMinCleaningLevel
        }
    }
}
