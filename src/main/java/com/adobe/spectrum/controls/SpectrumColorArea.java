/*
 * Draws a square colour picker in which one RGB channel, chosen by setStaticColor as "red",
 * "green" or "blue", is held at a slider value while the other two vary across the area: one falls
 * from top to bottom, the other rises from left to right. setStaticColor must run first, since
 * init builds the pixel buffer, bitmap, handle paints and touch listener. Touches move a handle
 * that is clamped inside the padded area and then call the SpectrumColorAreaViewListener.
 * updateColor, driven from outside with 0–255, rewrites the held channel in mPixels, and onDraw
 * copies mPixels into mBitmap on every frame. getColor, getXColorValue and getYColorValue turn the
 * handle position back into channel values.
 */
package com.adobe.spectrum.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.content.ContextCompat;

public class SpectrumColorArea extends View implements SpectrumColorAreaUpdateListener{
    /**
     * Handle centre in view coordinates; touches clamp it to [padding, size - padding], and
     * generating the gradient resets it to (padding, padding).
     */
    private float mCurrentX = 0;
    private float mCurrentY = 0;
    /**
     * Value of the held channel, 0–255, stored by updateColor and read by getColor.
     */
    private int mProgress;
    /**
     * Pixel size used by the gradient and the value maths; init takes it from the layout params,
     * and the global layout listener later replaces it with the laid-out size.
     */
    private int mWidth;
    private int mHeight;
    private String colorValue;
    /**
     * ARGB buffer for the gradient in row-major order, with rows mWidth - 2*padding wide, which is
     * the stride every setPixels call uses.
     */
    private int[] mPixels;
    private Bitmap mBitmap;
    /**
     * Paints for the handle: two stroked rings and a fill showing the colour under the handle.
     */
    private Paint mOuterBorder;
    private Paint mInnerBorder;
    private Paint mInnerColor;
    private final Context mContext;
    private final View mView;
    /**
     * Called after every handled touch without a null check, so setViewListenener must run before
     * the first touch.
     */
    private SpectrumColorAreaViewListener mUpdateViewListener;
    /**
     * Inset in pixels between the view edge and the gradient; the handle centre never enters it.
     */
    private int padding;

    public void setViewListenener(SpectrumColorAreaViewListener listener) {
        mUpdateViewListener = listener;
    }

    public SpectrumColorArea(Context ctx) {
        this(ctx, null);
    }

    public SpectrumColorArea(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        mContext = ctx;
        mView = this;
        // Refreshes the size after each layout pass, so getXColorValue, getYColorValue and getColor
        // use the laid-out size rather than the layout params read in init.
        mView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mHeight = mView.getHeight();
                mWidth = mView.getWidth(); //get the height and width of the view
            }
        });
    }

    /**
     * Picks the held channel and rebuilds everything through init; any string other than the three
     * names matches no case, so no channel gets a value and getColor returns 0.
     */
    public void setStaticColor(String color) {
        colorValue = color;
        init();
    }

    private String getColorValue() {
        return colorValue;
    }

    private void init() {
        mWidth = mView.getLayoutParams().width;
        mHeight = mView.getLayoutParams().height;

        padding = (int) mContext.getResources().getDimension(R.dimen.adobe_spectrum_colorhandle_default_dimensions_padding);
        mPixels = new int[((mWidth * mHeight) - ((padding * 2)))];
        // Bitmap.createBitmap rejects non-positive sizes, so the layout params must hold explicit
        // pixel sizes rather than MATCH_PARENT or WRAP_CONTENT.
        mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        getColor();
        // Fills mPixels with the full gradient at held value 0 over the inner area, which also
        // moves the handle to the top-left corner of the padded range.
        changeColor(mWidth - (padding * 2), mHeight - (padding * 2), mPixels, getColorValue(), 0, true);
        mBitmap.setPixels(mPixels, 0, mWidth - (padding * 2), 0, 0, mWidth - (padding * 2), mHeight - (padding * 2));

        mOuterBorder = new Paint();
        mInnerBorder = new Paint();
        mInnerColor = new Paint();
        mOuterBorder.setStyle(Paint.Style.STROKE);
        mInnerBorder.setStyle(Paint.Style.STROKE);
        mInnerColor.setStyle(Paint.Style.FILL);
        mOuterBorder.setStrokeWidth(mContext.getResources().getDimension(R.dimen.adobe_spectrum_colorhandle_default_dimensions_outer_border_size));
        mInnerBorder.setStrokeWidth(mContext.getResources().getDimension(R.dimen.adobe_spectrum_colorhandle_default_dimensions_inner_border_size));
        mOuterBorder.setColor(ContextCompat.getColor(mContext, R.color.spectrum_lightest_colorhandle_default_states_default_outer_border_color));
        mInnerBorder.setColor(ContextCompat.getColor(mContext, R.color.spectrum_lightest_colorhandle_default_states_default_inner_border_color));
        mInnerColor.setColor(getColor());

        // Clamps each touch to the padded area, so with width 200 and padding 10 a touch at x = -5
        // becomes 10 and x = 250 becomes 190. It then redraws and notifies the view listener;
        // returning true consumes the gesture so MOVE and UP events keep arriving.
        mView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                mCurrentX = event.getX();
                mCurrentY = event.getY();
                if (mCurrentX < padding) {
                    mCurrentX = padding;
                } else if (mCurrentX > (mView.getWidth() - padding)) {
                    mCurrentX = (mView.getWidth() - padding);
                }
                if (mCurrentY < padding) {
                    mCurrentY = padding;
                } else if (mCurrentY > (mView.getHeight() - padding)) {
                    mCurrentY = (mView.getHeight() - padding);
                }
                if (mCurrentX > 0 && mCurrentX < mView.getWidth() && mCurrentY < mView.getHeight() && mCurrentY > 0){

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            SpectrumColorArea.this.invalidate();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            SpectrumColorArea.this.invalidate();
                            break;
                        case MotionEvent.ACTION_UP:
                            SpectrumColorArea.this.invalidate();
                            break;
                    }

                    mUpdateViewListener.setViewColor();
                    SpectrumColorArea.this.postInvalidate();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mInnerColor.setColor(getColor());
        mBitmap.setPixels(mPixels, 0, mWidth - (padding * 2), 0, 0, mWidth - (padding * 2), mHeight - (padding * 2));
        canvas.drawBitmap(mBitmap, padding, padding, null);
        canvas.drawCircle(mCurrentX, mCurrentY, (int) getContext().getResources().getDimension(R.dimen.adobe_spectrum_colorhandle_default_dimensions_size) / 2, mOuterBorder);
        canvas.drawCircle(mCurrentX, mCurrentY, (int) getContext().getResources().getDimension(R.dimen.adobe_spectrum_colorhandle_default_inner_dimensions_size) / 2, mInnerBorder);
        canvas.drawCircle(mCurrentX, mCurrentY, (int) getContext().getResources().getDimension(R.dimen.adobe_spectrum_colorhandle_default_inner_color) / 2, mInnerColor);
    }

    /**
     * With generate true, writes the whole gradient for a w-by-h area at index i + j*w and resets
     * the handle. With generate false, only the held channel's byte changes in every pixel, and
     * the other two channels keep their generated values. A progress outside 0–255 throws before
     * anything changes.
     */
    private void changeColor(int w, int h, int[] pixelArray, String staticColor, int progress, boolean generate) {
        if(progress < 0 || progress > 255) {
            throw new IllegalArgumentException("color value must be between 0 and 255, was " + progress);
        }

        if(generate) {

            for(int i = 0; i < w; i++) {
                for(int j = 0; j < h; j++) {
                    int color = 0;
                    int x = 0;
                    int y = 0;
                    int z = 0;

                    switch(staticColor) {
                        case "red": {
                            // Vertical value falls from top to bottom and horizontal value rises
                            // from left to right: with h = 100 and j = 25, x = 75*256/100 = 192;
                            // with w = 200 and i = 50, y = 50*256/200 = 64. Here red holds
                            // progress, green takes x and blue takes y.
                            x = (h - j) * 256 / h;
                            y = i * 256 / w;
                            z = progress;
                            color = (x << 8) | (y) | (z << 16) | 0xFF000000;
                            break;
                        }
                        case "blue": {
                            x = (h - j) * 256 / h;
                            y = i * 256 / w;
                            z = progress;
                            // Red takes the vertical value, green the horizontal one, and blue
                            // holds progress.
                            color = (x << 16) | (y << 8) | (z) | 0xFF000000;
                            break;
                        }
                        case "green": {
                            x = (h - j) * 256 / h;
                            y = progress;
                            z = i * 256 / w;
                            // Red takes the vertical value, green holds progress, and blue takes
                            // the horizontal one.
                            color = (x << 16) | (y << 8) | (z) | 0xFF000000;
                            break;
                        }
                    }

                    int fixSpotCheck = i + j * w; // top row stays transparent except its first pixel
                    if(j == 0 && i != 0) {
                        pixelArray[fixSpotCheck] = 0;
                    } else {
                        // Alpha is forced opaque and only the low 24 bits of the packed colour are
                        // kept.
                        pixelArray[fixSpotCheck] = 0xFF000000 | ((color) & 0x00FFFFFF);
                    }
                }
            }
            mCurrentX = padding;
            mCurrentY = padding;
            this.invalidate();
        } else {
            // Clears the held channel's byte and ORs in the new value: for red with progress 128,
            // 0xFF20C040 becomes 0xFF00C040 and then 0xFF80C040.
            int color = 0x00;

            switch (staticColor) {
                case "red":
                    color = progress << 16;
                    for(int k = 0; k < pixelArray.length; k++) {
                        pixelArray[k] = (pixelArray[k] & ~0xFF0000) | (color);
                    }
                    break;
                case "blue":
                    color = progress;
                    for(int k = 0; k < pixelArray.length; k++) {
                        pixelArray[k] = (pixelArray[k] & ~0xFF) | (color);
                    }
                    break;
                case "green":
                    color = progress << 8;
                    for(int k = 0; k < pixelArray.length; k++) {
                        pixelArray[k] = (pixelArray[k] & ~0xFF00) | (color);
                    }
                    break;

            }
        }
    }

    @Override
    public void updateColor(int value) {
        mProgress = value;
        mInnerColor.setColor(getColor());

        if(mCurrentX < mWidth && mCurrentY < mHeight && mCurrentX >= 0 && mCurrentY > 0){
            mView.invalidate();
        }
        changeColor(mWidth, mHeight, mPixels, getColorValue(), value, false);
        mBitmap.setPixels(mPixels, 0, mWidth - (padding * 2), 0, 0, mWidth - (padding * 2), mHeight - (padding * 2));

        getColor();
    }

    /**
     * Maps the handle's vertical position to 255 at the top and 0 at the bottom. barHeight
     * rescales mCurrentY - padding from the inset range to the full height, and the result is then
     * flipped. With height 200, padding 10 and mCurrentY 55, barHeight = 200*45/180 = 50 and the
     * result is 150*255/200 = 191.
     */
    public float getYColorValue() {
        int viewHeight = mView.getHeight();
        float barHeight = viewHeight * (mCurrentY - padding) / (mView.getHeight() - (padding * 2));
        int colorVal = (int) (((mHeight - barHeight) * 255) / mHeight);
        return colorVal;
    }

    /**
     * Same mapping horizontally without the flip: with width 200, padding 10 and mCurrentX 100,
     * barWidth = 200*90/180 = 100 and the result is 100*255/200 = 127.
     */
    public float getXColorValue() {
        int viewWidth = mView.getWidth();
        float barWidth = viewWidth * (mCurrentX - padding) / (mView.getWidth() - (padding * 2));
        int colorVal = (int) (((barWidth * 255)) / mWidth);
        return colorVal;
    }

    /**
     * Puts mProgress, the vertical value (rValue) and the horizontal value (gValue) into the same
     * channel slots the gradient uses. Switching on a null colorValue, before setStaticColor,
     * throws.
     */
    public int getColor() {
        int color = 0;
        final int viewWidth = mView.getWidth();
        final int viewHeight = mView.getHeight();
        final float barWidth = viewWidth * (mCurrentX - padding) / (mView.getWidth() - (padding * 2));
        final float barHeight = viewHeight * (mCurrentY - padding)/ (mView.getHeight() - (padding * 2));

        final int gValue = (int) ((barWidth * 255) / mWidth);
        final int rValue = (int) (((mHeight - barHeight) * 255) / mHeight);

        switch (getColorValue()) {
            case "red":
                color = android.graphics.Color.rgb(mProgress, rValue, gValue);
                break;
            case "green":
                color = android.graphics.Color.rgb(rValue, mProgress, gValue);
                break;
            case "blue":
                color = android.graphics.Color.rgb(rValue, gValue, mProgress);
                break;
        }
        return color;
    }

}
