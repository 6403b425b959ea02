/*
 * Supplies one sample email address as the parameter for Compose previews.
 */
package com.adobe.dcmscan.ui

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class EmailProvider : PreviewParameterProvider<String> {
    override val values = sequenceOf("test@example.com")
}
