/*
 * Bundles the thumbnail callbacks; each defaults to a no-op lambda, so callers set only the
 * handlers they need.
 */
package com.adobe.dcmscan.ui.cameracontrols

import androidx.compose.ui.geometry.Rect

data class ThumbnailCallbacks(
    val onClick: () -> Unit = {},
    val emptyOnClick: () -> Unit = {},
    val thumbnailsRect: (Rect) -> Unit = {},
    val showDelete: (Boolean) -> Unit = {},
    val deletePage: (Int) -> Unit = {},
    val captureAnimationComplete: (ThumbnailAnimation) -> Unit = {},
)
