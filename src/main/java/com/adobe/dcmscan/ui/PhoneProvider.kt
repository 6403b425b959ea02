/*
 * Compose preview parameter source supplying a single fixed phone-number string, so each preview
 * renders once.
 */
package com.adobe.dcmscan.ui

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import kotlin.sequences.Sequence
import kotlin.sequences.sequenceOf

class PhoneProvider : PreviewParameterProvider<String> {
    override val values: Sequence<String>
        get() = sequenceOf("555-555-555")
}
