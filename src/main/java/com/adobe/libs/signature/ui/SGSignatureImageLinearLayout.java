/*
 * Linear layout that tells a registered listener when it takes on a new size with non-zero width
 * and height.
 */
package com.adobe.libs.signature.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SGSignatureImageLinearLayout extends LinearLayout
{
    public SGSignatureImageLinearLayout(Context context)
    {
        super(context);
    }

    public SGSignatureImageLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SGSignatureImageLinearLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    private OnSizeChangedListener mOnSizeChangedListener;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // A change to a size with zero width or height is not reported, so the listener only sees
        // usable sizes.
        if ((w != 0) && (h != 0))
        {
            if (mOnSizeChangedListener != null)
            {
                mOnSizeChangedListener.onSizeChanged();
            }
        }
    }

    public void setOnSizeChangedListener(OnSizeChangedListener inOnSizeChangedListener)
    {
        // Only one listener is held: a new one replaces the old, and null stops notifications.
        mOnSizeChangedListener = inOnSizeChangedListener;
    }
}
