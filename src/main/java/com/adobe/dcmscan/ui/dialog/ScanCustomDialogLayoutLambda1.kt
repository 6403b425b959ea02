/*
 * Composable with an empty body, so calling it emits no UI.
 */
package com.adobe.dcmscan.ui.dialog

import androidx.compose.runtime.Composable

@Composable
internal fun ScanCustomDialogLayoutLambda1() {
}
