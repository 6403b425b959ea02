/*
 * Plain holder for one signature or set of initials, stored as either vector or bitmap data, with
 * Gson field names pinned by SerializedName so that renaming a field keeps the serialized keys.
 */
package com.adobe.libs.signature;

import android.graphics.Bitmap;

import com.adobe.libs.signature.analytics.SGAnalytics;
import com.adobe.libs.signature.ui.dcscribble.DCScribbleVectorData;
import com.google.gson.annotations.SerializedName;

/**
 * Contain the data about the signature
 */
public class SGSignatureData
{
    public enum SIGNATURE_TYPE
    {
        BITMAP,
        VECTOR,
        INVALID
    }

    public enum SIGNATURE_INTENT
    {
        /**
         * Each intent carries the panel label that SGAnalytics uses as the event subcategory.
         */
        SIGNATURE(SGAnalytics.SIGNATURE_PANEL),
        INITIALS(SGAnalytics.INITIALS_PANEL),
        INVALID("INVALID");

        String mAnalyticsCategory;
        SIGNATURE_INTENT(String analyticsCategory)
        {
            mAnalyticsCategory = analyticsCategory;
        }

        public String getAnalyticsCategory()
        {
            return mAnalyticsCategory;
        }
    }

    @SerializedName("mVectorData")
    public DCScribbleVectorData mVectorData;

    @SerializedName("mBitmap")
    public Bitmap mBitmap;

    @SerializedName("mTempBitMap")
    public Bitmap mTempBitMap;

    @SerializedName("mType")
    public SIGNATURE_TYPE mType;

    @SerializedName("mIntent")
    public SIGNATURE_INTENT mIntent;

    @SerializedName("mWidth")
    public int mWidth;

    @SerializedName("mHeight")
    public int mHeight;

    @SerializedName("mUpdatedOnTime")
    public long mUpdatedOnTime;

    public SGSignatureData()
    {
        mType = SIGNATURE_TYPE.INVALID;
        mIntent = SIGNATURE_INTENT.INVALID;
        mUpdatedOnTime = 0;

        // A width and height of -1, with INVALID type and intent and a zero timestamp, mark data
        // that has not been filled in yet.
        mWidth = -1;
        mHeight = -1;
    }
}
