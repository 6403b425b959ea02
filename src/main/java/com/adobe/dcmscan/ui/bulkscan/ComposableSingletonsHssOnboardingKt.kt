/*
 * Keeps five shared composable lambdas, each of which draws one onboarding composable with no
 * arguments: the top bar, three pages, and the whole flow.
 */
package com.adobe.dcmscan.ui.bulkscan

import androidx.compose.runtime.Composable

internal object `ComposableSingletons$HssOnboardingKt` {
    internal val lambda_1: @Composable () -> Unit = {
        HssOnboardingTopBar()
    }

    internal val lambda_2: @Composable () -> Unit = {
        HssOnboardingPage1()
    }

    internal val lambda_3: @Composable () -> Unit = {
        HssOnboardingPage2()
    }

    internal val lambda_4: @Composable () -> Unit = {
        HssOnboardingPage3()
    }

    /**
     * Each run of the lambda builds a new HssOnboarding and then calls its Content composable.
     */
    internal val lambda_5: @Composable () -> Unit = {
        HssOnboarding().Content()
    }
}
