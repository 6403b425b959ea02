/*
 * Renders a Compose SnackbarData as a classic Android view-based custom snackbar. The wrapper
 * looks up the ScanCustomFeedbackItem that belongs to the SnackbarData. Helper.makeCustomSnackbar
 * then fills a FrameLayout with that item and routes its dismiss and action callbacks back to the
 * SnackbarData. A preview shows the composable with stub data.
 */
package com.adobe.dcmscan.ui.customsnackbar

import android.widget.FrameLayout
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarDuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import com.adobe.dcmscan.ui.ScanComponentTheme
import com.adobe.dcmscan.util.Helper
import com.adobe.dcmscan.util.ScanCustomFeedbackItem
import com.adobe.dcmscan.util.ScanCustomSnackbar

@Composable
fun ScanCustomFeedbackItemSnackbar(
    snackbarHostStateWrapper: SnackbarHostStateWrapper<ScanCustomFeedbackItem>,
    snackbarData: SnackbarData
) {
    // Nothing is drawn when the wrapper returns null for this SnackbarData. The factory runs only
    // when the view is created and there is no update block, so the item captured then is the one
    // the view keeps showing.
    snackbarHostStateWrapper.getSnackbarData(snackbarData)?.let { snackbarItem ->
        AndroidView(
            factory = { context ->
                val snackbarLayout = FrameLayout(context)
                Helper.makeCustomSnackbar(
                    snackbarLayout,
                    snackbarItem,
                    ScanCustomSnackbar.Callbacks(
                        onDismiss = { snackbarData.dismiss() },
                        onPerformAction = { snackbarData.performAction() }
                    )
                )
                snackbarLayout
            },
            modifier = Modifier.wrapContentSize()
        )
    }
}

/**
 * Builds a fresh wrapper with no arguments, so whether anything appears depends on what it returns
 * for the stub data.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun ScanCustomFeedbackItemSnackbarPreview() {
    ScanComponentTheme {
        ScanCustomFeedbackItemSnackbar(
            snackbarHostStateWrapper = SnackbarHostStateWrapper(),
            snackbarData = object : SnackbarData {
                override fun dismiss() {}

                override fun performAction() {}

                override val actionLabel: String = "Action Label"
                override val duration: SnackbarDuration = SnackbarDuration.Short
                override val message: String = "message"
            }
        )
    }
}
