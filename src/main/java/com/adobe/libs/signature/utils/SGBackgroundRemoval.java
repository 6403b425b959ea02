package com.adobe.libs.signature.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import java.nio.ByteBuffer;

/**
 * The class provides methods to remove background of image bitmap.
 */
public class SGBackgroundRemoval {

    /**
     * Lookup tables built once on first use and shared by every instance. Later calls see the
     * non-null field and return early.
     */
    private static int[] sColorGrayWeight;
    private static int sImgMrg;      // Image margin skipped during analysis
    private static int[] sAdjustGrayWeight;

    /**
     * 8bit constant, define for converting
     * unsigned byte to integer range.
     */
    private final int MAX_CONVERT_BYTE_TO_INTEGER_RANGE = 256;

    /**
     * Reused for the output bitmap, so getProcessedImage returns the input's format.
     */
    private Bitmap.Config mBitmapConfig;

    /**
     * Number of Pixels in Grey Image
     */
    private int mNumberOfPixels;

    /**
     * height of bitmap image.
     */
    private int mImageHeight;

    /**
     * width of bitmap image.
     */
    private int mImageWidth;

    /**
     * RGB channels have three bytes per pixel.
     */
    private byte[] mRGBData;

    /**
     * Gray channels have single byte per pixel also alpha channel.
     */
    private byte[] mGrayData;

    /**
     * Temporary image data.
     */
    private byte mExtData[];

    /**
     * Average Red, Green and Blue Color
     */
    private int mAvgRed;
    private int mAvgGreen;
    private int mAvgBlue;

    /**
     * @param bitmap bitmap to process
     */
    public SGBackgroundRemoval(Bitmap bitmap) {
        mBitmapConfig = bitmap.getConfig();
        allocateMemoryForImage(bitmap.getHeight(), bitmap.getWidth());
        initByteBufferAndCopyPixels(bitmap);
    }


    /**
     * Allocate the required memory for rgb and gray byte array and also for temporary data.
     *
     * @param imageHeight height of the image
     * @param imageWidth  width of the image
     */
    private void allocateMemoryForImage(int imageHeight, int imageWidth) {
        mImageHeight = imageHeight;
        mImageWidth = imageWidth;
        mNumberOfPixels = mImageHeight * mImageWidth;

        // One spare element past the pixel data keeps index mNumberOfPixels addressable (3 *
        // mNumberOfPixels for the RGB array).
        mGrayData = new byte[mNumberOfPixels + 1];
        mExtData = new byte[mNumberOfPixels + 1];
        mRGBData = new byte[mNumberOfPixels * 3 + 1];

    }

    /**
     * Copy the pixel of bitmap data from byte buffer and fill the RGB and Gray byte array.
     *
     * @param bitmap bitmap to process
     */
    private void initByteBufferAndCopyPixels(Bitmap bitmap) {

        // The loop assumes 4 bytes per pixel, with red, green and blue first and the fourth byte
        // skipped. A RuntimeException here is logged, not rethrown, and pixels not yet copied stay
        // zero.
        final int byteBufferSize = bitmap.getAllocationByteCount();
        try {
            final ByteBuffer buffer = ByteBuffer.allocate(byteBufferSize);

            bitmap.copyPixelsToBuffer(buffer);

            int i = 0;
            for (int j = 0, k = 0; i < byteBufferSize; i += 4, j++, k += 3) {

                final byte r = buffer.get(i);
                final byte g = buffer.get(i + 1);
                final byte b = buffer.get(i + 2);

                // Opacity is the inverse of a weighted luminance. Black gives 255, and white gives
                // 255 - (int)(0.99 * 255) = 3, since the weights sum to 0.99.
                final byte alpha = (byte) (MAX_CONVERT_BYTE_TO_INTEGER_RANGE - 1 - (int) (0.3 * convertByteToInt(r) + 0.59 * convertByteToInt(g)
                        + 0.1 * convertByteToInt(b)));

                mRGBData[k] = r;
                mRGBData[k + 1] = g;
                mRGBData[k + 2] = b;
                mGrayData[j] = alpha;
            }

        } catch (RuntimeException exception) {
            SGSignatureUtils.logit("Can not allocated byte buffer and fill RGB and Gray byte array, Exception occur inside initByteBufferAndCopyPixels : " + exception);
        }
    }

    /**
     * Returns the image bitmap format of the image.
     *
     * @return bitmap of image
     * @throws IllegalArgumentException if the bitmap cannot be created
     */
    public Bitmap getProcessedImage() throws IllegalArgumentException {

        final int[] pixels = new int[mNumberOfPixels];

        for (int j = 0, k = 0, i = 0; j < mNumberOfPixels; i++, j++, k += 3) {

            // Color.argb takes alpha first, so darker source pixels come out more opaque.
            pixels[i] = Color.argb((convertByteToInt(mGrayData[j])), convertByteToInt(mRGBData[k]), convertByteToInt(mRGBData[k + 1]), convertByteToInt(mRGBData[k + 2]));
        }

        // Bitmap.createBitmap throws IllegalArgumentException for a zero width or height.
        return Bitmap.createBitmap(pixels, mImageWidth, mImageHeight, mBitmapConfig);
    }

    /**
     * this method performs the enhancement on gray image.
     */
    private void enhanceGrayImage() {

        // This is a histogram of opacity levels. Its weighted sum gives the mean level, rounded
        // half up.
        final int[] arr = new int[MAX_CONVERT_BYTE_TO_INTEGER_RANGE];

        for (int i = 0, j = 0; i < mNumberOfPixels; i++, j++) {
            arr[convertByteToInt(mGrayData[j])]++;
        }

        final long lNumPx = mNumberOfPixels;
        long iTotal = 0;
        for (int i = 0; i < MAX_CONVERT_BYTE_TO_INTEGER_RANGE; i++) {
            iTotal += i * arr[i];
        }

        // A zero-pixel image throws ArithmeticException on this long division.
        int backgroundPeak = (int) ((iTotal + lNumPx / 2) / lNumPx); //mean gray level


        // The threshold is 255 * (mean / 255)^0.75, which is never below the mean. A mean of 20
        // gives about 38.
        int mThreshold = (int) ((Math.pow((backgroundPeak / 255.0), 0.75) * 255) + 0.5);

        for (int i = 0, j = 0; i < mNumberOfPixels; i++, j++) {

            // 255 is tested first, so the stretch below never divides by 255 - 255.
            if (convertByteToInt(mGrayData[j]) == 255) {
                mGrayData[j] = convertIntToByte(255);

            } else if (convertByteToInt(mGrayData[j]) <= mThreshold) {
                mGrayData[j] = convertIntToByte(0);

            } else {
                // Levels above the threshold are stretched linearly onto 0..255. With threshold
                // 38, level 100 becomes 73.
                mGrayData[j] = convertIntToByte((int) (0.5 + 255 * (convertByteToInt(mGrayData[j]) - mThreshold) / ((double) (255 - mThreshold))));
            }
        }
    }

    /**
     * Defines array of 256 gray-levels with the weights used when computing the average color.
     */
    private void initializeColorGrayWeights() {

        if (sColorGrayWeight != null) {
            return;
        }

        // The weight is 255 * (level / 255)^4, rounded, so opaque pixels dominate. Level 128
        // weighs 16 and level 255 weighs 255.
        final int[] arR = new int[MAX_CONVERT_BYTE_TO_INTEGER_RANGE];

        for (int level = 0; level < MAX_CONVERT_BYTE_TO_INTEGER_RANGE; level++) {
            double value = (double) level / 255;
            arR[level] = (int) ((Math.pow(value, 4) * 255) + 0.5);
        }

        sColorGrayWeight = arR;
    }

    /**
     * Retrieves the gray-weighted average color of the image
     */
    private void retrieveColorOfImage() {

        initializeColorGrayWeights();

        long sumRed = 0;
        long sumGreen = 0;
        long sumBlue = 0;
        long sumWeight = 0;

        for (int i = 0, j = 0, k = 0; i < mNumberOfPixels; i++, j += 3, k++) {

            // Channels are inverted, so ink colors are averaged as distances from white. The
            // average is inverted back below.
            int nRed = MAX_CONVERT_BYTE_TO_INTEGER_RANGE - 1 - convertByteToInt(mRGBData[j]);
            int nGreen = MAX_CONVERT_BYTE_TO_INTEGER_RANGE - 1 - convertByteToInt(mRGBData[j + 1]);
            int nBlue = MAX_CONVERT_BYTE_TO_INTEGER_RANGE - 1 - convertByteToInt(mRGBData[j + 2]);

            int weightGray = sColorGrayWeight[convertByteToInt(mGrayData[k])];

            sumRed += nRed * weightGray;
            sumGreen += nGreen * weightGray;
            sumBlue += nBlue * weightGray;
            sumWeight += weightGray;
        }

        // With no weighted pixels, the average color is black.
        if (sumWeight > 0) {
            mAvgRed = MAX_CONVERT_BYTE_TO_INTEGER_RANGE - 1 - (int) (sumRed / sumWeight);
            mAvgGreen = MAX_CONVERT_BYTE_TO_INTEGER_RANGE - 1 - (int) (sumGreen / sumWeight);
            mAvgBlue = MAX_CONVERT_BYTE_TO_INTEGER_RANGE - 1 - (int) (sumBlue / sumWeight);
        } else {
            mAvgRed = mAvgGreen = mAvgBlue = 0;
        }

    }

    /**
     * Scales gray values by how closely each pixel's color matches the average color
     */
    private void colorMatch() {

        // Both colors are compared in inverted form, as vectors measured from white.
        double refRed = (MAX_CONVERT_BYTE_TO_INTEGER_RANGE - 1 - mAvgRed) / 255.0;
        double refGreen = (MAX_CONVERT_BYTE_TO_INTEGER_RANGE - 1 - mAvgGreen) / 255.0;
        double refBlue = (MAX_CONVERT_BYTE_TO_INTEGER_RANGE - 1 - mAvgBlue) / 255.0;
        double refLen = Math.sqrt((refRed * refRed) + (refGreen * refGreen) + (refBlue * refBlue));

        for (int k = 0, j = 0; k < mNumberOfPixels; k++, j += 3) {

            double grayRed = (MAX_CONVERT_BYTE_TO_INTEGER_RANGE - 1 - convertByteToInt(mRGBData[j])) / 255.0;
            double grayGreen = (MAX_CONVERT_BYTE_TO_INTEGER_RANGE - 1 - convertByteToInt(mRGBData[j + 1])) / 255.0;
            double grayBlue = (MAX_CONVERT_BYTE_TO_INTEGER_RANGE - 1 - convertByteToInt(mRGBData[j + 2])) / 255.0;

            // This is the cosine of the angle between the pixel and the average ink color. All
            // components are non-negative, so it lies in 0..1 and a level is never raised. A pure
            // white pixel gives 0/0 = NaN, which the int cast turns into 0.
            double cosAlpha = (grayRed * refRed + grayGreen * refGreen + grayBlue * refBlue)
                    / (Math.sqrt(grayRed * grayRed + grayGreen * grayGreen + grayBlue * grayBlue) * refLen);

            mGrayData[k] = convertIntToByte((int) (0.5 + cosAlpha * (convertByteToInt(mGrayData[k]))));

        }

    }

    /**
     * Reduces image to rectangular area containing signature only
     *
     * @return rectangle to where image has to be cropped to
     */
    public Rect reduceImage() {

        Rect mTrimRectangular = new Rect(0, 0, mImageWidth, mImageHeight);

        // The mean and standard deviation of opacity over the whole image set the line threshold.
        double fTotal = 0;
        double fSqTotal = 0;
        for (int k = 0, j = 0; j < mNumberOfPixels; j++, k++) {
            double fTmp = convertByteToInt(mGrayData[k]);
            fTotal += fTmp;
            fSqTotal += fTmp * fTmp;
        }

        if (fTotal < 0) {
            return mTrimRectangular;
        }

        double fAverage = fTotal / (mImageWidth * mImageHeight);
        double fSDev = Math.sqrt((fSqTotal / (mImageWidth * mImageHeight)) - fAverage * fAverage);

        // A row or column counts as inked when its summed opacity reaches 2.5 * mean + 7.5 *
        // deviation, rounded.
        int nThresh = (int) ((2.5 * fAverage) + (7.5 * fSDev) + 0.5);
        boolean bBlankLine;
        // An edge is accepted only after this many consecutive inked lines. A blank line resets
        // the count, so short specks are ignored.
        final int nFiltSize = 18;

        int nTop;
        int nBottom;
        int nLeft;
        int nRight;
        int nCount;

        //Crop image top
        int i = sImgMrg;
        nCount = 0;

        // The index is bumped before the first test, so the scan starts one line inside sImgMrg.
        // sImgMrg is private and never assigned in this class, so it is 0.
        do {

            i++;

            // Reaching the far edge without a run leaves i at the edge. The size checks at the end
            // then fall back to the full image.
            if (i >= mImageHeight - 1) {
                break;
            }

            bBlankLine = true;

            int n = mImageWidth * i + sImgMrg;
            int nLineSum = 0;

            // The bound is inclusive, so each row sum takes mImageWidth - 2 * sImgMrg + 1 values.
            for (int j = sImgMrg; j <= mImageWidth - sImgMrg; j++, n++) {
                nLineSum += convertByteToInt(mGrayData[n]);
            }

            if (nLineSum >= nThresh) {
                nCount++;
                bBlankLine = false;
            }

            if (bBlankLine) {
                nCount = 0;
            }

        } while (nCount != nFiltSize);

        // The loop stops on the last line of the run. Backing off by the run length plus the
        // margin lands one line before its first line: with margin 0, a run on rows 40..57 stops
        // at 57 and gives nTop 39.
        nTop = i - (sImgMrg + nFiltSize);

        if (nTop < 0) {
            nTop = 0;
        }

        //Crop image bottom
        i = mImageHeight - sImgMrg - 1;
        nCount = 0;

        do {
            i--;

            if (i <= 0) {
                break;
            }

            bBlankLine = true;

            int n = mImageWidth * i + sImgMrg;
            int nLineSum = 0;

            for (int j = sImgMrg; j <= mImageWidth - sImgMrg; j++, n++) {
                nLineSum += convertByteToInt(mGrayData[n]);
            }

            if (nLineSum >= nThresh) {
                nCount++;
                bBlankLine = false;
            }

            if (bBlankLine) {
                nCount = 0;
            }

        } while (nCount != nFiltSize);

        // This applies the same back-off going downward, clamped to the last row.
        nBottom = i + (sImgMrg + nFiltSize);

        if (nBottom > mImageHeight - 1) {
            nBottom = mImageHeight - 1;
        }

        //Crop image left
        i = sImgMrg;
        nCount = 0;

        do {
            i++;

            if (i >= mImageWidth - 1) {
                break;
            }

            bBlankLine = true;

            // Columns are summed only between nTop and nBottom, so the vertical bounds must be
            // found first.
            int n = mImageWidth * nTop + i;
            int nLineSum = 0;

            for (int j = nTop; j <= nBottom; j++, n += mImageWidth) {
                nLineSum += convertByteToInt(mGrayData[n]);
            }

            if (nLineSum >= nThresh) {
                nCount++;
                bBlankLine = false;
            }

            if (bBlankLine) {
                nCount = 0;
            }

        } while (nCount != nFiltSize);

        nLeft = i - (sImgMrg + nFiltSize);

        if (nLeft < 0) {
            nLeft = 0;
        }

        //Crop image right
        i = mImageWidth - sImgMrg - 1;
        nCount = 0;

        do {
            i--;

            if (i <= 0) {
                break;
            }

            bBlankLine = true;

            int n = mImageWidth * nTop + i;
            int nLineSum = 0;

            for (int j = nTop; j <= nBottom; j++, n += mImageWidth) {
                nLineSum += convertByteToInt(mGrayData[n]);
            }

            if (nLineSum >= nThresh) {
                nCount++;
                bBlankLine = false;
            }

            if (bBlankLine) {
                nCount = 0;
            }

        } while (nCount != nFiltSize);

        nRight = i + (sImgMrg + nFiltSize);

        if (nRight > mImageWidth - 1) {
            nRight = mImageWidth - 1;
        }

        // Each side of the crop must span at least 33 pixels, otherwise the full image is kept.
        if (nLeft < 0 || nRight < nLeft + 32 || mImageWidth <= nRight ||
                nTop < 0 || nBottom < nTop + 32 || mImageHeight <= nBottom) {
            return mTrimRectangular;
        }

        // If either axis already spans the whole image, neither axis is cropped.
        if ((nLeft == 0 && nRight == mImageWidth - 1) || (nTop == 0 && nBottom == mImageHeight - 1)) {
            // no cropping possible (the whole image time) -> return original image
            return mTrimRectangular;
        }


        mTrimRectangular.left = nLeft;
        mTrimRectangular.top = nTop;
        // Rect right and bottom are exclusive, hence the +1 on the inclusive pixel bounds.
        mTrimRectangular.right = nRight + 1;
        mTrimRectangular.bottom = nBottom + 1;

        return mTrimRectangular;
    }

    /**
     * create gray weight for image
     */
    private void initializeAdjustGrayWeights() {
        if (sAdjustGrayWeight != null) {
            return;
        }
        final int[] arR = new int[MAX_CONVERT_BYTE_TO_INTEGER_RANGE];

        for (int i = 0; i < MAX_CONVERT_BYTE_TO_INTEGER_RANGE; i++) {
            double value = i / (double) 255;
            // The weight is 255 * (level / 255)^0.25, truncated, which lifts faint strokes. Level
            // 16 becomes 127, while 0 and 255 keep their values.
            arR[i] = (int) (Math.pow(value, 0.25) * 255);
        }

        sAdjustGrayWeight = arR;
    }

    /**
     * Adjust the gray values using filters and 256 weighted colors
     */
    private void adjustGrayImage() {
        initializeAdjustGrayWeights();

        //process gray values with 256 gray lookup table
        for (int i = 0, j = 0; i < mNumberOfPixels; i++, j++) {
            mGrayData[j] = convertIntToByte(sAdjustGrayWeight[convertByteToInt(mGrayData[j])]);
        }

        //copy gray image to extended image
        for (int i = 0; i < mNumberOfPixels; i++) {
            mExtData[i] = mGrayData[i];
        }

        //weighted 3x3 neighbourhood sum of the copy; a gray value is only ever raised
        int m1 = 0;
        int j = mImageWidth;
        int n1 = j + mImageWidth;
        // Border rows and columns are skipped and keep their values.
        for (int i = 1; i < mImageHeight - 1; i++, m1 += mImageWidth, j += mImageWidth, n1 += mImageWidth) {
            for (int c = 1; c < mImageWidth - 1; c++) {

                int k = m1 + c;
                int n = j + c;
                int n2 = n1 + c;

                // Side neighbours count 1/4 and corners 1/8, and the centre does not count. Eight
                // neighbours at 255 give 4 * 63 + 4 * 31 = 376 after truncation, which is clamped
                // to 255.
                int upperLeft = convertByteToInt(mExtData[k - 1]) >>> 3;
                int upper = convertByteToInt(mExtData[k]) >>> 2;
                int upperRight = convertByteToInt(mExtData[k + 1]) >>> 3;
                int left = convertByteToInt(mExtData[n - 1]) >>> 2;
                int right = convertByteToInt(mExtData[n + 1]) >>> 2;
                int lowerLeft = convertByteToInt(mExtData[n2 - 1]) >>> 3;
                int lowerDown = convertByteToInt(mExtData[n2]) >>> 2;
                int lowerRight = convertByteToInt(mExtData[n2 + 1]) >>> 3;
                int sum = upperLeft + upper + upperRight + left + right + lowerLeft + lowerDown + lowerRight;

                if (sum > 255) {
                    mGrayData[n] = convertIntToByte(255);
                } else if (sum > convertByteToInt(mExtData[n])) {
                    mGrayData[n] = convertIntToByte(sum);
                }


            }
        }
    }


    /**
     * Perform the signature enhancement on gray image.
     */
    public void fixImage() {
        // Order matters. The average color is weighted by the thresholded levels, colorMatch needs
        // that average, and the spreading runs on the matched levels.
        enhanceGrayImage();
        retrieveColorOfImage();
        colorMatch();
        adjustGrayImage();
    }


    /**
     * Convert unsigned byte to integer.
     *
     * @param num unsigned byte value.
     * @return equivalent integer value.
     */
    private int convertByteToInt(byte num) {
        int intValue;
        // Maps signed bytes -128..-1 to 128..255, so results are always in 0..255.
        if (num < 0) {
            intValue = num + MAX_CONVERT_BYTE_TO_INTEGER_RANGE;
        } else {
            intValue = num;
        }
        return intValue;
    }

    /**
     * Convert integer to byte.
     *
     * @param num integer value.
     * @return equivalent byte value.
     */
    private byte convertIntToByte(int num) {
        // Keeps the low 8 bits; every caller in this class passes values in 0..255.
        return (byte) num;
    }
}
