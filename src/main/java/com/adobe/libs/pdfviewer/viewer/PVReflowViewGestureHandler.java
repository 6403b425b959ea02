/*
 * Forwards gestures to a PVReflowZoomingScrollView. Double taps and double clicks both run the
 * view's double-tap handling and are reported as consumed, and the time of the last pinch comes
 * from the view. Every other callback returns false or null, so the caller treats it as not
 * handled here.
 */
package com.adobe.libs.pdfviewer.viewer;

import android.view.MotionEvent;

public class PVReflowViewGestureHandler implements PVGestureHandler<PVReflowZoomingScrollView>
{
    @Override
    public TapZone getTapZone(PVReflowZoomingScrollView scrollView, float x, float y)
    {
        return null;
    }

    @Override
    public boolean handleTapForDocument(PVReflowZoomingScrollView scrollView, float x, float y)
    {
        // TODO Implement
        return false;
    }

    @Override
    public boolean handleTapForView(PVReflowZoomingScrollView scrollView, TapZone tapZone)
    {
        // TODO Implement
        return false;
    }

    @Override
    public boolean handleDoubleTap(PVReflowZoomingScrollView scrollView, float x, float y)
    {
        // The tap coordinates are not passed on, so the view's double-tap handling does not depend
        // on where the tap happened.
        scrollView.handleDoubleTap();
        // Always reports the double tap as consumed.
        return true;
    }

    @Override
    public boolean handleDoubleClick(PVReflowZoomingScrollView scrollView, float x, float y)
    {
        // A double click with a mouse takes the same path as a double tap, including the true
        // result.
        return handleDoubleTap(scrollView, x, y);
    }

    @Override
    public void handleLongPress(PVReflowZoomingScrollView scrollView, MotionEvent ev)
    {
        // TODO Implement
        return;
    }

    @Override
    public boolean handleScroll(PVReflowZoomingScrollView scrollView, float distanceX, float distanceY)
    {
        // TODO Implement
        return false;
    }

    @Override
    public boolean handleFling(PVReflowZoomingScrollView scrollView, float velX, float velY)
    {
        // TODO Implement
        return false;
    }

    @Override
    public boolean handleRightFling(PVReflowZoomingScrollView scrollView)
    {
        // TODO Implement
        return false;
    }

    @Override
    public boolean handleLeftFling(PVReflowZoomingScrollView scrollView)
    {
        // TODO Implement
        return false;
    }

    @Override
    public long getLastPinchGestureTime(PVReflowZoomingScrollView scrollView)
    {
        // Reads the pinch time straight from the view, so this handler keeps no gesture state of
        // its own.
        return scrollView.getLastPinchGestureTime();
    }

    @Override
    public void handleDown(PVReflowZoomingScrollView scrollView, float x, float y)
    {
        // TODO Implement
        return;
    }

    @Override
    public boolean handleRightClick(PVReflowZoomingScrollView scrollView, float x, float y)
    {
        // TODO Implement
        return false;
    }

    @Override
    public boolean handleTrackPadScroll(PVReflowZoomingScrollView view, int dx, int dy)
    {
        // TODO Implement
        return false;
    }

    @Override
    public boolean handleTrackPadFling(PVReflowZoomingScrollView view, float vx, float vy)
    {
        // TODO Implement
        return false;
    }
}
