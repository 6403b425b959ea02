/*
 * Gives previews two Boolean parameters, true and then false.
 */
package com.adobe.dcmscan.ui.dialog

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import kotlin.sequences.Sequence
import kotlin.sequences.sequenceOf

/**
 * A preview using this provider is drawn once for each value.
 */
internal class ScanCustomTestDialogProvider : PreviewParameterProvider<Boolean> {
    override val values: Sequence<Boolean>
        get() = sequenceOf(true, false)
}
