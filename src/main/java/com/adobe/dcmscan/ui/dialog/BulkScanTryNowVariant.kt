/*
 * Lists the two variants: text alone, or text with an onboarding animation.
 */
package com.adobe.dcmscan.ui.dialog

enum class BulkScanTryNowVariant {
    TEXT,
    TEXT_WITH_ONBOARDING_ANIMATION
}
