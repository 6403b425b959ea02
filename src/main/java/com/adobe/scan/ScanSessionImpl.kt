/*
 * Runs a scan session: it owns a document of pages, publishes a copy of its page list to
 * save-confirmation state for the UI, and wraps each page in a session page kept in a synchronized
 * map keyed by the underlying page. Pages come from addPage or, when resumable state is given,
 * from metadata read on an IO coroutine, after which resume callbacks run on the main thread.
 * saveDocument writes the PDF on the IO dispatcher and can then export each page's final images
 * with EXIF orientation set. Device stability comes from comparing the latest gyroscope and
 * accelerometer readings, fed by onSensorChanged, with a snapshot taken on each
 * checkDeviceStability call, and from timing how long no movement has been seen.
 */
package com.adobe.scan

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.os.SystemClock
import androidx.compose.runtime.Composable
import androidx.exifinterface.media.ExifInterface
import com.adobe.dcmscan.CreatePDFJob
import com.adobe.dcmscan.PDFCreation
import com.adobe.dcmscan.ScanConfigurations
import com.adobe.dcmscan.document.Document
import com.adobe.dcmscan.document.Filter
import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.ui.DocumentPosition
import com.adobe.dcmscan.ui.LiveEdgePoints
import com.adobe.dcmscan.ui.SaveConfirmationData
import com.adobe.dcmscan.util.CaptureTimings
import com.adobe.dcmscan.util.CoreHelper
import com.adobe.dcmscan.util.ExifUtils
import com.adobe.dcmscan.util.FileNameUtil
import com.adobe.dcmscan.util.ScanLog
import com.adobe.dcmscan.util.SimpleTimer
import com.adobe.scan.core.BuildConfig
import com.adobe.scan.sdk.ScanSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.commons.io.FileUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Collections
import kotlin.math.abs

/**
 * A null resumableState gives an empty session; otherwise the constructor returns before the
 * resume coroutine finishes, so getPage and pageCount can see no pages until onSessionResumed is
 * called.
 */
internal class ScanSessionImpl constructor(resumableState: ScanResumableStateImpl?) : ScanSession {

    val document: Document
    /**
     * The same instance is handed to the preview in init, so the preview and this session read and
     * write one page list and one current position.
     */
    var confirmationData = SaveConfirmationData()
    override val boundaryDetector: BoundaryDetectorImpl
    override val preview: ScanPreviewImpl
    /**
     * Keyed by the document's Page objects; getPage returns only pages present here, so a page in
     * the document without an entry here is invisible through getPage.
     */
    val pageMap: MutableMap<Page, ScanSessionPageImpl> = Collections.synchronizedMap(mutableMapOf())

    init {
        document = Document(
                Document.issueDocumentId().toString(),
                ScanConfigurations.default
        )
        boundaryDetector = BoundaryDetectorImpl()
        preview = ScanPreviewImpl(confirmationData, document)

        if (resumableState != null) {
            val resumeCallbacks = resumableState.resumeCallbacks
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    document.addPagesFromMetadata(resumableState.reader)
                    // The check inside the lock keeps a wrapper that addPage put in concurrently
                    // from being replaced by a second one for the same page.
                    document.pages.forEach { page ->
                        synchronized(pageMap) {
                            if (!pageMap.containsKey(page)) {
                                pageMap[page] = ScanSessionPageImpl(page, this@ScanSessionImpl)
                            }
                        }
                    }
                    updatePageList()
                    resumeCallbacks?.let { callbacks ->
                        withContext(Dispatchers.Main) {
                            callbacks.onSessionResumed()
                        }
                    }
                } catch (e: Exception) {
                    ScanLog.e(LOG_TAG, "Scan Session Resume failed", e)
                    resumeCallbacks?.let { callbacks ->
                        withContext(Dispatchers.Main) {
                            callbacks.onSessionResumeFailed()
                        }
                    }
                }
            }
        }
    }

    /**
     * The page is inserted at index, then given the AUTO filter, and the current position moves to
     * it; when getPageNum reports -1 the position falls back to the document's last position.
     */
    override fun addPage(imageFile: File, rotation: Int, index: Int): ScanSession.Page {
        val page = Page(imageFile, rotation, initialDocument = document)
        document.addPage(page, true, true, index)
        page.filter = Filter.AUTO

        val addedPosition = document.getPageNum(page)
        confirmationData.currentDocumentPosition.value =
            if (addedPosition != -1) DocumentPosition(addedPosition) else document.lastPosition()
        updatePageList()

        val sessionPage = ScanSessionPageImpl(page, this)
        pageMap[page] = sessionPage

        return sessionPage
    }

    /**
     * Returns null both when the document has no page at pageIndex and when that page has no
     * session wrapper yet.
     */
    override fun getPage(pageIndex: Int): ScanSession.Page? {
        val page = document.getPage(pageIndex)
        if (page != null) {
            return pageMap[page]
        }
        return null
    }

    /**
     * Throws IOException when the PDF job returns anything but Success; images are exported only
     * after a successful write, and only when imageDir is an existing directory.
     */
    override suspend fun saveDocument(
        output: File,
        imageDir: File?,
        productName: String?,
        productVersion: String?
    ) {
        ScanLog.d(LOG_TAG, "Timing (saveDocument) - call start")

        withContext(Dispatchers.IO) {
            PDFCreation(
                FileOutputStream(output), productName,
                productVersion, "Adobe Scan Core", BuildConfig.CORE_VERSION_NAME
            ).use {
                    // Captured before writing so the logged page count and the exported images
                    // come from the same list.
                    val pages = document.pages
                    when (val result =
                        CreatePDFJob(document = document).writePDF(it)) {
                        is CreatePDFJob.Result.Success -> {
                            ScanLog.d(
                                LOG_TAG, "Timing (CreatePDFJob.writePDF) - " + pages.size + " page(s): " +
                                    result.saveTiming
                            )

                            // The directory is wiped and recreated by manageImagesInner, so any
                            // files already in it are lost.
                            if (imageDir != null && imageDir.isDirectory)
                                SimpleTimer().let {
                                    manageImages(pages, imageDir)
                                    ScanLog.d(LOG_TAG, "Timing (manageImages) - " + it.get())
                                }
                        }
                        else -> throw IOException("PDF creation did not succeed: $result")
                    }
            }
        }
    }

    /**
     * Each read serializes the document metadata again; it is null when that save yields null.
     */
    override val resumableState: ScanSession.ResumableState?
        get() =
        document.getDocumentMetadata().saveDocumentMetadata(false)?.let {
            ScanResumableStateImpl(it.toString())
        }

    /**
     * Returns at once while the pages are removed in the background; pageMap and the published
     * page list are not cleared here.
     */
    override fun finish() {
        GlobalScope.launch(Dispatchers.IO) {
            document.removeAllPages(true, false)
        }
    }

    /**
     * Always asks for output and for processed images, so only final renditions are exported.
     */
    private suspend fun manageImages(pages: ArrayList<Page>, mOutputImagesDir: File) {
        manageImagesInner(true, mOutputImagesDir, pages, true)
    }

    private suspend fun manageImagesInner(
        outputImages: Boolean,
        imageDir: File,
        pages: ArrayList<Page>,
        processed: Boolean
    ) {
        withContext(Dispatchers.IO) {
            if (!outputImages) {
                if (imageDir.isDirectory)
                //We only need to delete
                    CoreHelper.deleteFile(imageDir, true)
                return@withContext
            }

            //There shouldn't be anything here, that'd most likely be a previous run so delete
            if (imageDir.isDirectory)
                CoreHelper.deleteFile(imageDir, true)

            //Create the directory from scratch
            imageDir.mkdirs()
            // A failed mkdirs ends the export silently; saveDocument still returns normally.
            if (!imageDir.isDirectory) {
                //Something went wrong, abort
                return@withContext
            }

            val pageCountZero = pages.size
            // With three pages the exported names are page_1.jpg, page_2.jpg and page_3.jpg; a
            // failure on one page is printed and the loop goes on to the next.
            for (pageIdx in 0 until pageCountZero) {
                // Image files are numbered from 1
                try {
                    savePageImageFile(pages[pageIdx], processed, imageDir, (pageIdx + 1).toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Copies every image of the page into imageDir under its own name; processed images are then
     * renamed to page_<pageNumber>.jpg and tagged with orientation, while original renditions keep
     * their source names.
     */
    internal suspend fun savePageImageFile(
        page: Page,
        isProcessedImage: Boolean,
        imageDir: File,
        pageNumber: String
    ) {
        for (imageData in page.images) {
            val inputFile =
                if (isProcessedImage)
                    imageData.finalImageOperation.getFinalImageRendition().file
                else imageData.originalImageRendition.file

            // Images without a file for the chosen rendition are skipped.
            if (inputFile != null) {
                //Copy the file
                val fileName = inputFile.name
                FileUtils.copyFileToDirectory(inputFile, imageDir)

                if (isProcessedImage) {
                    val pageFile = File(imageDir, fileName)

                    //Rename the file and set orientation properly
                    val newFileName = "page_$pageNumber.jpg"
                    val newPath = FileNameUtil.getFilePath(newFileName, imageDir, null)
                    newPath?.let {
                        // The rename result is not checked; the EXIF step below opens the new path
                        // either way.
                        pageFile.renameTo(File(it))

                        //Update EXIF Orientation
                        val exifInfo =
                            ExifInterface(it)
                        // Image and page rotations add up modulo 360, so an image at 270 on a page
                        // at 180 gives 450 % 360 = 90.
                        val orientationDegrees = (imageData.rotation + page.rotation) % 360

                        ExifUtils.setExifOrientation(exifInfo, orientationDegrees)
                    }
                }
            }
        }
    }

    override val currentPageIndex: Int
        get() {
        return confirmationData.curPageIndex
    }

    override val pageCount: Int
        get() {
        // Counts the published list, not the document, so it changes only when updatePageList
        // runs.
        return confirmationData.pagesHolder.value.size
    }

    /**
     * Copies the pages into a new list so the holder gets a fresh value rather than the document's
     * live list.
     */
    internal fun updatePageList() {
        confirmationData.pagesHolder.value = document.pages.toList()
    }

    @Composable
    override fun CameraOverlayContent() {
        ScanUIManagerImpl.ScanSDKTheme {
            LiveEdgePoints(boundaryDetector.pointAnimation, boundaryDetector.liveEdgeAlpha)
        }
    }

    companion object {
        const val LOG_TAG = "ScanSessionImpl"

        // Thresholds above which a change in sensor values counts as device movement
        private const val DEVICE_MOVEMENT_ACCELERATION_THRESHOLD = 0.6f
        private const val DEVICE_MOVEMENT_ROTATION_THRESHOLD = 0.18f

        /**
         * Only the x, y and z values of each sensor event are kept and compared.
         */
        private const val SENSOR_VALUES_ARRAY_SIZE = 3
    }

    /**
     * Used to store the values of the different sensors. Used to detect device movement
     */
    private val latestGyroValues = floatArrayOf(0.0f, 0.0f, 0.0f)
    /**
     * Snapshots hold the readings from the previous checkDeviceStability call; the latest arrays
     * are overwritten by every sensor event.
     */
    private val gyroValuesSnapshot = floatArrayOf(0.0f, 0.0f, 0.0f)
    private val latestAccValues = floatArrayOf(0.0f, 0.0f, 0.0f)
    private val accValuesSnapshot = floatArrayOf(0.0f, 0.0f, 0.0f)

    /**
     * Compares the device attitude with the previous snapshot taken to determine if the user
     * moved the device more than the allowed limits according to [DEVICE_MOVEMENT_ACCELERATION_THRESHOLD]
     * and [DEVICE_MOVEMENT_ROTATION_THRESHOLD]
     */
    override fun checkDeviceStability(): Boolean {
        // Compared before the new snapshot is taken, so each call measures change since the
        // previous call, not since stability began.
        val hasDeviceMoved = didDeviceMoveSincePreviousSnapshot()

        takeSensorSnapshot()

        if (hasDeviceMoved) {
            // reset variables that track when the device is stable
            deviceStabilityConfidence = 0
            // Movement restarts the stability window from now.
            deviceStabilityStartTimeStampMillis = SystemClock.elapsedRealtime()
        } else {
            // The first still call after a reset, or the first call ever, sets the window start,
            // so time counts from the first reading without movement.
            if (deviceStabilityConfidence == 0) {
                deviceStabilityStartTimeStampMillis = SystemClock.elapsedRealtime()
            }
            deviceStabilityConfidence++
        }

        // For example, with a required time of 500 ms, still calls at 0 ms and 600 ms after the
        // window start return false and then true.
        val isDeviceStable = SystemClock.elapsedRealtime() - deviceStabilityStartTimeStampMillis >= CaptureTimings.instance.deviceStabilityTimeMillis

        return isDeviceStable
    }

    private fun takeSensorSnapshot() {
        System.arraycopy(latestGyroValues, 0, gyroValuesSnapshot, 0, SENSOR_VALUES_ARRAY_SIZE)
        System.arraycopy(latestAccValues, 0, accValuesSnapshot, 0, SENSOR_VALUES_ARRAY_SIZE)
    }

    private fun didDeviceMoveSincePreviousSnapshot(): Boolean {
        val didAccelerationChange = checkDeviceMoving(latestAccValues, accValuesSnapshot, DEVICE_MOVEMENT_ACCELERATION_THRESHOLD)
        val didRotationChange = checkDeviceMoving(latestGyroValues, gyroValuesSnapshot, DEVICE_MOVEMENT_ROTATION_THRESHOLD)

        return didAccelerationChange || didRotationChange
    }

    /**
     * A reading counts as movement only when some axis differs by strictly more than the
     * threshold; an acceleration x going from 9.8 to 10.5 differs by 0.7, above 0.6, so it counts.
     * Null arrays or an exception give false.
     */
    private fun checkDeviceMoving(currentSensorValues: FloatArray?, previousSensorValues: FloatArray?, deviceMovementThreshold: Float): Boolean {
        var deviceMoving = false

        if (currentSensorValues != null && previousSensorValues != null) {
            try {
                val diffX = abs(currentSensorValues[0] - previousSensorValues[0])
                val diffY = abs(currentSensorValues[1] - previousSensorValues[1])
                val diffZ = abs(currentSensorValues[2] - previousSensorValues[2])

                deviceMoving = deviceMovementThreshold < diffX ||
                        deviceMovementThreshold < diffY ||
                        deviceMovementThreshold < diffZ

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return deviceMoving
    }

    /**
     * Events from other sensor types are ignored; only the last event of each type before a check
     * is used.
     */
    override fun onSensorChanged(event: SensorEvent) {
        if (Sensor.TYPE_GYROSCOPE == event.sensor.type) {
            System.arraycopy(event.values, 0, latestGyroValues, 0, SENSOR_VALUES_ARRAY_SIZE)
        }

        if (Sensor.TYPE_ACCELEROMETER == event.sensor.type) {
            System.arraycopy(event.values, 0, latestAccValues, 0, SENSOR_VALUES_ARRAY_SIZE)
        }
    }

    /**
     * Elapsed-realtime milliseconds; it stays 0 until the first checkDeviceStability call sets it.
     */
    private var deviceStabilityStartTimeStampMillis = 0L
    private var deviceStabilityConfidence = 0
}
