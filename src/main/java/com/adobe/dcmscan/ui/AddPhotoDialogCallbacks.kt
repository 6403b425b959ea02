package com.adobe.dcmscan.ui

/**
 * Callbacks for the AddPhotoDialog
 */
data class AddPhotoDialogCallbacks(
    val onTakeAnotherPhotoClick: () -> Unit = { },
    val onSelectFromPhotoClick: () -> Unit = { }
)
