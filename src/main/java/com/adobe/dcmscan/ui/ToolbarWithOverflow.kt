package com.adobe.dcmscan.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.adobe.dcmscan.R

/** Default width constraints for tool buttons. */
val defaultToolConstraints = ToolWidthConstraints(
    minWidth = 60.dp,
    maxWidth = 82.dp,
    padding = 4.dp,
)

/** Larger width constraints used for viewport widths >= 600dp. */
val largeWidthToolConstraints = ToolWidthConstraints(
    minWidth = 72.dp,
    maxWidth = 116.dp,
    padding = 8.dp,
)

/**
 * Convert toolbar sizing constraints into a concrete [SelectableToolButtonSize] at [width].
 *
 * @param width The width to use for rendering each tool button.
 * @return A [SelectableToolButtonSize] whose `width` is [width] and whose horizontal padding is
 *   [ToolWidthConstraints.padding], keeping the default minimum height.
 */
fun ToolWidthConstraints.toSizeSpec(width: Dp): SelectableToolButtonSize {
    return SelectableToolButtonSize(
        width = width,
        paddingHorizontal = padding,
    )
}

/**
 * Convert [ToolWidthConstraints.minWidth] into a concrete [SelectableToolButtonSize].
 *
 * @return A size spec with width equal to [ToolWidthConstraints.minWidth] and the configured padding.
 */
fun ToolWidthConstraints.toMinSpec(): SelectableToolButtonSize =
    toSizeSpec(minWidth)

/**
 * Convert [ToolWidthConstraints.maxWidth] into a concrete [SelectableToolButtonSize].
 *
 * @return A [SelectableToolButtonSize] whose `width` equals `maxWidth`, whose horizontal padding uses the constrained `padding`, and whose minimum height keeps the spec's default minimum height.
 */
fun ToolWidthConstraints.toMaxSpec(): SelectableToolButtonSize =
    toSizeSpec(maxWidth)

/**
 * Creates a [SelectableButtonColors] configured with default theme colors for selectable buttons.
 *
 * @return A [SelectableButtonColors] populated with `enabledContent`, `disabledContent`, `selectedContent`, and `selectedBackground` derived from the current [LocalScanThemeColors].
 */
@Composable
fun defaultSelectableButtonColors(
    enabledContent: Color = LocalScanThemeColors.current.iconOnDefaultBackground,
    disabledContent: Color = LocalScanThemeColors.current.iconOnDefaultBackgroundDisabled,
    selectedContent: Color = LocalScanThemeColors.current.filledButtonContent,
    selectedBackground: Color? = LocalScanThemeColors.current.BLUE_400,
): SelectableButtonColors = SelectableButtonColors(
    enabledContent = enabledContent,
    disabledContent = disabledContent,
    selectedContent = selectedContent,
    selectedBackground = selectedBackground,
)

/**
 * Create a `SelectableButtonColors` variant that uses a bordered, outline-style treatment for the selected state.
 *
 * The returned colors use the given enabled/disabled contents and use the function's `enabledContent` for the selected content as well as the provided border.
 *
 * @return A `SelectableButtonColors` instance configured with `enabledContent`, `disabledContent`, `enabledContent` for selection, no filled background, and the supplied `segmentBorder` for the selected state.
 */
@Composable
fun defaultSelectableButtonColorsWithBorder(
    enabledContent: Color = LocalScanThemeColors.current.iconOnDefaultBackground,
    disabledContent: Color = LocalScanThemeColors.current.iconOnDefaultBackgroundDisabled,
    segmentBorder: SelectedBorderColor = SelectedBorderColor(
        color = LocalScanThemeColors.current.scanThemeColor
    ),
): SelectableButtonColors = SelectableButtonColors(
    enabledContent = enabledContent,
    disabledContent = disabledContent,
    selectedContent = enabledContent,
    selectedBackground = null,
    selectedBackgroundBorder = segmentBorder,
)

/**
 * Creates a `SelectableButtonColors` instance configured for use in the review UI.
 *
 * Constructs a `SelectableButtonColors` whose selected content uses the provided `selectedContent`
 * and whose filled background is omitted (null) by default so the background is transparent; the colors for
 * enabled, disabled, and selected content default to theme values.
 *
 * @param enabledContent Color used for enabled, unselected content.
 * @param disabledContent Color used for disabled content.
 * @param selectedContent Color used for content when the item is selected.
 * @param selectedBackground Filled background for the selected state, or null for none.
 * @return A `SelectableButtonColors` instance with the above colors.
 */
@Composable
fun reviewSelectableButtonColors(
    enabledContent: Color = LocalScanThemeColors.current.iconOnDefaultBackground,
    disabledContent: Color = LocalScanThemeColors.current.iconOnDefaultBackgroundDisabled,
    selectedContent: Color = LocalScanThemeColors.current.scanThemeColor,
    selectedBackground: Color? = null,  // null = transparent
): SelectableButtonColors = SelectableButtonColors(
    enabledContent = enabledContent,
    disabledContent = disabledContent,
    selectedContent = selectedContent,
    selectedBackground = selectedBackground,
)

/**
 * Displays a horizontal toolbar of [SelectableToolButton]s sized to fit the available width.
 *
 * When the buttons don't fit, some of them move into an overflow menu that is opened from a "more tools" button.
 *
 * @param buttons List of tool button states to display.
 * @param modifier Modifier applied to the toolbar container.
 * @param overflowCallbacks Callbacks invoked when the overflow button is clicked or long-pressed.
 * @param buttonColors Colors used for the buttons.
 * @param listState Scroll state for the horizontal lazy row; a default state is used if not provided.
 * @param itemSpacing Spacing between the buttons.
 * @param minVisibleButtons Minimum number of buttons kept visible when overflowing.
 * @param minOverflowItems Minimum number of buttons needed in the overflow menu for it to be used.
 */
@Composable
fun ToolbarWithOverflow(
    buttons: List<ToolButtonState>,
    modifier: Modifier = Modifier,
    overflowCallbacks: OverflowButtonCallbacks = OverflowButtonCallbacks(),
    buttonColors: SelectableButtonColors = defaultSelectableButtonColors(),
    listState: LazyListState = rememberLazyListState(),
    itemSpacing: Dp = 8.dp,
    minVisibleButtons: Int = 0,
    minOverflowItems: Int = 2
) {
    val horizontalContentPadding = 8.dp
    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .sizeIn(minHeight = 64.dp),
        contentAlignment = Alignment.Center
    ) {
        // With no buttons nothing is drawn, but the box keeps its 64dp minimum height. The early
        // exit also keeps the spacing count (numButtons − 1) from going negative and stretchWidth
        // from dividing by zero.
        if (buttons.isEmpty()) {
            return@BoxWithConstraints
        }
        val viewportWidth = maxWidth
        val constraints = remember(viewportWidth) {
            // At 600dp and above the larger constraints apply. The result is remembered per
            // viewport width, so a resize switches between the two sets.
            if (viewportWidth < 600.dp) defaultToolConstraints else largeWidthToolConstraints
        }

        // Every input to the layout decision is a key, so a change to the list (by equality), the
        // width or any limit recomputes the state.
        val overflowState = remember(viewportWidth, buttons, constraints, itemSpacing, minVisibleButtons, minOverflowItems) {
            // The row's content padding is applied on both sides, so it is taken off twice.
            val availableWidth = viewportWidth - 2 * horizontalContentPadding
            val numButtons = buttons.size
            val totalSpacing = itemSpacing * (numButtons - 1)

            val totalMinWidth = constraints.minWidth * numButtons
            val totalMaxWidth = constraints.maxWidth * numButtons

            when {
                // Not enough space for all buttons at minimum width -> overflow
                totalMinWidth + totalSpacing > availableWidth -> {
                    // Counts min-width slots without any spacing, so it can reach numButtons even
                    // though the spaced total did not fit.
                    val maxButtonsThatFit = (availableWidth / constraints.minWidth).toInt()
                    
                    // Example: viewport 380dp with 6 buttons leaves 364dp available. 360 + 40 =
                    // 400dp does not fit, but 364 / 60 gives 6 slots, so all six stay at 60dp and
                    // SpaceBetween squeezes the gaps to about 0.8dp.
                    if (maxButtonsThatFit >= numButtons) {
                        // All buttons fit at min width, stretch to fill available
                        OverflowToolButtonState(
                            visibleButtons = buttons,
                            sizeSpec = constraints.toMinSpec(),
                            arrangement = Arrangement.SpaceBetween,
                        )
                    } else {
                        // Need to overflow - aim for (maxButtonsThatFit - 1) visible
                        val targetVisible = (maxButtonsThatFit - 1).coerceAtLeast(minVisibleButtons).coerceAtMost(numButtons)
                        
                        // The target leaves one slot for the more-tools button. If fewer than
                        // minOverflowItems buttons would move to the menu, all buttons stay in the
                        // row instead. Example: 5 buttons and 4 slots give a target of 3, leaving
                        // 2 for the menu; with minOverflowItems 3 all 5 stay and the row scrolls.
                        val actualVisible = if (numButtons - targetVisible < minOverflowItems) {
                            numButtons
                        } else {
                            targetVisible
                        }
                        
                        // sortedBy is stable, so buttons with lower overflowOrder stay visible
                        // first and equal values keep their list order.
                        val sortedButtons = buttons.sortedBy { it.overflowOrder }
                        val keptButtons = sortedButtons.take(actualVisible)

                        // Keep the original order of the buttons in both lists
                        val (visibleButtonsList, overflowButtonsList) = buttons.partition { button ->
                            keptButtons.contains(button)
                        }
                        // True only when actualVisible exceeds the slots left beside the
                        // more-tools button, that is when minVisibleButtons or minOverflowItems
                        // forced extra buttons into the row. The row then cannot fit at min width,
                        // so it scrolls and uses the gaps computed below. In the usual case (8
                        // buttons, 344dp available, 60dp min width) 4 stay visible, 4 > 4 is
                        // false, and SpaceBetween is used.
                        val overflowExists = actualVisible > maxButtonsThatFit - 1
                        
                        // Compute our own spacing between the visible items instead of using
                        // Arrangement.SpaceBetween, allowing for gaps.
                        val arrangement = if (overflowExists) {
                            // The content padding is subtracted only once here, unlike
                            // availableWidth, so this slot count can differ from
                            // maxButtonsThatFit.
                            val visibleTotalWidth = viewportWidth - horizontalContentPadding
                            // Dp divided by Dp gives a plain Float count of min-width slots, with
                            // the fractional part kept.
                            val exactItemsThatFit = visibleTotalWidth / constraints.minWidth
                            val itemsThatFit = exactItemsThatFit.toInt().toFloat()
                            val itemsFPs = exactItemsThatFit - itemsThatFit
                            val maxDistance = itemSpacing * 1.5f

                            // This local shadows the itemSpacing parameter. Only the arrangement
                            // below uses it, while maxDistance above was taken from the parameter.
                            val itemSpacing = when {
                                // Fewer than four whole slots packs the items with no gap. This
                                // check also keeps the divisions below from using an itemsThatFit
                                // − 1 under 3.
                                itemsThatFit <4f -> {
                                    0.dp
                                }
                                // A fractional slot of at least one half spreads its part above
                                // one half over the slot count, capped at 1.5 × itemSpacing.
                                // Example: viewport 300dp and min width 60dp give 292 / 60 = 4.87,
                                // so 4 slots, fraction 0.87, and a gap of 60 × 0.37 / 4 ≈ 5.5dp.
                                itemsFPs in (0.5f..1.0f) -> {
                                    ((constraints.minWidth * (itemsFPs - 0.5f)) / itemsThatFit).coerceAtMost(maxDistance)
                                }
                                // A small fraction spreads (0.5 + fraction) × minWidth over slots
                                // − 1 gaps. Example: viewport 320dp gives 312 / 60 = 5.2 slots, so
                                // the gap is 0.7 × 60 / 4 = 10.5dp, under the 12dp cap for
                                // itemSpacing 8dp. Fractions between 0.33 and 0.5 fall to the else
                                // branch and get no gap.
                                itemsFPs in (0.0f..0.33f) -> {
                                    val siPlusOne = 1 + itemsFPs
                                    val spaceBetween1 =
                                        ((siPlusOne - 0.5f) * constraints.minWidth) / (itemsThatFit - 1f)
                                    val spaceBetween2 =
                                        (constraints.minWidth * (siPlusOne - 0.66f)) / (itemsThatFit - 1f)

                                    // With few slots spaceBetween1 can pass the cap. For example,
                                    // 4.3 slots gives 0.8 × 60 / 3 = 16dp, so the smaller (0.34 +
                                    // fraction) formula is used instead, still capped: 0.64 × 60 /
                                    // 3 = 12.8, giving 12dp.
                                    if (spaceBetween1 < maxDistance) {
                                        spaceBetween1
                                    } else {
                                        spaceBetween2.coerceAtMost(maxDistance)
                                    }
                                }
                                else -> {
                                    0.dp
                                }
                            }

                            Arrangement.spacedBy(itemSpacing, Alignment.CenterHorizontally)
                        } else {
                            Arrangement.SpaceBetween
                        }
                        
                        OverflowToolButtonState(
                            visibleButtons = visibleButtonsList,
                            overflowButtons = overflowButtonsList,
                            sizeSpec = constraints.toMinSpec(),
                            arrangement = arrangement,
                            scrollEnabled = overflowExists,
                        )
                    }
                }
                // Enough space at min width, but not at max -> stretch to fill
                totalMaxWidth + totalSpacing > availableWidth -> {
                    // Splits what is left after spacing evenly. Example: viewport 400dp with 5
                    // buttons leaves 384dp. 300 + 32 fits but 410 + 32 does not, so each button
                    // gets (384 − 32) / 5 = 70.4dp.
                    val stretchWidth = (availableWidth - totalSpacing) / numButtons.toFloat()
                    OverflowToolButtonState(
                        visibleButtons = buttons,
                        sizeSpec = constraints.toSizeSpec(stretchWidth),
                        arrangement = Arrangement.SpaceBetween,
                    )
                }
                // Plenty of space -> max width, centered with spacing
                else -> {
                    OverflowToolButtonState(
                        visibleButtons = buttons,
                        sizeSpec = constraints.toMaxSpec(),
                        arrangement = Arrangement.spacedBy(itemSpacing, Alignment.CenterHorizontally),
                    )
                }
            }
        }
        
        val sizeSpec = overflowState.sizeSpec
        val overflowButtons = overflowState.overflowButtons
        // Keyed by overflowButtons, so a change to the overflow list, for example after a resize,
        // recreates this state and closes the menu.
        val menuShowing = remember(overflowButtons) { mutableStateOf(false) }

        // Rebuilt only when the overflow list changes, so the callbacks report the current hidden
        // descriptions. overflowCallbacks is not a key, so a new callbacks object alone does not
        // replace the captured one.
        val overflowButton = remember(overflowState.overflowButtons) {
            val toolDescription = ToolDescription.moreTools
            val overflowToolButtonDescriptions = overflowState.overflowButtons.map { it.toolDescription }

            ToolButtonState(
                toolDescription = toolDescription,
                onClick = {
                    overflowCallbacks.onClick?.invoke(toolDescription, overflowToolButtonDescriptions)
                    menuShowing.value = true
                },
                onLongClick = {
                    overflowCallbacks.onLongClick?.invoke(overflowToolButtonDescriptions)
                }
            )
        }

        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            state = listState,
            contentPadding = PaddingValues(horizontal = horizontalContentPadding),
            horizontalArrangement = overflowState.arrangement,
        ) {
            // Visible buttons keep their original list order, whatever their overflowOrder.
            items(overflowState.visibleButtons) { toolButtonState ->
                SelectableToolButton(toolButtonState, buttonColors, sizeSpec)
            }
            // The more-tools button and its menu exist only when something overflowed. The Box
            // anchors the dropdown to that button.
            if (overflowState.overflowButtons.isNotEmpty()) {
                item {
                    Box {
                        SelectableToolButton(overflowButton, buttonColors, sizeSpec)
                        OverflowDropdown(
                            menuShowing = menuShowing.value,
                            buttons = overflowState.overflowButtons,
                            dismiss = { menuShowing.value = false }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Displays a dropdown menu containing the provided overflow tool buttons.
 *
 * @param menuShowing If `true`, the menu is visible; otherwise it is hidden.
 * @param buttons List of tool button states to display; each entry's `onClick` is invoked when its menu item is selected and `dismiss` is called afterwards.
 * @param dismiss Callback invoked to dismiss the menu (called after an item is selected).
 */
@Composable
private fun OverflowDropdown(
    menuShowing: Boolean,
    buttons: List<ToolButtonState>,
    dismiss: () -> Unit,
) {
    val popupBackgroundColor = LocalScanThemeColors.current.popupBackgroundColor
    val popupBorderColor = LocalScanThemeColors.current.popupBorderColor
    DropdownMenu(
        expanded = menuShowing,
        onDismissRequest = dismiss,
        modifier = Modifier
            .background(color = popupBackgroundColor, shape = fiveDpRoundedCorner)
            .border(
                width = 1.dp,
                color = popupBorderColor,
                shape = fiveDpRoundedCorner
            )
            .widthIn(min = 160.dp)
    ) {
        buttons
            .forEach { toolButtonState ->
                val dropdownItemOnClick: () -> Unit = remember(toolButtonState, dismiss) {
                    {
                        // The item's action runs before the menu is dismissed.
                        toolButtonState.onClick()
                        if (toolButtonState.closeOverflowOnClick) {
                            dismiss()
                        }
                    }
                }

                val dropdownItemDraw: DrawScope.() -> Unit = remember(toolButtonState) {
                    {
                        // Reading selected in the draw phase repaints the highlight when it
                        // changes, without recomposing the item.
                        if (toolButtonState.selected.value) {
                            drawRect(color = Color.LightGray)
                        }
                    }
                }
                DropdownMenuItem(
                    onClick = dropdownItemOnClick,
                    modifier = Modifier
                        .drawBehind(dropdownItemDraw),
                    content = {
                        Icon(
                            painter = painterResource(toolButtonState.toolDescription.drawable),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                        )
                        Spacer(Modifier.width(8.dp))
                        Text(text = stringResource(toolButtonState.toolDescription.label))
                    }
                )
            }
    }
}

/**
 * Returns the foreground content color for a tool button based on its selected/enabled state and the colors palette.
 *
 * @param state The tool button state whose `selected` and `enabled` flags determine which color to use.
 * @param colors The palette providing `selectedContent`, `enabledContent`, and `disabledContent` colors.
 * @return The `selectedContent` color when selected, otherwise `enabledContent` if enabled, or `disabledContent` if not enabled.
 */
@Composable
private fun currentContentColor(state: ToolButtonState, colors: SelectableButtonColors): Color = when {
    // Selection wins over enablement, so a selected but disabled button still uses
    // selectedContent.
    state.selected.value -> colors.selectedContent
    state.enabled.value -> colors.enabledContent
    else -> colors.disabledContent
}

/**
 * Builds a Modifier that applies the visual and interaction styling for a selectable toolbar button.
 *
 * This modifier composes:
 * - rounded clipping using the module-wide corner shape,
 * - optional border when the button is selected and a selected border is provided,
 * - an optional filled background behind content when selected,
 * - and a clickable modifier that honors enabled state and the button's long-click callback.
 *
 * @param state The tool button state providing `enabled`, `selected`, and `onClick` values used for interaction and visual decisions.
 * @param colors Colors used for border and selected background when the button is selected.
 * @return A Modifier configured with clipping, optional border/background, clickable long-click handling, and Merge Descendants semantics.
 */
@Composable
private fun selectableButtonModifier(state: ToolButtonState, colors: SelectableButtonColors): Modifier {
    val selectedBorderModifier = remember(colors) {
        // Built once per colors value. It is applied only while the button is selected.
        if (colors.selectedBackgroundBorder != null) {
            Modifier.border(
                width = colors.selectedBackgroundBorder.strokeWidth,
                color = colors.selectedBackgroundBorder.color,
                shape = fiveDpRoundedCorner
            )
        } else {
            Modifier
        }
    }
    val drawFilledRectangle = remember(state, colors) {
        fun(drawScope: DrawScope) {
            // Reads selected at draw time. A null selectedBackground draws nothing, leaving the
            // clipped area transparent.
            if (state.selected.value) {
                colors.selectedBackground?.let {
                    drawScope.drawRect(
                        color = it
                    )
                }
            }
        }
    }
    // The long-click handler is given this button's own tool description.
    val onLongClick: () -> Unit = remember(state) {
        { state.onLongClick(state.toolDescription) }
    }
    // Clip comes first so the filled background and the click ripple stay inside the rounded
    // shape. The semantics step merges the icon and labels into one node.
    return Modifier
        .clip(fiveDpRoundedCorner)
        .drawBehind(drawFilledRectangle)
        .then(if (state.selected.value) selectedBorderModifier else Modifier)
        .combinedClickable(
            enabled = state.enabled.value,
            onClick = state.onClick,
            onLongClick = onLongClick
        )
        .semantics(mergeDescendants = true, properties = {})
}

/**
 * Renders a selectable toolbar button showing an icon (optionally with a premium star and "new" indicator) and a caption.
 *
 * @param buttonState Mutable tool button state containing the tool description and display flags (selected, enabled, showPremiumStar, showNewIndicator, defaultAccessibilityLabel).
 * @param buttonColors Color set used to resolve icon and label content colors based on the button's selected/enabled state.
 * @param sizeSpec Layout constraints for the button: width, minHeight, and horizontal padding.
 */
@Composable
fun SelectableToolButton(
    buttonState: ToolButtonState,
    buttonColors: SelectableButtonColors,
    sizeSpec: SelectableToolButtonSize,
) {
    val currentContentColor = currentContentColor(buttonState, buttonColors)
    val label = stringResource(buttonState.toolDescription.label)
    val selected = stringResource(R.string.button_selected_accessibility_label, label)
    val unselected = stringResource(R.string.button_unselected_accessibility_label, label)
    val semanticsProps: SemanticsPropertyReceiver.() -> Unit = remember(buttonState, selected, unselected) {
        {
            when {
                // defaultAccessibilityLabel takes precedence over selection and sets an empty
                // state description in place of the selected or unselected text.
                buttonState.defaultAccessibilityLabel -> {
                    stateDescription = ""
                }
                buttonState.selected.value -> {
                    stateDescription = selected
                }
                else -> {
                    stateDescription = unselected
                }
            }
        }
    }

    // Width is set before the horizontal padding, so the padding is inside it: a 60dp button with
    // 4dp padding leaves 52dp for the icon and label.
    Column(
        modifier = selectableButtonModifier(buttonState, buttonColors)
            .width(sizeSpec.width)
            .padding(horizontal = sizeSpec.paddingHorizontal)
            .padding(top = 4.dp, bottom = 2.dp)
            .sizeIn(minHeight = sizeSpec.minHeight)
            .semantics(true, semanticsProps),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The premium variant widens the icon area to 48dp, with the tool icon at the bottom
        // centre and the star at the top end.
        if (buttonState.showPremiumStar.value) {
            Box(
                modifier = Modifier.width(48.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Icon(
                    painter = painterResource(buttonState.toolDescription.drawable),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.BottomCenter),
                    tint = currentContentColor,
                )
                Icon(
                    painter = painterResource(R.drawable.ic_s_premiumstar_12),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.TopEnd),
                    tint = LocalScanThemeColors.current.BLUE_400,
                )
            }

        } else {
            Icon(
                painter = painterResource(buttonState.toolDescription.drawable),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = currentContentColor,
            )
        }
        Row(
            modifier = Modifier
                .padding(top = 2.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            AnimatedVisibility(buttonState.showNewIndicator.value) {
                Text(
                    modifier = Modifier.padding(end = 2.dp, bottom = 2.dp),
                    text = stringResource(R.string.new_feature_patch),
                    color = LocalScanThemeColors.current.BLUE_500,
                    fontSize = 6.5.sp,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // One line with an ellipsis keeps every button the same text height at its fixed
            // width.
            Text(
                text = stringResource(buttonState.toolDescription.label),
                color = currentContentColor,
                fontSize = 11.sp,
                letterSpacing = 0.12.sp,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

/**
 * Displays a compact horizontal selectable button for toolbars with configurable [SelectableButtonColors].
 *
 * @param buttonState The mutable tool button state (includes the tool description, icon/label, selected and enabled flags, click handlers, and display toggles).
 * @param buttonColors Colors controlling enabled, disabled and selected content and the selected background of the button.
 */
@Composable
fun HorizontalSelectableToolButton(
    buttonState: ToolButtonState,
    buttonColors: SelectableButtonColors = defaultSelectableButtonColors(),
) {
    val currentContentColor = currentContentColor(buttonState, buttonColors)
    Row(
        modifier = selectableButtonModifier(buttonState, buttonColors)
            .wrapContentSize()
            .padding(horizontal = 8.dp, vertical = 4.dp)
            .sizeIn(minHeight = 32.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Icon(
            painter = painterResource(buttonState.toolDescription.drawable),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = currentContentColor,
        )
        Spacer(Modifier.width(6.dp))
        Text(
            text = stringResource(buttonState.toolDescription.label),
            color = currentContentColor,
            fontSize = 11.sp,
            letterSpacing = 0.12.sp,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
