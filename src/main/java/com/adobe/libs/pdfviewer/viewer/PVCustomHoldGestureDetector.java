/*
 * Recognises a press-and-hold that turns into a drag, but only while text markup mode is on or
 * when a mouse is used off a Chromebook. A down event arms a 160 ms timer and turns off the page
 * view's long press. If the timer fires while detection is still armed, the drag begins at the
 * down point and later moves go to handleDragMove. A release, a cancel, a second pointer or a
 * touch move past the touch slop resets the shared flags and coordinates through
 * disableCustomHoldGesture. It then ends the drag when the page view reports one in annotation
 * draw mode.
 */
package com.adobe.libs.pdfviewer.viewer;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.adobe.libs.buildingblocks.utils.BBUtils;
import com.adobe.libs.pdfviewer.core.PVDocViewManager;

public class PVCustomHoldGestureDetector
{
    private final ARPageView mPageView;
    private final PVDocViewManager mDocViewManager;

    /**
     * Hold delay in milliseconds that a still press must last before it counts as a hold.
     */
    private final int mTimeThreshold = 160;
    /**
     * Scaled touch slop in pixels. Moving at least this far on either axis from the down point
     * cancels a touch hold, or starts a mouse drag at once.
     */
    private final int mDistanceThreshold;

    private float mTouchDownX;
    private float mTouchDownY;

    /**
     * True from the down event until the timer fires or state is reset.
     */
    private boolean mIsDetecting;
    /**
     * True from the timer firing until the next reset, while moves are forwarded as drag moves.
     */
    private boolean mIsDetected;

    private final Runnable mGestureDetectionRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (mIsDetecting)
            {
                mIsDetected = true;
                mPageView.handleDragBegin(mTouchDownX, mTouchDownY);
                mTouchDownX = 0;
                mTouchDownY = 0;
                mIsDetecting = false;
                // Long press was turned off while timing and is turned back on once the hold is
                // recognised.
                mPageView.setIsLongpressEnabled(true);
            }
        }
    };

    private final Handler mDetectionHandler = new Handler();

    public PVCustomHoldGestureDetector(PVDocViewManager docViewManager, ARPageView pageView)
    {
        mPageView = pageView;
        mDocViewManager = docViewManager;
        mDistanceThreshold = ViewConfiguration.get(pageView.getContext()).getScaledTouchSlop();
    }

    /**
     * Clears both flags, restores long press and drops any queued timer, so a stale runnable
     * cannot start a drag after release. Calling it again is harmless.
     */
    public void disableCustomHoldGesture()
    {
        mIsDetecting = false;
        mIsDetected = false;
        mPageView.setIsLongpressEnabled(true);
        mTouchDownX = 0;
        mTouchDownY = 0;
        mDetectionHandler.removeCallbacks(mGestureDetectionRunnable);
    }

    public boolean handleTouchEvent(MotionEvent event)
    {
        float x = event.getX();
        float y = event.getY();
        boolean isMouse = event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE && !BBUtils.isRunningOnChromebook(mPageView.getContext());
        // Outside markup mode and without a qualifying mouse, every event returns false and is
        // left to other detectors.
        if (mDocViewManager.textMarkupModeEnabled() || isMouse)
        {
            switch (event.getActionMasked())
            {
                case MotionEvent.ACTION_DOWN:
                    if (event.getPointerCount() > 1)
                    {
                        return false;
                    }
                    mTouchDownX = event.getX();
                    mTouchDownY = event.getY();
                    // When a hold is already detected, a new down only updates the coordinates and
                    // does not re-arm the timer.
                    if (!mIsDetected)
                    {
                        mIsDetecting = true;
                        mPageView.setIsLongpressEnabled(false);
                        mDetectionHandler.postDelayed(mGestureDetectionRunnable, mTimeThreshold);
                    }
                    return false;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A second finger while detecting breaks to the reset below, which cancels the
                    // pending hold.
                    if (!mIsDetecting)
                    {
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!mIsDetecting && !mIsDetected)
                    {
                        return false;
                    }
                    if (mIsDetected)
                    {
                        mPageView.handleDragMove(x, y);
                        return true;
                    }

                    // A multi-pointer move before the hold fires also breaks to the reset.
                    if (event.getPointerCount() > 1)
                    {
                        break;
                    }

                    // Example with slop 16: down at (100,100) and a move to (110,117) gives dy 17
                    // ≥ 16, so it is past the threshold.
                    boolean isPastThreshold = Math.abs(mTouchDownX - x) >= mDistanceThreshold || Math.abs(mTouchDownY - y) >= mDistanceThreshold;
                    if (isMouse)
                    {
                        if (isPastThreshold)
                        {
                            // Starts the drag synchronously, removes the queued copy, then sends
                            // the first move. Mouse moves inside the slop are still consumed.
                            mGestureDetectionRunnable.run();
                            mDetectionHandler.removeCallbacks(mGestureDetectionRunnable);
                            mPageView.handleDragMove(x, y);
                        }
                        return true;
                    }
                    // A touch move inside the slop is ignored; one beyond it falls through and is
                    // handled like a release.
                    if (!isPastThreshold)
                    {
                    	return false;
                    }
                    // moving past the threshold ends the gesture like a release
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting one of several pointers leaves the state untouched.
                    if (event.getPointerCount() > 1)
                    {
                        return false;
                    }
                    break;
                default:
                    return false;
            }
            // State is reset before handleDragEnd. Without an annotation drag in progress the
            // event returns false.
            if (mIsDetecting || mIsDetected)
            {
                disableCustomHoldGesture();
                if (mPageView.isDraggingInAnnotDrawMode())
                {
                    mPageView.handleDragEnd(x, y);
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isCustomHoldGestureOn()
    {
        return mIsDetected;
    }
}
