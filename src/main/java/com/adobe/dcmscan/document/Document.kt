/*
 * Keeps the pages of one scan session in order and tracks session flags such as dirty, resumable
 * and locked. Each Document registers itself in a process-wide map when constructed and rebuilds
 * its pages from whatever its metadata reader supplies; it leaves the map on remove() or a failed
 * load. Page edits call saveMetadata, which queues the document's DocumentMetadata on an unbounded
 * channel and drains it on a single-thread dispatcher. Each drain writes each metadata file at
 * most once. A page-to-index map mirrors the page list and must be rebuilt from the point of
 * change whenever pages are inserted or removed.
 */
package com.adobe.dcmscan.document

import com.adobe.dcmscan.ui.DocumentPosition
import com.adobe.dcmscan.ui.PageImageLookup
import android.net.Uri
import android.util.Log
import com.adobe.dcmscan.ScanConfiguration
import com.adobe.dcmscan.util.OriginalImageFileManager
import com.adobe.dcmscan.util.ScanLog
import java.io.File
import java.io.FileOutputStream
import java.io.Serializable
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Flattens all images of all pages into one sequence and records both directions. For pages
 * holding 2 and 1 images, pageToFirstImage is [0, 2] and imageToPage is (0,0), (0,1), (1,0). A
 * page with no images gets the same first-image index as the page after it.
 */
fun List<Page>.toLookup(): PageImageLookup {
    val pageToFirstImage = ArrayList<Int>()
    val imageToPage = ArrayList<DocumentPosition>()

    for ((page, p) in this.withIndex()) {
        pageToFirstImage.add(imageToPage.size)
        for (i in 0 until p.images.size) {
            imageToPage.add(DocumentPosition(page, i))
        }
    }
    return PageImageLookup(pageToFirstImage, imageToPage)
}

/**
 *  Document stores all the pages of a scanned document.
 *  Through Document, we can
 *  - add a page to the document
 *  - iterate through all pages in the document
 *  It keeps a flat list of the pages that belong to the document.
 */
class Document(documentId: UUID = issueDocumentId(), var scanConfiguration: ScanConfiguration? = null, val oldDatabaseId: Long = -1L, currentSessionMetadataFile: File? = null) {
    companion object {
        private var sLastAccessedDocumentId: UUID? = null
        val NO_CREATION_DATE = 0L
        internal val LOG_TAG: String = Document::class.java.name

        /**
         * Process-wide registry of live documents. An entry is added by the constructor and
         * removed by remove(), or by the constructor itself when loading pages fails.
         */
        private val sDocumentMap = HashMap<UUID /* documentId */, Document>()

        /**
         * Returns null for an unknown id; only a successful lookup updates the last-accessed id.
         */
        fun getDocument(documentId: UUID) : Document? {
            val document = sDocumentMap[documentId]
            if (document != null) {
                // mark the document as the last accessed document
                sLastAccessedDocumentId = documentId
            }
            return document
        }

        /**
         * Returns a copy of the registry's values, so callers can iterate while documents are
         * added or removed.
         */
        fun getDocumentList(): List<Document> = sDocumentMap.values.toList()

        /**
         * Called once per page JSON entry while loading metadata, including entries for which no
         * page was built because scanConfiguration was null.
         */
        var onPageAddedFromMetadata:(document: Document) -> Unit = {}

        fun issueDocumentId(): UUID = UUID.randomUUID()

        /**
         * One thread runs all metadata work, so drains and file writes never overlap.
         */
        private val metadataDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

        /**
         * Unbounded, so trySend in saveMetadata does not drop requests while the channel is open.
         */
        private val requests = Channel<DocumentMetadata>(Channel.UNLIMITED)

        /**
         * The flags are updated before the connected-workflow check, so such documents still
         * become dirty or resumable even though nothing is written. Each call queues one request
         * and launches one drain; a later drain that finds the queue already emptied returns at
         * once.
         */
        fun saveMetadata(document: Document?, makeDirty: Boolean = false, makeResumable: Boolean = true) {
            if (document == null)
                return

            // If the caller explicitly requests a dirty operation and the document is currently
            // not marked dirty, mark the document dirty
            if (makeDirty && !document.isDirty) {
                document.makeDirty(true)
            }

            // Make the current document resumable
            if (makeResumable && !document.isResumable) {
                document.makeResumable()
            }

            // Metadata is not saved for connected workflows.
            if (document.isConnectedWorkflow) {
                ScanLog.d(LOG_TAG, "saveDocumentMetadata is not allowed for connected workflow")
                return
            }

            // Add the metadata request to a queue to be processed asynchronously.
            // Queued requests for the same metadata file are written only once.
            requests.trySend(document.getDocumentMetadata())
            // The queued object is the document's own DocumentMetadata, not a snapshot, and
            // saveDocumentMetadata is called on it only when the drain runs.
            GlobalScope.launch(metadataDispatcher) {
                processingChannel()
            }
        }

        /**
         * Write to the file in the background thread
         */
        suspend fun writeStringBuilderToFile(outputFile: File?, sb: StringBuilder?) {
            // Perform the actual file writes on the dispatcher's thread.
            withContext(metadataDispatcher) {
                // A null file or builder skips the write. FileOutputStream replaces the file's
                // contents, and use closes the stream even when the write throws. Errors are
                // logged and swallowed, so callers never see a failed write.
                if (outputFile != null && sb != null) {
                    try {
                        FileOutputStream(outputFile).use { fileOutputStream ->
                            fileOutputStream.write(sb.toString().toByteArray(Charsets.UTF_8))
                        }
                    } catch (e: Exception) {
                        ScanLog.e(LOG_TAG, Log.getStackTraceString(e))
                    }
                }
            }
        }

        /**
         * Takes every request currently queued, then keeps only the first request for each
         * metadata file, because HashSet.add returns false for a file already seen. A queue of f1,
         * f2, f1 writes f1 once and f2 once, and a null file also counts as one key.
         */
        suspend fun processingChannel() {
            if (requests.isEmpty) return
            val queueList = mutableListOf<DocumentMetadata>()
            do {
                val data = requests.tryReceive().getOrNull()
                data?.let {
                    queueList.add(it)
                }
            } while (!requests.isEmpty)
            val seenFiles = HashSet<File?>()
            queueList.filter { seenFiles.add(it.currentSessionMetadataFile)}.forEach {
                val outputFile: File? = it.currentSessionMetadataFile
                val sb = it.saveDocumentMetadata()
                writeStringBuilderToFile(outputFile, sb)
            }
        }
    }

    /**
     * Snapshot built by saveDocumentInfo at save time from the current title, creation date and
     * page count.
     */
    data class SavedDocumentInfo(val title: String?, val creationDate: Long, val numPages: Int, val ocrPerformed: OCRStatus):Serializable
    data class SaveTiming(val docClissification: Long, val imagePreparation: Long, val ocr: Long, val pdfWriting: Long, val originalImageSave: Long, val total: Long):Serializable
    /**
     * Per-category page counts filled by saveDocumentPageType, with each page placed in exactly
     * one count.
     */
    data class SavedDocumentPageType(val documentTypeCount: Int, val idCardTypeCount: Int, val whiteboardTypeCount: Int, val bookModeTypeCount: Int, val businessCardTypeCount: Int, val formCount: Int, val othersCount: Int):Serializable

    enum class OCRStatus {
        NONE,
        ERROR_GROUP_DISABLED,
        ERROR_UNSUPPORTED_LANGUAGE,
        ERROR_BUSINESS_CARD_DETECTED,
        ERROR_TOO_MANY_PAGES,
        ERROR_PAGE_ERROR,
        ERROR_DOCUMENT_TIMEOUT,
        ERROR_SCAN2PDF_LIBRARY_ERROR,
        SUCCESS
    }

    /**
     * UUID.fromString throws IllegalArgumentException for a malformed string, before the document
     * is registered.
     */
    constructor(uuidString: String, scanConfiguration: ScanConfiguration) : this(UUID.fromString(uuidString), scanConfiguration)

    /**
     * The list order is the page order; pagesToIndex mirrors it and is kept in sync by addPage,
     * removePage and rebuildPageIndex.
     */
    val pages = ArrayList<Page>()
    private val pagesToIndex = HashMap<Page, Int /* Page Index */>()
    var documentId: UUID? = documentId
        private set
    val numPages: Int
        get() = pages.size

    val lastPage: Page?
        get() = if (pages.size > 0) pages[pages.size - 1] else null

    val firstPage: Page?
        get() = if (pages.size > 0) pages[0] else null

    /**
     * For an empty document, or a last page without images, the -1 from lastIndex is raised to 0,
     * giving (0, 0).
     */
    fun lastPosition(): DocumentPosition = DocumentPosition(
            pages.lastIndex.coerceAtLeast(0),
            (pages.lastOrNull()?.images?.lastIndex ?: 0).coerceAtLeast(0))

    var creationDate = NO_CREATION_DATE
    var title: String? = null
        private set
    var isResumable = false
        private set
    var isDirty = false // marks if the current document is dirty (has unsaved changes)
        private set

    var addUsed = false
    var rotateUsed = false
    var cropUsed = false
    var resizeUsed = false
    var reorderUsed = false
    var eraserUsed = false
    var markupUsed = false
    var savedDocumentInfo: SavedDocumentInfo? = null
    var saveTiming: SaveTiming? = null
    var savedDocumentPageType: SavedDocumentPageType? = null
    /**
     * A counter rather than a flag, so nested lock() calls need the same number of unlock() calls.
     */
    private var lockedCount = 0
    var renameIsLastAction = false
    var isRenamedByUser: Boolean = false
        private set
    var filterUsed: Boolean = false
    var shapesUsed: Boolean = false

    // Metadata.
    private val documentMetadata: DocumentMetadata

    /**
     * This block must stay below the declarations of pages, pagesToIndex and lockedCount, because
     * Kotlin runs initializers in order and addPage uses them. Registration comes first, so the
     * document can be found by id while its pages are built. isResumable starts true only when a
     * metadata file was named but does not exist yet. documentMetadata must exist before loading
     * because its reader supplies the page JSON.
     */
    init {
        sDocumentMap[documentId] = this
        isResumable = currentSessionMetadataFile != null && !currentSessionMetadataFile.exists()
        isRenamedByUser = false
        documentMetadata = DocumentMetadata(currentSessionMetadataFile, this)
        // An exception from a page that cannot be rebuilt unregisters this document and
        // propagates out of the constructor.
        try {
            addPagesFromMetadata(documentMetadata.reader)
        } catch (e: Exception) {
            sDocumentMap.remove(documentId)
            throw e
        }

        // Make sure the document is marked as not dirty since a new creation is an
        // unmodified document.
        makeDirty(false)

        // Mark this as the last accessed document
        sLastAccessedDocumentId = documentId
    }

    /**
     * Does nothing without a document JSON object. Pages are appended in metadata order without
     * queuing a save. If scanConfiguration is null, no page is built but the callback still runs
     * for each entry. Any exception from building a page propagates to the caller.
     */
    fun addPagesFromMetadata(reader: DocumentMetadata.Reader) {
        if (reader.documentJSONObject == null) {
            return
        }
        val scanConfig = scanConfiguration
        for (pageJSON in reader.pageJSONObjects) {
            val page = if (scanConfig != null) { getPageFromMetadata(pageJSON, scanConfig)} else null
            page?.let {
                // Add page and don't set the dirty bit
                addPage(it,
                        fromCamera = false,
                        saveMetadata = false)
            }
            onPageAddedFromMetadata.invoke(this)
        }
    }

    /**
     * Entries with a non-empty images array create the page from the first image's file. When that
     * file is gone and the path type is CONTENT_URI, the content URI is tried, then the file name
     * parsed as a URI. Each image entry then becomes a PageImageData: entry 0 replaces the image
     * the Page constructor made, and the rest are appended. If no page can be created, an
     * IllegalArgumentException makes the constructor unregister the document.
     */
    private fun getPageFromMetadata(pageJSONObject: JSONObject, scanConfiguration: ScanConfiguration):Page{
        val imagesJSONArray = pageJSONObject.optJSONArray(DocumentMetadata.IMAGES)
        val page = if (imagesJSONArray == null || imagesJSONArray.length() == 0) { // older versions
            getPageFromMetadataPreV3(pageJSONObject, scanConfiguration)
        } else {
            val pageType = Page.PageMetadataExtractor.getPageType(pageJSONObject)
            val scaledToMaxPageSize = Page.PageMetadataExtractor.getPageScale(pageJSONObject)
            val pageRotation = Page.PageMetadataExtractor.getRotation(pageJSONObject)
            val pageFilter = Page.PageMetadataExtractor.getFilter(pageJSONObject)
            val pageBrightness = Page.PageMetadataExtractor.getBrightness(pageJSONObject)
            val pageContrast = Page.PageMetadataExtractor.getContrast(pageJSONObject)
            val firstImageWasLandscape = Page.PageMetadataExtractor.getFirstImageWasLandscape(pageJSONObject)
            val numImages = imagesJSONArray?.length() ?: 0
            val pageMarkupFilename = Page.PageMetadataExtractor.getMarkupFilename(pageJSONObject)
            val markupSessionPath  = Page.PageMetadataExtractor.getActiveMarkupFilename(pageJSONObject)
            val pageObject = if (numImages > 0) {
                val firstPageObject = imagesJSONArray.getJSONObject(0)
                val imagePathType = Page.PageMetadataExtractor.getOriginalImageFilePathType(firstPageObject)
                val imageFileName = Page.PageMetadataExtractor.getOriginalImageFilePath(firstPageObject)
                val imageRotation = Page.PageMetadataExtractor.getRotation(firstPageObject)
                val contentUri = Page.PageMetadataExtractor.getOriginalImageUri(firstPageObject)
                if(!imageFileName.isNullOrEmpty()) {
                    val imageFile = File(imageFileName)
                    when {
                        imageFile.exists() -> {
                            Page(imageFile, imageRotation, false, Page.PageMetadataExtractor.getCaptureMode(pageJSONObject), this)
                        }
                        imagePathType == Page.OriginalImageFilePathType.CONTENT_URI -> {
                            var pageObj: Page? = null
                            if (!contentUri.isNullOrEmpty()) {
                                pageObj = Page.createFromUri(Uri.parse(contentUri),
                                        scanConfiguration.imageSizeInPixels,
                                        scanConfiguration.shouldApplyAllPageSize,
                                        0,
                                        0,
                                        initialDocument = this)
                            }

                            if(pageObj == null) {
                                Page.createFromUri(Uri.parse(imageFileName),
                                        scanConfiguration.imageSizeInPixels,
                                        scanConfiguration.shouldApplyAllPageSize,
                                        0,
                                        0,
                                        initialDocument = this)
                            }else {
                                pageObj
                            }
                        }
                        else -> null
                    }?.apply { rotation = pageRotation }
                } else { null }

            } else null
            if (pageObject != null) {
                for (imageIndex in 0 until numImages) {
                    val imageJSON = imagesJSONArray!!.getJSONObject(imageIndex)

                    //create PageImageData
                    val imageData = getImageFromMetadata(pageObject,imageJSON,
                            scanConfiguration,
                            pageObject.identifier,
                            pageObject.shouldDoPostCaptureDetection,
                            pageObject.captureMode,
                            pageFilter,
                            pageBrightness,
                            pageContrast)

                    //Page is already created, so assign or replace a PageImageData instance in Page->pageImages
                    if (imageIndex == 0) {
                        // this is a bit wasteful, replacing a perfectly good PageImageData here
                        pageObject.replaceImage(0, imageData)
                    } else {
                        pageObject.addImage(imageData)
                    }

                }

            }
            else{
                throw IllegalArgumentException("couldn't create page from metadata")
            }
            pageObject.commitPageSizeAndScale(pageType,scaledToMaxPageSize)

            // page filter
            pageObject.filter = pageFilter
            pageObject.brightness = pageBrightness
            pageObject.contrast = pageContrast
            pageObject.firstImageWasLandscape = firstImageWasLandscape
            pageObject.shouldFindFirstPageOrientation = false
            pageObject.markupSessionPath = markupSessionPath
            pageObject.updateMarkupDataFromMetadata(pageMarkupFilename)
            pageObject
        }
        // Applied on both metadata layouts, after the page has been fully built.
        page.previouslyClassifiedAsForm = Page.PageMetadataExtractor.previouslyClassifiedAsForm(pageJSONObject)

        return page
    }
    /**
     * Handles the layout with one image per page. The image path, rotation, crop, filter,
     * brightness, contrast and eraser data all sit on the page JSON and are applied to images[0].
     * The same fallback runs from the file to the content URI to the file name parsed as a URI,
     * and failure throws IllegalArgumentException.
     */
    private fun getPageFromMetadataPreV3(pageJSONObject: JSONObject, scanConfiguration: ScanConfiguration):Page{
        val imagePathType = Page.PageMetadataExtractor.getOriginalImageFilePathType(pageJSONObject)
        val imageFileName = Page.PageMetadataExtractor.getOriginalImageFilePath(pageJSONObject)
        val contentUri = Page.PageMetadataExtractor.getOriginalImageUri(pageJSONObject)
        val eraserFilename  = Page.PageMetadataExtractor.getEraserFilename(pageJSONObject)
        val eraserSessionPath  = Page.PageMetadataExtractor.getActiveEraserFilename(pageJSONObject)
        val pageRotation = Page.PageMetadataExtractor.getRotation(pageJSONObject)
        val pageType = Page.PageMetadataExtractor.getPageType(pageJSONObject)
        val scaledToMaxPageSize = Page.PageMetadataExtractor.getPageScale(pageJSONObject)

        val pageObject = run {
            val pageObj = if (!imageFileName.isNullOrEmpty()) {
                val imageFile = File(imageFileName)
                when {
                    imageFile.exists() -> {
                        //currently, there is only one rotation in the page. That goes to the first pagerImage
                        Page(imageFile, pageRotation, false, initialDocument = this)
                    }
                    imagePathType == Page.OriginalImageFilePathType.CONTENT_URI -> {
                        var pageObj: Page? = null
                        if (!contentUri.isNullOrEmpty()) {
                            pageObj = Page.createFromUri(Uri.parse(contentUri),
                                    scanConfiguration.imageSizeInPixels,
                                    scanConfiguration.shouldApplyAllPageSize,
                                    0,
                                    0,
                                    initialDocument = this)
                        }
                        (pageObj
                                ?:Page.createFromUri(Uri.parse(imageFileName),
                                scanConfiguration.imageSizeInPixels,
                                scanConfiguration.shouldApplyAllPageSize,
                                0,
                                0,
                                initialDocument = this)).also { pageCreatedFromUri:Page? ->
                            // Preserve Rotation in PageImageData from metdata.
                            (pageCreatedFromUri?.images?.get(0))?.setRotation(pageRotation)
                        }
                    }
                    else -> null
                }
            } else null
            if (pageObj != null) {
                pageObj
            }else{
                throw IllegalArgumentException("couldn't create page from metadata")
            }
        }

        pageObject.commitPageSizeAndScale(pageType,scaledToMaxPageSize)


        val crop = Page.PageMetadataExtractor.getCrop(pageJSONObject)
        val filter = Page.PageMetadataExtractor.getFilter(pageJSONObject)
        val brightness = Page.PageMetadataExtractor.getBrightness(pageJSONObject)
        val contrast = Page.PageMetadataExtractor.getContrast(pageJSONObject)

        pageObject.images[0].setInitialCropAndFilter(crop, filter)
        pageObject.images[0].setBrightnessAndContrast(brightness,contrast)
        pageObject.captureMode = Page.PageMetadataExtractor.getCaptureMode(pageJSONObject)
        pageObject.firstImageWasLandscape = Page.PageMetadataExtractor.getFirstImageWasLandscape(pageJSONObject)
        pageObject.shouldFindFirstPageOrientation = false

        // Set the session paths and apply the eraser data.
        pageObject.images[0].setEraserSessionPath(eraserSessionPath)
        pageObject.images[0].updateEraserDataFromMetadata(eraserFilename)

        return pageObject
    }
    /**
     * Builds an image only from a file that still exists on disk. Unlike the page there is no URI
     * fallback, so a missing or empty path throws. The crop, eraser data and rotation come from
     * the image entry, while filter, brightness and contrast come from the page-level values
     * passed in.
     */
    private fun getImageFromMetadata(ownerPage: Page, imageJSONObject: JSONObject, scanConfiguration: ScanConfiguration, identifier: Int, shouldDoPostCaptureDetection: Boolean, captureMode: Page.CaptureMode?, pageFilter:Int, pageBrightness:Int,pageContrast:Int):PageImageData{
        val imageFileName = Page.PageMetadataExtractor.getOriginalImageFilePath(imageJSONObject)
        val eraserFilename = Page.PageMetadataExtractor.getEraserFilename(imageJSONObject)
        val eraserSessionPath = Page.PageMetadataExtractor.getActiveEraserFilename(imageJSONObject)
        val imageRotation = Page.PageMetadataExtractor.getRotation(imageJSONObject)
        val imageFile = if (imageFileName.isNullOrEmpty()) null else File(imageFileName)
        return if(imageFile != null && imageFile.exists()){

            PageImageData(imageFile,
                    ownerPage,
                    imageRotation,
                    null,
                    scanConfiguration,
                    shouldDoPostCaptureDetection,
                    captureMode)
        }else{
            null
        }?.also { imageObject ->
            val crop = Page.PageMetadataExtractor.getCrop(imageJSONObject)
            imageObject.setInitialCropAndFilter(crop, pageFilter)

            // Set the session paths and apply the eraser data.
            imageObject.setEraserSessionPath(eraserSessionPath)
            imageObject.updateEraserDataFromMetadata(eraserFilename)

            imageObject.setBrightnessAndContrast(pageBrightness,pageContrast)

        } ?: throw IllegalArgumentException("couldn't create page from metadata")
    }

    /**
     * False when there is no scanConfiguration, because the type then defaults to NONE; only
     * CREATE_IMAGE and CREATE_PDF count.
     */
    val isConnectedWorkflow: Boolean
        get() {
            val connectedWorkflowType = scanConfiguration?.connectedWorkflowType ?: ScanConfiguration.ConnectedWorkflowType.NONE
            return connectedWorkflowType == ScanConfiguration.ConnectedWorkflowType.CREATE_IMAGE ||
                    connectedWorkflowType == ScanConfiguration.ConnectedWorkflowType.CREATE_PDF
        }

    /**
     * The metadata title is set even when the title is unchanged, but the flags and the save
     * happen only on a change. Once any call passes true, isRenamedByUser stays true and every
     * later title change sets renameIsLastAction. In the saveMetadata call, isRenamedByUser is the
     * parameter shadowing the property, so only a user rename makes the document dirty.
     */
    fun setTitle(newTitle: String, isRenamedByUser: Boolean) {
        documentMetadata.setTitle(newTitle)
        if (title != newTitle) {
            title = newTitle
            // remember whether the document was ever renamed by the user
            this.isRenamedByUser = this.isRenamedByUser || isRenamedByUser
            // mark rename as the last action
            if (this.isRenamedByUser) renameIsLastAction = true
            saveMetadata(this, makeDirty = isRenamedByUser, makeResumable = false)
        }
    }

    /**
     * Returns -1 when the page is not in this document.
     */
    fun getPageNum(page: Page) = pagesToIndex[page] ?: -1
    /**
     * Scans linearly by identifier and returns -1 when no page matches.
     */
    fun getPageNumForId(id: Int): Int {
        val pageIndex = pages.indexOfFirst { it.identifier == id }
        ScanLog.d("Document", "Page ID $id corresponds to Page Num $pageIndex")
        return pageIndex
    }

    /**
     * Returns null for an out-of-range index.
     */
    fun getPage(pageNum: Int) = pages.getOrNull(pageNum)

    /*
     *  @param fromCamera boolean value - if the page is from a camera
     *  @param saveMetadata whether to save the document metadata after adding the page
     *  @param index position to insert the page at; out-of-range values append the page
     */
    fun addPage(page: Page, fromCamera: Boolean, saveMetadata: Boolean, index: Int = Integer.MAX_VALUE): Boolean {
        // A locked document changes nothing and reports false.
        if (isLocked) {
            ScanLog.d(LOG_TAG, "tried to add page on locked document")
            return false
        }

        val size = pages.size
        // With 3 pages, index 1 inserts before the second page, while -1, 4 or the default
        // MAX_VALUE append at index 3.
        val insertIndex = if (index < 0 || index > size) size else index

        // Appending adds just one map entry, but an insert shifts every later page, so indices are
        // rebuilt from the insert point on.
        if (size == insertIndex) {
            pages.add(page)
            pagesToIndex[page] = insertIndex
        }else {
            pages.add(insertIndex, page)
            rebuildPageIndex(insertIndex)
        }

        page.ownerDocument = this

        if (saveMetadata) {
            // Adding a page this way marks the document dirty but does not make it resumable.
            Companion.saveMetadata(this, makeDirty = true, makeResumable = false)
        }
        return true
    }

    // Mixed when the document has both imported and captured pages
    fun getCaptureType(): CaptureType {
        // An empty document has neither kind of page and reports Captured.
        val isImported = pages.any { it.isImageImported }
        val isCaptured = pages.any { !it.isImageImported }
        return when {
            isImported && isCaptured -> CaptureType.Mixed
            isImported -> CaptureType.Imported
            else -> CaptureType.Captured
        }
    }

    /*
     *  PRIVATE FUNCTIONS
     */
    private fun rebuildPageIndex(startingAt: Int) {
        // Rewrites the map entries from startingAt to the end; entries before that point are still
        // correct after an insert or removal there.
        for (pageNum in startingAt until pages.size)
            pagesToIndex[pages[pageNum]] = pageNum
    }

    // A locked document rejects adding and removing pages
    private val isLocked: Boolean
        get() = lockedCount > 0

    fun lock() {
        lockedCount++
    }
    fun unlock() {
        // The document stays locked while the count is above zero; unlocking below zero only logs.
        lockedCount--
        if (lockedCount < 0) {
            ScanLog.d(LOG_TAG, "lock count underflow")
        }
    }

    /**
     * Clears the dirty flag and records the save results, storing a null OCR status as NONE. The
     * info snapshot reads the title and page count at this moment.
     */
    fun markAsSaved(ocrPerformed: OCRStatus?, timing: SaveTiming?) {
        makeDirty(false)
        saveDocumentInfo(ocrPerformed?:OCRStatus.NONE)
        saveTiming = timing
        saveDocumentPageType()
    }

    fun saveDocumentInfo(ocrPerformed: OCRStatus){
        savedDocumentInfo = SavedDocumentInfo(title, creationDate, numPages, ocrPerformed)
    }
    /**
     * Each page counts once, in the first matching branch. Business card mode or classification
     * wins over whiteboard, and a form classification beats DOCUMENT mode, so a DOCUMENT page
     * classified as a form counts as a form.
     */
    private fun saveDocumentPageType() {
        var idCardTypeCount = 0
        var documentTypeCount = 0
        var whiteboardTypeCount = 0
        var bookModeTypeCount = 0
        var businessCardTypeCount = 0
        var formTypeCount = 0
        var othersCount = 0
        pages.forEach {
            when {
                it.captureMode == Page.CaptureMode.BUSINESS_CARD || it.isClassifiedAsBusinessCard -> businessCardTypeCount++
                it.captureMode == Page.CaptureMode.WHITEBOARD || it.isClassifiedAsWhiteboard -> whiteboardTypeCount++
                it.captureMode == Page.CaptureMode.ID_CARD -> idCardTypeCount++
                it.captureMode == Page.CaptureMode.BOOK -> bookModeTypeCount++
                it.isClassifiedAsForm -> formTypeCount++
                it.captureMode == Page.CaptureMode.DOCUMENT -> documentTypeCount++
                else ->{
                    othersCount++
                }
            }
        }
        savedDocumentPageType = SavedDocumentPageType(documentTypeCount, idCardTypeCount, whiteboardTypeCount, bookModeTypeCount, businessCardTypeCount, formTypeCount, othersCount)
    }

    /**
     * A second call finds documentId null and does nothing, and a locked document is left
     * registered and untouched. Otherwise the document leaves the registry before reset() clears
     * its pages.
     */
    fun remove(trimOriginalImageFiles: Boolean) {
        // documentId is null once the document has been removed
        val docId = documentId
        if (docId != null) {

            if (isLocked) {
                ScanLog.d(LOG_TAG, "tried to remove locked document")
                return
            }

            sDocumentMap.remove(docId)

            reset()
            if (trimOriginalImageFiles) {
                OriginalImageFileManager.trimOriginalImageFiles()
            }
        }
    }

    // Reset the document
    private fun reset() {
        // Renditions are deleted while the pages are still in the list, before it is cleared.
        pages.forEach{page ->
            page.images.forEach {
                // delete the renditions of the image
                it.deleteRenditions()
            }
        }
        documentId = null
        pages.clear()
        pagesToIndex.clear()
    }

    /**
     * When locked, nothing changes and false is returned. Otherwise each image's rendering tasks
     * are cancelled and its renditions deleted before the page is detached and removed.
     */
    fun removePage(page: Page): Boolean {

        val removed = if (isLocked) {
            ScanLog.d(LOG_TAG, "tried to remove page on locked document")
            false
        } else {
            page.images.forEach {
                it.cancelRenderingTasks()
                it.deleteRenditions()
            }

            page.ownerDocument = null
            pages.remove(page)
        }
        if (removed) {
            // Indices are rebuilt from the removed page's old position; a page missing from the
            // map rebuilds from 0, covering the whole list.
            val index = pagesToIndex.remove(page) ?: 0
            rebuildPageIndex(index)

            saveMetadata(this, makeDirty = true, makeResumable = false)
        }
        // An emptied document ends not dirty, overriding the dirty flag just set by the save
        // above.
        if(pages.size == 0){
            makeDirty(false)
        }

        return removed
    }

    /**
     * Returns false only when locked. When unlocked the pages are always cleared, and
     * discardImages also detaches them and deletes their renditions. The metadata file is deleted
     * only on request and outside connected workflows.
     */
    fun removeAllPages(discardImages: Boolean, discardDocumentMetadata: Boolean): Boolean {
        val removed = if (isLocked) {
            ScanLog.d(LOG_TAG, "tried to remove all pages on locked document")
            false
        } else {
            if (pages.size > 0) {
                pages.forEach { page ->
                    if (discardImages) {
                        page.ownerDocument = null
                        page.images.forEach {
                            // delete the renditions of the image
                            it.deleteRenditions()
                        }
                    }
                }
                pages.clear()
            }

            pagesToIndex.clear()

            if (discardDocumentMetadata && !isConnectedWorkflow) {
                val metadataFile = documentMetadata.currentSessionMetadataFile
                if (metadataFile != null && metadataFile.exists()) {
                    try {
                        metadataFile.delete()
                    } catch (ex:Exception) {
                        ex.printStackTrace()
                    }
                }
            }
            true
        }

        // Always mark the document as not dirty.
        makeDirty(false)
        return removed
    }

    /**
     * Returns the single DocumentMetadata instance this document owns, the same object on every
     * call.
     */
    fun getDocumentMetadata() : DocumentMetadata {
        return documentMetadata
    }

    fun makeDirty(dirty: Boolean) {
        isDirty = dirty
    }

    /**
     * One-way: nothing in this class clears isResumable after this call.
     */
    fun makeResumable() {
        isResumable = true
    }
}
