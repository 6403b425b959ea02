/*
 * Bundles the page container's callbacks into one value; each field has a default, with the two
 * overlay lambdas doing nothing, so callers supply only the handlers they need.
 */
package com.adobe.dcmscan.ui.markup

import com.adobe.dcmscan.ui.coloroption.ColorPickerAction
import com.adobe.dcmscan.ui.coloroption.EyedropperAction

data class PageContainerActions(
    val pageActions: PageActions = PageActions(),
    val colorPickerActions: ColorPickerAction = ColorPickerAction(),
    val eyedropperActions: EyedropperAction = EyedropperAction(),
    val twoFingerHintActions: TwoFingerHintActions = TwoFingerHintActions(),
    val overlayTapped: () -> Unit = {},
    val overlayBoundsAcquired: (Int, Int) -> Unit = { _, _ -> }
)
