/*
 * Runs the save step of a scan: a progress layout is shown while a coroutine writes the current
 * document's pages into a PDF at the workflow's output Uri, may copy page images into output
 * folders, records analytics and then finishes the activity. onCreate checks that the workflow and
 * its output Uri exist, builds the Compose screen, and on a first creation copies the output
 * settings into fields before runCreatePDFTask launches localCreatePDF. localCreatePDF does the
 * file work on Dispatchers.IO, keeps a successful save on screen for a minimum time and deletes
 * the output on failure. It then switches to the main thread to show any error toast, set
 * RESULT_OK or RESULT_CANCELED and close. The cancel button and writeToPdf, the permission
 * callback, are the other ways into the same job.
 */
package com.adobe.dcmscan

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log

import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.ui.res.stringResource
import androidx.exifinterface.media.ExifInterface

import com.adobe.dcmscan.algorithms.OCREngine
import com.adobe.dcmscan.analytics.DCMScanAnalytics
import com.adobe.dcmscan.analytics.getFromScreenContextDataValue
import com.adobe.dcmscan.document.Document
import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.document.rethrowCancellation
import com.adobe.dcmscan.ui.CreatePdfLayout
import com.adobe.dcmscan.ui.ScanComponentTheme
import com.adobe.dcmscan.util.CoreHelper
import com.adobe.dcmscan.util.ExifUtils
import com.adobe.dcmscan.util.FileNameUtil
import com.adobe.dcmscan.util.Helper
import com.adobe.dcmscan.util.ScanCustomFeedbackItem
import com.adobe.dcmscan.util.ScanLog
import com.adobe.dcmscan.util.ScanUpsellInterface
import com.adobe.dcmscan.util.SimpleTimer
import com.adobe.scan.api.contract.ScanSdkFileManager
import com.adobe.scan.implementation.ktx.fileManager
import com.google.accompanist.systemuicontroller.rememberSystemUiController

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.apache.commons.io.FileUtils

/**
 * Activity that manages the creation of the PDF.
 */
class CreatePdfActivity: BaseSingleDocumentActivity() {

    companion object {
        private const val REQUEST_WRITE_PERMISSION = 1

        /**
         * Compared with the SimpleTimer reading in localCreatePDF: a save that took 1200 ms waits
         * another 1800 ms before the document is marked saved.
         */
        private const val MINIMUM_TIME_TO_SHOW_MS = 3000   // Make sure the save modal etc. shows for at least n ms.

        private const val LOG_TAG = "CreatePdfActivity"
    }

    /**
     * Set by runCreatePDFTask and cancelled only by the cancel button; cancellation is
     * cooperative, so the running save stops at its next suspension point.
     */
    var createPdfJob: Job? = null

    /**
     * These fields are filled from the scan configuration only on a first creation, and their
     * values at launch time are passed to localCreatePDF.
     */
    private var outputProcessedImages = false
    private var outputOriginalImages = false
    /**
     * Assigned in onCreate before any task is launched; runCreatePDFTask reads it, so the task
     * must not start before that assignment.
     */
    private lateinit var outputUri: Uri
    private var productName: String? = null
    private var productVersion: String? = null

    override fun getBaseViewModel(): FeedbackViewModel? = null

    // Back is ignored while the PDF is being created
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the activity is already finishing at this point, no UI or task is set up.
        if (isFinishing) {
            return
        }

        // Both the workflow and its output Uri are required; without either the activity finishes
        // without calling setResult, so the caller gets the default cancelled result.
        val scanWorkflow = scanWorkflow
        val outputUri = scanWorkflow?.getOutputUri()
        if (scanWorkflow == null || outputUri == null) {
            ScanLog.d(LOG_TAG, "CreatePdfActivity requires ScanWorkflow and output Uri")
            finish()
            return
        }
        this.outputUri = outputUri

        val launchingSaveConfirmationDialog =
            intent.getBooleanExtra("showingSaveConfirmationDialog", false)
        val sharePDF = intent.getBooleanExtra("sharePDF", false)
        // Dark theme is forced only when launched from the save confirmation dialog and light-mode
        // capture is not allowed; otherwise the system setting decides.
        val forceDark = launchingSaveConfirmationDialog && !scanConfiguration.allowLightModeCapture

        setContent {
            ScanComponentTheme(
                isSystemInDarkTheme() || forceDark
            ) {
                val systemUiController = rememberSystemUiController()
                if (launchingSaveConfirmationDialog) {
                    systemUiController.isStatusBarVisible = false
                }

                // The first matching branch wins: any connected workflow type other than NONE
                // shows the processing text even when sharePDF is set.
                val message = when {
                    scanConfiguration.connectedWorkflowType != ScanConfiguration.ConnectedWorkflowType.NONE -> {
                        stringResource(id = R.string.processing_pdf)
                    }
                    sharePDF -> {
                        stringResource(id = R.string.preparing_for_share)
                    }
                    else -> {
                        stringResource(id = R.string.saving_pdf)
                    }
                }

                // Cancelling sets RESULT_CANCELED and finishes at once without waiting for the
                // job, then plays a fade-out close transition.
                CreatePdfLayout(title = message, onCancelButtonSelected = {
                    createPdfJob?.cancel()
                    DCMScanAnalytics.getInstance().trackOperation_SaveConfirmationCancel(null)
                    setResult(RESULT_CANCELED)
                    finish()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        // API 34 and later use overrideActivityTransition; older versions fall
                        // back to overridePendingTransition with the same fade-out.
                        overrideActivityTransition(
                            OVERRIDE_TRANSITION_CLOSE, 0,
                            R.anim.quick_fade_out
                        )
                    } else {
                        @Suppress("DEPRECATION")
                        overridePendingTransition(0, R.anim.quick_fade_out)
                    }
                })
            }
        }

        // Only a first creation launches the task; a recreated activity does not start a second
        // save.
        if (savedInstanceState == null) {
            val config = scanWorkflow.scanConfiguration
            outputProcessedImages = config.outputProcessedImages
            outputOriginalImages = config.outputOriginalImages
            productName = config.productName
            productVersion = config.productVersion

            runCreatePDFTask()
        }
    }

    /**
     * Returns a status only for the three configuration states that rule OCR out before saving;
     * any other state gives null, which lets localCreatePDF go on to its page-based checks.
     */
    private fun toOCRStatus(ocrState: Int) =
        when (ocrState) {
            ScanConfiguration.OCR_STATE_DISABLED -> Document.OCRStatus.NONE
            ScanConfiguration.OCR_STATE_GROUP_DISABLED -> Document.OCRStatus.ERROR_GROUP_DISABLED
            ScanConfiguration.OCR_STATE_LANGUAGE_DISABLED ->
                Document.OCRStatus.ERROR_UNSUPPORTED_LANGUAGE
            else -> null
        }

    /**
     * Writes the document's pages to a PDF at [outputUri] and finishes the activity with the
     * result
     */
    private suspend fun localCreatePDF(
        outputUri: Uri,
        productName: String?,
        productVersion: String?,
        outputProcessedImages: Boolean,
        outputOriginalImages: Boolean
    ) {
        // Started before the IO work, so the elapsed time covers writing, image copying and
        // unlocking.
        val timer = SimpleTimer()
        val config = scanConfiguration
        // Set inside the IO block and read afterwards for analytics; it stays 0 when there is no
        // document.
        var numPagesAlreadyOCRed = 0

        val result = withContext(Dispatchers.IO) {
            // A null document returns straight out of the IO block, so the unlock, output delete
            // and error tracking below are skipped; the caller still shows the generic error
            // because ex is null.
            val doc = document ?: return@withContext CreatePDFJob.Result.Failed(null)
            val outputPages: ArrayList<Page> = doc.pages
            // Counts pages whose first image already has OCR output, so every page must hold at
            // least one image; 2 of 5 pages gives 2, later reported as 0.4.
            numPagesAlreadyOCRed = outputPages.filter { page ->
                page.images[0].ocrResults?.output != null
            }.size
            // A non-null status from the configuration wins; otherwise the checks run in order:
            // business card, page count over the limit, then converter support. With the limit
            // enabled at 10, an 11-page document without business cards gives
            // ERROR_TOO_MANY_PAGES.
            val preSavingError = toOCRStatus(config.ocrState) ?: run {
                val pageLimit = if (config.ocrPageLimitEnabled) {
                    // A missing upsell interface or limit gives 0, so any document with pages
                    // exceeds it.
                    ScanUpsellInterface.get()?.latestOcrPageLimit ?: 0
                } else {
                    Int.MAX_VALUE
                }
                when {
                    outputPages.any { it.isBusinessCard } -> Document.OCRStatus.ERROR_BUSINESS_CARD_DETECTED
                    outputPages.size > pageLimit -> Document.OCRStatus.ERROR_TOO_MANY_PAGES
                    // A null engine also fails this check, because null != true.
                    OCREngine.get()?.canConvertToContentStream() != true -> Document.OCRStatus.ERROR_SCAN2PDF_LIBRARY_ERROR
                    else -> null
                }
            }
            val result = try {
                val fileOutputStream = contentResolver.openOutputStream(outputUri)
                    ?: throw Exception("Can't open pdf output stream")
                // use closes the PDFCreation whether the block returns or throws.
                PDFCreation(fileOutputStream, productName, productVersion).use { pdfCreation ->
                    val pdfJob = CreatePDFJob(
                        doc, !config.shouldShowPageWarning(outputPages.size), preSavingError
                    )
                    val pdfResult = pdfJob.writePDF(pdfCreation)
                    if (pdfResult is CreatePDFJob.Result.Success) {
                        // Images are copied only after a successful write; an exception escaping
                        // here turns the whole save into a Failed result through the catch below.
                        manageImages(outputProcessedImages, outputOriginalImages, outputPages)
                        if (config.showDebugInfo) {
                            ScanLog.d(LOG_TAG, "Timing (localCreatePDF) - ${outputPages.size} page(s): ${pdfResult.saveTiming}")
                        }
                    }
                    pdfResult
                }
            } catch (e: Exception) {
                ScanLog.e(LOG_TAG, Log.getStackTraceString(e))
                // An exception becomes a Failed result, so the delete and error tracking below run
                // for it as well as for a Failed result that writePDF returned.
                CreatePDFJob.Result.Failed(e)
            } finally {
                // Unlocking runs whether writing succeeded or threw, and before the minimum-time
                // wait.
                doc.unlock()
            }
            result.apply {
                if (this is CreatePDFJob.Result.Success) {
                    val elapsed = timer.end()
                    // The wait is the remainder of the minimum, so a save that already took longer
                    // than 3000 ms is not delayed.
                    if (elapsed < MINIMUM_TIME_TO_SHOW_MS) {
                        try {
                            delay(MINIMUM_TIME_TO_SHOW_MS - elapsed)
                        } catch (e: Exception) {
                            e.rethrowCancellation()
                        }
                    }
                    // The document is marked saved with the job's OCR status and timing only after
                    // the wait.
                    doc.markAsSaved(ocrStatus, saveTiming)
                } else if (this is CreatePDFJob.Result.Failed) {
                    // A failed save removes whatever was written at outputUri.
                    contentResolver.delete(outputUri, null, null)
                    DCMScanAnalytics.getInstance().trackLifecycleError()
                }
            }
        }

        // track analytics
        val success = result is CreatePDFJob.Result.Success
        if (success) {
            // Runs outside the IO and main contexts, on the coroutine's own dispatcher.
            savePDFAnalytics(numPagesAlreadyOCRed)
        }

        withContext(Dispatchers.Main) {
            if (result is CreatePDFJob.Result.Failed) {
                val message = result.ex?.message ?: ""
                // ENAMETOOLONG anywhere in the message selects the name-too-long text; a null
                // exception or message becomes an empty string and so the generic text.
                val isNameTooLong = TextUtils.indexOf(message, "ENAMETOOLONG") != -1
                val errorMessage = if (isNameTooLong) {
                    R.string.create_pdf_name_too_long_error
                } else {
                    R.string.create_pdf_unknown_error
                }
                Helper.safelyShowToast(this@CreatePdfActivity, getString(errorMessage))
            }
            setResult(if (success) RESULT_OK else RESULT_CANCELED)
            finish()
            // This path uses the older transition call on every API level, unlike the cancel
            // handler.
            overridePendingTransition(0, R.anim.quick_fade_out)
        }
    }

    /**
     * Fills a context map and sends it with trackLifecycleSave, then sends per-page, OCR and
     * classification events. A null document or saved info counts as OCR status NONE, which is
     * reported as ocr_type server.
     */
    fun savePDFAnalytics(numPagesOCRed: Int) {
        val contextData = HashMap<String, Any>()
        contextData["adb.event.context.pages"] = numPages
        DCMScanAnalytics.setLifecyclePageInfo(document, contextData)
        DCMScanAnalytics.setResizePageInfo(document, contextData)
        val autoLaunched = scanConfiguration.captureScreenAutoLaunched
        contextData["adb.event.context.auto_launched"] =
            if (autoLaunched) "Yes" else "No"
        val ocr =
            document?.savedDocumentInfo?.let { it.ocrPerformed } ?: Document.OCRStatus.NONE
        contextData["adb.event.context.ocr_type"] =
            if (ocr === Document.OCRStatus.SUCCESS) "on device" else "server"
        contextData["adb.event.context.on_device_ocr_percentage"] =
            numPagesOCRed.toFloat() / numPages
        // The first true check wins: 1 when renaming was the last action, 2 when the user renamed
        // earlier, 0 otherwise.
        val renameDone = when {
            document?.renameIsLastAction == true -> 1
            document?.isRenamedByUser ?: false -> 2
            else -> 0
        }
        // Each flag prints as 1 or 0 in a fixed order; the last field is the workflow's count, and
        // a null workflow prints it as null.
        contextData["adb.event.context.operations_done"] = String.format(
            "Add=%d:Reorder=%d:Crop=%d:Rotate=%d:Color=%d:Cleanup=%d:Resize=%d:Rename=%d:Draw=%d:Shapes=%d:DefaultFilterChanged=%d",
            if (document?.addUsed == true) 1 else 0,
            if (document?.reorderUsed == true) 1 else 0,
            if (document?.cropUsed == true) 1 else 0,
            if (document?.rotateUsed == true) 1 else 0,
            if (document?.filterUsed == true) 1 else 0,
            if (document?.eraserUsed == true) 1 else 0,
            if (document?.resizeUsed == true) 1 else 0,
            renameDone,
            if (document?.markupUsed == true) 1 else 0,
            if (document?.shapesUsed == true) 1 else 0,
            scanWorkflow?.defaultFilterChangedCount
        )
        contextData["adb.event.context.from_screen"] =
            document?.getFromScreenContextDataValue().toString()
        // Falls back to Quick Save when the intent has no saved-from-screen extra.
        contextData["adb.event.context.saved_from_screen"] = intent?.getStringExtra(EXTRA_SAVED_FROM_SCREEN) ?: "Quick Save"
        contextData["adb.event.context.page_type_data"] =
            DCMScanAnalytics.getPageTypeCountContextDataFormat(document)
        contextData["adb.event.context.from_start_to_save"] =
            DCMScanAnalytics.getStartToSaveDuration()
        contextData["adb.event.context.operations_done_before_last_page"] =
            if (!DCMScanAnalytics.getInstance().operationsDoneBeforeLastPage) "No" else "Yes"
        // The elvis binds before the comparison, so a null count is treated as 0 and means book
        // mode was unused.
        val bookModeUsed = document?.savedDocumentPageType?.bookModeTypeCount ?: 0 > 0
        contextData["adb.event.context.book_mode_orientation"] = if (bookModeUsed) {
            if (Helper.getReverseBookModePosition()) {
                "Right to Left"
            } else {
                "Left to Right"
            }
        } else {
            "Unused"
        }

        DCMScanAnalytics.setDocumentAdjustInfo(document, contextData)

        DCMScanAnalytics.getInstance().trackLifecycleSave(contextData)

        // SUCCESS sends on-device page and document events; any status other than SUCCESS and NONE
        // is reported as a fallback to server OCR; NONE sends neither.
        if (ocr === Document.OCRStatus.SUCCESS) {
            // track on-device ocr/tagging analytics
            document?.pages?.forEach { page ->
                DCMScanAnalytics.getInstance().trackOnDevicePageScanned(page)
            }
            DCMScanAnalytics.getInstance().trackOnDeviceDocumentScanned(document)
        } else if (ocr !== Document.OCRStatus.NONE) {
            DCMScanAnalytics.getInstance().trackOnDeviceFallBackToServerOCR(ocr)
        }
        DCMScanAnalytics.saveAllPagesAnalytics(document)

        DCMScanAnalytics.docClassificationAnalytics(document)
    }

    /**
     * Manage saving the images depending on whether processed or original photos are chosen or not
     */
    private suspend fun manageImages(
        outputProcessedImages: Boolean,
        outputOriginalImages: Boolean,
        outputPages: ArrayList<Page>
    ) {
        // Processed and original images each get their own folder under the SDK output directory;
        // each call either rebuilds or deletes its folder, so a disabled option also removes
        // images from an earlier save.
        val outDir = scanSdk.fileManager.getOutputDir()
        val processedDir = File(outDir, ScanSdkFileManager.PROCESSED_IMAGES_DIR_NAME)
        val originalDir = File(outDir, ScanSdkFileManager.ORIGINAL_IMAGES_DIR_NAME)

        manageImagesInner(outputProcessedImages, processedDir, outputPages, true)
        manageImagesInner(outputOriginalImages, originalDir, outputPages, false)
    }

    /**
     * Iterates through the pages and saves the image as a file to the provided [imageDir]
     */
    private suspend fun manageImagesInner(
        outputImages: Boolean,
        imageDir: File,
        outputPages: ArrayList<Page>,
        processed: Boolean
    ) = withContext(Dispatchers.IO) {
        // if not outputting images, delete dir
        if (!outputImages) {
            if (imageDir.isDirectory) {
                CoreHelper.deleteFile(imageDir, true)
            }
            return@withContext
        }

        // delete existing directory and create a new one
        if (imageDir.isDirectory) {
            // The old folder is removed first, so images from an earlier save with more pages
            // cannot remain.
            CoreHelper.deleteFile(imageDir, true)
        }
        imageDir.mkdirs()

        // If the folder still cannot be created, images are skipped without an error.
        if (!imageDir.isDirectory) {
            return@withContext
        }

        // copy page images to this directory
        for (i in 0 until outputPages.size) {
            // A failing page is printed and skipped so later pages are still copied; the suffix is
            // the 1-based page number, so the third page gets 3.
            try {
                val page = outputPages[i]

                savePageImageFile(page, processed, imageDir, (i + 1).toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Saves the images of [page] to [imageDir], naming them with [suffix]; [processed] indicates
     * whether to save the non-destructively edited version of the image
     */
    @Throws(IOException::class)
    suspend fun savePageImageFile(
        page: Page,
        processed: Boolean,
        imageDir: File,
        suffix: String
    ) {
        // Every image of the page is copied under its own file name; images with no rendition file
        // are skipped.
        for (image in page.images) {
            val imageFile = if (processed) {
                image.finalImageOperation.getFinalImageRendition().file
            } else {
                image.originalImageRendition.file
            }
            if (imageFile != null) {
                val originalImageName = imageFile.name
                FileUtils.copyFileToDirectory(imageFile, imageDir)

                // Rename processed images, or any image in the SDK flavor, using the image name
                // pattern and set their EXIF orientation
                if (processed || TextUtils.equals(BuildConfig.FLAVOR, "sdk")) {
                    val originalImageFile = File(imageDir, originalImageName)
                    val formatStr = getString(R.string.image_name_pattern)
                    val newImageName = String.format(formatStr, suffix)
                    val newImagePath =
                        FileNameUtil.getFilePath(newImageName, imageDir, null)
                    // When no path comes back, the copy keeps its original name and its EXIF data
                    // is left unchanged.
                    if (newImagePath != null) {
                        originalImageFile.renameTo(File(newImagePath))
                        // Orientation is written to the renamed file from the image's rotation.
                        ExifUtils.setExifOrientation(ExifInterface(newImagePath), image.rotation)
                    }
                }
            }
        }
    }

    /**
     * Registered as a field initialiser, so registration happens before the activity starts; the
     * permission result is passed to writeToPdf.
     */
    private val requestWritePermissionResult: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted: Boolean ->
            writeToPdf(granted)
        }

    /**
     * Starts creating the PDF; without write permission the original images are not output
     */
    fun writeToPdf(granted: Boolean) {
        // A denied permission turns off only original-image output; processed images and the PDF
        // are still written.
        if (!granted) {
            outputOriginalImages = false
        }
        runCreatePDFTask()
    }

    private fun runCreatePDFTask() {
        // Each call replaces createPdfJob with a new job in GlobalScope, which is not tied to the
        // activity's lifecycle; the current field values are passed in when it starts.
        createPdfJob =
            GlobalScope.launch {
                localCreatePDF(
                    outputUri,
                    productName,
                    productVersion,
                    outputProcessedImages,
                    outputOriginalImages
                )
            }
    }

    override fun backgroundWorkerAllowed(): Boolean = false

    /**
     * Adds the image [file] to the media store and asks the media scanner to scan it
     */
    fun notifyMediaStoreScanner(file: File) {
        // A FileNotFoundException from insertImage is printed and the scan broadcast is then
        // skipped.
        try {
            MediaStore.Images.Media.insertImage(
                contentResolver, file.absolutePath, file.name, null
            )
            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Feedback items are ignored in this activity.
     */
    override fun Activity.feedback(snackbarItem: ScanCustomFeedbackItem) {}
}
