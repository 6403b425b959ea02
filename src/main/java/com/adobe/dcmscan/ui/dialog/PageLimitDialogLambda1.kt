/*
 * Composable wrapper that renders PageLimitDialog, passing it no arguments.
 */
package com.adobe.dcmscan.ui.dialog

import androidx.compose.runtime.Composable

@Composable
internal fun PageLimitDialogLambda1() {
    PageLimitDialog()
}
