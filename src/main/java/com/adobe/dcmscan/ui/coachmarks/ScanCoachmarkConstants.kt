package com.adobe.dcmscan.ui.coachmarks

import androidx.compose.ui.unit.dp

/**
 * Constants for controlling the display of scan coachmarks.
 */
object ScanCoachmarkConstants {

    /**
     * Max width for the coachmark rect whose bounds hold the coachmark content.
     */
    val maxCoachmarkWidth = 200.dp

    /**
     * The interior padding between the coachmark text and its Rect bounds.
     */
    val coachmarkPadding = 16.dp

    /**
     * The minimum size of the padding between the coachmark Rect and the closest screen edge.
     */
    val coachmarkFromEdgeOffset = 8.dp

    /**
     * The fixed size of the coachmark "caret" (pull quote).
     */
    val caretSize = 16.dp

    /**
     * Padding used for the "tip" of the coachmark caret.
     */
    val caretTipPadding = 4.dp
}
