/*
 * Image view whose measuring can be steered by a listener, which rewrites the width and height
 * measure specs before the normal ImageView measuring runs.
 */
package com.adobe.libs.signature.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SGSignatureImageView extends AppCompatImageView
{
    private SGOnMeasureListener mOnMeasureListener;

    public SGSignatureImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (mOnMeasureListener != null)
        {
            // The listener must return at least two entries, width spec first and then height
            // spec. With no listener, the specs pass through unchanged.
            int[] measuredDimens = mOnMeasureListener.onMeasure(widthMeasureSpec, heightMeasureSpec);
            widthMeasureSpec = measuredDimens[0];
            heightMeasureSpec = measuredDimens[1];
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnMeasureListener(SGOnMeasureListener inOnMeasureListener)
    {
        mOnMeasureListener = inOnMeasureListener;
    }
}
