/*
 * Provides the editable text part of a combo-box form field inside an ARUIComboView. It sizes
 * itself to the parent combo minus the button area and snapshots its text on gaining focus. On
 * losing focus with different text, it clears the combo's selected items and sets the typed text
 * as its custom value. Gaining focus also opens a date picker when the native field has a date
 * format, and keys go to the document's forms widget handler.
 */
package com.adobe.libs.pdfviewer.forms;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.adobe.libs.buildingblocks.utils.BBSipUtils;
import com.adobe.libs.pdfviewer.PVApp;
import com.adobe.libs.pdfviewer.PVDocLoaderManager;
import com.adobe.libs.pdfviewer.core.PVJNIInitializer;

public class ARUIComboTextView extends AREditText implements ARUIDatePickerView.ARUIDatePickerViewListener, View.OnKeyListener {
    /**
     * Text captured when focus was gained, compared on focus loss to detect an edit.
     */
    private String mInitialValue;
    /**
     * Native field address; 0 skips the date-format lookup.
     */
    private long mField = 0;
    private ARUIDatePickerView mDateView = null;
    private final PVDocLoaderManager mDocLoaderManager;

    private native String getDateFormatString(long nativeField);

    static {
        PVJNIInitializer.ensureInit();
    }

    /**
     * Unlike a comb box, this editor takes ordinary text with sentence capitalisation and
     * auto-correct.
     */
    public ARUIComboTextView(PVDocLoaderManager docLoaderManager, Context context, long field) {
        super(context);
        this.mDocLoaderManager = docLoaderManager;
        this.mField = field;
        this.mDateView = null;
        setGravity(Gravity.CENTER_VERTICAL);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
        LinearLayout.LayoutParams viewLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        viewLayout.setMargins(0, 0, 0, 0);
        setLayoutParams(viewLayout);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setBackgroundResource(0);
        setOnKeyListener(this);
    }

    private void showDatePickerViewIfFieldIsDate() {
        long field = this.mField;
        if (field != 0) {
            String dateFormatString = getDateFormatString(field);
            if (dateFormatString.length() > 0) {
                this.mDateView = new ARUIDatePickerView((Activity) getContext(), this);
                this.mDateView.display(getText().toString(), dateFormatString);
            }
        }
    }

    /**
     * Dismisses a date picker still open when the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ARUIDatePickerView dateView = this.mDateView;
        if (dateView != null) {
            dateView.dismiss();
        }
    }

    /**
     * Replaces the measured size with the combo's measured height and its width minus the button
     * padding, so 300 wide with padding 40 gives 260. Outside an ARUIComboView it measures 0 by 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewParent parentRef = getParent();
        int parentHeight = 0;
        if (parentRef instanceof ARUIComboView) {
            ARUIComboView combo = (ARUIComboView) parentRef;
            int fullWidth = combo.getMeasuredWidth();
            parentHeight = combo.getMeasuredHeight();
            parentWidth = (int) Math.round(fullWidth - combo.getComboButtonPadding());
        } else {
            parentWidth = 0;
        }
        setMeasuredDimension(parentWidth, parentHeight);
    }

    /**
     * On gaining focus, the caret goes to the end, the text is snapshotted, the date check runs,
     * and the view reports itself to the parent combo as its focused child.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            BBSipUtils.showKeyboard(PVApp.getAppContext(), this);
            setSelection(getText().length());
            this.mInitialValue = getText().toString();
            showDatePickerViewIfFieldIsDate();
            ViewParent parentRef = getParent();
            if (parentRef instanceof ARUIComboView) {
                ((ARUIComboView) parentRef).setFocusedChildView(this);
                return;
            }
            return;
        }
        // On focus loss, only an edited value replaces the combo's selected items with a custom
        // value.
        String currentValue = getText().toString();
        if (!currentValue.equals(this.mInitialValue)) {
            ViewParent parentRef = getParent();
            if (parentRef instanceof ARUIComboView) {
                ARUIComboView combo = (ARUIComboView) parentRef;
                combo.clearSelectedItems();
                combo.setCustomValue(currentValue);
            }
        }
    }

    /**
     * Only ACTION_DOWN is handled: an enabled view takes focus or reopens the keyboard, while a
     * disabled one passes the event to its parent. All other actions return false and are left
     * unconsumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isEnabled()) {
                if (hasFocus()) {
                    BBSipUtils.showKeyboard(PVApp.getAppContext(), this);
                } else {
                    requestFocus();
                }
            } else {
                ViewParent parent = getParent();
                if (parent instanceof View) {
                    ((View) parent).onTouchEvent(event);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Forgets the picker and puts the formatted date into the text.
     */
    @Override
    public void onDateSet(String formattedDate) {
        this.mDateView = null;
        setText(formattedDate);
    }

    @Override
    public void setFormatProperty(int format) {
        super.setFormatProperty(format);
    }

    /**
     * Key handling is delegated entirely to the document's forms widget handler, with no special
     * case for Enter.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean isHandled = this.mDocLoaderManager.getDocViewManager().getFormsWidgetHandler().onKey(v, keyCode, event, false);
        return isHandled;
    }

    @Override
    public void setNativeFieldAddress(long nAddress) {
        this.mField = nAddress;
    }
}
