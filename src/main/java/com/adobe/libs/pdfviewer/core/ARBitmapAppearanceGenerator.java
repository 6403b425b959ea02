/*
 * Renders form field text into an ARGB bitmap and returns its raw pixels. Callers first set text,
 * font, color, padding, quadding and comb length through the setters, then call getBitmapBuffer.
 * That method reads this state, scales point-based sizes by dpi/72, clips to the padded area, and
 * draws either one character per comb cell or a single StaticLayout. A null return means the
 * bitmap or the layout could not be created.
 */
package com.adobe.libs.pdfviewer.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.adobe.libs.buildingblocks.utils.BBLogUtils;
import com.adobe.libs.pdfviewer.forms.AREditText;

import java.nio.ByteBuffer;
import java.text.AttributedString;
import java.text.Bidi;

public class ARBitmapAppearanceGenerator {
    /**
     * Quadding values are 0 for left, 1 for centered and 2 for right; any other value falls
     * through to left justification in getBitmapBuffer.
     */
    private static final int QUADDING_CENTERED = 1;
    private static final int QUADDING_LEFT_JUSTIFIED = 0;
    private static final int QUADDING_RIGHT_JUSTIFIED = 2;
    private String mFontName = "";
    private float mFontSize = 0;
    private String mText = "";
    private int mQuadding = QUADDING_LEFT_JUSTIFIED;
    private int mTextColor = Color.BLACK;
    private float mPaddingLeft = 0;
    private float mPaddingTop = 0;
    private float mPaddingRight = 0;
    private float mPaddingBottom = 0;
    /**
     * Zero or less means no comb; a positive value splits the padded width into that many equal
     * cells.
     */
    private int mCombLength = 0;

    public ARBitmapAppearanceGenerator() {
    }

    public void setUserUnitSize(float userUnitSize) {
    }

    /**
     * Sets the text color of FormFiller to given color which is represented in the range of 0.0-1.0
     *
     * @param r red color representation scaled from 0 to 1.
     * @param g green color representation scaled from 0 to 1.
     * @param b blue color representation scaled from 0 to 1.
     */
    public void setTextColor(float r, float g, float b) {
        // Each 0..1 component is scaled and truncated, so 0.5 becomes 127, not 128.
        mTextColor = Color.rgb((int) (255 * r), (int) (255 * g), (int) (255 * b));
    }

    public ByteBuffer getBitmapBuffer(int width, int height, int dpi, boolean transparentBackground, boolean verticallyCentered) {
        try {
            // Throws IllegalArgumentException for a zero or negative width or height, which the
            // catch below turns into a null return.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            if (transparentBackground) {
                bitmap.eraseColor(Color.TRANSPARENT);
            } else {
                bitmap.eraseColor(Color.WHITE);
            }
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);

            // Code to get the Alignment of the text
            TextPaint textPaint = new TextPaint();
            float textAlignmentOffset = 0.f;
            Layout.Alignment textAlignment = Layout.Alignment.ALIGN_NORMAL;
            // The base direction of the whole text decides how absolute left and right quadding
            // map onto StaticLayout's direction-relative alignments.
            Bidi bidi = new Bidi(new AttributedString(getText()).getIterator());
            boolean leftToRight = bidi.getBaseLevel() == Bidi.DIRECTION_LEFT_TO_RIGHT;
            switch (getQuadding()) {
                case QUADDING_RIGHT_JUSTIFIED: {
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    // For left-to-right text, right quadding is ALIGN_OPPOSITE; for right-to-left
                    // text, ALIGN_NORMAL already sits on the right.
                    textAlignment = leftToRight ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
                }
                break;
                case QUADDING_CENTERED: {
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    textAlignment = Layout.Alignment.ALIGN_CENTER;
                }
                break;
                case QUADDING_LEFT_JUSTIFIED:
                default: {
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    textAlignment = leftToRight ? Layout.Alignment.ALIGN_NORMAL : Layout.Alignment.ALIGN_OPPOSITE;
                }
                break;
            }

            // Sizes and padding are in 1/72-inch units; at 144 dpi the scale is 2, so a 12 pt font
            // draws at 24 px.
            float scale = dpi / 72.0F;
            textPaint.set(paint);
            textPaint.setTypeface(AREditText.getTypefaceForFontName(getFontName()));
            textPaint.setTextSize(getFontSize() * scale);
            textPaint.setColor(getTextColor());
            textPaint.setAntiAlias(true);

            // Example: width 200, left and right padding of 2 each, and scale 2 give a clip width
            // of 200 - 8 = 192 px.
            float clipWidth = width - (getPaddingLeft() + getPaddingRight()) * scale;
            float clipHeight = height - (getPaddingTop() + getPaddingBottom()) * scale;

            canvas.clipRect(getPaddingLeft() * scale, getPaddingTop() * scale,
                    getPaddingLeft() * scale + clipWidth, getPaddingTop() * scale + clipHeight);
            // After this translation, drawing coordinates start at the padded top-left corner, and
            // later translations are relative to it.
            canvas.translate(getPaddingLeft() * scale, getPaddingTop() * scale);
            if (getCombLength() > 0) {
                // With a clip width of 192 and a comb length of 4, each character gets a 48 px
                // cell and is laid out centered at width round(48.5) = 49.
                float drawWidth = clipWidth / getCombLength();
                float textHeight = Math.abs(textPaint.ascent()) + textPaint.descent();
                // Moves down by half the spare clip height so that one line of text sits
                // vertically centered.
                canvas.translate(0, (canvas.getClipBounds().height() - textHeight) / 2.f);
                for (int i = 0; i < getText().length(); i++) {
                    String text = getText().substring(i, i + 1);
                    if (i > 0) {
                        // Each character after the first shifts one cell to the right, because
                        // translations add up on the canvas.
                        canvas.translate(drawWidth, 0);
                    }
                    StaticLayout textLayout = new StaticLayout(text, textPaint, Math.round(drawWidth + 0.5f),
                            Layout.Alignment.ALIGN_CENTER, 1 /* spacingmult */, 0 /* spacingadd */, false /* includepad */);
                    textLayout.draw(canvas);
                }
            } else {
                // Adds half a pixel before rounding, so a whole width such as 192 becomes 193; a
                // negative clip width makes StaticLayout throw IllegalArgumentException, which
                // also ends in null.
                int drawWidth = Math.round((clipWidth + 0.5f));
                StaticLayout textLayout = new StaticLayout(getText(), textPaint, drawWidth,
                        textAlignment, 1 /* spacingmult */, 0 /* spacingadd */, false /* includepad */);

                if (verticallyCentered) {
                    // widen the layout until the first line fills the available width
                    int width1 = drawWidth;
                    int lineCount = textLayout.getLineCount();
                    float firstLineWidth = textLayout.getLineWidth(0);

                    // Doubling stops once the text fits on one line, the first line reaches the
                    // available width, or the first line ends at an explicit newline.
                    while (lineCount > 1 && firstLineWidth < Math.round(clipWidth + 0.5f)
                            && getText().charAt(textLayout.getLineEnd(0) - 1) != '\n') {
                        width1 *= 2;
                        textLayout = new StaticLayout(getText(), textPaint, width1,
                                textAlignment, 1 /* spacingmult */, 0 /* spacingadd */, false /* includepad */);
                        lineCount = textLayout.getLineCount();
                        firstLineWidth = textLayout.getLineWidth(0);
                    }
                    // The offset is zero or negative: with drawWidth 193 doubled twice to 772, it
                    // is -579.
                    textAlignmentOffset = drawWidth - width1;
                }
                if (getQuadding() == QUADDING_RIGHT_JUSTIFIED && textAlignmentOffset < 0) {
                    // Shifts the widened right-aligned layout left so its right edge lands back on
                    // the padded right edge: 772 - 579 = 193.
                    canvas.translate(textAlignmentOffset, 0);
                }
                textLayout.draw(canvas);
            }

            // ARGB_8888 uses 4 bytes per pixel, so 200 x 50 needs 40000 bytes; copyPixelsToBuffer
            // leaves the position at the end, so readers must rewind or use absolute reads.
            ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4);
            bitmap.copyPixelsToBuffer(buffer);
            return buffer;
        } catch (OutOfMemoryError e) {
            BBLogUtils.logError("ARBitmapAppearanceGenerator getBitmapBuffer", e);
        } catch (IllegalArgumentException e) {
            BBLogUtils.logException("ARBitmapAppearanceGenerator getBitmapBuffer", e);
        }
        return null;
    }

    public int getCombLength() {
        return mCombLength;
    }

    public String getFontName() {
        return mFontName;
    }

    public float getFontSize() {
        return mFontSize;
    }

    public float getPaddingBottom() {
        return mPaddingBottom;
    }

    public float getPaddingLeft() {
        return mPaddingLeft;
    }

    public float getPaddingRight() {
        return mPaddingRight;
    }

    public float getPaddingTop() {
        return mPaddingTop;
    }

    public int getQuadding() {
        return mQuadding;
    }

    public String getText() {
        return mText;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setCombLength(int combLength) {
        mCombLength = combLength;
    }

    public void setFont(String fontName, float fontSize) {
        mFontName = fontName;
        mFontSize = fontSize;
    }

    public void setPadding(float paddingLeft, float paddingTop, float paddingRight, float paddingBottom) {
        mPaddingLeft = paddingLeft;
        mPaddingTop = paddingTop;
        mPaddingRight = paddingRight;
        mPaddingBottom = paddingBottom;
    }

    public void setQuadding(int quadding) {
        mQuadding = quadding;
    }

    public void setText(String text) {
        mText = text;
    }
}
