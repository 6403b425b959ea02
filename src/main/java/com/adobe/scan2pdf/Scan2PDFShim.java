package com.adobe.scan2pdf;

import com.adobe.scan2pdf.Scan2PDFUtils.CreatePDFTextStreamInput;
import com.adobe.scan2pdf.Scan2PDFUtils.CreatePDFTextStreamOutput;
import com.adobe.scan2pdf.Scan2PDFUtils.Scan2PDFResult;

/**
 * Java entry point of the Scan2PDF native library (loaded by Scan2PDFLibrary).
 */
public class Scan2PDFShim {

    public Scan2PDFShim() {
    }

    private native Scan2PDFResult createPDFTextStream(CreatePDFTextStreamInput input, CreatePDFTextStreamOutput output);

    /**
     * Builds the invisible-text content stream of a page from its OCR regions. Missing regions or
     * empty sizes give kScan2PDFResultInvalidParameter, also stored in output.mErrorCode.
     */
    public Scan2PDFResult CreatePDFTextStream(CreatePDFTextStreamInput input, CreatePDFTextStreamOutput output) {
        if (input == null || input.mTextRegions == null || input.mImageWidth <= 0 || input.mImageHeight <= 0
                || input.mPDFWidth <= 0 || input.mPDFHeight <= 0) {
            output.mErrorCode = Scan2PDFResult.kScan2PDFResultInvalidParameter;
            return output.mErrorCode;
        }
        output.mErrorCode = createPDFTextStream(input, output);
        return output.mErrorCode;
    }
}
