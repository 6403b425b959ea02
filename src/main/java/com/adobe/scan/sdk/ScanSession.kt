package com.adobe.scan.sdk

import android.graphics.Bitmap
import android.graphics.PointF
import android.hardware.SensorEvent
import android.media.Image
import androidx.camera.core.ImageProxy
import androidx.compose.runtime.Composable
import java.io.File

interface ScanSession {

    /**
     * Defaults to the current page; the result is nullable, so check it before use.
     */
    fun getPage(pageIndex: Int = currentPageIndex): Page?
    fun onSensorChanged(event: SensorEvent)

    val resumableState: ResumableState?

    val preview: Preview

    val boundaryDetector: BoundaryDetector

    fun checkDeviceStability(): Boolean

    /**
     * Adds a page to the session from [imageFile] and returns the newly created [Page].
     * @param imageFile File containing the image representing a page.
     * @param rotation Optional rotation for the page.
     * @param index Optional location to insert the new [Page] within the document; by default it goes at the end.
     * @return Newly created [Page].
     */
    fun addPage(imageFile: File, rotation: Int = 0, index: Int = Int.MAX_VALUE): Page

    /**
     * Total number of pages in the session.
     */
    val pageCount: Int

    /**
     * Index of the current page of the document.
     */
    val currentPageIndex: Int

    /**
     * For an empty session this asks for index -1, so callers must handle a null Page.
     */
    fun lastPage(): Page? = getPage(pageCount - 1)

    @Composable
    fun CameraOverlayContent()

    fun finish()

    /**
     * A suspend function, so it must be called from a coroutine; only output is required.
     */
    suspend fun saveDocument(
        output: File,
        imageDir: File? = null,
        productName: String? = null,
        productVersion: String? = null
    )

    interface ResumableState {
        /// Locations of the images used in this session.
        val imageLocations: List<File>

        /** A flattened version of this object, which can be written to storage and later passed to
         * [ScanSDK.createResumableState]() to resume the session.
         */
        val storableString: String

        // Both callbacks default to no-ops, so callers pass only the ones they need.
        data class Callbacks(
            val onSessionResumed: () -> Unit = {},
            val onSessionResumeFailed: () -> Unit = {}
        )

        fun setCallbacks(callbacks: Callbacks?)
    }

    interface BoundaryDetector {

        /**
         *  Set the appropriate callbacks needed for starting to run the boundary detector.
         */
        fun start(callbacks: Callbacks)
        fun stop()

        /**
         * Overloads take either a CameraX ImageProxy or a platform android.media.Image with the
         * same sensorOffset.
         */
        fun analyzeFrame(image: ImageProxy, sensorOffset: Int)
        fun analyzeFrame(image: Image, sensorOffset: Int)

        val currentDetectedBounds: Array<PointF>?
        val isAnalyzingFrame: Boolean

        /**
         * All callbacks default to no-ops, so a caller can set only the events it handles.
         */
        data class Callbacks(
            val onBoundaryDetected: (bounds: Array<PointF>?) -> Unit = {},
            val onBoundaryStateChange: (State) -> Unit = {},
            val onReadyForCapture: () -> Unit = {}
        )

        enum class State {
            LookingForDocument, Capturing, None
        }
    }

    interface Page {

        val rotation: Int
        fun rotate()
        fun delete()
        val pageIndex: Int

        /**
         * The crop of the page.
         */
        var crop: Crop?

        interface Crop

        fun noCrop(): Crop

        suspend fun getThumbnail(): Bitmap?

        suspend fun autoCrop(): Crop?
    }

    interface Preview {

        /**
         * Previews the specified [page].
         */
        fun goToPage(page: Page?)

        /**
         * Moves the preview to the next page.
         */
        fun nextPage()

        /**
         * Moves the preview to the previous page.
         */
        fun previousPage()

        /**
         * Whether the preview is in crop mode.
         */
        var cropMode: Boolean

        @Composable
        fun Content()
    }
}
