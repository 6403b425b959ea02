package com.adobe.dcmscan.ui.onboarding

import androidx.compose.runtime.Composable

/**
 * Holds the singleton composable lambdas of the onboarding container file.
 */
internal object `ComposableSingletons$OnboardingContainerKt` {
    /**
     * Emits no UI, for slots that require content but should stay empty.
     */
    val lambda_1: @Composable () -> Unit = {  }

    // Shows the container with all default arguments.
    val lambda_2: @Composable () -> Unit = { OnboardingContainer() }
}
