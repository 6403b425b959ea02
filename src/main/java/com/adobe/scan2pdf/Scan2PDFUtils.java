/*
 * Holds the values passed into and out of the native createPDFTextStream call. The input carries
 * the image size, the PDF page size and the OCR regions to place. The output receives the text
 * stream and a result code from the enum.
 */
package com.adobe.scan2pdf;

import com.adobe.mobileocrandroidhelper.OCRResult;

import java.util.ArrayList;

/**
 * Data types for the Scan2PDF native library. Sizes are given height first.
 */
public class Scan2PDFUtils {

    public enum Scan2PDFResult {
        kScan2PDFResultSuccess,
        kScan2PDFResultInvalidParameter,
        kScan2PDFResultUnknownFailure,
    }

    public static class CreatePDFTextStreamInput {
        public int mImageHeight;
        public int mImageWidth;
        public int mPDFHeight;
        public int mPDFWidth;
        public ArrayList<OCRResult.OCRRegionResults> mTextRegions;

        /**
         * Both sizes take height before width; swapping them would pass a transposed page.
         * Scan2PDFShim rejects any size of zero or less, and null regions, before calling native
         * code.
         */
        public CreatePDFTextStreamInput(int imageHeight, int imageWidth, int pdfHeight, int pdfWidth,
                                        ArrayList<OCRResult.OCRRegionResults> textRegions) {
            mImageHeight = imageHeight;
            mImageWidth = imageWidth;
            mPDFHeight = pdfHeight;
            mPDFWidth = pdfWidth;
            mTextRegions = textRegions;
        }
    }

    public static class CreatePDFTextStreamOutput {
        public String mPDFTextStream;
        public Scan2PDFResult mErrorCode;

        /**
         * Starts as success with no stream, so a caller that reads mErrorCode before any call sees
         * success.
         */
        public CreatePDFTextStreamOutput() {
            mPDFTextStream = null;
            mErrorCode = Scan2PDFResult.kScan2PDFResultSuccess;
        }
    }
}
