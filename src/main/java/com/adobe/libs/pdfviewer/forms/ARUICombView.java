/*
 * Lays out a comb form field as a horizontal row of one-character ARUICombTextView boxes whose ids
 * equal their child index, and reads the field value from the leading filled boxes. The boxes call
 * setBoxValue and deleteBoxValue, which shift characters right or left across boxes by recursion
 * and report each one-character insert or removal to ARUITextBasedView's change callbacks. Native
 * methods bound to mField commit the value, supply a date format that opens a date picker on
 * attach, and give the scaled font size on zoom. Style properties fan out to each box, and
 * mImplicitDelete tells boxes when clearing is programmatic.
 */
package com.adobe.libs.pdfviewer.forms;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.adobe.libs.pdfviewer.PVDocLoaderManager;
import com.adobe.libs.pdfviewer.config.PageID;
import com.adobe.libs.pdfviewer.core.PVJNIInitializer;
import com.adobe.libs.pdfviewer.viewer.ARPlatformViewInterface;

public class ARUICombView extends LinearLayout implements ARTextView, ARUIDatePickerView.ARUIDatePickerViewListener, ARPlatformViewInterface {
    /**
     * Address of the native form field; 0 after disconnectField, which the date-picker and zoom
     * paths check before calling native code.
     */
    private long mField;
    private ARUIDatePickerView mDateView;
    /**
     * Last box that gained focus, as reported by the boxes; onFocusChanged redirects the comb's
     * own focus to it.
     */
    private View mFocusedChildView;
    /**
     * mWidth and mHeight are the fixed size reported by onMeasure, refreshed in
     * adjustToTheNewZoom.
     */
    private int mHeight;
    /**
     * True only while deleteValue clears the boxes, so their text watchers do not treat the
     * clearing as user deletions.
     */
    private boolean mImplicitDelete;
    private PageID mPageID;
    private int mWidth;

    private native void commit(long nativeField, String content);

    private native String getDateFormatString(long nativeField);

    private native float getScaledFontSize(long nativeField, float fontSize);

    static {
        // Makes sure native initialization has run before any of the native methods is called.
        PVJNIInitializer.ensureInit();
    }

    /**
     * Creates count boxes with ids 0..count-1; getBox, setFocus and the boxes' id+1 arithmetic
     * depend on this. Box 0 asks for focus in a posted runnable, so the request runs later on the
     * UI thread rather than during construction. boxWidth is w divided by count and rounded: w=200
     * with count=7 gives round(28.57) = 29.
     */
    public ARUICombView(final PVDocLoaderManager docLoaderManager, Context context, int w, int h, int l, int t, final int count, long field, PageID pageID) {
        super(context);
        this.mField = field;
        this.mPageID = pageID;
        this.mWidth = w;
        this.mHeight = h;
        this.mDateView = null;
        this.mFocusedChildView = null;
        this.mAttachedToWindow = false;
        this.mImplicitDelete = false;
        RelativeLayout.LayoutParams viewLayout = new RelativeLayout.LayoutParams(this.mWidth, this.mHeight);
        viewLayout.setMargins(l, t, 0, 0);
        setLayoutParams(viewLayout);
        final int boxWidth = Math.round((float) w / count);
        for (int i = 0; i < count; i++) {
            final ARUICombTextView box = new ARUICombTextView(docLoaderManager, context, boxWidth, h, i * boxWidth, t, field);
            if (i == 0) {
                box.post(new Runnable() {
                    @Override
                    public void run() {
                        box.requestFocus();
                    }
                });
            }
            box.setId(i);
            addView(box);
        }
        setFocusable(true);
        setFocusableInTouchMode(true);
        setBackgroundResource(0);
    }

    /**
     * Finds a box by id, which equals its index; null when no child has that id.
     */
    private ARUICombTextView getBox(int position) {
        View view = findViewById(position);
        if (view != null) {
            return (ARUICombTextView) view;
        }
        return null;
    }

    /**
     * Writes cs at position with the right shift of setBoxValueInternal, then reports it as one
     * character inserted at position: old range length 0, new length 1. onTextDidChange runs
     * whether or not the change was accepted. The onTextWillChange verdict is returned, and
     * callers set the caret themselves when it is false.
     */
    public boolean setBoxValue(int position, CharSequence cs) {
        String oldValue = getValue();
        setBoxValueInternal(position, cs);
        String newValue = getValue();
        boolean accept = ARUITextBasedView.onTextWillChange(this, this.mField, oldValue, position, 0, newValue, position, 1);
        ARUITextBasedView.onTextDidChange(this.mField, getValue(), oldValue);
        return accept;
    }

    /**
     * Mirror of setBoxValue: later boxes shift left over position, and the change is reported as
     * one character removed there.
     */
    public boolean deleteBoxValue(int position) {
        String oldValue = getValue();
        deleteBoxValueInternal(position);
        String newValue = getValue();
        boolean accept = ARUITextBasedView.onTextWillChange(this, this.mField, oldValue, position, 1, newValue, position, 0);
        ARUITextBasedView.onTextDidChange(this.mField, getValue(), oldValue);
        return accept;
    }

    /**
     * Negative positions clamp to 0, and a position with no box does nothing; toBeggining puts the
     * caret before the box's character, otherwise after it.
     */
    public void setFocus(int pos, boolean toBeggining) {
        if (pos < 0) {
            pos = 0;
        }
        ARUICombTextView combBox = getBox(pos);
        if (combBox != null) {
            combBox.requestFocus();
            if (toBeggining) {
                combBox.setSelection(0);
            } else {
                combBox.setSelection(combBox.getText().length());
            }
        }
    }

    /**
     * Counts every empty box, not only trailing ones; callers take child count minus this as the
     * number of filled boxes.
     */
    public int getNumberOfEmptyBoxes() {
        int emptyBoxes = 0;
        int boxCount = getChildCount();
        for (int i = 0; i < boxCount; i++) {
            ARUICombTextView box = (ARUICombTextView) getChildAt(i);
            if (box != null && box.getText().length() == 0) {
                emptyBoxes++;
            }
        }
        return emptyBoxes;
    }

    /**
     * Stops at the first empty box and takes only the first character of each, so boxes A, empty,
     * C give "A".
     */
    protected String getValue() {
        StringBuilder boxValue = new StringBuilder();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ARUICombTextView box = (ARUICombTextView) getChildAt(i);
            if (box != null) {
                Editable text = box.getText();
                if (text.length() == 0) {
                    break;
                }
                boxValue.append(text.charAt(0));
            }
        }
        return boxValue.toString();
    }

    /**
     * setValueProperty clears the boxes again itself before refilling them.
     */
    protected void setValue(String value) {
        deleteValue();
        setValueProperty(value);
    }

    protected void deleteValue() {
        // Raised before the first box is cleared and lowered only after the last, because each
        // setText fires that box's text watcher synchronously.
        this.mImplicitDelete = true;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ARUICombTextView box = (ARUICombTextView) getChildAt(i);
            if (box != null) {
                box.setText(null);
            }
        }
        this.mImplicitDelete = false;
    }

    /**
     * Applies the size in raw pixels to every box.
     */
    protected void setTextSize(float size) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ARUICombTextView box = (ARUICombTextView) getChildAt(i);
            if (box != null) {
                box.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
    }

    /**
     * A non-empty native date format marks the field as a date field; the picker opens with the
     * current value and reports back through onDateSet.
     */
    private void showDatePickerViewIfFieldIsDate() {
        long field = this.mField;
        if (field != 0) {
            String dateFormatString = getDateFormatString(field);
            if (dateFormatString.length() > 0) {
                this.mDateView = new ARUIDatePickerView((Activity) getContext(), this);
                this.mDateView.display(getValue(), dateFormatString);
            }
        }
    }

    /**
     * Before an occupied box is overwritten, its last character is pushed into the next box by
     * recursion, which cascades to the end and drops the last box's character. Boxes A, B, empty
     * with X set at 0 end as X, A, B.
     */
    private void setBoxValueInternal(int position, CharSequence cs) {
        ARUICombTextView box = getBox(position);
        if (box != null) {
            int length = box.getText().length();
            if (length > 0) {
                ARUICombTextView nextBox = (ARUICombTextView) getChildAt(position + 1);
                if (nextBox != null) {
                    setBoxValueInternal(nextBox.getId(), box.getText().subSequence(length - 1, length));
                }
            }
            box.setText(cs);
        }
    }

    /**
     * Copies each following box's text one place left by recursion and clears the last box, so A,
     * B, C with position 0 deleted become B, C, empty.
     */
    private void deleteBoxValueInternal(int position) {
        ARUICombTextView box = getBox(position);
        if (box != null) {
            ARUICombTextView nextBox = (ARUICombTextView) getChildAt(position + 1);
            if (nextBox != null) {
                box.setText(nextBox.getText());
                deleteBoxValueInternal(nextBox.getId());
            } else {
                box.setText(null);
            }
        }
    }

    /**
     * Tells setValueProperty whether focus can be set directly or must be posted to a box.
     */
    private boolean mAttachedToWindow = false;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.mAttachedToWindow = true;
        showDatePickerViewIfFieldIsDate();
    }

    /**
     * Dismisses any open date picker, removes every box and disconnects the platform view
     * registered for mField.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.mAttachedToWindow = false;
        ARUIDatePickerView dateView = this.mDateView;
        if (dateView != null) {
            dateView.dismiss();
        }
        removeAllViews();
        ARUIView.disconnectPlatformView(this.mField);
    }

    /**
     * Appends each box's whole text, not only its first character, up to the first empty box, and
     * hands the result to the native commit.
     */
    @Override
    public void commit() {
        StringBuilder accumulator = new StringBuilder();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ARUICombTextView box = (ARUICombTextView) getChildAt(i);
            if (box != null) {
                Editable text = box.getText();
                if (text.length() == 0) {
                    break;
                }
                accumulator.append(text);
            }
        }
        commit(this.mField, accumulator.toString());
    }

    /**
     * Ignores the measure specs and always reports the stored field size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(this.mWidth, this.mHeight);
    }

    /**
     * When the comb itself takes focus, it passes focus on to the last focused box so that text
     * entry lands in a cell.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            View view = this.mFocusedChildView;
            if (view != null) {
                view.requestFocus();
            }
        }
    }

    /**
     * The comb holds no text itself, so this and the other style setters apply the property to
     * each box.
     */
    @Override
    public void setTextColorProperty(float r, float g, float b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ARUICombTextView box = (ARUICombTextView) getChildAt(i);
            if (box != null) {
                box.setTextColorProperty(r, g, b);
            }
        }
    }

    @Override
    public void setPaddingProperty(int padding) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ARUICombTextView box = (ARUICombTextView) getChildAt(i);
            if (box != null) {
                box.setPadding(padding, padding, padding, padding);
            }
        }
    }

    @Override
    public void setFontProperty(String sFontName, float fSize) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ARUICombTextView box = (ARUICombTextView) getChildAt(i);
            if (box != null) {
                box.setFontProperty(sFontName, fSize);
            }
        }
    }

    /**
     * Writes at most one character per box, so "12345" into 4 boxes stores "1234", each through
     * setBoxValue so the change callbacks fire per character. Focus goes to the last written box
     * with the caret after it, posted to that box while the comb is not attached. An empty value
     * gives focus position -1: the unattached path finds no box and returns, while setFocus clamps
     * -1 to box 0.
     */
    @Override
    public void setValueProperty(String value) {
        int valueLen = value.length();
        int childCount = getChildCount();
        int pos = Math.min(childCount, valueLen);
        deleteValue();
        for (int i = 0; i < pos; i++) {
            setBoxValue(i, value.subSequence(i, i + 1));
        }
        final int focusPosition = pos - 1;
        if (!this.mAttachedToWindow) {
            final ARUICombTextView box = (ARUICombTextView) getChildAt(focusPosition);
            if (box != null) {
                box.post(new Runnable() {
                    @Override
                    public void run() {
                        box.requestFocus();
                        Editable editable = box.getText();
                        if (editable != null && editable.length() == 1) {
                            box.setSelection(1);
                        }
                    }
                });
                return;
            }
            return;
        }
        setFocus(focusPosition, false);
    }

    @Override
    public void setMultilineProperty(boolean multiline) {
    }

    @Override
    public void setPasswordProperty(boolean password) {
    }

    @Override
    public void setMaxLenProperty(int maxLen) {
    }

    @Override
    public void setQuaddingProperty(int quaddingProp) {
    }

    @Override
    public void setRotationProperty(int rotationProp) {
    }

    @Override
    public void setFormatProperty(int formatProp) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ARUICombTextView box = (ARUICombTextView) getChildAt(i);
            if (box != null) {
                box.setFormatProperty(formatProp);
            }
        }
    }

    @Override
    public void setSpellCheckProperty(boolean spellCheck) {
    }

    @Override
    public void setDoNotScrollProperty(boolean doNotScroll) {
    }

    /**
     * A cursor equal to the filled count marks the end of the value, so the caret goes after the
     * last filled box; otherwise it goes before box cursor. With 3 filled, cursor 3 focuses box 2
     * at its end and cursor 1 focuses box 1 at its start.
     */
    @Override
    public void setCursor(int cursor) {
        if (cursor == getChildCount() - getNumberOfEmptyBoxes()) {
            setFocus(cursor - 1, false);
        } else {
            setFocus(cursor, true);
        }
    }

    @Override
    public float getTextWidth(String text) {
        return 0.0f;
    }

    /**
     * Drops the picker reference and replaces the whole value with the chosen date.
     */
    @Override
    public void onDateSet(String formattedDate) {
        this.mDateView = null;
        setValue(formattedDate);
    }

    @Override
    public void setNativeFieldAddress(long nAddress) {
        this.mField = nAddress;
    }

    /**
     * Zeroing the address makes the mField checks in the date-picker and zoom paths skip their
     * native calls.
     */
    @Override
    public void disconnectField() {
        this.mField = 0L;
    }

    @Override
    public PageID getPageID() {
        return this.mPageID;
    }

    public void initialZoomLevel(double zoom) {
    }

    public void finalZoomLevel(double zoom) {
    }

    /**
     * Takes new bounds for the field, keeps their absolute width and height for onMeasure, and
     * reapplies the native scaled font size to every box; does nothing when no field is connected.
     */
    @Override
    public void adjustToTheNewZoom() {
        if (this.mField != 0) {
            Rect rect = ARUIView.updateViewBounds(this, this.mField);
            if (rect != null) {
                this.mWidth = Math.abs(rect.right - rect.left);
                this.mHeight = Math.abs(rect.bottom - rect.top);
            }
            setTextSize(getScaledFontSize(this.mField, 0.0f));
        }
    }

    @Override
    public void adjustToTheNewScroll() {
    }

    @Override
    public void panStarted() {
    }

    @Override
    public void panEnded() {
    }

    @Override
    public String getValueProperty() {
        return getValue();
    }

    public boolean isImplicitDelete() {
        return this.mImplicitDelete;
    }

    public void setFocusedChildView(View v) {
        this.mFocusedChildView = v;
    }
}
