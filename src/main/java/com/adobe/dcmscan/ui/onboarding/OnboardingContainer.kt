/*
 * Shows a paged onboarding card over a highlighted anchor region. The container keeps three pieces
 * of remembered state: the current page index, the card's window bounds and whether the start
 * callback has fired. It builds OnboardingContainerActions from the callbacks, pages and index.
 * Taps outside the card's recorded bounds advance a page, while the card scrolls the top bar and
 * page content between fading edges above the paging controls. While composed, the caller holds
 * controls whose back action goes to the previous page; on disposal that action becomes a no-op.
 */
package com.adobe.dcmscan.ui.onboarding

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.adobe.dcmscan.ui.Fade
import com.adobe.dcmscan.ui.LocalScanThemeColors
import com.adobe.dcmscan.ui.ScanComponentTheme
import com.adobe.dcmscan.ui.fadingEdges
import com.adobe.dcmscan.ui.withScroll

/**
 * A composable for onboarding or whatsnew "coach marks".
 *
 * @param [modifier] A modifier for this composable.
 * @param [firstVisiblePage] Which page to start on. Defaults to first page.
 * @param [pages] A list of [OnboardingPage]s that define this onboarding flow.
 * @param [topBar] An optional composable to display in a top bar, such as
 *  [MediumTopAppBar].
 * @param [callbacks] An instance of [OnboardingCallbacks] for onboarding-wide actions.
 * @param [provideControls] A callback for providing the onboarding controls instance
 *  to the caller.
 */
@Composable
internal fun OnboardingContainer(
    modifier: Modifier = Modifier,
    firstVisiblePage: Int = 0,
    pages: List<OnboardingPage> = listOf(),
    topBar: @Composable () -> Unit = {},
    callbacks: OnboardingCallbacks = OnboardingCallbacks(),
    provideControls: (controls: OnboardingControls) -> Unit = {},
) {
    // The single source of the visible page, read by the highlight, the tap handler, the content
    // and the controls, so changing it recomposes everything with the new page. It is not
    // range-checked, so an empty pages list or an out-of-range firstVisiblePage makes the
    // pages[...] lookups below throw.
    val currentPageIndex = remember { mutableIntStateOf(firstVisiblePage) }
    // Starts as Rect.Zero, which contains no point, so before the card's first layout every tap
    // counts as outside it.
    val highlightBounds = remember { mutableStateOf(Rect.Zero) }
    // Remembered so onStart fires only once, even though ON_START recurs each time the lifecycle
    // returns to started.
    val displayCallbackFired = remember { mutableStateOf(false) }

    // This is the current screen width in dp, so it changes with rotation. For example, 411dp
    // counts as a phone and gives a 94% wide card, while 800dp gives a 70% wide card.
    val smallestWidth = LocalConfiguration.current.screenWidthDp.dp
    val isPhone = smallestWidth < 600.dp

    // Recreated on every recomposition. All of its actions work through the shared
    // currentPageIndex state.
    val controls = OnboardingContainerActions(
            callbacks,
            pages,
            currentPageIndex,
        )

        // The effect is keyed on the back action, so the caller gets fresh controls whenever that
        // action is a different instance.
        val exit = controls.previous
        // Hand the controls to the caller while this composable is shown.
        DisposableEffect(provideControls, exit) {
            provideControls(
                OnboardingControls(
                    handleOnBackPressed = controls.previous,
                )
            )

            // Leaves the caller with a no-op, so back presses after disposal no longer reach this
            // flow.
            onDispose { provideControls(OnboardingControls(handleOnBackPressed = {})) }
        }

        // Disabled, so the system back is not intercepted here. Back reaches this flow only
        // through the handleOnBackPressed given to the caller.
        BackHandler(enabled = false) {
            controls.previous()
        }

        // Signal "start" once, when first displayed
        LifecycleEventEffect(Lifecycle.Event.ON_START) {
            if (!displayCallbackFired.value) {
                callbacks.onStart()
                displayCallbackFired.value = true
            }
        }

        // The current page decides where the highlight sits and what shape it has.
        val highlightLocation =
            pages[currentPageIndex.intValue].anchorRect
        val highlightShape = pages[currentPageIndex.intValue].highlight

        OnboardingHighlight(
            modifier = Modifier
                .pointerInput(Unit) {
                    // Advances only before the last page. For example, with three pages, index 2
                    // equals lastIndex, so taps do nothing and the user must finish through the
                    // controls.
                    detectTapGestures { offset ->
                        // Taps on the card are left to its own controls.
                        if (!highlightBounds.value.contains(offset) &&
                            currentPageIndex.intValue < pages.lastIndex
                        ) {
                            controls.next()
                        }
                    }
                }
                .semantics(mergeDescendants = false) { },
            anchorRect = highlightLocation,
            highlight = highlightShape,
        ) {
            val density = LocalDensity.current
            // Converts the card's 4dp corner to pixels so the top fade matches the card's rounded
            // corners. For example, a density of 2.75 gives 11px.
            val borderRadius = density.run { 4.dp.toPx() }

            // Only the top fade follows the card's rounded corners.
            val topFade = Fade(
                side = Fade.Side.TOP,
                color = LocalScanThemeColors.current.onboardingBackground,
                cornerRadius = CornerRadius(borderRadius, borderRadius),
            )
            // Has no corner radius, so the bottom fade has square corners.
            val bottomFade = Fade(
                side = Fade.Side.BOTTOM,
                color = LocalScanThemeColors.current.onboardingBackground,
            )

            // The caller's modifier is applied to the card itself, not to the outer highlight.
            Column(
                modifier = modifier
                    .fillMaxWidth(if (isPhone) 0.94f else 0.7f)
                    .padding(horizontal = 10.dp)
                    .background(
                        color = LocalScanThemeColors.current.onboardingBackground,
                        shape = RoundedCornerShape(4.dp)
                    )
                    .border(
                        width = 1.dp,
                        color = LocalScanThemeColors.current.onboardingBorder,
                        shape = RoundedCornerShape(4.dp)
                    )
                    .onGloballyPositioned { coordinates ->
                        highlightBounds.value = coordinates.boundsInWindow()
                    }
                    .semantics {
                        // Exposes the onboarding actions to accessibility services as custom
                        // actions.
                        customActions = OnboardingHighlightSemantics
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // fill = false lets the scroll area take up to the remaining height without
                // filling it. Tall content then scrolls while the controls stay visible.
                val fadeModifier = Modifier.weight(1f, false) // allow us to shrink
                val scrollState = rememberScrollState()
                // withScroll ties the top and bottom fades to this scroll state.
                Box(modifier = fadeModifier.fadingEdges(
                    listOf(topFade, bottomFade).withScroll(
                        scrollState,
                    )
                ) ) {
                    Column(
                        modifier = Modifier
                            .verticalScroll(scrollState),
                        verticalArrangement = Arrangement.Center
                    ) {
                        // The top bar sits inside the scrolling column, so it scrolls away
                        // together with the page content.
                        topBar()
                        pages[currentPageIndex.intValue].content()
                    }
                }
                // currentPage is 1-based for display, so index 0 of 3 pages is shown as page 1 of
                // 3.
                OnboardingControls(
                    modifier = Modifier
                        .padding(horizontal = 24.dp)
                        .padding(bottom = 24.dp),
                    currentPage = currentPageIndex.intValue + 1,
                    totalPages = pages.size,
                    onDone = controls.done,
                    onDismiss = controls.dismiss,
                    onPrevious = controls.previous,
                    onNext = controls.next,
                )
            }
    }
}

/**
 * A preview for [OnboardingContainer].
 */
@ScanPreviews
@Composable
fun OnboardingContainerPreview(
    modifier: Modifier = Modifier,
) {
    // Renders only the theme, with no onboarding content inside it.
    ScanComponentTheme {
    }
}
