/*
 * Robolectric shadow standing in for the native Scan2PDF library: writes the invisible (3 Tr) text
 * of each OCR word at its place, scaled from image pixels to PDF units, in font /Ft0.
 */
package com.adobe.scan2pdf.shadows;

import com.adobe.mobileocrandroidhelper.OCRResult;
import com.adobe.scan2pdf.Scan2PDFShim;
import com.adobe.scan2pdf.Scan2PDFUtils.CreatePDFTextStreamInput;
import com.adobe.scan2pdf.Scan2PDFUtils.CreatePDFTextStreamOutput;
import com.adobe.scan2pdf.Scan2PDFUtils.Scan2PDFResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Locale;

@Implements(Scan2PDFShim.class)
public class ShadowScan2PDFShim {

    @Implementation
    protected Scan2PDFResult createPDFTextStream(CreatePDFTextStreamInput input, CreatePDFTextStreamOutput output) {
        float sx = (float) input.mPDFWidth / input.mImageWidth;
        float sy = (float) input.mPDFHeight / input.mImageHeight;
        StringBuilder sb = new StringBuilder("BT 3 Tr");
        for (OCRResult.OCRRegionResults region : input.mTextRegions) {
            for (OCRResult.OCRLineResults line : region.mPTextLineResultList) {
                for (OCRResult.OCRWordResults word : line.mPWordResultList) {
                    if (word.mWordString == null || word.mWordString.isEmpty()) continue;
                    OCRResult.Rectangle r = word.mWordRect;
                    float size = Math.max(1f, (r.mBottom - r.mTop) * sy);
                    float width = Math.max(1f, (r.mRight - r.mLeft) * sx);
                    float scale = 100f * width / (0.5f * size * word.mWordString.length());
                    sb.append(String.format(Locale.US, " /Ft0 %.2f Tf %.2f Tz 1 0 0 1 %.2f %.2f Tm (%s) Tj",
                            size, scale, r.mLeft * sx, input.mPDFHeight - r.mBottom * sy, escape(word.mWordString)));
                }
            }
        }
        sb.append(" ET");
        output.mPDFTextStream = sb.toString();
        return Scan2PDFResult.kScan2PDFResultSuccess;
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') sb.append('\\').append(c);
            else if (c < 32 || c > 126) sb.append('?');
            else sb.append(c);
        }
        return sb.toString();
    }
}
