/*
 * Contract shared by text-like form views. They receive font, color, alignment, padding, value and
 * input format, and they report back their value and the measured width of a string.
 */
package com.adobe.libs.pdfviewer.forms;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ARTextBasedView extends ARView
{
    /**
     * SOURCE retention keeps FORMAT only at compile time, where it marks int parameters that
     * should be one of these constants; nothing checks them at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface FORMAT
    {
        int FORMAT_NONE                      = 0;
        int FORMAT_NUMBER                    = 1;
        int FORMAT_NUMBER_WITH_DECIMAL       = 2;
        int FORMAT_PERCENT                   = 3;
        int FORMAT_PERCENT_WITH_DECIMAL      = 4;
        int FORMAT_DATE                      = 5;
        int FORMAT_TIME                      = 6;
        int FORMAT_SPECIAL_ZIP               = 7;
        int FORMAT_SPECIAL_ZIP_PLUS_4        = 8;
        int FORMAT_SPECIAL_PHONE             = 9;
        int FORMAT_SPECIAL_SSN               = 10;
        int FORMAT_SPECIAL_ARBITRARY         = 11;
        int FORMAT_CUSTOM                    = 12;
    }

    void setPaddingProperty(int padding);

    void setQuaddingProperty(int quadding);

    void setFontProperty(String font, float size);

    void setTextColorProperty(float r, float g, float b);

    void setValueProperty(String text);

    void setCursor(int position);

    void setFormatProperty(@FORMAT int type);

    float getTextWidth(String text);

    String getValueProperty();

    void commit();
}
