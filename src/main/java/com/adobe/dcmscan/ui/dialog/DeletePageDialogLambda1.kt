/*
 * Composable wrapper that renders DeletePageDialog, passing it no arguments.
 */
package com.adobe.dcmscan.ui.dialog

import androidx.compose.runtime.Composable

@Composable
internal fun DeletePageDialogLambda1() {
    DeletePageDialog()
}
