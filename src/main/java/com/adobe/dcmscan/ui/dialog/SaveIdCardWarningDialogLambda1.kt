/*
 * Composable wrapper that renders SaveIdCardWarningDialog, passing it no arguments.
 */
package com.adobe.dcmscan.ui.dialog

import androidx.compose.runtime.Composable

@Composable
internal fun SaveIdCardWarningDialogLambda1() {
    SaveIdCardWarningDialog()
}
