/*
 * Connects the device photo library to the scan document. It queries MediaStore for images of the
 * supported MIME types, newest first, and wraps each row in a parcelable descriptor keyed by the
 * hash of its content URI. Imported or captured images become Page objects that are inserted into
 * a Document. Clip-data imports first collect (page, failed filename) pairs, which
 * addPagesToDocument later splits into added pages and a list of failed names. ImagesQuery holds
 * its cursor until acquireCursor hands it over, after which the caller must close it, as
 * getContentUriFileDescriptors does. The remaining functions build picker and detection intents,
 * route the media permission through PermissionsHelper, open input streams and crop bitmaps.
 */
package com.adobe.dcmscan.util

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.activity.result.ActivityResultLauncher
import androidx.core.util.Pair
import com.adobe.dcmscan.BaseSingleDocumentActivity
import com.adobe.dcmscan.CaptureMetadata
import com.adobe.dcmscan.DocumentDetectionActivity
import com.adobe.dcmscan.R
import com.adobe.dcmscan.ScanConfiguration
import com.adobe.dcmscan.ScanContext
import com.adobe.dcmscan.document.Document
import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.document.PageImageData
import com.adobe.dcmscan.document.PageSize
import com.adobe.magic_clean.CameraCleanUtils
import java.io.File
import java.io.InputStream
import java.util.Locale

object PhotoLibraryHelper {

    private val LOG_TAG = PhotoLibraryHelper::class.java.name

    /**
     * Extra keys that dispatchDocDetectIntentInner puts on the intent that starts
     * DocumentDetectionActivity.
     */
    const val EXTRA_NUMBER_OF_PAGES = "NumberOfPages"
    const val EXTRA_IS_RETAKE = "IsRetake"
    val CONTENT_URI: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    const val FILE_URI_SCHEME = "file"

    /**
     * From API 33 (TIRAMISU) reading images needs the granular READ_MEDIA_IMAGES permission; older
     * releases use READ_EXTERNAL_STORAGE.
     */
    val documentPermission: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        Manifest.permission.READ_MEDIA_IMAGES
    } else {
        Manifest.permission.READ_EXTERNAL_STORAGE
    }

    /**
     * Builds one SQL equality term for the MediaStore selection, with the MIME type quoted as a
     * string literal.
     */
    private fun getMimeTypeSelector(mimetype: String): String {
        return MediaStore.Images.Media.MIME_TYPE + "=" + "'" + mimetype + "'"
    }

    /**
     * Joins one equality term per supported type with OR. For example, two types "a" and "b" give
     * "mime_type='a' OR mime_type='b'". The flag keeps a leading " OR " off the first term. With
     * no supported types the result is empty.
     */
    fun getImageTypeContentSelector(): String {
        var selector = ""
        var appended = false
        for (type in ImageFormatHelper.supportedTypes) {
            if (appended) {
                selector += " OR "
            }
            selector += getMimeTypeSelector(type)
            appended = true
        }
        return selector
    }

    /**
     * Holds an open MediaStore cursor together with the column indices of its three projected
     * columns, so rows can be read without looking up names again.
     */
    class ImagesQuery(
            private var mCursor: Cursor?,
            private val mIndexId: Int,
            private val mIndexModDate: Int,
            private val mIndexDisplayName: Int) {

        companion object {
            /**
             * Returns null when the resolver is null, when the provider returns no cursor, or when
             * the query throws; in that last case any cursor already opened is closed first. Rows
             * are sorted by modification date, newest first.
             */
            fun query(contentResolver: ContentResolver?): ImagesQuery? {
                if (contentResolver == null) {
                    return null
                }

                var query: Cursor? = null

                val projection = arrayOf(
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.ImageColumns.DATE_MODIFIED,
                        MediaStore.Images.ImageColumns.DISPLAY_NAME
                )

                try {
                    query = contentResolver.query(
                            CONTENT_URI,
                            projection,
                            getImageTypeContentSelector(),
                            null,
                            MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC"
                    )
                    if (query == null) {
                        ScanLog.d(LOG_TAG, "ImagesQuery failed to query")
                        return null
                    }

                    // Column indices are resolved once here and reused by getFromCursor for every
                    // row.
                    return ImagesQuery(
                            query,
                            query.getColumnIndex(MediaStore.Images.Media._ID),
                            query.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED),
                            query.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME)
                    )
                } catch (e: Exception) {
                    ScanLog.e(LOG_TAG, Log.getStackTraceString(e))
                    query?.close()
                }

                return null
            }
        }

        /**
         * Reads the row the cursor currently points at; the caller positions the cursor. The image
         * id is appended to CONTENT_URI to form its content URI, and the date is kept in seconds
         * as stored.
         */
        fun getFromCursor(cursor: Cursor?): PhotoLibraryFileDescriptor? {
            if (cursor == null) {
                return null
            }

            val id = cursor.getInt(mIndexId)
            val uri = ContentUris.withAppendedId(
                    CONTENT_URI,
                    id.toLong()
            )
            val modifiedDateSeconds = cursor.getLong(mIndexModDate)
            val displayName = cursor.getString(mIndexDisplayName)

            return PhotoLibraryFileDescriptor(uri, modifiedDateSeconds, displayName)
        }

        /**
         * Hands the cursor to the caller and clears the field, so only the first call returns it
         * and closing it becomes the caller's job.
         */
        fun acquireCursor(): Cursor? {
            val cursor = mCursor
            mCursor = null
            return cursor
        }
    }

    /**
     * Describes one library image by URI, modification date and display name. Its detection state
     * starts at UNKNOWN and is not written to the parcel, so a copy restored from a parcel starts
     * at UNKNOWN again.
     */
    class PhotoLibraryFileDescriptor : Comparable<PhotoLibraryFileDescriptor>, Parcelable {
        private var mDetectionStatus = Detection.UNKNOWN

        val uri: Uri
        val modifiedDate: Long
        val displayName: String?
        val uid: Int

        enum class Detection {
            UNKNOWN,
            NOT_DOCUMENT,
            DOCUMENT,
        }

        /**
         * When the display name is null or empty, the last path segment of the URI is used
         * instead. The uid is the URI's hash code and serves as the key in
         * getContentUriFileDescriptors.
         */
        constructor(uri: Uri, modifiedDate: Long, displayName: String?) {
            this.uri = uri
            this.modifiedDate = modifiedDate
            this.displayName = if (!TextUtils.isEmpty(displayName)) {
                displayName
            } else {
                getEndOfUri(uri)
            }
            this.uid = uri.hashCode()
        }

        /**
         * Reads fields in the same order writeToParcel writes them: URI string, date, name. The
         * uid is recomputed from the parsed URI rather than stored.
         */
        protected constructor(parcel: Parcel) {
            uri = Uri.parse(parcel.readString())
            modifiedDate = parcel.readLong()
            displayName = parcel.readString()
            uid = uri.hashCode()
        }

        fun isDetectionStatusKnown(): Boolean {
            return mDetectionStatus != Detection.UNKNOWN
        }

        fun isDocument(): Boolean {
            return mDetectionStatus == Detection.DOCUMENT
        }

        /**
         * Once set, the state is DOCUMENT or NOT_DOCUMENT and isDetectionStatusKnown returns true.
         */
        fun setIsDocument(isDocument: Boolean) {
            mDetectionStatus = if (isDocument) {
                Detection.DOCUMENT
            } else {
                Detection.NOT_DOCUMENT
            }
        }

        /**
         * True only when the other descriptor is non-null and has the same modification date and
         * URI; uid and display name are not compared.
         */
        fun equivalentTo(descriptor: FileDescriptor?): Boolean {
            return descriptor != null && modifiedDate == descriptor.modifiedDate && uri == descriptor.getUri()
        }

        override fun equals(other: Any?): Boolean {
            if (other !is PhotoLibraryFileDescriptor) {
                return false
            }

            // Display name and detection state are ignored, so two descriptors for the same URI
            // and date are equal whatever their names.
            return modifiedDate == other.modifiedDate && uid == other.uid && uri == other.uri
        }

        override fun compareTo(other: PhotoLibraryFileDescriptor): Int {
            // Put the newest file first in any sorted collection
            val diff = other.modifiedDate - modifiedDate
            // The subtraction is reversed (other minus this), so a newer file sorts before an
            // older one. For example, dates 200 and 100 give diff -100 and -1 for the newer file.
            // Equal dates fall back to URI order, so distinct URIs do not compare as equal.
            return if (diff == 0L) {
                uri.compareTo(other.uri)
            } else if (diff < 0) {
                -1
            } else {
                1
            }
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(uri.toString())
            dest.writeLong(modifiedDate)
            dest.writeString(displayName)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Combines the same uid and modifiedDate that equals compares, which keeps equal
         * descriptors hashing alike. The date's high 32 bits are XORed into its low bits before
         * the cast to Int.
         */
        override fun hashCode(): Int {
            var result = uid
            result = 37 * result + (modifiedDate xor (modifiedDate ushr 32)).toInt()
            return result
        }

        companion object CREATOR : Parcelable.Creator<PhotoLibraryFileDescriptor> {
            override fun createFromParcel(parcel: Parcel): PhotoLibraryFileDescriptor {
                return PhotoLibraryFileDescriptor(parcel)
            }

            override fun newArray(size: Int): Array<PhotoLibraryFileDescriptor?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Turns each clip item into a page and appends one pair per item, in clip order, to the
     * caller's list: (page, null) on success or (null, filename) on failure. An unknown filename
     * is replaced by a localized placeholder. It returns false if any item failed, but all items
     * are still attempted.
     */
    @JvmStatic
    suspend fun importFromClipData(
            pages: MutableList<Pair<Page?, String?>>,
            document: Document?,
            clipData: ClipData,
            scanConfiguration: ScanConfiguration,
            importJobId: Int
    ): Boolean {
        var success = true
        for (i in 0 until clipData.itemCount) {
            val uri = clipData.getItemAt(i).uri
            // The item position i is passed along with the job id.
            val page = Page.createFromUri(
                uri,
                scanConfiguration.imageSizeInPixels,
                scanConfiguration.shouldApplyAllPageSize,
                importJobId,
                i,
                Helper.getDocumentPageSize(scanConfiguration, document),
                document
            )
            if (page != null) {
                pages.add(Pair(page, null))
            } else {
                success = false
                val filename = Helper.getFileName(clipData.getItemAt(i).uri)
                pages.add(
                    Pair(
                        null, filename ?: ScanContext.get().getString(
                            R.string.photo_library_import_failed_unknown_filename)))
            }
        }
        return success
    }

    /**
     * Adds every imported page to the document and returns the names of entries that have no page.
     * A failure with a null name adds nothing. When the document is null, successful entries are
     * skipped silently because their name is null.
     */
    @JvmStatic
    fun addPagesToDocument(
        document: Document?,
        importedPages: List<Pair<Page?, String?>>?
    ): ArrayList<String> {
        val failedFileNames = ArrayList<String>()
        if (importedPages != null) {
            for (importedPage in importedPages) {
                if (importedPage.first != null && document != null) {
                    // The document is unlocked only for the duration of each single addPage call
                    // and relocked right after.
                    document.unlock()
                    document.addPage(importedPage.first!!, false, true)
                    document.lock()
                } else {
                    importedPage.second?.let {failedFileNames.add(it) }
                }
            }
        }
        return failedFileNames
    }

    /**
     * Wraps a captured image file in a new Page, fixes its page size at scale 1.0, and inserts it
     * at index (the end by default). The page is returned only if the document accepts it;
     * otherwise, or when the document is null, the result is null.
     */
    @Throws(Exception::class)
    fun addCapturedImageFileToDocument(
            document: Document?,
            imageFile: File,
            rotation: Int,
            captureMetadata: CaptureMetadata,
            fromCamera: Boolean,
            captureMode: Page.CaptureMode,
            isBulkScan: Boolean,
            pageSize: PageSize.Type?,
            index: Int = Integer.MAX_VALUE
    ): Page? {
        if (document == null) {
            return null
        }

        // Only whiteboard captures are marked non-scanable; every other doc type is scanable.
        val scanable = captureMetadata.docType != CameraCleanUtils.DocSelectorType.kDocSelectorTypeWhiteboard
        val page = Page(
            imageFile,
            rotation,
            scanable,
            captureMetadata,
            captureMode,
            isBulkScan,
            initialDocument = document
        )
        page.commitPageSizeAndScale(pageSize, 1.0f)

        // The third addPage argument is true only outside the connected workflow.
        return if (document.addPage(page, fromCamera, !document.isConnectedWorkflow, index)) page else null
    }

    /**
     * Adds the image as another image of the existing page at addToIndex instead of creating a
     * page. The result is null when the document is null or has no page at that index.
     */
    @Throws(Exception::class)
    fun addCapturedImageToPreviousPage(
            document: Document?,
            imageFile: File,
            rotation: Int,
            captureMetadata: CaptureMetadata,
            addToIndex: Int
    ): PageImageData? {
        var pageImageData: PageImageData? = null

        if (document != null) {
            val page = document.getPage(addToIndex)
            page?.let {
                pageImageData = page.addImage(imageFile, rotation, captureMetadata)
            }
        }

        return pageImageData
    }

    @Throws(Exception::class)
    fun addSplitCapturedImageToDocument(
            document: Document?,
            imageFile: File,
            rotation: Int,
            captureMetadata: CaptureMetadata,
            fromCamera: Boolean,
            captureMode: Page.CaptureMode,
            pageSize: PageSize.Type?,
            index: Int = Integer.MAX_VALUE
    ): List<Page> {
        if (document == null) {
            return emptyList()
        }

        val pages = mutableListOf<Page>()
        // One image becomes two book-mode halves, in reverse order when that preference is set.
        // Refused halves are skipped, so the list holds 0 to 2 pages. They go in one after another from index
        // (appended when index is out of range, as Document.addPage does).
        val indices = if (Helper.getReverseBookModePosition()) {
            intArrayOf(0, 1).reversedArray()
        } else {
            intArrayOf(0, 1)
        }
        for (i in indices) //TODO: Something smarter with 2
        {
            val page = Page(
                imageFile,
                rotation,
                true,
                captureMetadata,
                captureMode,
                false,
                PageImageData.BookModePosition.getByIndex(i),
                document
            )
            page.commitPageSizeAndScale(pageSize, 1.0f)
            // Each accepted half shifts the next target by one. With index 3, the halves go to 3
            // and 4. If the first half is refused, the second goes to 3. Negative and MAX_VALUE
            // indices are passed through unchanged.
            if (document.addPage(page, fromCamera, true, if (index < 0 || index == Integer.MAX_VALUE) index else index + pages.size)) {
                pages.add(page)
            }
        }
        return pages
    }

    /**
     * Returns the text after the last '/' in the URI path, or the whole path when it has no slash.
     * For example, path "/external/images/media/42" gives "42". The result is null when the URI or
     * its path is null.
     */
    private fun getEndOfUri(uri: Uri?): String? {
        var endOfUri: String? = null
        if (uri != null) {
            endOfUri = uri.path
            if (endOfUri != null) {
                val slash = endOfUri.lastIndexOf('/')
                if (slash != -1) {
                    endOfUri = endOfUri.substring(slash + 1)
                }
            }
        }
        return endOfUri
    }

    /**
     * Loads every supported image into a map keyed by uid, the hash of its URI. A later row whose
     * URI hashes the same replaces the earlier entry. If iteration throws, the rows read so far
     * are returned, and the cursor is closed in every case.
     */
    fun getContentUriFileDescriptors(context: Context): HashMap<Int, PhotoLibraryFileDescriptor> {
        val pairs: HashMap<Int, PhotoLibraryFileDescriptor> = HashMap()

        // A failed query yields an empty map rather than null.
        val imagesQuery = ImagesQuery.query(context.contentResolver) ?: return pairs

        var contentUris: Cursor? = imagesQuery.acquireCursor()

        try {
            var pfd: PhotoLibraryFileDescriptor?
            while (contentUris != null && contentUris.moveToNext()) {
                pfd = imagesQuery.getFromCursor(contentUris)
                if (pfd != null) {
                    pairs[pfd.uid] = pfd
                }
            }
        } catch (e: Exception) {
            ScanLog.e(LOG_TAG, Log.getStackTraceString(e))
        } finally {
            contentUris?.close()
        }

        return pairs
    }

    fun dispatchPhotoLibraryIntent(
        activity: Activity,
        allowMultiple: Boolean = true
    ) {
        val intent = Intent().apply {
            type = "*/*"
            putExtra(Intent.EXTRA_MIME_TYPES, ImageFormatHelper.supportedTypes.toTypedArray())
            action = Intent.ACTION_GET_CONTENT
            addCategory(Intent.CATEGORY_OPENABLE)

            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple)
        }

        // The intent is launched only from DocumentDetectionActivity; from any other activity the
        // call does nothing.
        if (activity is DocumentDetectionActivity) {
            activity.launchPhotoLibrary(intent)
        }
    }

    /**
     * Routes the media permission check through PermissionsHelper with the rationale and required
     * messages. The outcome is reported through permissionResultFunction.
     */
    fun dispatchDocDetectIntent(
        activity: Activity,
        permissionResult: ActivityResultLauncher<String>,
        sendToSettings: Boolean = false,
        permissionResultFunction: (Boolean) -> Unit
    ) {
        PermissionsHelper.ensurePermission(
            activity, documentPermission, R.string.photo_library_permission_rationale,
            R.string.photo_library_permission_required, permissionResult, sendToSettings,
            permissionResultFunction
        )
    }

    /**
     * Starts the detection screen for a result, passing the current page count and retake flag as
     * extras. If the activity is not a BaseSingleDocumentActivity, the safe cast yields null and
     * nothing is launched.
     */
    fun dispatchDocDetectIntentInner(
        activity: Activity,
        activityResultLauncher: ActivityResultLauncher<Intent>,
        numberOfScannedPages: Int,
        isRetake: Boolean = false
    ) {
        val intent = Intent(activity, DocumentDetectionActivity::class.java).apply {
            putExtra(EXTRA_NUMBER_OF_PAGES, numberOfScannedPages)
            putExtra(EXTRA_IS_RETAKE, isRetake)
        }
        (activity as? BaseSingleDocumentActivity)?.launchActivityForResult(
            activityResultLauncher,
            intent
        )
    }

    private fun determineDownsampleSizeByMaxEdge(
            width: Int,
            height: Int,
            maxEdgeDimension: Int
    ): Int {
        var downSampleSize = 0
        var maxDimension = maxOf(width, height)
        val maxDimensionWithPadding = 1.25f * maxEdgeDimension + downSampleSize
        downSampleSize = 1
        while (maxDimension > maxDimensionWithPadding) {
            maxDimension /= 2
            downSampleSize *= 2
        }
        return downSampleSize
    }

    /**
     * Shows the failed file name as the body of a dialog with a single OK button.
     */
    fun showPhotoLibraryImportErrorDialog(activity: Activity, fileName: String) {
        val okText = activity.getString(R.string.OK)
        Helper.showOkCustomDialog(
            activity,
            activity.getString(R.string.photo_library_import_failed_error_title),
            fileName,
            null,
            null,
            null,
            false,
            okText,
            null,
            true,
            false)
    }

    /**
     * Multi-select results arrive in clipData and take precedence over the single data URI. Clip
     * items without a URI are skipped. The result is null rather than an empty list when the
     * intent is null or holds no URIs.
     */
    fun getPhotoURIs(data: Intent?): ArrayList<Uri>? {
        data?.let {
            val mPhotoUrls = ArrayList<Uri>()
            val clipData = data.clipData
            val uri = data.data
            if (clipData != null) {
                for (i in 0 until clipData.itemCount) {
                    val item = clipData.getItemAt(i)
                    item.uri?.let { mPhotoUrls.add(item.uri) }
                }
            } else if (uri != null) {
                mPhotoUrls.add(uri)
            }
            return if (mPhotoUrls.isNotEmpty()) mPhotoUrls else null
        }
        return null
    }

    /**
     * Keeps only URIs whose scheme is exactly "file". It returns null when nothing matches or the
     * intent has no URIs.
     */
    fun filterFileSchemeURIs(data: Intent): ArrayList<Uri>? {
        val photoURIs = getPhotoURIs(data)
        photoURIs?.let {
            val fileSchemeURIs = ArrayList<Uri>()
            photoURIs.forEach { uri ->
                if (FILE_URI_SCHEME == uri.scheme) {
                    fileSchemeURIs.add(uri)
                }
            }
            return if (fileSchemeURIs.isNotEmpty()) fileSchemeURIs else null
        }
        return null
    }

    /**
     * Finds the MIME type from the resolver first. If that fails, it falls back to the extension
     * of the URI path, lowercased with Locale.US so the lookup does not depend on the device
     * locale. A stream is opened only for a supported type. Every failure is logged and ends in
     * null.
     */
    fun getInputStream(context: Context, imageUri: Uri): InputStream? {
        val path: String? = imageUri.path
        try {
            if (context.contentResolver != null) {
                var mime: String? = context.contentResolver.getType(imageUri)
                if (mime == null) {
                    if (path != null) {
                        Uri.fromFile(File(path))?.let { uri ->
                            MimeTypeMap.getFileExtensionFromUrl(uri.toString())?.let { extension ->
                                mime = MimeTypeMap.getSingleton()
                                    .getMimeTypeFromExtension(extension.lowercase(Locale.US))
                            }
                        }
                    }
                }
                if (mime != null && ImageFormatHelper.isTypeSupported(mime)) {
                    return try {
                        context.contentResolver.openInputStream(imageUri)
                    } catch (e: Exception) {
                        ScanLog.e(LOG_TAG, Log.getStackTraceString(e))
                        null
                    }
                }
            }
        } catch (e: Exception) {
            ScanLog.e(LOG_TAG, Log.getStackTraceString(e))
        }

        return null
    }

    /**
     * Crops a centered square whose side is the shorter edge; a square or null bitmap is returned
     * as passed in. For example, a 400x300 bitmap gives a side of 300, an x offset of (400-300)/2
     * = 50, and a y offset clamped from -50 to 0.
     */
    fun cropToSquare(bitmap: Bitmap?): Bitmap? {
        var result = bitmap
        bitmap?.let {
            val width = it.width
            val height = it.height
            if (width != height) {
                val newWidth = if (height > width) width else height
                // height - (height - width) reduces to width, so either branch gives the shorter
                // edge, matching newWidth.
                val cropWidth =
                    if (height > width) height - (height - width) else height
                var cropWidthAxis = (width - height) / 2
                if (cropWidthAxis < 0) {
                    cropWidthAxis = 0
                }
                var cropHeightAxis: Int = (height - width) / 2
                if (cropHeightAxis < 0) {
                    cropHeightAxis = 0
                }
                result = Bitmap.createBitmap(
                        it,
                        cropWidthAxis,
                        cropHeightAxis,
                        newWidth,
                        cropWidth
                )
            }
        }
        return result
    }

    /**
     * Callback for a single imported page once it is finished.
     */
    interface IImportingCompleted {
        fun onImportingCompleted(page: Page)
    }
}
