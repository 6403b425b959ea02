package com.daasuu.bl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the BubbleLayout library (not on Maven Central): a frame that draws a rounded
 * bubble with an arrow on its top edge at the arrow position; only the members the app calls.
 */
public class BubbleLayout extends FrameLayout {

    private final float mArrowWidth;
    private final float mArrowHeight;
    private float mArrowPosition;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public BubbleLayout(Context context) {
        this(context, null);
    }

    /**
     * Bubble attributes in attrs are ignored: arrow size, position, top-edge direction and colour
     * are fixed here, where the library reads them from XML.
     */
    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mArrowWidth = 8 * density;
        mArrowHeight = 8 * density;
        mArrowPosition = 12 * density;
        mPaint.setColor(0xFF1565C0);
        setWillNotDraw(false);
        setPadding(getPaddingLeft(), getPaddingTop() + (int) mArrowHeight, getPaddingRight(), getPaddingBottom());
    }

    public float getArrowWidth() {
        return mArrowWidth;
    }

    public float getArrowPosition() {
        return mArrowPosition;
    }

    public BubbleLayout setArrowPosition(float arrowPosition) {
        mArrowPosition = arrowPosition;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        mPath.moveTo(mArrowPosition, mArrowHeight);
        mPath.lineTo(mArrowPosition + mArrowWidth / 2, 0);
        mPath.lineTo(mArrowPosition + mArrowWidth, mArrowHeight);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        float radius = mArrowHeight;
        canvas.drawRoundRect(0, mArrowHeight, getWidth(), getHeight(), radius, radius, mPaint);
        super.onDraw(canvas);
    }
}
