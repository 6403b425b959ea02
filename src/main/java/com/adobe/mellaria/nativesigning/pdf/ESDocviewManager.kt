/*
 * Extends the library's doc view manager for native signing. After the base init, it creates a
 * link handler bound to the host PDFViewerActivity and registers it with the native view manager
 * through JNI. It then builds a field manager around a native handle, using the activity as its
 * signature, helper and needs-attention client. Release reverses the link setup before the base
 * release runs.
 */
package com.adobe.mellaria.nativesigning.pdf

import com.adobe.mellaria.nativesigning.PDFViewerActivity
import com.adobe.mellaria.nativesigning.signformfields.agreement.ESAgreementSigningInfo
import com.adobe.mellaria.nativesigning.signformfields.signnative.ESFieldManager
import com.adobe.mellaria.nativesigning.signformfields.signnative.ESLinkerHandler
import com.adobe.libs.pdfviewer.PVDocLoaderManager
import com.adobe.libs.pdfviewer.core.PVDocViewHandler
import com.adobe.libs.pdfviewer.core.PVDocViewHandlerImpl
import com.adobe.libs.pdfviewer.core.PVDocViewManager
import com.adobe.libs.pdfviewer.viewer.PVNativeViewer

class ESDocviewManager(
    docLoaderManager: PVDocLoaderManager,
    pvNativeViewer: PVNativeViewer,
    screenWidth: Int,
    screenHeight: Int,
    isSamsungDesktopMode: Boolean,
    val esAgreementSigningInfo: ESAgreementSigningInfo
) : PVDocViewManager(
    docLoaderManager,
    pvNativeViewer,
    screenWidth,
    screenHeight,
    isSamsungDesktopMode
) {
    private var mLinkHandler: ESLinkerHandler? = null
    /**
     * This is assigned only at the end of init, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var esFieldManager: ESFieldManager

    override fun init(docViewhandler: PVDocViewHandler) {
        super.init(docViewhandler)
        // The handler's context must be a PDFViewerActivity, or the casts below throw
        // ClassCastException.
        val handlerImpl = docViewhandler as PVDocViewHandlerImpl

        mLinkHandler = ESLinkerHandler(
            this,
            handlerImpl.docViewerContext as PDFViewerActivity
        )
        // The handler is created first because registration is skipped when mLinkHandler is null.
        registerLinkerHandler()
        // If the loader has no host or the host has no locale, "en_us" is used.
        val locale = (this.docLoaderManager as ESDocLoaderManager).docLoaderInterface?.locale
        val fieldManager = ESFieldManager(
            handlerImpl.docViewerContext,
            getNativeESFieldManager(),
            locale ?: "en_us",
            esAgreementSigningInfo
        )
        fieldManager.setSignatureClient((handlerImpl.docViewerContext as PDFViewerActivity))
        fieldManager.setESFieldManagerHelperClient((handlerImpl.docViewerContext as PDFViewerActivity))
        fieldManager.setNeedsAttentionClient((handlerImpl.docViewerContext as PDFViewerActivity))
        this.esFieldManager = fieldManager
    }

    /**
     * This returns the native field manager as a Long handle taken from nativeDocViewManager,
     * after checkDocViewManager runs.
     */
    private fun getNativeESFieldManager(): Long {
        checkDocViewManager()
        return getESFieldManager(nativeDocViewManager)
    }

    private fun registerLinkerHandler() {
        checkDocViewManager()
        if (mLinkHandler != null) {
            registerLinkerHandler(nativeDocViewManager, mLinkHandler!!)
        }
    }

    private fun unregisterLinkerHandler(linkHandler: ESLinkerHandler?) {
        checkDocViewManager()
        unregisterLinkerHandler(nativeDocViewManager, linkHandler)
    }

    /**
     * The link handler is unregistered from the native manager and closed before super.release,
     * while nativeDocViewManager is still in use.
     */
    override fun release() {
        if (mLinkHandler != null) {
            unregisterLinkerHandler(mLinkHandler)
            mLinkHandler!!.close()
        }
        mLinkHandler = null
        super.release()
    }

    /**
     * These JNI functions are implemented in native code, and each takes the native view manager
     * handle as a Long.
     */
    private external fun registerLinkerHandler(docViewMgr: Long, linkerHandler: ESLinkerHandler?)
    private external fun unregisterLinkerHandler(docViewMgr: Long, linkerHandler: ESLinkerHandler?)
    private external fun getESFieldManager(docViewMgr: Long): Long
}
