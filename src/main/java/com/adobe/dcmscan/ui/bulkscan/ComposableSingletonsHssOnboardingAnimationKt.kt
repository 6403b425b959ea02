/*
 * Holds one shared composable lambda that draws HssOnboardingAnimation with no arguments.
 */
package com.adobe.dcmscan.ui.bulkscan

import androidx.compose.runtime.Composable

internal object `ComposableSingletons$HssOnboardingAnimationKt` {
    internal val lambda_1: @Composable () -> Unit = {
        HssOnboardingAnimation()
    }
}
