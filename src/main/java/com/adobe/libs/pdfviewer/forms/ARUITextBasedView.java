/*
 * Passes each text edit in a form field view to native code, which can accept, reject or rewrite
 * it, and later reports the settled text. onTextWillChange works out the inserted text and the
 * replaced range, asks the native side, and then either restores the old text or splices the
 * native result into the new text and moves the cursor. getTextMetrics measures text for a font
 * and size with a StaticLayout. The static block initializes the native layer before any native
 * method can run.
 */
package com.adobe.libs.pdfviewer.forms;

import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.adobe.libs.pdfviewer.core.PVJNIInitializer;

public final class ARUITextBasedView {
    static {
        PVJNIInitializer.ensureInit();
    }

    /**
     * Returns true only when the view's text was reset or rewritten here. Example: old "abc",
     * range 1 length 1, new "aXYc", replace 1 length 2 gives replacement "XY" and range end 2. A
     * native result "Z" sets "aZc" with the cursor at 2, while "XY" returns false.
     */
    public static boolean onTextWillChange(ARTextBasedView view, long nativeFieldAddress, String oldText,
            int rangeLocation, int rangeLength, String newText, int replaceLocation, int replaceLength) {
        if (oldText != null && newText != null) {
            if (oldText.equals(newText)) {
                // Identical strings mean nothing changed.
                return false;
            } else if (rangeLength == 0 && replaceLength == 0) {
                // An edit that neither removes nor inserts text needs no native check.
                return false;
            } else {
                String replacementText = "";
                if (replaceLength != 0) {
                    replacementText = newText.substring(replaceLocation, replaceLocation + replaceLength);
                }

                int rangeEnd = rangeLocation + rangeLength;
                StringBuffer result = new StringBuffer();
                boolean allowed = ARUITextBasedView.onTextWillChange(nativeFieldAddress, oldText, replacementText,
                        rangeLocation, rangeEnd, result);
                if (!allowed) {
                    view.setValueProperty(oldText);
                    // On rejection the old text comes back and the cursor sits at the end of the
                    // range that was meant to be replaced.
                    view.setCursor(rangeEnd);
                } else {
                    // The native side kept the inserted text as it was, so the view already shows
                    // the right value.
                    if (result.toString().equals(replacementText)) {
                        return false;
                    }

                    StringBuffer newTextBuffer = new StringBuffer(newText);
                    newTextBuffer.replace(replaceLocation, replaceLocation + replaceLength, result.toString());
                    view.setValueProperty(newTextBuffer.toString());
                    view.setCursor(rangeLocation + result.length());
                }

                return true;
            }
        } else {
            return false;
        }
    }

    public static void onTextDidChange(long nativeFieldAddress, String oldText, String newText) {
        if (!newText.equals(oldText)) {
            ARUITextBasedView.onTextDidChange(nativeFieldAddress, newText);
        }
    }

    public static RectF getTextMetrics(String fontName, float fontSize, String text, float maxWidth, boolean multiLine) {
        float textWidth = 0.0F;
        float textHeight = 0.0F;
        TextPaint textPaint = new TextPaint();
        textPaint.setTypeface(AREditText.getTypefaceForFontName(fontName));
        textPaint.setTextSize(fontSize);
        int wrapWidth = Integer.MAX_VALUE;
        if (multiLine) {
            wrapWidth = (int) Math.floor(maxWidth);
        }

        StaticLayout staticLayout = new StaticLayout(text, textPaint, wrapWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        if (multiLine) {
            for (int i = 0; i < staticLayout.getLineCount(); ++i) {
                if (staticLayout.getLineWidth(i) > textWidth) {
                    textWidth = staticLayout.getLineWidth(i);
                }
            }
        } else {
            textWidth = staticLayout.getLineWidth(0);
        }

        // The height covers every laid-out line, whether or not the text wraps.
        textHeight = (float) staticLayout.getHeight();
        return new RectF(0.0F, 0.0F, textWidth, textHeight);
    }

    /**
     * Only static members are used, so construction always throws.
     */
    private ARUITextBasedView() {
        throw new AssertionError();
    }

    private static native boolean onTextWillChange(long nativeFieldAddress, String oldText, String replacementText,
            int rangeLocation, int rangeEnd, StringBuffer result);

    private static native void onTextDidChange(long nativeFieldAddress, String newText);
}
