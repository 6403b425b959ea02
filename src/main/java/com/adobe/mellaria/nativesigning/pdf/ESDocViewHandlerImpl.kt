/*
 * Supplies the signing viewer's handler for view events. It leaves night mode, page info,
 * undo/redo and reflow callbacks empty, reports right-to-left as off and offers no keyboard
 * helper. Its init forces continuous view mode on whatever position it is given. Completion of the
 * first render and paint is only printed.
 */
package com.adobe.mellaria.nativesigning.pdf

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.adobe.libs.pdfviewer.config.PVConstants
import com.adobe.libs.pdfviewer.config.PVTypes
import com.adobe.libs.pdfviewer.core.PVDocViewHandlerImpl
import com.adobe.libs.pdfviewer.core.PVDocViewManager
import com.adobe.libs.pdfviewer.core.PVKeyboardHelper
import com.adobe.libs.pdfviewer.misc.PVLastViewedPosition
import com.adobe.libs.pdfviewer.viewer.PVReflowViewPager
import com.adobe.libs.pdfviewer.viewer.PVViewPager

/**
 * Handles the viewer events callbacks like updating views
 *
 */
internal class ESDocViewHandlerImpl(
    context: Context,
    viewPager: PVViewPager?,
    reflowView: PVReflowViewPager?,
    docViewManager: PVDocViewManager?,
    fragmentManager: FragmentManager?
) :
    PVDocViewHandlerImpl(context, viewPager, reflowView, docViewManager, fragmentManager) {
    override fun nightModeToggled(b: Boolean) {
    }

    override fun getRTLEnabled(): Boolean= false


    override fun updatePagesInfo() {
    }

    override fun updateUndoRedoState(
        canUndo: Int,
        canRedo: Int,
        prevLabel: String?,
        lastLabel: String?,
        prevTag: String?,
        lastTag: String?
    ) {
    }

    override fun reflowInfoReady(
       reflowInfoKey: PVTypes.ReflowInfoKey?, reflowInfo: PVTypes.ReflowInfo?
    ) {
    }

    override fun init(lastViewedPosition: PVLastViewedPosition?) {
        super.init(lastViewedPosition)
        // A new position object is built from the given one, so the mode override below does not
        // touch the argument. It shadows the parameter's name.
        val lastViewedPosition = PVLastViewedPosition(lastViewedPosition)
// Native signing always views the document in view mode 1
        lastViewedPosition.mViewMode = PVConstants.CONTINUOUS
        // The view mode is set on the manager before setInitialView, so the first view is laid out
        // in continuous mode.
        mDocViewManager.setViewMode(lastViewedPosition.mViewMode)
        setInitialView(lastViewedPosition)
    }

    override fun getKeyboardHelper(): PVKeyboardHelper? {
        return null
    }

    override fun didCompleteInitialRendering() {
        print("Offline signing: ESDocviewhandler.kt:: didCompleteInitialRendering")
    }


    override public fun onInitialViewPainted() {
        super.onInitialViewPainted()
        print("NativeSigning::ESDocViewHandlerImpl :: onInitialViewPainted")
    }
}
