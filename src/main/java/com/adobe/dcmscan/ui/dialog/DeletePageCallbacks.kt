/*
 * Holds two no-argument actions; each defaults to a no-op lambda.
 */
package com.adobe.dcmscan.ui.dialog

data class DeletePageCallbacks(
    val onDeletePage: () -> Unit = {},
    val dismissCallback: () -> Unit = {}
)
