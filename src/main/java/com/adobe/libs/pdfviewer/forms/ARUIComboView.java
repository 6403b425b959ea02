/*
 * Shows a PDF combo-box form field as an editable text view with a pop-up choice list, and keeps
 * the native field in step with it. The constructor sets fixed size and margins. Attaching to the
 * window either opens the list or focuses the text, depending on edit mode and where the field was
 * hit. Picks from the list, text edits and a custom value feed the native field through commit,
 * the TextWatcher callbacks and ARUIView. disconnectField zeroes the field address, and the
 * guarded native calls then skip their work.
 */
package com.adobe.libs.pdfviewer.forms;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.adobe.libs.pdfviewer.PVDocLoaderManager;
import com.adobe.libs.pdfviewer.config.PageID;
import com.adobe.libs.pdfviewer.core.PVJNIInitializer;
import com.adobe.libs.pdfviewer.viewer.ARPlatformViewInterface;

public class ARUIComboView extends LinearLayout implements ARChoiceView, ARUITableView.ARUITableResultsListener, ARPlatformViewInterface,
                                                           View.OnKeyListener, TextWatcher
{
    /**
     * Runs once when the class loads, so that the native library is ready before any native method
     * below is called.
     */
    static
    {
        PVJNIInitializer.ensureInit();
    }

    private final PVDocLoaderManager mDocLoaderManager;
    /**
     * Field rectangle in parent coordinates. It is compared against mHitPoint to tell whether the
     * first tap landed on the drop-down button.
     */
    private Rect mBounds;
    private Point mHitPoint;
    private long mField;
    private PageID mPageID;
    private int mWidth;
    private int mHeight;
    private ARUIComboTextView mTextView;

    private boolean mEdit;
    private boolean mMultiSelect;
    private boolean mCommitOnSelChange;
    private String[] mOptions;
    private int[] mSelectedIndexes;
    /**
     * Free text typed by the user. When it is non-null, commit sends it instead of the selected
     * indexes.
     */
    private String mCustomValue;
    private ARUITableView mTableView;
    private View mFocusedChildView;

    /**
     * Text state captured by beforeTextChanged and onTextChanged. The -1 and null values mean
     * nothing has been captured yet, and afterTextChanged checks for them.
     */
    private String mBeforeString;
    private int    mBeforeStart;
    private int    mBeforeCount;
    private String mAfterString;
    private int    mAfterStart;
    private int    mAfterCount;


    public ARUIComboView(PVDocLoaderManager docLoaderManager, Context context, int width, int height, int x, int y, int pointX, int pointY, long nativeField, PageID pageID)
    {
        super(context);
        mDocLoaderManager = docLoaderManager;

        mBounds = new Rect(x, y, x + width, y + height);
        mHitPoint = new Point(pointX, pointY);
        mField = nativeField;
        mPageID = pageID;
        mWidth = width;
        mHeight = height;

        mTextView = null;
        mEdit = false;
        mMultiSelect = false;
        mCommitOnSelChange = false;
        mOptions = null;
        mSelectedIndexes = null;
        mCustomValue = null;
        mTableView = null;
        mFocusedChildView = null;
        mBeforeString = null;
        mBeforeStart = -1;
        mBeforeCount = -1;
        mAfterString = null;
        mAfterStart = -1;
        mAfterCount = -1;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mWidth, mHeight);
        layoutParams.setMargins(x, y, 0, 0);
        this.setLayoutParams(layoutParams);

        mTextView = new ARUIComboTextView(mDocLoaderManager, context, mField);
        this.addView(mTextView);
        mTextView.addTextChangedListener(this);

        setFocusable(true);
        setFocusableInTouchMode(true);
        setBackgroundResource(0);
        setOnKeyListener(this);
    }

    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // With no selection and no custom value yet, the text already shown is kept as the custom
        // value, so a later commit sends that text back unchanged.
        if (((null == mSelectedIndexes) || (mSelectedIndexes.length == 0)) &&
            (mTextView.getText() != null) &&
            (mCustomValue == null))
        {
            mCustomValue = mTextView.getText().toString();
        }

        if (mEdit)
        {
            // a hit on the combo button area opens the list, otherwise the text is edited
            if (mHitPoint.x > (mBounds.left + (mBounds.width() - getComboButtonPadding())))
            {
                displayTable();
            }
            else
            {
                // Posted so that the focus request runs after attachment has finished, once the
                // text view can take focus.
                post(new Runnable()
                {
                    public void run()
                    {
                        mTextView.requestFocus();
                    }
                });
            }
        }
        else
        {
            // Without edit mode, the field is a pure pick list: the list opens at once, and the
            // text view is disabled so it cannot be typed into.
            displayTable();
            mTextView.setEnabled(false);
        }

        ARUIView.onFocus(mField);
    }

    protected void onDetachedFromWindow()
    {
        // Blur is reported before the view goes away. An open list dialog is then closed so it
        // does not outlive the view.
        ARUIView.onBlur(mField);
        super.onDetachedFromWindow();
        if (mTableView != null)
        {
            mTableView.dismiss();
        }
        ARUIView.disconnectPlatformView(mField);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size is fixed to the field size, whatever the parent offers; adjustToTheNewZoom
        // updates it on zoom.
        setMeasuredDimension(mWidth, mHeight);
    }

    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
    {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus)
        {
            // Sends focus back to the child that last held it, usually the text view, so editing
            // resumes where it stopped.
            if (mFocusedChildView != null)
            {
                mFocusedChildView.requestFocus();
            }
        }
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        // Only ACTION_DOWN is consumed. Each press opens the list, and in edit mode the text view
        // first gives up focus so the keyboard text is not left active.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            if (mEdit)
            {
                clearTextViewFocus();
            }
            displayTable();
            return true;
        }
        else
        {
            return false;
        }
    }

    void displayTable()
    {
        // The context must be an Activity, because the list is shown as a dialog. Each call builds
        // a new table and overwrites the previous reference.
        Activity activity = (Activity) getContext();

        mTableView = new ARUITableView(activity, ARUIComboView.this);
        if (mMultiSelect)
        {
            mTableView.displayMultiChoiceTable(mOptions, mSelectedIndexes);
        }
        else
        {
            mTableView.displaySingleChoiceTable(mOptions, mSelectedIndexes);
        }
    }

    double getComboButtonPadding()
    {
        double buttonSize = 0;
        // Returns 0 once the field is disconnected, which skips the native call. With zero
        // padding, onAttachedToWindow treats any hit inside the bounds as a hit on the button.
        if (mField != 0)
        {
            buttonSize = getComboButtonPadding(mField);
        }
        return buttonSize;
    }

    public void commit()
    {
        if (mEdit)
        {
            clearTextViewFocus();
        }
        // A custom value takes precedence over selections. Without one, a null mSelectedIndexes is
        // sent as an empty selection.
        if (mCustomValue != null)
        {
            commit(mField, mCustomValue);
        }
        else
        {
            // Example: with no custom value and a null selection, an empty array with count 0 is
            // sent. With {1, 3}, both indexes are sent with count 2.
            int[] selectedIndexes = (mSelectedIndexes != null) ? mSelectedIndexes : new int[0];
            commitTextAndSelections(mField, selectedIndexes, selectedIndexes.length);
        }
    }

    /**
     * Clears the text view's focus and forgets the remembered child, so onFocusChanged will not
     * hand focus back to it.
     */
    public void clearTextViewFocus()
    {
        if ((mTextView != null) && mTextView.hasFocus())
        {
            mTextView.clearFocus();
            setFocusedChildView(null);
        }
    }

    public void disconnectField()
    {
        mField = 0;
    }

    public void setOptionsProperty(String[] value)
    {
        mOptions = value;
    }

    public void setSpellCheckProperty(boolean value)
    {
    }

    public void setMultiSelectProperty(boolean value)
    {
        mMultiSelect = value;
    }

    public void setCommitOnSelChangeProperty(boolean value)
    {
        mCommitOnSelChange = value;
    }

    public void setRotationProperty(int value)
    {
    }

    public void setTextColorProperty(float r, float g, float b)
    {
        mTextView.setTextColorProperty(r, g, b);
    }

    public void setQuaddingProperty(int value)
    {
        mTextView.setQuaddingProperty(value);
    }

    public void setPaddingProperty(int value)
    {
        mTextView.setPaddingProperty(value);
    }

    public void setFontProperty(String name, float size)
    {
        mTextView.setFontProperty(name, size);
    }

    public String getValueProperty()
    {
        return mTextView.getValueProperty();
    }

    public void setValueProperty(String content)
    {
        mTextView.setValueProperty(content);
    }

    public void setCursor(int cursor)
    {
        mTextView.setSelection(cursor);
    }

    public float getTextWidth(String text)
    {
        return mTextView.getTextWidth(text);
    }

    public void setEditProperty(boolean value)
    {
        mEdit = value;
    }

    public PageID getPageID()
    {
        return mPageID;
    }

    /**
     * Sets text and selection together. mCustomValue is left as it was.
     */
    public void setValueProperty(String content, int[] selectedIndexes)
    {
        mTextView.setValueProperty(content);
        mSelectedIndexes = selectedIndexes;
    }

    public void setNativeFieldAddress(long address)
    {
        mField = address;
    }

    public void initialZoomLevel(double xScale)
    {
    }

    public void finalZoomLevel(double xScale)
    {
    }

    public void panStarted()
    {
    }

    public void panEnded()
    {
    }

    public void adjustToTheNewZoom()
    {
        if (mField != 0)
        {
            Rect newBounds = ARUIView.updateViewBounds(this, mField);
            if (newBounds != null)
            {
                // Math.abs keeps the size positive even when the edges of the returned rectangle
                // are reversed.
                mWidth = Math.abs(newBounds.right - newBounds.left);
                mHeight = Math.abs(newBounds.bottom - newBounds.top);
            }

            // The text size comes back from native code in pixels, so it is applied with
            // COMPLEX_UNIT_PX.
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScaledFontSize(mField, 0));
        }
    }

    public void adjustToTheNewScroll()
    {
    }

    public void setFormatProperty(int formType)
    {
        mTextView.setFormatProperty(formType);
    }

    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // Keys are handed to the document's forms widget handler, so this view has no key logic of
        // its own.
        return mDocLoaderManager.getDocViewManager().getFormsWidgetHandler().onKey(v, keyCode, event, false);
    }

    public void onTableResults(int[] selectedIndexes)
    {
        // The dialog has finished, so the reference is dropped and onDetachedFromWindow will not
        // try to dismiss it.
        mTableView = null;
        mSelectedIndexes = selectedIndexes;
        if ((null != selectedIndexes) && (selectedIndexes.length > 0))
        {
            // Only the first index is shown as text, even in multi-select. Example: with options
            // {"A","B","C"} and result {2, 0}, the text becomes "C" and the custom value is
            // dropped.
            int selectedIndex = selectedIndexes[0];
            mTextView.setValueProperty(mOptions[selectedIndex]);
            mCustomValue = null;
        }
        else if (null == mCustomValue)
        {
            // An empty or null result clears the text only when there is no custom value, so typed
            // text survives a cancelled or empty pick.
            mTextView.setValueProperty(null);
        }

        if (mCommitOnSelChange)
        {
            // With commit-on-change, the field is deactivated through ARUIView rather than by
            // calling commit directly.
            ARUIView.deactivate(mField);
        }
    }

    void setFocusedChildView(View focusedChildView)
    {
        mFocusedChildView = focusedChildView;
    }

    public void clearSelectedItems()
    {
        mSelectedIndexes = null;
    }

    public void setCustomValue(String customValue)
    {
        mCustomValue = customValue;
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // Padding is recomputed from the native field after every layout pass, because the size
        // can change on zoom.
        mTextView.adjustPadding(mField, true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        if (s != null)
        {
            mBeforeString = s.toString();
            mBeforeStart = start;
            mBeforeCount = count;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        if (s != null)
        {
            mAfterString = s.toString();
            mAfterStart = start;
            mAfterCount = count;
        }
    }

    @Override
    public void afterTextChanged(Editable s)
    {

        // The will-change notice is sent only after both capture callbacks have run at least once.
        // The captured values are never reset, so they hold the latest edit.
        if ((mBeforeString != null) &&
            (mBeforeStart != -1) &&
            (mBeforeCount != -1) &&
            (mAfterString != null) &&
            (mAfterStart != -1) &&
            (mAfterCount != -1))
        {
            ARUITextBasedView.onTextWillChange(this, mField, new String(mBeforeString), mBeforeStart, mBeforeCount, new String(mAfterString), mAfterStart, mAfterCount);
        }
        // Always sent, even when no will-change notice went out. It carries the current text and
        // the text from before the edit.
        ARUITextBasedView.onTextDidChange(mField, mTextView.getText().toString(), mBeforeString);
    }

    /**
     * Native bridge. Each method takes the field address held in mField.
     */
    private native double getComboButtonPadding(long nativeField);
    private native float getScaledFontSize(long nativeField, float fontSize);
    private native void commitTextAndSelections(long nativeField, int[] selectedIndexes, int selectedCount);
    private native void commit(long nativeField, String content);
}
