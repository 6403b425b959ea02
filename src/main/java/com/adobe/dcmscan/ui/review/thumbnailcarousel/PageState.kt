/*
 * Captures the parts of a page that affect how its thumbnail renders, read through Page.toState
 * inside composition. couldChangeRendering compares a stored snapshot with a newer one and reports
 * whether rendering might differ. Page and image rotations count only when
 * rotationAffectsRendering is true. Per-image comparison is handed to each ImageState.
 */
package com.adobe.dcmscan.ui.review.thumbnailcarousel

import androidx.compose.runtime.Composable
import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.document.PageImageData
import com.adobe.dcmscan.document.PageSize

internal data class PageState(
    val markupDataUpdateTime: Long,
    val pageSize: PageSize.Type,
    val imageScale: Float,
    val imageStates: List<PageImageData.ImageState>,
    val rotationAffectsRendering: Boolean,
    val pageRotation: Int,
    val imageRotations: List<Int>,
) {
    /**
     * Not normalized: a page at 270 with a first image at 180 gives 450. With no images it is just
     * pageRotation.
     */
    val totalFirstImageRotation: Int
        get() = pageRotation + (imageRotations.firstOrNull() ?: 0)

    fun couldChangeRendering(updated: PageState): Boolean {
        if (this === updated) {
            return false
        }
        // List sizes are compared here because zip below stops at the shorter list, so a length
        // change would otherwise go unnoticed.
        if (markupDataUpdateTime != updated.markupDataUpdateTime ||
            pageSize != updated.pageSize ||
            imageScale != updated.imageScale ||
            rotationAffectsRendering != updated.rotationAffectsRendering ||
            imageStates.size != updated.imageStates.size ||
            imageRotations.size != updated.imageRotations.size) {
            return true
        }
        // Both snapshots share this flag at this point, so rotations are skipped only when neither
        // treats them as affecting rendering.
        if (rotationAffectsRendering) {
            if (pageRotation != updated.pageRotation) {
                return true
            }
            imageRotations.zip(updated.imageRotations).forEach { (rotation, upRotation) ->
                if (rotation != upRotation) {
                    return true
                }
            }
        }
        imageStates.zip(updated.imageStates).forEach { (imageState, upImageState) ->
            if (imageState.couldChangeRendering(upImageState)) {
                return true
            }
        }
        return false
    }

    companion object {
        /**
         * rotationAffectsRendering is true whenever imageWouldMatchPage returns false.
         */
        @Composable
        fun Page.toState() = PageState(
            markupDataUpdateTime = markupDataUpdateTime,
            pageSize = composePageSize.value,
            imageScale = composeImageScale.value,
            imageStates = images.map { it.imageState },
            rotationAffectsRendering = !imageWouldMatchPage(),
            pageRotation = composeRotation.value,
            imageRotations = images.map { it.composeRotation.intValue })
    }
}
