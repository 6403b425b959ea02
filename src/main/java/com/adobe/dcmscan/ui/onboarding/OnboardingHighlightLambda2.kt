/*
 * Supplies composable row content that shows the fixed text label Test Button 1.
 */
package com.adobe.dcmscan.ui.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal val OnboardingHighlightLambda2: @Composable RowScope.() -> Unit = {
    Text("Test Button 1")
}
