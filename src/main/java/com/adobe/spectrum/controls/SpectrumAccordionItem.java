/*
 * A LinearLayout section for SpectrumAccordion that holds the header text shown on its row and a
 * selected flag, which the accordion reads to decide whether the section is expanded.
 */
package com.adobe.spectrum.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class SpectrumAccordionItem extends LinearLayout {

    String header;
    boolean isSelected;

    public SpectrumAccordionItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The header stays empty unless the header attribute is present.
        header = "";
        TypedArray styled_attrs =
                context.obtainStyledAttributes(attrs, R.styleable.SpectrumAccordionItem, 0, 0);
        if (styled_attrs.hasValue(R.styleable.SpectrumAccordionItem_header)) {
            String text = styled_attrs.getString(R.styleable.SpectrumAccordionItem_header);
            setHeader(text);
        }
        styled_attrs.recycle();
    }

    public SpectrumAccordionItem(Context context) {
        this(context,null);
    }

    public SpectrumAccordionItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setHeader(String newHeader) {
        header = newHeader;
    }

    public String getHeader() {
        return header;
    }

    /**
     * Stores the flag without calling the View implementation, so the view's own selected state
     * and drawable state are left unchanged.
     */
    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public boolean isSelected() {
       return  isSelected;
    }
}
