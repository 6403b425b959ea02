package com.adobe.dcmscan.ui

import androidx.compose.material.SwipeableState
import androidx.compose.runtime.MutableState

/**
 * Animates the swipeable state to match whether the thumbnail carousel is shown
 */
internal suspend fun thumbnailCarouselSkipToPageCallback (
    swipeableState: SwipeableState<Boolean>,
    showThumbnailCarousel: MutableState<Boolean>,
) {
    // Suspends until the animation finishes, or is cancelled by a newer animation.
    swipeableState.animateTo(showThumbnailCarousel.value)
}
