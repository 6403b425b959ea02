/*
 * Draws a horizontal progress bar as two rounded rectangles: a track from 0 to the given width and
 * a progress segment from left to right, both the given height tall. The segment is clipped to the
 * track's rounded outline, so any part of it outside the track is not painted. Callers move the
 * segment with setLeft and setRight, which request a redraw. The two constructors differ in where
 * the colours come from and whether the corners are rounded.
 */
package com.adobe.spectrum.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

class LineDrawable extends Drawable {
    /**
     * Horizontal pixel edges of the progress segment in the drawable's own coordinates; values
     * below 0 or above mWidth are allowed and are cut off by the clip.
     */
    private int mLeft;
    private int mRight;
    Paint mPaint = new Paint();
    Paint mPaintFull = new Paint();
    private int mHeight;
    private int mWidth;
    private int mBorderRadius;
    Context context;

    /**
     * Takes both colours from the activity-indicator colour resources and leaves mBorderRadius at
     * 0, so this bar has square corners; both paints use the SRC_IN transfer mode.
     */
    LineDrawable(Context context, int left, int right, int width, int height) {
        mLeft = left;
        mRight = right;
        mWidth = width;
        mHeight =  height;
        this.context = context;

        @ColorInt int color =
                ContextCompat.getColor(context, R.color.adobe_spectrum_dark50_activity_indicator_progress);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        mPaintFull.setColor(ContextCompat.getColor(context,R.color.adobe_spectrum_dark50_activity_indicator_background));
        mPaintFull.setStyle(Paint.Style.FILL);
        mPaintFull.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    /**
     * Takes the track colour, progress colour and corner radius from the caller, so unlike the
     * resource-based constructor it can draw rounded ends.
     */
    LineDrawable(Context context, int left, int right, int width, int height, @ColorInt int colorBg, @ColorInt int colorProgress, int cornerRadius) {
        mLeft = left;
        mRight = right;
        mWidth = width;
        mHeight =  height;
        this.context = context;
        mBorderRadius = cornerRadius;

        mPaint.setColor(colorProgress);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(height);

        mPaintFull.setColor(colorBg);
        mPaintFull.setStyle(Paint.Style.FILL);
        mPaintFull.setStrokeWidth(height);
    }

    /**
     * Changes only the progress colour and does not call invalidateSelf, so the new colour shows
     * on the next draw.
     */
    public void setColor(@ColorInt int newColor) {
        mPaint.setColor(newColor);
    }

    public int getLeft() {
        return mLeft;
    }

    public int getRight() {
        return mRight;
    }

    public float getHeight() {
        return mHeight;
    }

    public void setLeft(int left) {
        mLeft = left;
        invalidateSelf();
    }

    public void setRight(int right) {
        mRight = right;
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Example: width 200, height 8, left -30 and right 40 give a track from 0 to 200 and a
        // segment from -30 to 40, of which only 0 to 40 is painted after the clip.
        final Rect progrssRect = new Rect(mLeft, 0, mRight, mHeight);
        final Rect fullRect = new Rect(0, 0, mWidth, mHeight);

        final RectF fullRectF = new RectF(fullRect);
        final RectF progressRectF = new RectF(progrssRect);
        final Path p = new Path();

        canvas.drawRoundRect(fullRectF, mBorderRadius, mBorderRadius, mPaintFull);
        p.addRoundRect(fullRectF, mBorderRadius, mBorderRadius, Path.Direction.CW);

        // Clip the progress bar to the rounded outline of the full bar
        final int saveCount = canvas.save();
        canvas.clipPath(p);
        canvas.drawRoundRect(progressRectF, mBorderRadius, mBorderRadius, mPaint);
        // Restoring removes the clip, so later drawing on the same canvas is not limited to the
        // bar's outline.
        canvas.restoreToCount(saveCount);
        p.addRoundRect(progressRectF, mBorderRadius, mBorderRadius, Path.Direction.CW);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
