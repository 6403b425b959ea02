/*
 * Holds a replaceable callback that shows the install error dialog; it does nothing by default.
 */
package com.adobe.dcmscan.util

object ErrorDialogManager {
    var installErrorDialog: () -> Unit = {}

    fun showInstallErrorDialog() {
        installErrorDialog()
    }
}
