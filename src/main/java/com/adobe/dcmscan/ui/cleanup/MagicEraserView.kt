package com.adobe.dcmscan.ui.cleanup

import androidx.annotation.IntDef
import com.adobe.dcmscan.util.ImageEraserOrMarkupCanvas

/**
 * The modes of the cleanup (magic eraser) view, as the eraser canvas numbers them.
 */
class MagicEraserView {
    companion object {
        /** How a stroke is drawn: scribble, straight line or box, or moving the image. */
        @IntDef(
            ImageEraserOrMarkupCanvas.SCRIBBLE,
            ImageEraserOrMarkupCanvas.STRAIGHT_LINE,
            ImageEraserOrMarkupCanvas.BOX,
            ImageEraserOrMarkupCanvas.MOVE
        )
        @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
        @Retention(AnnotationRetention.SOURCE)
        annotation class ToolMode
    }
}

/** What the erased area is filled with: the estimated background, a colour, or the original image. */
@IntDef(
    ImageEraserOrMarkupCanvas.AUTO_BACKGROUND,
    ImageEraserOrMarkupCanvas.COLOR_FILL,
    ImageEraserOrMarkupCanvas.ORIGINAL_IMAGE
)
@Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
@Retention(AnnotationRetention.SOURCE)
annotation class CleanupToRemoveColorMode
