/*
 * Composable wrapper that renders UnprotectGuideDialog, passing it no arguments.
 */
package com.adobe.dcmscan.ui.dialog

import androidx.compose.runtime.Composable

@Composable
internal fun UnprotectGuideDialogLambda1() {
    UnprotectGuideDialog()
}
