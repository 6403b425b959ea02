/*
 * An EditText drawn over a PDF text form field, placed at given pixel bounds and bound to a native
 * field address. Edits flow through the TextWatcher callbacks: the before and on-change callbacks
 * record snapshots, and afterTextChanged sends them to ARUITextBasedView for native vetting, trims
 * overflow when do-not-scroll is set, and reports the final text. Attach, detach and focus drive
 * native focus, blur and disconnect, the soft keyboard, and a date picker for fields with a date
 * format. Zoom changes resize the view from native bounds and rescale its font; an address of 0
 * marks the view as disconnected.
 */
package com.adobe.libs.pdfviewer.forms;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.adobe.libs.buildingblocks.utils.BBSipUtils;
import com.adobe.libs.pdfviewer.PVApp;
import com.adobe.libs.pdfviewer.PVDocLoaderManager;
import com.adobe.libs.pdfviewer.config.PageID;
import com.adobe.libs.pdfviewer.core.PVJNIInitializer;
import com.adobe.libs.pdfviewer.viewer.ARPlatformViewInterface;

public class ARUITextView extends AREditText implements ARTextView, ARUIDatePickerView.ARUIDatePickerViewListener, ARPlatformViewInterface, View.OnKeyListener, TextWatcher {
    private final PVDocLoaderManager mDocLoaderManager;
    /**
     * Native field address; disconnectField sets it to 0, which makes the date, zoom and ARUIView
     * calls skip their native work.
     */
    private long mField;
    /**
     * Visible line count, worked out once in onDraw; 0 means it is not known yet.
     */
    private int mMaxLines;
    private boolean mFirstDraw;
    private boolean mSingleLine;
    private boolean mDoNotScroll;
    private int mWidth;
    private int mHeight;
    private ARUIDatePickerView mDateView;
    /**
     * Set while afterTextChanged runs, so text it sets itself does not start a nested round.
     */
    private boolean mHandlingTextChange = false;
    /**
     * The before and after snapshots use null and -1 to mean that no edit has been recorded yet.
     */
    private String mBeforeString;
    private int mBeforeStart;
    private int mBeforeCount;
    private String mAfterString;
    private int mAfterStart;
    private int mAfterCount;
    private PageID mPageID;

    static {
        PVJNIInitializer.ensureInit();
    }

    /**
     * The margins place the view at (left, top) in a RelativeLayout parent; its size stays fixed
     * at width by height through onMeasure.
     */
    public ARUITextView(final PVDocLoaderManager docLoaderManager, Context context, int width, int height, int left, int top, long field, PageID pageID) {
        super(context);
        mDocLoaderManager = docLoaderManager;
        this.mField = field;
        this.mPageID = pageID;
        this.mMaxLines = 0;
        this.mFirstDraw = true;
        this.mSingleLine = false;
        this.mDoNotScroll = false;
        this.mWidth = width;
        this.mHeight = height;
        this.mDateView = null;
        this.mBeforeString = null;
        this.mBeforeStart = -1;
        this.mBeforeCount = -1;
        this.mAfterString = null;
        this.mAfterStart = -1;
        this.mAfterCount = -1;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(this.mWidth, this.mHeight);
        lp.setMargins(left, top, 0, 0);
        this.setLayoutParams(lp);
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.setBackgroundResource(0);
        this.setOnKeyListener(this);
        this.addTextChangedListener(this);
    }

    /**
     * Returns true when native code gives a non-empty date format for the field. The picker is
     * created once and then reused, and the cast requires the context to be an Activity.
     */
    private boolean showDatePickerIfFieldIsDate() {
        if (this.mField != 0L) {
            String dateFormat = this.getDateFormatString(this.mField);
            if (dateFormat.length() > 0) {
                if (this.mDateView == null) {
                    this.mDateView = new ARUIDatePickerView((Activity) this.getContext(), this);
                }

                this.mDateView.display(this.getText().toString(), dateFormat);
                return true;
            }
        }

        return false;
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.requestFocus();
        // A second focus request runs 1200 ms later through the view's message queue.
        this.postDelayed(new Runnable() {
            public void run() {
                ARUITextView.this.requestFocus();
            }
        }, 1200L);
        ARUIView.onFocus(this.mField);
    }

    /**
     * Native blur happens while the field is still connected; the disconnect comes last, after the
     * picker is dismissed and the keyboard hidden.
     */
    protected void onDetachedFromWindow() {
        ARUIView.onBlur(this.mField);
        super.onDetachedFromWindow();
        if (this.mDateView != null) {
            this.mDateView.dismiss();
        }

        BBSipUtils.hideKeyboard(PVApp.getAppContext(), this);
        ARUIView.disconnectPlatformView(this.mField);
    }

    private native void commit(long field, String value);

    public void commit() {
        String val = this.getText().toString();
        this.commit(this.mField, val);
    }

    public void disconnectField() {
        this.mField = 0L;
    }

    private native String getDateFormatString(long field);

    private native float getScaledFontSize(long field, float fontSize);

    public int getMaxLineCount() {
        return this.mMaxLines;
    }

    public void initialZoomLevel(double initialZoom) {
    }

    public void finalZoomLevel(double finalZoom) {
    }

    public void panStarted() {
    }

    public void panEnded() {
    }

    public void adjustToTheNewScroll() {
    }

    /**
     * The stored size feeds onMeasure, and the font size comes from native scaling of a 0.0F base.
     */
    public void adjustToTheNewZoom() {
        if (this.mField != 0L) {
            Rect fieldScrollBounds = ARUIView.updateViewBounds(this, this.mField);
            if (fieldScrollBounds != null) {
                this.mWidth = Math.abs(fieldScrollBounds.right - fieldScrollBounds.left);
                this.mHeight = Math.abs(fieldScrollBounds.bottom - fieldScrollBounds.top);
            }

            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getScaledFontSize(this.mField, 0.0F));
        }
    }

    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        this.mSingleLine = singleLine;
    }

    public void setSpellCheckProperty(boolean spellcheck) {
    }

    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
    }

    /**
     * The parent's measure specs are ignored, so the view always takes the size held in mWidth and
     * mHeight.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.setMeasuredDimension(this.mWidth, this.mHeight);
    }

    /**
     * On the first draw only, with mMaxLines still 0, the visible line count is derived. Example:
     * height 100, padding 10 and 10, line height 20 gives 80 / 20 = 4 lines.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.mFirstDraw) {
            this.mFirstDraw = false;
            int totalHeight = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();
            if (this.mMaxLines == 0) {
                int lineHeight;
                if (this.mSingleLine) {
                    this.mMaxLines = 1;
                } else {
                    lineHeight = this.getLineHeight();
                    this.mMaxLines = lineHeight > 0 && totalHeight > 0 ? totalHeight / lineHeight : 0;
                }
            }

        }
    }

    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            // Gaining focus puts the caret after the last character, then shows either the date
            // picker or the keyboard.
            this.setSelection(this.getText().length());
            if (!this.showDatePickerIfFieldIsDate()) {
                BBSipUtils.showKeyboard(PVApp.getAppContext(), this);
            }

        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN may open the date picker. When it does the event is consumed; otherwise
        // default handling runs.
        return event.getAction() != MotionEvent.ACTION_DOWN || !this.showDatePickerIfFieldIsDate() ? super.onTouchEvent(event) : true;
    }

    /**
     * Keeps the whole text before the edit, with the start and the count of characters about to be
     * replaced.
     */
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (s != null) {
            this.mBeforeString = s.toString();
            this.mBeforeStart = start;
            this.mBeforeCount = count;
        }

    }

    /**
     * Keeps the whole text after the edit, with the start and the count of characters inserted.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null) {
            this.mAfterString = s.toString();
            this.mAfterStart = start;
            this.mAfterCount = count;
        }

    }

    /**
     * onTextWillChange may set the text again, which calls this method once more; the flag makes
     * that nested call do nothing. The native check runs only after both snapshots are recorded.
     */
    public void afterTextChanged(Editable s) {
        if (!this.mHandlingTextChange) {
            this.mHandlingTextChange = true;
            if (this.mBeforeString != null && this.mBeforeStart != -1 && this.mBeforeCount != -1 && this.mAfterString != null && this.mAfterStart != -1 && this.mAfterCount != -1) {
                ARUITextBasedView.onTextWillChange(this, this.mField, new String(this.mBeforeString), this.mBeforeStart, this.mBeforeCount, new String(this.mAfterString), this.mAfterStart, this.mAfterCount);
            }

            // Trimming applies only when the edit did not shrink the text and this view holds
            // window focus. Example: 0 replaced, 3 inserted, caret 10 gives finalCount 7, so
            // characters 7 to 9 are dropped and the caret goes to 7.
            if (this.mDoNotScroll && this.mBeforeCount <= this.mAfterCount) {
                Window w = ((Activity) this.getContext()).getWindow();
                if (w != null) {
                    View focusedView = w.getCurrentFocus();
                    if (focusedView == this) {
                        ARUITextView view = (ARUITextView) focusedView;
                        // Drop the inserted text once it overflows the visible lines
                        if (view.getLineCount() > 1 && view.getLineCount() > view.getMaxLineCount()) {
                            int caret = view.getSelectionStart();
                            int finalCount = caret - (this.mAfterCount - this.mBeforeCount);
                            view.setText(this.mAfterString.substring(0, finalCount) + this.mAfterString.substring(caret));
                            view.setSelection(finalCount);
                        }
                    }
                }
            }

            // Compares the whole text from before the edit with the current text, so the native
            // side hears about an edit only when the text really differs.
            ARUITextBasedView.onTextDidChange(this.mField, this.mBeforeString, this.getText().toString());
            this.mHandlingTextChange = false;
        }

    }

    public void setMultilineProperty(boolean multiline) {
        if (multiline) {
            this.setSingleLine(false);
            // & binds before |, so this keeps the horizontal gravity and ORs in the new vertical value.
            this.setGravity(Gravity.TOP | this.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        } else {
            this.setSingleLine(true);
            this.setGravity(Gravity.CENTER_VERTICAL | this.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        }

    }

    /**
     * A non-positive maxlen leaves the current filters unchanged.
     */
    public void setMaxLenProperty(int maxlen) {
        if (maxlen > 0) {
            this.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxlen)});
        }

    }

    /**
     * Passing false keeps any transformation already set.
     */
    public void setPasswordProperty(boolean password) {
        if (password) {
            this.setTransformationMethod(new PasswordTransformationMethod());
        }

    }

    public void setFormatProperty(int format) {
        super.setFormatProperty(format);
    }

    public void setDoNotScrollProperty(boolean doNotScroll) {
        this.mDoNotScroll = doNotScroll;
        if (this.mDoNotScroll) {
            setHorizontallyScrolling(false);
        }

    }

    /**
     * Clearing the reference makes the next picker request create a new picker; setText then goes
     * through the text-change path like a typed edit.
     */
    public void onDateSet(String dateString) {
        this.mDateView = null;
        this.setText(dateString);
    }

    public void setNativeFieldAddress(long address) {
        this.mField = address;
    }

    public PageID getPageID() {
        return this.mPageID;
    }

    /**
     * Key handling goes to the document's forms widget handler, with the multiline flag taken as
     * the opposite of mSingleLine.
     */
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return mDocLoaderManager.getDocViewManager().getFormsWidgetHandler().onKey(v, keyCode, event, !mSingleLine);
    }

    /**
     * Padding is set again after every layout, using the native field and the single-line flag.
     */
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.adjustPadding(mField, mSingleLine);
    }
}
