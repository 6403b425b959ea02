/*
 * Launches the calendar app's event editor, pre-filled from a scanned QR calendar event, when the
 * action is invoked as a no-argument function. The summary, status, organizer and description come
 * from the event, and the start and end times come from the two Calendar values. After the editor
 * is started, a QR-action success is sent to analytics, tagged as a calendar-event barcode.
 */
package com.adobe.dcmscan.ui

import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import com.adobe.dcmscan.algorithms.BarcodeScannerEngine
import com.adobe.dcmscan.analytics.DCMScanAnalytics
import com.google.mlkit.vision.barcode.common.Barcode
import java.util.Calendar

class CalendarEventQrCodeAction(
    private val calendarEvent: BarcodeScannerEngine.QRCodeData.CalendarEvent,
    private val beginTime: Calendar, private val endTime: Calendar, private val context: Context
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(Intent.ACTION_EDIT)
        // This MIME type, with ACTION_EDIT, asks for a new-event editor. The event is not written
        // to the calendar directly.
        intent.type = "vnd.android.cursor.item/event"
        intent.putExtra(CalendarContract.Events.TITLE, calendarEvent.summary)
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.timeInMillis)
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.timeInMillis)
        // The event is always marked as timed, so the begin and end milliseconds are used exactly
        // as given.
        intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false)
        intent.putExtra(CalendarContract.Events.STATUS, calendarEvent.status)
        intent.putExtra(CalendarContract.Events.ORGANIZER, calendarEvent.organizer)
        // A missing description becomes an empty string, so the editor gets an empty field rather
        // than a null extra.
        intent.putExtra(CalendarContract.Events.DESCRIPTION, calendarEvent.description ?: "")
        // Tracking runs only after startActivity returns. If no app can handle the intent, the
        // exception skips the success event.
        context.startActivity(intent)

        // Analytics tracking
        val contextData = DCMScanAnalytics.generateQRCodeContextData(Barcode.TYPE_CALENDAR_EVENT, fromCamera)
        DCMScanAnalytics.getInstance().trackOperationQRCodeActionSuccess(contextData)
    }
}
