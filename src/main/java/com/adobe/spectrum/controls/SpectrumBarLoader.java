/*
 * Draws a horizontal progress bar as a single LineDrawable whose right edge marks the progress.
 * The constructor reads height, corner radius, colors, width and starting progress from
 * attributes. initLine then builds the drawable and animates its right edge from 0 to that
 * starting value. setProgress later moves the edge directly as a percentage of the width, and
 * onMeasure always reports the configured width and height.
 */
package com.adobe.spectrum.controls;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * SpectrumBarLoader is a loading indicator styled after the Spectrum specification for BarLoader
 *
 */
public class SpectrumBarLoader extends View {
    /**
     * Duration in milliseconds of the one-shot fill played on creation.
     */
    private int mAnimDuration = 600;
    private SpectrumActivityIndicatorSize mVariant = SpectrumActivityIndicatorSize.S;
    private int mLeft = 0;
    /**
     * Right edge that the initial fill animates to.
     */
    private int mRight;
    /**
     * Bar length in pixels when no width attribute is given.
     */
    private int mWidth = 200;
    private int mHeight;
    private int mProgress;
    private LineDrawable mLineDrawable;
    Context mContext;
    private int trackColor;
    private int progressColor;
    private int mCornerRadius;

    public SpectrumBarLoader(Context context) {
        this(context, null);
    }

    public SpectrumBarLoader(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.adobe_spectrum_bar_loader_standard);
    }

    public SpectrumBarLoader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // init must run before initLine, which builds the drawable from the height, colors, corner
        // radius and target edge that init reads.
        this.init(attrs, defStyle);
        initLine();
    }

    private void init(AttributeSet attrs, int defStyle) {
        TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.SpectrumBarLoader, defStyle, 0);

        if (array.hasValue(R.styleable.SpectrumBarLoader_bar_size)) {
            int var = array.getInt(R.styleable.SpectrumBarLoader_bar_size, 0);
            // bar_size 1 picks the large height and corner radius; any other value picks the small
            // ones.
            setVariant(var);
        }
        if (array.hasValue(R.styleable.SpectrumBarLoader_cpv_progress)) {
            // Read as a float and truncated, e.g. 42.9 becomes 42.
            mProgress = (int) (array.getFloat(R.styleable.SpectrumBarLoader_cpv_progress, 0));
        }
        if (array.hasValue(R.styleable.SpectrumBarLoader_android_tint)) {
            trackColor = array.getColor(R.styleable.SpectrumBarLoader_android_tint, 0);
        }
        if (array.hasValue(R.styleable.SpectrumBarLoader_android_progressTint)) {
            progressColor = array.getColor(R.styleable.SpectrumBarLoader_android_progressTint, 0);
        }
        if (array.hasValue(R.styleable.SpectrumBarLoader_bar_loader_width)) {
            mWidth = (int) array.getDimension(R.styleable.SpectrumBarLoader_bar_loader_width, 0);
        }
        // Computed after the width is read so it uses the final width: progress 40 with width 300
        // gives 120; without a progress attribute the bar fills completely.
        mRight = array.hasValue(R.styleable.SpectrumBarLoader_cpv_progress)
                ? (int) (0.01 * mProgress * mWidth) : mWidth;
        array.recycle();
    }

    private void initLine() {

        mLineDrawable = new LineDrawable(getContext(), 0, 0, mWidth, mHeight, trackColor, progressColor, mCornerRadius);
        // Plays a one-shot fill up to the initial progress (full width if none is set) on creation.
        ObjectAnimator animator = ObjectAnimator.ofInt(mLineDrawable, "right", 0, mRight);
        animator.setDuration(mAnimDuration);
        animator.start();

    }

    private void setVariant(int variant) {
        Resources res = mContext.getResources();
        switch (variant) {
            case 1: {
                mHeight = (int) res.getDimension(R.dimen.adobe_spectrum_barloader_large_dimensions_height);
                mCornerRadius = (int) res.getDimension(R.dimen.adobe_spectrum_barloader_large_dimensions_border_radius);
                break;
            }
            default: {
                mHeight = (int) res.getDimension(R.dimen.adobe_spectrum_barloader_small_dimensions_height);
                mCornerRadius = (int) res.getDimension(R.dimen.adobe_spectrum_barloader_small_dimensions_border_radius);
                break;
            }
        }
    }

    /**
     * Moves the right edge at once, without animation: 75 with width 200 gives 150 px.
     */
    public void setProgress(int percentage) {
        mProgress = percentage;
        mLineDrawable.setRight((int) (0.01 * percentage * mWidth));
        invalidate();
    }

    /**
     * Takes a color resource id, resolves it to a color, and recolors the drawable with it.
     */
    public void setProgressColor(int id) {
        progressColor = getContext().getResources().getColor(id);
        mLineDrawable.setColor(progressColor);
    }

    public int getProgress() {
        return mProgress;
    }

    public int getProgressColor() {
        return progressColor;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Always the configured width and height, whatever the parent's specs allow.
        this.setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Drawn after super.draw so the bar sits above the view's background.
        mLineDrawable.draw(canvas);
    }
}
