/*
 * Models one scanned page made of one or more captured images plus page-level settings such as
 * filter, brightness, contrast, rotation, page size, scale and capture mode, along with markup
 * annotations and a classification result. Property setters mirror each value into Compose state
 * and into MetadataStrings JSON fragments, and several then save the owner Document's metadata.
 * getPageMetadataStrings joins those fragments with each image's own metadata into one JSON
 * object, and PageMetadataExtractor reads such JSON back into typed values. Filter, brightness and
 * contrast fan out to every PageImageData, cancelling in-flight rendering first when a value
 * changes. Markup is loaded from or serialized to a file and rendered into paths or a bitmap on a
 * single-thread dispatcher, using the layout from PageLayoutData. Companion factories build pages
 * from imported URIs and produce metadata JSON for PDF-rendered and shared images.
 */
package com.adobe.dcmscan.document

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.util.Size
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.adobe.dcmscan.CaptureMetadata
import com.adobe.dcmscan.ScanConfiguration
import com.adobe.dcmscan.ScanConfigurations
import com.adobe.dcmscan.document.PageSize.Type
import com.adobe.dcmscan.util.AnnotData
import com.adobe.dcmscan.util.AnnotDrawing
import com.adobe.dcmscan.util.AnnotOpManager
import com.adobe.dcmscan.util.AnnotOpSerializer
import com.adobe.dcmscan.util.CoreHelper
import com.adobe.dcmscan.util.ExifUtils
import com.adobe.dcmscan.util.ImageEraserOrMarkupCanvas
import com.adobe.dcmscan.util.ImageFileHelper
import com.adobe.dcmscan.util.ImageFormatHelper
import com.adobe.dcmscan.util.JSONUtils
import com.adobe.dcmscan.util.MarkDataSerializer
import com.adobe.dcmscan.util.ScanLog
import com.adobe.magic_clean.CameraCleanUtils.DocSelectorType
import com.adobe.magic_clean.DocClassificationUtils.DocClassification
import com.adobe.magic_clean.DocClassificationUtils.DocClassificationOutput
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import unnamed.MagicCleanFeatures
import kotlin.math.roundToInt

class Page {
    /**
     * Drawn from a shared AtomicInteger that starts at zero, so the first page gets 1; equals and
     * hashCode use only this value, so two Page objects built from the same file are still
     * different pages.
     */
    val identifier = identifierGenerator.incrementAndGet()

    /**
     * Holds the page-level JSON fragments that the property setters below keep current and that
     * getPageMetadataStrings joins.
     */
    private val metadataStrings = MetadataStrings()

    /**
     * Index positions line up with the image layouts returned by calculateLayoutBounds, which the
     * markup code pairs by index.
     */
    val images: MutableList<PageImageData> = ArrayList()
    var shouldFindFirstPageOrientation = true

    /**
     * Created on first use because createLayoutData receives this page, which must be fully
     * constructed first.
     */
    val layoutData: PageLayoutData by lazy { PageLayoutData.createLayoutData(this) }

    /**
     * Compose state so observers see markup changes: set from the elapsed-realtime clock when
     * marks are loaded or replaced, and to 0 when they are cleared.
     */
    var markupDataUpdateTime: Long by mutableStateOf(0L)

    val markupData = ArrayList<AnnotData>()

    var shouldDoPostCaptureDetection = true

    /**
     * Only right angles are kept; any other value, such as 45 or 450, is stored as 0. The Compose
     * state and metadata fragment are updated before the owner's metadata is saved, so the save
     * writes the new value.
     */
    var rotation = 0
        set(value) {
            val hasBeenInitialized = field != -1
            field = when (value) {
                0, 90, 180, 270 -> value
                else -> 0
            }
            composeRotation.value = field
            // A rotation of 0 produces no fragment at all.
            metadataStrings.setRotation(field)

            if (hasBeenInitialized) {
                Document.saveMetadata(ownerDocument, true, false)
            }
        }
    /**
     * Starts from rotation's initial 0; the rotation setter writes every later value here.
     */
    var composeRotation = mutableStateOf(rotation)

    var pageSize = Type.FIT_TO_PAPER
        set(value) {
            field = value
            composePageSize.value = value
            // For A4_PORTRAIT this produces "page_type":"A4_portrait"; getPageType reads it back
            // through toPageType.
            metadataStrings.pageSizeType =
                "${metadataStrings.PAGE_TYPE_QUOTE}:${value.toQuotedString()}"
        }
    var composePageSize = mutableStateOf(pageSize)

    var imageScale = 1.0f
        set(value) {
            field = value
            composeImageScale.value = value
            // Stored as a whole percentage: 0.333 becomes "page_scale":33 and getPageScale returns
            // 0.33, so finer scales do not survive a save.
            metadataStrings.pageScale =
                "${metadataStrings.PAGE_SCALE_QUOTE}:${(value * 100).roundToInt()}"
        }
    var composeImageScale = mutableStateOf(imageScale)

    var ownerDocument: Document? = null

    /**
     * Pairs a bitmap with the rotation of the image it came from; toInputImage describes its size
     * for layout, optionally under a different rotation.
     */
    data class BitmapInfo(
        val bitmap: Bitmap,
        val rotation: Int
    ) {
        fun toInputImage(inputRotation: Int = rotation) = InputImage(bitmap.width, bitmap.height, inputRotation)
    }

    /**
     * The value is always kept in memory, but it is written to metadata and saved only for ID card
     * pages; for other capture modes the fragment keeps whatever it held before.
     */
    var firstImageWasLandscape: Boolean? = null
        set(value) {
            field = value
            if (multiImageLayout) {
                metadataStrings.firstImageLandscape =
                    when (value) {
                        null -> null
                        true -> "${metadataStrings.FIRST_LANDSCAPE_QUOTE}: true"
                        false -> "${metadataStrings.FIRST_LANDSCAPE_QUOTE}: false"
                    }

                // Save updated metadata
                Document.saveMetadata(ownerDocument)
            }
        }

    // Returns true if any of the page's images were captured with HSS
    val createdWithHss
        get() = images.any { it.createdWithHss }

    val lastImage
        get() = images.lastOrNull()

    /**
     * ID card capture is the only mode treated as placing several images on one page.
     */
    val multiImageLayout get() = captureMode == CaptureMode.ID_CARD

    /**
     * True for exactly the two page sizes that calculateLayoutBounds lays out without margins.
     */
    val pageBoundariesRotate get() =
        pageSize == Type.FIT_TO_PAPER || pageSize == Type.BUSINESS_CARD

    /**
     * True only for fixed paper sizes outside ID card mode, for example A4 in document mode; false
     * for fit, business card and ID card pages.
     */
    val contentScalesOnRotate get() = !pageBoundariesRotate && !multiImageLayout

    /**
     * Requires a fit or business card size, a non-ID-card mode and no markup marks; any one of
     * these failing gives false.
     */
    fun imageWouldMatchPage() = pageBoundariesRotate && !multiImageLayout && !hasMarkupLayer()

    data class MarkDrawingPaths(val bounds: RectF, val marks: List<AnnotDrawing>)

    /**
     * Only updateMarkupDataFromMetadata and setMarkupData can set this; the metadata fragment is
     * rebuilt only when the path actually changes.
     */
    var markupDataPath: String? = null
        private set(value) {
            if (field != value) {
                metadataStrings.setMarkupFilenameString(value)
            }
            field = value
        }

    /**
     * Same change check as markupDataPath, but writes the separate active-markup fragment and can
     * be set from outside.
     */
    var markupSessionPath: String? = null
        set(value) {
            if (field != value) {
                metadataStrings.setActiveMarkupFilenameString(value)
            }
            field = value
        }

    fun containsEraserLayer() = images.any { it.hasEraserLayer() }

    // the data array belongs to the page
    fun updateMarkupDataFromMetadata(markupFilename: String?) {
        // The path is recorded even when it is null or empty, but in those cases the in-memory
        // marks are left untouched.
        markupDataPath = markupFilename
        markupDataPath?.run {
            if (isNotEmpty()) {
                // Existing marks are discarded before loading; if the file matches neither format
                // the list stays empty, yet the update time still moves.
                markupData.clear()
                if (AnnotOpSerializer.isAnnotOperationFile(this)) {
                    val annotOpManager = AnnotOpManager()
                    AnnotOpSerializer.deserializeOperationData(this, annotOpManager)
                    markupData.addAll(annotOpManager.annotDataList)
                } else if (MarkDataSerializer.isMarkFile(this)) {
                    MarkDataSerializer.deserializeData(this)?.let { markupData.addAll(it.markData) }
                }
                // Each loaded mark starts with no cached drawing.
                markupData.forEach {
                    it.annotDrawing = null
                }
                markupDataUpdateTime = SystemClock.elapsedRealtime()
            }
        }
    }

    // the data array is copied
    fun setMarkupData_BLOCKING(data: ArrayList<AnnotData>) {
        // Blocks the calling thread until setMarkupData finishes, including writing the serialized
        // operation file.
        runBlocking {
            setMarkupData(data)
        }
    }

    // the data array is copied, but individual annot data points are not
    suspend fun setMarkupData(data: ArrayList<AnnotData>) {
        markupData.clear()
        markupData.addAll(data)
        // Because the AnnotData objects are shared with the caller, this also clears the caller's
        // cached drawings.
        markupData.forEach {
            it.annotDrawing = null
        }
        // Empty input clears the markup: the update time goes to 0 and the path to null, which
        // also drops the markup fragment from the metadata.
        val markDataString = if (markupData.isEmpty()) {
            markupDataUpdateTime = 0L
            null
        } else {
            markupDataUpdateTime = SystemClock.elapsedRealtime()

            // Non-empty input is serialized as an operation file, and the returned path becomes
            // markupDataPath.
            val annotOpManager = AnnotOpManager()
            annotOpManager.setAnnotData(data)
            AnnotOpSerializer.serializeOperationData(annotOpManager, null)
        }
        markupDataPath = markDataString
    }

    suspend fun getMarkupPaths(layoutRotation: Int = rotation) : MarkDrawingPaths? {
        // Runs on the single markup thread, so path and bitmap rendering for all pages are done
        // one at a time.
        return withContext(markupRenderingDispatcher) {
            var result : MarkDrawingPaths? = null
            val imageData = images
            // The result stays null when the page has no images or no marks.
            if (imageData.isNotEmpty()) {
                if (hasMarkupLayer()) {
                    val pageLayout: PageLayout = calculateLayoutBounds(layoutRotation = layoutRotation)
                    val imageLayouts = pageLayout.imageLayouts
                    val perspectiveList = ArrayList<Matrix>()
                    // Each layout is paired with the image at the same index: the perspective is
                    // computed for the image's input size, and post-concatenating the layout
                    // transform places it on the page, so marks come out in page coordinates.
                    imageLayouts.forEachIndexed { index: Int, pageImageLayout: ImageLayout ->
                        val pageImage = imageData[index]
                        val imageRect = pageImage.calculatePerspective(pageImageLayout.inputImage.let { Size(it.width, it.height)})
                        imageRect.postConcat(pageImageLayout.transform)
                        perspectiveList.add(imageRect)
                    }
                    val eraserMarkupCanvas = ImageEraserOrMarkupCanvas()
                    eraserMarkupCanvas.forMarkup = true
                    eraserMarkupCanvas.currentPerspectives = perspectiveList
                    // Bounds cover the whole laid-out page with the origin at the top-left.
                    val imageBounds = RectF(0f, 0f, pageLayout.pageWidth, pageLayout.pageHeight)
                    result = MarkDrawingPaths(imageBounds, eraserMarkupCanvas.convertToAnnotDrawing(markupData))
                }
            }
            result
        }
    }

    /**
     * The canvas is sized to the page layout, truncated toward zero, so a 612.5 x 792.9 page gives
     * a 612 x 792 canvas; the result is whatever finalize returns, or null when there are no
     * images or marks.
     */
    suspend fun getMarkupBitmap(layoutRotation: Int = rotation) : Bitmap? {
        return withContext(markupRenderingDispatcher) {
            getMarkupOutput(layoutRotation) { eraserMarkupCanvas, imageBounds ->
                eraserMarkupCanvas.setImageDimensions(imageBounds.width().toInt(), imageBounds.height().toInt())
                eraserMarkupCanvas.setMarks(markupData)
                eraserMarkupCanvas.finalize()
            }
        }
    }

    /**
     * Shared setup for bitmap rendering; being inline, the block runs in the caller's coroutine on
     * the caller's dispatcher, and null means no images or no marks.
     */
    private inline fun <T> getMarkupOutput(layoutRotation: Int, block: (ImageEraserOrMarkupCanvas, RectF) -> T) : T? {
        val imageData = images
        if (imageData.isNotEmpty()) {
            if (hasMarkupLayer()) {
                val pageLayout: PageLayout = calculateLayoutBounds(layoutRotation = layoutRotation)
                val imageLayouts = pageLayout.imageLayouts
                val perspectiveList = ArrayList<Matrix>()
                imageLayouts.forEachIndexed { index: Int, pageImageLayout: ImageLayout ->
                    val pageImage = imageData[index]
                    val imageRect = pageImage.calculatePerspective(pageImageLayout.inputImage.let { Size(it.width, it.height)})
                    imageRect.postConcat(pageImageLayout.transform)
                    perspectiveList.add(imageRect)
                }
                val eraserMarkupCanvas = ImageEraserOrMarkupCanvas()
                eraserMarkupCanvas.forMarkup = true
                eraserMarkupCanvas.currentPerspectives = perspectiveList
                val imageBounds = RectF(0f, 0f, pageLayout.pageWidth, pageLayout.pageHeight)
                return block(eraserMarkupCanvas, imageBounds)
            }
        }
        return null
    }

    fun hasMarkupLayer() = markupData.isNotEmpty()

    /**
     * Clears every cached drawing and then returns the page's own list rather than a copy, so a
     * caller's edits change the page directly.
     */
    @JvmName("markupDataList") fun getMarkupData() : ArrayList<AnnotData> {
        markupData.forEach {
            it.annotDrawing = null
        }
        return markupData
    }

    /**
     * The defaults describe the page as it is now; callers can pass other values to get a layout
     * for another size, scale, rotation or image set without changing the page.
     */
    fun calculateLayoutBounds(
        layoutPageSize: Type = pageSize,
        layoutScale: Float = imageScale,
        layoutRotation: Int = rotation,
        inputImages: List<InputImage> = images.map { image -> image.finalImageSize.toInputImage(image.rotation) }
    ) : PageLayout {
        // Business card and fit-to-paper pages are laid out without margins.
        val shouldIncludeMargins = layoutPageSize != Type.BUSINESS_CARD && layoutPageSize != Type.FIT_TO_PAPER
        val layoutData = layoutData
        // For example, A4_PORTRAIT is laid out with margins, while FIT_TO_PAPER is not.
        val pageSizeOptions = PageSize.createNamed(layoutPageSize).apply { includeMargins = shouldIncludeMargins }
        return layoutData.calculatePageLayout(inputImages, pageSizeOptions, layoutScale, layoutRotation )
    }

    /**
     * A null value leaves the earlier capture-mode fragment in place; otherwise the fragment reads
     * like "capture_mode":"id_card".
     */
    var captureMode: CaptureMode? = null
        set(value) {
            field = value
            if (value == null) return
            val captureModeString = when (value) {
                CaptureMode.WHITEBOARD -> metadataStrings.CAPTURE_MODE_WHITEBOARD_QUOTE
                CaptureMode.DOCUMENT -> metadataStrings.CAPTURE_MODE_DOCUMENT_QUOTE
                CaptureMode.BUSINESS_CARD -> metadataStrings.CAPTURE_MODE_BUSINESS_CARD_QUOTE
                CaptureMode.ID_CARD -> metadataStrings.CAPTURE_MODE_ID_CARD_QUOTE
                CaptureMode.BOOK -> metadataStrings.CAPTURE_MODE_BOOK_QUOTE
            }
            metadataStrings.captureMode = "${metadataStrings.CAPTURE_MODE_QUOTE}:$captureModeString"
            // Business card captures default to the business card page size.
            if (pageSize == Type.FIT_TO_PAPER && value == CaptureMode.BUSINESS_CARD) {
                pageSize = Type.BUSINESS_CARD
            }
        }

    var cropAdjustedInCropInCapture = false

    /**
     * True only when every image has a cached bitmap, so an empty page gives true.
     */
    fun hasCachedProcessedScreenResBitmapWithEraser() = images.all { it.hasCachedProcessedScreenResBitmapWithEraser() }
    suspend fun getCachedIndividualProcessedScreenResBitmapWithEraser(): List<BitmapInfo>? = withContext(Dispatchers.IO) {
        // All-or-nothing: with two images where only one cached bitmap comes back, the list size 1
        // differs from 2, so that bitmap is recycled and null is returned.
        if (hasCachedProcessedScreenResBitmapWithEraser()) {
            images.map { image ->
                image.getCachedProcessedScreenResBitmapWithEraser()?.let { BitmapInfo(it, image.rotation) }
            }.filterNotNull().run {
                if (size == images.size) {
                    this
                } else {
                    forEach { it.bitmap.recycle() }
                    null
                }
            }
        } else {
            null
        }
    }
    suspend fun getIndividualProcessedScreenResBitmapWithEraser(allowCaching: Boolean) = withContext(Dispatchers.IO) {
        // Images whose bitmap cannot be created are dropped, so the list can be shorter than
        // images and positions may no longer match.
        images.map { image ->
            image.createProcessedScreenResBitmapWithEraser(allowCaching)?.let { BitmapInfo(it, image.rotation) }
        }.filterNotNull()
    }

    suspend fun getIndividualProcessedScreenResBitmapWithoutAdjust(allowCaching: Boolean) = withContext(Dispatchers.IO) {
        images.map { image -> image.createCleanedScreenResBitmap(allowCaching)?.let { BitmapInfo(it, image.rotation) } }.filterNotNull()
    }

    var cleanDocumentColorType = 0

    var cleanDuration = 0L

    suspend fun getIndividualEraserLayoutBitmap(allowCaching: Boolean) = withContext(Dispatchers.IO) {
        // The second argument is the opposite of eraserUsesAutoBackground here, while the final
        // variant below always passes true.
        images.map { image -> image.createEraserLayoutBitmap(allowCaching, !image.eraserUsesAutoBackground())?.let { BitmapInfo(it, image.rotation) } }.filterNotNull()
    }

    suspend fun getIndividualFinalEraserLayoutBitmap(allowCaching: Boolean) = withContext(Dispatchers.IO) {
        images.map { image -> image.createEraserLayoutBitmap(allowCaching, true)?.let { BitmapInfo(it, image.rotation) } }.filterNotNull()
    }

    fun filterWouldChange(filterType: Int) = images.any { it.filterWouldChange(filterType) }
    /**
     * Reads the first image only and gives INVALID for a page with no images; the setter changes
     * the images but not the metadata, which updateFilterMetadataString records separately.
     */
    var filter : Int
        get() = images.firstOrNull()?.filter ?: Filter.INVALID
        set(value) {
            // cancel in-flight rendering when the value changes
            if (images.any { it.filter != value }) {
                cancelRenderingTasks()
            }
            images.forEach {
                it.filter = value
            }
        }

    /**
     * Values outside the known filters are recorded as invalid, and the owner's metadata is saved
     * on every call.
     */
    fun updateFilterMetadataString(value : Int) {
        val filterString =
            when (value) {
                Filter.INVALID -> metadataStrings.INVALID_QUOTE
                Filter.ORIGINAL -> metadataStrings.ORIGINAL_QUOTE
                Filter.AUTO -> metadataStrings.AUTO_QUOTE
                Filter.GRAYSCALE -> metadataStrings.GRAYSCALE_QUOTE
                Filter.WHITEBOARD -> metadataStrings.WHITEBOARD_QUOTE
                Filter.LIGHTTEXT -> metadataStrings.LIGHTTEXT_QUOTE
                else -> metadataStrings.INVALID_QUOTE
            }
        metadataStrings.filter = "${metadataStrings.CLEAN_LEVEL_QUOTE}:" + filterString
        Document.saveMetadata(ownerDocument)
    }

    /**
     * Reads the first image and gives 0 for an empty page; unlike filter, the setter records the
     * metadata fragment and saves at once.
     */
    var brightness : Int
        get() = images.firstOrNull()?.brightness ?: 0
        set(value) {
            // cancel in-flight rendering when the value changes
            if (images.any { it.brightness != value }) {
                cancelRenderingTasks()
            }
            images.forEach {
                it.brightness = value
            }
            metadataStrings.brightness = "${metadataStrings.BRIGHTNESS_QUOTE}:" + value
            Document.saveMetadata(ownerDocument, true)
        }

    /**
     * Same pattern as brightness: read from the first image, fanned out to all images, then
     * recorded and saved.
     */
    var contrast : Int
        get() = images.firstOrNull()?.contrast ?: 0
        set(value) {
            // cancel in-flight rendering when the value changes
            if (images.any { it.contrast != value }) {
                cancelRenderingTasks()
            }
            images.forEach {
                it.contrast = value
            }
            metadataStrings.contrast = "${metadataStrings.CONTRAST_QUOTE}:" + value
            Document.saveMetadata(ownerDocument, true)
        }

    /**
     * Only runDocClassification sets this, and it stays null until that call produces a result.
     */
    var docClassification: DocClassificationOutput? = null
        private set
    /**
     * Loaded from metadata whose capture mode was "Form"; keeps isClassifiedAsForm true even
     * without a fresh classification.
     */
    var previouslyClassifiedAsForm = false
    val isClassifiedAsBusinessCard: Boolean
        get() =
            docClassification?.run { mDocClassification == DocClassification.kDocClassificationBusinessCard }
                ?: false
    val isClassifiedAsWhiteboard: Boolean
        get() =
            docClassification?.run { mDocClassification == DocClassification.kDocClassificationWhiteBoard }
                ?: false
    val isClassifiedAsForm: Boolean
        get() = previouslyClassifiedAsForm || (docClassification?.run { mDocClassification == DocClassification.kDocClassificationForm } ?: false)

    /**
     * An explicit capture mode wins; the classifier result is consulted only when no mode is set.
     */
    val isBusinessCard
        get() = captureMode == CaptureMode.BUSINESS_CARD || (captureMode == null && isClassifiedAsBusinessCard)

    /**
     * An empty images list passes the first check, so such a page is valid as long as it has an
     * owner.
     */
    private fun isValid() : Boolean {
        // A page is invalid if any image associated with it is invalid
        if (!images.all { it.isOriginalImageValid() }) return false

        // This page is invalid if it has been removed from its owner Document
        return (ownerDocument != null)
    }

    /**
     * Falls back to the default configuration when the page has no owner document.
     */
    fun getScanConfiguration(): ScanConfiguration {
        return ownerDocument?.scanConfiguration ?: ScanConfigurations.default
    }

    val isProcessingBitmap get() = images.any { it.isProcessingBitmap() }

    override fun equals(other: Any?) = other is Page && identifier == other.identifier

    override fun hashCode() = identifier

    /**
     * Camera-capture constructor: the owner and the detection flag are set before initPage because
     * the new PageImageData receives the owner's scan configuration and
     * shouldDoPostCaptureDetection.
     */
    constructor(
        originalImage: File,
        rotation: Int,
        doPostCaptureDetection: Boolean,
        captureMetadata: CaptureMetadata,
        captureMode: CaptureMode,
        isFromBulkScan: Boolean,
        bookModePosition: PageImageData.BookModePosition? = null,
        initialDocument: Document?
    ) {
        this.ownerDocument = initialDocument
        setDoEdgeDetection(doPostCaptureDetection)
        initPage(
            originalImage,
            rotation,
            false,
            isFromBulkScan,
            captureMetadata,
            captureMode,
            bookModePosition
        )
    }

    @JvmOverloads
    constructor(
        originalImage: File,
        rotation: Int = 0,
        importPhotoLibrary: Boolean = false,
        mode: CaptureMode? = null,
        initialDocument: Document?
    ) {
        this.ownerDocument = initialDocument
        // Imported photos follow the auto-crop preference for photo library imports
        if (importPhotoLibrary) {
            setDoEdgeDetection(CoreHelper.photoLibraryImportAutoCropToggleOn)
        }
        initPage(
            originalImage,
            rotation,
            importPhotoLibrary,
            false,
            null,
            mode
        )
    }

    /**
     * Import constructor: delegates with importPhotoLibrary true and no capture mode, then records
     * the import details only when a Uri is given, otherwise isImageImported stays false.
     */
    constructor(
        originalImage: File,
        rotation: Int,
        importedImageUri: Uri?,
        importJobId: Int,
        importOrder: Int,
        initialDocument: Document?
    ) : this(originalImage, rotation, true, null, initialDocument) {
        importedImageUri?.let { markImageImported(it, importJobId, importOrder) }
    }

    private fun setDoEdgeDetection(doEdgeDetection: Boolean) {
        this.shouldDoPostCaptureDetection = doEdgeDetection
    }

    /**
     * captureMode is assigned before the image is created so its setter can switch a fit page to
     * business card size and so the new image receives the mode.
     */
    private fun initPage(originalImage: File,
                 currentRotation: Int,
                 importPhotoLibrary: Boolean,
                 isFromBulkScan: Boolean,
                 metadata: CaptureMetadata?,
                 mode: CaptureMode?,
                 bookModePosition: PageImageData.BookModePosition? = null) {
        this.importedFromPhotoLibrary = importPhotoLibrary
        captureMode = mode
        fromBulkScan = isFromBulkScan
        filter = Filter.INVALID
        val currConfig = getScanConfiguration()
        images.add(
            PageImageData(
                originalImage,
                this,
                currentRotation,
                metadata,
                currConfig,
                shouldDoPostCaptureDetection,
                captureMode,
                bookModePosition
            )
        )
    }

    /**
     * position must be an existing index, otherwise the ArrayList throws
     * IndexOutOfBoundsException.
     */
    fun replaceImage(position: Int, pageData: PageImageData) {
        images[position] = pageData
    }

    /**
     * The new image takes the page's current detection flag, capture mode and scan configuration,
     * and is appended before being returned.
     */
    fun addImage(imageFile: File, rotation: Int, captureMetadata: CaptureMetadata) : PageImageData {
        return PageImageData(
            imageFile, this, rotation, captureMetadata, getScanConfiguration(), shouldDoPostCaptureDetection, captureMode
        ).let {
            images.add(it)
            it
        }
    }

    fun addImage(pageData: PageImageData) {
        images.add(pageData)
    }
    fun cancelRenderingTasks() {
        images.forEach { it.cancelRenderingTasks() }
    }

    var fromBulkScan: Boolean = false
        private set
    private var importedFromPhotoLibrary = false
    var importedImageInfo: ImportedImageInfo? = null
    /**
     * True only for photo-library pages that also received a Uri through the import constructor.
     */
    val isImageImported: Boolean
        get() = importedFromPhotoLibrary && importedImageInfo != null

    /**
     * Asynchronously runs document classification.
     * Call is ignored if the page already has a classification result.
     */
    suspend fun runDocClassification() {
        // Skipped for invalid pages, when the classifier is unavailable, or when a result already
        // exists; the shared single-thread classification dispatcher is passed down to the image.
        if (!isValid() || !MagicCleanFeatures.documentClassifierAvailable || docClassification != null) return
        // Only analyze first image on page
        val image = images[0]
        docClassification = image.runDocClassification(docClassificationDispatcher)
    }

    /**
     * Returns the most recent priority time of this page's images, or -1 if there is none.
     */
    val priorityTime: Long
        get() = images
            .map { it.priorityTime }
            .maxOrNull() ?: -1L

    /**
     * Move all pending tasks to the front of each individual job queue.
     */
    fun prioritizeTasks() {
        images.forEach { it.prioritizeTasks() }
    }

    /**
     * Returns true if any of the pages images are currently processing tasks
     */
    fun performingWork() = images.any { it.performingWork() }

    inner class ImportedImageInfo (
        val uri: Uri,
        val importJobId: Int,
        val importOrder: Int
    )

    /**
     * Only the first image is marked, matching the single image an import constructor creates.
     */
    private fun markImageImported(uri: Uri, importJobId: Int, importOrder: Int) {
        importedImageInfo =
            ImportedImageInfo(uri, importJobId, importOrder)
        images[0].markImageImported(uri)
    }

    // This object encapsulates all of the metadata stored to the JSON document except for the image metadata
    inner class MetadataStrings {
        /**
         * Each var holds a complete "key":value JSON fragment, or null to leave the key out; the
         * *_QUOTE values are keys or values already wrapped in double quotes.
         */
        var filter: String? = null
        val CLEAN_LEVEL_QUOTE = "\"$FILTER\""

        var brightness: String? = null
        val BRIGHTNESS_QUOTE = "\"$BRIGHTNESS\""

        var contrast: String? = null
        val CONTRAST_QUOTE = "\"$CONTRAST\""

        var captureMode: String? = null
        val CAPTURE_MODE_QUOTE = "\"$CAPTURE_MODE\""

        var rotation: String? = null
            private set
        val ROTATION_QUOTE = "\"$ROTATION\""

        var pageSizeType: String? = null
        val PAGE_TYPE_QUOTE = "\"$PAGE_TYPE\""

        var pageScale: String? = null
        val PAGE_SCALE_QUOTE = "\"$PAGE_SCALE\""

        var firstImageLandscape: String? = null
        val FIRST_LANDSCAPE_QUOTE = "\"$FIRST_IMAGE_LANDSCAPE\""

        val AUTO_QUOTE = "\"$AUTO\""
        val GRAYSCALE_QUOTE = "\"$GRAYSCALE\""
        val INVALID_QUOTE = "\"$INVALID\""
        val ORIGINAL_QUOTE = "\"$ORIGINAL\""
        val WHITEBOARD_QUOTE = "\"$WHITEBOARD\""
        val LIGHTTEXT_QUOTE = "\"$LIGHTTEXT\""
        val CAPTURE_MODE_DOCUMENT_QUOTE = "\"$CAPTURE_MODE_DOCUMENT\""
        val CAPTURE_MODE_BUSINESS_CARD_QUOTE = "\"$CAPTURE_MODE_BUSINESS_CARD\""
        val CAPTURE_MODE_WHITEBOARD_QUOTE = "\"$CAPTURE_MODE_WHITEBOARD\""
        val CAPTURE_MODE_ID_CARD_QUOTE = "\"$CAPTURE_MODE_ID_CARD\""
        val CAPTURE_MODE_BOOK_QUOTE = "\"$CAPTURE_MODE_BOOK\""
        val MARKUP_QUOTE = "\"$MARKUP_FILENAME\""
        val ACTIVE_MARKUP_QUOTE = "\"$ACTIVE_MARKUP_FILENAME\""

        var markupFilename : String? = null
        var activeMarkupFilename : String? = null
        /**
         * JSONObject.quote escapes the filename so quotes or backslashes in a path stay valid
         * JSON; null or blank names clear the fragment.
         */
        fun setMarkupFilenameString(filename: String?) {
            markupFilename = filename
                ?.takeIf { !it.isBlank() }
                ?.let { "$MARKUP_QUOTE:${JSONObject.quote(it)}" }
        }
        fun setActiveMarkupFilenameString(filename: String?) {
            activeMarkupFilename = filename
                ?.takeIf { !it.isBlank() }
                ?.let { "$ACTIVE_MARKUP_QUOTE:${JSONObject.quote(it)}" }
        }

        fun setRotation(newRotation: Int) {
            // Zero produces no fragment; getRotation defaults to 0, so a missing key reads back as
            // the same rotation.
            rotation = if (newRotation != 0) "$ROTATION_QUOTE:$newRotation" else null
        }

        /**
         * Used when no filter has been recorded, so the output always opens with a filter entry.
         */
        val FILTER_INVALID_JSON = "$CLEAN_LEVEL_QUOTE:$INVALID_QUOTE"
    }

    /**
     * Writes one JSON object by hand; the filter entry comes first and is never skipped, which
     * lets every later entry begin with a comma, e.g. filter auto plus rotation 90 gives
     * {"filter":"auto","rotation":90,...} and then the images array. fileToUriTransform is handed
     * to each image and by default turns a File into a file Uri string.
     */
    fun getPageMetadataStrings(sb: StringBuilder, fileToUriTransform: (File) -> String? = { Uri.fromFile(it).toString() }) {
        sb.append('{')
        if(!TextUtils.isEmpty(metadataStrings.filter)) sb.append(metadataStrings.filter) else sb.append(metadataStrings.FILTER_INVALID_JSON)
        if(!TextUtils.isEmpty(metadataStrings.brightness)) sb.append(",").append(metadataStrings.brightness)
        if(!TextUtils.isEmpty(metadataStrings.contrast)) sb.append(",").append(metadataStrings.contrast)
        if(!TextUtils.isEmpty(metadataStrings.rotation)) sb.append(',').append(metadataStrings.rotation)
        if(!TextUtils.isEmpty(metadataStrings.pageSizeType)) sb.append(',').append(metadataStrings.pageSizeType)
        if(!TextUtils.isEmpty(metadataStrings.pageScale)) sb.append(',').append(metadataStrings.pageScale)
        if(!TextUtils.isEmpty(metadataStrings.captureMode)) sb.append(',').append(metadataStrings.captureMode)
        if(!TextUtils.isEmpty(metadataStrings.firstImageLandscape)) sb.append(',').append(metadataStrings.firstImageLandscape)

        // Markup rendering
        if(!TextUtils.isEmpty(metadataStrings.markupFilename)) sb.append(',').append(metadataStrings.markupFilename)
        if(!TextUtils.isEmpty(metadataStrings.activeMarkupFilename)) sb.append(',').append(metadataStrings.activeMarkupFilename)

        // Images are written in list order, separated by commas; a page with no images yields an
        // empty array.
        sb.append(',').append(DocumentMetadata.IMAGES_QUOTE).append(":[")
        val size = images.size
        for (pos in 0 until size) {
            if (pos > 0) sb.append(',')
            images[pos].getImageMetadataStrings(sb, fileToUriTransform)
        }
        sb.append("]}")
    }

    /**
     * A null size keeps the current one; the size is applied first so the check below sees it,
     * forcing scale 1.0 for fit-to-paper and otherwise using the given scale or, when null, the
     * current one. For example (A4_PORTRAIT, null) keeps a scale of 0.8.
     */
    fun commitPageSizeAndScale(pageSize: Type?, imageScale: Float?) {
        pageSize?.let { this.pageSize = it }
        this.imageScale =
            if (this.pageSize == Type.FIT_TO_PAPER) 1.0f else imageScale ?: this.imageScale
    }

    enum class CaptureMode {
        WHITEBOARD,
        BOOK,
        DOCUMENT,
        ID_CARD,
        BUSINESS_CARD;

        companion object {
            /**
             * ID_CARD and DOCUMENT both map to the document selector type.
             */
            fun convertToMCType(captureMode: CaptureMode): DocSelectorType =
                when (captureMode) {
                    WHITEBOARD -> DocSelectorType.kDocSelectorTypeWhiteboard
                    BUSINESS_CARD -> DocSelectorType.kDocSelectorTypeBusinessCard
                    BOOK -> DocSelectorType.kDocSelectorTypeBook
                    else -> DocSelectorType.kDocSelectorTypeDocument
                }
        }
    }

    enum class OriginalImageFilePathType {
        CONTENT_URI,
        FILE_DIR
    }

    // Helper class containing getters for reading JSON metadata stored for a page
    object PageMetadataExtractor {
        /**
         * getString throws when the key is missing, which gives null; any present value other than
         * content_uri is treated as a file directory path.
         */
        fun getOriginalImageFilePathType(jsonObject: JSONObject) : OriginalImageFilePathType? {
            return try {
                when (jsonObject.getString(PATH_TYPE)) {
                    CONTENT_URI -> OriginalImageFilePathType.CONTENT_URI
                    else -> OriginalImageFilePathType.FILE_DIR
                }
            } catch (e: Exception) {
                null
            }
        }

        /**
         * optString yields an empty string rather than null for a missing key; the other string
         * getters below behave the same way.
         */
        fun getOriginalImageFilePath(jsonObject: JSONObject) = jsonObject.optString(PATH)

        fun getOriginalImageUri(jsonObject: JSONObject) = jsonObject.optString(URI)

        fun getEraserFilename(jsonObject: JSONObject) = jsonObject.optString(ERASER_FILENAME)

        fun getActiveEraserFilename(jsonObject: JSONObject) = jsonObject.optString(ACTIVE_ERASER_FILENAME)

        fun getMarkupFilename(jsonObject: JSONObject) = jsonObject.optString(MARKUP_FILENAME)

        fun getActiveMarkupFilename(jsonObject: JSONObject) = jsonObject.optString(ACTIVE_MARKUP_FILENAME)

        fun getRotation(jsonObject: JSONObject) = jsonObject.optInt(ROTATION, 0)

        /**
         * A missing key reads as fit, and an unknown name also falls back to FIT_TO_PAPER through
         * toPageType.
         */
        fun getPageType(jsonObject: JSONObject) = jsonObject.optString(PAGE_TYPE, TYPE_FIT).toPageType()

        /**
         * Stored as a percentage, so 85 gives 0.85 and a missing key gives 1.0.
         */
        fun getPageScale(jsonObject: JSONObject): Float {
            val imageScale = jsonObject.optInt(PAGE_SCALE, 100)
            return imageScale / 100.0f
        }

        /**
         * A missing key gives INVALID, whereas a present but unrecognized value gives AUTO.
         */
        fun getFilter(jsonObject: JSONObject): Int {
            return try {
                when (jsonObject.getString(FILTER)) {
                    ORIGINAL -> Filter.ORIGINAL
                    AUTO -> Filter.AUTO
                    GRAYSCALE -> Filter.GRAYSCALE
                    WHITEBOARD -> Filter.WHITEBOARD
                    LIGHTTEXT -> Filter.LIGHTTEXT
                    INVALID -> Filter.INVALID
                    else -> Filter.AUTO
                }
            } catch (e: Exception) {
                Filter.INVALID
            }
        }

        fun getBrightness(jsonObject: JSONObject) = jsonObject.optInt(BRIGHTNESS, 0)

        fun getContrast(jsonObject: JSONObject) = jsonObject.optInt(CONTRAST, 0)

        /**
         * Exactly four points are required; any other count yields no crop.
         */
        fun getCrop(jsonObject: JSONObject): Crop? {
            val points = JSONUtils.pointArray(jsonObject, CROP_POINTS)
            return if (points.size != 4) {
                null
            } else {
                Crop(points)
            }
        }

        /**
         * Accepts both the lowercase keys and display spellings, e.g. "business_card", "Business
         * Card" and "BusinessCard" all give BUSINESS_CARD; "Form", unknown and missing values give
         * null.
         */
        fun getCaptureMode(jsonObject: JSONObject): CaptureMode? {
            val captureMode = jsonObject.optString(CAPTURE_MODE)
            return when {
                captureMode == CAPTURE_MODE_BUSINESS_CARD ||
                        captureMode == PAGE_TYPE_BUSINESS_CARD ||
                        captureMode == PAGE_TYPE_BUSINESS_CARD_OLD -> CaptureMode.BUSINESS_CARD

                captureMode == CAPTURE_MODE_WHITEBOARD ||
                        captureMode == PAGE_TYPE_WHITEBOARD -> CaptureMode.WHITEBOARD

                captureMode == CAPTURE_MODE_DOCUMENT ||
                        captureMode == PAGE_TYPE_DOCUMENT -> CaptureMode.DOCUMENT

                captureMode == CAPTURE_MODE_ID_CARD ||
                        captureMode == PAGE_TYPE_ID_CARD ||
                        captureMode == PAGE_TYPE_ID_CARD_OLD  -> CaptureMode.ID_CARD

                captureMode == CAPTURE_MODE_BOOK ||
                        captureMode == PAGE_TYPE_BOOK -> CaptureMode.BOOK

                else -> null
            }
        }

        /**
         * An absent key gives null, while a present value that is not a boolean makes getBoolean
         * throw JSONException.
         */
        @Throws(JSONException::class)
        fun getFirstImageWasLandscape(jsonObject: JSONObject): Boolean? {
            return if (jsonObject.has(FIRST_IMAGE_LANDSCAPE)) {
                jsonObject.getBoolean(FIRST_IMAGE_LANDSCAPE)
            } else null
        }

        /**
         * Reads the same capture_mode key for the "Form" spelling, which getCaptureMode maps to no
         * mode.
         */
        fun previouslyClassifiedAsForm(jsonObject: JSONObject) =
            jsonObject.optString(CAPTURE_MODE) == PAGE_TYPE_FORM
    }

/**
 * These strings are the keys and values written to and read from page metadata JSON, so changing
 * one stops earlier saved pages from reading back the same.
 */
companion object {
    const val LOG_TAG = "Page"

    // Scan file metadata values
    internal val FILE_DIR = "file_dir"
    internal val PATH = "path"
    internal val ERASER_FILENAME = "eraser_filename"
    internal val MARKUP_FILENAME = "markup_filename"
    internal val ACTIVE_ERASER_FILENAME = "active_eraser_filename"
    internal val ACTIVE_MARKUP_FILENAME = "active_markup_filename"
    internal val URI = "uri"
    internal val PATH_TYPE = "path_type"
    val CAPTURE_MODE = "capture_mode"
    internal val FIRST_IMAGE_LANDSCAPE = "first_image_landscape"

    // Page level scan settings
    internal val PAGE_TYPE = "page_type"
    internal val PAGE_SCALE = "page_scale"
    internal val FILTER = "filter"
    internal val BRIGHTNESS = "brightness"
    internal val CONTRAST = "contrast"
    internal val CROP_POINTS = "crop_points"
    internal val ROTATION = "rotation"

    // From page metadata keys and values
    internal val AUTO = "auto"
    internal val CONTENT_URI = "content_uri"
    internal val GRAYSCALE = "grayscale"
    internal val INVALID = "invalid"
    internal val ORIGINAL = "original"
    internal val WHITEBOARD = "whiteboard"
    internal val LIGHTTEXT = "lighttext"
    internal val CAPTURE_MODE_DOCUMENT = "document"
    internal val CAPTURE_MODE_BUSINESS_CARD = "business_card"
    /**
     * Same string as the WHITEBOARD filter value; the two are told apart only by the key they
     * appear under.
     */
    internal val CAPTURE_MODE_WHITEBOARD = "whiteboard"
    internal val CAPTURE_MODE_ID_CARD = "id_card"
    internal val CAPTURE_MODE_BOOK = "book"

    private const val TYPE_LETTER_LANDSCAPE = "letter_landscape"
    private const val TYPE_LETTER_PORTRAIT = "letter_portrait"
    private const val TYPE_LEGAL_LANDSCAPE = "legal_landscape"
    private const val TYPE_LEGAL_PORTRAIT = "legal_portrait"
    private const val TYPE_A3_LANDSCAPE = "A3_landscape"
    private const val TYPE_A3_PORTRAIT = "A3_portrait"
    private const val TYPE_A4_LANDSCAPE = "A4_landscape"
    private const val TYPE_A4_PORTRAIT = "A4_portrait"
    private const val TYPE_A5_LANDSCAPE = "A5_landscape"
    private const val TYPE_A5_PORTRAIT = "A5_portrait"
    private const val TYPE_BUSINESS_CARD = "business_card"
    private const val TYPE_FIT = "fit"

    /**
     * Display-style capture mode spellings that getCaptureMode accepts alongside the lowercase
     * values.
     */
    const val PAGE_TYPE_DOCUMENT = "Document"
    const val PAGE_TYPE_WHITEBOARD = "Whiteboard"
    const val PAGE_TYPE_FORM = "Form"
    const val PAGE_TYPE_BOOK = "Book"
    const val PAGE_TYPE_BUSINESS_CARD = "Business Card"
    const val PAGE_TYPE_BUSINESS_CARD_OLD = "BusinessCard"
    const val PAGE_TYPE_ID_CARD = "ID Card"
    const val PAGE_TYPE_ID_CARD_OLD = "IdCard"

    // Magic Clean
    const val MAGIC_CLEAN_MIN_DIMENSION = 100

    // Single-thread dispatchers for document classification and markup rendering
    private val docClassificationDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    private val markupRenderingDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    private val identifierGenerator = AtomicInteger()

    /**
     * Inverse of toPageType; the result already carries surrounding quotes so it can go straight
     * into a JSON fragment.
     */
    fun Type.toQuotedString() = when (this) {
        Type.FIT_TO_PAPER -> "\"" + TYPE_FIT + "\""
        Type.LETTER_PORTRAIT -> "\"" + TYPE_LETTER_PORTRAIT + "\""
        Type.LETTER_LANDSCAPE -> "\"" + TYPE_LETTER_LANDSCAPE + "\""
        Type.LEGAL_PORTRAIT -> "\"" + TYPE_LEGAL_PORTRAIT + "\""
        Type.LEGAL_LANDSCAPE -> "\"" + TYPE_LEGAL_LANDSCAPE + "\""
        Type.A3_PORTRAIT -> "\"" + TYPE_A3_PORTRAIT + "\""
        Type.A3_LANDSCAPE -> "\"" + TYPE_A3_LANDSCAPE + "\""
        Type.A4_PORTRAIT -> "\"" + TYPE_A4_PORTRAIT + "\""
        Type.A4_LANDSCAPE -> "\"" + TYPE_A4_LANDSCAPE + "\""
        Type.A5_PORTRAIT -> "\"" + TYPE_A5_PORTRAIT + "\""
        Type.A5_LANDSCAPE -> "\"" + TYPE_A5_LANDSCAPE + "\""
        Type.BUSINESS_CARD -> "\"" + TYPE_BUSINESS_CARD + "\""
    }

    /**
     * Any string not matching a known name, including "fit", gives FIT_TO_PAPER.
     */
    fun String.toPageType() =
            when (this) {
                TYPE_LETTER_PORTRAIT -> Type.LETTER_PORTRAIT
                TYPE_LETTER_LANDSCAPE -> Type.LETTER_LANDSCAPE
                TYPE_LEGAL_PORTRAIT -> Type.LEGAL_PORTRAIT
                TYPE_LEGAL_LANDSCAPE -> Type.LEGAL_LANDSCAPE
                TYPE_A3_PORTRAIT -> Type.A3_PORTRAIT
                TYPE_A3_LANDSCAPE -> Type.A3_LANDSCAPE
                TYPE_A4_PORTRAIT -> Type.A4_PORTRAIT
                TYPE_A4_LANDSCAPE -> Type.A4_LANDSCAPE
                TYPE_A5_PORTRAIT -> Type.A5_PORTRAIT
                TYPE_A5_LANDSCAPE -> Type.A5_LANDSCAPE
                TYPE_BUSINESS_CARD -> Type.BUSINESS_CARD
                else -> Type.FIT_TO_PAPER
            }

    /**
     * Create a Page from the image at the given uri, downsampling it if necessary.
     * This is used for importing photo library images to Scan.
     *
     * @param uri Uri of the image to import
     * @param desiredImageSize Desired size of the image (if image is larger)
     * @return Page created from the downsampled image, or null if failed to create Page (e.g. the downsample failed)
     */
    fun createFromUri(
            uri: Uri?,
            desiredImageSize: Int,
            shouldApplyAllPageSize: Boolean,
            importJobId: Int,
            importOrder: Int,
            pageSize: Type? = null,
            initialDocument: Document?
    ): Page? {
        // Returns null when no local file could be made from the Uri or its path is empty.
        val outputFile = ImageFileHelper.createImageFileFromUri(uri) ?: return null
        val path = outputFile.path
        if (TextUtils.isEmpty(path)) return null

        try {
            // Step 1: check image size
            val options = BitmapFactory.Options()
            // Bounds-only decode allocates no pixels; an undecodable file leaves outWidth and
            // outHeight at -1 and is rejected too. Both sides must exceed 100, so 100 x 2000 is
            // rejected while 101 x 101 passes.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, options)
            if (options.outWidth <= MAGIC_CLEAN_MIN_DIMENSION || options.outHeight <= MAGIC_CLEAN_MIN_DIMENSION){
                return null
            }

            // Checks decodability by reading a 2x2 top-left region; the region decoder is released
            // whether or not that read succeeds.
            if (ImageFormatHelper.enableAdditionalFormat) {
                try {
                    val decoderOptions = BitmapFactory.Options()
                    val decoder = BitmapRegionDecoder.newInstance(path, false)
                    val testBitmap = try {
                        decoder.decodeRegion(Rect(0,0,2,2), decoderOptions)
                    } finally {
                        decoder.recycle()
                    }
                    if (testBitmap == null) {
                        return null
                    }
                    testBitmap.recycle()
                } catch (e: Exception) {
                    // When the region decoder cannot handle the file, a full decode at 1/8 scale
                    // per side decides instead, and only a null result matters.
                    val decoderOptions = BitmapFactory.Options()
                    decoderOptions.inSampleSize = 8
                    if (BitmapFactory.decodeFile(path, decoderOptions) == null) {
                        return null
                    }
                }
            }

            // Step 2: get initial rotation
            val rotationDegrees = ExifUtils.getExifOrientation(path)

            // Step 3: downsampling
            ImageFileHelper.downsampleIfNecessary(outputFile, desiredImageSize, true)?.let {
                // Step 4: Create the Page from the downsampled image
                val page = Page(it, rotationDegrees, uri, importJobId, importOrder, initialDocument)

                // Applies the given size with scale 1; a null size keeps the page's current size.
                if (shouldApplyAllPageSize) {
                    page.commitPageSizeAndScale(pageSize, 1f )
                }
                return page
            }
            return null
        } catch (e: Exception) {
            ScanLog.e(LOG_TAG, Log.getStackTraceString(e))
            return null
        } catch (e: Error) {
            // Errors as well as exceptions, for example OutOfMemoryError while decoding, are
            // logged and end in a null result.
            ScanLog.e(LOG_TAG, Log.getStackTraceString(e))
            return null
        }
    }

    @Throws(Exception::class)
    fun createPDFRenderedPageMetadata(
            originalImageFilePath: String,
            captureMode: String? = null,
        ) : JSONObject {
            // Records an unrotated page with the original filter and default Crop() points;
            // capture_mode is written only when given, and exceptions from put reach the caller.
            val page = JSONObject()
            page.put(PATH_TYPE, FILE_DIR)
            page.put(PATH, originalImageFilePath)
            page.put(ROTATION, 0)
            page.put(FILTER, ORIGINAL)
            page.put(CROP_POINTS, JSONUtils.jsonPointArray(Crop().points))
            captureMode?.run { page.put(CAPTURE_MODE, this) }
            return page
        }

        // Page metadata for an image shared to Scan
        @Throws(Exception::class)
        fun createShareViaScanPageMetadata(
                originalImageFilePath: String,
                rotation: Int,
                processImagesOnImport: Boolean = true
        ): JSONObject {
            // With processing, only the auto filter is recorded and no crop points; without it,
            // the original filter and default Crop() points are stored.
            val page = JSONObject()
            page.put(PATH_TYPE, FILE_DIR)
            page.put(PATH, originalImageFilePath)
            page.put(ROTATION, rotation)
            if (processImagesOnImport) {
                page.put(FILTER, AUTO)
            } else {
                page.put(FILTER, ORIGINAL)
                page.put(CROP_POINTS, JSONUtils.jsonPointArray(Crop().points))
            }
            return page
        }
    }
}
