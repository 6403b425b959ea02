/*
 * Supplies six DiscardPreviewOptions values to Compose preview tooling, which renders one preview
 * for each value a PreviewParameterProvider yields.
 */
package com.adobe.dcmscan.ui.dialog

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import kotlin.sequences.Sequence
import kotlin.sequences.sequenceOf

internal class DiscardPreviewDialogProvider : PreviewParameterProvider<DiscardPreviewOptions> {
    /**
     * The first four entries cover every darkTheme and withList combination with
     * isExistingDocument left false; the last two set isExistingDocument, once dark with a list
     * and once light without. The getter builds a new sequence on each read.
     */
    override val values: Sequence<DiscardPreviewOptions>
        get() =
            sequenceOf(
                DiscardPreviewOptions(darkTheme = true, withList = true),
                DiscardPreviewOptions(darkTheme = false, withList = true),
                DiscardPreviewOptions(darkTheme = true, withList = false),
                DiscardPreviewOptions(darkTheme = false, withList = false),
                DiscardPreviewOptions(
                    darkTheme = true,
                    withList = true,
                    isExistingDocument = true
                ),
                DiscardPreviewOptions(
                    darkTheme = false,
                    withList = false,
                    isExistingDocument = true
                )
            )
}
