/*
 * Supplies exactly the three capture modes that have dialogs as preview parameters, so the preview
 * renders one dialog per mode.
 */
package com.adobe.dcmscan.ui.dialog

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.adobe.dcmscan.document.Page
import kotlin.sequences.Sequence
import kotlin.sequences.sequenceOf

internal class CaptureModeDialogProvider: PreviewParameterProvider<Page.CaptureMode> {
    override val values: Sequence<Page.CaptureMode>
        get() = sequenceOf(Page.CaptureMode.BOOK, Page.CaptureMode.ID_CARD, Page.CaptureMode.BUSINESS_CARD)
}
