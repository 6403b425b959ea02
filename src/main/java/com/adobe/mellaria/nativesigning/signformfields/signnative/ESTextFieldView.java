package com.adobe.mellaria.nativesigning.signformfields.signnative;

import android.text.method.DigitsKeyListener;

import com.adobe.libs.pdfviewer.PVDocLoaderManager;
import com.adobe.libs.pdfviewer.config.PageID;
import com.adobe.libs.pdfviewer.forms.ARUITextView;

public class ESTextFieldView extends ARUITextView {
    private long mField;

    private native long getARTextFieldAddress(long field);

    public ESTextFieldView(PVDocLoaderManager pVDocLoaderManager, int width, int height, int x, int y, long field, PageID pageID) {
        super(pVDocLoaderManager, ESFieldManager.getInstance().getContext(), width, height, x, y, field, pageID);
        this.mField = field;
        super.setNativeFieldAddress(getARTextFieldAddress(field));
    }

    @Override
    public void setNativeFieldAddress(long field) {
        this.mField = field;
        super.setNativeFieldAddress(getARTextFieldAddress(field));
    }

    @Override
    public void setFormatProperty(int format) {
        if (format != 0 && format != 24) {
            if (format == 1 || format == 3 || format == 4 || format == 15) {
                setInputType(0);
                return;
            }
            if (format == 2 || format == 14) {
                setInputType(2);
                return;
            }
            if (format == 5 || format == 21 || format == 22 || format == 23) {
                setInputType(4098);
                return;
            }
            if (format == 16 || format == 19) {
                setInputType(2);
                setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
                return;
            } else if (format == 17 || format == 18) {
                setInputType(3);
                return;
            } else {
                if (format == 20) {
                    setInputType(32);
                    return;
                }
                return;
            }
        }
        setInputType(1);
    }
}
