/*
 * A scrollable TabLayout whose look follows one of three theme styles. The constructor reads the
 * compact and quiet flags, then init resolves the matching style's background and sets the
 * indicator height. Each added tab gets an inflated custom view carrying its text, and every draw
 * pins the height to the compact or default dimension and applies the stored background again.
 */
package com.adobe.spectrum.controls;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;

/**
 * The SpectrumTab is a custom view class which uses
 * {@link TabLayout} as a base.
 * <p>
 * In addition to this, the SpectrumTab has an {@link #init() init} method that sets up
 * the background and the selected tab indicator height.
 */
public class SpectrumTab extends TabLayout {
    /**
     * In init compact takes precedence over quiet; onDraw checks only compact.
     */
    boolean mCompact = false;
    boolean mQuiet = false;
    Context mContext;
    /**
     * Background read from the resolved style and applied again on every draw; it is null if no
     * style has provided one.
     */
    Drawable mDrawable;

    public SpectrumTab(Context context) {
        this(context, null);
    }

    public SpectrumTab(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.adobe_spectrum_tab_standard);
    }

    public SpectrumTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpectrumTab, defStyleAttr, 0);
        if (a.hasValue(R.styleable.SpectrumTab_compact)) {
            mCompact = a.getBoolean(R.styleable.SpectrumTab_compact, false);
        }

        if (a.hasValue(R.styleable.SpectrumTab_quiet)) {
            mQuiet = a.getBoolean(R.styleable.SpectrumTab_quiet, false);
        }
        a.recycle();

        init();
    }


    /**
     * Set the background according to the tab type and the selected tab indicator height
     */
    public void init() {
        // Standard style unless a flag is set; when both are true, compact wins.
        int defStyleAttr = R.attr.adobe_spectrum_tab_standard;
        if (mCompact) {
            defStyleAttr = R.attr.adobe_spectrum_tab_compact;
        } else if (mQuiet) {
            defStyleAttr = R.attr.adobe_spectrum_tab_quiet;
        }
        Resources.Theme theme = getContext().getTheme();
        TypedValue typedValue = new TypedValue();
        if (theme.resolveAttribute(defStyleAttr, typedValue, true)) {
            int backgroundAttr = android.R.attr.background;
            int[] backgroundAttributes = new int[]{backgroundAttr};
            TypedArray styledAttributes = getContext().obtainStyledAttributes(typedValue.resourceId, backgroundAttributes);
            // mDrawable is replaced only when the style defines android:background; otherwise it
            // keeps its earlier value if init runs again.
            if (styledAttributes.getIndexCount() > 0) {
                mDrawable = styledAttributes.getDrawable(0);
                setBackground(mDrawable);
            }
            styledAttributes.recycle();
        }

        setTabMode(SpectrumTab.MODE_SCROLLABLE);

        setSelectedTabIndicatorHeight((int) mContext.getResources().getDimension(R.dimen.spectrum_tabs_default_dimensions_rule_height));
        invalidate();
    }

    @Override
    public void addTab(@NonNull Tab tab) {
        super.addTab(tab);

        // Fill gravity is set on every add, and the tab's view is then replaced by the inflated
        // layout.
        setTabGravity(TabLayout.GRAVITY_FILL);
        View tabBackgroundLayout = LayoutInflater.from(mContext).inflate(R.layout.tab_item_background, null);
        TextView tabText = tabBackgroundLayout.findViewById(R.id.tab_text);
        // The tab text is copied once, when the tab is added.
        tabText.setText(tab.getText());
        tabBackgroundLayout.setFocusable(true);

        tab.setCustomView(tabBackgroundLayout);
    }

    /**
     * A draw replaces the layout params only when they differ from a fixed height: the compact
     * dimension when compact, otherwise the default one.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Compact uses its own height dimension; the quiet and standard styles share the default
        // one.
        int height = 0;
        if (mCompact) {
            height = (int) mContext.getResources().getDimension(R.dimen.spectrum_tabs_compact_dimensions_height);
        } else {
            height = (int) mContext.getResources().getDimension(R.dimen.spectrum_tabs_default_dimensions_height);
        }
        android.view.ViewGroup.LayoutParams currentParams = getLayoutParams();
        // The check matters because setLayoutParams requests a new layout, so calling it on every
        // draw would keep scheduling more layout passes.
        if (currentParams == null || currentParams.height != height
                || currentParams.width != LayoutParams.WRAP_CONTENT) {
            LinearLayout.LayoutParams scrollableViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    height);
            setLayoutParams(scrollableViewParams);
        }

        // Applies the style background again on each draw, overriding any background set from
        // outside since the last draw.
        setBackground(mDrawable);
    }
}
