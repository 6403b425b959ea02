package com.adobe.dcmscan.ui.onboarding

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.adobe.dcmscan.R
import com.adobe.dcmscan.ui.LocalScanThemeColors

/**
 * Holds the singleton composable lambdas of the onboarding controls file.
 */
internal object `ComposableSingletons$OnboardingControlsKt` {
    // Back button icon tinted with the onboarding button border color.
    val lambda_1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_onboarding_back),
            contentDescription = stringResource(R.string.back_button_accessibility_label),
            tint =  LocalScanThemeColors.current.onboardingButtonBorder
        )
    }
}
