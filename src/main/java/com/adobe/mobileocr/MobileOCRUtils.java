package com.adobe.mobileocr;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.adobe.mobileocrandroidhelper.OCRResult;

import java.util.ArrayList;

public class MobileOCRUtils
{
    /**
     * MobileOCRError contains the error codes.
     */
    public enum MobileOCRError
    {
        ERROR_NONE,                         // No error
        ERROR_INVALID_PARAMS,               // Invalid input parameters, eg: Null
        ERROR_WORKER_UNINITIALIZED,         // Worker was not initialised with valid input and output
        ERROR_MODEL_NOT_DOWNLOADED,         // Model not present for the OCR
        ERROR_REQUEST_TIMED_OUT,            // Timeout of the OCR request
        ERROR_REQUEST_FAILURE,              // Failure in request handling
        ERROR_INTERNAL_FAILURE,             // Failure due to an internal error
        ERROR_OUT_OF_MEMORY,                // Operation failed due to memory limitations
        ERROR_UNKNOWN                       // Unknown error
    }

    /**
     * ROTATION_INVALID has no angle. toDegrees gives 0 for it, and IncrementRotation returns it
     * unchanged.
     */
    public enum Rotation
    {
        ROTATION_0,
        ROTATION_90,
        ROTATION_180,
        ROTATION_270,
        ROTATION_INVALID;

        public static Rotation IncrementRotation(Rotation toIncrement)
        {
            switch(toIncrement)
            {
                case ROTATION_0:
                    return ROTATION_90;
                case ROTATION_90:
                    return ROTATION_180;
                case ROTATION_180:
                    return ROTATION_270;
                case ROTATION_270:
                    return ROTATION_0;
            }
            return toIncrement;
        }

        public static Rotation IncrementRotationBy(Rotation toIncrement, Rotation by)
        {
            // The sum wraps past 360: 270 + 180 = 450 gives ROTATION_90.
            return fromDegrees(toDegrees(toIncrement) + toDegrees(by));
        }

        public static int toDegrees(Rotation rot)
        {
            int toAngle = 0;

            switch(rot)
            {
                case ROTATION_90:
                    toAngle = 90;
                    break;
                case ROTATION_180:
                    toAngle = 180;
                    break;
                case ROTATION_270:
                    toAngle = 270;
                    break;
            }
            return toAngle;
        }

        public static Rotation fromDegrees(int angle)
        {
            // Use modulus to handle negative degree angles
            int angle360Range = (angle + 360) % 360;

            // Adding 360 covers angles down to -360, so -90 gives ROTATION_270. Anything still
            // negative, or not a multiple of 90, falls through to ROTATION_0.
            switch(angle360Range)
            {
                case 90:
                    return Rotation.ROTATION_90;
                case 180:
                    return Rotation.ROTATION_180;
                case 270:
                    return Rotation.ROTATION_270;
            }
            return Rotation.ROTATION_0;
        }
    }

    /**
     * Class internally used to pass parameters for OCR execution
     */
    public static class MobileOcrInput
    {
        public boolean mEnableLogging;                  // Flag to indicate whether to enable or disable logging
        public Bitmap mInputBitmap;                     // Input image bitmap
        public Rotation mRotationAngle;                 // Rotation of the input image for the OCR to work
        public long mOCRTimeoutMilliSec;              // Timeout value for the OCR
        public boolean mAutoDetectOrientation;          // Flag to indicate if rotation analysis needs to be done
        public int mMinWordsForSpellCheck;
        public int mMinWordsForSpellCheckLargeText;
        public String mLocale;                          // Locale of the text to be detected

        public MobileOcrInput()
        {
            Reset();
        }

        public void Reset()
        {
            mInputBitmap = null;
            mRotationAngle = Rotation.ROTATION_0;
            // Default timeout of 5000 ms. DoOCRInternal overwrites this field with the remaining
            // budget during orientation analysis.
            mOCRTimeoutMilliSec = 5000;
            mAutoDetectOrientation = false;
            mMinWordsForSpellCheck = 5;
            mMinWordsForSpellCheckLargeText = 15;
            mLocale = "english";
            mEnableLogging = false;
        }
    }

    /**
     * Class internally used to hold the results of OCR execution
     */
    public static class MobileOcrOutput
    {
        public class DebugRotationAnalysis
        {
            public int mStopWords0;
            public int mStopWords90;
            public int mStopWords180;
            public int mStopWords270;
            public int mStopWordsLog;

            public DebugRotationAnalysis()
            {
                Reset();
            }

            public void CopyFrom(DebugRotationAnalysis other)
            {
                mStopWords0 = other.mStopWords0;
                mStopWords90 = other.mStopWords90;
                mStopWords180 = other.mStopWords180;
                mStopWords270 = other.mStopWords270;
                mStopWordsLog = other.mStopWordsLog;
            }

            public void Reset()
            {
                mStopWords0 = -1;
                mStopWords90 = -1;
                mStopWords180 = -1;
                mStopWords270 = -1;
                mStopWordsLog = 0;
            }
        }

        public MobileOCRError mErrorCode;       // Error code based on success of the operation
        public ArrayList<OCRResult.OCRRegionResults> mTextRegions; // Structured text data returned by the OCR
        public Rotation mOutputAngleOffset;     // Offset between the image rotation inputted "asked" by the user and the detected one
        
        public long mOCRTime;
        
        
        public int mLineCount;
        public int mWordCount;
        public int mCharCount;
        

        public MobileOcrOutput()
        {
            Reset();
        }

        public void Reset()
        {
            mErrorCode = MobileOCRError.ERROR_NONE;
            mOutputAngleOffset = Rotation.ROTATION_0;
            mTextRegions = new ArrayList<OCRResult.OCRRegionResults>();
            
            mOCRTime = 0;
            
            mLineCount = 0;
            mWordCount = 0;
            mCharCount = 0;
        }

        /**
         * The region list is shared with other rather than copied, and mOutputAngleOffset is not
         * copied at all.
         */
        public void CopyFrom(MobileOcrOutput other)
        {
            mErrorCode = other.mErrorCode;
            mTextRegions = other.mTextRegions;
            
            mOCRTime = other.mOCRTime;
            
            mLineCount = other.mLineCount;
            mWordCount = other.mWordCount;
            mCharCount = other.mCharCount;
        }
    }
    
    static Bitmap RotateImage(Bitmap sourceBitmap, Rotation angle)
    {
        // A 0 angle returns the same bitmap untouched. Any other angle recycles the source in
        // every case, even when allocation fails and null is returned, so callers must replace
        // their reference with the result. 90 and 270 swap width and height.
        int angleInDegrees = Rotation.toDegrees(angle);
        Bitmap targetBitmap = sourceBitmap;

        if( (sourceBitmap != null) && (angleInDegrees != 0) )
        {
            try
            {
                Matrix m = new Matrix();
                m.postRotate(angleInDegrees);
                targetBitmap = Bitmap.createBitmap(sourceBitmap,
                        0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), m, false);
            }
            catch(OutOfMemoryError ex)
            {
                targetBitmap = null;
            }
            finally
            {
                // Placed in finally so the OOM path recycles too; the source must not be drawn or
                // read afterwards.
                sourceBitmap.recycle();
            }
        }
        return targetBitmap;
    }
}
