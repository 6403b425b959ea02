/*
 * Feeds every BulkScanTryNowVariant entry, in declaration order, to previews as parameter values.
 */
package com.adobe.dcmscan.ui.dialog

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class PreviewVariantProvider: PreviewParameterProvider<BulkScanTryNowVariant> {
    override val values = BulkScanTryNowVariant.entries.asSequence()
}
