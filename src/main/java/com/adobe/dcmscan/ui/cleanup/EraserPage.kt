/*
 * Shows a spinner while the image loads and otherwise hosts an ImageEraserView inside Compose. The
 * AndroidView factory builds the view once from PageData and wires the listener callbacks in
 * PageActions. Each update pass then pushes the current stroke width, color, color mode and tool
 * mode into the view. It also answers request flags (undo, redo, eyedropper, stroke checkpoints,
 * analytics) by calling the view and then reporting back through an action. The bitmap and saved
 * marks are applied only until pageInitialized is reported, so later passes do not reload them.
 */
package com.adobe.dcmscan.ui.cleanup

import android.graphics.Bitmap
import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import com.adobe.dcmscan.R
import com.adobe.dcmscan.ImageEraserView
import com.adobe.dcmscan.ui.ScanComponentTheme
import com.adobe.dcmscan.ui.SpectrumCircularProgressIndicator

@Composable
fun EraserPage(
    modifier: Modifier = Modifier,
    data: PageData,
    actions: PageActions
) {

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // Reading isImageLoading here makes the whole page switch between the spinner and the
        // eraser view whenever that state changes.
        if(data.isImageLoading.value) {
            SpectrumCircularProgressIndicator()
        } else {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(dimensionResource(id = R.dimen.resize_image_total_padding))
            )
            AndroidView(
                factory = { context ->
                    ImageEraserView(context).apply {
                        contentDescription = context.getString(R.string.resize_image_view_accessibility_label)
                        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                        // The factory runs only when the view is created, so this manager and the
                        // listeners below are bound once; later changes to annotOpManager do not
                        // reach the view.
                        setImageCanvasAnnotOpManager(data.annotOpManager.value)
                        // The four empty lambdas leave those listener slots as no-ops; only mark
                        // creation, the two-finger hint and stroke multiplier updates are
                        // forwarded.
                        setEraserMarkupListener(
                            actions.onMarkCreated, {}, {}, {}, {}, actions.showTwoFingerHintIfNeeded,
                            actions.updateStrokeMultiplier
                        )
                        setColorMode(data.colorMode.value)
                        setToolMode(data.toolMode.value)
                        canvasScale = data.canvasScale
                        setColor(data.strokeColor.value.toArgb())
                        setStrokeWidth(data.strokeWidth.value)
                        setImageRotation(data.imageRotation)
                    }
                },
                update = { imageView ->
                    val bitmap: Bitmap? = data.bitmap.value
                    if(!data.pageInitialized.value) { //first load only
                        // While the bitmap is still null, pageInitialized is not reported, so the
                        // next update pass tries again once a bitmap arrives.
                        if (bitmap != null) {
                            imageView.setCurrentPerspective(data.perspective.value)
                            imageView.setImageBitmap(bitmap)

                            // Saved marks are restored together with currentMarkPosition only when
                            // the list is non-empty; an empty list leaves the freshly set bitmap
                            // unmarked.
                            if (data.eraserData.value.isNotEmpty()) {
                                imageView.imageCanvas.updateCachedBitmapToPosition(-1)
                                imageView.invalidate()
                                imageView.setMarks(data.eraserData.value, data.currentMarkPosition)
                            }
                            actions.pageInitialized()
                        }
                    }
                    actions.updateStrokeMultiplier(imageView.strokeMultiplier)
                    imageView.setStrokeWidth(data.strokeWidth.value)
                    imageView.setColor(data.strokeColor.value.toArgb())
                    imageView.setColorMode(data.colorMode.value)
                    imageView.setToolMode(data.toolMode.value)
                    actions.updateImageScale(imageView.imageScale)

                    if (data.shouldUndo.value) {
                        // onUndo reports the step back; while shouldUndo stays true, every update
                        // pass would undo again, and the same holds for redo below.
                        imageView.undo()
                        actions.onUndo()
                    }

                    if (data.shouldRedo.value) {
                        imageView.redo()
                        actions.onRedo()
                    }

                    if (data.eyeDropperVisibility.value) {
                        // While the eyedropper is visible, each pass samples the color at
                        // eyeDropperX and eyeDropperY and also reports the image bounds.
                        actions.onEyedropperColorAcquired(imageView.getColorOnPoint(data.eyeDropperX.value, data.eyeDropperY.value))
                        actions.onImageBoundsRectAcquired(imageView.imageBoundsRect)
                    }

                    val screenBounds = data.checkForStrokeCheckpoints.value.first
                    val imageMatrix = data.checkForStrokeCheckpoints.value.second
                    if(screenBounds != null && imageMatrix != null) {
                        // The request is a pair, and the check runs only when both the screen
                        // bounds and the matrix are non-null; onCheckForStrokeCheckpoints then
                        // reports that it has run.
                        imageView.checkForStrokeCheckpoints(screenBounds, imageMatrix)
                        actions.onCheckForStrokeCheckpoints()
                    }

                    if (data.extractAnalyticsData.value) {
                        // All six session counters are read from the view and handed over in a
                        // single call for each pass while extractAnalyticsData is true.
                        actions.getAnalyticsData(
                            imageView.strokeOnSessionCount, imageView.currentMarksSizeWithoutShapes, imageView.strokeSizeChanges,
                            imageView.fillWithColorCount, imageView.fillWithSurroundingColorCount, imageView.immediateUndoZoomCount
                        )
                    }
                },
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}

/**
 * The preview renders only an empty theme, with no page content.
 */
@Preview
@Composable
fun CleanupPagePreview() {
    ScanComponentTheme {
    }
}
