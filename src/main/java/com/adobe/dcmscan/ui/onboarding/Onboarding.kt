package com.adobe.dcmscan.ui.onboarding

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.adobe.dcmscan.ui.ScanComponentTheme

/**
 * An interface that takes in a list of [OnboardingPage] to display.
 *
 * @see OnboardingPage
 * @see OnboardingControls
 * @see OnboardingCallbacks
 */
interface Onboarding {
    /**
     * Composable that displays the onboarding container.
     *
     * @param modifier The modifier to apply to the container.
     */
    @Composable
    fun Content(
        modifier: Modifier
    )

    /**
     * Composable that displays the onboarding container with the default [Modifier].
     */
    @Composable
    fun Content() = Content(modifier = Modifier)

    /**
     * Hide the onboarding.
     */
    fun dismiss()

    /**
     * Set [Onboarding] to visible state.
     */
    fun show()

    /**
     * Get the [State] of [Onboarding] visibility.
     */
    fun isShowing(): State<Boolean>

    /**
     * Call this method when the back button has been pressed.
     */
    fun onBackPressed()

    /**
     * create is the only way shown to obtain an Onboarding.
     */
    companion object {
        /**
         * Create a new onboarding interface.
         *
         * @param topBar Top bar to add to the container. Separate from [OnboardingPage] top bars.
         *                  Defaults to a top bar with a close icon in the leading icon position
         *                  and an intro page button.
         * @param pages List of [OnboardingPage] to display.
         * @param callbacks Callbacks defined for each part of the onboarding process.
         */
        @OptIn(ExperimentalMaterial3Api::class)
        fun create(
            topBar: @Composable () -> Unit = {
                CenterAlignedTopAppBar(
                    title = {},
                    navigationIcon = {
                        IconButton(onClick = {}) {
                            // The description is what accessibility services announce for this
                            // icon.
                            Icon(
                                Icons.Default.Close,
                                contentDescription = "Close"
                            )
                        }
                    },
                    actions = {
                        TextButton({}) {
                            // The default bar's close and intro buttons have empty click handlers.
                            // Supply a topBar for either button to do anything.
                            Text(
                                text = "Intro page"
                            )
                        }
                    }
                )
            },
            pages: List<OnboardingPage> = listOf(),
            callbacks: OnboardingCallbacks = OnboardingCallbacks(),
        ): Onboarding {
            // Defaults give no pages and no-op callbacks.
            return OnboardingImpl(
                topBar = topBar,
                pages = pages,
                callbacks = callbacks,
            )
        }
    }
}

/**
 * Renders only the theme wrapper, with no onboarding content.
 */
@Composable
@Preview
fun OnboardingPreview() {
    ScanComponentTheme {
    }
}
