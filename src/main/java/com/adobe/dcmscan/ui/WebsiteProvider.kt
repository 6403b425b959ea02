/*
 * Supplies one fixed web address string as a preview parameter value.
 */
package com.adobe.dcmscan.ui

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import kotlin.sequences.sequenceOf

class WebsiteProvider : PreviewParameterProvider<String> {
    override val values = sequenceOf("https://www.google.com")
}
