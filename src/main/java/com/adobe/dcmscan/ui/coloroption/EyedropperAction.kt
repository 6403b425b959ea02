/*
 * Bundles eyedropper callbacks for offset updates, the Done click and initial placement; each one
 * defaults to a no-op.
 */
package com.adobe.dcmscan.ui.coloroption

data class EyedropperAction(
    val updateOffsetX: (Float) -> Unit = {},
    val updateOffsetY: (Float) -> Unit = {},
    val onDoneButtonClicked: () -> Unit = {},
    val onInitialPositionSet: () -> Unit = {}
)
