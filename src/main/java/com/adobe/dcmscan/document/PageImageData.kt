/*
 * Models one image of a page as a chain of cached operations: the original file feeds crop, crop
 * feeds clean (the filter), clean feeds adjust (brightness and contrast), and adjust plus the
 * eraser strokes feeds the final JPEG, with side branches for screen-resolution views and
 * per-filter thumbnails. Each operation compares the ImageState its rendition was made from with
 * the page's current imageState, using its own equivalence test, and reruns its dependencies only
 * on a miss. Changing crop, filter, brightness, contrast or eraser strokes therefore invalidates
 * the steps whose test covers that field. OCR, QR, classification and timing data for the image
 * are kept alongside.
 */
package com.adobe.dcmscan.document

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import android.os.SystemClock
import android.util.Size
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.graphics.asImageBitmap
import com.adobe.dcmscan.CaptureMetadata
import com.adobe.dcmscan.ScanConfiguration
import com.adobe.dcmscan.algorithms.IEdgeDetection
import com.adobe.dcmscan.algorithms.OCREngine
import com.adobe.dcmscan.util.ImageEraserOrMarkupCanvas
import com.adobe.dcmscan.util.ImageFileHelper
import com.adobe.dcmscan.util.JSONUtils
import com.adobe.dcmscan.util.ScanLog
import com.adobe.magic_clean.CCornersInfo
import com.adobe.magic_clean.CameraCleanDocClassificationAndroidShim
import com.adobe.magic_clean.DocClassificationUtils
import com.adobe.magic_clean.DocClassificationUtils.DocClassificationOutput
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.properties.Delegates

/**
 * One image of a page: the original capture and the chain of operations that turn it into the
 * final image (crop, clean with a filter, brightness/contrast, eraser), each cached in its own
 * rendition together with the state it was made from.
 */
class PageImageData(
    originalImage: File,
    val ownerPage: Page,
    rotation: Int,
    val captureMetadata: CaptureMetadata?,
    val scanConfiguration: ScanConfiguration,
    private val shouldDoPostCaptureDetection: Boolean,
    val captureMode: Page.CaptureMode?,
    val bookModePosition: BookModePosition? = null
) {
    enum class BookModePosition {
        LEFT, RIGHT;

        companion object {
            /**
             * Maps a stored ordinal back to a position: 0 gives LEFT and 1 gives RIGHT; any other
             * index throws ArrayIndexOutOfBoundsException.
             */
            fun getByIndex(index: Int): BookModePosition = values()[index]
        }
    }

    /** What an image rendition was made from. */
    data class ImageState(
        val crop: Crop = Crop.invalidCrop(),
        val filter: Int = Filter.INVALID,
        val brightness: Int = 0,
        val contrast: Int = 0,
        val eraserTime: Long = 0L
    ) {
        /** A key for caches kept across runs: the same for equal states. */
        val cacheKey: Int
            get() = java.util.Objects.hash(crop.points.map { it.x to it.y }, filter, brightness, contrast, eraserTime)

        /** Whether an image drawn in [other] could look different from one drawn in this state. */
        fun couldChangeRendering(other: ImageState): Boolean = this != other

        companion object {
            /**
             * The all-default state. A rendition stamped with it counts as empty in
             * hasValidRendition, and keepAlternate never stores under it.
             */
            val INVALID = ImageState()
        }
    }

    /**
     * Pairs a bitmap with the state it was rendered from, so callers can tell which crop, filter
     * and adjustments it shows.
     */
    data class ImageResult(val state: ImageState, val bitmap: Bitmap)

    data class ThumbTiming(val filter: Int, val hadThumbnail: Boolean, val time: Long) {
        /**
         * For example, filter 2 taking 35 with a cached thumbnail logs "filter 2: 35 (cached)".
         */
        fun toTimingLog() = "filter $filter: $time${if (hadThumbnail) " (cached)" else ""}"
    }

    /**
     * The defaults describe a failed clean with no error attached.
     */
    data class CleanWithMCResult(val success: Boolean = false, val error: Any? = null)

    /**
     * When cropPoints is set, it is a ready JSON key:value fragment that getImageMetadataStrings
     * writes as is; CROP_POINTS_QUOTE is the quoted key used when that fragment is built from crop
     * instead.
     */
    class MetadataStrings {
        val CROP_POINTS_QUOTE = "\"${Page.CROP_POINTS}\""
        var cropPoints: String? = null
    }

    /**
     * A step of the image chain. Its result is cached in [rendition] with the [renditionState] it
     * was made from; the cache serves a request while that state is equivalent to the current one.
     */
    abstract class ImageOperation(val dependencies: List<ImageOperation>, val rendition: ImageRendition) {
        /**
         * Serializes runs of this one step. Each step has its own mutex, and a run holding it may
         * call down into its dependencies' runs.
         */
        val mutex = Mutex()
        /**
         * Stays INVALID whenever the rendition's contents are absent or being replaced.
         */
        var renditionState: ImageState = ImageState.INVALID
        /**
         * Supplies the page's present state. The page's init and toThumbnailOperation replace this
         * default, which returns INVALID.
         */
        internal var currentState: () -> ImageState = { ImageState.INVALID }

        /**
         * With allowCaching false the result is returned without being written to this step's
         * rendition.
         */
        abstract suspend fun run(allowCaching: Boolean = true): ImageResult?

        open fun areStatesEquivalent(fromState: ImageState, toState: ImageState): Boolean = fromState == toState

        /**
         * The JvmName keeps this from clashing with the JVM getter generated for the rendition
         * property; the next function does the same for renditionState.
         */
        @JvmName("renditionOf") fun getRendition(): ImageRendition = rendition

        @JvmName("renditionStateOf") fun getRenditionState(): ImageState = renditionState

        /**
         * A hit needs three things: the rendition has data, it was stamped with a real state, and
         * that state is equivalent to the current one.
         */
        fun hasValidRendition(): Boolean =
            !rendition.isEmpty() && renditionState != ImageState.INVALID && areStatesEquivalent(renditionState, currentState())

        /**
         * Returns null on a miss, or when the rendition yields no bitmap; callers then recompute.
         */
        suspend fun getFromRendition(): ImageResult? {
            if (!hasValidRendition()) return null
            val bitmap = rendition.getBitmap(null) ?: return null
            return ImageResult(renditionState, bitmap)
        }

        suspend fun updateRendition(state: ImageState, bitmap: Bitmap) {
            // The state is cleared first, so while the bitmap is swapped in hasValidRendition
            // reports false and never pairs the new contents with the old state.
            renditionState = ImageState.INVALID
            rendition.update(bitmap)
            renditionState = state
        }

        /**
         * Leaves the step empty, so the next run rebuilds it from its dependencies.
         */
        fun resetRendition() {
            renditionState = ImageState.INVALID
            rendition.reset()
        }

        /** Makes sure the rendition holds the current result; true when work was done. */
        suspend fun cacheRendition(): Boolean {
            if (hasValidRendition()) return false
            val result = run(true) ?: return false
            // Only the cached copy is wanted, so the returned bitmap is recycled.
            result.bitmap.recycle()
            return true
        }

        /**
         * Runs with caching on, so the result also lands in the rendition.
         */
        suspend fun getBitmap(): Bitmap? = run(true)?.bitmap
    }

    /** The original image: always served from its rendition, whatever the state. */
    private inner class SourceOperation(rendition: ImageRendition) : ImageOperation(emptyList(), rendition) {
        /**
         * Reports whatever state is current, because the original doesn't depend on crop or
         * filter; an empty rendition yields null.
         */
        override suspend fun run(allowCaching: Boolean): ImageResult? {
            if (rendition.isEmpty()) return null
            return rendition.getBitmap(null)?.let { ImageResult(currentState(), it) }
        }
        /**
         * A cached original matches every state.
         */
        override fun areStatesEquivalent(fromState: ImageState, toState: ImageState) = true
    }

    /**
     * Cuts the page out of the original along crop's points, with the ORIGINAL filter, and caches
     * the cut image.
     */
    inner class CropImageOperation(dependencies: List<ImageOperation>, rendition: ImageRendition) :
        ImageOperation(dependencies, rendition) {
        /** The detected crop of the original image, found once and then kept as [mcCrop]; an image with no crop yet takes it. */
        suspend fun getCrop(): Crop = (mcCrop ?: getAutoCrop() ?: Crop()).also { if (crop.isInvalid) crop = Crop(it) }

        /** Finds the document's corners in the original image; the result is also kept as [mcCrop]. */
        suspend fun getAutoCrop(): Crop? {
            // The original is read without caching and recycled once its corners are found.
            val original = originalImageOperation.run(false) ?: return null
            val corners = IEdgeDetection.build().findEdges(original.bitmap, captureMetadata, scanConfiguration).corners
            original.bitmap.recycle()
            // The points are wrapped in a new Crop, and the detected corners info is kept as
            // postCaptureCornersInfo.
            return Crop(corners.pointsRef).also { mcCrop = it; postCaptureCornersInfo = corners }
        }

        /**
         * Only the crop matters here. A current crop that is invalid never matches, which forces
         * run to detect one.
         */
        override fun areStatesEquivalent(fromState: ImageState, toState: ImageState) =
            fromState.crop == toState.crop && !toState.crop.isInvalid

        override suspend fun run(allowCaching: Boolean): ImageResult? = mutex.withLock {
            getFromRendition()?.let { return@withLock it }
            // getCrop writes the detected crop into crop when crop is invalid, so the state built
            // below already uses it.
            if (crop.isInvalid) getCrop()
            val original = originalImageOperation.run(false) ?: return@withLock null
            val state = ImageState(crop, Filter.ORIGINAL)
            // A unity crop hands back the original bitmap itself instead of a copy. Otherwise the
            // cropped bitmap is made and the original is recycled.
            val cropped = if (crop.isUnity) original.bitmap else {
                IEdgeDetection.build().cropAndCleanCustom(original.bitmap, crop.points, Filter.ORIGINAL, scanConfiguration, false, null).bitmap
                    .also { original.bitmap.recycle() }
            } ?: return@withLock null
            // With caching off, the cropped bitmap goes only to the caller.
            if (allowCaching) updateRendition(state, cropped)
            ImageResult(state, cropped)
        }
    }

    /**
     * Applies the page's filter to the cropped image through the clean action, and can keep
     * earlier filter results for reuse.
     */
    inner class CleanImageOperation(dependencies: List<ImageOperation>, rendition: ImageRendition) :
        ImageOperation(dependencies, rendition) {
        /** Keeps earlier filter results so switching back is immediate. */
        var cacheAlternateRenditions = false
        /**
         * Holds rendition data keyed by the state it was made from; each entry is handed out once,
         * by acquireCachedRendition.
         */
        private val alternateRenditions = HashMap<ImageState, ImageRendition.RenditionData>()

        /**
         * Crop and filter must match; changes to brightness, contrast or eraser strokes leave the
         * cleaned image valid.
         */
        override fun areStatesEquivalent(fromState: ImageState, toState: ImageState) =
            fromState.crop == toState.crop && fromState.filter == toState.filter && !toState.crop.isInvalid

        /**
         * Uses remove, not get: the caller takes the data and the entry leaves the map.
         */
        fun acquireCachedRendition(state: ImageState): ImageRendition.RenditionData? = alternateRenditions.remove(state)

        internal fun keepAlternate(state: ImageState) {
            if (cacheAlternateRenditions && state != ImageState.INVALID) {
                // Stores under state whatever reset(false) returns from the current rendition.
                // With caching off, or with an INVALID state, nothing is kept.
                rendition.reset(false)?.let { alternateRenditions[state] = it }
            }
        }

        override suspend fun run(allowCaching: Boolean): ImageResult? {
            getFromRendition()?.let { return it }
            // The clean action is expected to leave its output in this step's rendition, which is
            // why the result is read back from there.
            val result = coroutineScope { CleanWithMagicCleanAction(this@PageImageData, filter, this@CleanImageOperation, true).invoke(this) }
            if (!result.success) return null
            // Even after a successful clean, this is null if the stored state isn't equivalent to
            // the current one.
            return getFromRendition()
        }
    }

    /**
     * Applies brightness and contrast to the cleaned image. Its default equivalence compares all
     * five state fields, so an eraser change also invalidates it.
     */
    inner class AdjustImageOperation(dependencies: List<ImageOperation>, rendition: ImageRendition) :
        ImageOperation(dependencies, rendition) {
        override suspend fun run(allowCaching: Boolean): ImageResult? = mutex.withLock {
            getFromRendition()?.let { return@withLock it }
            val cleaned = cleanImageOperation.run(allowCaching) ?: return@withLock null
            val state = cleaned.state.copy(brightness = brightness, contrast = contrast)
            // With both at zero, the cleaned bitmap passes through under the new state and nothing
            // is written to this rendition.
            if (brightness == 0 && contrast == 0) return@withLock ImageResult(state, cleaned.bitmap)
            val adjusted = adjustBitmap(cleaned.bitmap, brightness, contrast)
            cleaned.bitmap.recycle()
            if (allowCaching) updateRendition(state, adjusted)
            ImageResult(state, adjusted)
        }
    }

    /**
     * Paints the eraser strokes over the adjusted image and keeps the result in the JPEG-encoded
     * final rendition.
     */
    inner class FinalImageOperation(dependencies: List<ImageOperation>, rendition: ImageRendition) :
        ImageOperation(dependencies, rendition) {
        override suspend fun run(allowCaching: Boolean): ImageResult? = mutex.withLock {
            getFromRendition()?.let { return@withLock it }
            val adjusted = adjustImageOperation.run(allowCaching)?.withEraser() ?: return@withLock null
            // eraserTime is stamped into the state, so a later change to the strokes misses the
            // cache.
            val state = adjusted.state.copy(eraserTime = eraserTime)
            if (allowCaching) updateRendition(state, adjusted.bitmap)
            ImageResult(state, adjusted.bitmap)
        }

        /** The rendition holding the final image, made first when needed. */
        suspend fun getFinalImageRendition(fastMode: Boolean = false): ImageRendition {
            if (!hasValidRendition()) {
                // Running with caching fills the rendition; the returned bitmap itself isn't
                // needed.
                run(true)?.bitmap?.recycle()
            }
            return rendition
        }
    }

    /**
     * Scales a source step's result down for on-screen use. The adjusted variant paints the eraser
     * strokes on the full-size image first, so the strokes are scaled along with it.
     */
    open inner class ScreenResOp(private val source: ImageOperation, rendition: ImageRendition) :
        ImageOperation(listOf(source), rendition) {
        override suspend fun run(allowCaching: Boolean): ImageResult? = mutex.withLock {
            getFromRendition()?.let { return@withLock it }
            val full = source.run(allowCaching)?.let { if (this is AdjustedScreenResOp) it.withEraser() else it } ?: return@withLock null
            val result = getScreenResBitmap(full, this, allowCaching)
            // When getScreenResBitmap returns the same bitmap (already small enough), that bitmap
            // is the result and must not be recycled.
            if (result?.bitmap != full.bitmap) full.bitmap.recycle()
            result
        }
    }

    /**
     * Matches on crop and filter only, like the clean step it reads from, so brightness, contrast
     * and eraser changes keep it valid.
     */
    inner class CleanedScreenResOp(rendition: ImageRendition) : ScreenResOp(cleanImageOperation, rendition) {
        override fun areStatesEquivalent(fromState: ImageState, toState: ImageState) =
            fromState.crop == toState.crop && fromState.filter == toState.filter && !toState.crop.isInvalid
    }

    /**
     * Inherits full-state equality, so a change in any of the five fields invalidates it.
     */
    inner class AdjustedScreenResOp(rendition: ImageRendition) : ScreenResOp(adjustImageOperation, rendition)

    /**
     * There is one instance per filter, each built from the original thumbnail, which in turn
     * depends on the crop.
     */
    private inner class ThumbnailOperation(private val thumbFilter: Int, rendition: ImageRendition) :
        ImageOperation(listOf(cropImageOperation), rendition) {
        /**
         * The filter is fixed per instance, so matching the crop is enough.
         */
        override fun areStatesEquivalent(fromState: ImageState, toState: ImageState) =
            fromState.crop == toState.crop && !toState.crop.isInvalid

        override suspend fun run(allowCaching: Boolean): ImageResult? {
            val thumb = originalThumbnailOperation.run(allowCaching) ?: return null
            // ORIGINAL reuses the original thumbnail's bitmap; other filters are rendered from it
            // with the detected docColor.
            val bitmap = if (thumbFilter == Filter.ORIGINAL) thumb.bitmap else {
                IEdgeDetection.build().getFilterThumbnail(thumb.bitmap, null, thumbFilter, docColor).bitmap ?: return null
            }
            val state = thumb.state.copy(filter = thumbFilter)
            if (allowCaching) updateRendition(state, bitmap)
            return ImageResult(state, bitmap)
        }
    }

    val metadataStrings = MetadataStrings()

    /**
     * The original capture, held in a constant rendition whose file is set at construction.
     */
    val originalImageRendition: ImageRendition = ImageRendition.ConstantImageRendition("original").apply { file = originalImage }

    val originalImageFile: File?
        get() = originalImageRendition.file

    private val originalImageOperation: ImageOperation = SourceOperation(originalImageRendition)
    /**
     * The main chain, each step feeding the next: original, crop, clean, adjust, final.
     */
    val cropImageOperation = CropImageOperation(listOf(originalImageOperation), ImageRendition.UnencodedImageRendition("crop"))
    val cleanImageOperation = CleanImageOperation(listOf(cropImageOperation), ImageRendition.UnencodedImageRendition("clean"))
    val adjustImageOperation = AdjustImageOperation(listOf(cleanImageOperation), ImageRendition.UnencodedImageRendition("adjust"))
    /** The final image is kept as a JPEG file, the form the PDF writer embeds. */
    val finalImageOperation = FinalImageOperation(listOf(adjustImageOperation),
        ImageRendition.EncodedImageRendition("final", scanConfiguration.jpegCompressionQuality))
    /** The original image at screen resolution (shown uncropped while the crop is edited). */
    val screenResImageOperation: ImageOperation = ScreenResOp(originalImageOperation, ImageRendition.UnencodedImageRendition("screenRes"))
    /**
     * Screen-resolution views: one of the cleaned image with no adjustments or eraser, and one of
     * the adjusted image with the eraser strokes.
     */
    val cleanedScreenResOperation = CleanedScreenResOp(ImageRendition.UnencodedImageRendition("cleanedScreenRes"))
    val adjustedScreenResOperation = AdjustedScreenResOp(ImageRendition.UnencodedImageRendition("adjustedScreenRes"))
    /**
     * The thumbnail of the cropped original; the per-filter thumbnails are derived from it.
     */
    val originalThumbnailOperation: ImageOperation =
        OriginalThumbnailOperation(this, mutableListOf(cropImageOperation), ImageRendition.UnencodedImageRendition("originalThumbnail"))
    /**
     * Filled lazily by toThumbnailOperation and keyed by filter.
     */
    private val thumbnailOperations = HashMap<Int, ImageOperation>()

    /** Unique among all page images of the process. */
    val identifier: Int = identifierGenerator.incrementAndGet()

    var crop: Crop by CropObserver(Crop.invalidCrop(), this)
    var nonUserCrop: Crop? = null
    /** The crop MagicClean detected, used when a crop is reset. */
    var mcCrop: Crop? = null
    var isManualCrop = false
    var filter: Int by FilterObserver(Filter.INVALID, this)
    var brightness: Int by IntStateObserver(0, this)
    var contrast: Int by IntStateObserver(0, this)
    /**
     * The version stamp of the eraser strokes inside imageState. It changes when eraserData is
     * set, or it is read from the eraser file's modification time.
     */
    private var eraserTime: Long by LongStateObserver(0L, this)

    /**
     * The rotation given at construction, kept unchanged while rotation is edited.
     */
    val initialRotation: Int = rotation

    var rotation: Int = rotation
        private set
    /**
     * A Compose state mirror of rotation, so composables recompose when it changes.
     */
    val composeRotation = mutableIntStateOf(rotation)

    fun setRotation(value: Int) {
        // Normalizes into 0..359 even for negative input: -90 gives (-90 + 360) % 360 = 270, and
        // 450 gives (90 + 360) % 360 = 90.
        rotation = ((value % 360) + 360) % 360
        composeRotation.intValue = rotation
    }

    var cleanClientData: Any? = null
    var cleanDuration: Long = 0L
    var docColor: IEdgeDetection.DocumentColor? = null

    /**
     * Corners found by live edge detection at capture; postCaptureCornersInfo holds the corners
     * found afterwards by getAutoCrop.
     */
    var liveEdgeCornersInfo: CCornersInfo? = captureMetadata?.cornersInfo
    var postCaptureCornersInfo: CCornersInfo? = null
    var edgeMaskAnalyticsStringList: MutableList<String> = ArrayList()

    /**
     * False when there is no capture metadata.
     */
    val createdWithHss: Boolean = captureMetadata?.createdWithHss ?: false

    var ocrResults: OCREngine.OCRResults? = null
    var ocrRuns = 0
    var qrCodeResult: com.adobe.dcmscan.algorithms.BarcodeScannerEngine.QRCodeResult? = null

    /**
     * -1 means no priority. prioritizeTasks stamps the current uptime, and cancelRenderingTasks
     * clears it again.
     */
    var priorityTime: Long = -1L
        private set

    private var importedUri: Uri? = null
    var eraserSessionPath: String? = null
    private var eraserFile: File? = null

    /** The eraser strokes made on this image. */
    var eraserData: List<com.adobe.dcmscan.util.MarkData> = emptyList()
        set(value) {
            field = value
            // Every new stroke list gets a fresh eraserTime, so the steps whose equivalence
            // includes it (adjust, final, adjusted screen-res) miss their cache.
            eraserTime = SystemClock.elapsedRealtime()
        }
    /**
     * Counts the renders in progress that go through tracked.
     */
    private var processing = 0

    /**
     * width and height recompute finalImageSize on each read, which calls into edge detection when
     * there is a real crop.
     */
    val width: Int
        get() = finalImageSize.width
    val height: Int
        get() = finalImageSize.height

    /** Size of the cropped image: the original's size, or the rectified crop's when cropped. */
    val finalImageSize: Size
        get() {
            val w = originalImageRendition.width
            val h = originalImageRendition.height
            // An invalid or unity crop, or an original of unknown size (0), reports the original's
            // dimensions unchanged.
            if (crop.isInvalid || crop.isUnity || w == 0 || h == 0) return Size(w, h)
            // Otherwise edge detection computes the rectified size from the crop's quad; a result
            // without exactly two values falls back to the original's size.
            val sizes = IEdgeDetection.build().GetFinalWidthAndHeight(crop.points, w, h)
            return if (sizes.size == 2) Size(sizes[0], sizes[1]) else Size(w, h)
        }

    /**
     * The state every operation compares its rendition against, rebuilt from the current fields on
     * each read.
     */
    val imageState: ImageState
        get() = ImageState(crop, filter, brightness, contrast, eraserTime)

    init {
        // Wires the listed operations to the live imageState, so their caches are checked against
        // current values.
        listOf(originalImageOperation, cropImageOperation, cleanImageOperation, adjustImageOperation, finalImageOperation,
            cleanedScreenResOperation, adjustedScreenResOperation, originalThumbnailOperation).forEach {
            it.currentState = { imageState }
        }
        // Blocks construction until the original rendition is validated; any failure is caught and
        // construction goes on.
        runCatching { kotlinx.coroutines.runBlocking { originalImageRendition.validate() } }
        // Without post-capture detection the image starts with a default Crop instead of the
        // invalid one the crop delegate begins with.
        if (!shouldDoPostCaptureDetection) crop = Crop()
    }

    fun onImageStateChanged() {
        // Stamps the owning page's markupDataUpdateTime with the current uptime.
        ownerPage.markupDataUpdateTime = SystemClock.elapsedRealtime()
    }

    /**
     * The image's own capture mode wins, and the page's is used only when the image has none.
     */
    fun isCaptureModeWhiteboard(): Boolean = (captureMode ?: ownerPage.captureMode) == Page.CaptureMode.WHITEBOARD

    fun usesFile(file: File): Boolean = originalImageRendition.matchesFile(file)

    /** The files this image's data lives in (original and eraser layer). */
    val usingFiles: List<File>
        get() = listOfNotNull(originalImageFile, eraserFile).map { it.canonicalFile }

    /**
     * Needs both a non-empty rendition and the file still on disk.
     */
    fun isOriginalImageValid(): Boolean = !originalImageRendition.isEmpty() && originalImageRendition.fileExists()

    /**
     * A null crop keeps the current one, while the filter is always set.
     */
    fun setInitialCropAndFilter(initialCrop: Crop?, initialFilter: Int) {
        initialCrop?.let { crop = it }
        filter = initialFilter
    }

    fun setBrightnessAndContrast(newBrightness: Int, newContrast: Int) {
        brightness = newBrightness
        contrast = newContrast
    }

    /**
     * The JvmName avoids a clash with the setter generated for the eraserSessionPath property. An
     * empty path is stored as null.
     */
    @JvmName("updateEraserSessionPath") fun setEraserSessionPath(path: String?) {
        eraserSessionPath = path?.takeIf { it.isNotEmpty() }
    }

    fun updateEraserDataFromMetadata(fileName: String?) {
        // Only an existing file is kept. A null, empty or missing name clears it and resets
        // eraserTime to 0; otherwise eraserTime becomes the file's modification time.
        eraserFile = fileName?.takeIf { it.isNotEmpty() }?.let { File(it) }?.takeIf { it.exists() }
        eraserTime = eraserFile?.lastModified() ?: 0L
    }

    fun hasEraserLayer(): Boolean = eraserFile != null || eraserData.isNotEmpty()

    fun eraserUsesAutoBackground(): Boolean = true

    /** This result with the eraser strokes painted over it (auto-background strokes take the estimated paper). */
    private suspend fun ImageResult.withEraser(): ImageResult {
        // With no strokes the result passes through unchanged, with the same bitmap and state.
        if (eraserData.isEmpty()) return this
        val canvas = ImageEraserOrMarkupCanvas()
        canvas.setImageDimensions(bitmap.width, bitmap.height)
        canvas.currentPerspectives = listOf(calculatePerspective(Size(bitmap.width, bitmap.height)))
        // A background estimated from the image is handed to the canvas when one can be generated.
        canvas.generateBackgroundBitmap(bitmap)?.let { canvas.setBackgroundBitmap(it) }
        canvas.setMarks(eraserData)
        // If the canvas produces no layer, the unpainted result is returned.
        val layer = canvas.finalize() ?: return this
        // An immutable bitmap is replaced by a mutable copy and the source is recycled; either way
        // the input bitmap must not be used afterwards.
        val out = if (bitmap.isMutable) bitmap else bitmap.copy(Bitmap.Config.ARGB_8888, true).also { bitmap.recycle() }
        Canvas(out).drawBitmap(layer, 0f, 0f, null)
        return ImageResult(state.copy(eraserTime = eraserTime), out)
    }

    fun markImageImported(uri: Uri) {
        importedUri = uri
    }

    fun filterWouldChange(filterType: Int): Boolean = filter != filterType

    fun toRectF(bitmap: Bitmap): RectF = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())

    /** Maps the unit square onto an image of [size] as the crop's quad, for markup placement. */
    fun calculatePerspective(size: Size): Matrix {
        val w = size.width.toFloat()
        val h = size.height.toFloat()
        val matrix = Matrix()
        val dst = floatArrayOf(0f, 0f, w, 0f, w, h, 0f, h)
        // setPolyToPoly maps the unit square's corners onto the image's corners, so for a 200x100
        // image the point (0.5, 0.5) lands at (100, 50).
        matrix.setPolyToPoly(floatArrayOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f), 0, dst, 0, 4)
        return matrix
    }

    suspend fun updateCropAndClean(bitmap: Bitmap, state: ImageState) {
        // The current cleaned rendition is kept as an alternate before it is overwritten, so
        // switching back later can reuse it.
        cleanImageOperation.keepAlternate(cleanImageOperation.renditionState)
        cleanImageOperation.updateRendition(state, bitmap)
        // The filter is written only when it differs, so an unchanged filter isn't reassigned.
        if (filter != state.filter) filter = state.filter
    }

    /**
     * Installs ready rendition data, such as one taken from acquireCachedRendition, and leaves the
     * filter as is; the state stays INVALID while the data is swapped.
     */
    suspend fun updateCropAndClean(renditionData: ImageRendition.RenditionData, state: ImageState) {
        cleanImageOperation.keepAlternate(cleanImageOperation.renditionState)
        cleanImageOperation.renditionState = ImageState.INVALID
        cleanImageOperation.rendition.replaceWith(renditionData, false)
        cleanImageOperation.renditionState = state
    }

    /** Scales [source] down to the screen's size when it is larger, caching it in [op]. */
    suspend fun getScreenResBitmap(source: ImageResult?, op: ImageOperation, allowCaching: Boolean = true): ImageResult? =
        ScreenResBitmapCaching(op, source, this, allowCaching).invoke()

    fun toThumbnailOperation(filter: Int): ImageOperation? {
        // Negative filters have no thumbnail. Otherwise one operation per filter is made on first
        // request and then reused, with its state pinned to that filter.
        if (filter < 0) return null
        return thumbnailOperations.getOrPut(filter) {
            ThumbnailOperation(filter, ImageRendition.UnencodedImageRendition("thumbnail$filter")).also {
                it.currentState = { imageState.copy(filter = filter) }
            }
        }
    }

    fun hasThumbnailBitmap(filter: Int): Boolean = toThumbnailOperation(filter)?.hasValidRendition() == true

    suspend fun getAllThumbnails(filters: List<Int>, isThumbnailRefresh: Boolean, callback: suspend (ImageResult) -> Unit) =
        coroutineScope { GetAllThumbnailsBlock(filters, isThumbnailRefresh, this@PageImageData, callback).invoke(this) }

    /** The original image at screen resolution, uncropped, for display with [crop]'s points over it. */
    suspend fun loadImageBitmap(crop: Crop): androidx.compose.ui.graphics.ImageBitmap? =
        tracked { screenResImageOperation.run(true)?.bitmap }?.asImageBitmap()

    /** Hands the processed screen-resolution bitmap (or null) to [callback]. */
    suspend fun getProcessedScreenResBitmap(callback: (Bitmap?) -> Unit) {
        callback(createProcessedScreenResBitmapWithEraser(true))
    }

    suspend fun createCleanedScreenResBitmap(allowCaching: Boolean): Bitmap? = tracked {
        cleanedScreenResOperation.run(allowCaching)?.bitmap
    }

    suspend fun createProcessedScreenResBitmapWithEraser(allowCaching: Boolean): Bitmap? = tracked {
        adjustedScreenResOperation.run(allowCaching)?.bitmap
    }

    fun hasCachedProcessedScreenResBitmapWithEraser(): Boolean = adjustedScreenResOperation.hasValidRendition()

    suspend fun getCachedProcessedScreenResBitmapWithEraser(): Bitmap? = adjustedScreenResOperation.getFromRendition()?.bitmap

    /**
     * withAutoBackground picks the adjusted view with eraser strokes; otherwise this gives the
     * cleaned view without adjustments or eraser.
     */
    suspend fun createEraserLayoutBitmap(allowCaching: Boolean, withAutoBackground: Boolean): Bitmap? = tracked {
        (if (withAutoBackground) adjustedScreenResOperation else cleanedScreenResOperation).run(allowCaching)?.bitmap
    }

    /**
     * Counts a render as in progress for the length of block; the finally keeps the count balanced
     * when block throws or is cancelled.
     */
    private suspend fun <T> tracked(block: suspend () -> T): T {
        processing++
        try {
            return block()
        } finally {
            processing--
        }
    }

    /**
     * This and performingWork read the same counter.
     */
    fun isProcessingBitmap(): Boolean = processing > 0

    fun performingWork(): Boolean = processing > 0

    fun prioritizeTasks() {
        priorityTime = SystemClock.elapsedRealtime()
    }

    fun cancelRenderingTasks() {
        priorityTime = -1L
    }

    /**
     * The original rendition is left untouched, so every step can be rebuilt from it.
     */
    fun deleteRenditions() {
        listOf(cropImageOperation, cleanImageOperation, adjustImageOperation, finalImageOperation,
            cleanedScreenResOperation, adjustedScreenResOperation, originalThumbnailOperation).forEach { it.resetRendition() }
        thumbnailOperations.values.forEach { it.resetRendition() }
    }

    fun hasOcrResults(): Boolean = ocrResults != null

    fun resetTimedOutOCR() {
        val engine = OCREngine.get() ?: return
        // Clears the results only when the engine classifies them as a page timeout, which lets
        // the next runOCR try again.
        if (ocrResults?.let { engine.isPageTimeoutError(it) } == true) ocrResults = null
    }

    /** Runs OCR on the final image and keeps the result. */
    suspend fun runOCR(): OCREngine.OCRResults? {
        val engine = OCREngine.get() ?: return null
        val bitmap = finalImageOperation.run(true)?.bitmap ?: return null
        // The run count rises once a final bitmap exists, before the engine runs.
        ocrRuns++
        return engine.runOCR(bitmap, 0).also {
            // The new results replace any earlier ones, and the final bitmap is recycled
            // afterwards.
            ocrResults = it
            bitmap.recycle()
        }
    }

    /**
     * Classifies the cropped, unfiltered image on dispatcher and recycles it afterwards.
     */
    suspend fun runDocClassification(dispatcher: CoroutineDispatcher): DocClassificationOutput? = withContext(dispatcher) {
        val bitmap = cropImageOperation.run(true)?.bitmap ?: return@withContext null
        CameraCleanDocClassificationAndroidShim()
            .GetDocClassification(DocClassificationUtils.DocClassificationInput(bitmap)).also { bitmap.recycle() }
    }

    /** Appends this image's metadata object, as read back by Page.PageMetadataExtractor. */
    fun getImageMetadataStrings(sb: StringBuilder, fileToUriTransform: (File) -> String?) {
        // Writes, in order, the uri or path, the rotation, the crop points, and then the eraser
        // file and active eraser session when present; every string goes through JSONObject.quote
        // for escaping.
        sb.append('{')
        // A file handed on as a uri (to the scan app) is written as that uri, otherwise as its path.
        val uri = originalImageFile?.let(fileToUriTransform)
        if (uri != null) sb.append("\"${Page.URI}\":").append(org.json.JSONObject.quote(uri))
        else sb.append("\"${Page.PATH}\":").append(org.json.JSONObject.quote(originalImageFile?.path ?: ""))
        sb.append(",\"${Page.ROTATION}\":").append(rotation)
        // A preset cropPoints fragment is written verbatim; otherwise the key and crop.points are
        // serialized here.
        sb.append(',').append(metadataStrings.cropPoints ?: "${metadataStrings.CROP_POINTS_QUOTE}:${JSONUtils.jsonPointArrayString(crop.points)}")
        eraserFile?.let { sb.append(",\"${Page.ERASER_FILENAME}\":").append(org.json.JSONObject.quote(it.path)) }
        eraserSessionPath?.let { sb.append(",\"${Page.ACTIVE_ERASER_FILENAME}\":").append(org.json.JSONObject.quote(it)) }
        sb.append('}')
    }

    private companion object {
        /**
         * Shared by all instances; incrementAndGet makes the first identifier 1.
         */
        val identifierGenerator = java.util.concurrent.atomic.AtomicInteger()
    }

    private fun adjustBitmap(source: Bitmap, brightness: Int, contrast: Int): Bitmap {
        // Contrast scales each color channel around mid-gray, and brightness shifts it by 2.55 per
        // unit. With contrast 50 and brightness 20, scale is 1.5 and offset is 51 + 128 × (−0.5) =
        // −13, so a channel value of 100 becomes 137. With brightness 0 a value of 128 stays 128.
        // Alpha is kept, and results are clamped to 0..255.
        val scale = 1f + contrast / 100f
        val offset = brightness * 2.55f + 128f * (1f - scale)
        val matrix = ColorMatrix(floatArrayOf(
            scale, 0f, 0f, 0f, offset,
            0f, scale, 0f, 0f, offset,
            0f, 0f, scale, 0f, offset,
            0f, 0f, 0f, 1f, 0f))
        // The output is always a new ARGB_8888 bitmap; recycling the source is left to the caller.
        val out = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        Canvas(out).drawBitmap(source, 0f, 0f, Paint().apply { colorFilter = ColorMatrixColorFilter(matrix) })
        return out
    }
}
