/*
 * A feedback item of export-dialog type that carries the exported file name, the url and an
 * optional error code.
 */
package com.adobe.dcmscan.util

import android.content.DialogInterface

class ExportDialogItem(val fileName: String?, val url: String?, val errorCode: String? = null) : ScanCustomFeedbackItem(
    Helper.ScanFeedbackType.EXPORT_DIALOG, "", DialogInterface.BUTTON_NEGATIVE
)
