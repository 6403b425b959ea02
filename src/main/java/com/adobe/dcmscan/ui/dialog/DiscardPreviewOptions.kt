/*
 * Holds the flag set DiscardPreviewDialogProvider yields per preview; isExistingDocument defaults
 * to false.
 */
package com.adobe.dcmscan.ui.dialog

internal class DiscardPreviewOptions(
    val darkTheme: Boolean,
    val withList: Boolean,
    val isExistingDocument: Boolean = false,
)
