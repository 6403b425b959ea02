/*
 * A SeekBar subclass that draws its track in one of three modes: a horizontal color gradient, an
 * "offset fill" where a fill color runs from the track's middle to the thumb, or the plain
 * inherited track. The constructor reads the mode flags from the SpectrumSlider styleable and the
 * colors and base progress drawable from a theme style, and prebuilds the offset-fill track
 * shapes. init() runs on every size change and after each color or position setter; it maps the
 * minimum/maximum range onto SeekBar's zero-based max and rebuilds the gradient drawable, or
 * records the midpoint and bounds the offset fill needs. The view registers itself as its own
 * change listener, rebuilds the offset-fill layers on every progress change, and passes progress
 * shifted by the minimum, plus touch start and stop, to an optional OnSeekBarUpdateListener.
 */
package com.adobe.spectrum.controls;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.util.ArrayList;

/**
 * SpectrumSlider Class
 * Utility class to support both single color and gradient patterns for Slider in Spectrum UI
 */

public class SpectrumSlider extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {

    /**
     * Optional receiver of progress and touch callbacks; while null, the callbacks are dropped
     * after the view's own drawing work.
     */
    private OnSeekBarUpdateListener mOnSeekbarUpdateListener;

    /**
     * Progress saved when an offset-fill slider is disabled, replayed through onProgressChanged
     * when it is enabled again.
     */
    private int mProgressValue;

    /**
     * Left track piece, rounded on its left corners only; created only when offset fill is on, so
     * it is null in the other modes.
     */
    private ShapeDrawable mTrackDrawableFirstHalf;

    /**
     * Right track piece, rounded on its right corners only; also created only for offset fill.
     */
    private ShapeDrawable mTrackDrawableSecondHalf;

    private ShapeDrawable mTrackDrawable;

    /**
     * Base progress drawable from the offset-fill theme style; null when the theme does not
     * resolve that style.
     */
    private Drawable mProgressDrawable;

    /**
     * Gradient colors; an entry that fails to parse keeps the int array default of 0.
     */
    private int[] mColors;

    /**
     * Gradient stop positions, used only when their count equals the color count.
     */
    private float[] mPositionArray;

    /**
     * Colors read from the theme style; each defaults to Color.TRANSPARENT, or stays 0 when the
     * style is not resolved.
     */
    private int mDefaultColor;

    private int mFillColor;

    private int mDisabledTrackColor;

    private Boolean mGradient;

    private Boolean mOffsetFill;

    /**
     * SeekBar progress always starts at 0, so mMinimum is an offset added to reported progress and
     * mMaximum sets the span.
     */
    private int mMinimum;

    private int mMaximum;

    /**
     * Only after setMaximum does init change the SeekBar max; until then the inherited max stays.
     */
    private boolean mIsMaxSet;

    /**
     * Corner radius in pixels, truncated from the dimension resource and used for every rounded
     * track shape.
     */
    private final int mCornerRadius;

    /**
     * Progress drawable bounds captured once, at the first offset-fill init, and reused for every
     * layer layout.
     */
    private Rect mBounds;

    /**
     * Half of the SeekBar max, rounded down, e.g. max 100 gives 50 and max 7 gives 3; fixed at the
     * first offset-fill init, so later max changes do not move it.
     */
    private int mMid;

    /**
     * Guards the one-time capture of mMid and mBounds.
     */
    private boolean mInitial;

    private String[] mColorsArray;

    /**
     * Constructor with context param
     * @param context Activity context
     */
    public SpectrumSlider(Context context) {
        // Delegates with no attributes, so only the default style attribute supplies values.
        this(context, null);
    }

    /**
     * Constructor with context and attributeset param
     * @param context Activity context
     * @param attrs AttributeSet
     */
    public SpectrumSlider(Context context, AttributeSet attrs) {
        // Uses the single-slider theme attribute as the default style when the layout gives none.
        this(context, attrs, R.attr.adobe_spectrum_singleSlider);
    }

    /**
     * Constructor with context, attributeset and defstyleattr set at design time in XML
     * @param context Activity context
     * @param attrs AttributeSet
     * @param defStyle Defstyle set at design time
     */
    public SpectrumSlider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mOffsetFill = false;
        mGradient = false;

        mMinimum = 0;
        mMaximum = 100;

        mIsMaxSet =  false;

        mBounds = null;

        mInitial = false;

        // The view listens to itself; outside code should use setOnSeekbarUpdateListener, because
        // a SeekBar keeps one change listener and replacing it would stop the offset-fill redraws.
        setOnSeekBarChangeListener(this);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.SpectrumSlider, defStyle, 0);


        if (a.hasValue(R.styleable.SpectrumSlider_isGradient)) {
            mGradient = a.getBoolean(R.styleable.SpectrumSlider_isGradient, false);
        }

        mCornerRadius = (int) context.getResources().getDimension(R.dimen.spectrum_default_slider_track_border_radius);
        Resources.Theme theme = context.getTheme();
        TypedValue outValue = new TypedValue();
        // If this theme attribute does not resolve, the colors stay 0 and mProgressDrawable stays
        // null, which the offset-fill code later uses.
        if (theme.resolveAttribute(R.attr.adobe_spectrum_offsetFillSeekbarStyle, outValue, true)) {
            TypedArray themeArray =
                    context.obtainStyledAttributes(
                            outValue.resourceId,
                            new int[] {R.attr.adobe_spectrum_defaultColor, R.attr.adobe_spectrum_fillColor, android.R.attr.progressDrawable, R.attr.adobe_spectrum_disabled_color});
            // Indices follow the order of the attribute array above: 0 default color, 1 fill
            // color, 2 progress drawable, 3 disabled color.
            mDefaultColor = themeArray.getColor(0, Color.TRANSPARENT);
            mFillColor = themeArray.getColor(1, Color.TRANSPARENT);
            mDisabledTrackColor = themeArray.getColor(3, Color.TRANSPARENT);

            mProgressDrawable = themeArray.getDrawable(2);

            themeArray.recycle();
        }

        if (a.hasValue(R.styleable.SpectrumSlider_isOffsetFill)) {
            mOffsetFill = a.getBoolean(R.styleable.SpectrumSlider_isOffsetFill, false);

            // RoundRectShape takes eight radii as x/y pairs for top-left, top-right, bottom-right
            // and bottom-left corners; the two half tracks round only their outer ends.
            if (mOffsetFill) {
                // build the track drawables of the offset fill slider
                float[] radiusFirstHalf = new float[]{mCornerRadius, mCornerRadius, 0,
                        0, 0, 0, mCornerRadius, mCornerRadius};
                float[] radiusSecondHalf = new float[]{0, 0, mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius, 0, 0};
                float[] radius = new float[]{mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius,
                        mCornerRadius, mCornerRadius, mCornerRadius};
                RoundRectShape r = new RoundRectShape(radiusFirstHalf, null, null);

                mTrackDrawableFirstHalf = new ShapeDrawable(r);
                mTrackDrawableFirstHalf.getPaint().setColor(mDefaultColor);

                r = new RoundRectShape(radiusSecondHalf, null, null);
                mTrackDrawableSecondHalf = new ShapeDrawable(r);
                mTrackDrawableSecondHalf.getPaint().setColor(mDefaultColor);

                r = new RoundRectShape(radius, null, null);
                mTrackDrawable = new ShapeDrawable(r);
                mTrackDrawable.getPaint().setColor(mDefaultColor);
            }

        }
        a.recycle();
    }

    /**
     * Method to set custom progress with respect to minimum of slider range instead of 0.
     * @param progress progress value in range of minimum and maximum value of slider
     */
    public void setCustomProgress(int progress) {
        // Converts a value in the minimum-based range to zero-based progress, e.g. minimum 20 and
        // value 35 give setProgress(15).
        setProgress(progress - getMinimum());
    }

    /**
     * Method to set minimum value of slider
     * @param min Minimum value of slider
     */
    public void setMinimum(int min) {
        // Does not call init; the new minimum affects the SeekBar max only at the next init.
        mMinimum = min;
    }

    /**
     * Method to get minimum value of slider
     * @return Minimum slidervalue of slider
     */
    public int getMinimum() {
        return mMinimum;
    }

    /**
     * Method to set maximum value of slider
     * @param max maximum value of slider
     */
    public void setMaximum(int max) {
        // Setting the flag lets init apply the maximum; nothing is applied until then.
        mMaximum = max;
        mIsMaxSet = true;
    }

    /**
     * Method to get maximum value set for slider
     * @return Maximum value of slider
     */
    public int getMaximum() {
        return mMaximum;
    }

    /**
     * Method to set listener called on progress change
     * @param listener Method to be called on progress update
     */
    public void setOnSeekbarUpdateListener(OnSeekBarUpdateListener listener) {
        mOnSeekbarUpdateListener = listener;
    }

    /**
     * Method to set color array for gradient slider
     * @param color array of color string values
     */
    public void setColorsArray(String [] color) {
        // Arrays with fewer than two colors are ignored completely; LinearGradient needs at least
        // two colors.
        if (color.length > 2 || color.length == 2) {
            mColors = new int[color.length];
            for (int i = 0; i < color.length; i++) {
                try {
                    mColors[i] = Color.parseColor(color[i]);
                } catch (IllegalArgumentException e) {
                    Log.d("unknown color", "Unknown color");
                }
            }
            init();
        }
    }

    /**
     * Method to set color array string or color int values for gradient slider
     * @param color array of color
     */
    public void setColorsArray(ArrayList color) {
        // Entries may be color strings or Integer color ints; other types are logged and leave 0
        // in their slot.
        if (color.size() > 2 || color.size() == 2) {
            mColors = new int[color.size()];
            for (int i = 0; i < color.size(); i++) {
                try {
                    if (color.get(i) instanceof String) {
                        mColors[i] = Color.parseColor(String.valueOf(color.get(i)));
                    } else if (color.get(i) instanceof Integer) {
                        mColors[i] = (Integer) color.get(i);
                    } else {
                        Log.d("Unsupported type", "Type not supported");
                    }
                } catch (IllegalArgumentException e) {
                    Log.d("unknown color", "Unknown color");
                }
            }
            init();
        }
    }

    /**
     * Method to set color position array
     * @param position array of color position
     */
    public void setColorsPositionArray(float [] position) {
        // Fewer than two positions are ignored; the array is kept by reference, not copied.
        if (position.length > 2 || position.length == 2) {
            mPositionArray = position;
            init();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilding here matters because the gradient end point and drawable bounds depend on the
        // measured width.
        init();
    }

    private void init() {

        // Maps the range onto SeekBar's zero-based max, e.g. minimum 20 and maximum 80 give
        // setMax(60); if the maximum is not above the minimum, the max is left as is.
        if(mIsMaxSet && getMaximum() > getMinimum()) {
            setMax(getMaximum() - getMinimum());
        }

        if (mGradient) {

            // Without colors the gradient falls back to a solid default color, using two copies
            // because a gradient needs two stops.
            if (mColors == null) {
                mColors = new int[2];
                mColors[0] = mDefaultColor;
                mColors[1] = mDefaultColor;
            }

            setOnSeekBarChangeListener(this);

            float[] ratios = mPositionArray;

            if (ratios != null) {
                // Mismatched counts fall back to null positions, which spread the colors evenly.
                if (ratios.length != mColors.length) {
                    ratios = null;
                }
            }

            // The gradient runs from x 0 to the width minus the thumb width, e.g. 400 and 40 give
            // 0 to 360; CLAMP repeats the end colors past that.
            LinearGradient gradient = new LinearGradient(0.f, 0.f, getMeasuredWidth() - getThumb().getIntrinsicWidth(), 0.0f,  mColors,
                    ratios, android.graphics.Shader.TileMode.CLAMP);

            //define a shape
            ShapeDrawable shape = new ShapeDrawable(new RectShape());
            // Bounds are read before the drawable is replaced, because the new shape starts with
            // empty bounds.
            Rect rect = this.getProgressDrawable().getBounds();
            shape.getPaint().setShader(gradient);

            this.setProgressDrawable(shape);
            // Shrinks the shape to a track-height strip centered on the old bounds, e.g. centerY
            // 24 and height 4 give top 22 and bottom 26.
            shape.setBounds( rect.left, rect.centerY() - (int) (this.getContext().getResources().getDimension(R.dimen.spectrum_default_slider_track_height) / 2), rect.right, rect.centerY() + (int) (this.getContext().getResources().getDimension(R.dimen.spectrum_default_slider_track_height) / 2));
            this.setProgressDrawable(shape);

        } else if (mOffsetFill){

            if (mInitial != true) {
                // Integer max divided by 2.0 and floored, then kept for the life of the view.
                mMid = (int) (Math.floor(getMax() / 2.0));
                mBounds = this.getProgressDrawable().getBounds();
                mInitial = true;
            }

            setOnSeekBarChangeListener(this);

            // Resets to the theme drawable; onProgressChanged then builds the layered fill on top
            // of it.
            this.setProgressDrawable(mProgressDrawable);

        } else {

            this.setOnSeekBarChangeListener(this);
        }
    }

    /**
     * Runs for user drags and programmatic setProgress calls alike, since the view is its own
     * listener.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // The offset-fill layers are rebuilt whether or not an update listener is registered.
        if (mOffsetFill) {

            // init must run first so mMid and mBounds exist and the base drawable is reset before
            // new layers are built.
            init();

            // Fits the left track to a track-height strip centered vertically in the captured
            // bounds.
            mTrackDrawableFirstHalf.setBounds( mBounds.left, mBounds.centerY() - (int) (this.getContext().getResources().
                    getDimension(R.dimen.spectrum_default_slider_track_height) / 2), mBounds.right, mBounds.centerY() + (int)
                    (this.getContext().getResources().getDimension(R.dimen.spectrum_default_slider_track_height) / 2));

            // Right of the middle: layers are base, left track, fill and right track, with the
            // fill rounded on its right end at double radius.
            if (progress > mMid) { // handle first quadrant on the right

                float[] radiusFirstQuadrant = new float[]{0, 0, mCornerRadius + mCornerRadius, mCornerRadius + mCornerRadius,
                        mCornerRadius + mCornerRadius, mCornerRadius + mCornerRadius, 0, 0};
                RoundRectShape roundRectShape = new RoundRectShape(radiusFirstQuadrant, null, null);

                ShapeDrawable shapeDrawableQuadrant = new ShapeDrawable(roundRectShape);
                shapeDrawableQuadrant.getPaint().setColor(mFillColor);

                Drawable[] layers;
                LayerDrawable layerDrawable;

                // configure for new layer drawable from initial progress barXML
                    layers = new Drawable[]{
                            mProgressDrawable,
                            mTrackDrawableFirstHalf,
                            shapeDrawableQuadrant,
                            mTrackDrawableSecondHalf};
                    layerDrawable = new LayerDrawable(layers);

                // At API 25 and below the base drawable is dropped, so indices shift down by one
                // and each layer gets all four insets at once.
                if (Build.VERSION.SDK_INT <= 25) {
                    // configure for API 25 and below
                    layers = new Drawable[]{
                            mTrackDrawableFirstHalf,
                            shapeDrawableQuadrant,
                            mTrackDrawableSecondHalf};

                    layerDrawable = new LayerDrawable(layers);

                    // Left track: right inset is half the width minus half the thumb width, e.g.
                    // 400 and 40 give 180; the bottom inset comes from the fill-top and
                    // track-height dimensions.
                    layerDrawable.setLayerInset(0, 0, mBounds.top,
                            (int) ((getMeasuredWidth()  / 2 - getThumb().getIntrinsicWidth()/2)),
                            mBounds.top + (int) ((this.getContext().getResources().
                                    getDimension(R.dimen.spectrum_offset_fill_slider_fill_top) / 2)) -
                                    (int) (this.getContext().getResources().getDimension(R.dimen.spectrum_default_slider_track_height) / 2));

                    // Fill: starts the middle gap to the left of center and ends by an inset
                    // computed from the thumb's current center x.
                    layerDrawable.setLayerInset(1,
                            (int) ((getMeasuredWidth() / 2 - getThumb().getIntrinsicWidth()/2) -
                                    this.getContext().getResources().getDimension(R.dimen.spectrum_offset_fill_slider_middle_gap)),
                            mBounds.top, (int) ((getMeasuredWidth()  - getThumb().getIntrinsicWidth()/2 - getThumb().getBounds().centerX())),
                            mBounds.top + (int) ((this.getContext().getResources().
                                    getDimension(R.dimen.spectrum_offset_fill_slider_fill_top) / 2)) -
                                    (int) (this.getContext().getResources().getDimension(R.dimen.spectrum_default_slider_track_height) / 2));

                    // Right track: starts at the thumb's center x and runs to the right edge.
                    layerDrawable.setLayerInset(2, (int) (getThumb().getBounds().centerX()),
                            mBounds.top, 0, mBounds.top + (int) ((this.getContext().getResources().
                                    getDimension(R.dimen.spectrum_offset_fill_slider_fill_top) / 2)) -
                                    (int) (this.getContext().getResources().getDimension(R.dimen.spectrum_default_slider_track_height) / 2));


                } else if (Build.VERSION.SDK_INT > 25) {
                    // configure for API > 25
                    layerDrawable.setLayerInsetLeft(1, 0);
                    // From API 26 each layer is placed with per-side insets, vertically centered,
                    // at the base drawable's intrinsic height; index 0 is the untouched base.
                    layerDrawable.setLayerInsetRight(1, (int) ((getMeasuredWidth()  / 2 - getThumb().getIntrinsicWidth()/2)));
                    layerDrawable.setLayerGravity(1, Gravity.CENTER_VERTICAL);
                    layerDrawable.setLayerHeight(1, mProgressDrawable.getIntrinsicHeight());

                    // Fill starts the middle gap left of the center inset, e.g. 180 minus the gap,
                    // and its right inset is width minus half the thumb minus the thumb center,
                    // e.g. 400 - 20 - 300 = 80.
                    layerDrawable.setLayerInsetLeft(2, (int) ((getMeasuredWidth() / 2 - getThumb().getIntrinsicWidth()/2) -
                            this.getContext().getResources().getDimension(R.dimen.spectrum_offset_fill_slider_middle_gap)));
                    layerDrawable.setLayerInsetRight(2, (int) ((getMeasuredWidth()  - getThumb().getIntrinsicWidth()/2 - getThumb().getBounds().centerX())));
                    layerDrawable.setLayerGravity(2, Gravity.CENTER_VERTICAL);
                    layerDrawable.setLayerHeight(2, mProgressDrawable.getIntrinsicHeight());

                    layerDrawable.setLayerInsetLeft(3, (int) (getThumb().getBounds().centerX()));
                    layerDrawable.setLayerGravity(3, Gravity.CENTER_VERTICAL);
                    layerDrawable.setLayerHeight(3, mProgressDrawable.getIntrinsicHeight());
                }

                 // Replaces the drawable on every change; a new LayerDrawable and fill shape are
                 // built each time.
                 this.setProgressDrawable(layerDrawable);

            } else if (progress < mMid) {

                // Null radii give a plain rectangle, so a fill left of the middle has square
                // corners.
                RoundRectShape roundRectShape = new RoundRectShape(null, null, null);

                ShapeDrawable shapeDrawableQuadrant = new ShapeDrawable(roundRectShape);
                shapeDrawableQuadrant.getPaint().setColor(mFillColor);

                Drawable[] layers;
                LayerDrawable layerDrawable;

                // configure for new layer drawable from initial progress barXML
                layers = new Drawable[] {
                        mProgressDrawable,
                        mTrackDrawableFirstHalf,
                        shapeDrawableQuadrant,
                        mTrackDrawableSecondHalf};
                layerDrawable = new LayerDrawable(layers);

                if (Build.VERSION.SDK_INT <= 25) {
                    // configure for API 25 and below
                    layers = new Drawable[] {
                            mTrackDrawableFirstHalf,
                            shapeDrawableQuadrant,
                            mTrackDrawableSecondHalf};

                    layerDrawable = new LayerDrawable(layers);

                    // API 25 and below: left track right inset equals the thumb's center x; same
                    // height calculation as the right-side case.
                    layerDrawable.setLayerInset(0, 0, mBounds.top,
                            (int) ((getThumb().getBounds().centerX())),
                            mBounds.top + (int) ((this.getContext().getResources().
                                    getDimension(R.dimen.spectrum_offset_fill_slider_fill_top) / 2)) -
                                    (int) (this.getContext().getResources().getDimension(R.dimen.spectrum_default_slider_track_height) / 2));


                    // Fill spans from the thumb's center x as left inset, with the center inset
                    // (half width minus half thumb) on the right.
                    layerDrawable.setLayerInset(1, (int) ((getThumb().getBounds().centerX())),
                            mBounds.top, (int) ((getMeasuredWidth() / 2 - getThumb().getIntrinsicWidth()/2)),
                            mBounds.top + (int) ((this.getContext().getResources().
                                    getDimension(R.dimen.spectrum_offset_fill_slider_fill_top) / 2)) -
                                    (int) (this.getContext().getResources().getDimension(R.dimen.spectrum_default_slider_track_height) / 2));

                    // Right track starts at the center inset and runs to the right edge.
                    layerDrawable.setLayerInset(2, (int) ((getMeasuredWidth() / 2 - getThumb().getIntrinsicWidth()/2)),
                            mBounds.top, 0, mBounds.top + (int) ((this.getContext().getResources().
                                    getDimension(R.dimen.spectrum_offset_fill_slider_fill_top) / 2)) -
                                    (int) (this.getContext().getResources().getDimension(R.dimen.spectrum_default_slider_track_height) / 2));


                } else if (Build.VERSION.SDK_INT > 25) {

                    // configure for API > 25
                    layerDrawable.setLayerInsetLeft(1, 0);
                    // From API 26 the left track's right inset is the thumb's center x, with layer
                    // 0 again the base drawable.
                    layerDrawable.setLayerInsetRight(1, (int) (getThumb().getBounds().centerX()));
                    layerDrawable.setLayerHeight(1, mProgressDrawable.getIntrinsicHeight());
                    layerDrawable.setLayerGravity(1, Gravity.CENTER_VERTICAL);

                    // Fill uses the thumb center as its left inset and the center inset on its
                    // right.
                    layerDrawable.setLayerInsetLeft(2, (int) (getThumb().getBounds().centerX()));
                    layerDrawable.setLayerInsetRight(2, (int) ((getMeasuredWidth() / 2 - getThumb().getIntrinsicWidth()/2)));
                    layerDrawable.setLayerHeight(2, mProgressDrawable.getIntrinsicHeight());
                    layerDrawable.setLayerGravity(2, Gravity.CENTER_VERTICAL);

                    // Right track begins at the center inset and reaches the right edge.
                    layerDrawable.setLayerInsetLeft(3, (int) ((getMeasuredWidth() / 2 - getThumb().getIntrinsicWidth()/2)));
                    layerDrawable.setLayerHeight(3, mProgressDrawable.getIntrinsicHeight());
                    layerDrawable.setLayerGravity(3, Gravity.CENTER_VERTICAL);
                }
                this.setProgressDrawable(layerDrawable);

            } else {

                // Exactly at the midpoint no fill is shown, only the base drawable.
                this.setProgressDrawable(mProgressDrawable);
            }
        }

        // Reports progress in the minimum-based range, the inverse of setCustomProgress, e.g.
        // progress 15 with minimum 20 reports 35.
        if (mOnSeekbarUpdateListener != null) {
            mOnSeekbarUpdateListener.onUpdateProgress(seekBar,  progress + mMinimum, fromUser);
        }
    }

    /**
     * Disabling tints the current drawable; enabling has to rebuild it so the track colors come
     * back.
     */
    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);

        if (mGradient) {
            if (!enabled) {
                this.getProgressDrawable().setTint(mDisabledTrackColor);
            } else {
                // init replaces the tinted drawable with a fresh untinted gradient shape.
                init();
            }
        } else if (mOffsetFill) {
            if (!enabled) {
                // Progress is saved before tinting so enabling can redraw the same fill.
                mProgressValue = this.getProgress();
                this.getProgressDrawable().setTint(mDisabledTrackColor);
            } else {
                this.getProgressDrawable().setTintList(null);
                // Replays the saved progress with fromUser false, which rebuilds the layers and
                // also notifies the update listener.
                this.onProgressChanged(this, mProgressValue,false);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Touch events are passed on only when a listener is set.
        if(mOnSeekbarUpdateListener == null) {
            return;
        }

        mOnSeekbarUpdateListener.onStartTrackingTouch(seekBar);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if(mOnSeekbarUpdateListener == null) {
            return;
        }

        mOnSeekbarUpdateListener.onStopTrackingTouch(seekBar);
    }

    /**
     * Interface to hold methods called on progress update of slider
     */
    public interface OnSeekBarUpdateListener {

        void onUpdateProgress(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }
}
