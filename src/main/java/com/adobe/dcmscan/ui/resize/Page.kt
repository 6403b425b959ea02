/*
 * Draws one resize page preview: a frame in the paper's aspect ratio, the page layout fitted and
 * centred inside it, and each image drawn through its own layout transform. Pinch gestures, when
 * allowed, only propose a new scale to the caller. The caller owns all the state that this Canvas
 * reads.
 */
package com.adobe.dcmscan.ui.resize

import android.graphics.Matrix
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.input.pointer.pointerInput
import com.adobe.dcmscan.ui.SpectrumCircularProgressIndicator
import kotlin.math.min

/**
 * One page of the resize pager: the paper (in its aspect ratio, or the images' own shape for fit
 * to paper) with the page's images laid out on it. With scaling on, pinching scales the images and
 * reports the new scale through [pageActions].
 */
@Composable
fun Page(modifier: Modifier = Modifier, pageData: PageData, pageActions: PageActions) {
    val frameAspectRatio = pageData.frameAspectRatio.value
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // A ratio of zero or less means the paper has no fixed shape, so the frame fills the
        // available space instead.
        val frameModifier = if (frameAspectRatio > 0f) Modifier.aspectRatio(frameAspectRatio) else Modifier.fillMaxSize()
        Canvas(
            frameModifier
                .background(pageData.pageBackgroundColor.value)
                .pointerInput(pageData.enableScaling.value) {
                    // Because enableScaling is the key, the gesture block restarts when that value
                    // changes. When scaling is off, the block returns at once and no gestures are
                    // caught.
                    if (pageData.enableScaling.value) {
                        detectTransformGestures { _, _, zoom, _ ->
                            val scale = pageData.pageScale.value
                            // Zoom is the change since the last event, so it multiplies the scale
                            // stored now, which is read again on each event. For example, scale
                            // 1.0 and zoom 1.1 propose 1.1.
                            pageActions.onResizing(scale * zoom, scale)
                        }
                    }
                }
        ) {
            val layout = pageData.pageLayoutData.value
            // Nothing is drawn until the layout is valid, which keeps the divisions below
            // meaningful.
            if (!layout.hasValidLayout()) return@Canvas
            // The layout is fitted by its tighter axis and then centred. For example, a 600x800
            // canvas and a 300x300 layout give fit 2, dx 0 and dy 100.
            val fit = min(size.width / layout.pageWidth, size.height / layout.pageHeight)
            val dx = (size.width - layout.pageWidth * fit) / 2f
            val dy = (size.height - layout.pageHeight * fit) / 2f
            val bitmaps = pageData.bitmapInfoList.value
            drawIntoCanvas { canvas ->
                layout.imageLayouts.forEachIndexed { index, imageLayout ->
                    val bitmap = bitmaps.getOrNull(index)?.bitmap ?: return@forEachIndexed
                    // The layout's matrix is copied, so drawing never alters it. Fit and offset
                    // are applied after the image's own transform, which maps layout units to
                    // canvas pixels.
                    val matrix = Matrix(imageLayout.transform).apply {
                        postScale(fit, fit)
                        postTranslate(dx, dy)
                    }
                    canvas.nativeCanvas.drawBitmap(bitmap, matrix, null)
                }
            }
        }
        // The spinner is declared after the Canvas, so the Box draws it on top of the page.
        if (pageData.isImageLoading.value) {
            SpectrumCircularProgressIndicator()
        }
    }
}
