package com.adobe.dcmscan.ui.markup

/**
 * A data class for the callbacks when a sticker or "see all" is selected
 */
data class StickerItemSelectedCallback(
    val onStickerSelected: (stickerId: Int) -> Unit = {},
    val onSeeAllSelected: () -> Unit = {},
)
