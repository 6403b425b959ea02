/*
 * Plain mutable holders for OCR output, nested as region, text line, word and character, where
 * each level keeps a bounding Rectangle and a list of the next level down. Lists start empty and
 * rectangles start at zero, so callers fill them in from outside; nothing here checks that the
 * count fields match the list sizes.
 */
package com.adobe.mobileocrandroidhelper;

import android.graphics.Point;

import java.util.ArrayList;

public class OCRResult {
    public static class RGBColor {
        public int red;
        public int green;
        public int blue;

        public RGBColor(int red, int green, int blue) {
            this.red = red;
            this.green = green;
            this.blue = blue;
        }
    }

    public static class Rectangle {
        public long mLeft = 0;
        public long mTop = 0;
        public long mRight = 0;
        public long mBottom = 0;

        /**
         * Takes left and top from index 0 and right and bottom from index 2, ignoring the other
         * points; e.g. points (10,20),(50,20),(50,60),(10,60) give left 10, top 20, right 50,
         * bottom 60. Fewer than three points throws an index exception.
         */
        public void PopulateUsingPointsArray(Point[] cornerPoints) {
            mLeft = cornerPoints[0].x;
            mTop = cornerPoints[0].y;
            mBottom = cornerPoints[2].y;
            mRight = cornerPoints[2].x;
        }
    }

    public static class OCRCharResults {
        public String mCharString;
        public RGBColor mCharColor = new RGBColor(0, 0, 0);
        /**
         * Unlike mCharColor, this starts null until assigned.
         */
        public RGBColor mCharBGColor;
        public Rectangle mCharRect = new Rectangle();
        public long mCharFontIndex;
        public int mCharOffset;
        public long mCharType;
        public long mCharConf;
        public long mCharGlyphWidth;
    }

    public static class OCRWordResults {
        public String mWordString;
        public Rectangle mWordRect = new Rectangle();
        public long mWordOffset;
        public long mWordFontIndex;
        public RGBColor mWordMarkColor = new RGBColor(0, 0, 0);
        public long mWordAttr;
        public long mCharCnt;
        public long mWordConf;
        public ArrayList<OCRCharResults> mPCharResultList = new ArrayList<>();
    }

    public static class OCRLineResults {
        public Rectangle mTextLineRect = new Rectangle();
        public int mOverlaps;
        public long mTextLineBaseline;
        public long mWordCnt;
        public ArrayList<OCRWordResults> mPWordResultList = new ArrayList<>();
    }

    public static class OCRRegionResults {
        public Rectangle mRegionRect = new Rectangle();
        public int mRegionColor;
        public long mRegionOrientation;
        public long mRegionReadOrder;
        public long mTextLineCnt;
        public ArrayList<OCRLineResults> mPTextLineResultList = new ArrayList<>();
    }
}
