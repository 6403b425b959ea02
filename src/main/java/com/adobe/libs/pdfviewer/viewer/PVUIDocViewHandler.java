/*
 * Forwards a double-tap smart zoom to the page view for the given page, skipping pages with no
 * live view.
 */
package com.adobe.libs.pdfviewer.viewer;

import com.adobe.libs.pdfviewer.config.PageID;
import com.adobe.libs.pdfviewer.core.PVDocViewManager;

public class PVUIDocViewHandler
{
    private final PVDocViewManager mDocViewManager;

    public PVUIDocViewHandler(PVDocViewManager docViewManager) {
        mDocViewManager = docViewManager;
    }

    /**
     * The four values are the target rectangle's edges, in the order left, right, top, bottom.
     */
    void handleSmartZoomOnDoubleTap(PageID pageID, int leftPVRe, int rightPVRe, int topPVRe, int bottomPVRe)
    {

        ARPageView pageView = mDocViewManager.getDocViewHandler().getPageView(pageID);
        if (pageView != null) {
            pageView.animateZoomOnDoubleTap(leftPVRe, rightPVRe, topPVRe, bottomPVRe);
        }
    }
}
