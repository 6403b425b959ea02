/*
 * ScrollView that turns a pinch into a temporary visual scale of itself about the pinch focus,
 * passing the running scale to onScaleOp and the final one to onScaleEndOp, then snapping back to
 * 1. Subclasses override canScale to refuse steps. Multi-finger moves do not scroll.
 */
package com.adobe.libs.pdfviewer.viewer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ScrollView;

public class ARZoomingScrollView extends ScrollView
{
	private static String LOGTAG = "ARZoomingScrollView";
	private ScaleGestureDetector mScaleDetector;
	private float mScaleFactor = 1.f;
	/**
	 * Product of every factor in this gesture; steps take effect only once it leaves the band
	 * between 1/1.05 and 1.05.
	 */
	private float mScaleFactorForThresh = 1.f;
	private float mPrevScaleFactor = 1.f;
	private float mPrevScaleDiff = 0.f;
	static final float kScaleThreshhold = 1.05f;

	public ARZoomingScrollView(Context context)
	{
		this(context, null, 0);
	}

	public ARZoomingScrollView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public ARZoomingScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		ScaleGestureDetector.OnScaleGestureListener mScaleDetectorListener = new ScaleGestureDetector.OnScaleGestureListener() {
			@Override
			public boolean onScaleBegin(ScaleGestureDetector detector)
			{
				Log.d(LOGTAG, "onScaleBegin");
				return true;
			}

			@Override
			public boolean onScale(ScaleGestureDetector detector)
			{
				float scaleFactor = detector.getScaleFactor();
				Log.d(LOGTAG, "onScale");
				mScaleFactorForThresh *= scaleFactor;
				// Example: factors 1.02 then 1.04 give 1.0608, past 1.05, so the first step is
				// skipped and the second applies.
				if (mScaleFactorForThresh < kScaleThreshhold && 1.f / mScaleFactorForThresh < kScaleThreshhold)
					return true;

				// Change between this factor and the last applied one; its sign is compared with
				// the previous change.
				float dscaleFactor = scaleFactor - mPrevScaleFactor;

				if (mPrevScaleDiff != 0.f)
				{
					boolean incre = dscaleFactor > 0;
					boolean prevIncre = mPrevScaleDiff > 0;
					if (incre != prevIncre)
					{
						// Scaling direction reversed: skip this step and reset the previous difference.
						mPrevScaleDiff = 0;
						return true;
					}
				}

				// A refused step is dropped without updating the previous-step state.
				if (!canScale(mScaleFactor * scaleFactor))
					return true;

				mPrevScaleDiff = dscaleFactor;
				mPrevScaleFactor = scaleFactor;

				// Example: a running scale of 1.2 times a factor of 1.1 gives 1.32, applied as the
				// view's scale about the focus point.
				mScaleFactor *= scaleFactor;
				setPivotX(detector.getFocusX());
				setPivotY(detector.getFocusY());
				setScaleX(mScaleFactor);
				setScaleY(mScaleFactor);
				onScaleOp(mScaleFactor);
				invalidate();
				Log.d(LOGTAG, "onScale scaled " + String.valueOf(mScaleFactor));
				return true;
			}

			public void onScaleEnd(ScaleGestureDetector detector)
			{
				// The subclass gets the final scale before all state resets and the view returns
				// to scale 1.
				onScaleEndOp(mScaleFactor);
				mPrevScaleDiff = 0.f;
				mPrevScaleFactor = 1.f;
				mScaleFactorForThresh = 1.f;
				mScaleFactor = 1.f;
				setScaleX(mScaleFactor);
				setScaleY(mScaleFactor);
				Log.d(LOGTAG, "onScaleEnd " + String.valueOf(mScaleFactor));
			}
		};

		mScaleDetector = new ScaleGestureDetector(context, mScaleDetectorListener);
	}

	public boolean onTouchEvent(MotionEvent ev)
	{
		int action = ev.getActionMasked();

		Log.d(LOGTAG, "onTouchEvent: action: " + String.valueOf(action));

		mScaleDetector.onTouchEvent(ev);

		// Multi-pointer moves go only to the scale detector, so the ScrollView does not scroll
		// during a pinch; other actions still reach super.
		if (action != MotionEvent.ACTION_MOVE || ev.getPointerCount() == 1)
		{
			Log.d(LOGTAG, "onTouchEvent super");
			super.onTouchEvent(ev);
		}
		// Every event is reported as consumed.
		return true;
	}

	/**
	 * Subclass hook; the base class allows every scale.
	 */
	public boolean canScale(float newScaleFactor)
	{
		return true;
	}

	public void onScaleOp(float newScaleFactor)
	{
	}

	public void onScaleEndOp(float newScaleFactor)
	{
	}
}
