/*
 * Shows a spinner while the page image loads; otherwise it hosts an ImageMarkupView in Compose and
 * keeps that view in step with PageData. The factory configures the view once, and the update
 * block runs again on later recompositions. In the update block, a guarded branch builds the page
 * bitmap by compositing the page's bitmaps onto a white canvas. That branch also restores saved
 * marks and then reports actions.pageInitialized; it runs only while data.pageInitialized is
 * false. After that, each pass pushes current tool settings to the view and acts on request flags
 * held in PageData (undo, redo, stamp, color, visibility, eyedropper, analytics), reporting
 * results through PageActions.
 */
package com.adobe.dcmscan.ui.markup

import android.graphics.Bitmap
import android.graphics.Canvas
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
import com.adobe.dcmscan.ImageMarkupView
import com.adobe.dcmscan.R
import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.document.PageLayout
import com.adobe.dcmscan.ui.ScanComponentTheme
import com.adobe.dcmscan.ui.SpectrumCircularProgressIndicator

@Composable
fun MarkupPage(
    modifier: Modifier = Modifier,
    data: PageData,
    actions: PageActions
) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // While isImageLoading is true only the progress indicator is composed, so the AndroidView
        // leaves composition and its factory builds a new ImageMarkupView once loading ends.
        if (data.isImageLoading.value) {
            SpectrumCircularProgressIndicator()
        } else {
            // This Box has no content and sits beneath the AndroidView; the markup view itself
            // fills the full size, not this padded area.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(dimensionResource(R.dimen.resize_image_total_padding))
            )

            // Settings applied only here stay fixed for this view instance: showNewFeatures, the
            // aspect-ratio lock, the annotation manager, the listener and canvasScale. Stamp mode,
            // stroke width, perspectives and color are set again on every update pass.
            AndroidView(
                factory = { context ->
                    ImageMarkupView(context).apply {
                        contentDescription = context.getString(R.string.resize_image_view_accessibility_label)
                        importantForAccessibility =
                            View.IMPORTANT_FOR_ACCESSIBILITY_YES

                        showNewFeatures = data.showNewFeatures
                        setLockScaleToAspectRatio(
                            data.shouldLockScaleToAspectRatio
                        )
                        // The manager is read once at creation, so a later change to
                        // data.annotOpManager does not reach a view that already exists.
                        setImageCanvasAnnotOpManager(data.annotOpManager.value)
                        // The markup hint callback is intentionally a no-op here
                        setEraserMarkupListener(
                            onMarkCreated = actions.onMarkCreated,
                            onSelectedMarkCleared = actions.onSelectedMarkCleared,
                            onSelectedMarkVisibilitySet = actions.onSelectedMarkVisibilitySet,
                            onSelectedMarkColorSet = actions.onSelectedMarkColorSet,
                            onMarkSelected = actions.onMarkSelected,
                            onShowTwoFingerHintIfNeeded = actions.showTwoFingerHintIfNeeded,
                            onShowMarkupHint = { }
                        )
                        setCurrentPerspectives(data.perspectives.value)
                        canvasScale = data.canvasScale
                        stampMode = data.stampMode.value
                        setColor(data.strokeColor.value.toArgb())
                        setStrokeWidth(data.strokeWidth.value.toInt())
                    }
                },
                modifier = Modifier.fillMaxSize(),
                update = { imageView ->
                    if (!data.pageInitialized.value && data.pageLayoutData.value.pageHeight > 0f && data.pageLayoutData.value.pageWidth > 0f) {
                        // The guard requires both page dimensions to be positive because
                        // combineBitmaps sizes its output from them, and Bitmap.createBitmap
                        // rejects a zero width or height.
                        imageView.setImageBitmap(
                            combineBitmaps(
                                data.pageLayoutData.value,
                                data.bitmapInfoList.value,
                                data.canvasScale
                            )
                        )
                        // update the markup view
                        if (data.markupData.isNotEmpty()) {
                            // Cached bitmap position -1 is set and the view invalidated before
                            // saved marks are restored; setMarks also gets the current mark
                            // position so the view's history point matches the saved state.
                            imageView.imageCanvas.updateCachedBitmapToPosition(-1)
                            imageView.invalidate()
                            imageView.setMarks(data.markupData, data.currentMarkPosition)
                        }
                        // Reported whether or not any marks were restored, once the bitmap is in
                        // place.
                        actions.pageInitialized()
                    }
                    imageView.stampMode = data.stampMode.value
                    imageView.setStrokeWidth(data.strokeWidth.value.toInt())
                    imageView.setCurrentPerspectives(data.perspectives.value)
                    imageView.setColor(data.strokeColor.value.toArgb())

                    actions.updateImageScale(imageView.imageScale)

                    /* UI STATE ACTIONS */
                    //  clearSelectedMark
                    if (data.shouldClearSelectedMark.value) {
                        // The request flags below are checked on every update pass in a fixed
                        // order: clear selection, undo, redo, stamp, eyedropper, checkpoints,
                        // color, visibility, analytics.
                        imageView.clearSelectedMark()
                    }
                    //  undo
                    if (data.shouldUndo.value) {
                        // If shouldUndo and shouldRedo are both set in one pass, undo runs first;
                        // each action is applied to the view before it is reported.
                        imageView.undo()
                        actions.onUndo()
                    }
                    //  redo
                    if (data.shouldRedo.value) {
                        imageView.redo()
                        actions.onRedo()
                    }
                    //  insertStampInMiddle
                    data.pendingStamp.value?.let { stampId ->
                        imageView.insertStampInMiddle(stampId)
                        // The stamp is inserted at the middle of the view, and the callback
                        // follows the insertion.
                        actions.onStampAdded()
                    }

                    //  handle eyedropper
                    if (data.eyeDropperVisibility.value) {
                        // While the eyedropper is visible, every pass samples the color at
                        // (eyeDropperX, eyeDropperY) and also reports the image bounds rect.
                        actions.onEyedropperColorAcquired(
                            imageView.getColorOnPoint(
                                data.eyeDropperX.value,
                                data.eyeDropperY.value
                            )
                        )
                        actions.onImageBoundsRectAcquired(
                            imageView.imageBoundsRect
                        )
                    }
                    (data.checkForStrokeCheckpoints.value.let { (first, second) ->
                        if (first != null && second != null) {
                            // Runs only when both members of the pair are non-null; a pair with
                            // either side null is ignored.
                            imageView.checkForStrokeCheckpoints(first, second)
                            actions.onCheckForStrokeCheckpoints()
                        }
                    })
                    //  setSelectedMarkColor
                    data.setSelectedMarkColor.value?.let { color ->
                        imageView.setSelectedMarkColor(
                            color,
                            data.currentColorType.value
                        )
                    }
                    //  setSelectedMarkVisibility
                    data.setSelectedMarkVisibility.value?.let { visible ->
                        imageView.setSelectedMarkColorVisibility(
                            visible,
                            data.currentColorType.value
                        )
                    }
                    //  extractAnalytics
                    if (data.extractAnalyticsData.value) {
                        // Reads the view's session counters in this fixed argument order.
                        actions.getAnalyticsData(
                            imageView.rotateUsed,
                            imageView.resizedUsed,
                            imageView.deleteUsed,
                            imageView.placementChanged,
                            imageView.strokeOnSessionCount,
                            imageView.currentMarksSizeWithoutShapes,
                            imageView.strokeSizeChanges,
                            imageView.fillWithColorCount,
                            imageView.immediateUndoZoomCount
                        )
                    }
                }
            )
        }
    }
}

/**
 * The output size is the page size times imageScale, truncated by toInt; for example, 600 by 800
 * at 1.5 gives 900 by 1200, and 600.5 by 1.5 gives 900. Layout entry i is paired with bitmaps[i].
 * Missing bitmaps are skipped, and bitmaps beyond the layout count are never drawn. Later entries
 * are painted over earlier ones.
 */
private fun combineBitmaps(
    pageLayout: PageLayout,
    bitmaps: List<Page.BitmapInfo>,
    imageScale: Float
): Bitmap {
    val width = (pageLayout.pageWidth * imageScale).toInt()
    val height = (pageLayout.pageHeight * imageScale).toInt()

    // Create the output bitmap
    val resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    // Each layout.transform is applied as given; the canvas is not itself scaled by imageScale.
    val canvas = Canvas(resultBitmap)

    // The white fill goes down first, so any area that no bitmap covers comes out white instead of
    // transparent.
    canvas.drawColor(android.graphics.Color.WHITE) // Default background

    // Draw each bitmap on top
    pageLayout.imageLayouts.forEachIndexed { index, layout ->
        bitmaps.getOrNull(index)?.let { bitmapInfo ->
            canvas.drawBitmap(bitmapInfo.bitmap, layout.transform, null)
        }
    }

    // A fresh bitmap is returned on every call; the source bitmaps are only read.
    return resultBitmap
}

@Preview
@Composable
fun ResizePagePreview() {
    ScanComponentTheme {
    }
}
