package com.adobe.dcmscan.algorithms

import com.adobe.dcmscan.util.ErrorDialogManager
import com.adobe.dcmscan.util.ScanLog

/**
 * Native-library and class-loading failures show the install error dialog; out-of-memory is only
 * logged; any other error is rethrown.
 */
fun handleMCErrors(error: Error, tag: String = "MagicCleanEdgeDetection") {
    when(error) {
        is UnsatisfiedLinkError, is NoClassDefFoundError -> {
            ScanLog.e(tag, "Corrupted installation has been detected", error)
            ErrorDialogManager.showInstallErrorDialog()
        }
        is OutOfMemoryError -> {
            ScanLog.e(tag,"Out of memory error has been caught", error)
        }
        else -> throw error
    }
}
