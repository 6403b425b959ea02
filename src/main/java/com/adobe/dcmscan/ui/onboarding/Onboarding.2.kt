package com.adobe.dcmscan.ui.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.adobe.dcmscan.ui.ScanComponentTheme

/**
 * Renders only the theme wrapper, with no onboarding content.
 */
@Composable
@Preview
fun OnboardingPreview() {
    ScanComponentTheme {
    }
}
