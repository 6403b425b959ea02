/*
 * Static helpers: equality that tolerates null, rectangle containment with a margin, finding the
 * Activity behind a context, and formatted logging that runs only in debug mode.
 */
package com.adobe.spectrum.controls;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.util.Log;

final class Utils {
    private Utils() {
        super();
    }

    /**
     * Two nulls are equal, and a null never equals a non-null value.
     */
    static boolean equals(Object a, Object b) {
        return (a == null)
                ? (b == null)
                : a.equals(b);
    }

    /**
     * Target is shrunk by tolerance on each side before the test, so it may stick out of rect by
     * up to tolerance pixels; for example, tolerance 4 accepts target.left at rect.left - 4.
     */
    static boolean rectContainsRectWithTolerance(Rect rect, Rect target, int tolerance) {
        return rect.contains(
                target.left + tolerance,
                target.top + tolerance,
                target.right - tolerance,
                target.bottom - tolerance
        );
    }

    /**
     * Unwraps ContextWrapper layers recursively until an Activity is found. It returns null for a
     * null context or a chain that ends in a context that is not a wrapper.
     */
    static Activity getActivity(Context context) {
        return context == null
                ? null
                : context instanceof Activity
                ? (Activity) context
                : context instanceof ContextWrapper ? getActivity(((ContextWrapper) context).getBaseContext()) : null;
    }

    static void log(String TAG, int priority, String format, Object... args) {
        // String.format runs only when Tooltip.dbg is set, so disabled logging skips formatting
        // entirely; any unlisted priority is logged as verbose.
        if (Tooltip.dbg) {
            switch (priority) {
                case Log.ERROR:
                    Log.e(TAG, String.format(format, args));
                    break;
                case Log.WARN:
                    Log.w(TAG, String.format(format, args));
                    break;
                case Log.INFO:
                    Log.i(TAG, String.format(format, args));
                    break;
                case Log.DEBUG:
                    Log.d(TAG, String.format(format, args));
                    break;
                default:
                    Log.v(TAG, String.format(format, args));
            }
        }
    }
}
