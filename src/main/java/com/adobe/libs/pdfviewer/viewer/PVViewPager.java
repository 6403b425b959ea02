/*
 * A ViewPager for PDF pages that can lock out swiping and programmatic page changes, draws a
 * gutter between pages, and forwards resizes to the document. A PVDocViewHandlerImpl is attached
 * through registerDocumentHandler. onSizeChanged then pushes new screen sizes to its
 * PVDocViewManager, and, depending on the view mode, either to the active ARPageView from the
 * PVPageViewAdapter or to the reflow pager. Paging starts disabled, so callers must call
 * setPagingEnabled(true) before touches or setCurrentItem can move pages. A gesture handler
 * delegate is held for other classes in the package to read.
 */
package com.adobe.libs.pdfviewer.viewer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.adobe.libs.pdfviewer.R;
import com.adobe.libs.pdfviewer.config.PVConstants;
import com.adobe.libs.pdfviewer.core.PVDocViewHandlerImpl;
import com.adobe.libs.pdfviewer.core.PVDocViewManager;

public class PVViewPager extends ViewPager
{
    protected PVDocViewHandlerImpl mDocumentManager;
    /**
     * Defaults to false: until it is set, both touch handlers return false and both setCurrentItem
     * overloads are ignored.
     */
    public boolean mIsPagingEnabled = false;

    private PVGestureHandler<ARPageView> mGestureDelegate;

    /**
     * Last size pushed to the document; overwritten from display metrics in init and compared in
     * onSizeChanged so that an unchanged size is not sent again.
     */
    private int mScreenWidth = 100;
    private int mScreenHeight = 100;

    private static final int kPageMargin = 6;

    public PVViewPager(Context context)
    {
        this(context, null);
    }

    public PVViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init();
    }

    private void init()
    {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;

        // No document handler is registered yet during construction, so setMarginDrawable falls
        // back to the default gutter drawable; calling it again after registerDocumentHandler
        // picks up the manager's value.
        setPageMargin(kPageMargin);
        setMarginDrawable();

        mGestureDelegate = new PVPageViewGestureHandler();
    }

    public void registerDocumentHandler(PVDocViewHandlerImpl docHandler)
    {
        mDocumentManager = docHandler;
    }

    public void unregisterDocumentHandler()
    {
        mDocumentManager = null;
    }

    public void setMarginDrawable()
    {
        int gutterImageId = R.drawable.page_gutter;

        if (mDocumentManager != null && mDocumentManager.mDocViewManager != null)
        {
            gutterImageId = mDocumentManager.mDocViewManager.getGutterColor();
        }

        setPageMarginDrawable(gutterImageId);
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight)
    {
        onSizeChanged(newWidth, newHeight, oldWidth, oldHeight, false);
    }

    /**
     * When the Viewer is resized it will call this in order to reset the screen size for
     * pages that are shown.
     */
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight, boolean isRotation)
    {
        // The pager itself is told it is one page margin narrower: with a 1080-pixel view and the
        // 6-pixel margin, ViewPager sizes for 1074 while the document still receives 1080.
        super.onSizeChanged(newWidth - getPageMargin(), newHeight, oldWidth - getPageMargin(), oldHeight);

        // Because init seeded these from the display metrics, a first layout that fills the screen
        // exactly sends nothing to the document.
        if (mScreenWidth != newWidth || mScreenHeight != newHeight)
        {
            mScreenWidth = newWidth;
            mScreenHeight = newHeight;

            if (mDocumentManager != null)
            {
                final PVDocViewManager docViewManager = mDocumentManager.mDocViewManager;
                // Requires the registered handler's mDocViewManager to be non-null.
                docViewManager.setScreenSize(newWidth, newHeight, isRotation);

                // view mode 3 is handled by the reflow view pager
                if (docViewManager.getViewMode() != PVConstants.REFLOW_TEXT)
                {
                    PVPageViewAdapter adapter = (PVPageViewAdapter) getAdapter();
                    if (adapter != null)
                    {
                        // The adapter is given the current index before the active page is
                        // resized, and only that page receives the new size directly.
                        adapter.resetInactivePageViews(getCurrentItem());
                        ARPageView page = getActivePageView();

                        if (page != null)
                        {
                            page.screenSizeChanged(newWidth, newHeight, isRotation);
                        }
                    }
                }
                else
                {
                    mDocumentManager.getReflowViewPager()
                            .screenSizeChanged(newWidth, newHeight);
                }

            }
        }
    }

    public void setGestureHandlerDelegate(PVGestureHandler<ARPageView> delegate)
    {
        mGestureDelegate = delegate;
    }

    public ARPageView getActivePageView()
    {
        PVPageViewAdapter adapter = (PVPageViewAdapter) getAdapter();

        return adapter != null ? adapter.getPageView(getCurrentItem()) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // With paging off, the pager never intercepts, so touches go to the child page views
        // instead of starting a swipe.
        if (mIsPagingEnabled)
        {
            return super.onInterceptTouchEvent(ev);
        }
        else
        {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        if (mIsPagingEnabled)
        {
            return super.onTouchEvent(ev);
        }
        else
        {
            return false;
        }
    }

    /**
     * Override setCurrentItem to return early if paging is disabled.
     */
    @Override
    public void setCurrentItem(int item)
    {
        // Programmatic page jumps are dropped silently while paging is disabled, not queued.
        if (mIsPagingEnabled)
        {
            super.setCurrentItem(item);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll)
    {
        if (mIsPagingEnabled)
        {
            super.setCurrentItem(item, smoothScroll);
        }
    }

    public void setPagingEnabled(boolean enabled)
    {
        mIsPagingEnabled = enabled;
    }

    PVGestureHandler<ARPageView> getGestureHandlerDelegate()
    {
        return mGestureDelegate;
    }

    public int getScreenHeight()
    {
        return mScreenHeight;
    }

    public int getScreenWidth()
    {
        return mScreenWidth;
    }

    public void updateZoomControls()
    {

    }

    public void resetZoomControls(double zoom,
                                  double defaultZoom,
                                  double minZoom)
    {

    }
}
