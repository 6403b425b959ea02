/*
 * Declares what a host screen must supply so a native-signing PDF can load: display metrics,
 * locale, viewer views, activity and fragment manager. It also declares callbacks for load
 * completion and error dialogs, which ESDocLoaderManager reads and calls.
 */
package com.adobe.mellaria.nativesigning.pdf

import android.app.Activity
import androidx.fragment.app.FragmentManager
import com.adobe.libs.pdfviewer.PVDocLoaderManager
import com.adobe.libs.pdfviewer.PVError
import com.adobe.libs.pdfviewer.config.PVTypes
import com.adobe.libs.pdfviewer.viewer.PVNativeDocViewer
import com.adobe.libs.pdfviewer.viewer.PVNativeViewer
import com.adobe.libs.pdfviewer.viewer.PVReflowViewPager
import com.adobe.libs.pdfviewer.viewer.PVViewPager

interface ESDocLoaderInterface : PVNativeDocViewer {
    val locale: String?
    fun onDocLoaded()
    /**
     * ESDocLoaderManager unwraps this with !! for its screen width and height, so it must be
     * non-null whenever those are asked for.
     */
    val displaySize: PVTypes.PVSize?
    val docLoaderManager: PVDocLoaderManager
    val viewPager: PVViewPager
    val reflowViewPager: PVReflowViewPager
    val nativeViewer: PVNativeViewer
    val viewerActivity: Activity?
    val fragmentManagerToUse: FragmentManager
    fun ShowErrorDlgUsingKey(
        error: PVError?,
        errString: String?,
        errLevel: Int,
        userCancelled: Boolean,
        msg: String?
    )
}
