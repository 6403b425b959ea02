/*
 * A bottom-sheet dialog that shows a view supplied by the caller. setView styles that view with a
 * background colour from the theme and horizontal padding, detaches it from any earlier parent,
 * sets it as the content and shows the dialog straight away. Cancel dismisses the dialog after a
 * short delay.
 */
package com.adobe.spectrum.controls;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Timer;
import java.util.TimerTask;

public class SpectrumTray  extends BottomSheetDialog {
    private final Context mContext;
    private View mView;

    public SpectrumTray(Context context) {
        super(context);
        mContext = context;

        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setCancelable(true);
    }

    public View getView() {
        return mView;
    }

    public void setView (View view) {
        mView = view;

        // A vertical-padding dimension, applied below to the left and right sides only.
        final int padding = (int)mContext.getResources().getDimension(R.dimen.adobe_spectrum_tray_default_dimensions_padding_y);
        int[] attrs = new int[] { R.attr.bottom_sheet_background };
        Resources.Theme themeResources = mContext.getTheme();
        TypedValue typedValue = new TypedValue();
        // If the theme attribute does not resolve, the view keeps its own background. The white
        // fallback is used only when the resolved style lacks the background attribute.
        boolean resolved = themeResources.resolveAttribute(R.attr.adobe_spectrum_bottomsheet_selectlist, typedValue, true);
        if (resolved) {
            TypedArray a = mContext.obtainStyledAttributes(typedValue.resourceId, attrs);
            mView.setBackgroundColor(a.getColor(0, getContext().getResources().getColor(R.color.adobe_spectrum_static_white)));
            a.recycle();
        }
        mView.setPadding(padding, 0, padding, 0);
        if (view.getParent() != null) {
            // A view can only have one parent, so detach it before reusing it
            ((ViewGroup)view.getParent()).removeView(view);
        }
        setContentView(mView);
        show();
    }

    public void Cancel() {
        final SpectrumTray dialog = this;
        // A one-shot Timer delays dismissal by 100 ms. The task cancels the timer after
        // dismissing, so the timer's thread ends.
        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                dialog.dismiss();
                t.cancel();
            }
        }, 100);
    }
}
