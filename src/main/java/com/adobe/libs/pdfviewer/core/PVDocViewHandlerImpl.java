/*
 * Base view handler that links a doc view manager to a paged page view pager and an optional
 * reflow pager. Setup runs in order: init registers this handler with the manager and the pager
 * and builds the page adapter, then setInitialView installs that adapter and lets the manager
 * apply the saved position. Redraw requests go to the page view for a page, or to the reflow pager
 * in reflow text mode, where zoom changes are dropped. Gesture state is kept as one block flag
 * plus one disable flag per gesture, and docWillClose tears the views down through performCleanup.
 */
package com.adobe.libs.pdfviewer.core;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.adobe.libs.pdfviewer.config.PVConstants;
import com.adobe.libs.pdfviewer.config.PVTypes;
import com.adobe.libs.pdfviewer.config.PageID;
import com.adobe.libs.pdfviewer.misc.PVLastViewedPosition;
import com.adobe.libs.pdfviewer.viewer.ARPageView;
import com.adobe.libs.pdfviewer.viewer.ARPlatformViewInterface;
import com.adobe.libs.pdfviewer.viewer.PVPageViewAdapter;
import com.adobe.libs.pdfviewer.viewer.PVReflowViewPager;
import com.adobe.libs.pdfviewer.viewer.PVViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.ListIterator;

public abstract class PVDocViewHandlerImpl implements PVDocViewHandler {
    public final PVDocViewManager mDocViewManager;
    protected final PVViewPager mViewPager;
    protected final PVReflowViewPager mReflowViewPager;
    protected PVPageViewAdapter mPagerAdapter;
    /**
     * Native handle returned by registerHandler in init; it stays 0 until then.
     */
    private long mNativePVDocViewHandlerImpl;
    private Context mContext;
    private final FragmentManager mFragmentManager;
    private boolean mBlockGestures;
    /**
     * Masks take their bit from the enum ordinal, so zoom is 1 and double tap is 2; reordering or
     * inserting enum entries changes these values and the array slots below.
     */
    public static final int kDisableMaskZoom = 1 << PVDisableGestureBit.kDisableBitZoom.ordinal();
    public static final int kDisableMaskDoubleTap = 1 << PVDisableGestureBit.kDisableBitDoubleTap.ordinal();
    /**
     * One flag per PVDisableGestureBit, indexed by ordinal; true means that gesture is disabled.
     * Flags are plain booleans, so repeated disables are undone by a single enable.
     */
    private boolean[] mDisabledGesturesRefCounts;

    private enum PVDisableGestureBit {
        kDisableBitZoom,
        kDisableBitDoubleTap,
    }

    /**
     * Must run before setInitialView, performCleanup or any page view lookup, because those read
     * mPagerAdapter, which stays null until the last line here. The adapter is built from the
     * pager's own context rather than mContext.
     */
    public void init(PVLastViewedPosition lastViewedPosition) {
        mNativePVDocViewHandlerImpl = mDocViewManager.registerHandler(this);
        mDocViewManager.init(this);
        mViewPager.registerDocumentHandler(this);
        mPagerAdapter = new PVPageViewAdapter(mViewPager.getContext(), mFragmentManager, mDocViewManager);
    }

    /**
     * The same adapter serves as both the pager's adapter and its page change listener before the
     * manager applies the last viewed position.
     */
    public void setInitialView(PVLastViewedPosition lastViewedPosition) {
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(mPagerAdapter);
        mDocViewManager.setInitialView(lastViewedPosition);
    }

    public PVDocViewHandlerImpl(Context context, PVViewPager viewPager, PVReflowViewPager reflowViewPager, PVDocViewManager docViewManager, FragmentManager fragmentManager) {
        mContext = context;
        mViewPager = viewPager;
        mReflowViewPager = reflowViewPager;
        mDocViewManager = docViewManager;
        mFragmentManager = fragmentManager;
        mDisabledGesturesRefCounts = new boolean[PVDisableGestureBit.values().length];
        Arrays.fill(mDisabledGesturesRefCounts, Boolean.FALSE);
    }

    /**
     * Releases every page view the adapter holds, the reflow pager if one was given, and the
     * pager's links to this handler and adapter. Needs init to have run, since it reads
     * mPagerAdapter.
     */
    public void performCleanup() {
        ArrayList<ARPageView> pageViews = mPagerAdapter.getAllPageViews();
        for (ListIterator<ARPageView> it = pageViews.listIterator(); it.hasNext();) {
            ARPageView pageView = it.next();
            pageView.cleanup();
        }

        // Guarded because the handler can be constructed without a reflow pager.
        if (mReflowViewPager != null) {
            mReflowViewPager.cleanup();
        }

        mViewPager.unregisterDocumentHandler();
        mViewPager.setOnPageChangeListener(null);

        if (mPagerAdapter.isEmpty()) {
            mViewPager.setAdapter(null);
        } else if (!pageViews.isEmpty()) {
            mViewPager.setAdapter(null);
        }
    }

    //PVDocViewHandler
    @Override
    public void requestCanvasRedraw(PVTileKey tileKey) {
        // view mode 3 is rendered by the reflow pager
        if (mDocViewManager.getViewMode() == PVConstants.REFLOW_TEXT) {
            mReflowViewPager.requestCanvasRedraw(tileKey);
        } else {
            // Outside reflow text, the redraw goes to the page view for the tile's page; if the
            // adapter has no view for that page the request is dropped.
            ARPageView pageView = mPagerAdapter.getPageView(tileKey.mPageID);
            if (pageView != null)
                pageView.requestCanvasRedraw(tileKey);
        }
    }

    @Override
    public void zoomAndScrollChanged(double newZoomLevel, int newHorizScroll, int newVertScroll, int newLayoutWidth, int newLayoutHeight, boolean animated) {
        // Zoom and scroll changes are ignored in reflow text; otherwise they go to the page view
        // at the pager's current item, if one exists.
        if (mDocViewManager.getViewMode() == PVConstants.REFLOW_TEXT) {
            return;
        }
        ARPageView pageView = getActivePageView();
        if (pageView != null)
            pageView.zoomAndScrollChanged(newZoomLevel, newHorizScroll, newVertScroll, newLayoutWidth, newLayoutHeight, animated);
    }

    public void gotoPage(PageID pageID) {
        gotoPage(pageID, true);
    }

    public void gotoPage(PageID pageID, boolean animated) {
        // An invalid page ID makes the call a no-op.
        if (!pageID.isValid()) {
            return;
        }
        // Reflow text never animates: gotoPage(id, true) in that mode passes false to the manager.
        animated = (mDocViewManager.getViewMode() == PVConstants.REFLOW_TEXT) ? false : animated;
        mDocViewManager.gotoPage(pageID, animated);
    }

    @Override
    public void didGoToPage(PageID pageID) {
    }

    @Override
    public Context getDocViewerContext() {
        return mContext;
    }

    @Override
    public void didCompleteDocumentScanCheck(boolean docNeedsExtraction) {
    }

    @Override
    public View getFullContainerView() {
        return null;
    }

    @Override
    public boolean isVerticalScrollBarEnabled() {
        return true;
    }

    @Override
    public void attachPlatformView(View platformView) {
        // Only views implementing ARPlatformViewInterface are routed, by the page ID they report;
        // other views, and pages with no page view, are ignored.
        if (platformView instanceof ARPlatformViewInterface) {
            PageID pageID = ((ARPlatformViewInterface) platformView).getPageID();
            ARPageView pageView = mPagerAdapter.getPageView(pageID);
            if (pageView != null)
                pageView.attachPlatformView(platformView);
        }
    }

    @Override
    public void detachPlatformView(View platformView) {
        // Same routing and filtering as attachPlatformView.
        if (platformView instanceof ARPlatformViewInterface) {
            PageID pageID = ((ARPlatformViewInterface) platformView).getPageID();
            ARPageView pageView = mPagerAdapter.getPageView(pageID);
            if (pageView != null)
                pageView.detachPlatformView(platformView);
        }
    }

    @Override
    public void viewModeWillChange(int newViewMode) {
    }

    @Override
    public void viewModeDidChange(int newViewMode) {
    }


    @Override
    public boolean shouldShowCopyOption() {
        return true;
    }

    @Override
    public boolean shouldShowMarkupOptions() {
        return true;
    }


    @Override
    public void readAloudOptionShown(boolean successful) {
    }


    @Override
    public void docDidSave() {

    }

    @Override
    public void docWillClose() {
        performCleanup();
    }

    @Override
    public void setCurrentZoomLevelAndScrollOffset(double zoomLevel, int scrollOffsetX, int scrollOffsetY, double constScaledDocW, double constScaledDocH, String logInfo) {
        // The constant scaled document width and height are not forwarded; only zoom, offsets and
        // log info reach the manager.
        mDocViewManager.setCurrentZoomLevelAndScrollOffset(zoomLevel, scrollOffsetX, scrollOffsetY, logInfo);
    }

    @Override
    public void setCurrentZoomLevel(double zoomLevel, int scrollOffsetX, int scrollOffsetY, boolean forceOffscreenPageCheck, double constScaledDocW, double constScaledDocH, String logInfo) {
        // Drops forceOffscreenPageCheck as well as the scaled document sizes.
        mDocViewManager.setCurrentZoomLevel(zoomLevel, scrollOffsetX, scrollOffsetY, logInfo);
    }

    public boolean shouldShowEditTextInContextMenu() {
        return false;
    }


    public ARPageView getActivePageView() {
        // Looks up by the pager's current index and may return null when the adapter has no view
        // there.
        return mPagerAdapter.getPageView(mViewPager.getCurrentItem());
    }

    public ARPageView getPageView(PageID pageID) {
        return mPagerAdapter.getPageView(pageID);
    }

    /**
     * Turns off paging and records the block. Calls do not nest: one allowGestures undoes any
     * number of blockGestures calls.
     */
    public void blockGestures() {
        mViewPager.setPagingEnabled(false);
        mBlockGestures = true;
    }

    public void allowGestures() {
        mViewPager.setPagingEnabled(true);
        mBlockGestures = false;
    }

    /**
     * Sets the flag for each mask bit below the number of enum entries; higher bits are ignored.
     * For example, mask 3 disables both zoom and double tap.
     */
    public void disableGestures(int disableGestureMask) {
        for (int disablePos = 0; disablePos < PVDisableGestureBit.values().length; disablePos++) {
            if (((disableGestureMask >> disablePos) & 0x1) != 0) {
                mDisabledGesturesRefCounts[disablePos] = true;
            }
        }
    }

    /**
     * Clears flags the same way; mask 1 re-enables zoom only.
     */
    public void enableGestures(int enableGestureMask) {
        for (int enablePos = 0; enablePos < PVDisableGestureBit.values().length; enablePos++) {
            if (((enableGestureMask >> enablePos) & 0x1) != 0) {
                mDisabledGesturesRefCounts[enablePos] = false;
            }
        }
    }

    /**
     * True only when every gesture named in the mask is disabled, so a mask with no known bits
     * returns true. Example: with zoom disabled and double tap enabled, mask 3 checks bit 0 (set),
     * then bit 1 (clear) and returns false.
     */
    public boolean gesturesDisabled(int gestureMask) {
        for (int checkPos = 0; checkPos < PVDisableGestureBit.values().length; checkPos++) {
            if ((gestureMask & (1 << checkPos)) != 0) {
                if (mDisabledGesturesRefCounts[checkPos] == false) {
                    return false;
                }
            }
        }
        return true;
    }

    public PVDocViewNavigationState getDocViewNavigationState() {
        return mDocViewManager.getDocViewNavigationState();
    }

    @Override
    public void updateTextHighlightView(PVTypes.PVRealRect[] realRects, PageID pageID, int color) {
        // A null array sends nothing. An empty array sends an empty list. Every rect gets the same
        // pageID and color.
        if (realRects != null) {
            ArrayList<PVTypes.PVHighlightRect> highlightRectList = new ArrayList<>();
            for (int i = 0; i < realRects.length; i++) {
                highlightRectList.add(new PVTypes.PVHighlightRect(realRects[i], pageID, color));
            }
            mDocViewManager.setTextHighlightRects(highlightRectList);
        }
    }

    public boolean areGesturesBlocked() {
        return mBlockGestures;
    }

    public PVPageViewAdapter getPagerAdapter() {
        return mPagerAdapter;
    }

    public PVReflowViewPager getReflowViewPager() {
        return mReflowViewPager;
    }

    public PVViewPager getViewPager() {
        return mViewPager;
    }

    public abstract PVKeyboardHelper getKeyboardHelper();

    public void logDocOpenAnalytics() {

    }

    @Override
    public void fullyTaggedCompatibilityVersionDeleted() {
    }

    public abstract Boolean getRTLEnabled();

    public void onInitialViewPainted() {

    }

    public void updateUndoRedoState(boolean granularCanUndo, boolean granularCanRedo, String[] undoOptions, String[] redoOptions) {
    }
}
