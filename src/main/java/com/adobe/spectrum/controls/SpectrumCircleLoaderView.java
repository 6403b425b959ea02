/*
 * Stacks a circular loader above a centred text label in a vertical LinearLayout, and passes
 * progress, indeterminate mode and disabled state through to the loader. The constructor builds
 * the loader from the same attributes and default style attribute, then init reads the label
 * colour from the theme's default label style, attaches a listener that only logs, and adds the
 * loader before the label so the label sits below it. Label text and padding can be changed
 * afterwards through the public setters.
 */
package com.adobe.spectrum.controls;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

public class SpectrumCircleLoaderView extends LinearLayout {
    private final Context mContext;
    private TextView mTextView;
    private ColorStateList mTextColor;
    private SpectrumCircleLoader spectrumCircleLoader;

    public SpectrumCircleLoaderView(Context context) {
        this(context, null);
    }

    public SpectrumCircleLoaderView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.adobe_spectrum_circle_loader);
    }

    public SpectrumCircleLoaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        spectrumCircleLoader = new SpectrumCircleLoader(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Resources.Theme theme = mContext.getTheme();
        TypedValue typedValue = new TypedValue();
        // A text colour is read only when the theme defines the default label style; otherwise
        // mTextColor stays null and the label keeps the TextView's own default colour.
        if (theme.resolveAttribute(R.attr.adobe_spectrum_label_defaultStyle, typedValue, true)) {
            int[] attr = {android.R.attr.textColor,};
            TypedArray typedArray = mContext.obtainStyledAttributes(typedValue.resourceId, attr);
            mTextColor = typedArray.getColorStateList(0);
            typedArray.recycle();
        }

        // Logs progress and mode changes of the loader.
        spectrumCircleLoader.addListener(new SpectrumCircleLoaderAdapter() {
            @Override
            public void onProgressUpdate(float progress) {
                Log.d("CPV", "onProgressUpdate: " + progress);
            }

            @Override
            public void onModeChanged(boolean isIndeterminate) {
                Log.d("CPV", "onModeChanged: " + ((isIndeterminate) ? "indeterminate" : "determinate"));
            }
        });

        mTextView = new TextView(mContext);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        mTextView.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        mTextView.setIncludeFontPadding(false);
        if (mTextColor != null) {
            mTextView.setTextColor(mTextColor);
        }
        mTextView.setTypeface(ResourcesCompat.getFont(mContext, R.font.adobe_clean_regular));

        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER);
        // Children are added in this order so that, in the vertical layout, the loader is on top
        // and the label is underneath.
        this.addView(spectrumCircleLoader);
        this.addView(mTextView);
        // Only top padding is set, which makes the gap between the loader and the label;
        // setLabelPadding later replaces this value and drops the dimension resource.
        mTextView.setPadding(0, (int) getResources().getDimension(R.dimen.spectrum_circle_loader_view_text_gap), 0, 0);
    }

    public void setLabelPadding(int dp) {
        mTextView.setPadding(0, convertToPx(dp), 0, 0);
    }

    /*
     * Helper method to convert DP units to actual PX for padding and margins.
     */
    private int convertToPx(int dp) {
        Resources r = mContext.getResources();
        // Adding 0.5 before truncating to int rounds to the nearest pixel, for example 8 dp at
        // density 2.625 gives 21.0 + 0.5 = 21.5, which truncates to 21.
        return (int) (dp * r.getDisplayMetrics().density + 0.5f);
    }

    public void setProgress(float progress) {
        spectrumCircleLoader.setProgress(progress);
    }

    public float getProgress() {
        return spectrumCircleLoader.getProgress();
    }

    public void setIndeterminate(boolean isIndeterminate) {
        spectrumCircleLoader.setIndeterminate(isIndeterminate);
    }

    public void setLoaderLabel(String text) {
        // A null label is ignored, so the previously shown text stays in place.
        if (text != null) {
            mTextView.setText(text);
        }
    }

    public void setDisabled(boolean disabled) {
        // The label is enabled exactly when the loader is not disabled, which keeps the two
        // children's states in step.
        mTextView.setEnabled(!disabled);
        spectrumCircleLoader.setDisabled(disabled);
    }
}
