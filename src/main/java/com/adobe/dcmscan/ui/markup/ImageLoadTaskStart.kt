/*
 * Builds one anchor and perspective matrix per page image, scaled into canvas coordinates, and
 * passes the bitmaps, layout bounds and perspectives to the task's callback on the main thread.
 */
package com.adobe.dcmscan.ui.markup

import android.graphics.PointF
import android.util.Size

import com.adobe.dcmscan.AnnotBaseImageView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MarkupViewModel.ImageLoadTask.loadPerspectives(model: MarkupViewModel) {
    val individualBitmapInfoList = page.getIndividualProcessedScreenResBitmapWithEraser(true)

    val inputImages = individualBitmapInfoList.map { it.toInputImage() }

    val layoutBounds = page.calculateLayoutBounds(inputImages = inputImages)

    val imagePerspectives = ArrayList<AnnotBaseImageView.ImagePerspective>()
    // Scale each image layout into canvas coordinates and combine it with the page image's perspective
    layoutBounds.imageLayouts.forEachIndexed { index, imageLayout ->
        imageLayout.transform.postScale(model.canvasScale, model.canvasScale)
        // The anchor is scaled by canvasScale, so an anchor at (10, 20) with scale 2 becomes (20,
        // 40).
        val anchor =
            PointF(
                imageLayout.anchorPoint.x * model.canvasScale,
                imageLayout.anchorPoint.y * model.canvasScale
            )
        // Indexes page.images by layout position, so layouts must match page.images one to one, in
        // order.
        val perspective = page.images[index].calculatePerspective(
            Size(
                imageLayout.inputImage.width,
                imageLayout.inputImage.height
            )
        )
        // postConcat applies the scaled layout transform after the perspective warp.
        perspective.postConcat(imageLayout.transform)
        imagePerspectives.add(AnnotBaseImageView.ImagePerspective(anchor, perspective))
    }

    // Only the callback switches to the main dispatcher; the work above runs in the caller's
    // context.
    withContext(Dispatchers.Main) {
        callback(individualBitmapInfoList, layoutBounds, imagePerspectives)
    }
}
