package com.adobe.dcmscan.ui.onboarding

/**
 * Defaults to a no-op, so an unset handler ignores back presses.
 */
data class OnboardingControls(
    val handleOnBackPressed: () -> Unit = {}
)
