package com.adobe.scan.sdk

import android.content.Intent
import android.net.Uri
import java.io.File

/**
 * Interface for host apps to get to screens in the Scan app.
 */
interface ScanAppConnection {

    /**
     * The screen of the Scan pipeline the Scan app starts from.
     */
    enum class Operation {
        /**
         * start from the camera
         */
        Camera,

        /**
         * start from the Review screen in the pipeline
         */
        Review,

        /**
         * Start from the crop screen in the pipeline
         */
        Crop,

        /**
         * start from the Filter screen in the pipeline
         */
        Filter,

        /**
         * start from the adjust screen in the pipeline
         */
        Adjust,

        /**
         * start from the Cleanup screen in the pipeline
         */
        Cleanup,

        /**
         * start from the Markup screen in the pipeline
         */
        Markup,

        /**
         * start from the resize screen in the pipeline
         */
        Resize
    }

    /**
     * How images are returned back to the host app.
     */
    enum class ImageReturnOptions {
        /**
         * doesn't return any images from the flow
         */
        None,

        /**
         * returns the edited pages as individual images
         */
        IndividualImages,

        /**
         * returns the edited pages together
         */
        Pages
    }

    /**
     * Information regarding the completed Scan
     */
    sealed class Result(val success: Boolean) {
        /**
         * Result when the Scan app created a PDF.
         */
        data class PDFCreated(
            /**
             * The URI of the PDF the Scan app saved on behalf of the host
             */
            val uri: Uri,

            /**
             * The filename of the output PDF
             */
            val filename: String? = null,

            /**
             * The unique ID of the output PDF
             */
            val uniqueID: String? = null,

            /**
             * The page images from the scan session
             */
            val processedImageUris: List<Uri> = emptyList()
        ) : Result(true)

        /**
         * Result when the user cancels the flow in the Scan app.
         */
        data class Canceled(
            val shouldDiscard: Boolean = false
        ) : Result(false)

        /**
         * Result when the Scan app could not be used.
         */
        data class AppUnavailable(
            /**
             * whether the Scan app is installed
             */
            val isInstalled: Boolean = false,

            /**
             * if the user needs to update their app before doing a scan session
             */
            val needsUpdatedVersion: Boolean = false
        ) : Result(false)
    }

    /**
     * `true` if the Scan app is installed
     */
    val isAdobeScanInstalled: Boolean

    /**
     * the package name of the Scan app
     */
    val adobeScanPackageName: String


    /**
     * Creates an implicit intent that launches the Scan app.
     *
     * @param openToRecentFiles whether to open the recent files screen
     */
    fun getScanAppLaunchIntent(openToRecentFiles:Boolean = true): Intent?

    /**
     * Retrieves an implicit [Intent] to start the Scan app and show
     * the viewer screen with the local PDF specified by the provided uniqueID.
     */
    fun getScanAppViewPDFIntent(uniqueID: String? = null): Intent?

    /**
     * Creates an implicit intent passing images to the Scan app for editing.
     */
    fun getEditImagesInScanAppIntent(
        imageUris: ArrayList<Uri>,
        processImages: Boolean = true
    ): Intent?

    /**
     * Continues a scan session in the Scan app.
     *
     * @param scanSession the session to continue
     *
     * @param page the page to continue from, if any
     *
     * @param operation specify which operation you want to start from in the Scan app.
     *
     * @param imageReturnOptions specify how images are returned
     *
     * @param prepareImage converts a file into the URI passed to the Scan app.
     */
    fun continueSessionInScanApp(
        scanSession: ScanSession,
        page: ScanSession.Page? = null,
        operation: Operation = Operation.Camera,
        imageReturnOptions: ImageReturnOptions = ImageReturnOptions.Pages,
        prepareImage: (File) -> Uri?
    )
}
