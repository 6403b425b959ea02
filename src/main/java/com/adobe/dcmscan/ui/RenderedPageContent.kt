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
        page = page,
        start = page.composeRotation.value,
    )
    val brightness = saveData.brightnessToDisplay.value
    // Maps displayed contrast to a multiplier around 1: 0 gives 1.0, 60 gives 1.5, -60 gives 0.5.
    val contrast = (1.0f + saveData.contrastToDisplay.value / 120f)

    // The setter lambda is remembered per loading state, so RenderedPage gets the same callback
    // across recompositions.
    RenderedPage(
        page = page,
        brightness = brightness,
        contrast = contrast,
        degrees = composeRotation.asState(),
        setLoading = remember(loading) { { loading.value = it } },
        onImageSizeAvailable = this::onSizeAvailable,
        imageRequester = imageRequester,
        selectionMode = saveData.adjustMode,
        dragging = saveData.isDragging.value,
        doFading = saveData.shouldShowSelectablePageRendering,
        onImageSelected = callbacks.onImageSelected
    )
}
