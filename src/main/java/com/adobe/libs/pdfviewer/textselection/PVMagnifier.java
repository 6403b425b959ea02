/*
 * Shows an enlarged copy of a page region floating above the user's touch point.
 * updateRectToMagnify stores the region in scroll space and sizes the view at 1.4 times that
 * region plus margins on every side; updatePosition places the view above the touch through its
 * start and top margins and queues a layout request on a handler. onDraw fetches a bitmap of the
 * region from the doc view manager, paints overlapping text highlights onto it, masks it to
 * rounded corners and draws it into the inset area. Positioning uses the size from the latest
 * updateRectToMagnify call.
 */
package com.adobe.libs.pdfviewer.textselection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.libs.pdfviewer.PVApp;
import com.adobe.libs.pdfviewer.R;
import com.adobe.libs.pdfviewer.config.PVConstants;
import com.adobe.libs.pdfviewer.config.PVTypes;
import com.adobe.libs.pdfviewer.config.PageID;
import com.adobe.libs.pdfviewer.core.PVCanvas;
import com.adobe.libs.pdfviewer.core.PVDocViewNavigationState;
import com.adobe.libs.pdfviewer.viewer.ARPageView;
import com.adobe.libs.pdfviewer.viewer.ARPlatformViewInterface;

import java.util.ArrayList;

public class PVMagnifier extends View implements ARPlatformViewInterface {
    private static final String MAGNIFIED_BITMAP_FILENAME = "magnifiedView";
    /**
     * Scale from the magnified region to the view's size, and the value adjustedZoom approaches.
     */
    private static final float ZOOM_LEVEL = 1.4f;
    /**
     * Only its opaque alpha matters: with SRC_IN the bitmap's own colours are kept wherever this
     * mask is painted.
     */
    private static final int ROUNDED_RECT_IMAGE_COLOR = 0xFF424242;
    /**
     * The inner drawing area in view coordinates, inset by MAGNIFIER_MARGINS on every side.
     */
    private RectF mMagnifierRect;
    private PointF mPosition;
    /**
     * The magnified region in scroll space, truncated to integers; null until updateRectToMagnify
     * runs, which makes onDraw skip the bitmap.
     */
    private Rect mTextRect;
    private Paint mBitmapFilterPaint = new Paint();
    private ARPageView mPageView;
    private static final int REQUEST_LAYOUT_MSG = 1;
    private final int MAGNIFIER_MARGINS = getResources().getDimensionPixelSize(R.dimen.magnifier_margins);
    private final int MAGNIFIER_OFFSET = getResources().getDimensionPixelSize(R.dimen.magnifier_offset);
    public final int DEFAULT_WIDTH = getResources().getDimensionPixelSize(R.dimen.magnifier_half_width);
    public final int DEFAULT_HEIGHT = getResources().getDimensionPixelSize(R.dimen.magnifier_half_height);
    private PageID mPageID;
    private PointF mLeftTopScroll;
    private PointF mRightBottomScroll;
    /**
     * Created with Handler's no-argument constructor, so it binds to the Looper of the thread
     * running the constructor.
     */
    private Handler mRequestLayoutHandler;
    private int mWidth;
    private int mHeight;

    public PVMagnifier(Context context, ARPageView pageView, PageID pageID) {
        super(context);
        setFocusable(false);
        this.mPageView = pageView;
        this.mPageID = pageID;
        setBackgroundResource(R.drawable.magnifier_view);
        this.mRequestLayoutHandler = new PVMagnifierHandler(this);
    }

    /**
     * Computes 1.4 - 2^(-10 * progress): progress 0 gives 0.4, progress 0.1 gives 0.9, and
     * progress 1 gives about 1.399, rising toward ZOOM_LEVEL.
     */
    public static float adjustedZoom(double progress)
    {
        return ZOOM_LEVEL - (float)Math.pow(2.0, -(progress * 10));
    }

    public void updateRectToMagnify(double obscuredLeftX, double obscuredTopY, double obscuredRightX, double obscuredBottomY)
    {
        mLeftTopScroll = new PointF((float)obscuredLeftX,(float) obscuredTopY);
        mRightBottomScroll = new PointF((float)obscuredRightX,(float)obscuredBottomY);
        // The int casts truncate each coordinate toward zero.
        Rect magnificationRect = new Rect((int) mLeftTopScroll.x, (int) mLeftTopScroll.y, (int) mRightBottomScroll.x, (int) mRightBottomScroll.y);
        updateTextRect(magnificationRect);
    }
    
    public void updatePosition(float touchXPoint, float touchYPoint)
    {
        PointF magnifierPosition = positionAboveTouch(touchXPoint, touchYPoint);
        updateMagnifierPosition(magnifierPosition);
        updateLayout();
    }

    /**
     * Example: a 100x40 region with margins 8 gives width floor(140 + 16) = 156, height floor(56 +
     * 16) = 72, and an inner rect of (8, 8, 148, 64).
     */
    private void updateMagnifierRect()
    {
        mWidth = (int)Math.floor((mTextRect.width() * ZOOM_LEVEL + (MAGNIFIER_MARGINS * 2)));
        mHeight = (int)Math.floor((mTextRect.height() * ZOOM_LEVEL + (MAGNIFIER_MARGINS * 2)));
        mMagnifierRect = new RectF(MAGNIFIER_MARGINS, MAGNIFIER_MARGINS, mWidth - MAGNIFIER_MARGINS, mHeight - MAGNIFIER_MARGINS);
    }

    private void updateTextRect(Rect textRect)
    {
        this.mTextRect = textRect;
        updateMagnifierRect();
    }

    /**
     * The view is centred horizontally on x, and its vertical centre sits MAGNIFIER_OFFSET above
     * the touch. Example: touch (500, 800), size 156x72, offset 40 gives (422, 724); with RTL and
     * a screen width of 1080, x is 580, giving 502.
     */
    private PointF positionAboveTouch(float touchXPoint, float touchYPoint)
    {
        float x = 0;
        Boolean isRTL = mPageView.getDocViewManager().getDocViewHandler().getRTLEnabled();
        if (isRTL)
        {
                //When RTL is enabled, magnifier would be on top left corner when user touches around half of document width area or less than half.
                //Because the PVMagnifier position is controlled by Left margin. Calculates that value with respect to screen-width
              x = mPageView.getDocViewManager().getDocViewHandler().getViewPager().getScreenWidth() - touchXPoint;
        }
        else
        {
                //When RTL is disabled, magnifier would be on top right corner when user touches around or less than half of document width area
               // because the PVMagnifier position is controlled by Left margin.
                x = touchXPoint;
        }
        return new PointF(x - (mWidth /2), touchYPoint - (mHeight * 0.5f) - MAGNIFIER_OFFSET);
    }
    /**
     * Requires the parent to supply MarginLayoutParams; the position is truncated to int margins.
     */
    private void updateLayout()
    {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)getLayoutParams();
        params.width = mWidth;
        params.height = mHeight;
        params.setMarginStart((int)mPosition.x);
        params.topMargin = (int)mPosition.y;
        setLayoutParams(params);
        // Dropping any pending request first means many quick moves leave a single queued
        // requestLayout.
        mRequestLayoutHandler.removeMessages(REQUEST_LAYOUT_MSG);
        Message message = Message.obtain();
        message.what = REQUEST_LAYOUT_MSG;
        mRequestLayoutHandler.sendMessage(message);
    }

    /**
     * Checks only the app's night-mode preference, not the system dark mode.
     */
    private static int getGutterColor() {
        return PVApp.getClientAppHandler().getAppNightModePreference() ? PVConstants.GUTTER_COLOR_DARK : PVConstants.GUTTER_COLOR;
    }

    /**
     * Each draw fetches a new region bitmap and builds a new rounded copy. Alpha is forced to 255
     * so the bitmap is drawn fully opaque, and the null source rect stretches the whole bitmap
     * into mMagnifierRect.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mBitmapFilterPaint.setColor(getGutterColor());
        mBitmapFilterPaint.setAlpha(255);
        if (mTextRect != null) {
            int bitmapRadius = getResources().getDimensionPixelSize(R.dimen.magnifier_bitmap_corner_radius);
            Bitmap roundedCornerBitmap = getRoundedCorneredBitmap(magnifiedView(), bitmapRadius);
            canvas.drawBitmap(roundedCornerBitmap, null, mMagnifierRect, mBitmapFilterPaint);
        }
    }

    private Bitmap magnifiedView()
    {
        final Bitmap magnifiedBitmap = mPageView.getDocViewManager().getBitmapFromView(mTextRect, mPageView.getCurrentZoomLevel(), mPageID);
        Canvas canvas = new Canvas(magnifiedBitmap);
        // Highlights are painted straight onto the bitmap returned by the manager, so that bitmap
        // has to be mutable for the Canvas.
        highlightRects(canvas);

        return magnifiedBitmap;
    }

    /**
     * Each highlight is converted to scroll space and clipped to mTextRect, then shifted into the
     * bitmap's local coordinates. Example: highlight (120, 300, 220, 320) with mTextRect (100,
     * 290, 250, 330) is drawn at (20, 10, 120, 30); a highlight that does not overlap is skipped.
     */
    private void highlightRects(Canvas canvas)
    {
        ArrayList<PVTypes.PVHighlightRect> rects = mPageView.getDocViewManager().getTextHighlightRects();
        if (rects == null) return;

        PVDocViewNavigationState docViewNavigationState = mPageView.getDocViewManager().getDocViewNavigationState();
        for (int i = 0; i < rects.size(); ++i) {
            final PVTypes.PVRealRect screenRect = docViewNavigationState.convertFromDocumentToScrollSpace(rects.get(i).docRect.rect, rects.get(i).docRect.pageID);
            Rect screenIntegralRect = new Rect();
            Rect intersection = new Rect();
            screenIntegralRect = screenRect.toIntegralRect();
            if (intersection.setIntersect(screenIntegralRect, mTextRect)) {
                final PVTypes.PVRealRect tmp = new PVTypes.PVRealRect(intersection.left-mTextRect.left, intersection
                        .top-mTextRect.top, intersection.right-mTextRect.left, intersection.bottom- mTextRect.top);
                PVCanvas.drawHighlight(canvas, tmp, rects.get(i).color);
            }
        }
    }

    /**
     * Paints an opaque rounded rectangle on a transparent ARGB copy, then draws the bitmap with
     * SRC_IN so only pixels inside the rounded shape remain and the corners stay transparent.
     */
    private Bitmap getRoundedCorneredBitmap(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = ROUNDED_RECT_IMAGE_COLOR;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Ignores the parent's specs and forces the exact size computed in updateMagnifierRect.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY);
        final int height = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
        super.onMeasure(width, height);

    }


    @Override
    public void panStarted() {
    }

    @Override
    public void panEnded() {
    }

    @Override
    public void adjustToTheNewScroll()
    {
    }

    @Override
    public void adjustToTheNewZoom()
    {
    }

    @Override
    public PageID getPageID() {
        return mPageID;
    }

    private void updateMagnifierPosition(PointF position) {
        mPosition = position;
    }

    private void saveToDisk(Bitmap bitmap, String filename)
    {
    }

    /**
     * Runs requestLayout in a later message-loop turn instead of inside updateLayout; other
     * message codes are ignored.
     */
    static private class PVMagnifierHandler extends Handler
    {
        private PVMagnifier mMagnifier;
        
        PVMagnifierHandler(PVMagnifier magnifier)
        {
            this.mMagnifier = magnifier;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case REQUEST_LAYOUT_MSG:
                    mMagnifier.requestLayout();
                    break;
            }
            
            super.handleMessage(msg);
        }
    }
    
}
