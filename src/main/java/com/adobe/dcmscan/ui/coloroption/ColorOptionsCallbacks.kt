/*
 * Bundles the color option event handlers, and each one defaults to a no-op lambda.
 */
package com.adobe.dcmscan.ui.coloroption

data class ColorOptionsCallbacks(
    val onColorSelected: (isUserColor: Boolean) -> Unit = {},
    val onEyedropperClicked: () -> Unit = {},
    val onCurrentColorClicked: () -> Unit = {},
)
