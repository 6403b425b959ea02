/*
 * Groups the callbacks a page container passes down: action sets for the page, color picker,
 * eyedropper and two-finger hint, plus handlers for overlay taps and bounds.
 */
package com.adobe.dcmscan.ui.cleanup

import com.adobe.dcmscan.ui.coloroption.ColorPickerAction
import com.adobe.dcmscan.ui.coloroption.EyedropperAction
import com.adobe.dcmscan.ui.markup.TwoFingerHintActions

/**
 * Every default is a no-op or a fresh instance, so callers set only the handlers they need; bounds
 * arrive height first, then width.
 */
data class PageContainerActions(
    val pageActions: PageActions = PageActions(),
    val colorPickerActions: ColorPickerAction = ColorPickerAction(),
    val eyedropperActions: EyedropperAction = EyedropperAction(),
    val twoFingerHintActions: TwoFingerHintActions = TwoFingerHintActions(),
    val overlayTapped: () -> Unit = {},
    val overlayBoundsAcquired: (height: Int, width: Int) -> Unit = { _, _ -> }
)
