/*
 * Builds the document review screen: slots for the top bar and tools around a weighted area that
 * hosts DocumentPager, with page and image content drawn from SaveConfirmationData. Reads of
 * saveData state (spin count, previous and current UI state, crop, filter and adjust modes, pages,
 * current position) drive recomposition, and callbacks report pager bounds, crop edits and panel
 * closing. One PrioritizedImageRequestExecutor is created, started once, and told the current page
 * on each position change; requesters built on it go to the pages and to the tool slots. Each
 * image picks one of three renderings: capture-to-crop animation, editable crop view, or
 * perspective animation driven by a cropMode transition.
 */
package com.adobe.dcmscan.ui

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.core.animateFloat
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp

import com.adobe.dcmscan.document.PageDebugManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Dialog that displays the pages of the document in the review workflow.
 */
@Composable
fun SaveConfirmationDialog(
    saveData: SaveConfirmationData,
    callbacks: SaveConfirmationCallbacks,
    documentState: DocumentState,
    documentPagerState: DocumentPagerState,
    documentScrollScope: CoroutineScope,
    cropPointAccessibilityString: Int = 0,
    showDebugInfo: Boolean = false,
    contentAreaTools: @Composable (imageRequestProvider: (Int) -> ImageRequester) -> Unit = {},
    contentOverlayTools: @Composable BoxScope.((Int) -> ImageRequester) -> Unit = {},
    belowContentTools: @Composable () -> Unit = {},
    topBarContent: @Composable () -> Unit = {},
    belowTopBarContent: @Composable () -> Unit = {},
) {
    // Spin the pages a full turn whenever the spin count grows past its initial value
    val imageSpinCount =
        remember { saveData.imageSpinCount.value } // Remember this so only later spins are animated
    // Stays at 0 (no rotation) until a spin runs; it is shared with the pager's graphicsLayer
    // below.
    val imageSpinAnimation =
        remember { Animatable(0f) }
    LaunchedEffect(saveData.imageSpinCount.value) {
        // Example: a remembered count of 2 means a rise to 3 spins once, and a later rise to 4
        // spins again; recomposing with an unchanged count does nothing.
        if (saveData.imageSpinCount.value > imageSpinCount) {
            // Start a full turn back, then animate to 0
            imageSpinAnimation.snapTo(-360f)
            // If the count changes mid-spin, the effect is cancelled and restarted, so the new
            // spin begins again from -360.
            imageSpinAnimation.animateTo(
                0f,
                animationSpec = tween(
                    durationMillis = 500,
                    easing = CubicBezierEasing(.4f, 0f, 0.6f, 1f)
                )
            )
        }
    }

    // previousUIState must hold a CompletedCaptureUIState; any other value makes this cast throw.
    val lastUIState = saveData.previousUIState.value as CompletedCaptureUIState
    val nextUIState = saveData.currentUIState

    val animation =
        remember(lastUIState, nextUIState) {
            // Inside, the current UI state value is read fresh, so the decision uses the latest
            // value when the keys change.
            val last =
                saveData.previousUIState.value as CompletedCaptureUIState
            val lastUIState = last.uiState
            val nextUIState = saveData.currentUIState.value
            val position = saveData.curPosition
            // The capture animation is used only for camera mode that ended by capturing an image,
            // moved into crop mode, at the same position as saveData.curPosition, with a camera
            // preview available.
            if (lastUIState is CaptureUIState.CameraMode &&
                last.completionReason == CaptureUIState.CompletionReason.ImageCaptured &&
                nextUIState is CaptureUIState.CropMode &&
                last.position == position &&
                last.cameraPreview != null
            ) {
                // Starts with a fresh progress Animatable at 0, which the image content later runs
                // to 1.
                CameraToCropAnimation(
                    Animatable(0f),
                    last.cameraPreview,
                    last.sensorOffset.toFloat(),
                    last.position
                )
            } else {
                CameraToCropAnimation()
            }
        }

    // Main content
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Top bar
        topBarContent()

        // Content below the top bar
        belowTopBarContent()

        // Provide image requests prioritized by the executor
        val executor = remember { PrioritizedImageRequestExecutor(saveData.currentDocumentPosition.value.pageIndex) }
        // Remembered without keys, so every requester made here, for pages and for the tool slots,
        // shares the one executor.
        val imageRequestProvider = remember { { priority: Int -> PrioritizedImageRequester(priority, executor) } as (Int) -> ImageRequester }
        // Keyed on Unit, so processing is started once when the dialog enters composition.
        LaunchedEffect(Unit) { executor.startProcessing() }

        /* Transition between the crop view and the perspective view of the page
         */
        val saveConfirmationAnimation =
            updateTransition(saveData.cropMode, label = "crop mode transition")

        // Entering crop mode waits for the page switch before the perspective animates
        val pageAndCropTransitionPercent by saveConfirmationAnimation.animateFloat(
            transitionSpec = {
                if (targetState) {
                    // Entering crop mode waits 300 ms, the pager's switchDuration, then runs for
                    // 450 ms, its animationDuration.
                    tween(durationMillis = 450, delayMillis = 300)
                } else {
                    // Leaving crop mode animates at once.
                    tween(durationMillis = 450)
                }
            }, label = "perspective",
        ) { state ->
            if (state) {
                // 0f is crop mode; the crop view appears only at exactly this value.
                0f
            } else {
                1f
            }
        }

        // The main content area holding the document pages
        val pages = saveData.pagesHolder.value
        // Rebuilt whenever the pages list changes, so keys are looked up in the current list.
        val keyForPage = remember(pages) {{ position: DocumentPosition, isImage: Boolean ->
            val page = pages.getOrNull(position.pageIndex)
            val identifier = if (isImage) {
                page?.images?.getOrNull(position.imageIndex)?.identifier
            } else {
                page?.identifier
            }
            // Without an identifier the key is derived from the indices, e.g. page 3, image 2
            // gives 3 + 2 * 65536 = 131075; page-level keys also add imageIndex, and results stay
            // distinct while pageIndex is below 65536.
            identifier ?: (position.pageIndex +  (position.imageIndex * 0x10000))
        } }
        // The weight gives this box the height left over after the top bar slots and
        // belowContentTools.
        Box(modifier = Modifier
            .weight(1.0f)
            .background(LocalScanThemeColors.current.reviewBackground),
            contentAlignment = Alignment.BottomCenter) {

            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                DocumentPager(
                    documentState = documentState,
                    documentPagerState = documentPagerState,
                    modifier = Modifier
                        .weight(1.0f)
                        .graphicsLayer { rotationZ = imageSpinAnimation.value }
                        .onGloballyPositioned { c ->
                            val rect = c.boundsInWindow()
                            // Reports the pager's window bounds again each time its layout
                            // position changes.
                            callbacks.documentPagerRect(rect)
                        },
                    pageStateModifier = Modifier
                        .pointerInput(saveData.filterMode, saveData.adjustMode) {
                            // The block restarts when filterMode or adjustMode changes, so the
                            // early return in the gesture function is checked against the current
                            // modes.
                            awaitPointerEventScope {
                                awaitFilter3DModeGesture(saveData, callbacks)
                            }
                        },
                    switchDuration = 300,
                    animationDuration = 450,
                    pageContent = { pageIndex ->
                        val page = pages[pageIndex]

                        val imageRequester = remember(page) {
                            // The requester is kept per page object, but setPageIndex runs on
                            // every recomposition so it tracks the page's current index.
                            imageRequestProvider(ImagePriority.MainImage)
                        }.also { it.setPageIndex(pageIndex) }
                        val rotatingState = remember(page) { mutableStateOf(true) }
                        val pageState = remember(pageIndex, pages.size) {
                            // Recreated when the index or page count changes.
                            PageState(pageIndex, pages.size)
                        }
                        ZoomablePagerContent(
                            state = pageState,
                            currentPageIndex = saveData.currentDocumentPosition.value.pageIndex,
                            callbacks = ZoomableContentCallbacks(
                                scrollTo = { index ->
                                    documentScrollScope.launch {
                                        // Runs in the caller's scope rather than this
                                        // composition's, passing the current image mode.
                                        documentPagerState.animateScrollToPage(index, imageMode = documentState.imageMode.value)
                                    }
                                }
                            ),
                            block = {
                                RenderedPageContent(
                                    page,
                                    saveData,
                                    rotatingState,
                                    imageRequester,
                                    callbacks
                                )
                            }
                        )
                        if (rotatingState.value) {
                            // rotatingState starts true for each new page object and is handed to
                            // RenderedPageContent; the spinner overlays the page while it stays
                            // true.
                            Box(modifier = Modifier.align(Alignment.Center)) { SpectrumCircularProgressIndicator() }
                        }
                        with(PageDebugManager) { page.DebugDataUi(Modifier.padding(4.dp), showDebugInfo) }
                    },
                    imageContent = { pageIndex, imageIndex ->
                        // If no image, return immediately to avoid tracking usages below
                        val page = pages.getOrNull(pageIndex) ?: return@DocumentPager
                        val image = page.images.getOrNull(imageIndex) ?: return@DocumentPager

                        val imageState = remember(image) { mutableStateOf<ImageBitmap?>(null) }

                        val crop = remember(image.imageState) { image.crop }
                        LaunchedEffect(image, image.imageState) {
                            // Reloads when the image or its imageState changes, using the crop
                            // captured for that imageState.
                            imageState.value = image.loadImageBitmap(crop)
                        }
                        if (imageState.value == null) {
                            Box(modifier = Modifier.align(Alignment.Center)) { SpectrumCircularProgressIndicator() }
                            // Returning here while loading skips the rotation, animation and crop
                            // composables below.
                            return@DocumentPager
                        }

                        val composeRotation =
                            (page.composeRotation.value + image.composeRotation.value) % 360
                        val imageRotation =
                            animatedRotation(image, composeRotation)

                        val animation =
                            remember(animation) {
                                // Only the image at the animation's own position receives it;
                                // every other image gets null and skips the capture animation.
                                if (animation.documentPosition == DocumentPosition(pageIndex, imageIndex)) {
                                    animation
                                } else {
                                    null
                                }
                            }

                        LaunchedEffect(animation, imageState.value) {
                            if (imageState.value != null) {
                                // Progress runs to 1 only after the bitmap exists, so the
                                // animation never plays over an empty image.
                                animation?.animationPercent?.animateTo(1f)
                            }
                        }

                        val currentPosition = saveData.currentDocumentPosition.value
                        val forceNoCrop = currentPosition.pageIndex != pageIndex ||
                            currentPosition.imageIndex != imageIndex
                        when {
                            // While capture progress is below 1 this rendering takes precedence
                            // over both crop and perspective views.
                            animation != null && animation.animationPercent.value < 1f -> {
                                ImageCaptureToCropAnimation(
                                    bitmap = imageState.value,
                                    initialPosition = animation.initialPosition,
                                    initialRotation = animation.initialRotation,
                                    targetRotation = imageRotation.value,
                                    transitionPercent = animation.animationPercent.value,
                                )
                            }
                            // The crop view shows once the transition has fully settled in crop
                            // mode (exactly 0f), and only for the current image, whose crop its
                            // edits change. Other images show the perspective view.
                            pageAndCropTransitionPercent == 0f && !forceNoCrop -> {
                                // The local crop is reset whenever the image's crop changes; edits
                                // update it first so the view follows the drag, then report
                                // through onCropChanged.
                                val composeCrop = remember(crop) { mutableStateOf(crop.toComposeCrop()) }
                                CropView(
                                    bitmap = imageState.value,
                                    existingCrop = composeCrop.value,
                                    rotation = imageRotation.value,
                                    cropPointAccessibilityString = cropPointAccessibilityString,
                                    onUpdateCrop = { newCrop ->
                                        composeCrop.value = newCrop
                                        callbacks.onCropChanged(newCrop.toCrop())
                                    },
                                )
                            }
                            else -> {
                                // Covers every remaining case: the transition still moving, crop
                                // mode off, or an image that is not the current one.
                                ImageCropPerspectiveAnimation(
                                    page = page,
                                    pageImage = image,
                                    imageIndex = imageIndex,
                                    bitmap = imageState.value,
                                    existingCrop = crop,
                                    perspectivePercent = pageAndCropTransitionPercent
                                )
                            }
                        }
                    },
                    onPositionChange = {
                        saveData.currentDocumentPosition.value = it
                        executor.setCurrentIndex(it.pageIndex)
                    },
                    getKeyForPosition = keyForPage,
                )

                // Tools shown below the document pages
                contentAreaTools(imageRequestProvider)
            }
            // Add UI components that are over the content area, but not interfering with the layout
            contentOverlayTools(imageRequestProvider)
        } // Box

        // Placed after the weighted box, so it sits at the bottom of the column.
        belowContentTools()
    }
}

/**
 * While the filter or adjust options are open, a tap on the page closes them.
 */
suspend fun AwaitPointerEventScope.awaitFilter3DModeGesture(
    saveData: SaveConfirmationData,
    callbacks: SaveConfirmationCallbacks
) {
    // With neither panel open, no pointer events are awaited or consumed here.
    if (!saveData.filterMode && !saveData.adjustMode) return
    awaitFirstDown()
    // waitForUpOrCancellation returns null when the gesture is cancelled; then nothing is consumed
    // and no panel closes.
    waitForUpOrCancellation()?.let { up ->
        up.consume()
        // If both modes are set, only the filter panel is closed.
        if (saveData.filterMode) callbacks.setFilterOpened(false) else callbacks.setAdjustOpened(false)
    }
}
