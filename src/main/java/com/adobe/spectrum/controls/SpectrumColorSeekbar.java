/*
 * Seek bar for one RGB channel: its track is a rounded gradient from 0 to 255 in that channel, and
 * its thumb is filled with the colour the current progress gives. It registers itself as its own
 * change listener, recolours the thumb on each change and forwards the progress to a
 * SpectrumColorSeekbarListener. setStaticColor picks the channel with a black-to-pure gradient and
 * setColor fixes the other two channels. Each of these, like every size change, rebuilds the track
 * through init.
 */
package com.adobe.spectrum.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.res.ResourcesCompat;

public class SpectrumColorSeekbar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {
    /**
     * Gradient stops for the track; only setStaticColor and setColor assign it, and init needs it.
     */
    private int[] mColors;
    /**
     * The two channels this bar does not control, in the slot order changeColor uses; 0 until
     * setColor runs.
     */
    private int mColor1;
    private int mColor2;
    /**
     * changeColor and setColor pick channel slots from this value; any other string leaves the
     * thumb or gradient unchanged.
     */
    private String mStaticColor = "red";
    private SpectrumColorSeekbarListener mOnSeekBarChangeListener;
    /**
     * Last progress, kept so init can restore the thumb colour after rebuilding the track.
     */
    private int mProgress;

    public SpectrumColorSeekbar(Context context) {
        this(context, null);
    }

    public SpectrumColorSeekbar(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, R.attr.adobe_spectrum_newColorSlider);
    }

    public SpectrumColorSeekbar(Context ctx, AttributeSet attrs, int style) {
        super(ctx, attrs, style);
        // Listening to itself routes every progress change through changeColor before it is
        // forwarded.
        this.setOnSeekBarChangeListener(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient length depends on the measured width, so it is rebuilt on each size change.
        init();
    }

    public void setOnSeekBarListener(SpectrumColorSeekbarListener listener) {
        mOnSeekBarChangeListener = listener;
    }

    public void setStaticColor(String color) {
        mStaticColor = color;
        mColors = new int[2];
        switch (color) {
            case "red": {
                mColors[0] = android.graphics.Color.rgb(0, 0, 0);
                mColors[1] = android.graphics.Color.rgb(255, 0, 0);
                break;
            }
            case "blue": {
                mColors[0] = android.graphics.Color.rgb(0, 0, 0);
                mColors[1] = android.graphics.Color.rgb(0, 0, 255);
                break;
            }
            case "green": {
                mColors[0] = android.graphics.Color.rgb(0, 0, 0);
                mColors[1] = android.graphics.Color.rgb(0, 255, 0);
                break;
            }
        }
        init();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        changeColor(progress);
        mProgress = progress;
        mOnSeekBarChangeListener.onUpdateProgress(seekBar, progress, fromUser); //nested listeners!
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}

    /**
     * Builds a new thumb on each call: an oval of the inner-border dimension, filled with value in
     * the controlled channel and mColor1 and mColor2 in the others, layered under the outline
     * drawable. In blue mode with mColor1 40, mColor2 90 and value 200, the fill is rgb(40, 90,
     * 200).
     */
    private void changeColor(int value) {
        ShapeDrawable thumb = new ShapeDrawable(new OvalShape());
        Drawable outline = ResourcesCompat.getDrawable(getResources(), R.drawable.adobe_spectrum_color_slider_inner_border, getContext().getTheme());
        int thumbDimension = (int) getResources().getDimension(R.dimen.adobe_spectrum_colorhandle_default_dimensions_inner_border);
        thumb.setIntrinsicHeight(thumbDimension);
        thumb.setIntrinsicWidth(thumbDimension);

        switch (getStaticColor()) {
            case "red":
                thumb.getPaint().setColor(android.graphics.Color.rgb(value, mColor1, mColor2));
                break;
            case "blue":
                thumb.getPaint().setColor(android.graphics.Color.rgb(mColor1, mColor2, value));
                break;
            case "green":
                thumb.getPaint().setColor(android.graphics.Color.rgb(mColor1, value, mColor2));
        }
        // Without bounds the oval would not size itself inside the layer; these give it its
        // intrinsic size.
        thumb.setBounds(new Rect(0, 0, thumb.getIntrinsicWidth(), thumb.getIntrinsicHeight()));


        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{thumb, outline});
        setThumb(layerDrawable);
    }

    /**
     * rx and rz are truncated to int and fill the non-controlled channels in changeColor's order.
     * The gradient then runs from 0 to 255 in the controlled channel with those two held, so green
     * mode with (30, 60) goes from rgb(30, 0, 60) to rgb(30, 255, 60).
     */
    public void setColor(float rx, float rz) {
        mColors = new int[2];
        switch (getStaticColor()) {
            case "red":
                mColors[0] = android.graphics.Color.rgb(0, (int)rx, (int)rz);
                mColors[1] = android.graphics.Color.rgb(255, (int)rx, (int)rz);
                break;
            case "blue":
                mColors[0] = android.graphics.Color.rgb((int)rx, (int)rz, 0);
                mColors[1] = android.graphics.Color.rgb((int)rx, (int)rz, 255);
                break;
            case "green":
                mColors[0] = android.graphics.Color.rgb((int)rx, 0, (int)rz);
                mColors[1] = android.graphics.Color.rgb((int)rx, 255, (int)rz);
                break;
        }
        mColor1 = (int)rx;
        mColor2 = (int)rz;
        init();
    }

    private String getStaticColor() {
        return mStaticColor;
    }

    private void init() {

        // The gradient spans the width less one thumb width, and CLAMP repeats the end colour
        // beyond it, so a 300 px bar with a 24 px thumb is shaded over 0–276.
        final LinearGradient gradient = new LinearGradient( 0,  0,
                this.getMeasuredWidth() - getThumb().getIntrinsicWidth(),  0,
                mColors, null,  Shader.TileMode.CLAMP);
        int radius = (int)getContext().getResources().getDimension(R.dimen.adobe_spectrum_colorslider_default_dimensions_border_radius);
        RoundRectShape shape = new RoundRectShape(new float[] { radius, radius, radius, radius, radius, radius, radius, radius }, null, null);
        ShapeDrawable removeThumb = new ShapeDrawable(shape);
        removeThumb.getPaint().setShader(gradient);

        // getLayoutParams is used without a null check, so the view needs layout params before
        // setStaticColor or setColor is called.
        this.getLayoutParams().height = (int)getContext().getResources().getDimension(R.dimen.adobe_spectrum_colorslider_default_dimensions_height);
        setProgressDrawable(removeThumb);
        // Reapplies the thumb so it keeps the current colour over the new track.
        changeColor(mProgress);
    }
}
