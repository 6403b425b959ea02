/*
 * Static drawing helpers that paint page bitmaps, solid rectangles and highlights onto an Android
 * Canvas, with a color-inverting filter for night mode. Every call reuses the same static Paint
 * and Rect objects, so each call overwrites the colors and bounds left by the one before. Loading
 * the class reads gutter colors from app resources, so PVApp must already have a context.
 */
package com.adobe.libs.pdfviewer.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.adobe.libs.pdfviewer.PVApp;
import com.adobe.libs.pdfviewer.R;
import com.adobe.libs.pdfviewer.config.PVTypes;

public class PVCanvas
{
    private static Paint sPaint = new Paint();
    private static Paint sGrayScalePaint = new Paint();
    private static Rect sSrcRect = new Rect();
    private static Rect sDestRect = new Rect();

    public static final int HIGHLIGHT_COLOR = 0xFF32CD32;
    private static Paint sHighlightPaint = new Paint();

    public static final int GUTTER_COLOR = PVApp.getAppContext().getResources().getColor(R.color.gutter_color);
    public static final int GUTTER_COLOR_DARK = PVApp.getAppContext().getResources().getColor(R.color.gutter_color_dark);

    static
    {
        sHighlightPaint.setColor(HIGHLIGHT_COLOR);
        // MULTIPLY darkens the content under the highlight instead of covering it, so underlying
        // text stays readable.
        sHighlightPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

        // The night-mode paint gets the inverting filter once, here; sPaint has no filter.
        sGrayScalePaint.setColorFilter(getNightModeColorFilter());
    }

    public static void draw(Canvas canvas, Bitmap bitmap,
                            int srcLeft, int srcTop, int srcRight, int srcBottom,
                            int destLeft, int destTop, int destRight, int destBottom, boolean isNightMode)
    {
        if (canvas == null)
        {
            return;
        }

        sSrcRect.set(srcLeft, srcTop, srcRight, srcBottom);
        sDestRect.set(destLeft, destTop, destRight, destBottom);
        // Nothing is drawn when either rectangle has zero or negative width or height.
        if (sSrcRect.isEmpty() || sDestRect.isEmpty())
        {
            return;
        }

        if (bitmap != null)
        {
            canvas.drawBitmap(bitmap, sSrcRect, sDestRect, isNightMode ? sGrayScalePaint : sPaint);
        }
        else
        {
            // Without a bitmap, the destination is filled with a blank page color: white, or black
            // in night mode.
            sPaint.setColor(isNightMode ? Color.BLACK : Color.WHITE);
            canvas.drawRect(sDestRect, sPaint);
        }
    }

    public static void drawRect(Canvas canvas, int left, int top, int right, int bottom, int color)
    {
        sDestRect.set(left, top, right, bottom);

        sPaint.setColor(color);
        sPaint.setAlpha(255);

        canvas.drawRect(sDestRect, sPaint);
    }

    public static void drawHighlight(Canvas canvas, PVTypes.PVRealRect realRect, int color)
    {
        // The color is set even when canvas is null, so it stays on the shared paint until the
        // next highlight.
        sHighlightPaint.setColor(color);
        if (canvas != null)
        {
            canvas.drawRect((float) realRect.xMin, (float) realRect.yMin,
                            (float) realRect.xMax, (float) realRect.yMax,
                            sHighlightPaint);
        }
    }

    public static ColorFilter getNightModeColorFilter()
    {
        // Each RGB output is 255 - 0.33*(R+G+B) with alpha unchanged, so white becomes about 3,
        // black becomes 255, and all colors turn gray.
        ColorMatrix colorMatrix = new ColorMatrix(new float[] {
                -0.33F,-0.33F,-0.33F,0,255F,
                -0.33F,-0.33F,-0.33F,0,255F,
                -0.33F,-0.33F,-0.33F,0,255F,
                0,    0,     0,     1,  0
        });
        return new ColorMatrixColorFilter(colorMatrix);
    }
}
