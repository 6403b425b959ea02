/*
 * Bundles five callback holders, each defaulting to a fresh instance: color options for stroke and
 * for fill, seek bars for stroke and for opacity, and sticker selection.
 */
package com.adobe.dcmscan.ui.markup

import com.adobe.dcmscan.ui.SeekBarCallbacks
import com.adobe.dcmscan.ui.coloroption.ColorOptionsCallbacks

data class MarkupBottomSheetAction(
    val strokeColorOptionsCallbacks: ColorOptionsCallbacks = ColorOptionsCallbacks(),
    val fillColorOptionsCallbacks: ColorOptionsCallbacks = ColorOptionsCallbacks(),
    val strokeSeekBarCallbacks: SeekBarCallbacks = SeekBarCallbacks(),
    val opacitySeekBarCallbacks: SeekBarCallbacks = SeekBarCallbacks(),
    val stickerCallback: StickerItemSelectedCallback = StickerItemSelectedCallback()
)
