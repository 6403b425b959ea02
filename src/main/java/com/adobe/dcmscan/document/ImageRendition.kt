/*
 * Holds one on-disk form of an image, either a compressed image file or a serialized raw bitmap,
 * together with its width, height, mutable flag and encoded flag. Writers such as update,
 * replaceWith, jpegCompress and the lossy encode path create a new file and assign it through
 * mFile, which notifies the registered listeners on every assignment. Readers such as getBitmap
 * and validate decode from whatever file is current. encode starts a background JPEG conversion on
 * a shared pool of one to four threads; the file setter, updateEncoded and reset on an immutable
 * rendition cancel it. Several methods require a background thread.
 */
package com.adobe.dcmscan.document

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Looper
import android.util.Log
import com.adobe.dcmscan.util.CoreHelper
import com.adobe.dcmscan.util.FileNameUtil
import com.adobe.dcmscan.util.ImageCompressor
import com.adobe.dcmscan.util.ImageFileHelper
import com.adobe.dcmscan.util.ScanLog
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.coroutineContext
import kotlin.math.ceil
import kotlin.properties.Delegates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Truncates toward zero and adds one when there was a fractional part.
 */
internal fun Float.roundUpToInt(): Int =
    this.toInt().let {
        // Example: 2.3f truncates to 2, leaves a nonzero remainder and gives 3; 4.0f gives 4.
        if (this - it != 0f) {
            it + 1
        } else {
            it
        }
    }

/**
 * This class represents one representation of an image.
 * It might have an associated file which gets replaced by update().
 * It is either encoded or not which indicates if the associated file is a bitmap
 * serialization or an image file.
 * Renditions are either mutable or immutable.
 */
class ImageRendition private constructor(
    encoded: Boolean,
    mutable: Boolean,
    val tag: String = "unknown"
) {
    /**
     * The three factories fix the flags: Constant is encoded and immutable, Encoded is encoded and
     * mutable with its own JPEG settings, and Unencoded is a mutable raw-bitmap serialization.
     */
    companion object {
        val LOG_TAG: String = ImageRendition::class.java.name
        private val sIdentifierGenerator = AtomicInteger()

        fun ConstantImageRendition(tag: String): ImageRendition = ImageRendition(true, false, tag)

        fun EncodedImageRendition(
            tag: String,
            jpegCompressionQuality: Int = 80,
            highQualityCompression: Boolean = false
        ): ImageRendition {
            val iRendition = ImageRendition(true, true, tag)
            iRendition.mJpegCompressionQuality = jpegCompressionQuality
            iRendition.mHighQualityCompression = highQualityCompression
            return iRendition
        }

        fun UnencodedImageRendition(tag: String): ImageRendition =
            ImageRendition(false, true, tag)

        private const val LOSSLESS_ENCODING_TIMEOUT = 60000L
        /**
         * Half the processor count, clamped to the range 1 to 4: 8 cores give 4, 2 cores give 1, 1
         * core gives 0 and is raised to 1, and 16 cores give 8 and are capped at 4.
         */
        private val MAX_ALLOWED_ENCODING_TASKS = (Runtime.getRuntime().availableProcessors() / 2)
            .coerceIn(1, 4)

        /**
         * A single dispatcher shared by every instance, so at most MAX_ALLOWED_ENCODING_TASKS
         * encodes run at once across the process.
         */
        private val sParallelEncodingTaskQueue =
            Executors.newFixedThreadPool(MAX_ALLOWED_ENCODING_TASKS)
                .asCoroutineDispatcher()
    }

    data class RenditionData(
        var file: File?,
        val width: Int,
        val height: Int,
        val mutable: Boolean,
        val encoded: Boolean
    ) {
        /**
         * Removes the handed-over file and drops the reference; any exception from delete is
         * swallowed.
         */
        fun safeDelete() {
            try {
                file?.delete()
                file = null
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Distinct for each instance within the process; the first instance gets 1 because
     * incrementAndGet runs before the value is read.
     */
    private val mIdentifier = sIdentifierGenerator.incrementAndGet()

    //Notifies the file change listeners whenever the file changes
    private var mFile: File? by Delegates.observable(null) { _, _, _ ->
        fileChangeListeners.forEach { it() }
    }

    /**
     * replaceWith can change this flag later; it is not fixed by the constructor.
     */
    private var isMutable: Boolean = mutable

    private var mEncodeAsyncTask: Job? = null

    //True if the file is an encoded image file rather than a bitmap serialization
    var isEncoded: Boolean = encoded
        private set

    private var mHighQualityCompression = false
    private val fileChangeListeners = ArrayList<() -> Unit>()

    private var mJpegCompressionQuality: Int = 80
    var width: Int = 0
        private set
    var height: Int = 0
        private set

    fun addFileChangeListener(listener: () -> Unit) {
        this.fileChangeListeners.add(listener)
    }

    fun removeFileChangeListener(listener: () -> Unit) {
        this.fileChangeListeners.remove(listener)
    }

    interface IEncodingCompleted {
        fun onEncodingCompleted(success: Boolean)
    }

    fun isEmpty(): Boolean {
        // Missing dimensions count as empty even when a file is set; validate can fill them in
        // from the file.
        return mFile == null || width == 0 || height == 0
    }

    var file: File?
        get() = mFile
        set(imageFile) {
            // Replacing an existing file is only logged; the old file is neither deleted nor
            // handed back.
            if (mFile != null) {
                ScanLog.e(LOG_TAG, "setFile is replacing mFile")
            }
            // A running encode works on the old file, so it is cancelled before the new file is
            // assigned.
            cancelEncode()
            mFile = imageFile
            val checkForEncoded =
                imageFile != null && ImageFileHelper.isEncodedImageFile(imageFile)

            // The encoded flag follows the new file's type as judged by ImageFileHelper, not the
            // value given at construction, and a null file counts as unencoded.
            if (checkForEncoded != isEncoded) {
                ScanLog.d(LOG_TAG, "setFile detected mEncoded and file extension mismatch")
                isEncoded = checkForEncoded
            }
        }

    fun matchesFile(file: File): Boolean {
        // Only this rendition's path is made canonical, so the argument matches only if it is
        // already in canonical form.
        return this.mFile?.canonicalFile == file
    }

    fun fileExists(): Boolean {
        return mFile?.exists() ?: false
    }

    /**
     * @param deleteFile - True: deletes the current file.  False: keeps the file and returns it as RenditionData
     * Deletes or hands over the current file and initializes all properties.
     *
     */
    fun reset(deleteFile: Boolean = true): RenditionData? {

        //Cache encoded and mutable before resetting
        val encoded = isEncoded
        // Both flags are read before the file is cleared so they can go into the returned
        // RenditionData and be kept afterwards.
        val mutable = isMutable

        //Pause encoding
        if (!mutable) {
            ScanLog.d(LOG_TAG, "resetting immutable ImageRendition")
            // Only immutable renditions stop their encode here; a mutable rendition's encode job
            // keeps running.
            cancelEncode()
        }

        var result: RenditionData? = null

        mFile?.let {
            // Clearing mFile first notifies listeners before the old file is deleted or handed
            // over.
            mFile = null
            try {
                if (it.exists()) {
                    if (deleteFile) {
                        ScanLog.d(
                            LOG_TAG,
                            "ImageRendition.reset deleting " + it.absolutePath
                        )
                        it.delete()
                    } else {
                        // The caller now owns this file; result stays null when the file no longer
                        // exists on disk or deleteFile is true.
                        result = RenditionData(it, width, height, mutable, encoded)
                    }
                }
            } catch (e: Exception) {
                ScanLog.e(LOG_TAG, Log.getStackTraceString(e))
            }
        }

        width = 0
        height = 0
        isMutable = mutable
        isEncoded = encoded

        return result
    }

    fun replaceWith(rendition: RenditionData, copyFile: Boolean = true) {
        // Copying a file is blocking I/O, so the call must happen on a background thread.
        CoreHelper.checkIfBackgroundThread()
        if (this.isMutable != rendition.mutable) {
            ScanLog.e(
                LOG_TAG,
                "ImageRendition.replaceWith encountered mismatching mutable/immutable instances"
            )
        }
        if (this.isEncoded != rendition.encoded) {
            ScanLog.e(
                LOG_TAG,
                "ImageRendition.replaceWith encountered mismatching encoded/unencoded instances"
            )
        }
        // The current file is deleted before the source is checked, so a missing source leaves
        // this rendition empty.
        this.reset()
        if (rendition.file == null || !rendition.file?.exists()!!) {
            ScanLog.e(LOG_TAG, "Using ImageRendition.replaceWith with null file")
            return
        }

        if (!copyFile) {
            // Without a copy, this rendition takes the source file itself, so the caller must not
            // delete or reuse that RenditionData's file.
            this.mFile = rendition.file
            this.width = rendition.width
            this.height = rendition.height
            this.isMutable = rendition.mutable
            this.isEncoded = rendition.encoded
        } else {
            val sourceFile = rendition.file
            val srcExt = FileNameUtil.getExtension(sourceFile!!.path)
            // A mutable target keeps the source's extension in a new original-image file;
            // otherwise the new file's type follows the source's encoded flag.
            val outFile = if (isMutable && srcExt != null) {
                ImageFileHelper.newOriginalImageFile(srcExt)
            } else {
                ImageFileHelper.newImageFile(rendition.encoded)
            }
            if (outFile == null) {
                return
            }

            try {
                sourceFile?.let { safeSourceFile ->
                    FileInputStream(safeSourceFile).use { source ->
                        FileOutputStream(outFile).use { destination ->
                            val ichannel = source.channel
                            val ochannel = destination.channel
                            val totalSize = ichannel.size()
                            // The copy runs in chunks of 2,048,000 bytes; a 5,000,000-byte file
                            // takes three calls, moving 2,048,000, 2,048,000 and 904,000 bytes.
                            val bufferSize = 2000L * 1024L
                            var actualSize = 0L
                            var transferSize = Math.min(totalSize, bufferSize)
                            while (actualSize < totalSize) {
                                val size = ochannel.transferFrom(
                                    ichannel,
                                    actualSize,
                                    transferSize
                                )
                                actualSize += size
                                // A call that moves nothing before the end stops the loop instead
                                // of spinning forever; the partial copy is still assigned below.
                                if (0L == size && actualSize < totalSize) {
                                    ScanLog.e(
                                        LOG_TAG,
                                        "FileChannel.transferFrom transferred 0 byte"
                                    )
                                    break
                                }
                            }
                            destination.flush()
                        }
                    }
                }


                // The state is set only after the copy finishes without throwing; a failure leaves
                // this rendition reset and empty.
                this.mFile = outFile
                this.width = rendition.width
                this.height = rendition.height
                this.isMutable = rendition.mutable
                this.isEncoded = rendition.encoded
            } catch (e: OutOfMemoryError) {
                ScanLog.e(
                    LOG_TAG,
                    Log.getStackTraceString(e)
                )
            } catch (e: Exception) {
                ScanLog.e(
                    LOG_TAG,
                    Log.getStackTraceString(e)
                )
            }
        }
    }

    private fun defaultOpts(): BitmapFactory.Options {
        return BitmapFactory.Options().apply {
            // The decoded bitmaps are mutable ARGB_8888 at full size, so they can be drawn into or
            // changed by callers.
            inMutable = true
            inPreferredConfig = Bitmap.Config.ARGB_8888
            inSampleSize = 1
        }
    }

    /**
     * This method will return a down-sampled bitmap if the image is larger than 4096 pixels in either dimension
     * so that we load only the downsampled bitmap into memory
     */
    private suspend fun getDownsampledBitmapIfNecessary(
        opts: BitmapFactory.Options,
        curFile: File
    ): Bitmap? {
        var bitmap: Bitmap? = null
        var regionDecoder: BitmapRegionDecoder? = null
        try {
            // width/height after applying current sample size
            val w = width / opts.inSampleSize.coerceAtLeast(1)
            val h = height / opts.inSampleSize.coerceAtLeast(1)

            if ((w <= 4096) && (h <= 4096)) {
                return null
            }

            var newRatio = 1f
            var newWidth = width
            var newHeight = height

            // find new ratio that will keep expected new image size within 4096 pixels
            while (newWidth > 4096 || newHeight > 4096) {
                newRatio -= 0.125f
                newWidth = (width * newRatio).toInt()
                newHeight = (height * newRatio).toInt()
            }

            // A ratio that has reached zero or below means no usable output size was found, so the
            // caller decodes normally instead.
            if (newRatio <= 0) {
                return null
            }

            // source size that maps onto the new bitmap size
            val finalWidth = roundUpToInt(newWidth / newRatio).coerceAtMost(width)
            val finalHeight = roundUpToInt(newHeight / newRatio).coerceAtMost(height)

            bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888)
            bitmap?.let {
                val newBitmap = Canvas(it)
                val paint = Paint().apply {
                    isAntiAlias = true
                    isFilterBitmap = true
                    isDither = true
                }
            // Decoding the file in regions keeps only one 2048-pixel tile in memory at a time
            // instead of the whole full-size image.
            val decoder = BitmapRegionDecoder.newInstance(curFile.path, false)
            regionDecoder = decoder
                // A 6000×4000 source gives 2 rows (y = 0 and 2048) and 3 columns (x = 0, 2048 and
                // 4096), with the last tiles cut short by finalWidth and finalHeight.
                for (y in 0 until finalHeight step 2048) {
                    val nextMaxY = (y + 2048).coerceAtMost(finalHeight)
                    for (x in 0 until finalWidth step 2048) {
                        // forward coroutine cancellation to loop
                        coroutineContext.ensureActive()

                        val nextMaxX = (x + 2048).coerceAtMost(finalWidth)
                        val subRegion = Rect(x, y, nextMaxX, nextMaxY)
                            decoder?.let { dcode ->
                                defaultOpts().let { options ->
                                    dcode.decodeRegion(subRegion, options)?.let { decodedSubRegion ->
                                        Matrix().let { scalingMatrix ->
                                            val newSubRegion =
                                                RectF(subRegion) * newRatio
                                            // The matrix stretches the decoded tile onto its
                                            // scaled place in the output, found by multiplying the
                                            // tile rectangle by newRatio, with filtering from the
                                            // paint above.
                                            scalingMatrix.setRectToRect(
                                                RectF(
                                                    0f,
                                                    0f,
                                                    subRegion.width()
                                                        .toFloat(),
                                                    subRegion.height()
                                                        .toFloat()
                                                ),
                                                newSubRegion,
                                                Matrix.ScaleToFit.FILL
                                            )
                                            newBitmap.drawBitmap(
                                                decodedSubRegion,
                                                scalingMatrix,
                                                paint
                                            )
                                        }
                                        // Each tile is recycled right after drawing, so memory use
                                        // stays at one tile plus the output bitmap.
                                        decodedSubRegion.recycle()
                                    }
                                }
                            }
                    }
                }
                return it
            }
        } catch (e: Exception) {
            // On failure the partly drawn output is recycled and the method returns null below, so
            // the caller never gets a half-filled bitmap.
            bitmap?.let {
                if (!it.isRecycled)
                    it.recycle()
            }
            rethrowCancellation(e)
            ScanLog.e(LOG_TAG, Log.getStackTraceString(e))
        } catch (e: OutOfMemoryError) {
            bitmap?.let {
                if (!it.isRecycled)
                    it.recycle()
            }
            ScanLog.e(LOG_TAG, Log.getStackTraceString(e))
        } finally {
            // The region decoder is released on every exit path, including the early success
            // return.
            regionDecoder?.recycle()
        }

        return null
    }

    /**
     * Decodes the associated file into a Bitmap, or returns null if there is no file to decode.
     * Transparent images are drawn onto a white background.
     */
    suspend fun getBitmap(opts: BitmapFactory.Options?): Bitmap? = CoreHelper.withBackgroundContext {
        val options = opts ?: defaultOpts()
        val curFile = mFile

        if (isEmpty() || curFile == null || !curFile.exists()) {
            ScanLog.d(LOG_TAG, "getBitmap cannot find the file to decode")
            return@withBackgroundContext null
        }

        if (!isEncoded) {
            curFile.let { safeCurFile ->
                val bm = ImageFileHelper.deserializeBitmap(safeCurFile)
                // Raw serializations are scaled down after loading: a 4000×3000 bitmap with
                // inSampleSize 4 becomes 1000×750, and the full-size copy is recycled.
                if (bm != null && options.inSampleSize > 1) {
                    val bmScale = Bitmap.createScaledBitmap(
                        bm,
                        bm.width / options.inSampleSize,
                        bm.height / options.inSampleSize,
                        true
                    ).also {
                        bm.recycle()
                    }
                    return@withBackgroundContext bmScale
                }
                return@withBackgroundContext bm
            }
        }

        var bitmap: Bitmap? = null
        try {
            // Images within 4096 pixels on both sides skip the tiled path and are decoded in one
            // piece, then converted to the requested config.
            bitmap = getDownsampledBitmapIfNecessary(options, curFile) ?: run {
                val decodedBitmap = BitmapFactory.decodeFile(curFile.path, options)
                CoreHelper.convertBitmapConfig(decodedBitmap, options.inPreferredConfig)
            }

            // Transparent pixels are drawn over white, so a PNG with alpha comes out white where
            // it was clear; the source bitmap is recycled.
            if (bitmap != null && bitmap.hasAlpha()) {
                val newBm =
                    Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config ?: Bitmap.Config.ARGB_8888)
                val canvas = Canvas(newBm)
                canvas.drawColor(Color.WHITE)
                canvas.drawBitmap(bitmap, 0f, 0f, null)
                bitmap.recycle()
                return@withBackgroundContext newBm
            }
        } catch (e: Exception) {
            rethrowCancellation(e)
            ScanLog.e(LOG_TAG, Log.getStackTraceString(e))
        } catch (e: OutOfMemoryError) {
            ScanLog.e(LOG_TAG, Log.getStackTraceString(e))
        }
        return@withBackgroundContext bitmap
    }

    /**
     * The current image gets jpeg compressed into the output rendition, which has to be encoded and mutable.
     */
    suspend fun jpegCompress(encodedRendition: ImageRendition) {
        // Both checks return before anything changes, so an unsuitable target keeps its current
        // file.
        if (!encodedRendition.isEncoded) {
            ScanLog.e(
                LOG_TAG,
                "jpegCompress cannot take unencoded ImageRendition as output"
            )
            return
        }
        if (!encodedRendition.isMutable) {
            ScanLog.e(
                LOG_TAG,
                "jpegCompress cannot take immutable ImageRendition as output"
            )
            return
        }

        CoreHelper.checkIfBackgroundThread()
        // The target's old file is deleted before decoding, so if decoding or compression fails,
        // the target ends up empty.
        encodedRendition.reset()

        getBitmap(null)?.let { bitmap ->
            val outFile = ImageFileHelper.newImageFile(encodedRendition.isEncoded) ?: return
            // Quality and the high-quality choice come from the target rendition's settings, not
            // from this one's.
            if (ImageCompressor.get(encodedRendition.mHighQualityCompression)
                    .compress(
                        bitmap,
                        outFile,
                        ImageCompressor.Quality(encodedRendition.mJpegCompressionQuality)
                    )
            ) {
                encodedRendition.mFile = outFile
                encodedRendition.width = bitmap.width
                encodedRendition.height = bitmap.height
            }
        }
    }

    /**
     * The current file gets deserialized and compressed into the output file in the given format.
     */
    private suspend fun doCompress(
        outputFile: File?,
        format: Bitmap.CompressFormat
    ): Boolean = CoreHelper.withBackgroundContext {
        CoreHelper.checkIfBackgroundThread()
        var success = false

        // Cancellation is checked before the raw bitmap is loaded and again before writing, so a
        // cancelled encode skips the expensive steps.
        val bmp = if (isActive) {
            file?.let { safeFile -> ImageFileHelper.deserializeBitmap(safeFile) }
        } else {
            null
        }

        if (isActive && bmp != null && outputFile != null) {
            try {
                FileOutputStream(outputFile).use {
                    // Quality 100 is passed; the dimensions are updated only when compression
                    // reports success.
                    success = bmp.compress(format, 100, it)
                    if (success) {
                        this@ImageRendition.width = bmp.width
                        this@ImageRendition.height = bmp.height
                    }
                }
            } catch (e: Exception) {
                ScanLog.e(
                    LOG_TAG,
                    Log.getStackTraceString(e)
                )
            } catch (e: OutOfMemoryError) {
                ScanLog.e(
                    LOG_TAG,
                    Log.getStackTraceString(e)
                )
            }
        }
        // The bitmap is recycled on every path, including failure and cancellation.
        bmp?.recycle()

        // A cancellation that arrives after the write still reports failure, so the caller will
        // not switch to the new file.
        return@withBackgroundContext (success && isActive)
    }

    /**
     * Lossy encodes the current rendition as JPEG and reports the result on the main thread
     */
    suspend fun LossyEncodingAsyncTask(callback: (success: Boolean) -> Unit) {
        CoreHelper.withBackgroundContext {
            val outFile = ImageFileHelper.newOriginalImageFile(false)
            val success = doCompress(outFile, Bitmap.CompressFormat.JPEG)

            // The callback runs on the main thread after mFile and isEncoded change, so it sees
            // the encoded state. mFile is assigned directly, which skips the file setter's
            // cancel and extension check.
            withContext(Dispatchers.Main) {
                // On failure the current file and the encoded flag are left unchanged, and the
                // callback is still called with false.
                if (success) {
                    val oldFile = mFile
                    mFile = outFile
                    isEncoded = true
                    try {
                        oldFile?.delete()
                    } catch (e: Exception) {
                        ScanLog.e(LOG_TAG, Log.getStackTraceString(e))
                    }
                }
                callback(success)
            }
        }

    }

    fun cancelEncode() {
        // Cancelling is cooperative; clearing the reference lets encode start a new job
        // afterwards.
        mEncodeAsyncTask?.cancel()
        mEncodeAsyncTask = null
    }

    /**
     * Starts encoding the current file in the background
     */
    fun encode(callback: IEncodingCompleted?) {
        // Calls that do nothing return without calling the callback; this covers an already
        // encoded file, an encode already running and a missing file below.
        if (isEncoded) {
            ScanLog.d(LOG_TAG, "Encoding encoded ImageRendition has no effect.")
            return
        }
        if (mEncodeAsyncTask != null) {
            ScanLog.e(LOG_TAG, "encode double booking")
            return
        }

        val file = file
        if (file == null || !file.exists()) {
            ScanLog.e(LOG_TAG, "encode cannot find the original image file")
        } else {
            // Runs on the shared pool in GlobalScope, so the job is not tied to any caller's
            // lifecycle and ends only when it completes or cancelEncode is called.
            mEncodeAsyncTask = GlobalScope.launch(sParallelEncodingTaskQueue) {
                LossyEncodingAsyncTask {
                    // The reference is cleared before the caller is told, so encode can be called
                    // again from inside the callback.
                    mEncodeAsyncTask = null
                    callback?.onEncodingCompleted(it)
                }
            }
        }
    }

    fun validate_BLOCKING(): Boolean {
        // runBlocking blocks the calling thread until validate finishes.
        return runBlocking {
            validate()
        }
    }

    /**
     * Computes dimensions of current rendition if currently empty
     */
    suspend fun validate(): Boolean {
        // Dimensions that are already set are trusted and the file is not read again.
        if (isEmpty()) {
            val curFile = mFile
            if (curFile != null && curFile.exists()) {
                if (isEncoded) {
                    try {
                        val options = BitmapFactory.Options()
                        // inJustDecodeBounds reads only the image header for its size, without
                        // allocating pixel memory.
                        options.inJustDecodeBounds = true
                        BitmapFactory.decodeFile(curFile.path, options)
                        width = options.outWidth
                        height = options.outHeight
                    } catch (e: Exception) {
                        ScanLog.e(LOG_TAG, Log.getStackTraceString(e))
                    } catch (e: OutOfMemoryError) {
                        ScanLog.e(LOG_TAG, Log.getStackTraceString(e))
                    }
                } else {
                    // Raw serializations keep their own size record, which deserializeBitmapSize
                    // reads without loading the pixels.
                    val bitmapSize = ImageFileHelper.deserializeBitmapSize(curFile)
                    bitmapSize?.let {
                        width = it.width
                        height = it.height
                    }
                }
            }
        }

        return !isEmpty()
    }

    /**
     * Writes the input Bitmap to a new associated file, compressed if encoded.
     * Recalculates width and height.
     */
    suspend fun update(
        bitmap: Bitmap?,
        allowHighQualityCompression: Boolean = true
    ) {
        // Immutable renditions are never rewritten; the call is logged and ignored.
        if (!isMutable) {
            ScanLog.e(
                LOG_TAG,
                "ImageRendition.update encountered immutable instance"
            )
            return
        }
        if (isEncoded) {
            // A null bitmap is passed on here and empties the rendition; on the unencoded path a
            // null bitmap is ignored.
            updateEncoded(bitmap, allowHighQualityCompression)
        } else {
            bitmap?.let { safeBitmap ->
                updateUnencoded(safeBitmap)
            }
        }
    }

    private suspend fun updateToFile(file: File?) {
        CoreHelper.withBackgroundContext {
            try {
                // The old file is deleted before the new one is assigned, so listeners are
                // notified only once the old file is already gone.
                mFile?.let { oldFile ->
                    if (oldFile.exists()) {
                        oldFile.delete()
                    }
                }
            } catch (e: Exception) {
                ScanLog.e(LOG_TAG, Log.getStackTraceString(e))
            }
            mFile = file
        }
    }

    private suspend fun updateUnencoded(
        bitmap: Bitmap
    ) {
        if (isEncoded) {
            ScanLog.e(
                LOG_TAG,
                "ImageRendition.updateUnencoded encountered encoded instance"
            )
            return
        }
        // Running on the main thread is only logged; serialization still goes ahead there.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            ScanLog.d(
                LOG_TAG,
                "ImageRendition.updateUnencoded is running in UI thread"
            )
        }
        val outFile = ImageFileHelper.newImageFile(isEncoded)
        val result: ImageFileHelper.ResultTypes
        if (outFile == null) {
            result = ImageFileHelper.ResultTypes.kFailure
        } else {
            result = ImageFileHelper.serializeBitmap(outFile, bitmap)
        }

        when (result) {
            ImageFileHelper.ResultTypes.kSuccess -> {
                // The old file is replaced only after the new serialization succeeded, so on
                // interruption the previous file and dimensions stay as they were.
                updateToFile(outFile)
                this.width = bitmap.width
                this.height = bitmap.height
            }
            ImageFileHelper.ResultTypes.kInterrupted -> ScanLog.d(
                LOG_TAG,
                "ImageRendition.updateUnencoded serialze Bitmap interrupted"
            )
            ImageFileHelper.ResultTypes.kFailure -> {
                ScanLog.e(
                    LOG_TAG,
                    "ImageRendition.updateUnencoded failed to serialze Bitmap"
                )
                // On failure the rendition is cleared without going through updateToFile.
                this.mFile = null
                this.width = 0
                this.height = 0
            }
            else -> {
                // Do nothing
            }
        }
    }

    private suspend fun updateEncoded(
        bitmap: Bitmap?,
        allowHighQualityCompression: Boolean,
    ) = CoreHelper.withBackgroundContext {
        // A pending lossy encode would overwrite the new content, so it is stopped before the file
        // changes.
        cancelEncode()

        if (!isEncoded) {
            ScanLog.e(
                LOG_TAG,
                "ImageRendition.updateEncoded encountered unencoded instance"
            )
            return@withBackgroundContext
        }

        // The current file is deleted before compressing, so every failure below leaves the
        // rendition empty rather than keeping the old image.
        updateToFile(null)

        if (bitmap == null) {
            ScanLog.e(
                LOG_TAG,
                "ImageRendition.updateEncoded encountered bogus bitmap"
            )
            this@ImageRendition.width = 0
            this@ImageRendition.height = 0
            return@withBackgroundContext
        }
        val outFile = ImageFileHelper.newImageFile(isEncoded)
        if (outFile == null) {
            ScanLog.e(
                LOG_TAG,
                "ImageRendition.updateEncoded invalid output file"
            )
            this@ImageRendition.width = 0
            this@ImageRendition.height = 0
            return@withBackgroundContext
        }

        // High-quality compression is used only when both this rendition's setting and the
        // caller's argument allow it.
        if (ImageCompressor.get(mHighQualityCompression && allowHighQualityCompression)
                .compress(
                    bitmap,
                    outFile,
                    ImageCompressor.Quality(mJpegCompressionQuality)
                )
        ) {
            mFile = outFile
            this@ImageRendition.width = bitmap.width
            this@ImageRendition.height = bitmap.height
        } else {
            this@ImageRendition.mFile = null
            this@ImageRendition.width = 0
            this@ImageRendition.height = 0
        }
    }
}

/**
 * The JvmName gives this function its own name on the JVM, where it would otherwise have the same
 * signature as the Float extension above; it rounds with ceil, so ceil(6000.0) stays 6000.
 */
@JvmName("roundUpToIntOf") private fun roundUpToInt(f: Float): Int {
    return ceil(f).toInt()
}
