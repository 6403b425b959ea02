/*
 * Connects a host activity to the separate scan app over explicit intents.
 * continueSessionInScanApp turns a session's original image files into URIs through the caller's
 * prepareImage callback and writes those URIs into the document metadata JSON. It then launches
 * the scan app through a launcher registered at construction, and every outcome, including failure
 * to launch, reaches the caller as a Result through onResult. The companion's Intent extensions
 * read the same extra keys. They recover the image-return request, resolve shared image URIs to
 * local file paths and rewrite the metadata to point at those paths.
 */
package com.adobe.scan

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.adobe.dcmscan.document.DocumentMetadata
import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.util.ImageFileHelper
import com.adobe.dcmscan.util.ScanLog
import com.adobe.scan.sdk.ScanAppConnection
import com.adobe.scan.sdk.ScanAppConnection.ImageReturnOptions
import com.adobe.scan.sdk.ScanAppConnection.Operation
import com.adobe.scan.sdk.ScanAppConnection.Result
import com.adobe.scan.sdk.ScanSession
import java.io.File
import org.json.JSONException

internal class ScanAppConnectionImpl(val activity: ComponentActivity, val onResult: (Result) -> Unit) :
    ScanAppConnection {
    override val adobeScanPackageName = "com.adobe.scan.android"
    /**
     * AndroidX requires registerForActivityResult to run before the activity is started, so this
     * object must be built during activity creation. Every returned result, whatever its code, is
     * converted and passed to onResult.
     */
    private val scanLauncher = activity.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        onResult(activityResult.toScanAppConnectionResult())
    }

    /**
     * Only RESULT_OK with a readable PDF URI gives PDFCreated. Any other result code, or OK
     * without that URI, gives Canceled. The file name and unique id may be null, and a missing or
     * wrongly typed image array becomes an empty list instead of failing.
     */
    private fun ActivityResult.toScanAppConnectionResult(): Result =
        if (resultCode == Activity.RESULT_OK) {
            // runCatching turns any failure while reading the extra into null, which sends the
            // result to the Canceled branch.
            val pdfUri = runCatching { data?.getParcelableExtra<Uri>(PDF_URI_KEY) }.getOrNull()
            if (pdfUri != null) {
                val fileName = data?.getStringExtra(FILENAME_KEY)
                val persistentUniqueId = data?.getStringExtra(PERSISTENT_UNIQUE_ID_KEY)
                val processedImageUris = runCatching {
                    // API 33 adds the typed overload. Older releases use the untyped call, where
                    // a type mismatch throws and is caught by runCatching.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        data?.getParcelableArrayExtra(
                            PROCESSED_IMAGE_URIS_KEY,
                            Uri::class.java
                        )
                    } else {
                        @Suppress("DEPRECATION")
                        data?.getParcelableArrayExtra(PROCESSED_IMAGE_URIS_KEY)
                            ?.map { it as Uri }?.toTypedArray()
                    }?.toList()
                }.getOrNull() ?: emptyList()
                Result.PDFCreated(
                    pdfUri,
                    fileName,
                    persistentUniqueId,
                    processedImageUris
                )
            } else {
                // missing uri
                Result.Canceled()
            }
        } else {
            // canceled
            Result.Canceled()
        }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, and that is reported
     * as false. The flags value 0 asks for no optional package details.
     */
    override val isAdobeScanInstalled
        get() = try {
            activity.packageManager.getPackageInfo(adobeScanPackageName, 0) != null
        } catch (_: PackageManager.NameNotFoundException) {
            false
        }

    override fun continueSessionInScanApp(
        scanSession: ScanSession,
        page: ScanSession.Page?,
        operation: Operation,
        imageReturnOptions: ImageReturnOptions,
        prepareImage: (File) -> Uri?,
    ) {
        // Only a ScanSessionImpl carries a document. Any other ScanSession implementation ends the
        // call at once with Canceled(false), and nothing is launched.
        val doc = (scanSession as? ScanSessionImpl)
            ?: return onResult(Result.Canceled(false))

        // Convert images to uris.
        val fileURIMap = buildMap {
            // The map is keyed by original file. An image with no original file, or one for which
            // prepareImage returns null, is left out, so it gets no URI in the metadata and none
            // in the sent list.
            doc.document.pages.forEach { page ->
                page.images.forEach { image ->
                    image.originalImageFile?.let { file ->
                        prepareImage(file)
                            ?.let { put(file, it) }
                    }
                }
            }
        }

        // Build metadata JSON.
        val metadataString = doc.document.getDocumentMetadata()
            .saveDocumentMetadata(
                false,
                { fileURIMap[it]?.toString() }
            )
            ?.toString()
            ?: return onResult(Result.Canceled(false))

        // Execution reaches this line only if saveDocumentMetadata returned non-null; a null
        // result has already ended the call with Canceled(false).
        ScanLog.d(TAG, metadataString)
        // buildMap keeps insertion order, so the URIs follow page order and then image order. They
        // are copied into an ArrayList because putParcelableArrayListExtra requires one.
        val imageUris = ArrayList(fileURIMap.values)
        ScanLog.d(TAG, "image uris ${imageUris}")

        // Build intent
        val launchAction = LaunchAction(page?.pageIndex ?: -1, operation = operation)
        val intent = Intent().apply {
            // An explicit component targets one activity of the scan app directly. If that
            // activity is missing, launch fails instead of showing a chooser.
            component = ComponentName(
                adobeScanPackageName,
                "com.adobe.scan.android.ScanAppConnectionActivity"
            )
            // For ACTION_SEND_MULTIPLE, Android moves the EXTRA_STREAM URIs into ClipData when the
            // activity starts. That move is what lets the read grant below cover every image URI.
            action = Intent.ACTION_SEND_MULTIPLE
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            putParcelableArrayListExtra(IMAGE_URIS_KEY, imageUris)
            putExtra(METADATA_KEY, metadataString)
            addImageReturnOptions(imageReturnOptions)
            // The page index is -1 when no page was passed.
            launchAction.addToIntent(this)
        }

        // verify intent can be resolved
        runCatching {
            // Launching an unresolvable component throws ActivityNotFoundException, which is
            // caught here instead of crashing.
            scanLauncher.launch(intent)
        }.onFailure {
            val installed = isAdobeScanInstalled
            // Installed but with the target activity missing gives needsToUpdate = true. Not
            // installed gives false for both values. Any other exception while installed gives
            // installed = true and needsToUpdate = false.
            val needsToUpdate = installed && (it is ActivityNotFoundException)
            onResult(Result.AppUnavailable(installed, needsToUpdate))
        }
    }

    /**
     * Returns null when the scan app is not installed, because getScanAppMainIntent returns null
     * in that case.
     */
    override fun getScanAppLaunchIntent(openToRecentFiles: Boolean): Intent? =
        getScanAppMainIntent()?.apply {
            if (openToRecentFiles) {
                putExtra("shortcut_extra", SHORTCUT_TO_RECENT)
            }
        }

    override fun getScanAppViewPDFIntent(uniqueID: String?): Intent? =
        getScanAppMainIntent()?.apply {
            // The preview shortcut is always added. The unique id is added only when non-null.
            putExtra("shortcut_extra", SHORTCUT_TO_PREVIEW)
            uniqueID?.let {
                putExtra(PERSISTENT_UNIQUE_ID_KEY, it)
            }
        }

    override fun getEditImagesInScanAppIntent(
        imageUris: ArrayList<Uri>,
        processImages: Boolean
    ): Intent? {
        // Builds the same share-style intent that continueSessionInScanApp sends, but to the main
        // entry activity. processImages is stored under PROCESS_IMAGES_ON_IMPORT, which
        // shouldProcessImagesOnImport reads back.
        return getScanAppMainIntent()?.apply {
            action = Intent.ACTION_SEND_MULTIPLE
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            putParcelableArrayListExtra(IMAGE_URIS_KEY, imageUris)
            type = "image/*"
            putExtra(PROCESS_IMAGES_ON_IMPORT, processImages)
        }
    }

    /**
     * Because of runCatching, any exception thrown during the install check also produces null.
     */
    private fun getScanAppMainIntent(): Intent? = runCatching {
        if (isAdobeScanInstalled) {
            Intent().apply {
                component = ComponentName(
                    adobeScanPackageName,
                    "com.adobe.scan.android.SplashActivity"
                )
            }
        } else {
            null
        }
    }.getOrNull()

    internal companion object {
        private val TAG = ScanAppConnectionImpl::class.java.name

        const val REQUEST_IMAGES_KEY = "requestProcessedImages"
        const val REQUESTED_IMAGE_TYPE_KEY = "requestedImageType"
        const val REQUESTED_IMAGE_TYPE_PAGES = "Pages"
        const val REQUESTED_IMAGE_TYPE_INDIVIDUAL_IMAGES = "IndividualImages"

        const val SHORTCUT_TO_PREVIEW = "extra_view_pdf_preview"
        const val SHORTCUT_TO_RECENT = "extra_view_recent"

        // This key has the same value as Intent.EXTRA_STREAM, so standard share handling sees the
        // image list.
        const val IMAGE_URIS_KEY = "android.intent.extra.STREAM"
        const val METADATA_KEY = "metadata"
        const val PDF_URI_KEY = "pdfContentUri"
        const val FILENAME_KEY = "filename"
        const val PROCESSED_IMAGE_URIS_KEY = "processedImageUris"
        const val PERSISTENT_UNIQUE_ID_KEY = "persistentUniqueId"

        const val PROCESS_IMAGES_ON_IMPORT = "processImagesOnImport"

        // None writes only the false flag and no type, and imageReturnOption reads that back as
        // None.
        fun Intent.addImageReturnOptions(imageReturnOptions: ImageReturnOptions) {
            when (imageReturnOptions) {
                ImageReturnOptions.IndividualImages -> {
                    putExtra(REQUEST_IMAGES_KEY, true)
                    putExtra(
                        REQUESTED_IMAGE_TYPE_KEY,
                        REQUESTED_IMAGE_TYPE_INDIVIDUAL_IMAGES
                    )
                }

                ImageReturnOptions.Pages -> {
                    putExtra(REQUEST_IMAGES_KEY, true)
                    putExtra(REQUESTED_IMAGE_TYPE_KEY, REQUESTED_IMAGE_TYPE_PAGES)
                }

                ImageReturnOptions.None -> {
                    putExtra(REQUEST_IMAGES_KEY, false)
                }
            }
        }

        // This reverses addImageReturnOptions. With the flag true, a missing type or any
        // unrecognized type string gives Pages. For example, a flag of true with the type
        // "IndividualImages" gives IndividualImages, while a flag of true with no type gives
        // Pages.
        fun Intent?.imageReturnOption(): ImageReturnOptions =
            if (processedImagesRequested()) {
                when (this?.getStringExtra(REQUESTED_IMAGE_TYPE_KEY)
                    ?: REQUESTED_IMAGE_TYPE_PAGES) {
                    REQUESTED_IMAGE_TYPE_INDIVIDUAL_IMAGES -> {
                        ImageReturnOptions.IndividualImages
                    }
                    else -> {
                        ImageReturnOptions.Pages
                    }
                }
            } else {
                ImageReturnOptions.None
            }

        // A null intent or a missing extra gives false.
        fun Intent?.processedImagesRequested() =
            this?.getBooleanExtra(REQUEST_IMAGES_KEY, false)
                ?: false

        // defaultValue is used both when the intent is null and when the extra is absent.
        fun Intent?.shouldProcessImagesOnImport(defaultValue: Boolean = true): Boolean =
            this?.getBooleanExtra(
                PROCESS_IMAGES_ON_IMPORT,
                defaultValue
            ) ?: defaultValue

        fun Intent?.getPersistentUniqueId(): String? = this?.getStringExtra(PERSISTENT_UNIQUE_ID_KEY)

        // Maps each shared URI string to its local file path. URIs whose path comes back null or
        // empty are dropped, and a null intent or missing list gives an empty map. The keys are
        // URI strings, matching the strings that updateMetadataWithFiles looks up.
        fun Intent?.prepareImages(
            maxImageSize: Int = 24000000
        ): Map<String, String> = if (this != null) {
            buildMap {
                val uris = this@prepareImages.getParcelableArrayListExtra<Uri>(IMAGE_URIS_KEY)
                uris?.forEach { uri ->
                    ImageFileHelper.getFilePath(uri, maxImageSize)
                        .orEmpty()
                        .takeIf { it.isNotEmpty() }?.let {
                            put(uri.toString(), it)
                        }
                }
            }
        } else {
            emptyMap()
        }

        // Returns null when there is no metadata extra. Returns the unchanged string when no
        // document object can be read. Otherwise it returns docJson serialized after the image
        // edits. JSON errors propagate to the caller.
        @Throws(JSONException::class)
        fun Intent?.updateMetadataWithFiles(uriToFilePaths: Map<String, String>): String? {
            val metadata = this?.getStringExtra(METADATA_KEY) ?: return null
            val reader = DocumentMetadata.Reader(metadata)
            val docJson = reader.documentJSONObject
            if (docJson == null) {
                ScanLog.e(TAG, "docJson is null")
                return metadata
            }
            // Replace each image uri with the local file path it was copied to.
            for (imageJson in reader.imageJSONObjects) {
                val uri = imageJson.optString(Page.URI)
                if (uri.isNotEmpty()) {
                    val path = uriToFilePaths[uri]
                    if (!path.isNullOrEmpty()) {
                        // Each image that has a matching path swaps its uri entry for a file path
                        // marked with Page.FILE_DIR. Images without a matching path keep their uri
                        // and are logged.
                        imageJson.remove(Page.URI)
                        imageJson.put(Page.PATH, path)
                        imageJson.put(Page.PATH_TYPE, Page.FILE_DIR)
                    } else {
                        ScanLog.e(TAG, "Image metadata not updated: $imageJson")
                    }
                } else {
                    ScanLog.e(TAG, "Image uri not found: $imageJson")
                }
            }
            return docJson.toString()
        }
    }
}
