package com.adobe.scan.api.output

import com.adobe.scan.api.ScanSdkError
import java.io.File

/**
 * Represents the result of a scan operation.
 *
 * This interface extends [android.os.Parcelable]. This means that values of this type can
 * be used as parameters in IPC methods and/or functions for new processes.
 */
interface ScanResult : ScanOutput {
    /**
     * Whether the scan was successful.
     */
    val isSuccessful: Boolean

    /**
     * The PDF output of the scan.
     */
    val pdfFile: File?

    /**
     * The original images captured during a scan.
     */
    val originalImageFiles: List<File>

    /**
     * The error reported by the scan.
     */
    val error: ScanSdkError
}
