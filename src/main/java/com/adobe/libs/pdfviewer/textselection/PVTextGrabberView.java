package com.adobe.libs.pdfviewer.textselection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.adobe.libs.pdfviewer.R;
import com.adobe.libs.pdfviewer.config.PageID;
import com.adobe.libs.pdfviewer.core.PVDocViewManager;
import com.adobe.libs.pdfviewer.viewer.ARPlatformViewInterface;

/**
 * A draggable handle at one end of a text selection. It is rotated to follow the text line and
 * forwards drags to the text selection handler.
 */
class PVTextGrabberView extends View implements ARPlatformViewInterface
{
    /**
     * Padding in pixels on every side of the icon. It enlarges the touch area, and the icon is
     * drawn at this offset.
     */
    private static final int GRABBER_HIT_AREA_BUFFER = 20;
    private static final int REQUEST_LAYOUT_MSG = 1;

    /**
     * Posts requestLayout through a message so that several position updates in a row collapse
     * into a single layout request.
     */
    private static class PVTextGrabberViewHandler extends Handler
    {
        private PVTextGrabberView mTextGrabberView;

        PVTextGrabberViewHandler(PVTextGrabberView textGrabberView)
        {
            mTextGrabberView = textGrabberView;
        }

        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == REQUEST_LAYOUT_MSG)
            {
                mTextGrabberView.requestLayout();
            }
            super.handleMessage(msg);
        }
    }

    private PVDocViewManager mDocViewManager;
    private PVTextSelectionHandler mTextSelectionHandler;
    private PageID mPageID;
    private boolean mIsStartGrabber; // Indicates if this grabber is the start grabber. If false, it is the end grabber.
    /**
     * Holds x, y of the line start, then x, y of the line end, all in document space of mPageID.
     */
    private double[] mGrabberPoints;
    private Drawable mGrabberIcon;

    private int mWidth;
    private int mHeight;
    private int mRotation;
    private Handler mRequestLayoutHandler;

    Paint mTextHighlightPaint;
    Paint mBitmapFilterPaint;

    private float mMovementDeltaX;
    private float mMovementDeltaY;

    /**
     * Width and height stay 0 until the first position update, so the view takes no space before
     * then.
     */
    PVTextGrabberView(Context context, PVDocViewManager docViewManager, PageID pageID, boolean isStart)
    {
        super(context);
        setFocusable(true);

        // The grabber point is in doc space of its page ID for 2 coordinates: the starting point of the line it should
        // grab and then the end point of the line
        mGrabberPoints = new double[4];

        mDocViewManager = docViewManager;
        mTextSelectionHandler = mDocViewManager.getTextSelectionHandler();
        mPageID = pageID;
        mIsStartGrabber = isStart;

        // The grabber icon looks oriented towards left, i.e. down is along the line flowing in the left to right
        // direction and right is away from the line. So we rotate it accordingly to make it in line with our needs.
        if (mIsStartGrabber)
        {
            mGrabberIcon = getResources().getDrawable(R.drawable.s_text_grabber_left, null);
        }
        else
        {
            mGrabberIcon = getResources().getDrawable(R.drawable.s_text_grabber_right, null);
        }

        mHeight = 0;
        mWidth = 0;
        mRequestLayoutHandler = new PVTextGrabberViewHandler(this);

        mMovementDeltaY = 0;
        mMovementDeltaX = 0;
    }

    /**
     * Returning true for every action keeps this view receiving the rest of the gesture after
     * ACTION_DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_MOVE:
                ViewParent parent = getParent();
                if (null != parent)
                {
                    // Stops the parent from taking the drag over as a scroll. ACTION_UP and
                    // ACTION_CANCEL give this back.
                    parent.requestDisallowInterceptTouchEvent(true);
                }

                float x = event.getRawX();
                // Adding the delta stored on ACTION_DOWN makes the drag follow the grabber point
                // rather than the finger.
                x += mMovementDeltaX;
                float y = event.getRawY();
                y += mMovementDeltaY;
                handleTouchMove(x, y);
                mTextSelectionHandler.updateMagnifierPosition(x, y);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mTextSelectionHandler.hideMagnifierView();
                ViewParent parent2 = getParent();
                if (null != parent2)
                {
                    parent2.requestDisallowInterceptTouchEvent(false);
                }
                handleTouchEnd();
                break;
            case MotionEvent.ACTION_DOWN:
                handleTouchStart();

                PointF startPointScroll;
                if (mIsStartGrabber)
                {
                    startPointScroll = mDocViewManager.convertPointFromDocumentSpaceToDeviceSpace(mGrabberPoints[0], mGrabberPoints[1], mPageID);
                }
                else
                {
                    startPointScroll = mDocViewManager.convertPointFromDocumentSpaceToDeviceSpace(mGrabberPoints[2], mGrabberPoints[3], mPageID);
                }

                // The point[0/1]/[2/3] returned should by in the view-pager's (since it's a topmost view) coordinate
                // system. So, we subtract the top and left values of the ViewPager from the point which will give us
                // the corresponding point in the ViewPager.
                startPointScroll.y -= (float) mDocViewManager.getDocViewHandler().getViewPager().getTop();
                startPointScroll.x -= (float) mDocViewManager.getDocViewHandler().getViewPager().getLeft();

                // Show the Magnifier with initial values
                mTextSelectionHandler.showMagnifierView(0,0,true);
                mTextSelectionHandler.updateMagnifierTextRect(mGrabberPoints[0], mGrabberPoints[1], mGrabberPoints[2], mGrabberPoints[3]);

                // Find the delta movement between the touch point and the grabber point
                float touchX = event.getRawX();
                float touchY = event.getRawY();
                // The offset is fixed for the whole drag. For example, a grabber at (200, 500) and
                // a touch at (210, 530) give a delta of (-10, -30), so a move to (260, 530)
                // reports (250, 500).
                mMovementDeltaX = startPointScroll.x - touchX;
                mMovementDeltaY = startPointScroll.y - touchY;

                //Position the magnifier at the grabber point.
                mTextSelectionHandler.updateMagnifierPosition(touchX + mMovementDeltaX, touchY + mMovementDeltaY);

                break;
            default:
                break;
        }
        return true;
    }

    private void handleTouchStart()
    {
        // Notify the text selection handler
        mTextSelectionHandler.grabberMovementStarted(mPageID);
    }

    private void handleTouchEnd()
    {
        // Notify the text selection handler
        mTextSelectionHandler.grabberMovementReleased(mPageID);
    }

    private void handleTouchMove(float x, float y)
    {
        // Notify the text selection handler
        mTextSelectionHandler.getHandlesNextPosition(x, y, mIsStartGrabber, mPageID);
    }

    @Override
    public void adjustToTheNewScroll()
    {
        // Do nothing
    }

    @Override
    public void adjustToTheNewZoom()
    {
        updateGrabberPosition();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The parent's measure spec is ignored, and the size is always exactly mWidth by mHeight.
        super.onMeasure(MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public PageID getPageID()
    {
        return mPageID;
    }

    @Override
    public void panEnded()
    {
        // Do nothing
    }

    @Override
    public void panStarted()
    {
        // Do nothing
    }

    /**
     * Null input and arrays not of length 4 are ignored. Values are copied element by element, and
     * a relayout runs only if one of them changed.
     */
    public void setGrabberDocLocation(double[] grabberDocLocation)
    {
        if (grabberDocLocation != null && grabberDocLocation.length == 4)
        {
            boolean needToReLayoutGrabber = false;
            for (int i = 0; i < 4; i++)
            {
                if (mGrabberPoints[i] != grabberDocLocation[i])
                {
                    mGrabberPoints[i] = grabberDocLocation[i];
                    needToReLayoutGrabber = true;
                }
            }

            if (needToReLayoutGrabber)
            {
                updateGrabberPosition();
            }
        }
    }

    private void updateGrabberPosition()
    {
        PointF startPointScroll = mDocViewManager.convertPointFromDocumentSpaceToScrollSpace(
                mGrabberPoints[0], mGrabberPoints[1], mPageID, mDocViewManager.getZoomLevel());
        PointF endPointScroll = mDocViewManager.convertPointFromDocumentSpaceToScrollSpace(
                mGrabberPoints[2], mGrabberPoints[3], mPageID, mDocViewManager.getZoomLevel());

        double angle = Math.toDegrees(Math.atan2(endPointScroll.y - startPointScroll.y,
                endPointScroll.x - startPointScroll.x));
        // The grabber icon assumes that the line is in the left to right direction.
        angle -= 90;
        // Make the angle positive
        angle = (angle + 360) % 360;

        mRotation = (int) (angle);

        // Place the icon's top corner at the grabber point: the top-right corner for the start grabber
        // and the top-left corner for the end grabber
        int iconWidth = mGrabberIcon.getIntrinsicWidth();
        int iconHeight = mGrabberIcon.getIntrinsicHeight();

        // For example, a 48 x 48 icon gives an 88 x 88 view.
        mWidth = iconWidth + 2 * GRABBER_HIT_AREA_BUFFER;
        mHeight = iconHeight + 2 * GRABBER_HIT_AREA_BUFFER;

        float leftTopY = endPointScroll.y - GRABBER_HIT_AREA_BUFFER;
        float pivotX = mWidth - GRABBER_HIT_AREA_BUFFER;
        // The margins put the pivot on the grabber point: at the start point's x for the start
        // grabber, at the end point's x for the end grabber, and at the end point's y for both.
        float leftTopX = startPointScroll.x - pivotX;
        if (!mIsStartGrabber)
        {
            leftTopX = endPointScroll.x - GRABBER_HIT_AREA_BUFFER;
            pivotX = GRABBER_HIT_AREA_BUFFER;
        }

        // Re-layout the grabber
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        lp.width = mWidth;
        lp.height = mHeight;
        mDocViewManager.getDocViewNavigationState().getScrollOffset();
        lp.leftMargin = (int) leftTopX;
        lp.topMargin = (int) leftTopY;
        setLayoutParams(lp);

        // Set the grabber around the icon location
        setPivotX(pivotX);
        // The pivot sits at the icon corner, so rotating keeps that corner on the grabber point.
        setPivotY(GRABBER_HIT_AREA_BUFFER);

        // Rotate the grabber to align with the line
        setRotation(mRotation);

        // Request a layout pass
        mRequestLayoutHandler.removeMessages(PVTextGrabberView.REQUEST_LAYOUT_MSG);
        Message msg = Message.obtain();
        msg.what = PVTextGrabberView.REQUEST_LAYOUT_MSG;
        mRequestLayoutHandler.sendMessage(msg);
    }

    /**
     * The bitmap matches the drawable's intrinsic size, and the drawable fills it.
     */
    public static Bitmap getBitmapFromDrawable(VectorDrawable drawable){
        Bitmap bmp = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bmp);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bmp;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (mBitmapFilterPaint == null)
        {
            mBitmapFilterPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        }

        // mGrabberIcon must be a VectorDrawable for this cast. The icon is drawn inside the
        // padding.
        Bitmap grabberIconBitmap = getBitmapFromDrawable((VectorDrawable) mGrabberIcon);
        canvas.drawBitmap(grabberIconBitmap, GRABBER_HIT_AREA_BUFFER, GRABBER_HIT_AREA_BUFFER, mBitmapFilterPaint);
    }

    // Getter
    public double[] getGrabberPoints()
    {
        // The internal array itself is returned, so changes made through it skip the relayout done
        // by setGrabberDocLocation.
        return mGrabberPoints;
    }

    public boolean isStartGrabber()
    {
        return mIsStartGrabber;
    }
}
