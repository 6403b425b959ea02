/*
 * Composable wrapper that renders OCRLimitIncreasedDialog, passing it no arguments.
 */
package com.adobe.dcmscan.ui.dialog

import androidx.compose.runtime.Composable

@Composable
internal fun OCRLimitDialogsLambda1() {
    OCRLimitIncreasedDialog()
}
