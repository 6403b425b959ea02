/*
 * Breaks a string into the lines Android would wrap it into at a given width. It uses a
 * StaticLayout whose paint has the typeface from AREditText.getTypefaceForFontName and the stored
 * font size. setFont and setText must be called before splitTextIntoLines; otherwise the initial
 * empty font name makes the call throw IllegalArgumentException.
 */
package com.adobe.libs.pdfviewer.forms;

import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.ArrayList;

public class ARLineSplitter
{
    private String mFontName = "";
    private float mFontSize = 0;
    private String mText = "";

    /**
     * Width and font size are in pixels, and the width is rounded, e.g. 99.6 becomes 100. Each
     * layout line is returned in order with one trailing line break stripped. When shouldTrimLines
     * is set, trailing whitespace is removed too, so "Hi  \n" becomes "Hi".
     */
    public ArrayList<String> splitTextIntoLines(float textBoxWitdh, boolean shouldTrimLines)
    {
        if(mFontName == null || mFontName.length() == 0)
            throw new IllegalArgumentException("Empty font name");
        
        if(mFontSize <= 0)
            throw new IllegalArgumentException("Illegal font size: " + mFontSize);
        
        // The algorithm is to use Android's layout functions, to estimate the text's width.
        ArrayList<String> splitLines = new ArrayList<>();
        TextPaint textPaint = new TextPaint(new Paint());
        textPaint.setTypeface(AREditText.getTypefaceForFontName(getFontName())); 
        textPaint.setTextSize(getFontSize());

        String inputText = getText();
        // Spacing multiplier 1, extra spacing 0 and no font padding; only the line start and end
        // offsets are used below.
        StaticLayout textLayout = new StaticLayout(inputText, textPaint, Math.round(textBoxWitdh), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        
        int lineCount = textLayout.getLineCount();
        for (int i=0; i < lineCount; i++)
        {
            int lineStart = textLayout.getLineStart(i);
            int lineEnd = textLayout.getLineEnd(i);
            // getLineEnd includes a line's trailing newline, hence the strip that follows.
            String lineToProcess = inputText.substring(lineStart, lineEnd);

            // A line break at the end is allowed, so remove it from the calculated line.
            
            lineToProcess = lineToProcess.replaceFirst("^(.*?)(\\n|\\r|\\r\\n)$", "$1");

            // If requested, we trim the right side of the line.
            if (lineToProcess != null && lineToProcess.length() > 0 && shouldTrimLines)
            {
                lineToProcess = lineToProcess.replaceFirst("^(.*?)(\\s*)$", "$1");
            }
            
            splitLines.add(lineToProcess);
        }
        
        return splitLines;
    }

    public void setFont(String fontName, float fontSize)
    {
        mFontName = fontName;
        mFontSize = fontSize;
    }

    public String getFontName()
    {
        return mFontName;
    }

    public float getFontSize()
    {
        return mFontSize;
    }

    public void setText(String text)
    {
        mText = text;
    }

    public String getText()
    {
        return mText;
    }
}
