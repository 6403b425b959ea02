/*
 * Displays one slot of a PVViewPager: it paints the page's tiles through PVDocViewManager and
 * turns touch, keyboard, trackball and gesture callbacks into scrolling, zooming, page turns and
 * document gestures. During a drag or pinch, onTouchEvent steps a state machine in mTouchMode that
 * builds a temporary MultiTouchXForm, which onDraw paints live. On release the transform is
 * clamped, optionally bounced, and committed as a new zoom level and scroll offset. Animated zooms
 * are interpolated frame by frame in onDraw while mAnimFinalScale is nonzero. Most calls need the
 * view attached under a PVViewPager, because the manager is reached through that pager's adapter.
 */
package com.adobe.libs.pdfviewer.viewer;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.OverScroller;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.adobe.libs.buildingblocks.utils.BBLogUtils;
import com.adobe.libs.buildingblocks.utils.BBUtils;
import com.adobe.libs.pdfviewer.PVApp;
import com.adobe.libs.pdfviewer.R;
import com.adobe.libs.pdfviewer.analytics.PVAnalytics;
import com.adobe.libs.pdfviewer.config.PVConstants;
import com.adobe.libs.pdfviewer.config.PVTypes;
import com.adobe.libs.pdfviewer.config.PageID;
import com.adobe.libs.pdfviewer.core.PVAccessibility;
import com.adobe.libs.pdfviewer.core.PVCanvas;
import com.adobe.libs.pdfviewer.core.PVDocViewHandlerImpl;
import com.adobe.libs.pdfviewer.core.PVDocViewManager;
import com.adobe.libs.pdfviewer.core.PVDocViewNavigationState;
import com.adobe.libs.pdfviewer.core.PVTileKey;
import com.adobe.libs.pdfviewer.misc.PVLastViewedPosition;
import com.adobe.t5.pdf.aaa.AccessibilityInfo;
import com.adobe.t5.pdf.aaa.AccessibilityQueryStrategy;
import com.adobe.t5.pdf.aaa.ContentItemRole;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Page view that owns the scroll position, the zoom level and the in-flight gesture transform for
 * the page or spread at mPosition. It leaves tile rendering, coordinate conversion and gesture
 * consumption to PVDocViewManager. Child views implementing ARPlatformViewInterface are kept in
 * step with pans and zooms through the pan and zoom state methods below.
 */
public class ARPageView extends RelativeLayout {

    /**
     * Global switch read by onMultiTouchEnd. When it is true, a pinch that overshoots the zoom or
     * scroll limits is snapped straight to the corrected transform instead of animating back.
     */
    public static boolean sdisableBounceAnim = false;
    /**
     * Pixels a one-finger drag or pinch midpoint must move before onMultiTouchDragOrPinch updates
     * the translation, so small jitter does not trigger a repaint.
     */
    private static int MINIMUM_TRANSLATE_INCREMENT = 15;
    private static final int PAGE_FLIP_IGNORE_Y_THRESHOLD = 5;
    /**
     * Dominance ratio between axes. A move counts as mostly horizontal when |x| exceeds 5 times
     * |y|, which decides whether a blocked scroll is handed back so the pager can flip.
     */
    private static final int PAGE_BOUNCE_IGNORE_XY_FACTOR = 5;
    /**
     * Together with the UPPER, MID_STEP and ZOOM_FACTOR constants, these bound and scale the
     * automatic zoom animation time in milliseconds. See the duration math in animateZoom.
     */
    private static final int ZOOM_ANIMATION_DURATION_LOWER_LIMIT = 100;
    private static final int ZOOM_ANIMATION_DURATION_UPPER_LIMIT = 400;
    private static final int ZOOM_ANIMATION_DURATION_ZOOM_FACTOR = 91;
    private static final int ZOOM_ANIMATION_DURATION_MID_STEP = 150;
    private static final int ZOOM_ANIMATION_DURATION_TRANSLATION_FACTOR = 615;
    /**
     * Message code posted to mHandleZoomChangeHandler so the end of a zoom is handled on a later
     * loop pass, after the manager has applied the new level.
     */
    protected static final int HANDLE_ZOOM_STATE_END = 1;
    /**
     * Largest midpoint jump, in pixels, between two consecutive pinch events that is still
     * applied. A bigger jump rebases the focus point instead of moving the page.
     */
    private static final int MAX_DIST_MOVED_SINCELAST_Y = 50;
    private static final int MAX_DIST_MOVED_SINCELAST_X = 50;
    /**
     * Milliseconds after a drag or pinch starts during which events only re-anchor the focus
     * point. This keeps the first noisy samples from moving the page.
     */
    private static final long EVENT_STABLE_TIME_INTERVAL = 20;
    private static final int DPAD_SCROLL_FACTOR_Y_DIRECTION = 50;
    private static final int DPAD_SCROLL_FACTOR_X_DIRECTION = 30;
    /**
     * A tap in the outer 18% of the view width, capped at 150 px, falls in the left or right tap
     * zone. See getTapZoneForView.
     */
    private static final float HOTSPOT_FACTOR = 0.18f;
    private static final double HOTSPOT_MAX_LIMIT = 150.0;
    private static final int TRACKBALL_MULTIPLIER = 15;
    /**
     * Drags within 15 degrees of either axis are snapped to that axis in handleScroll.
     */
    private static final double DRAG_THRESHOLD_ANGLE = 15.0;
    /**
     * Return value of paintCanvas and getTilesStateForPaint that means every visible tile was
     * drawn.
     */
    private static final int PAINT_STATE_COMPLETE = 2;
    /**
     * Pixels added on each side of an accessibility node's bounds so the focus outline does not
     * sit on the glyphs.
     */
    private static final int ACCESSIBILITY_BOUNDING_BOX_PADDING = 5;
    /**
     * Reused in every onDraw to read the canvas clip without allocating a new Rect per frame.
     */
    private Rect mClipBounds = null;
    /**
     * Zoom trigger label passed to the manager when an animated zoom commits. It is cleared when
     * platform views are shown again after a zoom.
     */
    String mZoomType;
    /**
     * The mAnim fields describe one running animation. They hold inverse scales for the start and
     * end, translations in pixels, the duration and the uptime start. mAnimFinalScale is the flag:
     * onDraw animates while it is nonzero and zeroes it on the last frame.
     */
    private long mAnimDuration;
    private long mAnimStartTime;
    private long mAnimInitTransX;
    private long mAnimInitTransY;
    private float mAnimInvInitialScale;
    private float mAnimInvFinalScale;
    private long mAnimFinalTransX;
    private long mAnimFinalTransY;
    private float mAnimFinalScale;
    /**
     * Gesture state read by onDraw, handleScroll and handleKeyDown. It starts at MODE_NONE and is
     * stepped in onTouchEvent, and also set by the long-press and drag handlers.
     */
    private TouchMode mTouchMode;
    /**
     * Snapshot of the current event. mPrevTouchPoint holds the one before it, copied just before
     * each update so pinch jumps can be measured.
     */
    private MultiTouchInfo mCurrTouchPoint;
    private MultiTouchInfo mPrevTouchPoint;
    /**
     * Pending pan or zoom relative to the committed zoom and scroll. onDraw paints with it;
     * applyMultiTouchTransform folds it into the real zoom level and then resets it to identity.
     */
    private MultiTouchXForm mCurrTouchXform;
    /**
     * The zoom levels filled by resetAllZoomLevels, in array order min, double-tap and max. They
     * are absolute levels, not factors.
     */
    protected double mDoubleTapZoomLevel;
    protected double mMinZoomLevel;
    /**
     * True between handleDragBegin and handleDragEnd or handleDragCancel. While set, touch moves
     * are left to the drag gesture instead of panning or pinching the page.
     */
    private boolean mIsDraggingInAnnotDrawMode;
    /**
     * Event time when the current drag or pinch was anchored, and that time plus
     * EVENT_STABLE_TIME_INTERVAL. Events before the stable time only re-anchor.
     */
    private long mEventStartTime;
    private long mEventStableTime;
    /**
     * Scale divided by the finger distance at anchor time. Multiplying it by a later distance
     * gives the new scale, so the page scale follows the finger spread.
     */
    private float mStartScaleRelative;
    /**
     * Focus point in unscaled content coordinates. Keeping it under the fingers while the scale
     * changes is what pins the pinch centre.
     */
    private float mTouchFocusPointX;
    private float mTouchFocusPointY;
    protected double mMaxZoomLevel;
    /**
     * Set by the ScaleGestureDetector between onScaleBegin and onScaleEnd. In two-finger scroll
     * mode it decides whether two fingers pinch or scroll.
     */
    private boolean mShouldZoom;
    /**
     * Uptime of the last multi-touch update. It is passed to mClient.handleZoom and exposed
     * through getLastPinchGestureTime.
     */
    private long mLastPinchGestureTime;
    private boolean mIsRunningZoomAnimation;
    private Handler mHandler;
    /**
     * Guards mHandlerTask so only one pan-end poll is queued at a time.
     */
    private boolean mIsHandlerActive;
    private boolean mIsRunningOnChromebook;
    /**
     * Poll started by notifyGestureInitiated. It re-posts itself every 300 ms while a fling runs,
     * a finger is down or the pager is being dragged, then reports the pan end once and clears
     * mIsHandlerActive.
     */
    private Runnable mHandlerTask = new Runnable() {

        @Override
        public void run() {
            if (isScrolling() || mCurrTouchPoint.isPressed() || getPageViewAdapter().isViewPagerDragging()) {
                mHandler.postDelayed(this, 300);
            } else {
                notifyPanEndedToUIElements();
                mIsHandlerActive = false;
                mHandler.removeCallbacks(this);
            }
        }
    };
    protected double mCurrentZoomLevel;
    private ScaleGestureDetector mScaleGestureDetector;
    private double mZoomCoordinateX;
    private double mZoomCoordinateY;
    private PVZoomHandler mZoomHandler;
    private ARZoomHandler mClient;
    private AnimationType mAnimType;
    /**
     * Holds this view weakly, so a queued zoom-end message cannot keep a detached view alive.
     */
    protected final ZoomChangeHandler mHandleZoomChangeHandler = new ZoomChangeHandler(this);
    private AccessibilityQueryStrategy mAccessibilityQueryStrategy = AccessibilityQueryStrategy.HYBRID_STRUCTURE;
    /**
     * Runs flings. computeScroll reads its position each frame, and a running fling blocks
     * animated zoom and double tap.
     */
    private OverScroller mScroller;
    /**
     * Size of the scrollable content in pixels at the current zoom. It sets the scroll-bar ranges
     * and, minus the screen size, the maximum scroll offsets.
     */
    private PVTypes.PVSize mScrollableSize;
    private GestureDetector mGestureDetector;
    protected PVGestureHandler<ARPageView> mGestureHandler;
    /**
     * Filled in place by the manager with min, double-tap and max zoom.
     */
    private double[] mZoomLevels;
    /**
     * IDs tying begin, move and end calls of one long press or drag together on the manager side.
     */
    private long mLongPressGestureId;
    private long mDragGestureId;
    private boolean mIsPinchZoomModeOn;
    private PageID mCurrentPageID;
    /**
     * Copy of the ACTION_DOWN taken while an edit tool is active, replayed into onTouchEvent once
     * the finger passes the touch slop.
     */
    private MotionEvent mInitialMotionEvent;
    private PVCustomHoldGestureDetector mCustomHoldGestureDetector;
    private PVDocViewHandlerImpl mDocViewHandler;
    /**
     * Set after the first complete tile paint so onInitialViewPainted fires only once per view.
     */
    private boolean mInitialViewPainted;
    private int mPosition;
    /**
     * Remembers that a platform child had focus when a zoom hid it, so focus can be restored when
     * the children are shown again.
     */
    private boolean mChildViewHadFocusWhenHiddenForZoom = false;
    private ArrayList<Double> mGestureCoordinates = new ArrayList<>();
    private ArrayList<Double> mCurrentGesturePoints = new ArrayList<>();
    /**
     * Accessibility fetch state. mRunning is set while a fetch is in flight, mFinished once a
     * result came back, and mNoAccessibleContent when that result had no usable nodes. While
     * mFinished is false and accessibility is on, touch and hover are swallowed.
     */
    private boolean mRunning;
    private boolean mFinished;
    private boolean mNoAccessibleContent;
    /**
     * Root of the accessibility tree and a map from virtual view ID to node, sorted by ID.
     * getVirtualViewAt walks the map from the highest ID down.
     */
    private AccessibleContentNode mAccessibilityTreeRoot;
    private TreeMap<Integer, AccessibleContentNode> mVirtualIdMap;
    private PVViewPager mViewPager;
    private ProgressBar mProgressBar;
    private PageViewAccessibilityHelper mPageViewAccessibilityHelper;

    public ARPageView(Context context) {
        this(context, null);
    }

    public ARPageView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.scrollViewStyle);
    }

    /**
     * The two shorter constructors pass scrollViewStyle as the default style and end up here.
     */
    public ARPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializePageView();
    }

    /**
     * Sets up only state that needs no pager. The gesture detectors and the manager links are
     * created in onAttachedToWindow.
     */
    private void initializePageView() {
        mTouchMode = TouchMode.MODE_NONE;
        mCurrTouchPoint = new MultiTouchInfo();
        mPrevTouchPoint = new MultiTouchInfo();
        mCurrTouchXform = new MultiTouchXForm();
        mIsRunningZoomAnimation = false;
        mEventStartTime = 0;
        mEventStableTime = 0;
        mStartScaleRelative = 1.0f;
        mTouchFocusPointX = 0.0f;
        mTouchFocusPointY = 0.0f;
        mShouldZoom = false;
        mScrollableSize = new PVTypes.PVSize(0, 0);
        mZoomLevels = new double[3];
        mClipBounds = null;
        mLastPinchGestureTime = 0;
        mIsRunningZoomAnimation = false;
        mCurrentPageID = new PageID();
        mLongPressGestureId = 0;
        mDragGestureId = 0;
        mHandler = new Handler();
        mIsHandlerActive = false;
        mIsDraggingInAnnotDrawMode = false;
        mChildViewHadFocusWhenHiddenForZoom = false;
        // Zoom and scroll callbacks go to the hosting context only when it implements
        // ARZoomHandler; otherwise mClient stays null and every use checks for that.
        if (getContext() instanceof ARZoomHandler) {
            mClient = (ARZoomHandler) getContext();
        }

        setFocusable(true);
        setFocusableInTouchMode(true);
        mScroller = new OverScroller(getContext());
        setHorizontalScrollBarEnabled(true);
        setScrollbarFadingEnabled(true);
        // ViewGroups skip onDraw by default, and all page painting happens in onDraw.
        setWillNotDraw(false);
        // Exposes accessibility nodes as virtual children of this view through
        // ExploreByTouchHelper.
        mPageViewAccessibilityHelper = new PageViewAccessibilityHelper(this);
        ViewCompat.setAccessibilityDelegate(this, mPageViewAccessibilityHelper);
        mVirtualIdMap = new TreeMap<>();
    }

    /**
     * Wires the view to its pager when attached. Without a PVViewPager parent, the gesture
     * detectors and mDocViewHandler stay unset and touch handling cannot run.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getParent() instanceof PVViewPager) {
            mViewPager = (PVViewPager) getParent();
            mDocViewHandler = getDocViewManager().getDocViewHandler();
            // Starts on page index 0. reset() later picks the real page for mPosition.
            mCurrentPageID = getDocViewManager().getPageIDForIndex(0);
            mGestureHandler = mViewPager.getGestureHandlerDelegate();
            mGestureDetector = new GestureDetector(getContext(), new PVGestureListener(this, mGestureHandler));

            mCustomHoldGestureDetector = new PVCustomHoldGestureDetector(getDocViewManager(), this);
            setVerticalScrollBarEnabled(mDocViewHandler.isVerticalScrollBarEnabled());
            mIsRunningOnChromebook = BBUtils.isRunningOnChromebook(getContext());

            // The scale detector only raises flags. The actual scaling is computed from raw finger
            // distances in onMultiTouchDragOrPinch.
            mScaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
                    // Returning true tells the detector the scale step was consumed, so its factor
                    // restarts from each event.
                    return true;
                }

                @Override
                public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
                    // On the platform flagged by mIsRunningOnChromebook, the start of a scale
                    // gesture also marks pinch mode, which onMultiTouchEnd clears.
                    if (mIsRunningOnChromebook) {
                        BBLogUtils.logFlow("chromebook_adobe onScaleBegin");
                        mIsPinchZoomModeOn = true;
                    }
                    mShouldZoom = true;
                    return true;
                }

                @Override
                public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
                    if (mIsRunningOnChromebook) {
                        BBLogUtils.logFlow("chromebook_adobe onScaleEnd");
                    }
                    mShouldZoom = false;
                }
            });
        }
    }

    /**
     * Maps a page index to the pager position showing it. In TWO_PAGES, page 5 maps to 5/2 = 2.
     * With a cover, page 0 maps to 0, pages 1 and 2 to 1, and page 5 to ceil(2.5) = 3. Other view
     * modes, continuous included, give 0.
     */
    private int getPositionForPage(PageID pageID) {
        int position = 0;
        int viewMode = getDocViewManager().getViewMode();
        int pageIndex = pageID.getPageIndex();

        switch (viewMode) {
            case PVConstants.SINGLE_PAGE:
                position = pageIndex;
                break;
            case PVConstants.TWO_PAGES:
                position = pageIndex / 2;
                break;
            case PVConstants.TWO_PAGES_WITH_COVER:
                position = (int) (Math.ceil(pageIndex / 2.0));
                break;
        }

        return position;
    }

    /**
     * Inverse of getPositionForPage, giving the first page of the slot. In TWO_PAGES, position 3
     * maps to page 6. With a cover, position 0 stays page 0 and position 3 maps to 6 - 1 = 5,
     * since the cover sits alone.
     */
    private int getPageIndexForPosition(int position) {
        int viewMode = getDocViewManager().getViewMode();
        int pageIndex = 0;

        if (viewMode == PVConstants.SINGLE_PAGE) {
            pageIndex = position;
        }
        if ((viewMode == PVConstants.TWO_PAGES) || (viewMode == PVConstants.TWO_PAGES_WITH_COVER)) {
            pageIndex = position * 2;
            if (viewMode == PVConstants.TWO_PAGES_WITH_COVER && position != 0) {
                pageIndex = pageIndex - 1;
            }
        }

        return pageIndex;
    }

    /**
     * Steps the zoom by a fixed 0.25 about the pivot without animation. The handler receives
     * mMinZoomLevel and mMaxZoomLevel to clamp the result.
     */
    public void zoomIn(int pivotX, int pivotY, String triggerStr) {
        double newZoomLevel = getCurrentZoomLevel() + 0.25;
        setCurrentZoomLevel(newZoomLevel, pivotX, pivotY, false, triggerStr);
    }

    public void zoomOut(int pivotX, int pivotY, String triggerStr) {
        double newZoomLevel = getCurrentZoomLevel() - 0.25;
        setCurrentZoomLevel(newZoomLevel, pivotX, pivotY, false, triggerStr);
    }

    public void setIsLongpressEnabled(boolean isLongpressEnabled) {
        mGestureDetector.setIsLongpressEnabled(isLongpressEnabled);
    }

    /**
     * Restores this slot for its page. It reloads the zoom limits, resolves the page for mPosition
     * except in continuous mode, then applies the saved zoom, scrollable size and offset from the
     * navigation state.
     */
    public void reset() {
        resetAllZoomLevels();
        int viewMode = getDocViewManager().getViewMode();
        mCurrentPageID = new PageID();

        if (viewMode != PVConstants.CONTINUOUS) {
            int pageIndex = getPageIndexForPosition(mPosition);
            mCurrentPageID = getDocViewManager().getPageIDForIndex(pageIndex);
        }

        // The last viewed position supplies the zoom as well as the offset, so mScrollableSize
        // must be computed at that same zoom before scrollTo uses it.
        PVDocViewNavigationState docViewNavigationState = getDocViewManager().getDocViewNavigationState();
        PVLastViewedPosition lastViewedPosition = docViewNavigationState.getNavigationPositionForPage(mCurrentPageID);
        mScrollableSize = docViewNavigationState.getScrollableSize(mCurrentPageID, lastViewedPosition.mZoomLevel);
        mCurrentZoomLevel = lastViewedPosition.mZoomLevel;
        scrollTo(lastViewedPosition.mOffsetX, lastViewedPosition.mOffsetY);

        if (viewMode == PVConstants.TWO_PAGES || viewMode == PVConstants.TWO_PAGES_WITH_COVER) {
            PageID currentPageID = docViewNavigationState.getCurrentPageID();
            // For a spread after the current one, show its start at (0, 0). For a spread before
            // it, show its right edge. Either way the visible side meets the current spread when
            // swiping.
            if (mCurrentPageID.compareTo(currentPageID) > 0) {
                scrollTo(0, 0);
            } else if (mCurrentPageID.compareTo(currentPageID) < 0) {
                scrollTo(getMaxHorizontalScrollWidth(), lastViewedPosition.mOffsetY);
            }
        }
        invalidate();
        // Only the slot on screen takes focus and announces itself; neighbouring slots the pager
        // lays out do not.
        if (isCurrentPageIdSameAsDisplayPageId()) {
            requestFocus();
            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        }
        setAccessibilityText();
    }

    @Override
    protected void onDetachedFromWindow() {
        cleanup();
        super.onDetachedFromWindow();
    }

    /**
     * Disables the view and drops any queued pan-end poll, so mHandlerTask cannot run against a
     * detached view.
     */
    public void cleanup() {
        setEnabled(false);
        mHandler.removeCallbacks(mHandlerTask);
    }

    public void removeAllChildViews() {
        int childCount = getChildCount();
        // Removes from the last index down, so removing one child does not shift the indices still
        // to visit.
        for (int i = childCount - 1; i >= 0; i--) {
            View view = getChildAt(i);
            if (view != null) {
                removeView(view);
            }
        }
    }

    /**
     * Places a child at an absolute offset through RelativeLayout margins. Offsets are in this
     * view's content coordinates, so the child scrolls with the page.
     */
    public void addViewAtLocation(View view, int width, int height, int xPos, int yPos) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.setMargins(xPos, yPos, 0, 0);
        view.setLayoutParams(layoutParams);
        addView(view);
    }

    public void attachPlatformView(View view) {
        addView(view);
    }

    /**
     * Before removing a platform view, a focused direct child loses its focusability, so the focus
     * cannot land on a view that is about to leave the hierarchy.
     */
    public void detachPlatformView(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = viewGroup.getChildAt(i);
                if (child != null && child.isFocused()) {
                    child.setFocusable(false);
                    child.setFocusableInTouchMode(false);
                }
            }
        }
        removeView(view);
    }

    /**
     * Paints the current page at the committed zoom into the clip rect. It returns true while the
     * result is intermediate, meaning some tiles are still missing.
     */
    private boolean blitTilesToScreen(Canvas canvas, Rect clipRect) {
        int tilesState = getDocViewManager().paintCanvas(canvas, mCurrentPageID, mCurrentZoomLevel, clipRect, clipRect);
        return tilesState != PAINT_STATE_COMPLETE;
    }

    public boolean instrumentIsScreenFullyPainted() {
        return isScreenFullyPainted();
    }

    /**
     * Checks the visible screen rect in scroll space. Continuous mode passes an empty PageID so
     * the manager checks every page, while paged modes check only this slot's page.
     */
    private boolean isScreenFullyPainted() {
        Rect visibleRect = new Rect(getScrollX(), getScrollY(), getScrollX() + mViewPager.getScreenWidth(), getScrollY() + mViewPager.getScreenHeight());
        PageID pageID = getDocViewManager().getViewMode() == PVConstants.CONTINUOUS ? new PageID() : mCurrentPageID;
        int tileStateForPaint = getDocViewManager().getTilesStateForPaint(visibleRect, pageID);
        return tileStateForPaint == PAINT_STATE_COMPLETE;
    }

    /**
     * Live pan or pinch frame: paints the cached tiles scaled by the gesture scale and shifted by
     * the negated gesture translation. For example, scale 1.5 at zoom 2 paints at 3.
     */
    private void handleDrawingInTouchMode(Canvas canvas, Rect clipRect) {
        Point xformCanvasOffset = new Point(0, 0);
        double scale = mCurrTouchXform.getScale();
        double zoom = mCurrentZoomLevel * scale;
        // Invalidates on every frame so drawing keeps up with the finger until the transform is
        // committed.
        invalidate();
        xformCanvasOffset.set(-Math.round(mCurrTouchXform.getTransX()), -Math.round(mCurrTouchXform.getTransY()));
        getDocViewManager().paintTransformedCanvas(canvas, zoom, xformCanvasOffset, clipRect, clipRect);
    }

    /**
     * Draws one frame of an automatic zoom or a limit bounce by linear interpolation between the
     * start and end states. The last frame commits or applies the result.
     */
    private void handleDrawingDuringAnimation(Canvas canvas, Rect clipRect) {
        Point xformCanvasOffset = new Point(0, 0);
        int elapsed = (int) (SystemClock.uptimeMillis() - mAnimStartTime);
        long centerX;
        long centerY;
        float zoom;
        if (elapsed < mAnimDuration) {
            // Zoom is interpolated linearly. From zoom 1 to 2 over 200 ms, 50 ms in gives a factor
            // of 0.25 and a zoom of 1 + (2 - 1) × 0.25 = 1.25. Translation moves from the start to
            // the end offset by the same factor.
            float lerpFactor = (float) elapsed / mAnimDuration;
            zoom = 1.0f / mAnimInvInitialScale + (1.0f / mAnimInvFinalScale - 1.0f / mAnimInvInitialScale) * lerpFactor;
            centerX = mAnimInitTransX + Math.round((mAnimFinalTransX - mAnimInitTransX) * lerpFactor);
            centerY = mAnimInitTransY + Math.round((mAnimFinalTransY - mAnimInitTransY) * lerpFactor);
            xformCanvasOffset.set((int) centerX, (int) centerY);
            invalidate();
            getDocViewManager().paintTransformedCanvas(canvas, zoom, xformCanvasOffset, clipRect, clipRect);
        } else {
            // The last frame paints the exact end state, then zeroes mAnimFinalScale so the next
            // onDraw falls back to normal tile painting.
            zoom = mAnimFinalScale;
            centerX = mAnimFinalTransX;
            centerY = mAnimFinalTransY;
            mAnimFinalScale = 0;
            mAnimFinalTransX = 0;
            mAnimFinalTransY = 0;
            invalidate();
            xformCanvasOffset.set((int) centerX, (int) centerY);
            PVDocViewManager docViewManager = getDocViewManager();
            docViewManager.paintTransformedCanvas(canvas, zoom, xformCanvasOffset, clipRect, clipRect);
            if (mAnimType == AnimationType.AUTO_ZOOM_ANIMATION) {
                mIsRunningZoomAnimation = false;
                // Converts the animation end state into real scroll offsets. With scrollX 100,
                // gutter 20, zoom going from 1 to 2 and centerX 50, the new scrollX is (100 - 20)
                // × 2 + 50 = 210.
                double zoomLevelFromFlip = zoom / mCurrentZoomLevel;
                long scrollX = Math.round((getScrollX() - (double) getDocViewManager().getHorizontalGutter()) * zoomLevelFromFlip + centerX);
                long scrollY = Math.round((getScrollY() - (double) getDocViewManager().getVerticalGutter()) * zoomLevelFromFlip + centerY);
                getDocViewManager().setCurrentZoomLevelAndScrollOffset(zoom, (int) scrollX, (int) scrollY, mZoomType);
                // The zoom-end message is posted rather than handled inline, so platform children
                // are shown only after the manager has taken the new zoom.
                clearAnimation();
                Message msg = Message.obtain();
                msg.what = HANDLE_ZOOM_STATE_END;
                mHandleZoomChangeHandler.sendMessage(msg);
            } else if (mAnimType == AnimationType.LIMIT_ANIMATION) {
                applyMultiTouchTransform();
            }
            mIsRunningZoomAnimation = false;
        }
    }

    /**
     * Chooses one of three paint paths: a live gesture transform, an animation frame, or plain
     * tiles. Nothing is painted unless the manager renders the classic view.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        // With no manager the slot is painted white and nothing else runs.
        if (getDocViewManager() == null) {
            canvas.drawColor(Color.WHITE);
            return;
        }

        if (mClipBounds == null) {
            mClipBounds = new Rect();
        }
        canvas.getClipBounds(mClipBounds);
        if (getDocViewManager().getRenderClassicView()) {
            // The gesture transform is painted only in the drag and pinch modes. A non-identity
            // transform left over in another mode is ignored here.
            if (!mCurrTouchXform.isIdentity() && (mTouchMode == TouchMode.MODE_PINCH || mTouchMode == TouchMode.MODE_DRAG || mTouchMode == TouchMode.MODE_SINGLETOUCH_DRAG)) {
                handleDrawingInTouchMode(canvas, mClipBounds);
            } else if (mAnimFinalScale != 0) {
                handleDrawingDuringAnimation(canvas, mClipBounds);
            } else {
                boolean intermediateScreen = blitTilesToScreen(canvas, mClipBounds);
                if (!mInitialViewPainted) {
                    getDocViewManager().getDocViewHandler().onInitialViewPainted();

                    mInitialViewPainted = true;
                }
                highlightRects(canvas);
                // Accessibility nodes are fetched only once every tile is painted and this slot is
                // the page on screen.
                if (!intermediateScreen && isCurrentPageIdSameAsDisplayPageId()) {
                    fetchAccessibilityNodes();
                }
            }
        }
    }

    /**
     * Draws text highlights supplied by the manager. Each one is kept only when its page maps to
     * this slot's position, then converted from document to scroll space.
     */
    private void highlightRects(Canvas canvas) {
        ArrayList<PVTypes.PVHighlightRect> highlightRects = getDocViewManager().getTextHighlightRects();
        if (highlightRects != null) {
            PVDocViewNavigationState navigationState = getDocViewManager().getDocViewNavigationState();
            for (int i = 0; i < highlightRects.size(); i++) {
                int position = getPositionForPage(highlightRects.get(i).docRect.pageID);
                if (mPosition == position) {
                    PVTypes.PVRealRect rect = navigationState.convertFromDocumentToScrollSpace(highlightRects.get(i).docRect.rect, highlightRects.get(i).docRect.pageID);
                    PVCanvas.drawHighlight(canvas, rect, highlightRects.get(i).color);
                }
            }
        }
    }

    /**
     * Returns null rather than an empty list when no child implements ARPlatformViewInterface, so
     * callers must check for null.
     */
    private List<View> getChildPlatformViews() {
        int childCount = getChildCount();
        List<View> childPlatformViews = null;
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view instanceof ARPlatformViewInterface) {
                if (childPlatformViews == null) {
                    childPlatformViews = new ArrayList<View>();
                }
                childPlatformViews.add(view);
            }
        }
        return childPlatformViews;
    }

    /**
     * Lets each platform child reposition itself after a pure scroll.
     */
    private void handleScrollStateChange() {
        List<View> childPlatformViews = getChildPlatformViews();
        if (childPlatformViews != null) {
            for (View view : childPlatformViews) {
                ((ARPlatformViewInterface) view).adjustToTheNewScroll();
            }
        }
    }

    /**
     * START hides platform children while a zoom is in progress. END and NONE show them again; END
     * also fires the pending zoom-finished callback.
     */
    private enum ZoomState {
        START,
        END,
        NONE
    }

    /**
     * Called at zoom start, at zoom end through ZoomChangeHandler, and with NONE after a
     * screen-size change. animate asks the children to adjust to the new zoom before they are
     * shown.
     */
    private void handleZoomStateChange(ZoomState zoomState, boolean animate) {
        // Only START notifies the client, so a zoom's beginning is reported once per call.
        if (zoomState == ZoomState.START && mClient != null) {
            mClient.onScrollOrZoomStateChange();
        }
        List<View> childPlatformViews = getChildPlatformViews();
        if (childPlatformViews != null) {
            for (View view : childPlatformViews) {
                if (view != null) {
                    switch (zoomState) {
                        case START:
                            // Remembers focus before hiding, because an invisible view loses its
                            // focus.
                            if (view.hasFocus()) {
                                mChildViewHadFocusWhenHiddenForZoom = true;
                            }
                            view.setVisibility(INVISIBLE);
                            break;
                        case END:
                        case NONE:
                        default:
                            if (animate) {
                                ((ARPlatformViewInterface) view).adjustToTheNewZoom();
                            }
                            view.setVisibility(VISIBLE);
                            // Focus returns to the last platform child in child order, whichever
                            // one had it before.
                            if (mChildViewHadFocusWhenHiddenForZoom && childPlatformViews.indexOf(view) == (childPlatformViews.size() - 1)) {
                                view.requestFocus();
                                mChildViewHadFocusWhenHiddenForZoom = false;
                            }
                            // mZoomType is cleared only inside this loop, so it stays set when
                            // there are no platform children.
                            mZoomType = null;
                            break;
                    }
                }
            }
        }
        // The callback handed to animateZoom fires once on END and is then dropped.
        if (mZoomHandler != null && zoomState == ZoomState.END) {
            mZoomHandler.onZoomFinished();
            mZoomHandler = null;
        }
    }

    /**
     * Keyboard handling. Ctrl with minus or equals zooms by 0.25 with animation. Arrows scroll by
     * 30 px horizontally or 50 px vertically. Ctrl+Shift with Down or Up jumps to the last or
     * first page. Space scrolls one screen. It returns true when the key was used.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MINUS:
                if (event.isCtrlPressed() && getDocViewManager() != null) {
                    setCurrentZoomLevel(mCurrentZoomLevel - 0.25, 0, 0, true, PVDocViewManager.ZoomType.KEYBOARD);
                    ret = true;
                }
                break;
            case KeyEvent.KEYCODE_EQUALS:
                if (event.isCtrlPressed() && getDocViewManager() != null) {
                    setCurrentZoomLevel(mCurrentZoomLevel + 0.25, 0, 0, true, PVDocViewManager.ZoomType.KEYBOARD);
                    ret = true;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                ret = mGestureHandler.handleScroll(this, DPAD_SCROLL_FACTOR_X_DIRECTION, 0);
                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                ret = mGestureHandler.handleScroll(this, -DPAD_SCROLL_FACTOR_X_DIRECTION, 0);
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Ctrl+Shift+Down returns here whether or not the jump happened, so it never falls
                // through to plain scrolling.
                if (event.isCtrlPressed() && event.isShiftPressed()) {
                    PVDocViewManager docViewManager = getDocViewManager();
                    if (docViewManager != null) {
                        PageID endPageID = docViewManager.getPageIDForIndex((docViewManager.getNumPages() - 1));
                        if (endPageID.isValid()) {
                            docViewManager.getDocViewHandler().gotoPage(endPageID);
                            return true;
                        }
                    }
                    return false;
                }
                ret = mGestureHandler.handleScroll(this, 0, DPAD_SCROLL_FACTOR_Y_DIRECTION);
                // When the scroll could not move in a paged mode at minimum zoom, the arrow turns
                // the page instead. The Up arrow below mirrors this with gotoPrevPage.
                if (!ret) {
                    int viewMode = getDocViewManager().getViewMode();
                    if (viewMode == PVConstants.SINGLE_PAGE
                            || viewMode == PVConstants.TWO_PAGES
                            || viewMode == PVConstants.TWO_PAGES_WITH_COVER) {
                        if (Double.compare(mCurrentZoomLevel, mMinZoomLevel) == 0) {
                            gotoNextPage();
                            ret = true;
                        }
                    }
                }
                break;

            case KeyEvent.KEYCODE_DPAD_UP:
                if (event.isCtrlPressed() && event.isShiftPressed()) {
                    PVDocViewManager docViewManager = getDocViewManager();
                    if (docViewManager != null) {
                        PageID startPageId = docViewManager.getPageIDForIndex(0);
                        if (startPageId.isValid()) {
                            docViewManager.getDocViewHandler().gotoPage(startPageId);
                            return true;
                        }
                    }
                    return false;
                }
                ret = mGestureHandler.handleScroll(this, 0, -DPAD_SCROLL_FACTOR_Y_DIRECTION);
                if (!ret) {
                    int viewMode = getDocViewManager().getViewMode();
                    if (viewMode == PVConstants.SINGLE_PAGE
                        || viewMode == PVConstants.TWO_PAGES
                        || viewMode == PVConstants.TWO_PAGES_WITH_COVER) {
                        if (Double.compare(mCurrentZoomLevel, mMinZoomLevel) == 0) {
                            gotoPrevPage();
                            ret = true;
                        }
                    }
                }
                break;

            case KeyEvent.KEYCODE_SPACE:
                int screenHeight = mViewPager.getScreenHeight();
                // Space pages down by a full screen height, and in any non-continuous mode turns
                // to the next page once scrolling stops.
                ret = mGestureHandler.handleScroll(this, 0, screenHeight);
                PVDocViewManager docViewManager = getDocViewManager();
                if (!ret && docViewManager != null && docViewManager.getViewMode() != PVConstants.CONTINUOUS) {
                    gotoNextPage();
                }
                break;

            default:
                ret = false;
        }
        return ret;
    }

    /**
     * Sends the requested zoom and the current limits to the handler, then posts the zoom-end
     * message and starts the pan-end poll so children and UI elements settle after the change.
     */
    private void setCurrentZoomLevel(double newZoomLevel, int pivotX, int pivotY, boolean animate, String triggerEvent) {
        getDocViewManager().getDocViewHandler().setCurrentZoomLevel(newZoomLevel, pivotX, pivotY, animate, mMaxZoomLevel, mMinZoomLevel, triggerEvent);
        Message msg = Message.obtain();
        msg.what = HANDLE_ZOOM_STATE_END;
        mHandleZoomChangeHandler.sendMessage(msg);
        notifyGestureInitiated();
        invalidate();
    }

    /**
     * Commits a zoom with an explicit scroll offset. The handler clamps the level to the given
     * limits.
     */
    protected void setCurrentZoomLevelAndScrollOffset(double newZoomLevel, int offsetX, int offsetY, String triggerEvent) {
        getDocViewManager().getDocViewHandler().setCurrentZoomLevelAndScrollOffset(newZoomLevel, offsetX, offsetY, mMaxZoomLevel, mMinZoomLevel, triggerEvent);
    }

    /**
     * Called when a tile is ready. The tile rect is converted from page space to scroll space, and
     * only tiles rendered at the current zoom cause a repaint; tiles at a stale zoom are ignored.
     */
    public void requestCanvasRedraw(PVTileKey tileKey) {
        Rect pageRect = new Rect(tileKey.mXPos, tileKey.mYPos, tileKey.mXPos + tileKey.mWidth, tileKey.mYPos + tileKey.mHeight);
        int viewMode = getDocViewManager().getViewMode();
        Rect tileRect = getDocViewManager().getDocViewNavigationState().convertFromPageToScrollSpace(pageRect, tileKey.mPageID, tileKey.mZoomLevel, viewMode);
        if (BBUtils.compareDoubleValues(mCurrentZoomLevel, tileKey.mZoomLevel)) {
            invalidate(tileRect);
        }
    }

    /**
     * Continuous mode scrolls down one screen unless already at the bottom. Paged modes move the
     * pager to the next slot unless this is the last one, and never while a zoom animation runs.
     */
    public void gotoNextPage() {
        int viewMode = getDocViewManager().getViewMode();

        if (viewMode == PVConstants.CONTINUOUS) {
            if (getScrollY() < getMaxVerticalScrollHeight()) {
                handleScroll(0, mViewPager.getScreenHeight());
            }
        } else if (viewMode == PVConstants.SINGLE_PAGE
                || viewMode == PVConstants.TWO_PAGES
                || viewMode == PVConstants.TWO_PAGES_WITH_COVER) {
            int position = mViewPager.getCurrentItem();
            int pageIndex = getPageIndexForPosition(position);
            int totalPages = getDocViewManager().getNumPages();

            // In two-page modes the last slot starts at page total - 2. For example, with 10 pages
            // in TWO_PAGES, position 4 maps to page 8, which is the end.
            if (pageIndex == totalPages - 1
                    || ((viewMode == PVConstants.TWO_PAGES
                    || viewMode == PVConstants.TWO_PAGES_WITH_COVER)
                    && pageIndex == totalPages - 2)) {
                return;
            }

            if (!mIsRunningZoomAnimation) {
                pageIndex = getPageIndexForPosition(position + 1);
                PageID pageId = getDocViewManager().getPageIDForIndex(pageIndex);
                if (pageId.isValid()) {
                    getDocViewManager().getDocViewHandler().gotoPage(pageId);
                }
            }
        }
    }

    /**
     * Mirror of gotoNextPage: scrolls up one screen in continuous mode, or moves to the previous
     * slot unless at position 0 or a zoom animation is running.
     */
    public void gotoPrevPage() {
        int viewMode = getDocViewManager().getViewMode();

        if (viewMode == PVConstants.CONTINUOUS) {
            if (getScrollY() > 0) {
                handleScroll(0, -mViewPager.getScreenHeight());
            }
        } else if (viewMode == PVConstants.SINGLE_PAGE
                || viewMode == PVConstants.TWO_PAGES
                || viewMode == PVConstants.TWO_PAGES_WITH_COVER) {

            int position = mViewPager.getCurrentItem();
            if (position == 0) {
                return;
            }

            if (!mIsRunningZoomAnimation) {
                int pageIndex = getPageIndexForPosition(position - 1);
                PageID pageId = getDocViewManager().getPageIDForIndex(pageIndex);
                if (pageId.isValid()) {
                    getDocViewManager().getDocViewHandler().gotoPage(pageId);
                }
            }
        }
    }

    /**
     * Reloads min, double-tap and max zoom from the manager. Reflow mode keeps the previous values
     * because it has no fixed zoom range.
     */
    private void resetAllZoomLevels() {
        if (getDocViewManager() == null || getDocViewManager().getViewMode() == PVConstants.REFLOW_TEXT) {
            return;
        }

        getDocViewManager().resetAllZoomLevels(mZoomLevels);
        mMinZoomLevel = mZoomLevels[0];
        mDoubleTapZoomLevel = mZoomLevels[1];
        mMaxZoomLevel = mZoomLevels[2];
    }

    /**
     * Re-anchors a gesture. It stores where the current touch midpoint sits in unscaled content
     * ((touch - translation) / scale) and the scale per unit of finger distance. From then on only
     * changes relative to this anchor move the page.
     */
    public void setMultiTouchFocusAndScale() {
        // A zero scale is treated as 1 so the inverse does not divide by zero.
        float currentScale = BBUtils.compareDoubleValues(mCurrTouchXform.getScale(), 0) ? 1 : mCurrTouchXform.getScale();
        float invScaleOld = 1.0f / currentScale;
        mTouchFocusPointX = invScaleOld * (mCurrTouchPoint.getX() - mCurrTouchXform.getTransX());
        mTouchFocusPointY = invScaleOld * (mCurrTouchPoint.getY() - mCurrTouchXform.getTransY());
        // With scale 1 and fingers 200 px apart this is 0.005. Spreading to 300 px later gives a
        // scale of 1.5. A single finger uses a distance of 1, which keeps the current scale.
        mStartScaleRelative = mCurrTouchXform.getScale() / ((mCurrTouchPoint.isMultiTouch()) ? mCurrTouchPoint.getDistance() : 1.0f);
    }

    /**
     * Scroll bars are hidden during a pinch or drag. handleScroll enables them again.
     */
    public void onMultiTouchBegin() {
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    /**
     * Bounce duration grows with the squared move distance relative to the squared screen
     * diagonal. On a 1000×2000 screen, a move of (300, 400) gives 250000 / 5000000 = 0.05, then
     * 1024 × 0.05 ≈ 51, plus 100 = 151 ms.
     */
    private long calculateAnimDuration(long distX, long distY, AnimationType animType) {
        final int screenWidth = mViewPager.getScreenWidth();
        final int screenHeight = mViewPager.getScreenHeight();
        final double screenHypotenuse = screenWidth * screenWidth + screenHeight * screenHeight;
        final double movingHypotenuse = distX * distX + distY * distY;
        double invProportion = movingHypotenuse / screenHypotenuse;
        double duration = Math.round(1024 * invProportion);
        duration += ZOOM_ANIMATION_DURATION_LOWER_LIMIT;
        return (long) duration;
    }

    /**
     * Clamps the gesture transform so the committed zoom stays within limits and no space shows
     * past the content edges. It rewrites mCurrTouchXform and returns true if anything changed; an
     * identity transform returns false untouched.
     */
    private boolean ensureTransformWithinLimits() {
        if (mCurrTouchXform.isIdentity()) {
            return false;
        }
        float oldScale = mCurrTouchXform.getScale();
        float transX = mCurrTouchXform.getTransX();
        float transY = mCurrTouchXform.getTransY();
        float newScale = oldScale;
        boolean scaleRequiresCorrection = false;
        // Limits are turned into gesture scales relative to the current zoom. At zoom 2 with
        // limits 1 and 4, the allowed scale is 0.5 to 2.
        float invScaleOld = 1.0f / (float) mCurrentZoomLevel;
        float newMinScale = (float) mMinZoomLevel * (invScaleOld);
        float newMaxScale = (float) mMaxZoomLevel * (invScaleOld);
        if (newScale <= newMinScale) {
            newScale = newMinScale;
            scaleRequiresCorrection = true;
        } else if (newScale >= newMaxScale) {
            newScale = newMaxScale;
            scaleRequiresCorrection = true;
        }
        float newZoomLevelForPage = (float) mCurrentZoomLevel * newScale;
        // Translation is rescaled with the scale so the same content point stays under the focus.
        int newTransX = Math.round(transX / oldScale * newScale);
        int newTransY = Math.round(transY / oldScale * newScale);
        int scrollX = getScrollX();
        int scrollY = getScrollY();
        int hgutter = getDocViewManager().getHorizontalGutter();
        int vgutter = getDocViewManager().getVerticalGutter();
        // freeScope is how far the content can move right or down before its left or top edge
        // comes into view, measured at the new scale from the committed scroll minus the gutter.
        int freeScopeX = Math.round((scrollX - hgutter) * newScale);
        int freeScopeY = Math.round((scrollY - vgutter) * newScale);
        // When the page is already at maximum zoom and the scale is clamped back to it, the
        // translation is dropped, so the page returns to its committed position.
        if (scaleRequiresCorrection && BBUtils.compareDoubleValues(1, newMaxScale) && BBUtils.compareDoubleValues(newScale, newMaxScale)) {
            newTransX = 0;
            newTransY = 0;
        } else {
            if (freeScopeX < newTransX) {
                newTransX = freeScopeX;
                scaleRequiresCorrection = true;
            }
            if (freeScopeY < newTransY) {
                newTransY = freeScopeY;
                scaleRequiresCorrection = true;
            }
            // The lower bound freeScope - maxScroll stops the far edge of the content spread from
            // moving inside the screen.
            int pageSpreadX = getDocViewManager().getGalleyWidth(mCurrentPageID, newZoomLevelForPage);
            int pageSpreadY = getDocViewManager().getGalleyHeight(mCurrentPageID, newZoomLevelForPage);
            int maxScrollX = Math.max(0, pageSpreadX - mViewPager.getScreenWidth());
            int maxScrollY = Math.max(0, pageSpreadY - mViewPager.getScreenHeight());
            if (newTransX < freeScopeX - maxScrollX) {
                newTransX = freeScopeX - maxScrollX;
                scaleRequiresCorrection = true;
            }
            if (newTransY < freeScopeY - maxScrollY) {
                newTransY = freeScopeY - maxScrollY;
                scaleRequiresCorrection = true;
            }
        }
        mCurrTouchXform.set(newTransX, newTransY, newScale);
        return scaleRequiresCorrection;
    }

    /**
     * Folds the gesture transform into a real zoom and scroll. The new scroll is (scroll - gutter)
     * × scale - translation, so scroll 100, gutter 0, scale 2 and translation -150 give 350.
     */
    private void applyMultiTouchTransform() {
        if (!mCurrTouchXform.isIdentity()) {
            int scrollX = getScrollX();
            int scrollY = getScrollY();
            int gutterX = getDocViewManager().getHorizontalGutter();
            int gutterY = getDocViewManager().getVerticalGutter();
            int imageSpaceScrollPosX = Math.round((scrollX - gutterX) * mCurrTouchXform.getScale()) - Math.round(mCurrTouchXform.getTransX());
            int imageSpaceScrollPosY = Math.round((scrollY - gutterY) * mCurrTouchXform.getScale()) - Math.round(mCurrTouchXform.getTransY());
            double newLevel = mCurrentZoomLevel * mCurrTouchXform.getScale();
            // A level that compareDoubleValues matches to a limit is snapped to the exact limit,
            // so later equality checks against min zoom succeed.
            if (BBUtils.compareDoubleValues(newLevel, mMaxZoomLevel)) {
                newLevel = mMaxZoomLevel;
            } else if (BBUtils.compareDoubleValues(newLevel, mMinZoomLevel)) {
                newLevel = mMinZoomLevel;
            }
            setCurrentZoomLevelAndScrollOffset(newLevel, imageSpaceScrollPosX, imageSpaceScrollPosY, PVDocViewManager.ZoomType.PINCH);
            // The transform is reset right after the commit, so onDraw switches back to tile
            // painting at the new zoom.
            mCurrTouchXform.reset();
            Message msg = Message.obtain();
            msg.what = HANDLE_ZOOM_STATE_END;
            mHandleZoomChangeHandler.sendMessage(msg);
            notifyPanEndedToUIElements();
        } else {
            // With no pending transform there is nothing to commit; only the children are shown
            // again.
            handleZoomStateChange(ZoomState.END, false);
        }
    }

    /**
     * Called when the last finger lifts during a drag or pinch. An identity transform just ends
     * the zoom state, unless an animation still owns it. Otherwise the transform is clamped and
     * either animated back into range or committed directly.
     */
    public void onMultiTouchEnd() {
        mIsPinchZoomModeOn = false;
        boolean isTransformIdentity = mCurrTouchXform.isIdentity();
        if (isTransformIdentity) {
            if (!isZoomAnimationRunning()) {
                handleZoomStateChange(ZoomState.END, false);
            }
            return;
        }
        float oldScale = mCurrTouchXform.getScale();
        float transX = mCurrTouchXform.getTransX();
        float transY = mCurrTouchXform.getTransY();
        // The scale and translation captured before clamping become the animation start, so the
        // bounce begins exactly where the fingers left the page.
        final boolean transformCorrected = ensureTransformWithinLimits();
        final boolean shouldBounce = !ARPageView.sdisableBounceAnim && transformCorrected;
        if (shouldBounce) {
            mIsRunningZoomAnimation = true;
            mAnimType = AnimationType.LIMIT_ANIMATION;
            mAnimInvInitialScale = 1.0f / (float) (mCurrentZoomLevel * oldScale);
            mAnimInvFinalScale = 1.0f / (float) (mCurrentZoomLevel * mCurrTouchXform.getScale());
            mAnimFinalScale = (float) (mCurrentZoomLevel * mCurrTouchXform.getScale());
            mAnimInitTransX = -Math.round(transX);
            mAnimInitTransY = -Math.round(transY);
            // The end offset includes the gutter at the final zoom, matching how onDraw paints
            // during the animation.
            int hgutterForAnim = getDocViewManager().getHorizontalGutterAtZoom(mAnimFinalScale);
            int vgutterForAnim = getDocViewManager().getVerticalGutterAtZoom(mAnimFinalScale);
            mAnimFinalTransX = -Math.round(mCurrTouchXform.getTransX() + hgutterForAnim);
            mAnimFinalTransY = -Math.round(mCurrTouchXform.getTransY() + vgutterForAnim);
            mAnimDuration = calculateAnimDuration(mAnimFinalTransX - mAnimInitTransX, mAnimFinalTransY - mAnimInitTransY, AnimationType.LIMIT_ANIMATION);

            mAnimStartTime = SystemClock.uptimeMillis();
            invalidate();
        } else {
            applyMultiTouchTransform();
            invalidate();
        }
    }

    /**
     * Applies one drag or pinch step to the gesture transform, keeping the anchored focus point
     * under the finger midpoint. It also reports the resulting zoom to the client.
     */
    public void onMultiTouchDragOrPinch() {
        // START is sent on every step. It hides platform children so they do not float over a page
        // whose scale is changing.
        handleZoomStateChange(ZoomState.START, false);
        float oldScale = BBUtils.compareDoubleValues(mCurrTouchXform.getScale(), 0) ? 1 : mCurrTouchXform.getScale();
        float transX = mCurrTouchXform.getTransX();
        float transY = mCurrTouchXform.getTransY();
        float newScale = mStartScaleRelative * ((mCurrTouchPoint.isMultiTouch()) ? mCurrTouchPoint.getDistance() : 1.0f);
        float newTransX = mCurrTouchPoint.getX() - mTouchFocusPointX * newScale;
        float newTransY = mCurrTouchPoint.getY() - mTouchFocusPointY * newScale;
        float newZoom = (float) mCurrentZoomLevel * newScale;
        float scaleFactor = newScale / oldScale;
        // A one-finger drag at minimum zoom cannot move the page sideways. When a vertical gutter
        // shows the page fits vertically too, so both axes are locked.
        if(mTouchMode == TouchMode.MODE_SINGLETOUCH_DRAG && BBUtils.compareDoubleValues(mCurrentZoomLevel, mMinZoomLevel)) {
            if (getDocViewManager().getVerticalGutter() != 0) {
                newTransX = 0;
                newTransY = 0;
            } else {
                newTransX = 0;
            }
        }
        // Nothing is updated unless the scale changed or the translation moved more than
        // MINIMUM_TRANSLATE_INCREMENT pixels on an axis. A pure move keeps the old scale.
        boolean scaleChanged = !BBUtils.compareDoubleValues(oldScale, newScale);
        boolean translateChangedInX = (Math.abs(transX - newTransX) > MINIMUM_TRANSLATE_INCREMENT);
        boolean translateChangedInY = (Math.abs(transY - newTransY) > MINIMUM_TRANSLATE_INCREMENT);
        if (scaleChanged || translateChangedInX || translateChangedInY) {
            if (!scaleChanged) {
                newScale = oldScale;
            }
            // Allows the live pinch to go 25% past either limit before freezing. With min 1, a
            // zoom of 0.85 passes (1.0625 > 1) but 0.79 does not (0.9875). onMultiTouchEnd bounces
            // back whatever is over.
            boolean zoomInLimitChk = 1.25f * newZoom > mMinZoomLevel;
            boolean zoomOutLimitChk = 0.8 * newZoom < mMaxZoomLevel;
            if (zoomInLimitChk && zoomOutLimitChk) {
                // In continuous mode within 0.01 of minimum zoom, vertical movement is dropped and
                // the old transY is kept.
                if (PVConstants.CONTINUOUS == getDocViewManager().getViewMode() && (newZoom - mMinZoomLevel) < 0.01) {
                    mCurrTouchXform.set(newTransX, transY, newScale);
                } else {
                    mCurrTouchXform.set(newTransX, newTransY, newScale);
                }
                invalidate();
            }
        }
        if (mClient != null) {
            mClient.handleZoom(newZoom, mMinZoomLevel, mMaxZoomLevel, mLastPinchGestureTime, scaleFactor);
        }
        if (mCurrTouchPoint.isMultiTouch()) {
            mLastPinchGestureTime = SystemClock.uptimeMillis();
        }
    }

    /**
     * Tells whether the current drag could scroll continuous content. dx and dy run from the focus
     * point to the finger. Returning false makes onTouchEvent pan with the gesture transform
     * instead.
     */
    private boolean canScrollInContinuousMode() {
        int maximumHorizontalScrollWidth = getMaxHorizontalScrollWidth();
        int maximumVerticalScrollHeight = getMaxVerticalScrollHeight();
        float dx = mTouchFocusPointX - mCurrTouchPoint.getX();
        float dy = mTouchFocusPointY - mCurrTouchPoint.getY();
        if (dx == 0 && dy == 0) {
            return true;
        }
        int scrollX = getScrollX();
        int scrollY = getScrollY();
        // Offsets are clamped to the scroll range. A blocked axis counts only if it was the
        // dominant direction: with scrollX at its maximum, dx 100 and dy 5, x clamps to 0 and 100
        // > 25, so the result is false.
        float xoffset = dx;
        float yoffset = dy;
        // a mostly horizontal move ignores its vertical part
        if (Math.abs(dx) > Math.abs(2 * PAGE_BOUNCE_IGNORE_XY_FACTOR * dy)) {
            yoffset = 0;
        }
        if (scrollX + xoffset > maximumHorizontalScrollWidth) {
            xoffset = maximumHorizontalScrollWidth - scrollX;
        }
        if (scrollX + xoffset < 0) {
            xoffset = -scrollX;
        }
        if (scrollY + yoffset > maximumVerticalScrollHeight) {
            yoffset = maximumVerticalScrollHeight - scrollY;
        }
        if (scrollY + yoffset < 0) {
            yoffset = -scrollY;
        }
        // No room on either axis means nothing can scroll.
        if (xoffset == 0 && yoffset == 0) {
            return false;
        }

        if (xoffset == 0) {
            if (dx != 0) {
                if (Math.abs(dx) > Math.abs(PAGE_BOUNCE_IGNORE_XY_FACTOR * dy)) {
                    return false;
                }
            }
        }

        if (yoffset == 0) {
            if (dy != 0) {
                if (Math.abs(dy) > Math.abs(PAGE_BOUNCE_IGNORE_XY_FACTOR * dx)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Until the accessibility fetch finishes, hover is swallowed, and leaving the view announces
     * that page content is being fetched. After that, hover goes to the virtual view helper.
     */
    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        if (BBUtils.isAccessibilityEnabled(getContext()) && !mFinished) {
            if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                announceForAccessibility(PVApp.getAppContext().getString(R.string.IDS_FETCHING_PAGE_CONTENT_ACCESSIBILITY_STR));
            }
            return true;
        }

        if (mPageViewAccessibilityHelper != null && mPageViewAccessibilityHelper.dispatchHoverEvent(event)) {
            return true;
        }

        return super.dispatchHoverEvent(event);
    }

    /**
     * With an edit tool active, the down event is copied. Once the finger moves past the touch
     * slop, the copy is replayed into onTouchEvent and the stream is intercepted, so this page
     * takes the drag from its children. Small moves stay with the child.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (null != getDocViewManager() && getDocViewManager().isEditToolActive()) {
            final int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    mInitialMotionEvent = MotionEvent.obtain(ev);
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    final float x = Math.abs(ev.getX() - mInitialMotionEvent.getX());
                    final float y = Math.abs(ev.getY() - mInitialMotionEvent.getY());
                    final float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    // Movement inside the slop on both axes is treated as a tap on the child.
                    if (x < slop && y < slop) {
                        break;
                    }
                    onTouchEvent(mInitialMotionEvent);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Main touch path. It updates the touch snapshots, feeds the hold, gesture and scale
     * detectors, then steps mTouchMode. It always consumes the event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While accessibility is on and page content is still loading, touches are swallowed, and
        // lifting the finger announces the loading message.
        if (BBUtils.isAccessibilityEnabled(getContext()) && !mFinished) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                announceForAccessibility(PVApp.getAppContext().getString(R.string.IDS_FETCHING_PAGE_CONTENT_ACCESSIBILITY_STR));
            }
            return true;
        }

        // The previous snapshot must be copied before the new event overwrites the current one;
        // the pinch jump test compares the two.
        copyTouchInfo(mCurrTouchPoint, mPrevTouchPoint);
        mCurrTouchPoint.set(event);
        // A custom hold gesture consumes the event before any other detector sees it.
        if (mCustomHoldGestureDetector.handleTouchEvent(event)) {
            return true;
        }
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(event);
        }
        // The detectors are fed before the blocked check below so their internal state stays
        // consistent when gestures are later unblocked.
        mScaleGestureDetector.onTouchEvent(event);

        if (getDocViewManager().getDocViewHandler().areGesturesBlocked() == true) {
            return true;
        }

        notifyEventToChildPlatformViews(event);

        // In paged modes a single finger in MODE_NONE is left to the detectors and the pager,
        // after a press stops any running fling. Continuous mode, or two fingers in continuous
        // mode when two-finger scroll is allowed, falls through to the state machine.
        if ((mTouchMode == TouchMode.MODE_NONE) && ((event.getPointerCount() == 1) || (allowTwoFingerScrollInDraw() && PVConstants.CONTINUOUS == getDocViewManager().getViewMode()))) {
            if (mCurrTouchPoint.isPressed() && (!mScroller.isFinished())) {
                mScroller.abortAnimation();
            }
            if (PVConstants.CONTINUOUS != getDocViewManager().getViewMode()) {
                return true;
            }
        }

        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (mTouchMode) {
            case MODE_DRAG:
            case MODE_SINGLETOUCH_DRAG:
                // Lifting the last finger commits or bounces the transform and, during an
                // annotation drag, ends that drag at the lift point.
                if (mCurrTouchPoint.isPressed() == false) {
                    mTouchMode = TouchMode.MODE_NONE;
                    onMultiTouchEnd();
                    if (mIsDraggingInAnnotDrawMode) {
                        handleDragEnd(event.getX(), event.getY());
                    }
                } else if (mCurrTouchPoint.isMultiTouch() && (!allowTwoFingerScrollInDraw() || mShouldZoom)) {
                    // A second finger turns the drag into a pinch, unless two-finger scroll is
                    // allowed and the scale detector has not started a scale. It is re-anchored
                    // with a fresh stable window.
                    mTouchMode = TouchMode.MODE_PINCH;
                    setMultiTouchFocusAndScale();
                    mEventStartTime = mCurrTouchPoint.getEventTime();
                    mEventStableTime = mEventStartTime + EVENT_STABLE_TIME_INTERVAL;
                } else if (!mIsDraggingInAnnotDrawMode) {
                    // Events inside the stable window only re-anchor. After that, a drag becomes a
                    // one-finger transform pan when canScrollInContinuousMode says it cannot
                    // scroll. The first such event switches to MODE_SINGLETOUCH_DRAG and
                    // re-anchors once.
                    if (mCurrTouchPoint.getEventTime() < mEventStableTime) {
                        setMultiTouchFocusAndScale();
                    } else if (mTouchMode == TouchMode.MODE_SINGLETOUCH_DRAG || !canScrollInContinuousMode()) {
                        if (mTouchMode == TouchMode.MODE_DRAG) {
                            mTouchMode = TouchMode.MODE_SINGLETOUCH_DRAG;
                            setMultiTouchFocusAndScale();
                        }
                        onMultiTouchDragOrPinch();
                    }
                }
                break;
            case MODE_NONE:
                // Any finger pressing down starts a drag with a fresh anchor. Any other event in
                // MODE_NONE is marked as a long press and is reset to MODE_NONE on UP or CANCEL
                // below.
                if (mCurrTouchPoint.isPressed() && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN)) {
                    mTouchMode = TouchMode.MODE_DRAG;
                    onMultiTouchBegin();
                    setMultiTouchFocusAndScale();
                    mEventStartTime = mCurrTouchPoint.getEventTime();
                    mEventStableTime = mEventStartTime + EVENT_STABLE_TIME_INTERVAL;
                } else {
                    mTouchMode = TouchMode.MODE_LONGPRESS;
                }
                break;
            case MODE_PINCH:
                // Pinching does nothing while zoom gestures are disabled by the handler mask.
                if (getDocViewManager().getDocViewHandler().gesturesDisabled(PVDocViewHandlerImpl.kDisableMaskZoom)) {
                    return true;
                }
                handleZoomStateChange(ZoomState.START, false);
                getDocViewManager().getTextSelectionHandler().hideMagnifierView();
                // Losing a finger ends the pinch. If no finger remains it commits; if one remains
                // it falls back to a drag re-anchored at that finger.
                if (!mCurrTouchPoint.isMultiTouch() || !mCurrTouchPoint.isPressed()) {
                    if (mCurrTouchPoint.isPressed() == false) {
                        mTouchMode = TouchMode.MODE_NONE;
                        onMultiTouchEnd();
                    } else {
                        mTouchMode = TouchMode.MODE_DRAG;
                        setMultiTouchFocusAndScale();
                    }
                } else if ((Math.abs(mCurrTouchPoint.getX() - mPrevTouchPoint.getX()) > MAX_DIST_MOVED_SINCELAST_X) || (Math.abs(mCurrTouchPoint.getY() - mPrevTouchPoint.getY()) > (MAX_DIST_MOVED_SINCELAST_Y)) ||
                        ((Math.abs(mCurrTouchPoint.getDeltaX() - mPrevTouchPoint.getDeltaX()) * (0.5f))) > (MAX_DIST_MOVED_SINCELAST_X) || ((Math.abs(mCurrTouchPoint.getDeltaY() - mPrevTouchPoint.getDeltaY())) * (0.5f)) > (MAX_DIST_MOVED_SINCELAST_Y)) {
                    // The midpoint jumped more than 50 px, or the finger spread changed by more
                    // than 100 px, since the last event. Re-anchoring here stops the page from
                    // leaping.
                    setMultiTouchFocusAndScale();
                    mEventStartTime = mCurrTouchPoint.getEventTime();
                    mEventStableTime = mEventStartTime + EVENT_STABLE_TIME_INTERVAL;
                } else if (mCurrTouchPoint.eventTime < mEventStableTime) {
                    // Still inside the stable window, so it re-anchors instead of moving.
                    setMultiTouchFocusAndScale();
                } else {
                    // A settled pinch step updates the scale and translation.
                    onMultiTouchDragOrPinch();
                }
                break;
            default:
                break;
        }
        if (mTouchMode == TouchMode.MODE_LONGPRESS
                && ((MotionEvent.ACTION_CANCEL == event.getAction()) || (MotionEvent.ACTION_UP == event.getAction()))) {
            mTouchMode = TouchMode.MODE_NONE;
        }
        return true;
    }

    private boolean allowTwoFingerScrollInDraw() {
        return getDocViewManager() != null && getDocViewManager().allowTwoFingerScrollInDraw();
    }

    /**
     * Copies every field so mPrevTouchPoint does not share state with the snapshot that is about
     * to change.
     */
    private static void copyTouchInfo(MultiTouchInfo from, MultiTouchInfo to) {
        to.xMid = from.xMid;
        to.yMid = from.yMid;
        to.deltaX = from.deltaX;
        to.deltaY = from.deltaY;
        to.isMultiTouch = from.isMultiTouch;
        to.distance = from.distance;
        to.isPressed = from.isPressed;
        to.eventTime = from.eventTime;
    }

    /**
     * Tells UI elements the pan ended and redraws the text-selection menu when a selection is
     * active.
     */
    private void notifyPanEndedToUIElements() {
        PVDocViewManager docViewManager = getDocViewManager();
        if (docViewManager != null) {
            docViewManager.notifyPanEndedToUIElements();
            if (docViewManager.getTextSelectionHandler().isTextSelectionActive()) {
                docViewManager.getTextSelectionHandler().drawContextualMenu();
            }
        }
    }

    /**
     * Starts the pan-end poll 700 ms after a gesture. Repeated calls while a poll is queued do
     * nothing.
     */
    public void notifyGestureInitiated() {
        if (!mIsHandlerActive) {
            mIsHandlerActive = true;
            mHandler.postDelayed(mHandlerTask, 700);
        }
    }

    private void notifyEventToChildPlatformViews(MotionEvent event) {
        // Every move reports a pan start to platform children. Any other action reports the end,
        // but only once no fling or zoom animation is running.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            notifyPanStateToChildViews(true);
        } else if (mScroller.isFinished() && !isZoomAnimationRunning()) {
            notifyPanStateToChildViews(false);
        }
    }

    public void notifyPanStateToChildViews(boolean panning) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            if (v instanceof ARPlatformViewInterface) {
                if (panning) {
                    ((ARPlatformViewInterface) v).panStarted();
                } else {
                    ((ARPlatformViewInterface) v).panEnded();
                }
            }
        }
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        MotionEventCompat.getActionIndex(event);
        return super.onGenericMotionEvent(event);
    }

    /**
     * Trackball motion is multiplied by 15 and scrolled. It is ignored but still consumed while
     * gestures are blocked.
     */
    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        if (getDocViewManager().getDocViewHandler().areGesturesBlocked() == true) {
            return true;
        }
        handleScroll((int) (TRACKBALL_MULTIPLIER * event.getX()), (int) (TRACKBALL_MULTIPLIER * event.getY()));
        return true;
    }

    private void scrollDocument(int x, int y) {
        getDocViewManager().scroll(x, y);
    }

    /**
     * Zooms around a point given in view coordinates. It finds the page under the point, passes
     * the point from scroll to document space and back for that page, and uses the result minus
     * the scroll offset as the zoom coordinate. The raw point is kept as the pivot for duration.
     */
    public void animateZoom(double finalZoomLevel, int xPos, int yPos, PVZoomHandler zoomHandler) {
        long canvasOffsetX = getScrollX();
        long canvasOffsetY = getScrollY();
        PageID currentPageId =  getDocViewManager().getDocViewNavigationState().getPageAtOffset(new Point((int)(xPos + canvasOffsetX), (int)(yPos + canvasOffsetY)));
        PointF docPoints = getDocViewManager().convertPointFromScrollSpaceToDocumentSpace(xPos, yPos, currentPageId);
        PointF scVals = getDocViewManager().convertPointFromDocumentSpaceToScrollSpace(docPoints.x, docPoints.y, currentPageId);
        int scX = (int)(scVals.x - canvasOffsetX);
        int scY = (int)(scVals.y - canvasOffsetY);
        animateZoom(finalZoomLevel, xPos, yPos, scX, scY, zoomHandler, PVDocViewManager.ZoomType.AUTO);
    }

    /**
     * Double-tap zoom. When already at mMinZoomLevel it targets mMinZoomLevel; otherwise it
     * targets mDoubleTapZoomLevel. Event coordinates are shifted by the scroll offset before use.
     */
    public void animateZoomOnDoubleTap(double pivotX, double pivotY, int xPos, int yPos) {
        double newZoomLevel = mMinZoomLevel;
        if (!BBUtils.compareDoubleValues(mCurrentZoomLevel, mMinZoomLevel)) {
            newZoomLevel = mDoubleTapZoomLevel;
        }
        int eventX = (int) (xPos - getScrollX());
        int eventY = (int) (yPos - getScrollY());
        animateZoom(newZoomLevel, pivotX, pivotY, eventX, eventY, null, PVDocViewManager.ZoomType.DOUBLE_TAP);
    }

    /**
     * Sets up an automatic zoom animation from the current level to finalZoomLevel. xPos and yPos
     * choose the content point the zoom centres on; the pivot only affects duration. onDraw runs
     * the animation and commits the result on the last frame.
     */
    public void animateZoom(double finalZoomLevel, double pivotX, double pivotY, int xPos, int yPos, PVZoomHandler zoomHandler, String zoomTrigger) {
        // With no manager or a fling in progress, the zoom is refused, but zoomHandler still
        // receives onZoomFinished so its caller is not left waiting.
        if (getDocViewManager() == null || !mScroller.isFinished()) {
            if (zoomHandler != null) {
                zoomHandler.onZoomFinished();
            }
            return;
        }
        handleZoomStateChange(ZoomState.START, false);
        mZoomHandler = zoomHandler;
        mZoomType = zoomTrigger;
        final int screenWidth = mViewPager.getScreenWidth();
        final int screenHeight = mViewPager.getScreenHeight();
        mZoomCoordinateX = xPos;
        mZoomCoordinateY = yPos;
        resetAllZoomLevels();
        mIsRunningZoomAnimation = true;
        mAnimInvInitialScale = 1.0f / (float) (mCurrentZoomLevel);
        mAnimInvFinalScale = 1.0f / (float) (finalZoomLevel);
        mAnimFinalScale = (float) (finalZoomLevel);
        // totalScale is the ratio of final to current zoom. Offset x × (totalScale - 1) keeps
        // point x fixed: zooming from 1 to 2 about x = 300 gives a translation of 300.
        double totalScale = mAnimFinalScale * mAnimInvInitialScale;
        int hgutter = getDocViewManager().getHorizontalGutter();
        int vgutter = getDocViewManager().getVerticalGutter();
        int hgutterForAnim = getDocViewManager().getHorizontalGutterAtZoom(mAnimFinalScale);
        int vgutterForAnim = getDocViewManager().getVerticalGutterAtZoom(mAnimFinalScale);
        int displayMetricX = getDocViewManager().getGalleyWidth(mCurrentPageID, mAnimFinalScale);
        int displayMetricY = getDocViewManager().getGalleyHeight(mCurrentPageID, mAnimFinalScale);
        long hgutterZoomed = Math.round(hgutter * totalScale);
        long vgutterZoomed = Math.round(vgutter * totalScale);
        mAnimFinalTransX = Math.round(mZoomCoordinateX * (totalScale - 1.0));
        mAnimFinalTransY = Math.round((totalScale - 1.0) * mZoomCoordinateY);
        // Zooming out to minimum: an axis whose galley fits the screen is centred using the gutter
        // at the final zoom. A wider axis is clamped so neither content edge moves inside the
        // screen.
        if (BBUtils.compareDoubleValues(mAnimFinalScale, mMinZoomLevel)) {
            if (displayMetricX <= screenWidth) {
                mAnimFinalTransX = Math.round(-getScrollX() * totalScale) + hgutterZoomed - hgutterForAnim;
            } else {
                long scaledScrollX = Math.round(getScrollX() * totalScale);
                mAnimFinalTransX = Math.min(mAnimFinalTransX, displayMetricX - scaledScrollX - screenWidth);
                mAnimFinalTransX = Math.max(mAnimFinalTransX, -scaledScrollX);
            }
            if (displayMetricY <= screenHeight) {
                mAnimFinalTransY = Math.round(-getScrollY() * totalScale) + vgutterZoomed - vgutterForAnim;
            } else {
                long scaledScrollY = Math.round(getScrollY() * totalScale);
                mAnimFinalTransY = Math.min(mAnimFinalTransY, displayMetricY - scaledScrollY - screenHeight);
                mAnimFinalTransY = Math.max(mAnimFinalTransY, -scaledScrollY);
            }
        } else {
            // Zooming in also moves the zoom point toward the screen centre. On a 1000 px wide
            // screen, x = 300 adds 300 - 500 = -200 to the translation; the result is then clamped
            // to the content or gutter bounds.
            long zoomLevelOriginalX = (long) (mZoomCoordinateX - (screenWidth >> 1));
            mAnimFinalTransX += zoomLevelOriginalX;
            long zoomLevelOriginalY = (long) (mZoomCoordinateY - (screenHeight >> 1));
            mAnimFinalTransY += zoomLevelOriginalY;
            if (hgutterForAnim == 0 && hgutterZoomed == 0) {
                double scaledOffsetX = totalScale * getScrollX();
                mAnimFinalTransX = Math.max(mAnimFinalTransX, Math.round(-scaledOffsetX));
                mAnimFinalTransX = Math.min(mAnimFinalTransX, Math.round(displayMetricX - scaledOffsetX - screenWidth));
            } else {
                mAnimFinalTransX = Math.max(mAnimFinalTransX, hgutterZoomed - hgutterForAnim);
            }
            if (vgutterForAnim == 0 && vgutterZoomed == 0) {
                double scaledOffsetY = totalScale * getScrollY();
                mAnimFinalTransY = Math.max(mAnimFinalTransY, Math.round(-scaledOffsetY));
                mAnimFinalTransY = Math.min(mAnimFinalTransY, Math.round(displayMetricY - scaledOffsetY - screenHeight));
            } else {
                mAnimFinalTransY = Math.max(mAnimFinalTransY, vgutterZoomed - vgutterForAnim);
            }
            mAnimFinalTransX = Math.min(mAnimFinalTransX, displayMetricX + hgutterZoomed - screenWidth + hgutterForAnim);
            mAnimFinalTransY = Math.min(mAnimFinalTransY, displayMetricY + vgutterZoomed - screenHeight + vgutterForAnim);
        }
        mAnimType = AnimationType.AUTO_ZOOM_ANIMATION;
        // Base duration is 91 ms times the ratio of the larger to the smaller inverse scale. From
        // zoom 1 to 2 that is 91 × 1 / 0.5 = 182 ms.
        mAnimDuration = (long) (Math.max(mAnimInvInitialScale, mAnimInvFinalScale) * ZOOM_ANIMATION_DURATION_ZOOM_FACTOR
                / Math.min(mAnimInvInitialScale, mAnimInvFinalScale));
        // An off-centre pivot lengthens the animation. A pivot 200 px from the centre of a 1000 px
        // screen gives 200 × 615 / 1000 = 123 ms, and the larger of the two values wins.
        long xAxis = Math.round(Math.abs((screenWidth / 2) - pivotX));
        long yAxis = Math.round(Math.abs((screenHeight / 2) - pivotY));
        xAxis = ZOOM_ANIMATION_DURATION_TRANSLATION_FACTOR * xAxis;
        yAxis = ZOOM_ANIMATION_DURATION_TRANSLATION_FACTOR * yAxis;
        xAxis = Math.round(Math.abs(xAxis / screenWidth));
        yAxis = Math.round(Math.abs(yAxis / screenHeight));
        long nearZoomFactor = Math.max(xAxis, yAxis);
        mAnimDuration = Math.max(mAnimDuration, nearZoomFactor);
        // Durations below 100 ms become 100, from 100 to just under 150 become 150, and above 400
        // become 400.
        if (mAnimDuration < ZOOM_ANIMATION_DURATION_LOWER_LIMIT) {
            mAnimDuration = ZOOM_ANIMATION_DURATION_LOWER_LIMIT;
        } else if (mAnimDuration < ZOOM_ANIMATION_DURATION_MID_STEP) {
            mAnimDuration = ZOOM_ANIMATION_DURATION_MID_STEP;
        } else if (mAnimDuration > ZOOM_ANIMATION_DURATION_UPPER_LIMIT) {
            mAnimDuration = ZOOM_ANIMATION_DURATION_UPPER_LIMIT;
        }
        mAnimInitTransX = 0;
        mAnimInitTransY = 0;
        mAnimStartTime = SystemClock.uptimeMillis();
        invalidate();
        // The parent is painted in the opaque gutter color so areas uncovered during the animation
        // match the page gutters.
        ViewParent parentView = getParent();
        if (parentView instanceof ViewGroup) {
            ((ViewGroup) parentView).setBackgroundColor(0xFF000000 | PVCanvas.GUTTER_COLOR);
        }
    }

    /**
     * Notified once when an animated zoom ends, or at once when animateZoom refuses to start.
     */
    public interface PVZoomHandler {
        void onZoomFinished();
    }

    /**
     * Double taps are ignored during a fling. Otherwise the view point is shifted into canvas
     * coordinates and offered to the manager under a new gesture ID, and handled only if the
     * manager wants it.
     */
    public void handleDoubleTap(double xPos, double yPos) {
        PVDocViewManager docViewManager = getDocViewManager();
        if (docViewManager == null) {
            return;
        }
        if (!mScroller.isFinished()) {
            return;
        }
        long scrollX = getScrollX();
        long scrollY = getScrollY();
        int canvasX = (int) (xPos + scrollX);
        int canvasY = (int) (yPos + scrollY);
        long gestureId = getUniqueGestureID();
        boolean consumed = docViewManager.wantsDoubleTapGesture(gestureId, canvasX, canvasY);
        if (consumed) {
            docViewManager.handleDoubleTapGesture(gestureId, canvasX, canvasY);
        }
    }

    /**
     * A double click is run as a long press that begins and ends at the same point. The end step
     * runs only when the begin step was handled.
     */
    public boolean handleDoubleClick(float xPos, float yPos) {
        boolean consumed = handleLongPressBegin(xPos, yPos, false);
        if (consumed) {
            consumed |= handleLongPressEnd(xPos, yPos);
        }
        return consumed;
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return mScrollableSize.width;
    }

    @Override
    protected int computeVerticalScrollRange() {
        return mScrollableSize.height;
    }

    /**
     * Drives flings: each frame moves the document to the scroller's current position and requests
     * the next frame until the scroller finishes.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollDocument(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
    }

    /**
     * Receives a committed zoom and scroll. It updates the zoom, content size and limits and
     * refreshes the page description.
     */
    public void zoomAndScrollChanged(double newZoomLevel, int contentWidth, int contentHeight, int scrollX, int scrollY, boolean animate) {
        boolean zoomChanged = !BBUtils.compareDoubleValues(mCurrentZoomLevel, newZoomLevel);
        resetAllZoomLevels();

        mCurrentZoomLevel = newZoomLevel;
        mScrollableSize.width = contentWidth;
        mScrollableSize.height = contentHeight;
        setAccessibilityText();

        // When the offset did not change, only the focused accessibility node is refreshed.
        if (mPageViewAccessibilityHelper != null && scrollX == getScrollX() && scrollY == getScrollY()) {
            mPageViewAccessibilityHelper.invalidateVirtualView(mPageViewAccessibilityHelper.getFocusedVirtualView());
        } else {
            scrollTo(scrollX, scrollY);

            // After a scroll, platform children adjust here only when the zoom is unchanged. A
            // zoom change repositions them through the zoom-end path instead.
            if (!zoomChanged) {
                handleScrollStateChange();
            }
        }
    }

    /**
     * The four fading-edge overrides return 0, so no fade is drawn at any edge.
     */
    @Override
    protected float getBottomFadingEdgeStrength() {
        return 0;
    }

    @Override
    protected float getLeftFadingEdgeStrength() {
        return 0;
    }

    @Override
    protected float getRightFadingEdgeStrength() {
        return 0;
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        return 0;
    }

    /**
     * Every scroll notifies the client and refreshes the focused accessibility node. Reaching the
     * top offset also tells the manager that the page top was reached.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mClient != null) {
            mClient.onScrollOrZoomStateChange();
        }
        if (mPageViewAccessibilityHelper != null) {
            mPageViewAccessibilityHelper.invalidateVirtualView(mPageViewAccessibilityHelper.getFocusedVirtualView());
        }
        if (t == 0) {
            getDocViewManager().notifyPageTopReached();
        }
    }

    /**
     * Fling velocities are negated because content scrolls opposite to the finger. The scroller is
     * bounded to 0 through the maximum scroll offsets.
     */
    public void handleFling(float velocityX, float velocityY) {
        int maximumHorizontalScrollWidth = getMaxHorizontalScrollWidth();
        int maximumVerticalScrollHeight = getMaxVerticalScrollHeight();
        mScroller.fling(
                getScrollX(),
                getScrollY(),
                (int) -velocityX,
                (int) -velocityY,
                0,
                maximumHorizontalScrollWidth,
                0,
                maximumVerticalScrollHeight);
        invalidate();
    }

    /**
     * A tap-zone flip turns the page and returns true. Since && binds tighter than ||, single-page
     * mode always flips. Two-page modes flip only when the spread fits the screen on both axes and
     * the device is not in portrait.
     */
    public boolean handlePageFlip(boolean forward) {
        int viewMode = getDocViewManager().getViewMode();
        boolean ret = false;
        if (viewMode == PVConstants.SINGLE_PAGE
                || (viewMode == PVConstants.TWO_PAGES || viewMode == PVConstants.TWO_PAGES_WITH_COVER)
                && getMaxHorizontalScrollWidth() <= 0
                && getMaxVerticalScrollHeight() <= 0
                && PVApp.getAppContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            if (forward) {
                gotoNextPage();
            } else {
                gotoPrevPage();
            }
            ret = true;
        }
        return ret;
    }

    public void endScroll() {
        mScroller.abortAnimation();
    }

    public boolean handleScroll(int xoffset, int yoffset) {
        return handleScroll(xoffset, yoffset, false);
    }

    /**
     * Scrolls by a drag offset after applying the mode rules. It returns true when the scroll was
     * taken, or when the drag belongs to a long press or a transform pan. It returns false when
     * the pager should have the move instead.
     */
    public boolean handleScroll(int xoffset, int yoffset, boolean forceScroll) {
        int maximumHorizontalScrollWidth = getMaxHorizontalScrollWidth();
        int maximumVerticalScrollHeight = getMaxVerticalScrollHeight();

        // A long press swallows drags so the press gesture keeps the finger, unless the caller
        // forces the scroll.
        if ((mTouchMode == TouchMode.MODE_LONGPRESS) && (forceScroll == false)) {
            return true;
        }
        if (mTouchMode == TouchMode.MODE_SINGLETOUCH_DRAG && mCurrTouchXform.isIdentity() == false) {
            return true;
        }
        int viewMode = getDocViewManager().getViewMode();
        if ((viewMode == PVConstants.SINGLE_PAGE) || (viewMode == PVConstants.TWO_PAGES) || (viewMode == PVConstants.TWO_PAGES_WITH_COVER)) {
            // A negative maximum, meaning content narrower than the screen, is treated as 0 so the
            // edge tests below still match scrollX 0.
            final int twoPageScrollScrollableWidth = (maximumHorizontalScrollWidth < 0) ? 0 : maximumHorizontalScrollWidth;
            final boolean isXDirectionInStrip = (Math.abs(xoffset) > Math
                    .abs(PAGE_BOUNCE_IGNORE_XY_FACTOR * yoffset ));

            // A mostly horizontal drag past the left or right edge returns false so the pager can
            // move to the neighbouring slot.
            if (isXDirectionInStrip && (xoffset < 0) && (getScrollX() == 0)) {
                return false;
            }
            if (isXDirectionInStrip && (xoffset > 0) && (getScrollX() == twoPageScrollScrollableWidth)) {
                return false;
            }
        }
        int scrollX = getScrollX();
        int scrollY = getScrollY();
        // When xoffset is 0 the slope is infinite and atan gives 90°, so the drag is treated as
        // vertical. With both offsets 0 the slope is NaN, no snapping happens, and the method
        // returns false below.
        double currentDragSlope = (((double) yoffset) / ((double) xoffset));
        double currentDragAngle = Math.abs(Math.toDegrees(Math.atan(currentDragSlope)));

        BBLogUtils.logFlow("yoffset: " + yoffset + " xoffset: " + xoffset + " currentDragSlope: " + currentDragSlope + " currentDragAngle: " + currentDragAngle);
        int deltaX = xoffset;
        int deltaY = yoffset;
        // For example, x = 100 and y = 20 give slope 0.2, about 11.3°, so deltaY becomes 0. A
        // slope above 1 near the vertical axis zeroes deltaX instead.
        if ((currentDragAngle <= DRAG_THRESHOLD_ANGLE)||((90.0 - currentDragAngle) <= DRAG_THRESHOLD_ANGLE)) {
            // a drag close to an axis keeps only its dominant direction
            if (Math.abs(currentDragSlope) > 1.0) {
                deltaX = 0;
            } else {
                deltaY = 0;
            }
        }
        BBLogUtils.logFlow("yoffset: " + deltaY + " xoffset: " + deltaX);
        // Deltas are clamped so the scroll stays between 0 and the maximum on each axis.
        if (scrollX + deltaX > maximumHorizontalScrollWidth) {
            deltaX = maximumHorizontalScrollWidth - scrollX;
        }
        if (scrollX + deltaX < 0) {
            deltaX = -scrollX;
        }
        if (scrollY + deltaY > maximumVerticalScrollHeight) {
            deltaY = maximumVerticalScrollHeight - scrollY;
        }
        if (scrollY + deltaY < 0) {
            deltaY = -scrollY;
        }
        if (deltaX == 0 && deltaY == 0) {
            return false;
        }
        // If the dominant axis was fully blocked by the clamp, the drag is refused even if the
        // other axis could move, so an edge swipe does not drift sideways.
        if (deltaX == 0) {
            if (xoffset != 0) {
                if (Math.abs(xoffset) > Math.abs(PAGE_BOUNCE_IGNORE_XY_FACTOR * yoffset)) {
                    return false;
                }
            }
        }

        if (deltaY == 0) {
            if (yoffset != 0) {
                if (Math.abs(yoffset) > Math.abs(PAGE_BOUNCE_IGNORE_XY_FACTOR * xoffset)) {
                    return false;
                }
            }
        }

        getDocViewManager().notifyScrollBegin();
        setHorizontalScrollBarEnabled(true);
        setVerticalScrollBarEnabled(mDocViewHandler.isVerticalScrollBarEnabled());
        scrollDocument(scrollX + deltaX, scrollY + deltaY);
        // A real scroll makes any leftover gesture transform obsolete.
        mCurrTouchXform.reset();
        return true;
    }

    public boolean isScrolling() {
        return !mScroller.isFinished();
    }

    /**
     * Shared by every page view. The synchronized getter hands out increasing IDs starting at 1.
     */
    private static long sNextGestureId = 0;

    private synchronized static long getUniqueGestureID() {
        sNextGestureId++;
        return sNextGestureId;
    }

    /**
     * Offers a tap to the manager in canvas coordinates under a new gesture ID. It returns whether
     * the manager wanted it.
     */
    public boolean handleSingleTap(double x, double y) {
        boolean wantsTap = false;
        PVDocViewManager docViewManager = getDocViewManager();
        if (docViewManager != null) {
            long gestureId = getUniqueGestureID();
            int canvasX = (int) x + getScrollX();
            int canvasY = (int) y + getScrollY();
            wantsTap = docViewManager.wantsTapGesture(gestureId, canvasX, canvasY);
            if (wantsTap) {
                docViewManager.handleTapGesture(gestureId, canvasX, canvasY);
            }
        }
        return wantsTap;
    }

    /**
     * A right click is sent as a long-press begin flagged as a right click, with no matching end.
     */
    public boolean handleRightClick(float xPos, float yPos) {
        boolean gestureHandled = handleLongPressBegin(xPos, yPos, true);
        return gestureHandled;
    }

    /**
     * Starts a long press. It sets MODE_LONGPRESS so handleScroll ignores drags, and stores a new
     * ID that the move, end and cancel calls reuse.
     */
    public boolean handleLongPressBegin(float xPos, float yPos, boolean isRightClick) {
        boolean gestureHandled = false;
        PVDocViewManager docViewManager = getDocViewManager();
        if (docViewManager != null) {
            mLongPressGestureId = getUniqueGestureID();
            mTouchMode = TouchMode.MODE_LONGPRESS;
            gestureHandled = docViewManager.handleLongPressBegin((int) xPos + getScrollX(), (int) yPos + getScrollY(), mLongPressGestureId, isRightClick);
        }
        return gestureHandled;
    }

    /**
     * Move, end and cancel pass canvas coordinates under the ID stored by handleLongPressBegin.
     */
    public boolean handleLongPressMove(float xPos, float yPos) {
        boolean gestureHandled = false;
        PVDocViewManager docViewManager = getDocViewManager();
        if (docViewManager != null) {
            gestureHandled = docViewManager.handleLongPressMove((int) xPos + getScrollX(), (int) yPos + getScrollY(), mLongPressGestureId);
        }
        return gestureHandled;
    }

    public boolean handleLongPressEnd(float xPos, float yPos) {
        boolean result = false;
        PVDocViewManager docViewManager = getDocViewManager();
        if (docViewManager != null) {
            result = docViewManager.handleLongPressEnd((int) xPos + getScrollX(), (int) yPos + getScrollY(), mLongPressGestureId);
        }
        return result;
    }

    public boolean handleLongPressCancel(float xPos, float yPos) {
        boolean result = false;
        PVDocViewManager docViewManager = getDocViewManager();
        if (docViewManager != null) {
            result = docViewManager.handleLongPressCancel((int) xPos + getScrollX(), (int) yPos + getScrollY(), mLongPressGestureId);
        }
        return result;
    }

    /**
     * Starts an annotation drag. The touch mode is set to MODE_DRAG, and the annotation flag keeps
     * onTouchEvent from panning. Other active handlers are closed first, and the text-selection
     * drag session shows grabbers.
     */
    public boolean handleDragBegin(double xPos, double yPos) {
        boolean started = false;
        PVDocViewManager docViewManager = getDocViewManager();
        if (docViewManager != null) {
            mDragGestureId = getUniqueGestureID();
            mTouchMode = TouchMode.MODE_DRAG;
            mIsDraggingInAnnotDrawMode = true;
            docViewManager.exitActiveHandlers();
            docViewManager.getTextSelectionHandler().setDragSession(PVConstants.DRAG_SESSION_TYPE_DISPLAY_GRABBERS);
            started = docViewManager.handleDragBegin((int) xPos + getScrollX(), (int) yPos + getScrollY(), mDragGestureId);
        }
        return started;
    }

    public boolean handleDragMove(double xPos, double yPos) {
        boolean moveHandled = false;
        PVDocViewManager docViewManager = getDocViewManager();
        if (docViewManager != null) {
            moveHandled = docViewManager.handleDragMove((int) xPos + getScrollX(), (int) yPos + getScrollY(), mDragGestureId);
        }
        return moveHandled;
    }

    /**
     * Ends the annotation drag: clears the flag, passes the end point to the manager, switches the
     * drag session off and notifies the manager.
     */
    public boolean handleDragEnd(double xPos, double yPos) {
        boolean handled = false;
        PVDocViewManager docViewManager = getDocViewManager();
        if (docViewManager != null) {
            mIsDraggingInAnnotDrawMode = false;
            handled = docViewManager.handleDragEnd((int) xPos + getScrollX(), (int) yPos + getScrollY(), mDragGestureId);
            getDocViewManager().getTextSelectionHandler().setDragSession(PVConstants.DRAG_SESSION_TYPE_DISABLED);
            docViewManager.notifyDragEnd();
        }
        return handled;
    }

    /**
     * Like handleDragEnd, but cancels. Here the manager is notified before the drag session is
     * switched off.
     */
    public boolean handleDragCancel(double xPos, double yPos) {
        boolean status = false;
        PVDocViewManager docViewManager = getDocViewManager();
        if (docViewManager != null) {
            mIsDraggingInAnnotDrawMode = false;
            int canvasX = (int) xPos + getScrollX();
            int canvasY = (int) yPos + getScrollY();
            status = getDocViewManager().handleDragCancel(canvasX, canvasY, mDragGestureId);
            docViewManager.notifyDragCancel();
            getDocViewManager().getTextSelectionHandler().setDragSession(PVConstants.DRAG_SESSION_TYPE_DISABLED);
        }
        return status;
    }

    /**
     * Lowest allowed vertical offset is 0 and this is the highest. The keyboard height extends it
     * so content behind the keyboard can be reached: 1500 + 300 - 1200 = 600. The value is
     * negative when the content fits.
     */
    private int getMaxVerticalScrollHeight() {
        int keyboardYOffset = getKeyboardHeight();
        return mScrollableSize.height + keyboardYOffset - mViewPager.getScreenHeight();
    }

    private int getKeyboardHeight() {
        int keyboardHeight = 0;
        if (mDocViewHandler.getKeyboardHelper() != null) {
            keyboardHeight = mDocViewHandler.getKeyboardHelper().mKeyboardHeight;
        }
        // A missing keyboard helper or a negative height counts as 0.
        keyboardHeight = Math.max(0, keyboardHeight);
        return keyboardHeight;
    }

    /**
     * Negative when the content is narrower than the screen; handleScroll clamps it to 0 in paged
     * modes.
     */
    private int getMaxHorizontalScrollWidth() {
        int screenWidth = mViewPager.getScreenWidth();
        return mScrollableSize.width - screenWidth;
    }

    /**
     * Applies a new screen size. The manager gets it first so the reloaded zoom limits match. Then
     * any fling is stopped, children are shown and adjusted, and UI elements are told the pan
     * ended.
     */
    public void screenSizeChanged(int width, int height, boolean previousLayout) {
        PVDocViewManager docViewManager = getDocViewManager();
        if (docViewManager != null) {
            docViewManager.setScreenSize(width, height, previousLayout);
            resetAllZoomLevels();
            mScroller.abortAnimation();
            handleZoomStateChange(ZoomState.NONE, true);
            notifyPanEndedToUIElements();
            // Sending focused and then cleared resets accessibility focus. With accessibility on,
            // input focus is dropped as well.
            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
            if (BBUtils.isAccessibilityEnabled(getContext())) {
                clearFocus();
            }
        }
    }

    /**
     * Delivers zoom-end messages on the main loop.
     */
    private static class ZoomChangeHandler extends Handler {

        private final WeakReference<ARPageView> mPageView;

        public ZoomChangeHandler(ARPageView pageView) {
            mPageView = new WeakReference<ARPageView>(pageView);
        }

        @Override
        public void handleMessage(Message msg) {
            // A message that arrives after the view is gone is dropped.
            ARPageView pageView = mPageView.get();
            if (pageView != null) {
                switch (msg.what) {
                    case HANDLE_ZOOM_STATE_END:
                        pageView.handleZoomStateChange(ZoomState.END, true);
                        break;
                }
            }

            super.handleMessage(msg);
        }
    }

    private PVPageViewAdapter getPageViewAdapter() {
        return (PVPageViewAdapter) mViewPager.getAdapter();
    }

    /**
     * Returns null until the pager has an adapter. Many callers use the result directly and so
     * assume the view is attached to a populated pager.
     */
    public PVDocViewManager getDocViewManager() {
        PVDocViewManager docViewManager = null;
        PVPageViewAdapter pageViewAdapter = getPageViewAdapter();
        if (pageViewAdapter != null) {
            docViewManager = pageViewAdapter.getDocViewManager();
        }
        return docViewManager;
    }

    public boolean isCustomHoldGestureOn() {
        return mCustomHoldGestureDetector.isCustomHoldGestureOn();
    }

    /**
     * Fetches the accessible content of this page asynchronously, once, in single-page mode. A
     * spinner is shown and paging is disabled until the result arrives.
     */
    public void fetchAccessibilityNodes() {
        if (BBUtils.isAccessibilityEnabled(PVApp.getAppContext())) {
            PVDocViewManager docViewManager = getDocViewManager();
            // It starts only when no tree is loaded, no fetch is running, and an earlier fetch did
            // not find the page empty. This keeps onDraw from starting repeat fetches.
            if (docViewManager != null
                    && (mAccessibilityTreeRoot == null || mVirtualIdMap.size() == 0)
                    && docViewManager.getViewMode() == PVConstants.SINGLE_PAGE
                    && !mRunning && !mNoAccessibleContent) {
                // The spinner is placed at the middle of the visible area in content coordinates.
                mProgressBar = new ProgressBar(getContext());
                addViewAtLocation(mProgressBar, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                        getScrollX() + mViewPager.getScreenWidth() / 2, getScrollY() + mViewPager.getScreenHeight() / 2);
                // Paging stays disabled until the callback, so the result cannot land on a slot
                // that has already scrolled away.
                mViewPager.setPagingEnabled(false);
                mRunning = true;
                BBLogUtils.logFlow("Accessibility: fetching mAccessibleContentNodes for page index " + mCurrentPageID.getPageIndex());
                PVAccessibility pvAccessibility = new PVAccessibility();
                // Milliseconds the fetch is allowed to take.
                int timeout = 1500;

                pvAccessibility.getAccessibleContentAsync(docViewManager, mCurrentPageID.getPageIndex(), timeout, new PVAccessibility.PVContentAccessibleNodeHandler() {
                    @Override
                    public void onGetPageAccessibleComplete(AccessibilityInfo accessibilityInfo) {
                        AccessibilityVisitor accessibilityVisitor = new AccessibilityVisitor();
                        // A result with no root, or with no valid nodes, marks the page as lacking
                        // structured content. The description then falls back to plain page text.
                        if (accessibilityInfo.getRoot() == null) {
                            mNoAccessibleContent = true;
                        } else {
                            accessibilityVisitor.visit(accessibilityInfo.getRoot(), null, 0, 0);
                            if (!accessibilityVisitor.hasValidContentNodes()) {
                                mNoAccessibleContent = true;
                            }
                            mAccessibilityTreeRoot = accessibilityVisitor.getRoot();
                            mVirtualIdMap = accessibilityVisitor.getVirtualIdMap();
                        }
                        // mFinished ends the touch and hover blocking. The description is
                        // refreshed so it includes the loaded content.
                        mFinished = true;
                        mRunning = false;
                        removeView(mProgressBar);
                        setAccessibilityText();
                        mViewPager.setPagingEnabled(true);
                        logNextPageAnalytics(accessibilityInfo);
                    }
                });
                BBLogUtils.logFlow("Accessibility: fetched mAccessibleContentNodes for page index " + mCurrentPageID.getPageIndex());
            }
        }
    }

    /**
     * Reports an analytics action for the fetched page. It logs the query strategy, node count,
     * average words per node and fetch time, or an empty-page action when no nodes came back.
     */
    private void logNextPageAnalytics(AccessibilityInfo accessibilityInfo){
        HashMap<String, Object> customEvents = new HashMap<>();
        String algo = mAccessibilityQueryStrategy.name();
        int wordCount = 0;
        int numberOfNodes = mVirtualIdMap.size();
        if (numberOfNodes == 0){
            //Log empty page
            addInfoToSplitEvar("adb.event.context.ra.event_info", "Algo", algo, customEvents);
            PVAnalytics.getAnalyticsInstance().trackAction("Talk Back:Empty Page Accessibility Info", customEvents);
        } else {
            for (Map.Entry<Integer, AccessibleContentNode> entryMap : mVirtualIdMap.entrySet()) {
                //count number of Words in this node
                String nodeContentDescription = entryMap.getValue().getContentItem().getContentDescription();
                // Words are counted by splitting on single spaces. Descriptions "a b c" and "d"
                // give 4 words over 2 nodes, an average of 2.0.
                wordCount += (nodeContentDescription.isEmpty()) ? 0 : nodeContentDescription.split(" ").length;
            }
            double averageWordsPerNode = (double) wordCount / (double) numberOfNodes;
            addInfoToSplitEvar("adb.event.context.ra.event_info", "Algo", algo, customEvents);
            addInfoToSplitEvar("adb.event.context.ra.event_info", "AvgWord", String.valueOf(averageWordsPerNode), customEvents);
            addInfoToSplitEvar("adb.event.context.ra.event_info", "NumNodes", String.valueOf(numberOfNodes), customEvents);
            addInfoToSplitEvar("adb.event.context.dv.time_event_info", "PTime",
                    accessibilityInfo.getTimeTaken() != 0 ? String.valueOf(accessibilityInfo.getTimeTaken()) : "0", customEvents);
            PVAnalytics.getAnalyticsInstance().trackAction("Talk Back:Page Accessibility Info", customEvents);
        }
    }

    /**
     * Joins key=value pairs under one event name with semicolons. Two calls give
     * "Algo=HYBRID_STRUCTURE;AvgWord=2.0".
     */
    private void addInfoToSplitEvar(String eventName, String key, String value, Map<String, Object> targetMap ){
        String resultString = key + "=" + value;
        if(targetMap.containsKey(eventName)){
            resultString = targetMap.get(eventName) + ";" + resultString;
        }
        targetMap.put(eventName, resultString);
    }

    /**
     * Builds the page's content description from the page template. The page number is 1-based,
     * and the content part is empty until the fetch ends, page text when no structured content
     * exists, or a zoomed-in notice.
     */
    private void setAccessibilityText() {
        PVDocViewManager docViewManager = getDocViewManager();
        if (docViewManager != null && docViewManager.getViewMode() == PVConstants.SINGLE_PAGE) {
            String pageNumberTemplate = PVApp.getAppContext().getString(R.string.IDS_PAGE_TEXT_ACCESSIBILITY_TEMPLATE);
            pageNumberTemplate = pageNumberTemplate.replace("$PAGENUM$", String.valueOf(mCurrentPageID.getPageIndex() + 1));
            pageNumberTemplate = pageNumberTemplate.replace("$PAGECOUNT$", String.valueOf(docViewManager.getNumPages()));
            String pageContent;
            if (!BBUtils.isAccessibilityEnabled(getContext()) || !mFinished) {
                pageContent = "";
            } else if (mNoAccessibleContent) {
                // When the page has no text either, a localized empty-page string is used.
                pageContent = docViewManager.getPageText(mCurrentPageID, false);
                if (TextUtils.isEmpty(pageContent)) {
                    pageContent = PVApp.getAppContext().getString(R.string.IDS_EMPTY_PAGE_ACCESSIBILITY_STR);
                }
            } else if (!BBUtils.compareDoubleValues(mMinZoomLevel, mCurrentZoomLevel)) {
                // Only at minimum zoom is the content part left empty. Any other zoom replaces it
                // with the zoomed-in notice.
                BBLogUtils.logFlow("Accessibility: setAccessibilityText: minZoomLevel " + mMinZoomLevel + " mCurrentZoomLevel " + mCurrentZoomLevel);
                pageContent = PVApp.getAppContext().getString(R.string.IDS_PAGE_ZOOMED_IN_ACCESSIBILITY_STR);
            } else {
                pageContent = "";
            }

            pageNumberTemplate = pageNumberTemplate.replace("$PAGECONTENT$", pageContent);
            setContentDescription(pageNumberTemplate);
        }
    }

    public Bitmap getBitmapFromView(Rect pageRect, double requestedScale) {
        return getDocViewManager().getBitmapFromView(pageRect, requestedScale, mCurrentPageID);
    }

    public Rect getPageRectAtZoomLevel(double zoomLevel) {
        return getDocViewManager().getPageRectAtZoomLevel(mCurrentPageID, zoomLevel);
    }

    /**
     * Outside single-page mode, or before a manager exists, every description is replaced by an
     * empty string.
     */
    @Override
    public void setContentDescription(CharSequence contentDescription) {
        PVDocViewManager docViewManager = getDocViewManager();
        if (docViewManager == null || docViewManager.getViewMode() != PVConstants.SINGLE_PAGE) {
            contentDescription = "";
        }
        super.setContentDescription(contentDescription);
    }

    /**
     * Classifies a tap for page turning. A tap above paddingTop is always normal. The hot spot is
     * 18% of the width capped at 150 px: a 1080 px view gives 194.4, capped to 150, and a 600 px
     * view gives 108.
     */
    public static PVGestureHandler.TapZone getTapZoneForView(View touchView, float xPos, float yPos, double paddingTop) {
        PVGestureHandler.TapZone tapZone = PVGestureHandler.TapZone.kNormal;
        if (yPos < paddingTop) {
            return tapZone;
        }

        double hotSpotWidth = touchView.getWidth() * HOTSPOT_FACTOR;
        if (hotSpotWidth > HOTSPOT_MAX_LIMIT) {
            hotSpotWidth = HOTSPOT_MAX_LIMIT;
        }

        if (xPos < hotSpotWidth) {
            tapZone = PVGestureHandler.TapZone.kTapLeftZone;
        } else if (xPos > touchView.getWidth() - hotSpotWidth) {
            tapZone = PVGestureHandler.TapZone.kTapRightZone;
        }

        return tapZone;
    }

    public ArrayList<Pair<Double, Double>> getGestureCoordinates() {
        ArrayList<Pair<Double, Double>> coordinates = new ArrayList<Pair<Double, Double>>();
        return coordinates;
    }

    /**
     * True when this slot's valid page is the one the manager reports as displayed.
     */
    private boolean isCurrentPageIdSameAsDisplayPageId() {
        return mCurrentPageID.isValid() && (getDocViewManager().getPageIDForDisplay().getPageIndex() == mCurrentPageID.getPageIndex());
    }

    /**
     * One touch sample: the midpoint of the first two pointers (or the single pointer), their
     * absolute x and y spread, the pressed flag and the event time.
     */
    public static class MultiTouchInfo {
        private float xMid;
        private float yMid;
        private float deltaX;
        private float deltaY;
        private boolean isMultiTouch;
        private float distance;
        private boolean isPressed;
        private long eventTime;

        /**
         * Fills the sample from a MotionEvent. UP, CANCEL and POINTER_UP all count as not pressed,
         * so lifting any finger ends the press for that event. Only the first two pointers are
         * read.
         */
        private void set(MotionEvent event) {
            final int pointerCount = event.getPointerCount();
            final int action = event.getAction() & MotionEvent.ACTION_MASK;
            final boolean handleActionPointerDown = (action != MotionEvent.ACTION_UP) && (action != MotionEvent.ACTION_CANCEL) && (action != MotionEvent.ACTION_POINTER_UP);
            final boolean fremainingPressed = handleActionPointerDown && (action == MotionEvent.ACTION_POINTER_UP);
            if (fremainingPressed == true) {
                final int remainingPressedId = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
                final int id = (remainingPressedId == 0) ? 1 : 0;
                set(event.getX(id), event.getY(id), event.getAction(), handleActionPointerDown, event.getEventTime());
            } else {
                if (pointerCount == 1) {
                    set(event.getX(0), event.getY(0), event.getAction(), handleActionPointerDown, event.getEventTime());
                } else if (pointerCount >= 2) {
                    set(event.getX(0), event.getY(0), event.getX(1), event.getY(1), event.getAction(), handleActionPointerDown, event.getEventTime());
                }
            }
        }

        /**
         * Two-pointer sample. The distance is reset to -1 so getDistance computes it on first use.
         */
        public void set(float x1, float y1, float x2, float y2, int action, boolean isPressed, long eventTime) {
            this.isPressed = isPressed;
            this.eventTime = eventTime;
            isMultiTouch = true;
            xMid = (x1 + x2) * 0.5f;
            yMid = (y1 + y2) * 0.5f;
            deltaX = Math.abs(x2 - x1);
            deltaY = Math.abs(y2 - y1);
            distance = -1.0f;
        }

        /**
         * Lazily computes the finger distance using -1 as the unset marker. Spreads of 30 and 40
         * give 50; a single pointer gives 0.
         */
        public float getDistance() {
            if (distance == -1.0f) {
                if (isMultiTouch == false) {
                    distance = 0.0f;
                } else {
                    distance = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                }
            }
            return distance;
        }

        private boolean isMultiTouch() {
            return isMultiTouch;
        }

        /**
         * Single-pointer sample: the midpoint is the pointer itself and the spread is zero.
         */
        private void set(float x, float y, int action, boolean isPressed, long eventTime) {
            this.isPressed = isPressed;
            this.eventTime = eventTime;
            isMultiTouch = false;
            xMid = x;
            yMid = y;
            deltaX = deltaY = 0.0f;
            distance = -1.0f;
        }

        public float getDeltaX() {
            return deltaX;
        }

        public float getDeltaY() {

            return deltaY;

        }

        public long getEventTime() {
            return eventTime;
        }

        public float getX() {
            return xMid;
        }

        public float getY() {
            return yMid;
        }

        public boolean isPressed() {
            return isPressed;
        }

    }

    /**
     * Pending translation and scale applied on top of the committed zoom and scroll. The identity
     * is translation 0 and scale 1.
     */
    private static class MultiTouchXForm {
        private float transX;
        private float transY;
        private float scale;

        public MultiTouchXForm() {
            transX = transY = 0.0f;
            scale = 1.0f;
        }

        /**
         * Compares with compareDoubleValues, so float rounding left over after clamping still
         * counts as identity.
         */
        boolean isIdentity() {
            return BBUtils.compareDoubleValues(scale, 1.0f) && BBUtils.compareDoubleValues(transX, 0) && BBUtils.compareDoubleValues(transY, 0);
        }

        public float getScale() {
            return scale;
        }

        public float getTransX() {
            return transX;
        }

        public float getTransY() {
            return transY;
        }

        public void reset() {
            transX = transY = 0.0f;
            scale = 1.0f;
        }

        public void set(float transX, float transY, float scale) {
            this.transX = transX;
            this.transY = transY;
            this.scale = scale;
        }
    }

    /**
     * Exposes the fetched accessibility nodes as virtual views of the page. Node boxes are
     * converted from document space to scroll space for the current page. A node is offered only
     * when its box lies within the page rectangle (gutter plus page size).
     */
    private class PageViewAccessibilityHelper extends ExploreByTouchHelper {

        /**
         * Reused scratch rect holding the page rectangle in scroll space, refilled on each query.
         */
        private final Rect mPageBounds = new Rect();

        public PageViewAccessibilityHelper(View host) {
            super(host);
        }

        /**
         * Finds the node under a hover point, searching the map from the highest ID down. The
         * first node whose box contains the point and lies on the page wins. It returns -1, the
         * helper's host ID, when there is none.
         */
        @Override
        protected int getVirtualViewAt(float x, float y) {
            PVDocViewManager docViewManager = getDocViewManager();
            if (docViewManager == null || mAccessibilityTreeRoot == null || mNoAccessibleContent) {
                return -1;
            }
            PVDocViewNavigationState docViewNavigationState = docViewManager.getDocViewNavigationState();
            mPageBounds.left = docViewManager.getHorizontalGutter();
            mPageBounds.top = docViewManager.getVerticalGutter();
            mPageBounds.right = mPageBounds.left + docViewManager.getPageWidth(mCurrentPageID);
            mPageBounds.bottom = mPageBounds.top + docViewManager.getPageHeight(mCurrentPageID);


            for (Map.Entry<Integer, AccessibleContentNode> entry : mVirtualIdMap.descendingMap().entrySet()) {
                AccessibleContentNode node = entry.getValue();
                int virutalId = entry.getKey();
                PVTypes.PVRealRect realRect = docViewNavigationState.convertFromDocumentToScrollSpace(node.getBoundingBox(), mCurrentPageID);
                if (realRect.toRectF().contains(getScrollX() + x, getScrollY() + y) && mPageBounds.contains(realRect.toIntegralRect())) {
                    return virutalId;
                }
            }

            return -1;
        }

        /**
         * Lists the nodes to expose: each one lying inside the page rectangle whose box intersects
         * the visible part of the page. Empty or off-page boxes are skipped.
         */
        @Override
        protected void getVisibleVirtualViews(List<Integer> virtualViewIds) {
            PVDocViewManager docViewManager = getDocViewManager();
            if (docViewManager == null || mAccessibilityTreeRoot == null || mNoAccessibleContent) {
                return;
            }
            PVDocViewNavigationState docViewNavigationState = docViewManager.getDocViewNavigationState();
            Rect currentPageRect = docViewNavigationState.getVisiblePageRect(mCurrentPageID);

            mPageBounds.left = docViewManager.getHorizontalGutter();
            mPageBounds.top = docViewManager.getVerticalGutter();
            mPageBounds.right = mPageBounds.left + docViewManager.getPageWidth(mCurrentPageID);
            mPageBounds.bottom = mPageBounds.top + docViewManager.getPageHeight(mCurrentPageID);

            for (Map.Entry<Integer, AccessibleContentNode> entry : mVirtualIdMap.entrySet()) {
                AccessibleContentNode node = entry.getValue();
                int virtualId = entry.getKey();
                PVTypes.PVRealRect realRect = docViewNavigationState.convertFromDocumentToScrollSpace(node.getBoundingBox(), mCurrentPageID);
                Rect rect = realRect.toIntegralRect();
                if (realRect.toIntegralRect().isEmpty() || !mPageBounds.contains(rect)) {
                    BBLogUtils.logFlow( "Accessibility: Skipping for page index " + mCurrentPageID.getPageIndex() + " content node at " + virtualId + " content desc " + node.getContentDescription() + " bounding box in scroll space " + node.getBoundingBox().toRectF() + " currentPageRect " + currentPageRect);
                    continue;
                }

                if (Rect.intersects(rect, currentPageRect)) {
                    virtualViewIds.add(virtualId);
                } else {
                    BBLogUtils.logFlow( "Accessibility: Skipping for page index " + mCurrentPageID.getPageIndex() + " content node at " + virtualId + " content desc " + node.getContentDescription() + " bounding box in scroll space " + node.getBoundingBox().toRectF() + " currentPageRect " + currentPageRect);
                }
            }
        }

        /**
         * Virtual view events carry an empty description.
         */
        @Override
        protected void onPopulateEventForVirtualView(int virtualViewId, AccessibilityEvent event) {
            event.setContentDescription("");
        }

        /**
         * Fills the node for one virtual view ID. Only IDs from 1 to the map size are treated as
         * valid.
         */
        @Override
        protected void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node) {
            PVDocViewManager docViewManager = getDocViewManager();
            if (docViewManager == null || mAccessibilityTreeRoot == null || mNoAccessibleContent || virtualViewId <= 0 || virtualViewId > mVirtualIdMap.size()) {
                node.setContentDescription("");
                // Bounds must be set even for an unusable ID, so an empty description and
                // out-of-range bounds are given instead.
                node.setBoundsInParent(new Rect(Integer.MIN_VALUE, Integer.MIN_VALUE, -Integer.MAX_VALUE, -Integer.MAX_VALUE));

                return;
            }
            AccessibleContentNode contentNode = mVirtualIdMap.get(virtualViewId);

            node.setContentDescription(contentNode.getContentDescription());

            Rect boundingBox = docViewManager.getDocViewNavigationState().convertFromDocumentToScrollSpace(contentNode.getBoundingBox(), mCurrentPageID)
                    .toIntegralRect();

            // The box is grown by 5 px on each side, and its left and top are clamped at 0.
            boundingBox.inset(-ACCESSIBILITY_BOUNDING_BOX_PADDING,-ACCESSIBILITY_BOUNDING_BOX_PADDING);
            if(boundingBox.left < 0){
                boundingBox.left = 0;
            }

            if(boundingBox.top < 0){
                boundingBox.top = 0;
            }

            node.setBoundsInParent(boundingBox);
            // Screen bounds are the parent bounds shifted by the scroll offset and the pager's
            // position.
            boundingBox.offset(-getScrollX() + mViewPager.getLeft(), -getScrollY() + mViewPager.getTop());
            node.setBoundsInScreen(boundingBox);

            // Node roles become platform semantics: headings are flagged, links get a click
            // action, lists and tables become collections with row and column counts, and cells
            // and list items carry their row and column index.
            if (contentNode.getContentItem().getRole() == ContentItemRole.HEADING) {
                node.setHeading(true);
            } else if (contentNode.getContentItem().getRole() == ContentItemRole.LINK) {
                node.addAction(AccessibilityNodeInfoCompat.ACTION_CLICK);
            } else if (contentNode.getContentItem().getRole() == ContentItemRole.LIST) {
                node.setClassName(ListView.class.getName());
                node.setCollectionInfo(AccessibilityNodeInfoCompat.CollectionInfoCompat.obtain(contentNode.getRowCount(), contentNode.getColumnCount(), false, AccessibilityNodeInfoCompat.CollectionInfoCompat.SELECTION_MODE_NONE));
            } else if (contentNode.getContentItem().getRole() == ContentItemRole.TABLE) {
                node.setClassName(GridView.class.getName());
                node.setCollectionInfo(AccessibilityNodeInfoCompat.CollectionInfoCompat.obtain(contentNode.getRowCount(), contentNode.getColumnCount(), false, AccessibilityNodeInfoCompat.CollectionInfoCompat.SELECTION_MODE_NONE));
            } else if (contentNode.getContentItem().getRole() == ContentItemRole.ROW) {
                node.setClassName(FrameLayout.class.getName());
            } else if (contentNode.getContentItem().getRole() == ContentItemRole.CELL) {
                node.setClassName(FrameLayout.class.getName());
                node.setCollectionItemInfo(AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(contentNode.getRowIndex(), 1, contentNode.getColumnIndex(), 1, false, false));
            } else if (contentNode.getContentItem().getRole() == ContentItemRole.PARAGRAPH) {
                node.setClassName(FrameLayout.class.getName());
            } else if (contentNode.getContentItem().getRole() == ContentItemRole.LISTITEM) {
                node.setCollectionItemInfo(AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(contentNode.getRowIndex(), 1, contentNode.getColumnIndex(), 1, false, false));
            }

            // Child and parent links recreate the tree between virtual views. A parent ID outside
            // 1 to the map size leaves the node without a virtual parent.
            for (Integer childId : contentNode.getChildrenIds()) {
                node.addChild(ARPageView.this, childId);
            }

            if (contentNode.getParentId() > 0 && contentNode.getParentId() <= mVirtualIdMap.size()) {
                node.setParent(ARPageView.this, contentNode.getParentId());
            }
        }

        /**
         * No actions are performed on virtual views; returning false leaves them unhandled.
         */
        @Override
        protected boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
            return false;
        }
    }

    public double getMinZoomLevel() {
        return mMinZoomLevel;
    }

    public double getMaxZoomLevel() {
        return mMaxZoomLevel;
    }

    public long getLastPinchGestureTime() {
        return mLastPinchGestureTime;
    }

    public MultiTouchInfo getPrevTouchPoint() {
        return mPrevTouchPoint;
    }

    public MultiTouchInfo getCurrTouchPoint() {
        return mCurrTouchPoint;
    }

    public double getCurrentZoomLevel() {
        return mCurrentZoomLevel;
    }

    public PVGestureHandler<ARPageView> getPageViewGestureHandler() {
        return mGestureHandler;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public TouchMode getTouchMode() {
        return mTouchMode;
    }

    public void setTouchMode(TouchMode touchMode){
        mTouchMode = touchMode;
    }

    public boolean isPinchZoomModeOn() {
        return mIsPinchZoomModeOn;
    }

    public boolean isDraggingInAnnotDrawMode(){
        return mIsDraggingInAnnotDrawMode;
    }

    /**
     * Both conditions are needed: the flag marks the animation as started, and a nonzero final
     * scale means onDraw has not yet painted the last frame.
     */
    public boolean isZoomAnimationRunning(){
        return mIsRunningZoomAnimation && (mAnimFinalScale != 0);
    }

    /**
     * AUTO_ZOOM_ANIMATION commits a new zoom and scroll when it ends. LIMIT_ANIMATION applies the
     * corrected pinch transform.
     */
    enum AnimationType {
        AUTO_ZOOM_ANIMATION,
        LIMIT_ANIMATION
    }

    /**
     * MODE_DRAG and MODE_SINGLETOUCH_DRAG are drag states; the single-touch one pans through the
     * gesture transform. MODE_PINCH is two-finger zoom, and MODE_LONGPRESS makes handleScroll
     * ignore drags.
     */
    public enum TouchMode {
        MODE_NONE, MODE_DRAG, MODE_PINCH, MODE_LONGPRESS, MODE_SINGLETOUCH_DRAG
    }
}
