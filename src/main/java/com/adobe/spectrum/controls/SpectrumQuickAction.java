package com.adobe.spectrum.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * <p>SpectrumQuickAction is custom linear parent layout, which arranges the child horizontally.</p>
 * <p>Base class implement the Adobe Spectrum QuickAction which acts as generic parent layout for SpectrumActionButton.</p>
 * <p>The configuration of this component is done using xml layout attributes.
 * <pre>
 * <li>Internal padding between child layout.</li>
 * <li>Background color if required.</li>
 * <li>Layout orientation, as adding it horizontally </li>
 * </pre>
 *
 * <p>SpectrumQuickAction also supports all the attributes of
 * the LinearLayout class.</p>
 *
 */

public class SpectrumQuickAction extends LinearLayout {
    /**
     * Gap in pixels placed after each child except the last.
     */
    int val;

    public SpectrumQuickAction(Context context) {
        this(context, null);
    }

    public SpectrumQuickAction(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.adobe_spectrum_iconQuickActionStyle);
    }

    public SpectrumQuickAction(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.SpectrumQuickAction, defStyle, 0);

        // The dimension is read in pixels and truncated toward zero. An unset attribute gives 0,
        // which means no gaps between children.
        val = (int) a.getDimension(R.styleable.SpectrumQuickAction_internalPadding, 0);
        a.recycle();
    }

    /**
     * Margins are applied after super.onMeasure, so this pass still measures with the previous
     * margins. setLayoutParams then requests another layout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure the child views
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int num = getChildCount();

        // Every child except the last gets the internal padding as its right margin
        for (int i = 0; i < num - 1; i++) {
            // Any kind of child view is accepted here; only generic view methods are used.
            View child = getChildAt(i);
            MarginLayoutParams param = (MarginLayoutParams) child.getLayoutParams();
            // Left, top and bottom margins are reset to 0 on each measure.
            param.setMargins(0, 0, val, 0);
            child.setLayoutParams(param);
        }
    }
}
