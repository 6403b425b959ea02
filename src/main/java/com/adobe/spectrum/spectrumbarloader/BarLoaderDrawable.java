/*
 * Paints a horizontal loader as a full-width rounded track, with a rounded fill segment between
 * two x positions clipped to the track's shape. The left and right positions are exposed through
 * setLeft and setRight so property animators can move them by name, and each setter requests a
 * redraw.
 */
package com.adobe.spectrum.spectrumbarloader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

class BarLoaderDrawable extends Drawable {

    private int mRight = 0;
    private int mLeft = 0;
    /**
     * The size is fixed at construction and used instead of getBounds, so a new drawable is needed
     * when the width or height changes.
     */
    private final int mWidth;
    private final int mHeight;
    private final int mBorderRadius;
    /**
     * Track paint; mPaint below paints the fill.
     */
    final Paint mPaintFull = new Paint();
    final Paint mPaint = new Paint();
    Context context;

    BarLoaderDrawable(Context context, int width, int height, int trackColor, int fillColor, int mBorderRadius) {
        mWidth = width;
        mHeight = height;
        this.context = context;
        this.mBorderRadius = mBorderRadius;

        mPaint.setColor(fillColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(height);

        mPaintFull.setColor(trackColor);
        mPaintFull.setStyle(Paint.Style.FILL);
        mPaintFull.setStrokeWidth(height);


    }

    protected void setTrackColor(int trackColor) {
        mPaintFull.setColor(trackColor);
    }

    protected void setProgressColor(int progressColor) {
        mPaint.setColor(progressColor);
    }

    public void setRight(int right) {
        mRight = right;
        invalidateSelf();
    }

    public void setColor(int progressColor) {
        mPaint.setColor(progressColor);
    }

    public void setLeft(int left) {
        mLeft = left;
        invalidateSelf();
    }



    /**
     * Draws the track over 0..mWidth, then clips to the same rounded path and draws the fill from
     * mLeft to mRight. With width 200, left 50 and right 150, the fill covers x 50 to 150, and a
     * right edge past 200 is cut at the track's end.
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = new Rect(getLeft(), 0, getRight(), mHeight);
        Rect fullBounds = new Rect(0, 0, mWidth, mHeight);
        RectF rectF = new RectF(fullBounds);
        Path path = new Path();
        canvas.drawRoundRect(rectF, mBorderRadius, mBorderRadius, mPaintFull);


            path.addRoundRect(rectF,mBorderRadius,mBorderRadius, Path.Direction.CW);
            // The canvas state is saved so the clip applies only to the fill and is removed again
            // by restoreToCount.
            final int saveCount = canvas.save();
            canvas.clipPath(path);
            rectF = new RectF(bounds);

            canvas.drawRoundRect(rectF, mBorderRadius, mBorderRadius, mPaint);
            canvas.restoreToCount(saveCount);
            path.addRoundRect(rectF,mBorderRadius,mBorderRadius, Path.Direction.CW);

    }


    public int getLeft() {
        return mLeft;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public int getRight() {
        return mRight;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

}
