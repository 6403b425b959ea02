/*
 * Keeps onboarding visibility in a Compose state flag. show() sets the flag, and Content draws
 * OnboardingContainer only while the flag is true. When the container completes or is dismissed,
 * the flag is cleared before the caller's callbacks run. The container also hands back controls,
 * and onBackPressed uses them once they exist.
 */
package com.adobe.dcmscan.ui.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

internal class OnboardingImpl(
    private val topBar: @Composable () -> Unit,
    private val pages: List<OnboardingPage>,
    private val callbacks: OnboardingCallbacks = OnboardingCallbacks()
) :
    Onboarding {

    private var controls: OnboardingControls? = null

    private val showState = mutableStateOf(false)
    private var show by showState
    private val isShowing: State<Boolean> = showState

    init {
        // Construction fails fast with an empty page list, so the container always has at least
        // one page.
        if (pages.isEmpty()) throw IllegalStateException("Onboarding can't have 0 pages.")
    }

    @Composable
    override fun Content(modifier: Modifier) {
        if (show) {
            // Inside this initializer, callbacks still means the constructor property. remember
            // keeps one wrapped copy across recompositions while the flag stays true.
            val callbacks = remember {
                callbacks.copy(
                    onComplete = {
                        show = false
                        callbacks.onComplete()
                    },
                    onDismiss = {
                        show = false
                        callbacks.onDismiss()
                    }
                )
            }
            OnboardingContainer(
                modifier = modifier,
                pages = pages,
                topBar = topBar,
                callbacks = callbacks
            ) { controls = it }
        }
    }

    override fun show() {
        show = true
    }

    override fun dismiss() {
        // The flag is cleared here directly, and the caller's onDismiss is called once.
        show = false
        callbacks.onDismiss()
    }

    override fun isShowing(): State<Boolean> = isShowing

    /**
     * Back presses are ignored until the container has supplied controls, and also when those
     * controls have no handler.
     */
    override fun onBackPressed() {
        controls?.let { controls ->
            controls.handleOnBackPressed?.let { handleBackPressed ->
                handleBackPressed()
            }
        }
    }
}
