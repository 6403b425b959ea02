/*
 * Bundles four top-bar click callbacks, each defaulting to a no-op.
 */
package com.adobe.dcmscan.ui

data class TopAppBarActions(
    val onBackClicked: () -> Unit = {},
    val onDoneClicked: () -> Unit = {},
    val onRedoClicked: () -> Unit = {},
    val onUndoClicked: () -> Unit = {}
)
