/*
 * Callbacks that a gesture listener invokes with the view being touched; each boolean return
 * reports whether the handler consumed the event.
 */
package com.adobe.libs.pdfviewer.viewer;

import android.view.MotionEvent;
import android.view.View;

public interface PVGestureHandler<T extends View>
{
    /**
     * Area a tap landed in. kNormal means neither edge zone, and a double tap in it skips
     * handleTapForView.
     */
    enum TapZone
    {
		kTapLeftZone,
        kTapRightZone,
        kNormal
	}

    boolean handleScroll(T view, float distanceX, float distanceY);

    boolean handleTrackPadScroll(T view, int distanceX, int distanceY);

    boolean handleFling(T view, float velocityX, float velocityY);

    boolean handleTrackPadFling(T view, float velocityX, float velocityY);

    boolean handleLeftFling(T view);

    boolean handleRightFling(T view);

    boolean handleDoubleTap(T view, float x, float y);

    boolean handleDoubleClick(T view, float x, float y);

    void handleLongPress(T view, MotionEvent event);

    boolean handleTapForDocument(T view, float x, float y);

    TapZone getTapZone(T view, float x, float y);

    boolean handleTapForView(T view, TapZone tapZone);

    boolean handleRightClick(T view, float x, float y);

    void handleDown(T view, float x, float y);

    /**
     * Uptime in milliseconds of the last pinch. The listener suppresses scrolls, flings and single
     * taps for 500 ms after it.
     */
    long getLastPinchGestureTime(T view);
}
