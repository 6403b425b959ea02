/*
 * Handles taps on PDF links by opening the target and briefly highlighting the tapped area.
 * openURL lowercases an http or https prefix, then routes the link. mailto goes to a view intent,
 * tel goes to the dialer, and anything else needs confirmation in a dialog first. highlightRect
 * and clearRect share the overlay, its page view and the removal timer. Each new highlight clears
 * the previous one, and the timer hands removal back to the UI thread.
 */
package com.adobe.mellaria.nativesigning.signformfields.signnative

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.widget.RelativeLayout
import com.adobe.mellaria.echosignutils.CommonHelper
import com.adobe.mellaria.echosignutils.MellariaLog
import com.adobe.mellaria.nativesigning.PDFViewerActivity
import com.adobe.mellaria.nativesigning.R
import com.adobe.mellaria.nativesigning.extension.isNullOrEmpty
import com.adobe.mellaria.nativesigning.pdf.ESDocviewManager
import com.adobe.libs.pdfviewer.viewer.ARPageView
import com.adobe.t5.NativeProxy
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class ESLinkerHandler : NativeProxy {
    private val TEL_K: String = "tel"
    private val MAILTO_K: String = "mailto"
    private val HTTPS_K = "https"
    private val HTTP_K = "http"
    private val CLASS_NAME = "ESLinkerHandler"
    private var pdfViewerActivity: PDFViewerActivity
    private var mLinkView: PARPDFLinkViewAndroid? = null
    private var mPageView: ARPageView? = null
    private var timer: Timer? = null
    /**
     * Delay in milliseconds, as Timer.schedule reads it, before a highlight is removed.
     */
    private val sDelayPeriod: Long = 300

    /**
     * Registers this handler with native code through the manager's native handle; the
     * activity-only constructor skips this.
     */
    constructor(docViewManger: ESDocviewManager, activity: PDFViewerActivity) {
        nativeCreate(docViewManger.nativeDocViewManager)
        pdfViewerActivity = activity
    }

    constructor(activity: PDFViewerActivity) {
        pdfViewerActivity = activity
    }

    private external fun nativeCreate(docViewManger: Long)

    fun openURL(str: String) {
        var str = str
        if (str.isNullOrEmpty()) return
        if (str.lowercase(Locale.getDefault()).startsWith(HTTPS_K))
            str = str.replaceFirst(str.substring(0, HTTPS_K.length).toRegex(), HTTPS_K)
        else if (str.lowercase(Locale.getDefault()).startsWith(HTTP_K))
            str = str.replaceFirst(str.substring(0, HTTP_K.length).toRegex(), HTTP_K)
        val uri = Uri.parse(str)
        if (str.lowercase(Locale.getDefault()).startsWith(MAILTO_K)) {
            openIntent(uri)
        } else if (str.lowercase(Locale.getDefault()).startsWith(TEL_K)) {
            openDialIntent(uri)
        } else {
            var urlString = uri.host
            urlString = uri.scheme + "://" + urlString
            val port = uri.port
            // Uri.port is -1 when no port is written, so the colon is added only for an explicit
            // one.
            if (port != -1) urlString += ":$port"
            val alertMessage =
                pdfViewerActivity.getString(R.string.IDS_LINK_ALERT_MESSAGE_STR, urlString)
            //show alert for user confirmation
            CommonHelper.showInfo(
                pdfViewerActivity,
                pdfViewerActivity.getString(R.string.IDS_LINK_ALERT_TITLE_STR),
                alertMessage,
                false, true,
                pdfViewerActivity.getString(R.string.IDS_OPEN_STR)
            ) { _, _ -> openIntent(uri) }
        }
    }

    /**
     * ActivityNotFoundException means no installed app handles the uri; it is only logged, and the
     * tap does nothing.
     */
    private fun openIntent(uri: Uri) {
        try {
            val urlIntent = Intent(Intent.ACTION_VIEW)
                .setData(uri)
            pdfViewerActivity.startActivity(urlIntent)
        } catch (nfe: ActivityNotFoundException) {
            MellariaLog.e("NativeSigning:: " + CLASS_NAME, "openIntent:: Activity not found exception")
        }
    }

    private fun openDialIntent(uri: Uri) {
        try {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = uri
            pdfViewerActivity.startActivity(intent)
        } catch (ise: IllegalStateException) {
            MellariaLog.e("NativeSigning:: " + CLASS_NAME, "openIntent Dial:: Illegal state exception thrown")
        } catch (nfe: ActivityNotFoundException) {
            MellariaLog.e("NativeSigning:: " + CLASS_NAME, "openIntent Dial:: Activity not found exception thrown")
        }
    }

    fun highlightRect(x1: Int, x2: Int, y1: Int, y2: Int) {
        // Clearing first cancels any pending removal and drops the previous overlay, so this
        // handler shows at most one highlight.
        clearRect()
        mLinkView = PARPDFLinkViewAndroid(pdfViewerActivity)
        mPageView = pdfViewerActivity.docViewHandler.activePageView
        // Passes x2 - x1 and y2 - y1 with x1 and y1. For example, x1=10, x2=60, y1=20, y2=40 gives
        // 50 and 20 placed at (10, 20).
        mPageView!!.addViewAtLocation(mLinkView, x2 - x1, y2 - y1, x1, y1)
        // The runnable captures this overlay and page, so it removes them even if later calls
        // replace the fields.
        val removeLinkViewRunnable: Runnable = HighlightRectRunnable(mLinkView!!, mPageView)
        timer = Timer()
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                // A TimerTask runs on the Timer's background thread, and views may only be changed
                // on the UI thread, hence runOnUiThread.
                pdfViewerActivity.runOnUiThread(removeLinkViewRunnable)
            }
        }, sDelayPeriod)
    }

    fun clearRect() {
        if (timer != null) {
            // Cancelling stops an old removal from firing later.
            timer!!.cancel()
            timer = null
        }
        if (mPageView != null) {
            // indexOfChild is -1 when the overlay is no longer attached, for example after the
            // timer removed it.
            if (mPageView!!.indexOfChild(mLinkView) != -1) {
                mPageView!!.removeView(mLinkView)
            }
        }
        mLinkView = null
    }

    /* Translucent overlay drawn over a tapped link */
    class PARPDFLinkViewAndroid(context: Context) : View(context) {
        companion object {
            private const val PDFLINK_FEEDBACK_COLOR_R = 154
            private const val PDFLINK_FEEDBACK_COLOR_G = 102
            private const val PDFLINK_FEEDBACK_COLOR_B = 51
            private const val PDFLINK_FEEDBACK_COLOR_A = 127
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            // Forces an exact size taken from the layout params. The cast throws
            // ClassCastException if the parent supplied any other LayoutParams type.
            val layoutParams = layoutParams as RelativeLayout.LayoutParams
            val width = layoutParams.width
            val height = layoutParams.height
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(
                    height, MeasureSpec.EXACTLY
                )
            )
        }

        override fun onDraw(canvas: Canvas) {
            // Fills the whole view with one color whose alpha of 127 out of 255 lets the page show
            // through.
            canvas.drawARGB(
                PDFLINK_FEEDBACK_COLOR_A,
                PDFLINK_FEEDBACK_COLOR_R,
                PDFLINK_FEEDBACK_COLOR_G,
                PDFLINK_FEEDBACK_COLOR_B
            )
        }
    }

    /* Removes the link highlight from its page */
    class HighlightRectRunnable(
        private val mLinkView: PARPDFLinkViewAndroid,
        private val mPageView: ARPageView?
    ) : Runnable {
        override fun run() {
            // Runs on the UI thread from highlightRect's timer; the non-null assertion throws if
            // it was built with a null page view.
            mPageView!!.removeView(mLinkView)
        }
    }
}
