package com.adobe.dcmscan.ui.dialog

import android.content.res.Configuration
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.adobe.dcmscan.R
import com.adobe.dcmscan.analytics.DCMScanAnalytics
import com.adobe.dcmscan.ui.LocalScanThemeColors
import com.adobe.dcmscan.ui.RoundedButtonStyle
import com.adobe.dcmscan.ui.ScanComponentTheme
import com.adobe.dcmscan.util.Helper

import java.util.HashMap

// This file consists of code for a composable method that shows a dialog when the user shares
// a file that is marked for Quick Save.

/**
 * This dataclass holds the callbacks for the ShareInQuickSaveDialog composable method.
 * All callbacks default to no-ops.
 */
data class ShareInQuickSaveCallbacks(
    val onPositiveClick: () -> Unit = {},
    val onCancel: () -> Unit = {},
    val dismissCallback: () -> Unit = {}
)

/**
 * Create an instance of the ShareInQuickSaveDialog.
 */
@Composable
fun ShareInQuickSaveDialog(
    callbacks: ShareInQuickSaveCallbacks = ShareInQuickSaveCallbacks(),
) {
    // state to keep track of "don't show again" setting
    var dontShowAgainChecked by remember {
        // Starts unchecked on each new entry into composition. The value is only saved by the OK
        // path, so cancelling or dismissing drops the checkbox choice, and those paths do not
        // record it in analytics.
        mutableStateOf(false)
    }
    // texts to be shown in the dialog
    val title = stringResource(id = R.string.leaving_screen_title)
    val message = stringResource(id = R.string.leaving_screen_message)

    // adjust positive button callback to save "don't show again" setting on positive click
    val onOKClick = {
        Helper.setShareInQuickSaveDialogDontShowAgain(dontShowAgainChecked)
        // track "don't show again" setting in analytics
        val trackMap = HashMap<String, Any>()
        trackMap["adb.event.context.dont_show_again"] =
            if (dontShowAgainChecked) "Yes" else "No"
        DCMScanAnalytics.getInstance().trackOperation_ShareDialogOk(trackMap)
        // continue with calling the original onPositiveClick callback
        callbacks.onPositiveClick()
    }
    // adjust cancel button callback to track cancel
    val onCanceled = {
        DCMScanAnalytics.getInstance().trackOperation_ShareDialogCancel()
        callbacks.onCancel()
    }

    // create the custom dialog with all the properties
    ScanCustomDialog(
        bodyText = message,
        titleText = title,
        positiveButton = ScanDialogButtonData(
            textId = R.string.OK,
            buttonStyle = RoundedButtonStyle.Filled,
            onClick = onOKClick
        ),
        negativeButton = ScanDialogButtonData.createCancel(
            onClick = onCanceled
        ),
        dismissListener = callbacks.dismissCallback
    ) {
        // this code is used to show the "don't show again" checkbox in the dialog
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = {
                    dontShowAgainChecked = !dontShowAgainChecked
                }),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The check box and its text are shifted -12dp horizontally
            Checkbox(
                checked = dontShowAgainChecked,
                onCheckedChange = {
                    dontShowAgainChecked = it
                },
                modifier = Modifier.offset(-12.dp),
                colors = CheckboxDefaults.colors(
                    checkedColor = LocalScanThemeColors.current.dialogCheckboxSelectedColor,
                    uncheckedColor = LocalScanThemeColors.current.dialogCheckboxUnselectedColor
                )
            )
            // Uses the same -12dp offset as the Checkbox so the gap between them stays the same.
            // Tapping the text toggles the state through the Row's clickable, while tapping the
            // box goes through onCheckedChange.
            Text(
                modifier = Modifier.offset(-12.dp),
                text = stringResource(id = R.string.dont_show_again),
                fontSize = 15.sp,
                color = LocalScanThemeColors.current.scanDialogTextBody,
                textAlign = TextAlign.Start
            )
        }
    }
}

// ############### Preview ###############
@Preview(name = "Light Mode", showBackground = true)
@Preview(
    name = "Dark Mode",
    showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES
)
/**
 * Both annotations render the same dialog, once in light mode and once with the night UI mode.
 */
@Composable
private fun LeavingThisScreenPreview() {
    ScanComponentTheme {
        // With the default callbacks every button and dismiss action is a no-op, so the preview
        // only shows the layout.
        ShareInQuickSaveDialog()
    }
}
