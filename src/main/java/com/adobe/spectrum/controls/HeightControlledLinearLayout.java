package com.adobe.spectrum.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout whose height can be capped by the maxHeight attribute or by setMaxHeight.
 */
public class HeightControlledLinearLayout extends LinearLayout {

    /**
     * In pixels. Only values above 0 apply a cap.
     */
    private int maxHeight;

    /**
     * Simple constructor to create the HeightControlledLinearLayout programmatically
     */
    public HeightControlledLinearLayout(Context context) {
        super(context);
    }

    /**
     * Constructor to use when creating the HeightControlledLinearLayout from code
     */
    public HeightControlledLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // This constructor does not read maxHeight, so it starts at 0 with no cap. The same is
        // true of the one-argument constructor.
        super(context, attrs, defStyleAttr);
    }

    /**
     * Constructor that is called when inflating a HeightControlledLinearLayout from XML
     */
    public HeightControlledLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HeightControlledLinearLayout, 0, 0);
        try {
            // The default of 0 leaves the height uncapped.
            maxHeight = ta.getDimensionPixelSize(R.styleable.HeightControlledLinearLayout_maxHeight, 0);
        } finally {
            ta.recycle();
        }
    }

    /**
     * Limits the measured height to maxHeight when one is set
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // get maximum height and current height for panel
        final int heightSpec = maxHeight > 0
                ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
                : heightMeasureSpec
        ;

        // call super with new parameters
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    /**
     * Sets the maximum height of the layout
     * @param maxHeight maximum height in pixels
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // A new value applies at the next measure pass. invalidate only redraws and does not
        // re-measure.
        invalidate();
    }
}
