/*
 * Draws a filled rounded rectangle, inset by the padding, with an optional arrow on one side that
 * points toward an anchor point. The corner radius and fill colour come from the theme's tooltip
 * attributes, and the builder's variant picks the colour. setAnchor stores gravity, padding and
 * point and then rebuilds the path, and onBoundsChange rebuilds it as well. draw only fills the
 * cached path, and getOutline reports the same inset rounded rect.
 */
package com.adobe.spectrum.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;

/**
 * An internal Drawable which draws rounded rect and manages point anchoring.
 */
class TooltipTextDrawable extends Drawable {
    /**
     * When this is null, draw paints nothing.
     */
    private final Paint bgPaint;
    private final Path path;
    /**
     * A scratch point reused on every path rebuild to hold the adjusted arrow position, so no
     * Point is allocated per layout.
     */
    private final Point tmpPoint = new Point();
    private final float ellipseSize;
    /**
     * Padding is divided by this to get arrowWeight; for example, padding 12 gives 8.
     */
    private final float arrowRatio;
    private final RectF rectF;
    private final Rect outlineRect = new Rect();

    private Gravity          gravity;
    private int mBackground;
    private Point            point;
    private int              padding      = 0;
    private int              arrowWeight  = 0;
    /**
     * These two values are used as the arrow's base width and tip length in pixels. arrowWeight
     * only keeps the arrow clear of the corners.
     */
    int mWidth;
    int mHeight;

    public TooltipTextDrawable(Context context, Tooltip.Builder builder) {

        mWidth = (int) context.getResources().getDimension(R.dimen.adobe_spectrum_tooltip_width);
        mHeight = (int) context.getResources().getDimension(R.dimen.adobe_spectrum_tooltip_height);
        Log.d("ARGH","TooltipTextDrawable constr called");
        final int color = context.getResources().getColor(R.color.adobe_spectrum_dark50_red4);
        // No XML attributes are passed, so only the builder's default style attribute and style
        // resource supply values.
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                null,
                R.styleable.TooltipLayout,
                builder.defStyleAttr,
                builder.defStyleRes
        );
        // An unset radius gives 0, which means square corners.
        this.ellipseSize = a.getDimension(R.styleable.TooltipLayout_ttlm_cornerRadius, 0f);
        final int mBackground = getBackground(context,builder,a);
        arrowRatio = 1.5f;
        a.recycle();

        this.rectF = new RectF();

        if (color != Color.TRANSPARENT) {
            this.bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.bgPaint.setColor(mBackground);
            this.bgPaint.setStyle(Paint.Style.FILL);
        } else
            this.bgPaint = null;
        this.path = new Path();
    }

    private int getBackground(Context context, Tooltip.Builder builder, TypedArray a) {
        final TypedArray b = context.getTheme().obtainStyledAttributes(
                null,
                R.styleable.TooltipLayout,
                builder.defStyleAttr,
                builder.defStyleRes
        );
        // The neutral colour is read first so that each variant below can fall back to it when its
        // own attribute is missing.
        mBackground = b.getColor(R.styleable.TooltipLayout_Tooltip_neutral_background, R.styleable.TooltipLayout_Tooltip_neutral_background);

        Log.d("variant is",builder.variant.name());
        // NEGATIVE maps to the error colour, POSITIVE to the positive colour and INFO to the info
        // colour; any other variant uses the neutral colour.
        switch (builder.variant)
        {
            case NEGATIVE:
                //get the color from the color scheme for negative
                mBackground = b.getColor(R.styleable.TooltipLayout_Tooltip_error_background, mBackground);
                break;

            case POSITIVE:
                //get the color from the color scheme for positive
                mBackground = b.getColor(R.styleable.TooltipLayout_Tooltip_positive_background, mBackground);
                break;

            case INFO:
                //get color from the color scheme for informative
                mBackground = b.getColor(R.styleable.TooltipLayout_Tooltip_info_background, mBackground);
                break;

            default:
                //get colour from the color scheme for neutral (default)
                mBackground = b.getColor(R.styleable.TooltipLayout_Tooltip_neutral_background, mBackground);
                break;
        }
        b.recycle();
        return mBackground;
    }


    @Override
    public void draw(Canvas canvas) {
        if (this.bgPaint != null)
            canvas.drawPath(path, bgPaint);
    }

    public void setAnchor(Gravity gravity, int padding, Point point) {
        // The path is rebuilt only when something changed. Points are compared by value through
        // Utils.equals, so a new Point with the same coordinates counts as unchanged.
        if (gravity != this.gravity || padding != this.padding || !Utils.equals(this.point,
                point)) {
            this.gravity = gravity;
            this.padding = padding;
            arrowWeight = (int) (padding / arrowRatio);
            if (point != null) {
                // The point is copied so that later changes to the caller's Point cannot move the
                // arrow without a rebuild.
                this.point = new Point(point);
            } else
                this.point = null;
            // With empty bounds the path is left as it is; onBoundsChange builds it once real
            // bounds arrive.
            if (!getBounds().isEmpty()) {
                calculatePath(getBounds());
                invalidateSelf();
            }
        }
    }

    /**
     * Bounds are inset by padding on every side, so bounds 0,0,200,100 with padding 12 give
     * 12,12,188,88. The four Arc values mark where each corner curve begins, ellipseSize in from
     * the matching edge.
     */
    void calculatePath(Rect bounds) {
        final int left = bounds.left + padding;
        final int top = bounds.top + padding;
        final int right = bounds.right - padding;
        final int bottom = bounds.bottom - padding;
        final float bottomArc = bottom - ellipseSize;
        final float rightArc = right - ellipseSize;
        final float topArc = top + ellipseSize;
        final float leftArc = left + ellipseSize;
        // Without an anchor point or a gravity, no arrow is drawn and the path is just the rounded
        // rect.
        if (point == null || this.gravity == null) {
            this.rectF.set(left, top, right, bottom);
            this.path.reset();
            this.path.addRoundRect(this.rectF, ellipseSize, ellipseSize, Path.Direction.CW);
            return;
        }
        calculatePathWithGravity(bounds,left,top,right,bottom,bottomArc,rightArc,topArc,leftArc);

    }

    private void calculatePathWithGravity(Rect bounds, int left, int top, int right, int bottom, float bottomArc, float rightArc, float topArc, float leftArc) {
        // tmpPoint receives the anchor, possibly pulled away from the corners; the result says
        // whether the anchor lies along the side where the arrow goes.
        final boolean drawPoint = isDrawPoint(left,top,right,bottom,bottomArc,rightArc,topArc,leftArc,tmpPoint, point, gravity, arrowWeight);
        // The adjusted point is then limited to the inset rectangle's coordinates.
        clampPoint(left, top, right, bottom, tmpPoint);
        int arrowHeight = mHeight;
        int arrowWidth = mWidth;
        // Walk the rounded rect clockwise, inserting the arrow on the side given by the gravity
        path.reset();
        path.moveTo(left + ellipseSize, top);
        // BOTTOM puts the arrow on the top edge, pointing up by arrowHeight. LEFT puts it on the
        // right edge, TOP on the bottom edge and RIGHT on the left edge. Each arrow is added while
        // the path passes that edge, so the outline stays one closed shape.
        if (drawPoint && gravity == Gravity.BOTTOM) {
            // tmpPoint.x is measured from left, so adding left gives the canvas x; the arrow's
            // base is arrowWidth wide and centred on it.
            path.lineTo(tmpPoint.x + left - arrowWidth / 2, top);
            path.lineTo(tmpPoint.x + left, top - arrowHeight);
            path.lineTo(tmpPoint.x + left + arrowWidth / 2, top);
        }
        path.lineTo(right - ellipseSize, top);
        // Each corner is a quadratic curve whose control point is the unrounded corner, spanning
        // ellipseSize along both edges.
        path.quadTo(right, top, right, top + ellipseSize);
        if (drawPoint && gravity == Gravity.LEFT) {
            path.lineTo(right, tmpPoint.y + top - arrowWidth / 2);
            path.lineTo(arrowHeight + right, tmpPoint.y + top);
            path.lineTo(right, tmpPoint.y + top + arrowWidth / 2);
        }
        path.lineTo(right, bottom - ellipseSize);
        path.quadTo(right, bottom, right - ellipseSize, bottom);
        if (drawPoint && gravity == Gravity.TOP) {
            path.lineTo(tmpPoint.x + left + arrowWidth / 2, bottom);
            path.lineTo(tmpPoint.x + left, bottom + arrowHeight);
            path.lineTo(tmpPoint.x + left - arrowWidth / 2, bottom);
        }
        path.lineTo(left + ellipseSize, bottom);
        path.quadTo(left, bottom, left, bottom - ellipseSize);
        if (drawPoint && gravity == Gravity.RIGHT) {
            path.lineTo(left, tmpPoint.y + top + arrowWidth / 2);
            path.lineTo(left - arrowHeight, tmpPoint.y + top);
            path.lineTo(left, tmpPoint.y + top - arrowWidth / 2);
        }
        path.lineTo(left, top + ellipseSize);
        path.quadTo(left, top, left + ellipseSize, top);
    }

    /**
     * For LEFT or RIGHT, the anchor's y must lie between top and bottom; otherwise its x must lie
     * between left and right. If it does, that coordinate is pulled in so the arrow stays
     * arrowWeight clear of the corner arcs. Example: top 12, bottomArc 80, arrowWeight 8, y 70:
     * 70+12+8 = 90 > 80, so y becomes 80-8-12 = 60.
     */
    private static boolean isDrawPoint(
            int left,
            int top,
            int right,
            int bottom,
            float bottomArc,
            float rightArc,
            float topArc,
            float leftArc,
            Point pointToFill,
            Point point,
            Gravity gravity,
            int arrowWeight
    ) {
        pointToFill.set(point.x, point.y);
        boolean drawPoint = false;
        if (gravity == Gravity.RIGHT || gravity == Gravity.LEFT) {
            if (pointToFill.y >= top && pointToFill.y <= bottom) {
                drawPoint = true;
                if (pointToFill.y + top + arrowWeight > bottomArc) {
                    pointToFill.y = (int) (bottomArc - arrowWeight - top);
                } else if (pointToFill.y + top - arrowWeight < topArc) {
                    pointToFill.y = (int) (topArc + arrowWeight - top);
                }
            }
        } else {
            if (pointToFill.x >= left && pointToFill.x <= right && pointToFill.x >=
                    left && pointToFill.x <= right) {
                drawPoint = true;
                if (pointToFill.x + left + arrowWeight > rightArc) {
                    pointToFill.x = (int) (rightArc - arrowWeight - left);
                } else if (pointToFill.x + left - arrowWeight < leftArc) {
                    pointToFill.x = (int) (leftArc + arrowWeight - left);
                }
            }
        }
        return drawPoint;
    }

    /**
     * Each axis is limited to the inset rectangle's edges independently; for example, x -5 with
     * left 12 becomes 12.
     */
    private static void clampPoint(int left, int top, int right, int bottom, Point pointToFill) {
        if (pointToFill.y < top) {
            pointToFill.y = top;
        } else if (pointToFill.y > bottom) {
            pointToFill.y = bottom;
        }

        if (pointToFill.x < left) {
            pointToFill.x = left;
        }

        if (pointToFill.x > right) {
            pointToFill.x = right;
        }

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // Translucent, because pixels outside the rounded shape and the arrow are left unpainted.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        calculatePath(bounds);
    }

    public float getRadius() {
        return this.ellipseSize;
    }

    @Override
    public int getAlpha() {
        return this.bgPaint.getAlpha();
    }

    @Override
    public void setAlpha(int alpha) {
        this.bgPaint.setAlpha(alpha);
    }

    @Override
    public void getOutline(Outline outline) {
        // The outline matches the body without the arrow: the bounds inset by padding, with the
        // same corner radius. Any alpha below 255 makes the outline fully transparent.
        copyBounds(this.outlineRect);
        this.outlineRect.inset(padding, padding);
        outline.setRoundRect(this.outlineRect, getRadius());
        if (getAlpha() < 255) {
            outline.setAlpha(0f);
        }
    }



}
