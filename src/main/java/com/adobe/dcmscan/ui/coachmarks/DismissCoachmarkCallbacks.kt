package com.adobe.dcmscan.ui.coachmarks

/**
 * This class encapsulates two callbacks - [onDismiss] handles dismissing a Scan coachmark without
 * ever completing the action for which the coachmark was shown. [onAttachedViewTap] handles the
 * user's interaction with the view to which the coachmark is "attached." A reasonable tap action
 * is also to dismiss the view, but this can be done in the form of the Accessibility onClick
 * action as well; it's useful to separate the two so custom semantics can be defined as
 * appropriate.
 */
data class DismissCoachmarkCallbacks(
    val onDismiss: () -> Unit = {},
    val onAttachedViewTap: () -> Unit = onDismiss
)
