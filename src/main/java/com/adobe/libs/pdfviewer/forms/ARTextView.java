/*
 * Extends the text-based view contract with multiline, password, maximum length, scrolling and
 * spell-check settings.
 */
package com.adobe.libs.pdfviewer.forms;

public interface ARTextView extends ARTextBasedView
{
    void setMultilineProperty(boolean p);
    void setPasswordProperty(boolean p);
    void setMaxLenProperty(int len);
    void setDoNotScrollProperty(boolean p);
    void setSpellCheckProperty(boolean p);
}
