/*
 * A fixed-size horizontal loader view that draws through a BarLoaderDrawable and animates it with
 * property animators. Construction reads size, progress, colors and width from XML. initLine then
 * builds a drawable and starts either a looping sweep when indeterminate or a one-shot fill to the
 * current progress. initLine runs again on every size change and on setIndeterminate, each time
 * replacing the drawable. onDraw copies the current colors into the drawable and invalidates
 * itself, so the view redraws continuously.
 */
package com.adobe.spectrum.spectrumbarloader;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adobe.spectrum.R;

public class SpectrumBarLoader extends View {

    private int trackColor;
    private int progressColor;
    /**
     * The copies keep the XML tints so setDisabled(false) can restore them after the disabled
     * colors overwrite trackColor and progressColor.
     */
    private int progressColorCopy;
    private int trackColorCopy;
    private BarLoaderDrawable mLineDrawable;
    private boolean mIndeterminate;
    private int mProgress;
    /**
     * Width in pixels, 200 unless the width attribute is set; onMeasure reports it regardless of
     * the parent's constraints.
     */
    private int mWidth =200;
    private int mHeight;
    private int mCornerRadius;
    private boolean mIsDisabled;
    private AnimatorSet mSweepSet;
    Context mContext;


    public SpectrumBarLoader(@NonNull Context context) {
        this(context, null);
    }

    public SpectrumBarLoader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.defaultStyleBarLoader);
    }

    public SpectrumBarLoader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext =context;
        init(attrs, defStyleAttr);

        // initLine must follow init because it reads the width, height, radius and colors that
        // init stored.
        initLine();
    }

    private void init(@Nullable AttributeSet attrs, int defStyleAttr) {
        TypedArray a = mContext.obtainStyledAttributes(
                attrs, R.styleable.SpectrumBarLoaderStyle, defStyleAttr, 0);
        try {
            if (a.hasValue(R.styleable.SpectrumBarLoaderStyle_spectrum_bar_size)) {
                int variant = a.getInt(R.styleable.SpectrumBarLoaderStyle_spectrum_bar_size, 0);
                setVariant(variant);

            }
            if(a.hasValue(R.styleable.SpectrumBarLoaderStyle_spectrum_loader_progress_value)){
                // The float attribute is truncated, so 42.9 becomes 42.
                int progressValue = (int) a.getFloat(R.styleable.SpectrumBarLoaderStyle_spectrum_loader_progress_value, 0);
                setProgress(progressValue);
            }
            if(a.hasValue(R.styleable.SpectrumBarLoaderStyle_android_tint)){
                trackColor=  a.getColor(R.styleable.SpectrumBarLoaderStyle_android_tint, 0);
                trackColor = a.getColor(R.styleable.SpectrumBarLoaderStyle_android_tint, 0);
                trackColorCopy= a.getColor(R.styleable.SpectrumBarLoaderStyle_android_tint, 0);
                trackColorCopy=a.getColor(R.styleable.SpectrumBarLoaderStyle_android_tint, 0);

            }
            if(a.hasValue(R.styleable.SpectrumBarLoaderStyle_android_progressTint)){
                progressColor =  a.getColor(R.styleable.SpectrumBarLoaderStyle_android_progressTint, 0);
                progressColor = a.getColor(R.styleable.SpectrumBarLoaderStyle_android_progressTint, 0);
                progressColorCopy=a.getColor(R.styleable.SpectrumBarLoaderStyle_android_progressTint, 0);
                progressColorCopy=a.getColor(R.styleable.SpectrumBarLoaderStyle_android_progressTint, 0);

            }
            if(a.hasValue(R.styleable.SpectrumBarLoaderStyle_spectrum_bar_loader_width)){
                mWidth = (int) a.getDimension(R.styleable.SpectrumBarLoaderStyle_spectrum_bar_loader_width, 0);
            }
        } finally {
            a.recycle();
        }
    }

    private void initLine() {
        Resources resources = (mContext).getResources();
        int duration =resources.getInteger(R.integer.adobe_spectrum_barloader_small_indeterminate_dimensions_duration);
        // Listeners are removed before cancel because cancelling ends the set, and the end
        // listener would otherwise start it again.
        if (mSweepSet != null) {
            mSweepSet.removeAllListeners();
            mSweepSet.cancel();
            mSweepSet = null;
        }
        if (mIndeterminate) {


            mLineDrawable = new BarLoaderDrawable(getContext(), mWidth, mHeight, trackColor, progressColor,mCornerRadius);
            final AnimatorSet set = new AnimatorSet();
            ObjectAnimator left = ObjectAnimator.ofInt(mLineDrawable, "left", new int[]{0, mWidth});
            left.setDuration(duration);
            left.setInterpolator(new AccelerateInterpolator());
            ObjectAnimator right = ObjectAnimator.ofInt(mLineDrawable, "right", new int[]{0, mWidth});
            right.setDuration(duration / 2);
            right.setInterpolator(new AccelerateInterpolator());
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    set.start();
                }
            });
            // The property names "left" and "right" resolve to setLeft and setRight on the
            // drawable. Both animators start after a delay of duration/2, and right runs twice as
            // fast as left. With duration 1000, right sweeps 0 to mWidth between 500 and 1000 ms
            // while left reaches mWidth at 1500 ms. The segment therefore grows from the left edge
            // and then shrinks into the right end, and the end listener restarts the set for an
            // endless loop.
            set.play(left).with(right).after(duration / 2);
            mSweepSet = set;
            set.start();
        } else {
            mLineDrawable = new BarLoaderDrawable(getContext(), mWidth, mHeight, trackColor, progressColor, mCornerRadius);
            // Animates the fill's right edge from 0 to the progress share of the width; progress
            // 40 with width 200 ends at 80.
            ObjectAnimator animator = ObjectAnimator.ofInt(mLineDrawable, "right", new int[]{0, (int) (getProgress() * .01 * mWidth)});
            animator.setDuration(duration);
            animator.start();
        }
    }

    public void setIndeterminate(boolean mIndeterminate) {
        this.mIndeterminate = mIndeterminate;
        initLine();
    }

    private void setVariant(int variant){
        final Resources resources = mContext.getResources();
        switch (variant){
            // Any code other than 1, including 0, picks the small height and radius.
            default: mHeight   = (int) resources.getDimension(R.dimen.spectrum_barloader_small_dimensions_height);
                mCornerRadius = (int) resources.getDimension(R.dimen.spectrum_barloader_small_dimensions_border_radius);
                break;
            case 1:  mHeight   = (int) resources.getDimension(R.dimen.spectrum_barloader_large_dimensions_height);
                mCornerRadius = (int) resources.getDimension(R.dimen.spectrum_barloader_large_dimensions_border_radius);
                break;
        }
    }

    public void setProgress(int value) {
        mProgress = value;
        // The drawable does not exist yet while attributes are read in the constructor
        if (mLineDrawable != null) {
            // Moves the fill at once, without animation. A value of 75 on a 200-pixel bar sets
            // right to 150, and values above 100 reach past the track and are clipped when drawn.
            mLineDrawable.setRight((int) (value * .01 * mWidth));
        }
        invalidate();
    }

    public void setProgressColor(int color)
    {
        progressColor = color;
        // The drawable exists once the constructor finishes. progressColorCopy is left unchanged,
        // so a later setDisabled(false) restores the XML progress tint.
        mLineDrawable.setColor(progressColor);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds the drawable and its animation on each size change, which makes the fill start
        // again from 0.
        initLine();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Colors are pushed on every frame, so changes from setDisabled take effect on the next
        // draw.
        mLineDrawable.setTrackColor(trackColor);
        mLineDrawable.setProgressColor(progressColor);
        mLineDrawable.draw(canvas);
        // The drawable has no callback set, so its own invalidateSelf never reaches this view;
        // invalidating here keeps frames coming while the animators move left and right.
        invalidate();
    }

    public void setDisabled(boolean isDisabled) {
        mIsDisabled = isDisabled;
        if (isDisabled) {
            int [] disabled = new int[]{R.attr.spectrum_loader_track_disabled,R.attr.spectrum_loader_track_fill_disabled};
            TypedArray a;
            a = getContext().obtainStyledAttributes( R.style.Spectrum_Loader_Disabled, disabled);

            // Colors change only if the disabled style defines at least one of the two attributes;
            // index 0 is the track color and index 1 the fill color.
            if (a.getIndexCount() > 0) {
                trackColor = a.getColor(0, 0);
                trackColor = a.getColor(0, 0);

                progressColor = a.getColor(1, 0);
                progressColor = a.getColor(1, 0);

            }
            a.recycle();

            invalidate();
        }
        else {

            trackColor = trackColorCopy;
            progressColor = progressColorCopy;
            invalidate();
        }
    }

    public int getProgress() {
        return mProgress;
    }

    public int getProgressColor()
    {
        return progressColor;
    }

    public boolean isDisabled(){
        return mIsDisabled;
    }

    public boolean isIndeterminate() { return mIndeterminate; }
}
