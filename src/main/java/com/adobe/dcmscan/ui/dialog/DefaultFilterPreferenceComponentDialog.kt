/*
 * Shows a dialog for choosing the scanner's default filter from a dropdown built from
 * FilterButtonsWithInvalid, whose buttons include an invalid entry. The picked list index and its
 * display text live in local Compose state, start from CoreHelper.defaultFilter, and change on
 * menu picks without touching the stored value. Only the two buttons write
 * CoreHelper.defaultFilter. Reset stores Filter.INVALID at once and keeps the dialog open, while
 * OK stores the picked button's filter type and then calls dismissListener. Back press or a tap
 * outside calls dismissListener without saving a menu pick.
 */
package com.adobe.dcmscan.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.adobe.dcmscan.FilterButtonsWithInvalid
import com.adobe.dcmscan.R
import com.adobe.dcmscan.document.Filter
import com.adobe.dcmscan.ui.LocalScanThemeColors
import com.adobe.dcmscan.ui.RoundedButton
import com.adobe.dcmscan.ui.RoundedButtonStyle
import com.adobe.dcmscan.util.CoreHelper
import com.adobe.dcmscan.util.Helper

/**
 * The dismiss callback defaults to a no-op and fires on back press, on an outside tap and after
 * OK, so the caller should stop showing this dialog when it fires.
 */
@Composable
fun DefaultFilterPreferenceComponentDialog(
    dismissListener: () -> Unit = { }
) {
    // Whether the dropdown is open: the anchor Box sets it true, and both a menu pick and a menu
    // dismissal set it false.
    var popupAnchorExpanded by remember { mutableStateOf(false) }

    val filterButtonsWithInvalid = FilterButtonsWithInvalid()

    // Index into filterButtonsWithInvalid.buttons that OK will save. remember computes it only on
    // first composition, so later changes to CoreHelper.defaultFilter from elsewhere are not
    // picked up while the dialog stays shown.
    var selectedFilterOption by remember {
        // -1 is the invalid filter type that Reset stores as the default.
        val selectedIndex = if (CoreHelper.defaultFilter == Filter.INVALID) {
            filterButtonsWithInvalid.buttons.indexOfFirst {
                it.filterType == CoreHelper.defaultFilter
            }
        } else {
            // For any default other than the invalid one, the stored filter value itself serves as
            // the button list index, so list positions are taken to match filter values.
            CoreHelper.defaultFilter
        }
        mutableIntStateOf(selectedIndex)
    }

    // The Surface caps its width at dialogWindowWidth / 0.9 and then takes 90% of the width it
    // gets. If dialogWindowWidth is 360dp, the cap is 400dp and 90% of that is 360dp. On a 300dp
    // window, the result is 270dp.
    val dialogWindowWidth = ScanCustomDialogConstants.maxDialogWidth

    var selectedOptionText by remember {
        mutableStateOf(Helper.getFilterOptionsText(CoreHelper.defaultFilter))
    }

    // usePlatformDefaultWidth is off, so the Surface's own width rules below decide the dialog
    // width instead of the platform default.
    Dialog(
        onDismissRequest = dismissListener,
        DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false
        )
    ) {
        // To apply a max width while still only taking 90% of a smaller width, we
        // can supply both the full size to constrain then take up 90% of that
        Surface(
            modifier = Modifier
                .widthIn(max = dialogWindowWidth / .9f)
                .fillMaxWidth(0.9f),
            shape = RoundedCornerShape(5.dp),
            color = LocalScanThemeColors.current.dialogBackground
        ) {
            Column(
                modifier = Modifier
                    .padding(dimensionResource(id = R.dimen.custom_dialog_padding)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    "Default filter options",
                    modifier = Modifier.padding(vertical = 8.dp),
                    color = LocalScanThemeColors.current.scanDialogTextColor
                )
                // Tapping this read-only field opens the dropdown. The field shows
                // selectedOptionText rather than a label taken from the list.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(vertical = 8.dp)
                        .clickable {
                            popupAnchorExpanded = true
                        }
                        .clip(shape = RoundedCornerShape(2.dp))
                        .background(LocalScanThemeColors.current.popupBackgroundColor),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        selectedOptionText,
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(horizontal = 4.dp, vertical = 8.dp),
                        color = LocalScanThemeColors.current.scanDialogTextColor
                    )
                }

                // Each item sets the index and the text and closes the menu, but
                // CoreHelper.defaultFilter stays unchanged until OK.
                DropdownMenu(
                    expanded = popupAnchorExpanded,
                    onDismissRequest = {
                        popupAnchorExpanded = false
                    },
                    modifier = Modifier.padding(vertical = 8.dp)
                ) {
                    // forEachIndexed supplies the position that becomes selectedFilterOption,
                    // which keeps the saved index aligned with the button list. Each item's
                    // caption comes from the button's label resource, while the field text comes
                    // from Helper.getFilterOptionsText.
                    filterButtonsWithInvalid.buttons.forEachIndexed { index, filterButton ->
                        DropdownMenuItem(
                            onClick = {
                                selectedFilterOption = index
                                selectedOptionText = Helper.getFilterOptionsText(
                                    filterButtonsWithInvalid.buttons[index].filterType
                                )
                                popupAnchorExpanded = false
                            }
                        ) {
                            Text(
                                stringResource(filterButton.label),
                                modifier = Modifier.padding(vertical = 2.dp),
                                color = LocalScanThemeColors.current.scanDialogTextColor
                            )
                        }
                    }
                }

                Row(
                    modifier = Modifier
                        .wrapContentSize()
                        .align(Alignment.End),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Reset writes Filter.INVALID to CoreHelper.defaultFilter at once and keeps
                    // the dialog open, so the reset holds even if the dialog is then dismissed
                    // without OK. It then points the index at the first invalid-type button, as
                    // the initial state does.
                    RoundedButton(
                        text = "Reset",
                        buttonStyle = RoundedButtonStyle.OutlineGray700,
                        onClick = {
                            CoreHelper.defaultFilter = Filter.INVALID
                            selectedFilterOption = filterButtonsWithInvalid.buttons.indexOfFirst {
                                it.filterType == CoreHelper.defaultFilter
                            }
                            selectedOptionText = Helper.getFilterOptionsText(Filter.INVALID)
                        }
                    )
                    // OK reads the button at selectedFilterOption, stores its filter type as the
                    // default, refreshes the text from that stored value and then closes through
                    // dismissListener.
                    RoundedButton(
                        text = stringResource(R.string.OK),
                        buttonStyle = RoundedButtonStyle.Filled,
                        onClick = {
                            CoreHelper.defaultFilter =
                                filterButtonsWithInvalid.buttons[selectedFilterOption].filterType
                            selectedOptionText =
                                Helper.getFilterOptionsText(CoreHelper.defaultFilter)
                            dismissListener()
                        }
                    )
                }
            }
        }
    }
}
