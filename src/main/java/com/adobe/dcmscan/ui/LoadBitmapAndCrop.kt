package com.adobe.dcmscan.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import com.adobe.dcmscan.document.Crop
import com.adobe.dcmscan.document.PageImageData

/**
 * Loads the screen-resolution bitmap of the page and, if the existing crop is invalid, the crop.
 */
internal suspend fun loadBitmapAndCrop(
    image: PageImageData,
    currentCrop: Crop,
    bitmap: MutableState<ImageBitmap?>
) {
    // A null bitmap from the operation clears any previously shown bitmap.
    bitmap.value = image.screenResImageOperation.getBitmap()?.asImageBitmap()
    // A valid crop skips this call; its return value is not kept here.
    if (currentCrop.isInvalid) image.cropImageOperation.getCrop()
}
