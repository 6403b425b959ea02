package com.adobe.dcmscan.ui.onboarding

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.semantics.CustomAccessibilityAction

/**
 * The page moves of an onboarding flow: [next] and [previous] step through [pages] and end the
 * flow past either end, [done] completes it and [dismiss] leaves it.
 */
internal class OnboardingContainerActions(
    private val callbacks: OnboardingCallbacks,
    private val pages: List<OnboardingPage>,
    private val currentPageIndex: MutableIntState,
) {
    val next: () -> Unit = {
        if (currentPageIndex.intValue < pages.lastIndex) {
            currentPageIndex.intValue++
        } else {
            callbacks.onComplete()
        }
    }

    val previous: () -> Unit = {
        if (currentPageIndex.intValue > 0) {
            currentPageIndex.intValue--
        } else {
            callbacks.onDismiss()
        }
    }

    val done: () -> Unit = { callbacks.onComplete() }

    val dismiss: () -> Unit = { callbacks.onDismiss() }
}

/** The onboarding card offers no custom accessibility actions of its own. */
internal val OnboardingHighlightSemantics: List<CustomAccessibilityAction> = emptyList()
