/*
 * Draws the camera screen's QR code button and the dropdown of actions for the code it currently
 * holds. QRCodeButton reads the detected code, opens the menu once by itself when auto-show is
 * pending, and fills the menu through QRCodeDropDownItems. That function picks a row builder by
 * the QRCodeData subtype and falls back to a copy-text row for unsupported or malformed data. Each
 * action row runs through doAction, which logs the tap, runs a QrCodeAction and turns any
 * exception into failure analytics plus a callback. The top-level fromCamera flag is written by
 * QRCodeButton and read wherever analytics context data is built, so rows report the value from
 * the latest composition of the button.
 */
package com.adobe.dcmscan.ui

import android.content.Context
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties
import com.adobe.dcmscan.R
import com.adobe.dcmscan.algorithms.BarcodeScannerEngine
import com.adobe.dcmscan.analytics.DCMScanAnalytics
import com.google.mlkit.vision.barcode.common.Barcode
import com.adobe.dcmscan.util.AccessibilityHelper
import com.adobe.dcmscan.util.Helper
import java.util.Calendar
import java.util.Locale

/**
 * Horizontal gap between the leading icon and the label in every QrCodeItem row.
 */
val qrIconSpacing = 12.dp
/**
 * Font size shared by the row labels in QrCodeItem and by QRCodeErrorText.
 */
val qrContentFontSize = 17.sp

/**
 * Shared, mutable, file-level flag that starts true and is overwritten on each composition of
 * QRCodeButton; doAction and the analytics calls in QRCodeDropDownItems read it when they build
 * context data.
 */
var fromCamera = true

/**
 * Button composable whose menu visibility is owned by the caller: showMenu decides whether the
 * dropdown is expanded, and the button only asks for changes through qrCodeCallbacks;
 * qrCodeButtonRect gets the button's window bounds each time it is placed.
 */
@Composable
fun QRCodeButton(
    qrCodeInfo: QRCodeHolder,
    cropInCaptureShowing: Boolean,
    forceEnable: Boolean,
    showMenu: Boolean,
    qrCodeButtonState: QRCodeButtonState,
    qrCodeCallbacks: QRCodeCallbacks,
    qrCodeButtonRect: (Rect) -> Unit
) {
    val qrCodeData = qrCodeInfo.qrCode.value
    val autoShowState = qrCodeButtonState.autoShow
    val context = LocalContext.current

    // Analytics report the QR code as coming from the camera unless crop-in-capture is showing
    fromCamera = !cropInCaptureShowing

    // Auto-show fires only when a code is present and the state is SHOW; resetting it to DONT_SHOW
    // right away means later recompositions do not ask to open the menu again.
    if (qrCodeData != null) {
        if (autoShowState.value == QRCodeAutoShowState.SHOW) {
            qrCodeCallbacks.onQRCodeMenuShouldShow(true)
            autoShowState.value = QRCodeAutoShowState.DONT_SHOW
        }
    }

    // The tint is dimmed to half alpha only when all three hold: no code, menu closed and not
    // forced on; any one of them flipping animates the icon to full opacity.
    val iconColorAnim = animateColorAsState(
        targetValue =
        if (qrCodeData == null && !showMenu && !forceEnable)
            LocalScanThemeColors.current.cameraControlContent.copy(alpha = .5f)
        else
            LocalScanThemeColors.current.cameraControlContent, label = "QR Code icon color"
    )
    // These strings are resolved here because stringResource is composable and cannot be called
    // inside the non-composable semantics block below.
    val qrCodeDetectedAccessibilityLabel = stringResource(R.string.qr_code_detected_accessibility_label)
    val qrCodeNotFoundAccessibilityLabel = stringResource(R.string.qr_code_not_found_accessibility_label)
    val qrCodeTestTag = stringResource(R.string.qr_code_button_test_tag)
    // The colour is read during composition because CompositionLocals cannot be read from the
    // drawBehind lambda.
    val qrBackgroundColor = LocalScanThemeColors.current.GRAY_300
    IconButton(
        onClick = {
            val willShow = !showMenu
            qrCodeCallbacks.onQRCodeMenuShouldShow(willShow)
            if (!willShow) {
                // Closing the menu by tapping also cancels any pending auto-show, so a code
                // detected earlier does not reopen it.
                autoShowState.value = QRCodeAutoShowState.DONT_SHOW
            }
            if (Helper.qrCodeFirstUsage) {
                // Only the first tap clears the first-usage flag; later taps leave it false.
                Helper.qrCodeFirstUsage = false
            }
            if (Helper.qrCodeCoachmarkShowCount == 0) {
                // The coachmark count is bumped only while it is still zero, so a tap marks the QR
                // coachmark as seen once.
                Helper.incrementCoachmarkShowCount(Helper.CoachmarkEnum.QR_CODE)
            }
            val contextData = HashMap<String, Any>()
            contextData["adb.event.context.qr_code_user_type"] = if (Helper.hasShownQRCodeCoachmark)
                "Coachmark Shown"
            else
                "Coachmark Not Shown"
            DCMScanAnalytics.getInstance().trackWorkflowQRCodeButtonTapped(contextData, willShow)
        },
        modifier = Modifier
            .semantics {
                // TalkBack announces whether a code is detected, since the icon itself has an
                // empty content description.
                stateDescription = if (qrCodeData != null) qrCodeDetectedAccessibilityLabel else qrCodeNotFoundAccessibilityLabel
                testTag = qrCodeTestTag
            }
            .size(48.dp)
            .onGloballyPositioned { layoutCoordinates: LayoutCoordinates ->
                qrCodeButtonRect(layoutCoordinates.boundsInWindow())
            }
            .drawBehind {
                // The highlight square appears only while the menu is open or forced; with a 4 dp
                // inset on each side of the 48 dp button it is 40 dp across, with 4 dp corner
                // radii.
                if (showMenu || forceEnable) {
                    val padding = 4.dp.toPx()
                    val squareSize = 48.dp.toPx() - 2 * padding
                    drawRoundRect(
                        topLeft = Offset(padding, padding),
                        size = Size(squareSize, squareSize),
                        color = qrBackgroundColor,
                        cornerRadius = CornerRadius(padding, padding)
                    )
                }
            }
    )
    {
        // Empty content description; the button's stateDescription carries the accessible meaning.
        Icon(
            painterResource(R.drawable.ic_qrcode_actionbutton_n), "",
            tint = iconColorAnim.value
        )

        val dismissMenu = qrCodeCallbacks.dismissMenu
        // The menu sits inside the button's content so it is anchored to the button and offset 10
        // dp down; it takes focus only while TalkBack is on, and taps outside it do not dismiss
        // it.
        DropdownMenu(
            expanded = showMenu,
            onDismissRequest = dismissMenu,
            modifier = Modifier
                .background(
                    LocalScanThemeColors.current.popupBackgroundColor,
                    fiveDpRoundedCorner
                )
                .border(1.dp, LocalScanThemeColors.current.popupBorderColor, fiveDpRoundedCorner),
            offset = DpOffset(0.dp, 10.dp),
            properties = PopupProperties(
                focusable = AccessibilityHelper.isTalkBackTurnedOnState.value,
                dismissOnClickOutside = false
            )
        )
        {
            // With no code the menu has no rows; false for forQuickActionsItem makes text rows
            // show their full text above the copy row.
            qrCodeData?.let {
                QRCodeDropDownItems(it, context, qrCodeCallbacks, false, qrCodeCallbacks.dismissMenu)
            }
        }
    }
}

/**
 * A date counts as missing when year, month and day are all zero; hours and minutes are not
 * checked.
 */
private fun isEmptyDate(date: BarcodeScannerEngine.CalendarEventDate): Boolean {
    return date.year == 0 && date.month == 0 && date.day == 0
}

/**
 * One menu row with a 22 dp icon, a spacer and a single-line label that ends in an ellipsis when
 * too long; a null iconId is passed on as 0.
 */
@Composable
fun QrCodeItem(iconId: Int?, menuLabel: String, onClick: () -> Unit) {
    val iconContentDescription = stringResource(R.string.qr_code_value_accessibility_label)
    DropdownMenuItem(
        onClick = onClick
    ) {
        val icon = iconId ?: 0
        Icon(
            painterResource(id = icon),
            "",
            Modifier.width(22.dp),
            tint = LocalScanThemeColors.current.menuIconColor
        )
        Spacer(Modifier.width(qrIconSpacing))
        // An empty label falls back to the generic QR value accessibility string, which happens
        // for example for an email code without an address.
        val menuText = menuLabel.ifEmpty { iconContentDescription }
        Text(
            text = menuText,
            modifier = Modifier.width(IntrinsicSize.Max),
            color = LocalScanThemeColors.current.menuTextColor,
            fontSize = qrContentFontSize,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Tappable text capped at 280 dp wide and padded 16 by 8 dp; tapping it calls dismissItem, which
 * defaults to doing nothing.
 */
@Composable
fun QRCodeErrorText(errorText: String, dismissItem: () -> Unit = {}) {
    Text(
        text = errorText,
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .widthIn(max = 280.dp)
            .clickable { dismissItem() },
        color = LocalScanThemeColors.current.menuTextColor,
        fontSize = qrContentFontSize
    )
}

/**
 * Copy-only row used for text, contact info, unsupported types and malformed calendar data;
 * copying does not go through doAction, so every tap is logged as tapped and success and there is
 * no failure path.
 */
@Composable
fun TextOrUnsupportedQrCodeItem(
    text: String,
    contextData: HashMap<String, Any>,
    qrCodeCallbacks: QRCodeCallbacks,
    forQuickActionsItem: Boolean,
    dismissItem: () -> Unit
) {
    Column(modifier = Modifier
        .clickable {
            qrCodeCallbacks.onCopyText(text)
            DCMScanAnalytics.getInstance().trackWorkflowQRCodeActionTapped(contextData)
            DCMScanAnalytics.getInstance().trackOperationQRCodeActionSuccess(contextData)
            dismissItem()
        }
        .fillMaxWidth()
    ) {
        // In quick actions only the copy row is shown; in the menu the raw text is displayed
        // first.
        if (!forQuickActionsItem) {
            QRCodeErrorText(text, dismissItem)
        }
        QrCodeItem(R.drawable.ic_s_copytext_22_n, stringResource(R.string.copy_qr_code_text)) {
            qrCodeCallbacks.onCopyText(text)
            DCMScanAnalytics.getInstance().trackWorkflowQRCodeActionTapped(contextData)
            DCMScanAnalytics.getInstance().trackOperationQRCodeActionSuccess(contextData)
            dismissItem()
        }
    }
}

/**
 * Renders nothing when the URL is null; otherwise the label and the opened address are the same
 * corrected string.
 */
@Composable
fun UrlQrCodeItem(
    qrCodeData: BarcodeScannerEngine.QRCodeData.Url,
    context: Context,
    qrCodeCallbacks: QRCodeCallbacks,
) {
    val url = qrCodeData.url
    if (url != null) {
        var correctedUrl: String = url
        if (!url.contains("://")) {
            correctedUrl = "https://" + url
        }
        // Frozen into a val so the click lambda captures the final corrected string.
        val finalUrl = correctedUrl
        QrCodeItem(R.drawable.ic_s_qrcode2_22_n, finalUrl) {
            doAction(finalUrl, Barcode.TYPE_URL, qrCodeCallbacks) {
                UrlQrCodeAction(
                    context,
                    finalUrl
                )()
            }
        }
    }
}

/**
 * Unlike the URL and phone rows, this row is shown even with a null address; the label is then
 * empty, QrCodeItem falls back to its default text, and the action gets empty strings for each
 * null part.
 */
@Composable
fun EmailQrCodeItem(
    qrCode: BarcodeScannerEngine.QRCodeData.Email,
    context: Context,
    qrCodeCallbacks: QRCodeCallbacks,
) {
    val address = qrCode.address
    val subject = qrCode.subject
    val body = qrCode.body
    QrCodeItem(
        R.drawable.ic_s_qrcode2_22_n,
        address ?: ""
    ) {
        // The raw, possibly null, address is what onQrCodeFailureShown receives if the action
        // throws.
        doAction(
            address,
            Barcode.TYPE_EMAIL,
            qrCodeCallbacks
        ) {
            EmailQrCodeAction(context, address ?: "", subject ?: "", body ?: "")()
        }
    }
}

/**
 * Renders nothing when the number is null; the number is both the label and the failure text.
 */
@Composable
fun PhoneQrCodeItem(
    qrCodeData: BarcodeScannerEngine.QRCodeData.Phone,
    context: Context,
    qrCodeCallbacks: QRCodeCallbacks,
) {
    val number = qrCodeData.number
    if (number != null) {
        QrCodeItem(R.drawable.ic_s_qrcode2_22_n, number) {
            doAction(
                number,
                Barcode.TYPE_PHONE,
                qrCodeCallbacks
            ) { PhoneQrCodeAction(context, number)() }
        }
    }
}

/**
 * Begin and end times arrive already computed by QRCodeDropDownItems; content serves as both the
 * row label and the failure text.
 */
@Composable
fun CalendarEventQrCodeItem(
    content: String,
    calendarEvent: BarcodeScannerEngine.QRCodeData.CalendarEvent,
    beginTime: Calendar,
    endTime: Calendar,
    context: Context,
    qrCodeCallbacks: QRCodeCallbacks
) {
    QrCodeItem(
        R.drawable.ic_s_qrcode2_22_n,
        content
    ) {
        doAction(
            content,
            Barcode.TYPE_CALENDAR_EVENT,
            qrCodeCallbacks
        ) {
            CalendarEventQrCodeAction(
                calendarEvent,
                beginTime,
                endTime,
                context
            )()
        }
    }
}

@Composable
fun GeoLocationQrCodeItem(
    qrCodeData: BarcodeScannerEngine.QRCodeData.Geo,
    context: Context,
    qrCodeCallbacks: QRCodeCallbacks
) {
    val lat = qrCodeData.lat
    val lng = qrCodeData.lng
    val displayValue = qrCodeData.displayValue
    // Resolved during composition because stringResource cannot be called inside the click lambda.
    val genericGeoMessage = stringResource(R.string.qr_code_geolocation_generic_message)
    // The label is built from latitude and longitude, while the failure text is displayValue,
    // which may be null.
    QrCodeItem(
        R.drawable.ic_s_qrcode2_22_n,
        stringResource(R.string.qr_code_geolocation_display_value, lat.toString(), lng.toString())
    ) {
        doAction(
            displayValue,
            Barcode.TYPE_GEO,
            qrCodeCallbacks
        ) {
            GeoLocationQrCodeAction(
                genericGeoMessage,
                lat,
                lng,
                context
            )()
        }
    }
}

/**
 * Picks the row builder for each QRCodeData subtype; subtypes whose key value is null produce no
 * row at all.
 */
@Composable
fun QRCodeDropDownItems(
    qrCodeData: BarcodeScannerEngine.QRCodeData,
    context: Context,
    qrCodeCallbacks: QRCodeCallbacks,
    forQuickActionsItem: Boolean,
    dismissItem: () -> Unit
) {
    when (qrCodeData) {
        is BarcodeScannerEngine.QRCodeData.Url -> {
            UrlQrCodeItem(qrCodeData, context, qrCodeCallbacks)
        }

        is BarcodeScannerEngine.QRCodeData.Phone -> {
            PhoneQrCodeItem(qrCodeData, context, qrCodeCallbacks)
        }

        is BarcodeScannerEngine.QRCodeData.Email -> {
            EmailQrCodeItem(qrCodeData, context, qrCodeCallbacks)
        }

        is BarcodeScannerEngine.QRCodeData.ContactInfo -> {
            // Contact details are offered only as copyable text, tagged with their own value type
            // for analytics.
            val contextData = DCMScanAnalytics.generateQRCodeContextData(qrCodeData.valueType, fromCamera)
            qrCodeData.contactInfo?.let {
                TextOrUnsupportedQrCodeItem(
                    it,
                    contextData,
                    qrCodeCallbacks,
                    forQuickActionsItem,
                    dismissItem
                )
            }
        }

        is BarcodeScannerEngine.QRCodeData.CalendarEvent -> {
            // Fresh calendars are made on each composition and cleared below, so the fields that
            // are never set, such as seconds, stay zero.
            val beginTime = Calendar.getInstance(Locale.getDefault())
            val endTime = Calendar.getInstance(Locale.getDefault())
            val start = qrCodeData.start
            val end = qrCodeData.end
            if (start != null && end != null) {
                // The labelled run lets the catch block emit the fallback row and skip building
                // the calendar row.
                run earlyOut@{
                    try {
                        beginTime.clear()
                        endTime.clear()
                        // When both dates are missing, begin and end are both set to the current
                        // time.
                        if (isEmptyDate(start) && isEmptyDate(end)) {
                            beginTime.time = Calendar.getInstance().time
                            endTime.time = Calendar.getInstance().time
                        } else {
                            var correctedStart = start
                            var correctedEnd = end
                            // When only one date is missing, both ends take the other one's date
                            // and time, so the event has zero length; for example an empty start
                            // leaves begin and end both equal to end.
                            if (isEmptyDate(correctedStart)) {
                                correctedStart = end
                                correctedEnd = correctedStart
                            } else if (isEmptyDate(correctedEnd)) {
                                correctedEnd = correctedStart
                            }
                            // Negative hours or minutes are clamped to 0, so an hour of -1 starts
                            // at midnight.
                            val correctedStartHour = if (correctedStart.hours < 0) 0 else correctedStart.hours
                            val correctedStartMinutes = if (correctedStart.minutes < 0) 0 else correctedStart.minutes
                            // Calendar months are zero-based, so month 1 is passed as 0.
                            beginTime.set(
                                correctedStart.year,
                                correctedStart.month - 1,
                                correctedStart.day,
                                correctedStartHour,
                                correctedStartMinutes
                            )
                            val correctedEndHour = if (correctedEnd.hours < 0) 0 else correctedEnd.hours
                            val correctedEndMinutes = if (correctedEnd.minutes < 0) 0 else correctedEnd.minutes
                            endTime.set(
                                correctedEnd.year,
                                correctedEnd.month - 1,
                                correctedEnd.day,
                                correctedEndHour,
                                correctedEndMinutes
                            )
                        }
                    } catch (e: Exception) {
                        // Any exception while building the times shows displayValue as copyable
                        // text with reason "Invalid Calendar Event", or nothing when displayValue
                        // is null.
                        val contextData =
                            DCMScanAnalytics.generateQRCodeContextData(fromCamera, "Invalid Calendar Event")
                        qrCodeData.displayValue?.let {
                            TextOrUnsupportedQrCodeItem(
                                it,
                                contextData,
                                qrCodeCallbacks,
                                forQuickActionsItem,
                                dismissItem
                            )
                        }
                        return@earlyOut
                    }
                    // Uses displayValue as the label, or the generic calendar message when it is
                    // null or empty.
                    var genericCalendarEventName = qrCodeData.displayValue
                    if (genericCalendarEventName.isNullOrEmpty()) {
                        genericCalendarEventName = stringResource(R.string.qr_code_calendar_event_generic_message)
                    }
                    CalendarEventQrCodeItem(
                        genericCalendarEventName,
                        qrCodeData,
                        beginTime,
                        endTime,
                        context,
                        qrCodeCallbacks
                    )
                }
            } else {
                // A missing start or end date gets the same text fallback, tagged "Invalid
                // Calendar Time".
                val contextData =
                    DCMScanAnalytics.generateQRCodeContextData(fromCamera, "Invalid Calendar Time")
                qrCodeData.displayValue?.let {
                    TextOrUnsupportedQrCodeItem(
                        it,
                        contextData,
                        qrCodeCallbacks,
                        forQuickActionsItem,
                        dismissItem
                    )
                }
            }
        }

        is BarcodeScannerEngine.QRCodeData.Geo -> {
            GeoLocationQrCodeItem(qrCodeData, context, qrCodeCallbacks)
        }

        is BarcodeScannerEngine.QRCodeData.Text -> {
            // This context data is used only by the plain-text branch; the URL branch builds its
            // own through doAction.
            val contextData =
                DCMScanAnalytics.generateQRCodeContextData(
                    Barcode.TYPE_TEXT,
                    fromCamera
                )
            qrCodeData.displayValue?.let {
                if (it.contains("://")) {
                    UrlQrCodeItem(
                        BarcodeScannerEngine.QRCodeData.Url(it, it, qrCodeData.valueType),
                        context,
                        qrCodeCallbacks
                    )
                } else {
                    TextOrUnsupportedQrCodeItem(
                        it,
                        contextData,
                        qrCodeCallbacks,
                        forQuickActionsItem,
                        dismissItem
                    )
                }
            }
        }
        is BarcodeScannerEngine.QRCodeData.Other -> {
            // Any other barcode type is offered as copyable text, tagged with its own value type.
            val contextData =
                DCMScanAnalytics.generateQRCodeContextData(qrCodeData.valueType, fromCamera)
            qrCodeData.displayValue?.let {
                TextOrUnsupportedQrCodeItem(
                    it,
                    contextData,
                    qrCodeCallbacks,
                    forQuickActionsItem,
                    dismissItem
                )
            }
        }
    }
}

/**
 * Logs the tap, then runs the action; an exception thrown by either step logs a failure whose
 * reason is the exception's simple class name, so an IllegalStateException gives
 * "IllegalStateException", and then passes text to onQrCodeFailureShown.
 */
private fun doAction(text: String?, valueType: Int, qrCodeCallbacks: QRCodeCallbacks, action: () -> Unit) {
    val contextData = DCMScanAnalytics.generateQRCodeContextData(valueType, fromCamera)
    try {
        DCMScanAnalytics.getInstance().trackWorkflowQRCodeActionTapped(contextData)
        action()
    } catch (e: Exception) {
        val exception = e.javaClass.simpleName
        contextData["adb.event.context.reason"] = exception
        DCMScanAnalytics.getInstance().trackOperationQRCodeActionFailure(contextData)
        qrCodeCallbacks.onQrCodeFailureShown(text)
    }
}
