/*
 * Turns gesture callbacks into calls on an ARPageView: taps, double taps, the phases of a long
 * press, scrolls and flings go to the view. Trackpad scroll and fling reuse the touch scroll and
 * fling paths. Tap zones, double clicks, right clicks and left or right flings are reported as not
 * handled.
 */
package com.adobe.libs.pdfviewer.viewer;

import android.view.MotionEvent;

public class PVPageViewGestureHandler implements PVGestureHandler<ARPageView>
{
    @Override
    public TapZone getTapZone(ARPageView arPageView, float x, float y)
    {
        return null;
    }

    @Override
    public boolean handleTapForDocument(ARPageView arPageView, float x, float y)
    {
        // The view's own return value tells the caller whether the tap was consumed.
        return arPageView.handleSingleTap(x, y);
    }

    @Override
    public boolean handleTapForView(ARPageView arPageView, TapZone tapZone)
    {
        return false;
    }

    @Override
    public boolean handleDoubleTap(ARPageView arPageView, float x, float y)
    {
        arPageView.handleDoubleTap(x, y);
        // The double tap still reaches the view, but the caller is always told it was not
        // consumed.
        return false;
    }

    @Override
    public boolean handleDoubleClick(ARPageView arPageView, float x, float y)
    {
        return false;
    }

    @Override
    public void handleLongPress(ARPageView arPageView, MotionEvent mEvent)
    {
        // The raw action is compared without masking, so any value other than down, move, up or
        // cancel, such as a pointer action, is ignored.
        int action = mEvent.getAction();
        float eventX = mEvent.getX();
        float eventY = mEvent.getY();
        if(action == MotionEvent.ACTION_DOWN)
        {
            arPageView.handleLongPressBegin(eventX, eventY, true);
        }
        else if(action == MotionEvent.ACTION_MOVE)
        {
            arPageView.handleLongPressMove(eventX, eventY);
        }
        else if(action == MotionEvent.ACTION_UP)
        {
            arPageView.handleLongPressEnd(eventX, eventY);
        }
        else if(action == MotionEvent.ACTION_CANCEL)
        {
            arPageView.handleLongPressCancel(eventX, eventY);
        }
    }

    @Override
    public boolean handleScroll(ARPageView arPageView, float distanceX, float distanceY)
    {
        // Scrolls notify the view that a gesture started, as handleDown does, before the distance
        // is applied.
        arPageView.notifyGestureInitiated();
        // The float distances are truncated toward zero, so a delta of 0.7 pixels scrolls by 0.
        return arPageView.handleScroll((int) distanceX, (int) distanceY);
    }

    @Override
    public boolean handleFling(ARPageView arPageView, float velocityX, float velocityY)
    {
        arPageView.handleFling(velocityX, velocityY);
        // Reports every fling as consumed, whatever the view does with it.
        return true;
    }

    @Override
    public boolean handleRightFling(ARPageView arPageView)
    {
        return false;
    }

    @Override
    public boolean handleLeftFling(ARPageView arPageView)
    {
        return false;
    }

    @Override
    public long getLastPinchGestureTime(ARPageView arPageView)
    {
        return arPageView.getLastPinchGestureTime();
    }

    @Override
    public void handleDown(ARPageView arPageView, float x, float y)
    {
        arPageView.notifyGestureInitiated();
    }

    @Override
    public boolean handleRightClick(ARPageView arPageView, float x, float y)
    {
        return false;
    }

    @Override
    public boolean handleTrackPadScroll(ARPageView view, int dx, int dy)
    {
        // The int deltas widen to float and are cast back to int in handleScroll, so trackpad
        // scrolls keep their exact values.
        return handleScroll(view, dx, dy);
    }

    @Override
    public boolean handleTrackPadFling(ARPageView view, float vx, float vy)
    {
        return handleFling(view, vx, vy);
    }
}
