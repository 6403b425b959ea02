package me.drakeet.support.toast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Stand-in for the toastcompat library (not served by Maven Central): a Toast that hands every
 * call on to the platform Toast it wraps. Only the members the code calls.
 */
public final class ToastCompat extends Toast {

    private final Toast mBaseToast;

    private ToastCompat(Context context, Toast baseToast) {
        super(context);
        mBaseToast = baseToast;
    }

    public static ToastCompat makeText(Context context, CharSequence text, int duration) {
        return new ToastCompat(context, Toast.makeText(context, text, duration));
    }

    public Toast getBaseToast() {
        return mBaseToast;
    }

    @Override
    public void show() {
        mBaseToast.show();
    }

    @Override
    public void setText(CharSequence text) {
        mBaseToast.setText(text);
    }

    @Override
    public void setText(int resId) {
        mBaseToast.setText(resId);
    }

    @Override
    public void setDuration(int duration) {
        mBaseToast.setDuration(duration);
    }

    @Override
    public void setView(View view) {
        mBaseToast.setView(view);
    }

    @Override
    public void setGravity(int gravity, int xOffset, int yOffset) {
        mBaseToast.setGravity(gravity, xOffset, yOffset);
    }

    @Override
    public void setMargin(float horizontalMargin, float verticalMargin) {
        mBaseToast.setMargin(horizontalMargin, verticalMargin);
    }
}
