/*
 * Translates GestureDetector callbacks into PVGestureHandler calls for a single view. Flings are
 * first snapped to their dominant axis. On a Chromebook, flings from a source other than a
 * touchscreen go to the trackpad handler. Otherwise a horizontal speed beyond 500 px/s is offered
 * as a page flip before falling back to a plain fling. Multi-finger moves on a Chromebook become
 * trackpad scrolls. Other scrolls, flings and taps that arrive within 500 ms of the handler's last
 * pinch are suppressed. Single taps try the document, then the tap zone. Double taps try the zone
 * first, then a mouse double click or a touch double tap.
 */
package com.adobe.libs.pdfviewer.viewer;

import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;

import com.adobe.libs.buildingblocks.utils.BBLogUtils;
import com.adobe.libs.buildingblocks.utils.BBUtils;
import com.adobe.libs.pdfviewer.PVApp;

class PVGestureListener<T extends View> extends GestureDetector.SimpleOnGestureListener
{
    private T mView;
    /**
     * Ratio one axis speed must exceed the other by to zero the weaker one. Example: vx 1200 and
     * vy 700 gives 1200 > 1050, so vy becomes 0. With vx 1000 and vy 700 neither side wins and
     * both are kept.
     */
    private static final double SNAP_FLICK_THRESHOLD = 1.5;
    /**
     * A divisor of 1 passes trackpad velocities through unchanged.
     */
    private static final int TRACK_PAD_FLING_OPERATION_DIVIDE_FACTOR = 1;
    /**
     * Horizontal fling speed in px/s above which the fling is offered as a page flip.
     */
    private static final int PAGE_FLIP_FLING_THRESHOLD = 500;
    public static final int TIME_BEFORE_ALLOWING_SCROLL_AFTER_PINCH = 500;//msec

    private PVGestureHandler<T> mGestureHandler;

    private boolean mIsRunningOnChromebook;

    PVGestureListener(T view, PVGestureHandler<T> handler)
	{
    	mView = view;

        mGestureHandler = handler;

        // Read once here from the application context, not per event.
        mIsRunningOnChromebook = BBUtils.isRunningOnChromebook(PVApp.getAppContext());
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        mGestureHandler.handleDown(mView, e.getX(), e.getY());
        // Returning true lets GestureDetector go on to deliver scroll, fling and tap callbacks for
        // this gesture.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        // WHEN VELOCITY IS TOO HIGH IN X OR Y ONLY CONSIDER THE HIGHER OF THE TWO
        final double xVelocityCould = Math.abs(velocityX);
        final double yVelocityCould = Math.abs(velocityY);
        if (xVelocityCould > (yVelocityCould * SNAP_FLICK_THRESHOLD))
            velocityY = 0;
        else if (yVelocityCould > (xVelocityCould * SNAP_FLICK_THRESHOLD))
            velocityX = 0;

        boolean eventIsFromTouchscreen = MotionEventCompat.isFromSource(e2, InputDevice.SOURCE_TOUCHSCREEN);
        BBLogUtils.logFlow("chromebook_adobe onFling has chromebook feature : " + mIsRunningOnChromebook + " Event Source : " + eventIsFromTouchscreen);
        // Trackpad flings skip the pointer-count and post-pinch checks below.
        if (mIsRunningOnChromebook && !eventIsFromTouchscreen)
        {
            BBLogUtils.logFlow("chromebook_adobe Fling velocityX : " + velocityX + " velocityY : " + velocityY);
            return mGestureHandler.handleTrackPadFling(mView, velocityX / TRACK_PAD_FLING_OPERATION_DIVIDE_FACTOR, velocityY / TRACK_PAD_FLING_OPERATION_DIVIDE_FACTOR);
        }

        if (e2.getPointerCount() > 1)
        {
            return false;
        }

        if (SystemClock.uptimeMillis() - mGestureHandler.getLastPinchGestureTime(mView) < TIME_BEFORE_ALLOWING_SCROLL_AFTER_PINCH)
            return false;

        boolean eventHandled = false;
        // If user is flinging, consider that as swiping the page.
        if (velocityX > PAGE_FLIP_FLING_THRESHOLD)
            eventHandled = mGestureHandler.handleLeftFling(mView);
        else if (velocityX < -PAGE_FLIP_FLING_THRESHOLD)
            eventHandled = mGestureHandler.handleRightFling(mView);
        
        // Plain fling with the snapped velocities. The method reports the fling as consumed even
        // when no handler acted.
        if (!eventHandled)
        	mGestureHandler.handleFling(mView, velocityX, velocityY);

        return true;
    }

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
        // On a Chromebook, multi-pointer moves become trackpad scrolls with distances rounded to
        // int, bypassing the pinch check. Elsewhere a multi-pointer scroll continues down the
        // normal path.
        if (e2.getPointerCount() > 1)
        {
            BBLogUtils.logFlow("chromebook_adobe onScroll has chromebook feature : " + mIsRunningOnChromebook);

            if (mIsRunningOnChromebook)
            {
                final int action = MotionEventCompat.getActionMasked(e2);
                switch (action)
                {
                    case MotionEvent.ACTION_MOVE:
                        BBLogUtils.logFlow("chromebook_adobe onTrackPadScroll distanceY: " + (int) distanceY + " distanceX : " + (int) distanceX);
                        return mGestureHandler.handleTrackPadScroll(mView, Math.round(distanceX), Math.round(distanceY));
                    default:
                        return false;
                }
            }
        }

        if (SystemClock.uptimeMillis() - mGestureHandler.getLastPinchGestureTime(mView) < TIME_BEFORE_ALLOWING_SCROLL_AFTER_PINCH)
            return false;

		return mGestureHandler.handleScroll(mView, distanceX, distanceY);
	}

    @Override
    public boolean onDoubleTap(MotionEvent e)
    {
        PVGestureHandler.TapZone tapZone = mGestureHandler.getTapZone(mView, e.getX(), e.getY());
        boolean eventProcessed = false;

        // Edge zones get view-level handling first, and only an unhandled tap reaches the
        // double-tap handlers.
        if (tapZone != PVGestureHandler.TapZone.kNormal)
        {
            eventProcessed = mGestureHandler.handleTapForView(mView, tapZone);
        }

        if(!eventProcessed)
        {
            // Only pointer 0's tool type decides between a mouse double click and a touch double
            // tap.
            if (e.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE)
            {
                mGestureHandler.handleDoubleClick(mView, e.getX(), e.getY());
            }
            else
            {
                mGestureHandler.handleDoubleTap(mView, e.getX(), e.getY());
            }
        }

        return true;
    }

    @Override
    public void onLongPress(MotionEvent e)
    {
        if (e.getPointerCount() > 1)
            return;

        mGestureHandler.handleLongPress(mView, e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e)
    {
        int index = MotionEventCompat.getActionIndex(e);
        int id = e.getPointerId(index);

        // The button state must equal BUTTON_SECONDARY exactly, so holding another button as well
        // does not count as a right click.
        boolean eventIsRightClick = e.getButtonState() == MotionEvent.BUTTON_SECONDARY && e.getToolType(id) == MotionEvent.TOOL_TYPE_MOUSE;

        // A tap shortly after a pinch is reported handled without doing anything.
        if(SystemClock.uptimeMillis() - mGestureHandler.getLastPinchGestureTime(mView) < TIME_BEFORE_ALLOWING_SCROLL_AFTER_PINCH)
            return true;

        if(eventIsRightClick)
        {
            return mGestureHandler.handleRightClick(mView, e.getX(), e.getY());
        }
        
        // Document-level handling comes first. An unhandled tap goes to the view with its zone,
        // and that zone may be kNormal.
        boolean eventProcessed = mGestureHandler.handleTapForDocument(mView, e.getX(), e.getY());
        if (!eventProcessed)
        {
            PVGestureHandler.TapZone tapZone = mGestureHandler.getTapZone(mView, e.getX(), e.getY());
            mGestureHandler.handleTapForView(mView, tapZone);
        }

        return true;
    }
}
