/*
 * Supplies composable box content that is empty and so draws nothing.
 */
package com.adobe.dcmscan.ui.onboarding

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal val OnboardingHighlightLambda1: @Composable BoxScope.() -> Unit = {  }
