/*
 * Transparent view laid over a button form widget that forwards clicks, touches and the space key
 * to ARUIView as mouseDown and mouseUp on the native field address in mField. The view is enlarged
 * by 10% around the widget so its dashed outline surrounds the widget, and it is laid out again
 * from the native bounds on zoom. Attaching requests focus and reports focus; detaching reports
 * blur, cancels any pending highlight timer and disconnects the platform view. After
 * disconnectField sets mField to 0, adjustToTheNewZoom does nothing.
 */
package com.adobe.libs.pdfviewer.forms;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.adobe.libs.pdfviewer.PVDocLoaderManager;
import com.adobe.libs.pdfviewer.R;
import com.adobe.libs.pdfviewer.config.PageID;
import com.adobe.libs.pdfviewer.core.PVJNIInitializer;
import com.adobe.libs.pdfviewer.viewer.ARPlatformViewInterface;

public class ARUIButtonView extends View implements ARButtonView, View.OnClickListener, View.OnTouchListener, ARPlatformViewInterface, View.OnKeyListener
{
    // Multiply by this to enlarge the area around the button for the highlight.
    private static final float BUTTON_HIGHLIGHT_SIZE_RATIO = 1.1f;
    /**
     * How long, in milliseconds, blinkHighlight keeps the highlight before clearing it.
     */
    private static final long PUSH_BUTTON_HIGHLIGHT_TIME = 200;

    /**
     * Native field address passed to every ARUIView call and to commitValue; it is 0 once
     * disconnected.
     */
    private long mField;
    /**
     * Size of the enlarged rectangle; onMeasure reports exactly this.
     */
    private int mWidth, mHeight;
    private boolean mPushButton;
    /**
     * Pending clear-highlight task, or null when none is scheduled; resetTimer cancels it.
     */
    private Runnable mRunnable;
    // Posts and removes the highlight timer on the same handler.
    private final Handler mHandler = new Handler();
    /**
     * Highlight mode from ARButtonView; only HIGHLIGHT_NONE is treated differently, and it
     * disables begin and blink.
     */
    private int mHightlight;
    /**
     * The paint and the dash effect are created on the first draw and reused afterwards.
     */
    private Paint mPaint = null;
    private DashPathEffect mDashPath = null;
    private PageID mPageID;
    private final PVDocLoaderManager mDocLoaderManager;

    static {

        // Loads the native side before commitValue can be called.
        PVJNIInitializer.ensureInit();
    }

    public ARUIButtonView(PVDocLoaderManager docLoaderManager, Context context, int widgetWidth, int widgetHeight, int widgetX, int widgetY, long nativeFieldAddress, PageID pageID, boolean readOnly)
    {
        super(context);
        mDocLoaderManager = docLoaderManager;
        mField = nativeFieldAddress;
        mPageID = pageID;
        mPushButton = false;
        mHightlight = HIGHLIGHT_INVERT;
        mRunnable = null;
        
        // Example: a 100 x 40 widget at (10, 20) gives (5, 18)-(115, 62), so the view is 110 x 44
        // and is placed at those left and top margins.
        Rect highlightRect = makeHighlightRect(widgetX, widgetY, widgetWidth, widgetHeight);
        mWidth = Math.abs(highlightRect.right - highlightRect.left);
        mHeight = Math.abs(highlightRect.bottom - highlightRect.top);
        
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mWidth, mHeight);
        layoutParams.setMargins(highlightRect.left, highlightRect.top, 0, 0);
        setLayoutParams(layoutParams);
        
        setOnClickListener(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Color.TRANSPARENT is 0, and a resource id of 0 removes the background.
        setBackgroundResource(Color.TRANSPARENT);

        setOnKeyListener(this);
    }

    /**
     * Grows each side by half of 10% of the size and rounds each edge; the constructor shows a
     * worked case.
     */
    private static Rect makeHighlightRect(int left, int top, int width, int height)
    {
        Rect rect = new Rect();
        
        // Increase the rectangle in order to show a highlight for the button
        float widthDelta = width*BUTTON_HIGHLIGHT_SIZE_RATIO - width;
        rect.left = Math.round(left - widthDelta/2);
        float heightDelta = height*BUTTON_HIGHLIGHT_SIZE_RATIO - height;
        rect.top = Math.round(top - heightDelta/2);
        rect.right = Math.round(left + width + widthDelta/2);
        rect.bottom = Math.round(top + height + heightDelta/2);
        
        return rect;
    }

    /**
     * Called before a new highlight, on clear and on detach, so at most one clear task is pending
     * and none runs after detach.
     */
    private void resetTimer()
    {
        if (mRunnable != null)
        {
            mHandler.removeCallbacks(mRunnable);
            mRunnable = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The parent's measure specs are ignored; the size is fixed by the rectangle computed from
        // the widget.
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // Posted so the focus request runs on a later pass of the UI loop, after attachment has
        // finished.
        post(new Runnable() {
            @Override
            public void run() {
                requestFocus();
            }
        });

        ARUIView.onFocus(mField);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Blur is reported before the superclass detaches, and the timer is cancelled so no clear
        // runs on a detached view.
        ARUIView.onBlur(mField);

        super.onDetachedFromWindow();
        
        resetTimer();

        ARUIView.disconnectPlatformView(mField);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (mDashPath == null)
        {
            // Dashes are 1 px on and 2 px off, drawn with a 2 px stroke around the view's full
            // bounds.
            mDashPath = new DashPathEffect(new float[] {1, 2}, 0);
        }

        if (mPaint == null)
        {
            mPaint = new Paint();
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2);
            mPaint.setStrokeJoin(Paint.Join.MITER);
            mPaint.setPathEffect(mDashPath);
        }

        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
    }

    @Override
    public void setHighlightProperty(int highlight)
    {
        mHightlight = highlight;
    }

    @Override
    public void setPushButtonProperty(boolean pushButton)
    {
        mPushButton = pushButton;
        if (pushButton)
        {
            // Push buttons get touch handling. onTouch consumes every event, so touches no longer
            // reach onClick, and mouseDown and mouseUp come from onTouch instead.
            setOnTouchListener(this);
        }
    }

    @Override
    public void blinkHighlight()
    {
        // beginHighlight cancels any earlier timer before the new one is posted, so rapid blinks
        // leave one pending clear, 200 ms after the last blink.
        if (mHightlight != HIGHLIGHT_NONE)
        {
            beginHighlight();
            mHandler.postDelayed(mRunnable = new Runnable()
            {
                @Override
                public void run()
                {
                    clearHighlight();
                }
            }, PUSH_BUTTON_HIGHLIGHT_TIME);
        }
    }

    @Override
    public void beginHighlight()
    {
        if (mHightlight != HIGHLIGHT_NONE)
        {
            resetTimer();
            setBackgroundResource(R.color.forms_push_button_highlight);
        }
    }

    @Override
    public void clearHighlight()
    {
        // Clears regardless of the highlight mode.
        setBackgroundColor(Color.TRANSPARENT);
        resetTimer();
    }

    @Override
    public void commit()
    {
        commitValue(mField);
    }


    @Override
    public void setNativeFieldAddress(long nativeFieldAddress)
    {
        mField = nativeFieldAddress;
    }

    @Override
    public void onClick(View v)
    {
        // mouseDown and mouseUp are sent back to back, and for push buttons the highlight blinks
        // between them. The space key in onKey also comes here.
        ARUIView.mouseDown(mField);
        if (mPushButton)
        {
            blinkHighlight();
        }
        ARUIView.mouseUp(mField);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Down sends mouseDown and starts the highlight; up and cancel clear it.
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            {
                ARUIView.mouseDown(mField);
                beginHighlight();
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            {
                clearHighlight();
                break;
            }

            default:
            {
                break;
            }
        }

        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            final int x = (int)event.getX();
            final int y = (int)event.getY();
            // An up outside the bounds, e.g. x = -3 or x beyond the width, sends no mouseUp, so
            // the native field sees only the press; cancel never sends mouseUp either.
            if (x < 0 || x > getWidth() || y < 0 || y > getHeight())
            {
                // up outside the view: not a click
            }
            else
            {
                ARUIView.mouseUp(mField);
            }
        }

        // We have handled the call!
        return true;
    }

    @Override
    public void adjustToTheNewZoom()
    {
        // Native bounds may come with swapped edges, so width and height use absolute values and
        // the corner uses the minimum; e.g. left 120 and right 20 give width 100 starting at 20.
        if (mField != 0)
        {
            Rect rect = ARUIView.getViewBounds(mField);
            if (rect != null)
            {
                int width  = Math.abs(rect.right - rect.left);
                int height = Math.abs(rect.bottom - rect.top);
                Rect highlightRect = makeHighlightRect(Math.min(rect.left, rect.right), Math.min(rect.top, rect.bottom), width, height);
                mWidth = Math.abs(highlightRect.right - highlightRect.left);
                mHeight = Math.abs(highlightRect.bottom - highlightRect.top);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mWidth, mHeight);
                layoutParams.setMargins(highlightRect.left, highlightRect.top, 0, 0);
                setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void adjustToTheNewScroll()
    {

    }

    @Override
    public void disconnectField()
    {
        // Later calls still pass 0 to ARUIView; within this class only adjustToTheNewZoom checks
        // for it.
        mField = 0;
    }

    @Override
    public void panStarted()
    {

    }

    @Override
    public void panEnded()
    {

    }

    public void initialZoomLevel(double zoom)
    {

    }

    public void finalZoomLevel(double zoom)
    {

    }

    @Override
    public void setRotationProperty(int rotation)
    {

    }

    @Override
    public PageID getPageID() {
        return mPageID;
    }

    private native void commitValue(long nativeFieldAddress);

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {

        final int action = event.getAction();
        boolean handled = false;

        // Only the space key's down event acts as a click; its up event and all other keys are
        // only forwarded. The result is true if either the handler or this click handled the
        // event.
        if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_SPACE) {

            onClick(view);
            handled = true;
        }

        // Every key event is also passed on to the forms widget handler.
        return mDocLoaderManager.getDocViewManager().getFormsWidgetHandler().onKey(view, keyCode, event, false) || handled;
    }
}
