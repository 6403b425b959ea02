/*
 * Bundles handlers, no-ops by default, for onboarding start, completion and dismissal.
 */
package com.adobe.dcmscan.ui.onboarding

data class OnboardingCallbacks(
    val onStart: () -> Unit = {},
    val onComplete: () -> Unit = {},
    val onDismiss: () -> Unit = {}
)
