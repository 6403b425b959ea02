/*
 * Declares the document classes, error codes and size constants for a classification network, plus
 * input and output holders. An output keeps one probability per class, indexed by the class's
 * ordinal. Constructors replace null arguments with defaults: the Other class, a success code, and
 * an all-zero array of kNumberOfClasses entries.
 */
package com.adobe.magic_clean;

import android.graphics.Bitmap;

import java.util.Arrays;

public class DocClassificationUtils {
    /**
     * Matches the seven real classes of DocClassification (ordinals 0 to 6), which excludes
     * kDocClassificationEnd.
     */
    public static int kNumberOfClasses = 7;
    /**
     * Evaluates to 1344.
     */
    public static int kHalfDownsampleImageDimensionsForDocClassificationNN = 672*2;

    public static int kImageDimensionsForDocClassificationNN = 224;
    /**
     * A minimum area in pixels: 224*224 = 50176.
     */
    public static int kMinInputImageSizeForDocClassificationNN = 224*224;

    public static class DocClassificationOutput{
        public DocClassification mDocClassification;
        public DocClassificationErrCode mError;
        public float[] mPredictionsArray;

        public DocClassificationOutput(DocClassification docClassification, DocClassificationErrCode err, float[] predictionsArray) {
            mDocClassification = docClassification != null ? docClassification : DocClassification.kDocClassificationOther;
            mError = err != null ? err : DocClassificationErrCode.kDocClassificationErrCodeSuccess;

            // The default array has 7 entries, so DocClassificationAnalytics skips pages built
            // this way, since it needs exactly 5.
            if(predictionsArray == null) {
                mPredictionsArray = new float[kNumberOfClasses];
                Arrays.fill(mPredictionsArray,0);
            }
            else{
                mPredictionsArray = new float[predictionsArray.length];
                // clone gives the output its own copy, so later changes to the caller's array
                // don't affect it.
                mPredictionsArray = predictionsArray.clone();
            }
        }

        public DocClassificationOutput() {
            mDocClassification = DocClassification.kDocClassificationOther;
            mError = DocClassificationErrCode.kDocClassificationErrCodeSuccess;
            mPredictionsArray = new float[kNumberOfClasses];
            Arrays.fill(mPredictionsArray,0);
        }

        /**
         * Reading by ordinal means reordering the enum changes which probability each class gets;
         * passing kDocClassificationEnd (ordinal 7) on a 7-entry array throws
         * ArrayIndexOutOfBoundsException.
         */
        public float getClassProbability(DocClassification documentClass) {
            return mPredictionsArray[documentClass.ordinal()];
        }

        public float getPrimaryClassProbability() {
            return getClassProbability(mDocClassification);
        }

    }

    public static class DocClassificationInput{
        public Bitmap mInputBitmap;
        /**
         * A boxed Boolean, so the two-argument constructor can store null.
         */
        public Boolean mEnableBetaFeatures;
        public DocClassificationInput(Bitmap inputBitmap) {
            mInputBitmap = inputBitmap;
            mEnableBetaFeatures = false;
        }
        public DocClassificationInput(Bitmap inputBitmap, Boolean enableBetaFeatures) {
            mInputBitmap = inputBitmap;
            mEnableBetaFeatures = enableBetaFeatures;
        }
    }

    public static enum DocClassificationErrCode {
        kDocClassificationErrCodeSuccess,
        kDocClassificationErrCodeFailure

    }

    public static enum DocClassification {
        kDocClassificationBook,
        kDocClassificationBusinessCard,
        kDocClassificationForm,
        kDocClassificationID,
        kDocClassificationOther,
        kDocClassificationReceipt,
        kDocClassificationWhiteBoard,
        kDocClassificationEnd,
    }
}
