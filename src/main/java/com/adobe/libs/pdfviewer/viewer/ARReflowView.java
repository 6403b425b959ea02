/*
 * Draws one reflowed page inside a parent ScrollView and hands layout data and painting to an
 * ARReflowViewManager. Measuring asks the manager for reflow info keyed by page, font size and
 * screen width, and the height is never below the screen height unless the parent's measure spec
 * sets it. Drawing fills and paints only the ScrollView's visible rect, and reports the scroll
 * offset when this is the pager's current page. A scroll listener, registered on the first touch,
 * redraws the view as the ScrollView scrolls and is removed on detach. setReflowViewPager must be
 * called before the first draw under a ScrollView, since onDraw reads the pager.
 */
package com.adobe.libs.pdfviewer.viewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.adobe.libs.pdfviewer.config.PVTypes;
import com.adobe.libs.pdfviewer.config.PageID;
import com.adobe.libs.pdfviewer.core.PVCanvas;
import com.adobe.libs.pdfviewer.core.PVDocViewManager;

public class ARReflowView extends View
{
    static public final float kInvalidFontSize = -1.0f;

    private Rect mScrollRect;
    private PVReflowViewPager mReflowViewPager;

    private ARReflowViewManager mReflowViewManager;
    private PageID mPageID;
    /**
     * Lookup key for reflow info; its font size and screen width are refreshed on every measure,
     * so a font or width change gives a new key.
     */
    private PVTypes.ReflowInfoKey mKey;
    private ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener;

    public ARReflowView(Context context)
    {
        super(context);
        mScrollRect = null;
        mPageID = new PageID();
    }

    public ARReflowView(Context context, ARReflowViewManager reflowViewManager, int pageIdx)
    {
        super(context);
        mScrollRect = null;
        mReflowViewManager = reflowViewManager;

        PVDocViewManager docViewManager = mReflowViewManager.getDocViewManager();
        mPageID = docViewManager.getPageIDForIndex(pageIdx);
        // The key starts from the page ID, the manager's current font size and the screen width.
        mKey = new PVTypes.ReflowInfoKey(mPageID, mReflowViewManager.getFontSize(),
                docViewManager.getScreenSize().width);

        setFocusable(true);
        setFocusableInTouchMode(true);

        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // Redraws on each scroll so onDraw repaints the newly visible region.
        final ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener()
        {
            @Override
            public void onScrollChanged()
            {
                invalidate();
            }

        };

        mOnScrollChangedListener = onScrollChangedListener;

        // The parent must be a ScrollView or absent; any other parent makes this cast throw.
        ScrollView scrollView = (ScrollView)getParent();
        if (scrollView != null)
        {
            scrollView.setOnTouchListener(new View.OnTouchListener()
            {
                private ViewTreeObserver observer;

                @Override
                public boolean onTouch(View v, MotionEvent event)
                {

                    // Registers on the first touch, and registers again on a freshly fetched
                    // observer once the cached one is no longer alive.
                    if (observer == null)
                    {
                        observer = scrollView.getViewTreeObserver();
                        observer.addOnScrollChangedListener(onScrollChangedListener);
                    } else if (!observer.isAlive())
                    {
                        observer = scrollView.getViewTreeObserver();
                        observer.removeOnScrollChangedListener(onScrollChangedListener);
                        observer.addOnScrollChangedListener(onScrollChangedListener);
                    }
                    // Returning false leaves the touch to the ScrollView, so scrolling still
                    // works.
                    return false;
                }

            });
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        ViewTreeObserver vto = getViewTreeObserver();
        // The listener is removed only from a live observer, since a dead ViewTreeObserver throws
        // on use.
        if (mOnScrollChangedListener != null && vto.isAlive())
        {
            vto.removeOnScrollChangedListener(mOnScrollChangedListener);
        }
        mOnScrollChangedListener = null;
        // Clearing the touch listener stops the ScrollView from registering the scroll listener
        // again after detach.
        if (getParent() instanceof ScrollView)
        {
            ((ScrollView)getParent()).setOnTouchListener(null);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        PVDocViewManager docViewManager = mReflowViewManager.getDocViewManager();
        PVTypes.PVSize size = docViewManager.getScreenSize();
        mKey.fontSize = mReflowViewManager.getFontSize();
        mKey.screenWidth = size.width;

        PVTypes.ReflowInfo reflowInfo = mReflowViewManager.getReflowInfo(mKey);
        // Example: a page height of 1830.6 on a 1920-high screen rounds to 1831 and gives 1920; a
        // 2500.4 page gives 2500.
        int h = Math.max((int)Math.round(reflowInfo.pageHeight), size.height);

        int w = MeasureSpec.getSize(widthMeasureSpec);
        int hmode = MeasureSpec.getMode(heightMeasureSpec);
        int hsize = MeasureSpec.getSize(heightMeasureSpec);
        // EXACTLY forces the parent's size; AT_MOST caps it, so 2500 with a 2000 limit gives 2000;
        // UNSPECIFIED keeps h.
        if (hmode == MeasureSpec.EXACTLY)
        {
            h = hsize;
        } else if (hmode == MeasureSpec.AT_MOST)
        {
            h = Math.min(h, hsize);
        }

        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if(mReflowViewManager == null)
            return;
        if (mScrollRect == null)
        {
            // Allocated once and reused on every later draw.
            mScrollRect = new Rect();
        }

        ScrollView scrollView = (ScrollView)(getParent());
        if (scrollView != null)
        {
            // The drawing rect is the ScrollView's visible area in its content coordinates, so its
            // top is the current scroll position.
            scrollView.getDrawingRect(mScrollRect);

            // mReflowViewPager.getCurrentItem() returns current page for which the canvas is being painted
            if (mReflowViewPager.getCurrentItem() == mPageID.getPageIndex())
                mReflowViewManager.setScrollOffset(mScrollRect.top);

            // Paint the background of the visible region only, then the page content over it.
            int bkgColor = mReflowViewManager.getDocViewManager().isDarkModeEnabled()?Color.BLACK:Color.WHITE;
            PVCanvas.drawRect(canvas, mScrollRect.left, mScrollRect.top, mScrollRect.right, mScrollRect.bottom, bkgColor);
            mReflowViewManager.paintCanvas(canvas, mPageID, mScrollRect, mScrollRect);
            // The analytics call is made on every draw in which the manager reports the visible
            // region painted.
            if (mReflowViewManager.isVisibleRegionPainted())
            {
                mReflowViewManager.getDocViewManager().getDocViewHandler().logDocOpenAnalytics();
            }

        }
    }

    void setReflowViewPager(PVReflowViewPager reflowViewPager)
    {
        mReflowViewPager = reflowViewPager;
    }
}
