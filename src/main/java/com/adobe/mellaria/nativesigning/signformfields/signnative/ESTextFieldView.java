/*
 * Editable text form field whose keyboard type follows the field's format code. It takes its
 * Context from the current ESFieldManager instance, so one must exist before a field is built.
 * Both the constructor and setNativeFieldAddress give the superclass a native text-field address
 * derived from the raw field handle. setFormatProperty maps each format group to an Android input
 * type.
 */
package com.adobe.mellaria.nativesigning.signformfields.signnative;

import android.text.InputType;
import android.text.method.DigitsKeyListener;

import com.adobe.mellaria.nativesigning.signformfields.config.ESConstants;
import com.adobe.libs.pdfviewer.PVDocLoaderManager;
import com.adobe.libs.pdfviewer.config.PageID;
import com.adobe.libs.pdfviewer.forms.ARUITextView;

public class ESTextFieldView extends ARUITextView {
    /**
     * Raw native field handle, kept in step with each address change.
     */
    private long mField;

    private native long getARTextFieldAddress(long field);

    public ESTextFieldView(PVDocLoaderManager pVDocLoaderManager, int width, int height, int x, int y, long field, PageID pageID) {
        // Throws if no ESFieldManager instance is set, because its Context is read here.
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
        // Example: FORMAT_MONEY gives a signed number keyboard. NONE and SPECIAL fall through to
        // plain text. String, alpha, alphanumeric and UK zip formats get TYPE_NULL. Numeric string
        // and zip get a number keyboard. ZIP4 and social security also get a key listener that
        // allows digits and a hyphen. Phone formats get the phone keyboard, and email gets the
        // email-address variation. Any unmatched format leaves the current input type as it was.
        if (format != ESConstants.FORMAT_NONE && format != ESConstants.FORMAT_SPECIAL) {
            if (format == ESConstants.FORMAT_STRING || format == ESConstants.FORMAT_STRING_ALPHA || format == ESConstants.FORMAT_STRING_ALPHANUM || format == ESConstants.FORMAT_ZIP_UK) {
                setInputType(InputType.TYPE_NULL);
                return;
            }
            if (format == ESConstants.FORMAT_STRING_NUM || format == ESConstants.FORMAT_ZIP) {
                setInputType(InputType.TYPE_CLASS_NUMBER);
                return;
            }
            if (format == ESConstants.FORMAT_NUMBER || format == ESConstants.FORMAT_MONEY || format == ESConstants.FORMAT_MONEY_UK || format == ESConstants.FORMAT_PERCENT) {
                setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                return;
            }
            if (format == ESConstants.FORMAT_ZIP4 || format == ESConstants.FORMAT_SOCIAL_SEC) {
                setInputType(InputType.TYPE_CLASS_NUMBER);
                setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
                return;
            } else if (format == ESConstants.FORMAT_PHONE || format == ESConstants.FORMAT_PHONE_UK) {
                setInputType(InputType.TYPE_CLASS_PHONE);
                return;
            } else {
                if (format == ESConstants.FORMAT_EMAIL) {
                    setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    return;
                }
                return;
            }
        }
        setInputType(InputType.TYPE_CLASS_TEXT);
    }
}
