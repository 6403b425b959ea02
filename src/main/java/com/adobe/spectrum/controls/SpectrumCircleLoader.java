/*
 * Draws a circular loader whose arc is painted by a CircleDrawable, either looping in
 * indeterminate mode or sized to progress over max. Construction reads colors, progress, max,
 * mode, animation duration and size from styled attributes, and the size attribute sets radius and
 * thickness and then builds the drawable and its animator through initRadial. The drawable is
 * created only by initRadial, which is reached from setVariant or setIndeterminate. onDraw pushes
 * thickness and the current colors to the drawable on each pass, setDisabled swaps those colors
 * for themed disabled ones, and registered listeners hear of mode changes and progress updates.
 */
package com.adobe.spectrum.controls;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class SpectrumCircleLoader extends View {
    // Vars
    private int mProgressColor;
    /**
     * Configured colors, set from the tint attributes or setProgressColor; setDisabled(false)
     * restores the drawn colors from these.
     */
    private int mTrackColor;
    private float mMaxProgress;
    private float mCurrentProgress;
    private boolean mIsIndeterminate;
    private boolean mIsDisabled;
    /**
     * Defaults to S, but radius and thickness stay zero until setVariant runs.
     */
    private SpectrumActivityIndicatorSize mVariant = SpectrumActivityIndicatorSize.S;
    /**
     * Length in milliseconds of one indeterminate loop and of the determinate sweep-in.
     */
    private int mAnimDuration;

    /**
     * Half of the variant's height dimension, truncated to whole pixels.
     */
    private int mRadialRadius;
    private int mThickness;
    private List<SpectrumCircleLoaderListener> listeners;
    private CircleDrawable mCircleDrawable;
    /**
     * Only the indeterminate AnimatorSet is kept here, and attach and detach restart or cancel it.
     */
    private Animator mRunningAnimator;

    /**
     * Colors actually handed to the drawable in onDraw; they equal the configured ones unless
     * setDisabled(true) replaced them.
     */
    protected int progressColor;
    protected int trackColor;

    public SpectrumCircleLoader(Context context) {
        this(context, null);
    }

    /**
     * The loader's theme attribute is passed only to attribute reading, while the View superclass
     * gets no default style.
     */
    public SpectrumCircleLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, R.attr.adobe_spectrum_circle_loader);
    }

    public SpectrumCircleLoader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        listeners = new ArrayList<>();
        initAttributes(attrs, defStyleAttr);
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SpectrumCircleLoader, defStyleAttr, 0);
        System.out.println("typed array"+typedArray);
        Resources res = getResources();

        // Each color is read only when present, so a missing tint leaves both the configured and
        // the drawn color at 0, which is fully transparent.
        if (typedArray.hasValue(R.styleable.SpectrumCircleLoader_android_tint)) {
            mTrackColor = typedArray.getColor(R.styleable.SpectrumCircleLoader_android_tint, 0);
            trackColor = mTrackColor;
        }
        if (typedArray.hasValue(R.styleable.SpectrumCircleLoader_android_progressTint)) {
            mProgressColor = typedArray.getColor(R.styleable.SpectrumCircleLoader_android_progressTint, 0);
            progressColor = mProgressColor;
        }

        // Fallbacks come from integer and boolean resources, and getFloat takes the integer
        // default by widening.
        mCurrentProgress = typedArray.getFloat(R.styleable.SpectrumCircleLoader_cpv_progress, res.getInteger(R.integer.cpv_default_progress));
        mMaxProgress = typedArray.getFloat(R.styleable.SpectrumCircleLoader_cpv_maxProgress, res.getInteger(R.integer.cpv_default_max_progress));
        mIsIndeterminate = typedArray.getBoolean(R.styleable.SpectrumCircleLoader_cpv_indeterminate, res.getBoolean(R.bool.cpv_default_is_indeterminate));
        mAnimDuration = typedArray.getInteger(R.styleable.SpectrumCircleLoader_cpv_animDuration, res.getInteger(R.integer.adobe_spectrum_circleloader_large_animation_animation_spin_duration));

        // Without this attribute setVariant never runs, so no drawable is built during
        // construction.
        if (typedArray.hasValue(R.styleable.SpectrumCircleLoader_radial_size)) {
            setVariant(typedArray.getInt(R.styleable.SpectrumCircleLoader_radial_size, 0));
        }

        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size is replaced by a fixed square: the circle's diameter plus one
        // thickness on each side, so radius 20 and thickness 4 give 48 by 48 pixels.
        int width = mRadialRadius * 2 + mThickness * 2;
        int height = mRadialRadius * 2 + mThickness * 2;

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Thickness and colors are pushed on every pass, so changes from setVariant or setDisabled
        // show up without rebuilding the drawable.
        mCircleDrawable.setThickness(mThickness);
        mCircleDrawable.setTrackColor(trackColor);
        mCircleDrawable.setProgressColor(progressColor);

        mCircleDrawable.draw(canvas);
        // Requesting another draw at the end keeps frames coming while the animators change the
        // drawable's angles.
        invalidate();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the indeterminate animation that was cancelled on detach, and leaves an already
        // started one alone.
        if (mRunningAnimator != null && !mRunningAnimator.isStarted()) {
            mRunningAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the infinitely repeating animators while the view is off screen.
        if (mRunningAnimator != null) {
            mRunningAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public boolean isIndeterminate() {
        return mIsIndeterminate;
    }

    public boolean isDisabled() {
        return mIsDisabled;
    }

    public void setIndeterminate(boolean indeterminate) {
        final boolean oldValue = mIsIndeterminate;
        mIsIndeterminate = indeterminate;

        // initRadial reads the new mIsIndeterminate to choose the looping or the progress
        // animation, so the drawable is rebuilt in either mode.
        if (indeterminate)
            initRadial();
        else
            initRadial();

        // Listeners are told only when the mode actually flips, while setting the same value still
        // rebuilds the drawable.
        if (oldValue != indeterminate) {
            for (SpectrumCircleLoaderListener listener : listeners) {
                listener.onModeChanged(mIsIndeterminate);
            }
        }
    }

    public int getColor() {
        return progressColor;
    }

    /**
     * Updates the configured and the drawn color together, so the new color shows even while the
     * loader is disabled.
     */
    public void setProgressColor(int progressColor) {
        mProgressColor = progressColor;
        this.progressColor = mProgressColor;
        if (mCircleDrawable != null) {
            mCircleDrawable.setProgressColor(progressColor);
            invalidate();
        }
    }

    public float getMaxProgress() {
        return mMaxProgress;
    }

    /**
     * The arc is not rescaled here; the new maximum takes effect at the next setProgress or
     * initRadial.
     */
    public void setMaxProgress(float mMaxProgress) {
        this.mMaxProgress = mMaxProgress;
        invalidate();
    }

    public float getProgress() {
        return mCurrentProgress;
    }

    /**
     * Listeners hear the new value before the drawable changes, and with no drawable yet the value
     * is only stored for initRadial.
     */
    public void setProgress(float mCurrentProgress) {
        this.mCurrentProgress = mCurrentProgress;
        // Notify all listeners
        for (SpectrumCircleLoaderListener listener : listeners) {
            listener.onProgressUpdate(this.mCurrentProgress);
        }

        if (mCircleDrawable != null) {
            // The arc starts at 270 degrees and sweeps progress/max of a full turn, so progress 25
            // of max 100 gives 90 degrees, and unlike initRadial it jumps there without animating.
            mCircleDrawable.setStartAngle(270);
            mCircleDrawable.setSweepAngle((this.mCurrentProgress / getMaxProgress()) * 360);
        }
    }

    /**
     * Null is ignored, and the same listener added twice is called twice.
     */
    public void addListener(SpectrumCircleLoaderListener listener) {
        if (listener != null)
            listeners.add(listener);
    }

    /**
     * If the theme has no disabled-loader style, the flag is still set but the drawn colors stay
     * as they were.
     */
    public void setDisabled(boolean disabled) {
        // Get the style attribute
        Resources.Theme theme = getContext().getTheme();
        TypedValue typedValue = new TypedValue();

        if (disabled) {
            mIsDisabled = true;

            if (theme.resolveAttribute(R.attr.adobe_spectrum_circle_loader_disabled, typedValue, true)) {
                int[] disabledStyle = {
                        R.attr.adobe_spectrum_loader_track_disabled,
                        R.attr.adobe_spectrum_loader_track_fill_disabled
                };
                TypedArray a = getContext().obtainStyledAttributes(typedValue.resourceId, disabledStyle);

                // Index 0 is the track and index 1 the fill, in the order of disabledStyle, and a
                // missing entry gives 0.
                trackColor = a.getColor(0, 0);
                progressColor = a.getColor(1, 0);

                a.recycle();
            }

            invalidate();
        } else {
            mIsDisabled = false;

            // Re-enabling restores the configured colors and discards the themed disabled ones.
            trackColor = mTrackColor;
            progressColor = mProgressColor;

            invalidate();
        }
    }

    private void setVariant(int variant) {
        // The int is used as an ordinal of SpectrumActivityIndicatorSize, and a value outside its
        // range throws ArrayIndexOutOfBoundsException.
        mVariant = SpectrumActivityIndicatorSize.values()[variant];

        switch (mVariant) {
            case L:
                // Dimensions come back in pixels for the current density and are truncated to int.
                mRadialRadius = (int) (getResources().getDimension(R.dimen.adobe_spectrum_circleloader_large_dimensions_height) / 2);
                mThickness = (int) getResources().getDimension(R.dimen.adobe_spectrum_circleloader_large_dimensions_border_size);
                break;
            case M:
                mRadialRadius = (int) (getResources().getDimension(R.dimen.adobe_spectrum_circleloader_medium_dimensions_height) / 2);
                mThickness = (int) getResources().getDimension(R.dimen.adobe_spectrum_circleloader_medium_dimensions_border_size);
                break;
            case S:
            default:
                mRadialRadius = (int) (getResources().getDimension(R.dimen.adobe_spectrum_circleloader_small_dimensions_height) / 2);
                mThickness = (int) getResources().getDimension(R.dimen.adobe_spectrum_circleloader_small_dimensions_border_size);
                break;

        }
        // Rebuilds the drawable and its animation with the new radius.
        initRadial();
    }

    private void initRadial() {
        // The previous AnimatorSet is cancelled first, so it stops driving a drawable that is
        // about to be replaced.
        if (mRunningAnimator != null) {
            mRunningAnimator.cancel();
            mRunningAnimator = null;
        }
        if (mIsIndeterminate) {
            mCircleDrawable = new CircleDrawable(this.getContext(), mRadialRadius, 0, 60.0F);
            AnimatorSet mPendingAnimators = new AnimatorSet();

            // The sweep grows from 90 to 270 degrees and back while the start angle moves from 270
            // to 630, one full turn, so each loop ends where the next begins.
            final ObjectAnimator sweepAnimator = ObjectAnimator.ofFloat(mCircleDrawable, "sweepAngle",
                    90.0F, 270.0F, 90.0F);
            sweepAnimator.setDuration(mAnimDuration);
            sweepAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            sweepAnimator.setRepeatCount(ObjectAnimator.INFINITE);

            final ObjectAnimator startAnimator = ObjectAnimator.ofFloat(mCircleDrawable, "startAngle",
                    270.0F, 360.0F, 630.0F);
            startAnimator.setDuration(mAnimDuration);
            startAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            startAnimator.setRepeatCount(ObjectAnimator.INFINITE);

            // Each child repeats forever, so the set runs until it is cancelled in initRadial or
            // onDetachedFromWindow.
            mPendingAnimators.playTogether(sweepAnimator, startAnimator);
            mPendingAnimators.start();
            mRunningAnimator = mPendingAnimators;
        } else {
            // Determinate mode animates the sweep once, from 0 to progress/max of 360 degrees over
            // mAnimDuration; this animator plays at once and is not stored, so attach and detach
            // neither restart nor cancel it.
            mCircleDrawable = new CircleDrawable(this.getContext(), mRadialRadius, 270.0F, 0);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mCircleDrawable, "sweepAngle", 0, (getProgress() / getMaxProgress()) * 360);
            objectAnimator.setDuration(mAnimDuration);
            objectAnimator.start();
        }
    }
}
