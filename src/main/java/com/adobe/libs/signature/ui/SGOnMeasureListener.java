/*
 * Callback returning replacement width and height measure specs for SGSignatureImageView.
 */
package com.adobe.libs.signature.ui;

public interface SGOnMeasureListener
{
    int[] onMeasure(int widthMeasureSpec, int heightMeasureSpec);
}
