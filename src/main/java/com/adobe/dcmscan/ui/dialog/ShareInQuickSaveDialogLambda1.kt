/*
 * Composable wrapper that renders ShareInQuickSaveDialog, passing it no arguments.
 */
package com.adobe.dcmscan.ui.dialog

import androidx.compose.runtime.Composable

@Composable
internal fun ShareInQuickSaveDialogLambda1() {
    ShareInQuickSaveDialog()
}
