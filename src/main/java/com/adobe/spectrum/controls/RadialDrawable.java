/*
 * Draws a circular progress indicator: a full circle as the track and an arc over it for the
 * progress. Both are stroked with the same resource width, in the activity-indicator colours. The
 * angles set through the setters choose which part of the circle the arc covers.
 */
package com.adobe.spectrum.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

class RadialDrawable extends Drawable {
    int radius;
    Paint mPaint = new Paint();
    Paint mPaintFull= new Paint();
    float startAngle;
    float sweepAngle;
    float strokeWidth;
    Context context;

    RadialDrawable(Context context, int radius, float startAngle, float sweepAngle) {
        this.radius = radius;
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
        this.context = context;

        strokeWidth = context.getResources().getDimension(R.dimen.adobe_spectrum_activity_indicator_radial_stroke);

        @ColorInt int color = ContextCompat.getColor(context, R.color.adobe_spectrum_dark50_activity_indicator_progress);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);

        mPaintFull.setColor(ContextCompat.getColor(context,R.color.adobe_spectrum_dark50_activity_indicator_background));
        mPaintFull.setStyle(Paint.Style.STROKE);
        mPaintFull.setStrokeWidth(strokeWidth);
    }

    public int getRadius() {
        return radius;
    }

    /**
     * Neither angle setter calls invalidateSelf, so a new angle shows only when the drawable is
     * next drawn.
     */
    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The centre sits radius plus stroke width from the top-left so the stroke is not cut at
        // the edge; the int cast drops any fraction of the stroke width.
        final int x = (int)(radius + strokeWidth);
        final int y = (int)(radius + strokeWidth);

        // Insetting the box by the stroke width makes the arc follow the track circle: radius 20
        // and stroke 4 give centre 24 and a box from 4 to 44, 40 wide.
        final RectF arcRect = new RectF(strokeWidth, strokeWidth, x*2 - strokeWidth, y*2 - strokeWidth);

        canvas.drawCircle(x, y, radius, mPaintFull);
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, mPaint);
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
