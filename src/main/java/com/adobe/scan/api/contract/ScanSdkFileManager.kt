package com.adobe.scan.api.contract

import java.io.File
import java.io.Serializable

/** For file management. */
interface ScanSdkFileManager {

    /**
     * Implementers and the SDK share these directory names, so changing one affects both sides.
     */
    companion object {

        /**
         * The name of the directory for processed images. Its counterpart below holds the
         * unprocessed originals kept during a session.
         */
        const val PROCESSED_IMAGES_DIR_NAME = "processed"
        const val ORIGINAL_IMAGES_DIR_NAME = "original"
    }

    /**
     * The directory to use for storing processed and original (unprocessed) images during a scan
     * session.
     *
     * @return the [File] object pointing to this directory
     */
    fun getOutputDir(): File

    /**
     * Whether a file having the [fileName] already exists or not.
     *
     * @param fileName The file name to check for duplicateness
     * @param isLocalOnly True if the PDF file is to be stored locally and does not need to be
     *   uploaded to server
     * @param clientData Any app-specific extra data passed in [ScanOptions] at the beginning of a
     *   Scan. This can be used for an app's use case
     * @return - `true` if a file with [fileName] exists, and user doesn't wish to overwrite it
     *   <br>
     *   - `false` otherwise
     */
    fun isDuplicateFile(fileName: String, isLocalOnly: Boolean, clientData: Serializable?): Boolean

    /**
     * Whether the file can be renamed to [fileName] under the output directory.
     *
     * @param fileName The file name to check for renaming
     * @param clientData Any app-specific extra data passed in [ScanOptions] at the beginning of a
     *   Scan. This can be used for an app's use case
     * @return - `true` if the file can be renamed to [fileName].
     *   <br>
     *   - `false` otherwise
     */
    fun canRenameFileTo(fileName: String, clientData: Serializable?): Boolean
}
