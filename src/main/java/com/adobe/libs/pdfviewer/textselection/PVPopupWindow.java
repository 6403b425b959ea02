package com.adobe.libs.pdfviewer.textselection;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.PopupWindow;

import com.adobe.libs.pdfviewer.config.PVTypes;
import com.adobe.libs.pdfviewer.config.PageID;
import com.adobe.libs.pdfviewer.core.PVDocViewHandlerImpl;
import com.adobe.libs.pdfviewer.core.PVDocViewNavigationState;
import com.adobe.libs.pdfviewer.viewer.PVViewPager;

/**
 * A popup placed beside a rectangle given in a page's document space. The last rectangle shown is
 * kept so that showPopupWindow can show the popup there again.
 */
public class PVPopupWindow extends PopupWindow
{
    protected PVDocViewHandlerImpl mDocViewHandler;
    private Context mContext;
    private PVTypes.PVDocRect mLocationRect;

    public PVPopupWindow(Context context, PVDocViewHandlerImpl docViewHandler)
    {
        super(context);
        mDocViewHandler = docViewHandler;
        mContext = context;
    }

    public PVPopupWindow(Context context, PVDocViewHandlerImpl docViewHandler, int defStyleAttr)
    {
        super(context, null, 0, defStyleAttr);
        mDocViewHandler = docViewHandler;
        mContext = context;
    }

    /**
     * A null rectangle does nothing here, and an open popup stays open. Otherwise the rectangle is
     * converted to scroll space, made relative to the visible ViewPager area, padded and clipped
     * to the screen. If it lies fully off screen, the popup is dismissed.
     */
    public void showAtDocLocation(PVTypes.PVDocRect locationRect)
    {
        if (locationRect != null)
        {
            mLocationRect = locationRect;
            PVDocViewNavigationState navigationState = mDocViewHandler.getDocViewNavigationState();
            PVViewPager viewPager = mDocViewHandler.getViewPager();
            int screenHeight = viewPager.getScreenHeight();
            int screenWidth = viewPager.getScreenWidth();
            int[] offSetValues = new int[2];
            viewPager.getLocationInWindow(offSetValues);
            Rect viewRectInScrollSpace = navigationState.convertFromDocumentToScrollSpace(locationRect.rect, locationRect.pageID).toIntegralRect();
            Point scrollOffset = navigationState.getScrollOffset();
            // Subtracting the scroll offset puts the rectangle in the same frame as deviceRect,
            // which starts at the ViewPager's visible top-left.
            viewRectInScrollSpace.offset(-scrollOffset.x, -scrollOffset.y);

            Rect deviceRect = new Rect(0, 0, screenWidth, screenHeight);

            // If the width or height of viewRectInScrollSpace is 0, then inset doesn't work and the
            // height (and/or width) continues to remain 0 even after trying to increase/inset it.
            if (viewRectInScrollSpace.width() > 0 && viewRectInScrollSpace.height() > 0)
            {
                // Increase the size of the inset
                viewRectInScrollSpace.inset(-15, -15);
            }

            // On success, intersect also clips viewRectInScrollSpace to the screen, so the
            // placement below only uses the visible part. Rectangles from the point overloads are
            // never padded, so the popup is placed against the point itself.
            if (!viewRectInScrollSpace.intersect(deviceRect))
            {
                // If not intersecting then don't display it since it has no impact anyway
                dismiss();
                return;
            }

            int popupHeight = getHeight();
            int popupWidth = getWidth();

            // Placements are tried in a fixed order: above, below, to the left, to the right, then
            // centered. The first one with enough room between the rectangle and the screen edge
            // wins.
            PointF topLeft = null;

            // Try a
            if (viewRectInScrollSpace.top > popupHeight)
            {
                // Align bottom of the popup and top of the i/p rect
                topLeft = new PointF(
                        (viewRectInScrollSpace.left + viewRectInScrollSpace.right) / 2 - popupWidth / 2,
                        viewRectInScrollSpace.top - popupHeight);
            }
            // Try b
            else if (viewRectInScrollSpace.bottom + popupHeight < screenHeight)
            {
                // Align top of the popup and bottom of the i/p rect
                topLeft = new PointF(
                        (viewRectInScrollSpace.left + viewRectInScrollSpace.right) / 2 - popupWidth / 2,
                        viewRectInScrollSpace.bottom);
            }
            // Try c
            else if (viewRectInScrollSpace.left > popupWidth)
            {
                // Align right of the popup and left of the i/p rect
                topLeft = new PointF(
                        viewRectInScrollSpace.left - popupWidth,
                        (viewRectInScrollSpace.top + viewRectInScrollSpace.bottom) / 2 - popupHeight / 2);
            }
            // Try d
            else if (viewRectInScrollSpace.right + popupWidth < screenWidth)
            {
                // Align the left of the popup and right of the i/p rect
                topLeft = new PointF(
                        viewRectInScrollSpace.right,
                        (viewRectInScrollSpace.top + viewRectInScrollSpace.bottom) / 2 - popupHeight / 2);
            }
            // Try e
            // Center the popup window on the rect
            else
            {
                topLeft = new PointF(
                        (viewRectInScrollSpace.left + viewRectInScrollSpace.right) / 2 - popupWidth / 2,
                        (viewRectInScrollSpace.top + viewRectInScrollSpace.bottom) / 2 - popupHeight / 2);
            }

            // The code above can set the popup window off the screen, so bring it back to the screen.
            if (topLeft.x < 0)
            {
                // Clamping happens in ViewPager coordinates, before the window offset is added.
                topLeft.x = 0;
            }
            else if (topLeft.x + popupWidth > screenWidth)
            {
                // Math.max pins a popup larger than the screen to 0 so its top-left stays visible.
                // For example, a 1080 screen and a 1200 popup give 0 rather than -120.
                topLeft.x = Math.max(0, screenWidth - popupWidth);
            }
            if (topLeft.y < 0)
            {
                topLeft.y = 0;
            }
            else if (topLeft.y + popupHeight > screenHeight)
            {
                topLeft.y = Math.max(0, screenHeight - popupHeight);
            }

            // Add the offset of the ViewPager with respect to the window.
            topLeft.offset(offSetValues[0], offSetValues[1]);

            showAtLocation(topLeft);
        }
    }

    /**
     * The point becomes a zero-size rectangle. The int casts truncate the fractions toward zero.
     */
    public void showAtDocLocation(PointF locationPoint, PageID pageID)
    {
        int x = (int) locationPoint.x;
        int y = (int) locationPoint.y;
        showAtDocLocation(new PVTypes.PVDocRect(x, y, x, y, pageID));
    }

    public void showAtScrollLocation(Rect locationRect)
    {
        PVDocViewNavigationState navigationState = mDocViewHandler.getDocViewNavigationState();
        // The page is chosen by the rectangle's top-left corner, and the whole rectangle is
        // converted in that page's space.
        PageID pageID = navigationState.getPageAtOffset(new Point(locationRect.left, locationRect.top));
        PVTypes.PVRealRect docRect = navigationState.convertFromScrollToDocumentSpace(new PVTypes.PVRealRect(locationRect), pageID);
        showAtDocLocation(new PVTypes.PVDocRect(docRect, pageID));
    }

    public void showAtScrollLocation(PointF locationPoint)
    {
        int x = (int) locationPoint.x;
        int y = (int) locationPoint.y;
        showAtScrollLocation(new Rect(x, y, x, y));
    }

    protected void showAtLocation(PointF topLeft)
    {
        int x = (int) topLeft.x;
        int y = (int) topLeft.y;
        // showAtLocation has no effect while the popup is already showing, so update moves a
        // visible popup. A size of -1 keeps the current width and height.
        super.showAtLocation(mDocViewHandler.getViewPager(), Gravity.NO_GRAVITY, x, y);
        super.update(x, y, -1, -1);
    }

    /**
     * Before any successful showAtDocLocation call, mLocationRect is null and this does nothing.
     */
    public void showPopupWindow()
    {
        showAtDocLocation(mLocationRect);
    }
}
