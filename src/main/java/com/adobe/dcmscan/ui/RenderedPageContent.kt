/*
 * Renders one pager page with animated rotation and the save-confirmation brightness, contrast and
 * mode flags, writing loading changes back into the given state.
 */
package com.adobe.dcmscan.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.adobe.dcmscan.document.Page

@Composable
internal fun ZoomablePagerScope.RenderedPageContent(
    page: Page,
    saveData: SaveConfirmationData,
    loading: MutableState<Boolean>,
    imageRequester: ImageRequester,
    callbacks: SaveConfirmationCallbacks
) {
    val composeRotation = animatedRotation(
        key = page,
        rotation = page.composeRotation.value,
    )
    val brightness = saveData.brightnessToDisplay.value
    // Maps the displayed contrast to a multiplier around 1: a value of 60 gives 1.5, 0 gives 1.0
    // and -120 gives 0.
    val contrast = (1.0f + saveData.contrastToDisplay.value / 120f)

    RenderedPage(
        page = page,
        brightnessValue = brightness,
        contrastValue = contrast,
        rotation = composeRotation.asState(),
        isLoading = remember(loading) { { loading.value = it } },
        onSizeAvailable = this::onSizeAvailable,
        imageRequester = imageRequester,
        isAdjustMode = saveData.adjustMode,
        isDragging = saveData.isDragging.value,
        isSelectableMode = saveData.shouldShowSelectablePageRendering,
        onImageSelected = callbacks.onImageSelected
    )
}
