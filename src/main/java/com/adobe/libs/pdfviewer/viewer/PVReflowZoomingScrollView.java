/*
 * Wraps one reflowed page in a zooming scroll view, created by the reflow pager for each page. It
 * holds the page's ARReflowView, forwards invalidations to it and, on its first layout, can jump
 * to the bottom when the user arrived from the page below. On attach it requires a
 * PVReflowViewPager parent and builds its gesture detector from that pager's delegate. Pinch
 * scaling is checked in canScale during the gesture and applied once in onScaleEndOp through the
 * pager's scaleFontSize.
 */
package com.adobe.libs.pdfviewer.viewer;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.adobe.libs.pdfviewer.analytics.PVAnalytics;
import com.adobe.libs.pdfviewer.config.PageID;
import com.adobe.libs.pdfviewer.core.PVDocViewManager;

// Note that this is indirectly inherited from ViewGroup, so it behaves
// as a container.
public class PVReflowZoomingScrollView extends ARZoomingScrollView
{
    // Marker value for an invalid font size
    public static final float kInvalidFontSize = -1.0f;

    private ARReflowView mReflowView;
    private PageID mPageID;

    protected PVDocViewManager mDocViewManager;

    // Used for capturing double taps and long presses.
    private GestureDetector mGestureDetector;

    /**
     * One-shot flag, consumed by the first onLayout.
     */
    private boolean mScrollToBottom;

    // Time of the last move event with more than one finger on this
    // zooming scroll view
    private long mLastPinchGestureTime = 0;

    public PVReflowZoomingScrollView(Context context)
    {
        super(context);
    }

    public PVReflowZoomingScrollView(Context context, PVDocViewManager docViewManager,
            int pageIndex, boolean scrollToBottomOnLayout)
    {
        // docViewManager has to be non-null here, since the page ID and the reflow view are both
        // taken from it.
        super(context, null, android.R.attr.scrollViewStyle);
        this.setVerticalScrollBarEnabled(true);
        mScrollToBottom = scrollToBottomOnLayout;

        mDocViewManager = docViewManager;
        mPageID = mDocViewManager.getPageIDForIndex(pageIndex);

        mReflowView = new ARReflowView(context, mDocViewManager.getReflowViewManager(),
            pageIndex);
        mReflowView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 112.0f));
        this.addView(mReflowView);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        if (mScrollToBottom)
        {
            // Cleared before scrolling so that later layouts, e.g. after a font change, keep the
            // user's scroll position.
            mScrollToBottom = false;
            fullScroll(View.FOCUS_DOWN);
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        // This check makes the pager cast below valid; the context is also cast to Activity for
        // the gesture detector.
        if (!(this.getParent() instanceof PVReflowViewPager))
        {
            throw new RuntimeException("ARReflowZoomingScrollView should always"
                    + " be attached to ARReflowViewPager");
        }

        PVReflowViewPager reflowViewPager = (PVReflowViewPager)getParent();
        mReflowView.setReflowViewPager(reflowViewPager);

        PVGestureHandler<PVReflowZoomingScrollView> gestureHandlerDelegate = reflowViewPager
                .getGestureHandlerDelegate();
        mGestureDetector = new GestureDetector((Activity) getContext(),
                new PVGestureListener(this, gestureHandlerDelegate));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each measure also asks the inner reflow view for a new layout, so it follows every size
        // change of this scroll view.
        mReflowView.requestLayout();
    }

    // Also invalidate the contained reflow view
    @Override
    public void invalidate()
    {
        super.invalidate();
        mReflowView.invalidate();
    }

    // Also invalidate the contained reflow view
    @Override
    public void invalidate(int l, int t, int r, int b)
    {
        super.invalidate(l, t, r, b);
        mReflowView.invalidate(l, t, r, b);
    }

    /**
     * Near a font-size limit a small pinch is still accepted: if the font cannot grow, factors
     * below 1.1 return true (1.05 yes, 1.2 no); if it cannot shrink, factors above 0.9 return
     * true. Otherwise the reflow view manager decides.
     */
    @Override
    public boolean canScale(float scaleFactor)
    {
        ARReflowViewManager reflowViewManager = mDocViewManager.getReflowViewManager();
        if (scaleFactor > 1.0 && !reflowViewManager.canIncreaseFontSize(mPageID))
        {
            if (scaleFactor < 1.1)
            {
                return true;
            }
            return false;
        }
        if (scaleFactor < 1.0 && !reflowViewManager.canDecreaseFontSize(mPageID))
        {
            if (scaleFactor > 0.9)
            {
                return true;
            }
            return false;
        }
        // Defer to the implementation in reflow view manager
        return reflowViewManager.canScaleFontSize(mPageID, scaleFactor);
    }

    /**
     * Unlike canScale there is no tolerance band: at a limit any step in that direction is
     * refused.
     */
    private boolean canReallyScale(float scaleFactor)
    {
        ARReflowViewManager reflowViewManager = mDocViewManager.getReflowViewManager();
        if (scaleFactor > 1.0)
        {
            return reflowViewManager.canIncreaseFontSize(mPageID);
        }
        else
        {
            // Ignoring the case scaleFactor == 1.0
            return reflowViewManager.canDecreaseFontSize(mPageID);
        }
    }

    @Override
    public void onScaleEndOp(float scaleFactor)
    {
        // We must first check for whether the change in font size is feasible.
        if (scaleFactor != 1.0f && canReallyScale(scaleFactor))
        {
            mDocViewManager.getDocViewHandler().getReflowViewPager().scaleFontSize(scaleFactor);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The gesture detector sees each event before the scroll view's own handling.
        mGestureDetector.onTouchEvent(event);

        int action = event.getActionMasked();
        int pointerCount = event.getPointerCount();
        // The time of the latest multi-finger move is exposed through getLastPinchGestureTime.
        if (action == MotionEvent.ACTION_MOVE && pointerCount > 1) {
            mLastPinchGestureTime = SystemClock.uptimeMillis();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Unlike the coordinate form, this one also logs an analytics action and re-lays out every
     * page through the pager.
     */
    public boolean handleDoubleTap()
    {
        if (mDocViewManager == null) return true;
        mDocViewManager.getReflowViewManager().handleDoubleTap();
        PVAnalytics.getAnalyticsInstance().trackAction(PVAnalytics.INCREMENT_FONT, PVAnalytics.REFLOW, null);
        PVReflowViewPager reflowViewPager = mDocViewManager.getDocViewHandler().getReflowViewPager();
        reflowViewPager.refreshViews();
        return true;
    }

    public boolean handleDoubleClick(float x, float y)
    {
        return handleDoubleTap(x, y);
    }

    /**
     * Only the font change is applied; unlike the no-argument form, pages are not refreshed here.
     */
    public boolean handleDoubleTap(float x, float y)
    {
        if (mDocViewManager == null) return true;
        mDocViewManager.getReflowViewManager().handleDoubleTap();
        return true;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);

        // Reaching the top, t equal to 0, notifies the manager.
        if (t == 0) getDocViewManager().notifyPageTopReached();
    }

    public void handleLongPress(MotionEvent event)
    {
        return;
    }

    public PVDocViewManager getDocViewManager()
    {
        return mDocViewManager;
    }

    public long getLastPinchGestureTime()
    {
        return mLastPinchGestureTime;
    }

    public PageID getPageID()
    {
        return mPageID;
    }
}
