/*
 * Models the capture screen's coachmarks as singleton objects, each of which remembers the
 * on-screen rectangle of the view it points at. A caller first reports that rectangle through the
 * provider lambda. Content then chooses a style and a body string from the coachmark kind and the
 * capture mode. It draws the custom coachmark layout anchored to the rectangle and passes on the
 * dismiss and tap callbacks.
 */
package com.adobe.dcmscan

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.ui.LocalScanThemeColors
import com.adobe.dcmscan.ui.coachmarks.DismissCoachmarkCallbacks
import com.adobe.dcmscan.ui.coachmarks.ScanCoachmarkStyle
import com.adobe.dcmscan.ui.coachmarks.ScanCustomCoachmarkLayout
import com.adobe.dcmscan.util.ScanLog

sealed class CaptureCoachmark {
    data object CoachmarkAutoCapture : CaptureCoachmark()

    data object CoachmarkAutoCaptureToggle : CaptureCoachmark()

    data object CoachmarkEmptyThumbnail : CaptureCoachmark()

    data object CoachmarkQRCode : CaptureCoachmark()

    data object CoachmarkMissedPageTurnHint : CaptureCoachmark()
    data object CoachmarkLowQualityFrameHint : CaptureCoachmark()

    /**
     * Each subclass is a data object, so this rect is shared by every use of that coachmark; it
     * stays null until the provider runs, and every assignment is logged.
     */
    var attachViewRect: Rect? = null
        private set(value) {
            field = value
            ScanLog.d(TAG, "$this attachViewRect = $value")
        }

    /**
     * Handed to the anchored view so it can report its bounds; this is the only way code outside
     * the class can set the rect.
     */
    val attachViewRectProvider = { rect: Rect ->
        attachViewRect = rect
    }

    @Composable
    fun Content(
        captureMode: Page.CaptureMode,
        screenRotation: State<Float> = remember { mutableFloatStateOf(0f) },
        onDismiss: () -> Unit = {},
        onAttachedViewTap: () -> Unit = onDismiss
    ) {
        // Nothing is drawn while the rect is null or equals Rect.Zero, so Content is a no-op until
        // the provider has supplied real bounds.
        attachViewRect?.let { rect ->
            if (rect == Rect.Zero) return

            // The two bulk-scan hints get the themed background with a white border; every other
            // coachmark uses the default style.
            val style = when (this) {
                CoachmarkMissedPageTurnHint,
                CoachmarkLowQualityFrameHint
                -> bulkScanHintStyle

                else -> ScanCoachmarkStyle.Default
            }

            ScanCustomCoachmarkLayout(
                bodyText = stringResource(id = getBodyText(captureMode)),
                screenRotation = screenRotation.value,
                dismissCallback = DismissCoachmarkCallbacks(
                    onDismiss = onDismiss,
                    onAttachedViewTap = onAttachedViewTap
                ),
                attachViewButtonRect = rect,
                style = style
            )
        }
    }

    private fun getBodyText(captureMode: Page.CaptureMode) = when (this) {
        CoachmarkAutoCapture -> R.string.coachmark_auto_capture
        CoachmarkAutoCaptureToggle -> {
            // Only the toggle coachmark depends on the capture mode: BOOK gets its own message,
            // and every other mode shares one.
            if (captureMode == Page.CaptureMode.BOOK) {
                R.string.book_mode_auto_capture_toggle_coachmark_message
            } else {
                R.string.auto_capture_toggle_coachmark_message
            }
        }

        CoachmarkEmptyThumbnail -> R.string.empty_thumbnail_coachmark_hint
        CoachmarkQRCode -> R.string.qr_code_coachmark
        CoachmarkMissedPageTurnHint -> R.string.bulk_scan_hint_missed_page_turn
        CoachmarkLowQualityFrameHint -> R.string.bulk_scan_hint_low_quality_page
    }

    companion object {
        private val TAG = CaptureCoachmark::class.java.name
    }

    /**
     * Needs a Composable getter because it reads theme colors from the composition local, so it
     * can only be used inside Content.
     */
    private val bulkScanHintStyle
        @Composable get() = ScanCoachmarkStyle.Default.copy(
            backgroundColor = LocalScanThemeColors.current.bulkScanCoachmarkBackgroundColor,
            borderColor = Color.White,
            bodyBgColor = LocalScanThemeColors.current.bulkScanCoachmarkBackgroundColor,
        )
}
