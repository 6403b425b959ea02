/*
 * Pairs start and end animation callbacks, both defaulting to no-ops.
 */
package com.adobe.dcmscan.ui.markup

data class TwoFingerHintActions(
    val onAnimationStart: () -> Unit = { },
    val onAnimationEnd: () -> Unit = { },
)
