/*
 * Contract for a button form view: an int highlight mode taken from the constants below, a
 * push-button flag, calls that show, blink or clear the highlight, and a commit.
 */
package com.adobe.libs.pdfviewer.forms;

public interface ARButtonView extends ARView
{
    public static final int HIGHLIGHT_NONE = 0;
    public static final int HIGHLIGHT_INVERT = 1;
    public static final int HIGHLIGHT_OUTLINE = 2;
    public static final int HIGHLIGHT_PUSH = 3;
    public static final int HIGHLIGHT_TOGGLE = 4;

    void setHighlightProperty(int highlight);

    void setPushButtonProperty(boolean pushButton);

    void blinkHighlight();

    void beginHighlight();

    void clearHighlight();

    void commit();
}
