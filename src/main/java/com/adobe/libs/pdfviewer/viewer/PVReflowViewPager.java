/*
 * Shows a document in reflow mode as a vertical pager with one zoomable scroll view per page, kept
 * in step with the document view manager. switchToReflowMode attaches the manager and the inner
 * adapter, jumps to the displayed page and makes the pager visible. switchFromReflowMode or
 * cleanup detach them again, after which the adapter reports zero pages. User swipes are forwarded
 * to the manager through gotoPage, while page changes made by the manager arrive through
 * pageNumChanged and setCurrentItem. Callbacks such as reflowInfoReady, requestCanvasRedraw and
 * scaleFontSize look up live page views in the adapter's page map to re-layout or repaint them.
 */
package com.adobe.libs.pdfviewer.viewer;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.adobe.libs.buildingblocks.toast.BBToast;
import com.adobe.libs.buildingblocks.utils.BBUtils;
import com.adobe.libs.pdfviewer.PVApp;
import com.adobe.libs.pdfviewer.R;
import com.adobe.libs.pdfviewer.analytics.PVAnalytics;
import com.adobe.libs.pdfviewer.config.PVTypes;
import com.adobe.libs.pdfviewer.config.PageID;
import com.adobe.libs.pdfviewer.core.PVCanvas;
import com.adobe.libs.pdfviewer.core.PVDocViewManager;
import com.adobe.libs.pdfviewer.core.PVTileKey;

import java.util.concurrent.atomic.AtomicInteger;

public class PVReflowViewPager extends VerticalViewPager
{
    // Default margin between Reflow pages in px
    private static final int kPageMargin = 6;

    // Source of ids for the reflow page views
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * Created once in initialize and reused on every switch into reflow mode; it reads
     * mDocViewManager from the enclosing pager, so its page count follows setup and teardown.
     */
    protected ARReflowPagerAdapter mReflowPagerAdapter;
    /**
     * Null whenever reflow mode is off; most public methods check it and do nothing while it is
     * null.
     */
    protected PVDocViewManager mDocViewManager;

    // Keeps track of the focused ARReflowZoomingScrollView
    private int mCurPageIndex = 0;

    // Used for showing reflow enabled toast every time you switch to
    // reflow mode
    private BBToast mToast = null;

    /**
     * On a Chromebook a two-finger move is still intercepted by the pager, and only moves with
     * three or more pointers are left to the page views.
     */
    private boolean mIsRunningOnChromebook;

    // Used for scaling the reflow view
    private PVGestureHandler<PVReflowZoomingScrollView> mGestureDelegate;

    /**
     * Forwards user page swipes to the document view manager; it is installed in setup and removed
     * in teardown.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;
    /**
     * Set after the first draw with a manager attached, so onInitialViewPainted fires once per
     * reflow session; cleanup clears it.
     */
    private boolean mInitialViewPainted = false;

    public PVReflowViewPager(Context context)
    {
        super(context);
        initialize(context);
    }

    public PVReflowViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize(context);
    }

    private void initialize(Context context)
    {
        mIsRunningOnChromebook = BBUtils.isRunningOnChromebook(context);

        mReflowPagerAdapter = new ARReflowPagerAdapter(this);

        setPageMargin(kPageMargin);
        updateBackgroundColor();

        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageSelected(int position) {
                // setCurrentItem stores the target in mCurPageIndex before the pager reports the
                // selection, so programmatic moves are skipped here and only user swipes call
                // gotoPage, which keeps the same page from being sent back to the manager.
                if (position != mCurPageIndex) {
                    if (mDocViewManager != null) {
                        PageID newPageID = mDocViewManager.getPageIDForIndex(
                                position);
                        mDocViewManager.gotoPage(newPageID, false);

                        mCurPageIndex = position;
                    }
                }
            }
        };

        // Set focusable and initialize the gesture detector for
        // capturing double tap / double pinch actions
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        mGestureDelegate = new PVReflowViewGestureHandler();
    }

    /**
     * Chooses the dark or light gutter colors; with no manager attached it falls back to the light
     * ones.
     */
    private void updateBackgroundColor()
    {
        boolean isDarkMode = (mDocViewManager != null && mDocViewManager.isDarkModeEnabled());
        int backgroundColor = isDarkMode ? PVCanvas.GUTTER_COLOR_DARK : PVCanvas.GUTTER_COLOR;

        int pageGutterColorResourceId = isDarkMode ? R.color.gutter_color_dark : R.color.gutter_color;
        setPageMarginDrawable(pageGutterColorResourceId);
        // OR-ing 0xff000000 sets the alpha byte to fully opaque, so for example 0x00E0E0E0 is
        // painted as 0xFFE0E0E0.
        setBackgroundColor(backgroundColor | 0xff000000);
        setPageMarginDrawable(pageGutterColorResourceId);
    }

    /**
     * Re-lays out an already created page view when its reflow info arrives, but only if that info
     * was computed for the current font size and screen width. Results for another font size or
     * width are ignored, and pages without a live view are skipped.
     */
    public void reflowInfoReady(PVTypes.ReflowInfoKey reflowInfoKey,
            PVTypes.ReflowInfo reflowInfo)
    {
        if (mDocViewManager != null)
        {
            int pageIndex = reflowInfoKey.pageID.getPageIndex();
            PVReflowZoomingScrollView reflowZoomingScrollView = mReflowPagerAdapter
                    .getReflowView(pageIndex);
            if (reflowZoomingScrollView != null &&
                    BBUtils.compareDoubleValues(reflowInfoKey.fontSize,
                            mDocViewManager.getReflowViewManager().getFontSize()))
            {
                // Just apply the latest fonts. Don't scroll
                if (reflowInfoKey.screenWidth == mDocViewManager.getScreenSize().width)
                {
                    reflowZoomingScrollView.requestLayout();
                }
            }
        }
    }

    @Override
    public void setCurrentItem(int item)
    {
        // Any pending not-reflowable toast from the previous page is cancelled first.
        mReflowPagerAdapter.hideNonReflowableToast();

        // Smooth scrolling is used only between adjacent pages: from item 3 to 4 it animates, from
        // 3 to 7 it jumps. After the move the new page is scrolled to its top once it has been
        // laid out.
        int curItem = getCurrentItem();

        // Set the scroll as smooth for neighbouring pages
        boolean smoothScroll = (Math.abs(curItem - item) == 1);

        mCurPageIndex = item;
        super.setCurrentItem(item, smoothScroll);
        mReflowPagerAdapter.scrollCurrentItemToTop(this);
    }

    /**
     * The pager is given the height minus the page margin, e.g. h=1000 with the 6 px margin gives
     * 994, while screenSizeChanged still receives the full size.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // Don't include the page margin in height set here
        super.onSizeChanged(w, h - getPageMargin(), oldw, oldh - getPageMargin());

        screenSizeChanged(w, h);
    }

    // Resets the painted state and detaches the adapter from the document
    public void cleanup()
    {
        mInitialViewPainted = false;
        teardown();
    }

    public void refreshData()
    {
        mReflowPagerAdapter.notifyDataSetChanged();
    }

    /**
     * The equality check keeps a page that is already shown from being selected again, which would
     * cancel its toast and scroll it back to the top.
     */
    public void pageNumChanged(PageID pageID)
    {
        int pageIndex = pageID.getPageIndex();
        if (pageIndex != getCurrentItem()) setCurrentItem(pageIndex);
    }

    /**
     * Posting defers refreshViews until after the current layout pass, when the new size is in
     * effect.
     */
    public void screenSizeChanged(int newWidth, int newHeight)
    {
        post(new Runnable() {
            @Override
            public void run()
            {
                refreshViews();
            }
        });
    }

    /**
     * Repaints only the tile's rectangle in that page's view, and only when the tile's zoom level
     * equals the current reflow font size, so tiles rendered for an older font size cause no
     * repaint. E.g. a tile at x=0, y=200, 300 wide and 100 high invalidates (0,200)-(300,300).
     */
    public void requestCanvasRedraw(PVTileKey pageTileKey)
    {
        if (mDocViewManager != null)
        {
            int pageIndex = pageTileKey.mPageID.getPageIndex();
            PVReflowZoomingScrollView reflowZoomingScrollView = mReflowPagerAdapter
                    .getReflowView(pageIndex);
            double fontSize = mDocViewManager.getReflowViewManager().getFontSize();
            if (reflowZoomingScrollView != null &&
                    BBUtils.compareDoubleValues(fontSize, pageTileKey.mZoomLevel)) {

                reflowZoomingScrollView.invalidate(pageTileKey.mXPos, pageTileKey.mYPos,
                        pageTileKey.mXPos + pageTileKey.mWidth,
                        pageTileKey.mYPos + pageTileKey.mHeight);
            }
        }
    }

    /**
     * Go to the previous page. Does not do anything if we're already on the
     * first page.
     */
    public void gotoPreviousPage()
    {
        if (mDocViewManager != null)
        {
            mReflowPagerAdapter.hideNonReflowableToast();
            // On the first page this index is -1; the isValid check keeps such an ID from reaching
            // gotoPage, and the pager itself is not moved here.
            PageID newPageID = mDocViewManager.getPageIDForIndex(
                getCurrentItem() - 1);
            if (newPageID.isValid())
            {
                mDocViewManager.gotoPage(newPageID, false);
            }
        }
    }

    /**
     * The colors come from the manager's own dark-mode state, so this has to be called after that
     * state has changed.
     */
    public void nightModeToggled(boolean isNightModeEnabled) {
        updateBackgroundColor();
    }

    /**
     * Go to the next page. Does not do anything if the current page is already
     * the last page.
     */
    public void gotoNextPage()
    {
        if (mDocViewManager != null)
        {
            mReflowPagerAdapter.hideNonReflowableToast();
            // On the last page this index is one past the end; only a valid ID is passed on to the
            // manager.
            PageID newPageID = mDocViewManager.getPageIDForIndex(
                getCurrentItem() + 1);
            if (newPageID.isValid())
            {
                mDocViewManager.gotoPage(newPageID, false);
            }
        }
    }

    public void refreshViews()
    {
        // Uses the installed adapter, which is null after teardown, so this does nothing while
        // reflow mode is off.
        ARReflowPagerAdapter pagerAdapter = (ARReflowPagerAdapter)getAdapter();
        if (pagerAdapter != null)
        {
            pagerAdapter.refreshViews();
        }
    }

    /**
     * Scales the font for the current page through the reflow view manager, logs an up or down
     * analytics action (none for exactly 1.0), then re-lays out all live pages; e.g. 1.25 logs
     * SCALE_FONT_UP.
     */
    public void scaleFontSize(float scaleFactor)
    {
        if (mDocViewManager == null)
        {
            return;
        }

        mDocViewManager.getReflowViewManager().scaleFontSize(
            mDocViewManager.getDocViewNavigationState()
                .getCurrentPageID(), scaleFactor);
        if (scaleFactor != 1.0f && PVAnalytics.getAnalyticsInstance() != null)
        {
            String action = scaleFactor > 1.0f ? PVAnalytics.SCALE_FONT_UP : PVAnalytics.SCALE_FONT_DOWN;
            PVAnalytics.getAnalyticsInstance().trackAction(action,
                    PVAnalytics.REFLOW, null);
        }
        refreshViews();
    }

    // When we switch from continuous view mode to reflow mode.
    // Shows a toast with instructions when requested.
    public void switchToReflowMode(PVDocViewManager docViewManager, boolean showToast)
    {
        // setup has to come first, because getPageIDForDisplay and the adapter's page count both
        // need mDocViewManager.
        setup(docViewManager);
        setCurrentItem(mDocViewManager.getPageIDForDisplay().getPageIndex());
        setVisibility(VISIBLE);
        // This replaces the color set by updateBackgroundColor with the manager's own gutter
        // color.
        int backgroundColor = mDocViewManager.getGutterColor();
        setBackgroundColor(backgroundColor | 0xff000000);
        if (showToast)
        {
            // Kept in mToast so that switchFromReflowMode can cancel it early.
            mToast = new BBToast(PVApp.getAppContext(), Toast.LENGTH_LONG)
                             .withStringResource(R.string.IDS_REFLOW_TOAST);
            mToast.show();
        }
    }

    public void switchFromReflowMode()
    {
        setVisibility(INVISIBLE);

        if (mToast != null)
        {
            mToast.cancel();
            mToast = null;
        }
        teardown();
    }

    /**
     * The manager is assigned before notifyDataSetChanged and setAdapter, so getCount already
     * reports the document's page count when the pager first fills itself.
     */
    private void setup(PVDocViewManager docViewManager)
    {
        mDocViewManager = docViewManager;
        mReflowPagerAdapter.notifyDataSetChanged();
        setAdapter(mReflowPagerAdapter);
        setOnPageChangeListener(mPageChangeListener);
    }

    /**
     * The listener and adapter are detached before mDocViewManager is cleared; after that getCount
     * returns zero and the notify drops the adapter's pages.
     */
    private void teardown()
    {
        setOnPageChangeListener(null);
        setAdapter(null);
        mDocViewManager = null;
        mReflowPagerAdapter.hideNonReflowableToast();
        mReflowPagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // The document view handler needs to know when the initial view has been
        // painted
        if (!mInitialViewPainted && mDocViewManager != null)
        {
            mDocViewManager.getDocViewHandler().onInitialViewPainted();
            mInitialViewPainted = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        // Don't intercept multi-finger moves (more than two fingers on Chromebook),
        // so that pinch gestures reach the child views
        int action = event.getActionMasked();
        int pointerCount = event.getPointerCount();
        if (action == MotionEvent.ACTION_MOVE)
        {
            // E.g. two pointers on a phone return false here, so the pinch reaches the page view;
            // on a Chromebook two pointers still fall through to the pager's own interception.
            if ( !mIsRunningOnChromebook && pointerCount > 1 || mIsRunningOnChromebook && pointerCount > 2)
            {
                return false;
            }
        }

        return super.onInterceptTouchEvent(event);
    }


    // Same scheme as the View class's generateViewId method
    private static int generateIdForView() {
        // Compare-and-set loop: if another thread advanced the counter between get and set, the
        // attempt repeats with the fresh value.
        for (;;) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            // E.g. once 0x00FFFFFF has been handed out, the stored next value becomes 1.
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * Overridable factory for page views. It passes the pager's current mDocViewManager, so it is
     * only reached through instantiateReflowView, which returns early when no manager is attached.
     */
    protected PVReflowZoomingScrollView createReflowView(int pageIndex,
            boolean scrollToBottomOnLayout,
            PVReflowViewPager reflowViewPager)
    {
        return new PVReflowZoomingScrollView(reflowViewPager.getContext(),
        mDocViewManager, pageIndex,
        scrollToBottomOnLayout);
    }

    /**
     * Pager items are identified by generated view ids: instantiateItem returns the id as the key
     * object, isViewFromObject compares against it and destroyItem finds the view by it.
     * mPageReferenceMap maps page index to view for direct lookups, and this adapter's mToast is
     * separate from the pager's reflow-mode toast.
     */
    public class ARReflowPagerAdapter extends PagerAdapter
    {
        protected PVReflowViewPager mViewPager;
        /**
         * Holds only the pages the pager keeps alive; entries are added on instantiate and removed
         * on destroy.
         */
        private SparseArray<ViewGroup> mPageReferenceMap = new SparseArray<ViewGroup>();
        private BBToast mToast;

        // Last visible item to calculate if we're scrolling forward or
        // backward
        private int mPrevItem = 0;

        public ARReflowPagerAdapter(PVReflowViewPager viewPager)
        {
            mViewPager = viewPager;
        }

        @Override
        public int getCount()
        {
            if (mDocViewManager == null)
            {
                return 0;
            }

            return mDocViewManager.getReflowViewManager().getDocViewManager().getNumPages();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // If pagePosition is less than mPrevItem we're scrolling
            // upwards or towards the previous page. If we're scrolling
            // upwards we should keep the scrollView scrolled at the
            // bottom after a re-layout.
            boolean scrollToBottomOnLayout = (position < mPrevItem);
            // E.g. with mPrevItem 5, page 4 is created scrolled to the bottom and page 6 at the
            // top.
            ViewGroup reflowView = instantiateReflowView(position,
                    scrollToBottomOnLayout);
            // Generated ids start at 1, so the key 0 matches no page view.
            if (reflowView == null) return 0;

            container.addView(reflowView);
            return reflowView.getId();
        }

        // This function is called before the changes to the items in the
        // adapter are applied. Use this to show the toast for pages that
        // cannot be reflowed
        @Override
        public void startUpdate(ViewGroup container)
        {
            PVReflowViewPager reflowViewPager = (PVReflowViewPager)container;
            int pageIndex = reflowViewPager.getCurrentItem();
            showNonReflowableToast(pageIndex, reflowViewPager);
        }

        // Keep track of the currently active page
        @Override
        public void finishUpdate(ViewGroup container)
        {
            PVReflowViewPager reflowViewPager = (PVReflowViewPager)container;
            int currentItem = reflowViewPager.getCurrentItem();
            // mPrevItem trails the current item by one update, which is what lets instantiateItem
            // tell an upward move from a downward one.
            if (currentItem == mPrevItem) return;

            mPrevItem = currentItem;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // The map is keyed by page position, while the container lookup uses the id that
            // instantiateItem returned.
            mPageReferenceMap.remove(position);

            int resourceId = (Integer)object;
            ViewGroup reflowViewGroup = (ViewGroup) container.findViewById(resourceId);
            container.removeView(reflowViewGroup);
        }

        @Override
        public boolean isViewFromObject(View view, Object o)
        {
            return view.getId() == (Integer)o;
        }

        public void scrollCurrentItemToTop(ViewGroup reflowViewPager)
        {
            int pageIndex = ((PVReflowViewPager)reflowViewPager).getCurrentItem();
            scrollTheView(pageIndex, true);
        }

        /**
         * Posted so the scroll runs after pending layout; pages with no live view are skipped. A
         * true flag scrolls to the top, false to the bottom.
         */
        private void scrollTheView(int pageIndex, final boolean isPageIndexBackward) {
            ViewGroup scrollView = mPageReferenceMap.get(pageIndex);
            if (scrollView instanceof PVReflowZoomingScrollView) {
                final PVReflowZoomingScrollView view = (PVReflowZoomingScrollView)scrollView;
                view.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        if (isPageIndexBackward) {
                            view.fullScroll(View.FOCUS_UP);
                        }
                        else {
                            view.fullScroll(View.FOCUS_DOWN);
                        }
                    }
                });
            }
        }

        // Allows us to call notifyDataSetChanged() while still creating
        // new views from the adapter
        @Override
        public int getItemPosition(Object object)
        {
            // Every notifyDataSetChanged therefore destroys and re-creates all live pages, each
            // with a fresh id.
            return POSITION_NONE;
        }

        /**
         * Re-lays out and repaints every live page view, e.g. after a font-size or screen-size
         * change.
         */
        public void refreshViews()
        {
            for (int i = 0; i < mPageReferenceMap.size(); i++)
            {
                int key = mPageReferenceMap.keyAt(i);
                ViewGroup reflowViewGroup = mPageReferenceMap.get(key);
                reflowViewGroup.requestLayout();
                reflowViewGroup.invalidate();
            }
        }

        /**
         * Returns null for pages the pager has not instantiated or has already destroyed.
         */
        public PVReflowZoomingScrollView getReflowView(int pageIndex)
        {
            return (PVReflowZoomingScrollView)mPageReferenceMap.get(pageIndex);
        }

        protected ViewGroup instantiateReflowView(int position,
                                                  boolean scrollToBottomOnLayout) {
            if (mDocViewManager == null) return null;

            // Call the extracted create reflow view method
            ViewGroup reflowView = createReflowView(position, scrollToBottomOnLayout, mViewPager);
            // Ids have to be unique within the pager because they are the adapter's item keys.
            reflowView.setId(generateIdForView());

            // Store a reference to all the ARReflowZoomingScrollViews so we
            // don't have to depend on getChildAt()
            mPageReferenceMap.put(position, reflowView);
            return reflowView;
        }

        /**
         * After 650 ms, if the user is still on the same page and a manager is still attached,
         * asks the reflow view manager whether that page is too complex at the current font size
         * and screen width. If it is, any earlier such toast is replaced and an analytics action
         * is logged.
         */
        public void showNonReflowableToast(final int pageIndexAtTimeOfUpdate,
                final PVReflowViewPager reflowViewPager)
        {
            if (mDocViewManager == null) return;

            // Check the page's reflow complexity after a short delay
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    int pageIndex = reflowViewPager.getCurrentItem();
                    // The user has changed pages, don't show the toast
                    if (pageIndex != pageIndexAtTimeOfUpdate) return;
                    PVReflowZoomingScrollView pageView = (PVReflowZoomingScrollView)mPageReferenceMap.get(pageIndex);

                    // Check if document is closed
                    if (mDocViewManager == null) return;

                    ARReflowViewManager reflowViewManager = mDocViewManager.getReflowViewManager();
                    PVTypes.ReflowInfoKey reflowInfoKey = new PVTypes.ReflowInfoKey(
                            pageView.getPageID(),  reflowViewManager.getFontSize(),
                            mDocViewManager.getScreenSize().width);
                    PVTypes.ReflowInfo reflowInfo = reflowViewManager.getReflowInfo(reflowInfoKey);
                    if (reflowInfo.tooComplexForReflow)
                    {
                        // The previous toast is cancelled first so that repeated page changes do
                        // not stack several messages.
                        if (mToast != null)
                        {
                            mToast.cancel();
                        }

                        mToast = new BBToast(PVApp.getAppContext(), Toast.LENGTH_SHORT)
                                         .withStringResource(R.string.IDS_CANNOT_REFLOW_TOAST);
                        mToast.show();
                        if (PVAnalytics.getAnalyticsInstance() != null)
                        {
                            PVAnalytics.getAnalyticsInstance().trackAction(PVAnalytics.DOCUMENT_CANNOT_REFLOW, PVAnalytics.REFLOW, null);
                        }
                    }
                }
            }, 650);
        }

        /**
         * Called before each page move and on teardown, so the message does not outlive the page
         * it refers to.
         */
        public void hideNonReflowableToast() {
            if (mToast != null)
            {
                mToast.cancel();
            }
        }
    }

    /**
     * Each page view reads this once, when it attaches to the window.
     */
    protected PVGestureHandler<PVReflowZoomingScrollView> getGestureHandlerDelegate() {
        return mGestureDelegate;
    }

    /**
     * A delegate set here only reaches page views attached afterwards; pages already attached keep
     * their earlier one.
     */
    public void setGestureHandlerDelegate(PVGestureHandler<PVReflowZoomingScrollView>
                                                  gestureHandler) {
        this.mGestureDelegate = gestureHandler;
    }
}
