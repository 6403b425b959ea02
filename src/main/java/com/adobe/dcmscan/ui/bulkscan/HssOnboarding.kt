/*
 * Drives a hand-held scanning walkthrough through a shared `Onboarding` component, with three
 * pages, each anchored to a screen rectangle and drawn with a rectangle or circle highlight.
 * Callers render it with `Content`, forward back presses, and call `onHssEnabled`, which decides
 * from `Helper` flags whether to show, dismiss or skip it. The start, complete and dismiss
 * callbacks send analytics events. Complete and dismiss also hand `true` to the action stored by
 * the last call that showed the walkthrough. The top-level composables give a top bar, three
 * message layouts and an empty preview.
 */
package com.adobe.dcmscan.ui.bulkscan

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.res.stringResource
import com.adobe.dcmscan.R
import com.adobe.dcmscan.dependencyinjection.SingletonModule
import com.adobe.dcmscan.ui.onboarding.Highlight
import com.adobe.dcmscan.ui.onboarding.Onboarding
import com.adobe.dcmscan.ui.onboarding.OnboardingCallbacks
import com.adobe.dcmscan.ui.onboarding.OnboardingFooterText
import com.adobe.dcmscan.ui.onboarding.OnboardingHeaderText
import com.adobe.dcmscan.ui.onboarding.OnboardingPage
import com.adobe.dcmscan.util.Helper
import com.adobe.dcmscan.util.ScanLog
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.adobe.dcmscan.ui.LocalScanThemeColors
import com.adobe.dcmscan.ui.ScanComponentTheme
import com.adobe.dcmscan.ui.onboarding.OnboardingTopBar

/**
 * The rectangles are taken as `State` rather than plain values, so the pages, built once, keep the
 * same holders the caller can update later; each defaults to `Rect.Zero`.
 */
class HssOnboarding(
    hssIconRect: State<Rect> = mutableStateOf(Rect.Zero),
    hssPausePlayRect: State<Rect> = mutableStateOf(Rect.Zero),
    captureButtonRect: State<Rect> = mutableStateOf(Rect.Zero),
    private val helper: Helper = SingletonModule.provide(),
    private val analytics: HssOnboardingAnalytics = SingletonModule.provide()
) {

    companion object {
        private val TAG = HssOnboarding::class.java.name
    }

    /**
     * Starts as a no-op and is replaced only in the branch of `onHssEnabled` that shows the
     * walkthrough, so callbacks fired before any such call do nothing.
     */
    private var postOnboardingAction: (Boolean) -> Unit = {}

    /**
     * Built on first use; the pages appear in order: feature icon, pause/play control, then
     * capture button, and the callbacks are bound as references to this instance's handlers.
     */
    private val onboarding by lazy {
        Onboarding.create(
            topBar = {
                OnboardingHeaderText(
                    stringResource(id = R.string.hss_onboarding_intro_title),
                    stringResource(id = R.string.hss_onboarding_intro_body),
                    onBodyClick = {}
                )
            },
            pages = listOf(
                OnboardingPage(
                    anchorRect = hssIconRect,
                    highlight = Highlight.Rectangle(),
                    content = {
                        OnboardingFooterText(
                            stringResource(id = R.string.hss_onboarding_footer_char_1_of_4),
                            stringResource(id = R.string.hss_onboarding_start_hss)
                        )
                    }),
                OnboardingPage(
                    anchorRect = hssPausePlayRect,
                    highlight = Highlight.Circle(),
                    content = {
                        OnboardingFooterText(
                            stringResource(id = R.string.hss_onboarding_footer_char_2_of_4),
                            stringResource(id = R.string.close)
                        )
                    }),
                OnboardingPage(
                    anchorRect = captureButtonRect,
                    highlight = Highlight.Circle(),
                    content = {
                        OnboardingFooterText(
                            stringResource(id = R.string.hss_onboarding_footer_char_3_of_4),
                            stringResource(id = R.string.close)
                        )
                    })
            ),
            callbacks = OnboardingCallbacks(
                onStart = ::onOnboardingStarted,
                onComplete = ::onOnboardingComplete,
                onDismiss = ::onOnboardingDismissed
            )
        )
    }

    fun isShowing() = onboarding.isShowing()

    @Composable
    fun Content(modifier: Modifier = Modifier) {
        onboarding.Content(modifier)
    }

    /**
     * Checks run in order: feature disabled gives `false` at once; an open walkthrough is
     * dismissed without calling the passed action; completed or already shown three times gives
     * `false`; otherwise it is shown. Example: enabled, hidden, not complete, count 2, so the
     * count becomes 3 and it shows; the next call finds 3 >= 3 and returns `false` without
     * showing.
     */
    fun onHssEnabled(postOnboardingAction: (Boolean) -> Unit = {}) {
        ScanLog.d(TAG, "hssIconTapped() called")
        if (!helper.hssOnboardingEnabled) {
            postOnboardingAction.invoke(false /* should onboarding be removed? */)
        } else if (onboarding.isShowing().value) {
            onboarding.dismiss()
        } else if (helper.hssOnboardingComplete || helper.hssOnboardingDisplayedCount >= 3) {
            postOnboardingAction.invoke(false /* should onboarding be removed? */)
        } else {
            // The count goes up before showing, so every display counts toward the cap of three,
            // whether it ends in completion or dismissal.
            helper.hssOnboardingDisplayedCount++
            onboarding.show()
            // Saved so that a later complete or dismiss callback can report back to this caller.
            this.postOnboardingAction = postOnboardingAction
        }
    }

    fun onBackPressed() {
        onboarding.onBackPressed()
    }

    internal fun onOnboardingStarted() {
        ScanLog.d(TAG, "onboardingStarted() called")
        analytics.track(HssOnboardingAnalytics.Event.Displayed)
    }

    internal fun onOnboardingComplete() {
        ScanLog.d(TAG, "onboardingComplete() called")
        // Once set, later `onHssEnabled` calls skip the walkthrough and invoke their action with
        // `false`.
        helper.hssOnboardingComplete = true
        analytics.track(HssOnboardingAnalytics.Event.Complete)
        postOnboardingAction.invoke(true /* should onboarding be removed? */)
    }

    internal fun onOnboardingDismissed() {
        ScanLog.d(TAG, "onOnboardingDismissed() called")
        analytics.track(HssOnboardingAnalytics.Event.Dismissed)
        // Unlike completion, dismissal leaves the complete flag unset, so the walkthrough can be
        // shown again until the display count reaches three.
        postOnboardingAction.invoke(true /* should onboarding be removed? */)
    }
}

/**
 * Uses the same 24 dp horizontal and 16 dp top padding as the page layouts below, so the title
 * lines up with the page text.
 */
@Composable
fun HssOnboardingTopBar() {
    OnboardingTopBar(
        modifier = Modifier
            .padding(horizontal = 24.dp)
            .padding(top = 16.dp),
        icon = R.drawable.adobe_scan_android_market_icon,
        title = R.string.hss_onboarding_title
    )
}

/**
 * Puts the animation above the bold message with a 16 dp gap; the 42 dp bottom padding matches
 * pages 2 and 3.
 */
@Composable
fun HssOnboardingPage1() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp)
            .padding(top = 16.dp, bottom = 42.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        HssOnboardingAnimation()
        Spacer(Modifier.height(16.dp))
        Text(
            text = stringResource(id = R.string.hss_onboarding_page_1_message),
            color = LocalScanThemeColors.current.onboardingMessage,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Same text style and padding as the message in page 1, without the animation.
 */
@Composable
fun HssOnboardingPage2() {
    Text(
        text = stringResource(id = R.string.hss_onboarding_page_2_message),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp)
            .padding(top = 16.dp, bottom = 42.dp),
        color = LocalScanThemeColors.current.onboardingMessage,
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold
    )
}

/**
 * Identical to page 2 except for the string resource.
 */
@Composable
fun HssOnboardingPage3() {
    Text(
        text = stringResource(id = R.string.hss_onboarding_page_3_message),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp)
            .padding(top = 16.dp, bottom = 42.dp),
        color = LocalScanThemeColors.current.onboardingMessage,
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold
    )
}

/**
 * The theme body is empty, so the preview renders no onboarding content.
 */
@Preview
@Composable
fun HssOnboardingPreview() {
    ScanComponentTheme {
    }
}
