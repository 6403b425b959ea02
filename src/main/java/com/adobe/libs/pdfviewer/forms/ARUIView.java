/*
 * Static helpers that wrap native calls for a form field given by its native address.
 * getViewBounds turns the native array of left, top, right and bottom into a Rect, and
 * updateViewBounds applies that Rect to a view's RelativeLayout params and posts a layout request.
 * The event forwarders skip address 0, while the repaint and border-padding helpers pass the
 * address on unchecked. The static block initializes the native layer before any native call.
 */
package com.adobe.libs.pdfviewer.forms;

import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import com.adobe.libs.pdfviewer.core.PVJNIInitializer;

public final class ARUIView {
    static {
        PVJNIInitializer.ensureInit();
    }

    /**
     * When native code returns null, the result is a new Rect with all four edges left at 0, not
     * null.
     */
    public static Rect getViewBounds(long nativeFieldAddress) {
        Rect viewBounds = new Rect();
        int[] scrollBounds = getFieldScrollBounds(nativeFieldAddress);
        if (scrollBounds != null) {
            viewBounds.left = scrollBounds[0];
            viewBounds.top = scrollBounds[1];
            viewBounds.right = scrollBounds[2];
            viewBounds.bottom = scrollBounds[3];
        }

        return viewBounds;
    }

    /**
     * Returns null only when the view is null or the address is 0. Otherwise it sizes the view to
     * the native bounds, with the smaller horizontal and vertical edges as margins.
     */
    public static Rect updateViewBounds(View view, long nativeFieldAddress) {
        Rect fieldScrollBounds = null;
        if (view != null && nativeFieldAddress != 0L) {
            fieldScrollBounds = getViewBounds(nativeFieldAddress);
            if (fieldScrollBounds != null) {
                int width = Math.abs(fieldScrollBounds.right - fieldScrollBounds.left);
                int height = Math.abs(fieldScrollBounds.bottom - fieldScrollBounds.top);
                // The view's own params are changed: new ones, set during a layout, would lose the
                // place the page measured for it, and the view would be laid out at 0,0 with no size.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
                lp.width = width;
                lp.height = height;
                // Example: left 300 and right 100 give a width of 200 and a left margin of 100, so
                // reversed edges still yield a positive size and the top-left corner.
                lp.setMargins(Math.min(fieldScrollBounds.left, fieldScrollBounds.right),
                        Math.min(fieldScrollBounds.top, fieldScrollBounds.bottom), 0, 0);
                view.setLayoutParams(lp);
                // requestLayout runs later from the view's message queue instead of inside this
                // call.
                view.post(new ARUIView.ARRequestLayoutRunnable(view));
            }
        }

        return fieldScrollBounds;
    }

    /**
     * Holds one view and asks it for a new layout when run; a null view is skipped.
     */
    private static class ARRequestLayoutRunnable implements Runnable {
        private View mView = null;

        public ARRequestLayoutRunnable(View view) {
            this.mView = view;
        }

        public void run() {
            if (this.mView != null) {
                this.mView.requestLayout();
            }

        }
    }

    /**
     * Unlike the event forwarders below, this and getFieldBorderPadding pass the address on
     * without a zero check.
     */
    public static void requestRepaint(long nativeFieldAddress) {
        requestFieldRepaint(nativeFieldAddress);
    }

    public static double getFieldBorderPadding(long nativeFieldAddress) {
        return getBorderPadding(nativeFieldAddress);
    }

    /**
     * Address 0 stands for no field, so the native call is skipped; the forwarders below follow
     * the same rule.
     */
    public static void deactivate(long nativeFieldAddress) {
        if (nativeFieldAddress != 0L) {
            Deactivate(nativeFieldAddress);
        }

    }

    public static void mouseDown(long nativeFieldAddress) {
        if (nativeFieldAddress != 0L) {
            MouseDown(nativeFieldAddress);
        }

    }

    public static void mouseUp(long nativeFieldAddress) {
        if (nativeFieldAddress != 0L) {
            MouseUp(nativeFieldAddress);
        }

    }

    public static void onFocus(long nativeFieldAddress) {
        if (nativeFieldAddress != 0L) {
            OnFocus(nativeFieldAddress);
        }

    }

    public static void onBlur(long nativeFieldAddress) {
        if (nativeFieldAddress != 0L) {
            OnBlur(nativeFieldAddress);
        }

    }

    public static void disconnectPlatformView(long nativeFieldAddress) {
        if (nativeFieldAddress != 0L) {
            DisconnectPlatformView(nativeFieldAddress);
        }

    }

    /**
     * Only static members are used, so construction always throws.
     */
    private ARUIView() {
        throw new AssertionError();
    }

    private static native void requestFieldRepaint(long nativeFieldAddress);

    private static native double getBorderPadding(long nativeFieldAddress);

    private static native int[] getFieldScrollBounds(long nativeFieldAddress);

    private static native void Deactivate(long nativeFieldAddress);

    private static native void MouseDown(long nativeFieldAddress);

    private static native void MouseUp(long nativeFieldAddress);

    private static native void OnFocus(long nativeFieldAddress);

    private static native void OnBlur(long nativeFieldAddress);

    private static native void DisconnectPlatformView(long nativeFieldAddress);
}
