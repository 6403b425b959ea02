/*
 * Adapts the PDF viewer library's doc loader to a native-signing host. It builds the
 * signing-specific view handler and view manager from the host's views. It forwards screen size,
 * load completion and fatal errors to the host. Password, LCRM dialog, saving indicator and
 * last-position callbacks are only logged. The loaded PDFNDocument is kept so closeDocument can
 * close it, and the host reference is cleared at the end of that call.
 */
package com.adobe.mellaria.nativesigning.pdf

import com.adobe.mellaria.echosignutils.MellariaLog
import com.adobe.mellaria.nativesigning.signformfields.agreement.ESAgreementSigningInfo
import com.adobe.libs.pdfviewer.PVDocLoaderManager
import com.adobe.libs.pdfviewer.PVError
import com.adobe.libs.pdfviewer.core.PVDocViewHandlerImpl
import com.adobe.libs.pdfviewer.core.PVDocViewManager
import com.adobe.libs.pdfviewer.javascript.PVJavaScript
import com.adobe.libs.pdfviewer.viewer.PVNativeViewer
import com.adobe.t5.pdf.PDFNDocument

const val NATIVE_SIGNING_TAG = "NativeSigning::ESDocLoaderManager"

internal class ESDocLoaderManager(
    docPath: String,
    // The host that displays the PDF document
    var docLoaderInterface: ESDocLoaderInterface?,
    private val esAgreementSigningInfo: ESAgreementSigningInfo
) : PVDocLoaderManager(docPath) {
    /**
     * Set in standardDocLoaded and closed and cleared in closeDocument.
     */
    private var mPDFNDocument: PDFNDocument? = null

    /**
     * The host and its activity must be non-null here. The handler receives the library's
     * mDocViewManager.
     */
    override fun createDocViewHandler(): PVDocViewHandlerImpl {
        return ESDocViewHandlerImpl(
            docLoaderInterface!!.viewerActivity!!,
            docLoaderInterface!!.viewPager,
            docLoaderInterface!!.reflowViewPager,
            mDocViewManager,
            docLoaderInterface!!.fragmentManagerToUse
        )
    }

    override fun createDocViewManager(
        pvNativeViewer: PVNativeViewer?,
        screenWidth: Int,
        screenHeight: Int
    ): PVDocViewManager {
        // The pvNativeViewer argument is ignored in favour of the host's viewer from
        // getNativeViewer. The desktop-mode flag is always false. The agreement info is passed on
        // so the view manager can build its field manager.
        return ESDocviewManager(
            this, getNativeViewer(),
            screenWidth,
            screenHeight,
            false,
            esAgreementSigningInfo
        )
    }

    override fun getNativeViewer(): PVNativeViewer {
        return docLoaderInterface!!.nativeViewer
    }

    override fun showLCRMDialog(
        handle: Long,
        isError: Boolean,
        lcrmMessage: String?,
        optionYes: String?,
        optionNo: String?,
        optionCancel: String?,
        title: String?,
        enableYes: Boolean,
        enableNo: Boolean
    ) {
        MellariaLog.d(
            NATIVE_SIGNING_TAG,
            "showLCRMDialog was called"
        )
    }

    override fun getDocumentPassword(handle: Long) {
        MellariaLog.d(
            NATIVE_SIGNING_TAG,
            "getDocumentPassword was called"
        )
    }

    override fun showSavingIndicator(b: Boolean) {
        MellariaLog.d(
            NATIVE_SIGNING_TAG,
            "showSavingIndicator was called"
        )
    }

    /**
     * Width and height are read from the host on every call, so the host and its displaySize must
     * both be set when the library asks.
     */
    override fun getScreenWidth(): Int {
        return docLoaderInterface!!.displaySize!!.width
    }

    override fun getScreenHeight(): Int {
        return docLoaderInterface!!.displaySize!!.height
    }




    override fun onPortfolioLoaded() {
        MellariaLog.d(NATIVE_SIGNING_TAG, "onPortfolioLoaded is called.")
    }

    override fun updateLastViewedPosition(
        currentPage: Int,
        currentZoom: Double,
        viewPosX: Int,
        viewPosY: Int,
        rotation: Float,
        viewerMode: Int
    ) {
        MellariaLog.d(
            NATIVE_SIGNING_TAG,
            "updateLastViewedPosition was called"
        )
    }


    override fun handleFatalError(
        error: PVError?,
        errorString: String?,
        errLevel: Int,
        userCancelled: Boolean,
        msg: String?
    ) {
        MellariaLog.d(
            NATIVE_SIGNING_TAG, "handleFatalError:: PVERROR="
                    + (error?.name ?: "unknown PVError")
                    + " :: errorString=" + (if (errorString != null) errorString else "Unknown error string")
                    + " :: userCancelled=" + userCancelled
                    + " :: msg=" + (if (msg != null) msg else "")
        )
        // After closeDocument has cleared the host, a fatal error is only logged and no dialog is
        // shown.
        if (docLoaderInterface == null) {
            return
        }
        docLoaderInterface!!.ShowErrorDlgUsingKey(
            error,
            errorString,
            errLevel,
            userCancelled,
            msg
        )
    }

    /**
     * Returning null means no JavaScript instance is supplied for the document.
     */
    override fun getJavascriptInstance(handle: Long): PVJavaScript? {
        return null
    }

    override fun standardDocLoaded() {
        // The cast throws if t5Document is not a PDFNDocument. The document is stored before the
        // base load handling runs, and the host is told only after that handling finishes.
        mPDFNDocument = t5Document as PDFNDocument
        super.standardDocLoaded()
        if (docLoaderInterface != null) {
            docLoaderInterface!!.onDocLoaded()
        }
        MellariaLog.d(NATIVE_SIGNING_TAG, "standardDocLoaded")
    }

    override fun closeDocument(b: Boolean?) {
        // The native document is closed before the base close, and the field is nulled so a second
        // call does not close it again.
        if (mPDFNDocument != null)
            mPDFNDocument!!.close()
        mPDFNDocument = null
        super.closeDocument(b)
        // The host is cleared last, so the base close can still reach it through the overridden
        // getters.
        docLoaderInterface = null
    }

    companion object {
        private const val CLASS_NAME = "ESDocLoaderManager"
    }
}
