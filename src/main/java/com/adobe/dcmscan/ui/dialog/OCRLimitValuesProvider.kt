/*
 * Supplies each combination of the upsell and save flags as a preview parameter, so the warning
 * dialog preview renders once per combination.
 */
package com.adobe.dcmscan.ui.dialog

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

/**
 * Provides [OCRLimitDialogValues] in order to generate previews for [OCRLimitDialog].
 */
internal class OCRLimitValuesProvider : PreviewParameterProvider<OCRLimitDialogValues> {
    /**
     * All four pairings of allowUpsell and fromSave appear once each, and their order here sets
     * the order of the previews.
     */
    override val values = sequenceOf(
        OCRLimitDialogValues(allowUpsell = true, fromSave = false),
        OCRLimitDialogValues(allowUpsell = false, fromSave = false),
        OCRLimitDialogValues(allowUpsell = true, fromSave = true),
        OCRLimitDialogValues(allowUpsell = false, fromSave = true)
    )
}
