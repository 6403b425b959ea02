/*
 * Keeps one signature data object reachable anywhere in the process through a lazily created
 * singleton. The data lives in a static field, so every caller shares it. getType and
 * modifyCurrentBitmap handle a missing object, while setTempBitMap expects one to be set.
 */
package com.adobe.libs.signature.ui;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.adobe.libs.signature.SGSignatureData;

import java.util.Date;

public final class SGSignatureDataHolder
{
    private static SGSignatureDataHolder sInstance;

    private static SGSignatureData sSGSignatureData;

    private SGSignatureDataHolder()
    {

    }

    public static synchronized SGSignatureDataHolder getInstance()
    {
        if (SGSignatureDataHolder.sInstance == null)
        {
            SGSignatureDataHolder.sInstance = new SGSignatureDataHolder();
        }
        return SGSignatureDataHolder.sInstance;
    }

    /**
     * True only when data exists, has a type other than INVALID, was made for the given intent,
     * and carries either a bitmap or vector data.
     */
    public boolean hasValidData(SGSignatureData.SIGNATURE_INTENT intent)
    {
        return (SGSignatureDataHolder.sSGSignatureData != null) && (SGSignatureDataHolder.sSGSignatureData.mType != SGSignatureData.SIGNATURE_TYPE.INVALID) && (SGSignatureDataHolder.sSGSignatureData.mIntent.equals(intent)) && ((SGSignatureDataHolder.sSGSignatureData.mBitmap != null) || (SGSignatureDataHolder.sSGSignatureData.mVectorData != null));
    }

    public void setTempBitMap(Bitmap bitmap) 
    {
        // Dereferences the stored data without a null check, so setSignatureData must have stored
        // an object first.
        SGSignatureDataHolder.sSGSignatureData.mTempBitMap = bitmap;
    }
    
    public SGSignatureData.SIGNATURE_TYPE getType()
    {
        return (sSGSignatureData != null) ? sSGSignatureData.mType : SGSignatureData.SIGNATURE_TYPE.INVALID;
    }

    public void modifyCurrentBitmap(@NonNull Bitmap inBitmap)
    {
        if (SGSignatureDataHolder.sSGSignatureData != null)
        {
            SGSignatureDataHolder.sSGSignatureData.mBitmap = inBitmap;
            SGSignatureDataHolder.sSGSignatureData.mWidth = inBitmap.getWidth();
            SGSignatureDataHolder.sSGSignatureData.mHeight = inBitmap.getHeight();
            // Replacing the bitmap also updates the stored size and sets the update time in
            // milliseconds.
            SGSignatureDataHolder.sSGSignatureData.mUpdatedOnTime = new Date().getTime();
        }
    }

    public void clearSignatureData()
    {
        SGSignatureDataHolder.sSGSignatureData = null;
    }

    public SGSignatureData getSignatureData()
    {
        return SGSignatureDataHolder.sSGSignatureData;
    }

    public void setSignatureData(SGSignatureData inSignatureData)
    {
        SGSignatureDataHolder.sSGSignatureData = inSignatureData;
    }
}
