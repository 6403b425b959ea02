package com.adobe.dcmscan.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.adobe.dcmscan.R

/**
 * Find a measurable by layoutId and measure it with the given constraints.
 * Returns null if not found, allowing for optional elements in the layout.
 */
fun List<Measurable>.measure(id: Any, constraints: Constraints) =
    this.find { it.layoutId == id }?.measure(constraints)

// Unique identifiers for single-instance CaptureBox elements
internal const val captureTopBarId = "CaptureTopBar"
/**
 * Each id must match the layoutId set on a child. Children without a matching id are never
 * measured or placed.
 */
internal const val cameraPreviewId = "CameraPreview"
internal const val cameraPreviewOverlayId = "CameraPreviewOverlay"
internal const val typeSelectorId = "CaptureTypeSelector"
internal const val controlsBackgroundId = "ControlsBackground"
internal const val cameraControlsId = "CameraControls"
internal const val thumbnailPreviewId = "ThumbnailPreview"
internal const val idCardDecorationId = "IDCardDecoration"
internal const val snackbarContainerId = "SnackbarContainer"

/**
 * A custom layout composable for the Capture screen that manages the positioning
 * of various UI elements, adapting to the measured size of the camera preview.
 *
 * The layout reserves proper spacing in the middle section regardless of the
 * preview size, ensuring consistent visual consistency.
 *
 * @param showSaveConfirmationDialog Flag indicating if save confirmation dialog is shown
 * @param topBarContent Top bar content
 * @param cameraPreviewContent Camera preview from the capture view
 * @param cameraPreviewOverlayContent Overlay drawn over the camera preview
 * @param typeSelectorContent Capture type selector
 * @param cameraControlsContent Camera control buttons
 * @param thumbnailPreviewContent Last captured page thumbnail preview
 * @param idCardContent ID card specific UI overlay
 * @param snackbarContainerContent Snackbar notifications
 * @param onPositioned Callback providing element positions for external components
 */
@Composable
fun CaptureLayout(
    // State hoisting from CaptureBox
    showSaveConfirmationDialog: State<Boolean> = remember { mutableStateOf(false) },

    // Regular CaptureBox parameters
    topBarContent: @Composable () -> Unit = {},
    cameraPreviewContent: @Composable () -> Unit = {},
    cameraPreviewOverlayContent: @Composable () -> Unit = {},
    typeSelectorContent: @Composable () -> Unit = {},
    cameraControlsContent: @Composable () -> Unit = {},
    thumbnailPreviewContent: @Composable () -> Unit = {},
    idCardContent: @Composable () -> Unit = {},
    snackbarContainerContent: @Composable () -> Unit = {},

    // Callbacks for external components
    onPositioned: (CaptureLayoutPositions) -> Unit = {}
) {
    // Space under type selector
    val spaceUnderTypeSelector = dimensionResource(R.dimen.space_under_type_selector)

    // Store the last valid type selector height for consistent spacing when height temporarily becomes 0
    var lastValidTypeSelectorHeight by remember { mutableIntStateOf(0) }

    // Memoize the MeasurePolicy to prevent unnecessary recompositions
    // Only update when layout-critical values change (spaceUnderTypeSelector, onPositioned, showSaveConfirmationDialog)
    val memoizedMeasurePolicy = remember(spaceUnderTypeSelector, onPositioned, showSaveConfirmationDialog) {
        // The policy reads and writes lastValidTypeSelectorHeight through the closure. That value
        // is not a remember key, so changing it does not rebuild the policy.
        MeasurePolicy { measurables, constraints ->
                // Get the actual space available, capped by constraints
                val maxW = constraints.maxWidth
                val maxH = constraints.maxHeight
                // This is the constraint maximum, not the size of the measured content.
                val actualCaptureBoxSize = IntSize(maxW, maxH)

                // Measure camera preview to determine width and height (typically wrapContentSize)
                // We need this measurement early to create fixed constraints for other elements
                val cameraPreviewMeasurable = measurables.measure(cameraPreviewId, constraints)
                // Without a preview child, the width and height are 0, and every Constraints.fixed
                // below built from them becomes zero-width.
                val cameraPreviewHeight = cameraPreviewMeasurable?.height ?: 0
                val cameraPreviewWidth = cameraPreviewMeasurable?.width ?: 0

                // Preview size used for the preview rectangle
                val cameraPreviewSize = IntSize(cameraPreviewWidth, cameraPreviewHeight)

                // Measure overlay with fixed size equal to preview dimensions
                val overlayMeasurable =
                    measurables.measure(cameraPreviewOverlayId, Constraints.fixed(cameraPreviewWidth, cameraPreviewHeight))

                // Create fixed width constraint from preview width for most measurable elements
                // Ensure we have a minimum width if preview width is tiny (e.g., before camera initializes)
                val minFallbackWidth = maxW / 2
                // With maxW 1080 the fallback threshold is 540. A 400-wide preview gives 1080 and
                // a 600-wide preview gives 600. A missing preview (width 0) always gets the full
                // width.
                val effectiveFixedWidth = if (cameraPreviewWidth < minFallbackWidth) maxW else cameraPreviewWidth
                val fixedWidthConstraints = Constraints.fixedWidth(effectiveFixedWidth)

                // Measure top bar with fixed width
                val topBarMeasurable = measurables.measure(captureTopBarId, fixedWidthConstraints)
                val topBarHeightPx = topBarMeasurable?.height ?: 0

                // Measure selector with fixed width and unbounded height
                val typeSelectorMeasurable = measurables.measure(typeSelectorId, fixedWidthConstraints)
                // Zero also results when no child has typeSelectorId, and then the stored height
                // is used as well.
                val typeSelectorMeasuredHeight = typeSelectorMeasurable?.height ?: 0

                // Update or use stored height for consistent spacing
                val typeSelectorHeightForSpacing = if (typeSelectorMeasuredHeight != 0) {
                    // Valid measurement, store and use it
                    lastValidTypeSelectorHeight = typeSelectorMeasuredHeight
                    // The stored height stays 0 until the selector first measures nonzero, so an
                    // early 0 gives no spacing.
                    typeSelectorMeasuredHeight
                } else {
                    // Height became 0 (temporary tab transition state), use stored height for consistency
                    lastValidTypeSelectorHeight
                }

                // Measure camera controls with fixed width
                val cameraControlsMeasurable = measurables.measure(cameraControlsId, fixedWidthConstraints)
                val cameraControlsHeight = cameraControlsMeasurable?.height ?: 0

                // Measure thumbnail preview with fixed width
                val thumbnailPreviewMeasurable = measurables.measure(thumbnailPreviewId, fixedWidthConstraints)
                val thumbnailPreviewHeight = thumbnailPreviewMeasurable?.height ?: 0

                // Pixel sizes used for positioning
                val thumbnailHeight = 96.dp.toPx()
                val spaceUnderTypeSelectorValue = spaceUnderTypeSelector.toPx()
                // Controls are bottom-aligned in a 60dp slot. A 40dp control is placed 20dp lower
                // than a 60dp one, and absent controls (height 0) are offset by the full 60dp.
                val cameraControlsHeight_Active = 60.dp.toPx()

                // Calculate horizontal centering offset for preview. The reason we need this here is that the width of other components
                // May be larger than the preview width if the camera preview is super thin. In this case, the preview would be slammed
                // to the left but this is not mindful since it's supposed to be horizontally centered.
                val previewStartX = (maxW - cameraPreviewWidth) / 2

                // Single upper bound for available height - used consistently across all scenarios
                val totalAvailableHeight = maxH.toFloat()

                // Cases are tried in order, and each threshold drops one term from the one before,
                // so at most one term decides the case. The reserve below the preview uses the
                // fixed 96dp thumbnailHeight, not measured control heights. Say a top bar of 150,
                // a preview of 1440, 252 for thumbnailHeight, a selector of 120 and a space of 30
                // add up to 1992, so a maxH of 2000 gives Case 1.
                val positions = when {
                    // Case 1: Plenty of space - can fit top bar, preview, thumbnail, and controls
                    totalAvailableHeight >= topBarHeightPx + cameraPreviewHeight + thumbnailHeight + typeSelectorHeightForSpacing + spaceUnderTypeSelectorValue -> {
                        // Preview is positioned horizontally centered with calculated offset
                        val previewRect = IntRect(
                            offset = IntOffset(previewStartX, topBarHeightPx),
                            size = cameraPreviewSize
                        )
                        // The selector starts exactly at the preview bottom, and the preview sits
                        // under the top bar.
                        CaptureLayoutPositions(
                            rootSize = actualCaptureBoxSize,
                            topBarBottom = topBarHeightPx,
                            previewRect = previewRect,
                            typeSelectorTop = previewRect.bottom
                        )
                    }

                    // Case 2: Preview fits but top bar doesn't
                    totalAvailableHeight >= cameraPreviewHeight + thumbnailHeight + typeSelectorHeightForSpacing + spaceUnderTypeSelectorValue -> {
                        // Scenario: Preview and bottom elements fit, but top bar doesn't
                        // Preview is positioned horizontally centered with calculated offset
                        val previewRect = IntRect(
                            offset = IntOffset(previewStartX, 0),
                            size = cameraPreviewSize
                        )
                        // The preview moves to y 0, but the top bar is still placed at y 0, so the
                        // two overlap. topBarBottom still reports the top bar height.
                        CaptureLayoutPositions(
                            rootSize = actualCaptureBoxSize,
                            topBarBottom = topBarHeightPx,
                            previewRect = previewRect,
                            typeSelectorTop = previewRect.bottom
                        )
                    }

                    // Case 3: Type selector can't fit below the preview, so it overlaps the preview bottom
                    totalAvailableHeight >= cameraPreviewHeight + thumbnailHeight + spaceUnderTypeSelectorValue -> {
                        // Preview is positioned horizontally centered with calculated offset
                        val previewRect = IntRect(
                            offset = IntOffset(previewStartX, 0),
                            size = cameraPreviewSize
                        )
                        // The selector overlaps the preview bottom by its own height. The lower
                        // bound of 0 applies when the selector is taller than the preview.
                        val selectorTopPos = (previewRect.bottom - typeSelectorHeightForSpacing).coerceIn(0, actualCaptureBoxSize.height)
                        CaptureLayoutPositions(
                            rootSize = actualCaptureBoxSize,
                            topBarBottom = topBarHeightPx,
                            previewRect = previewRect,
                            typeSelectorTop = selectorTopPos
                        )
                    }

                    // Case 4: Limited space - fallback
                    else -> {
                        // Preview is positioned horizontally centered with calculated offset.
                        val previewRect = IntRect(
                            offset = IntOffset(previewStartX, 0),
                            size = cameraPreviewSize
                        )

                        // The selector is placed from the bottom, leaving its height plus 96dp
                        // below it. With maxH 1200, a selector of 120 and 252 for the thumbnail,
                        // this gives 828. toInt truncates the fraction.
                        var deltaHeight = (maxH - typeSelectorHeightForSpacing - thumbnailHeight).toInt()

                        // Keep the selector top within the layout bounds
                        deltaHeight = deltaHeight.coerceIn(0, actualCaptureBoxSize.height)

                        CaptureLayoutPositions(
                            rootSize = actualCaptureBoxSize,
                            topBarBottom = topBarHeightPx,
                            previewRect = previewRect,
                            typeSelectorTop = deltaHeight
                        )
                    }
                }

                // Notify caller of calculated positions
                onPositioned(positions)

                // Measure ID card decoration with area between top bar and selector
                val idCardDecorationHeight = (positions.typeSelectorTop - positions.topBarBottom).coerceAtLeast(0)
                // Case 2 can move the selector top above topBarBottom, so the height is clamped at
                // 0. The width is the preview width, not effectiveFixedWidth, so the decoration
                // matches the preview.
                val idCardDecorationMeasurable = measurables.measure(
                    idCardDecorationId,
                    Constraints.fixed(cameraPreviewWidth, idCardDecorationHeight)
                )

                // Measure controls background from selector to bottom with fixed width and height
                // Constrain height to be at least thumbnailHeight (96dp)
                val rawControlsHeight = (maxH - positions.typeSelectorTop)
                // The 96dp floor lets the background run past the layout bottom when the selector
                // sits near it. Children outside the layout still render.
                val controlsHeight = rawControlsHeight.coerceAtLeast(thumbnailHeight.toInt())
                val controlsBgMeasurable = measurables.measure(
                    controlsBackgroundId,
                    Constraints.fixed(cameraPreviewWidth, controlsHeight)
                )

                // Snackbar measurable
                val snackbarMeasurable = measurables.measure(
                    snackbarContainerId,
                    Constraints.fixed(cameraPreviewWidth, positions.typeSelectorTop + typeSelectorHeightForSpacing/2)
                )

                // Layout all children where they would be w.r.t layout size. Children outside layout still render.
                // Place elements using calculated positions
                layout(maxW, maxH) {

                    // If the save dialog is visible, return immediately so that it is displayed on top
                    if (showSaveConfirmationDialog.value) {
                        // Only the snackbar is placed, at x 0 rather than the preview left.
                        // Children that are not placed are not drawn.
                        snackbarMeasurable?.place(0, 0)

                        // We don't want to render the rest of CaptureBox as the save dialog will always be on top.
                        return@layout
                    }

                    // actions are displayed in order inside the layout block
                    cameraPreviewMeasurable?.place(positions.previewRect.topLeft)

                    // The decoration spans from the top bar bottom to the selector top, aligned
                    // with the preview left edge.
                    idCardDecorationMeasurable?.place(positions.previewRect.left, positions.topBarBottom)

                    // It is placed after the decoration, so it draws above it.
                    overlayMeasurable?.place(positions.previewRect.topLeft)

                    // During a tab change the selector measures 0 while the stored height is
                    // nonzero, so the background is pushed down by the stored height. Selector
                    // spacing still uses the stored height.
                    if(typeSelectorMeasuredHeight == 0 && lastValidTypeSelectorHeight != 0)
                    {
                        controlsBgMeasurable?.place(positions.previewRect.left, positions.typeSelectorTop + lastValidTypeSelectorHeight)
                    }
                    else
                    {
                        controlsBgMeasurable?.place(positions.previewRect.left, positions.typeSelectorTop)
                    }

                    // The top bar is always placed at y 0, whatever case was chosen.
                    topBarMeasurable?.place(positions.previewRect.left, 0)
                    typeSelectorMeasurable?.place(positions.previewRect.left, positions.typeSelectorTop)

                    // Position camera controls below type selector
                    val cameraControlsTop = positions.typeSelectorTop + typeSelectorHeightForSpacing + spaceUnderTypeSelectorValue + cameraControlsHeight_Active - cameraControlsHeight

                    // toInt truncates the fractional pixel.
                    cameraControlsMeasurable?.place(positions.previewRect.left, cameraControlsTop.toInt())

                    // Position thumbnail preview
                    val thumbnailPreviewTop = positions.typeSelectorTop - thumbnailPreviewHeight
                    // The thumbnail bottom touches the selector top, so the thumbnail sits above
                    // the selector.
                    thumbnailPreviewMeasurable?.place(positions.previewRect.left, thumbnailPreviewTop)

                    // Snackbar measurable
                    snackbarMeasurable?.place(positions.previewRect.left, 0)
                }
            }
    }

    // Use Layout API for positioning children
    Layout(
        modifier = Modifier.wrapContentSize(),
        content = {
            // Children are identified by their layoutId
            topBarContent()
            cameraPreviewContent()
            cameraPreviewOverlayContent()
            typeSelectorContent()
            cameraControlsContent()
            thumbnailPreviewContent()
            idCardContent()
            snackbarContainerContent()
            ControlsTransparentBackground()
        },
        measurePolicy = memoizedMeasurePolicy
    )
}

/**
 * This child is always in the content, so the controls background is always measured. fillMaxSize
 * resolves to the fixed size it is measured with.
 */
@Composable
internal fun ControlsTransparentBackground() {
    Box(
        modifier = Modifier
            .layoutId(controlsBackgroundId)
            .fillMaxSize()
            .background(color = LocalScanThemeColors.current.controlsTransparentBackground)
    )
}
