/*
 * Describes one onboarding step: its content, an observable anchor rectangle (Rect.Zero by
 * default) and a highlight (Highlight.Circle() by default).
 */
package com.adobe.dcmscan.ui.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Rect

data class OnboardingPage(
    val content: @Composable () -> Unit = { },
    val anchorRect: State<Rect> = mutableStateOf(Rect.Zero),
    val highlight: Highlight = Highlight.Circle()
)
