package com.adobe.dcmscan.ui.dialog

/**
 * Bundles values that affect the OCR limit warning dialog in order to create a consolidated preview.
 *
 * @property allowUpsell Whether the dialog offers a subscription upsell.
 * @property fromSave Whether to show the nature of the alert differently when the user is saving a document.
 */
internal data class OCRLimitDialogValues(val allowUpsell: Boolean, val fromSave: Boolean)
