/*
 * Shows a PDF list-box form field as an invisible, fixed-size view that opens a choice dialog when
 * attached or pressed. Dialog results go to native code at once as an appearance update. The
 * selection itself is committed only by commit, either directly or when commit-on-change is set.
 * The text-related properties of ARChoiceView do nothing here, and getValueProperty returns an
 * empty string, because the field has no text view.
 */
package com.adobe.libs.pdfviewer.forms;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.adobe.libs.pdfviewer.PVDocLoaderManager;
import com.adobe.libs.pdfviewer.config.PageID;
import com.adobe.libs.pdfviewer.core.PVJNIInitializer;
import com.adobe.libs.pdfviewer.viewer.ARPlatformViewInterface;

public class ARUIListView extends View implements
ARChoiceView, ARUITableView.ARUITableResultsListener, ARPlatformViewInterface, View.OnKeyListener
{
    /**
     * Makes sure the native library is loaded before the native methods at the end of the class
     * can run.
     */
    static
    {
        PVJNIInitializer.ensureInit();
    }

    private final PVDocLoaderManager mDocLoaderManager;
    private long mField;
    private PageID mPageID;
    private int mWidth;
    private int mHeight;

    private boolean mMultiSelect;
    private boolean mCommitOnSelChange;
    private String[] mOptions;
    /**
     * The current selection as option indexes. It is set by setValueProperty or by a dialog
     * result, and read by commit and by the dialog as the preselection.
     */
    private int[] mSelectedIndexes;
    private ARUITableView mTableView;

    public ARUIListView(PVDocLoaderManager docLoaderManager, Context context, int width, int height, int x, int y, long nativeField, PageID pageID)
    {
        super(context);
        mDocLoaderManager = docLoaderManager;

        mField = nativeField;
        mPageID = pageID;
        mWidth = width;
        mHeight = height;

        mMultiSelect = false;
        mOptions = null;
        mSelectedIndexes = null;
        mTableView = null;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mWidth, mHeight);
        layoutParams.setMargins(x, y, 0, 0);
        this.setLayoutParams(layoutParams);

        setFocusable(true);
        setFocusableInTouchMode(true);
        setBackgroundResource(0);
        setOnKeyListener(this);
    }

    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // The list opens as soon as the view is attached, and focus is then reported for the
        // field.
        displayTable();
        ARUIView.onFocus(mField);
    }

    protected void onDetachedFromWindow()
    {
        // Blur is reported first. A dialog that is still open is dismissed, and the view is then
        // disconnected from the field.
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
        // super is not called, so the size is always exactly mWidth by mHeight, which
        // adjustToTheNewZoom keeps updated.
        setMeasuredDimension(mWidth, mHeight);
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        // Only a press is consumed, and each press opens a new dialog.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            displayTable();
            return true;
        }
        else
        {
            return false;
        }
    }

    private void displayTable()
    {
        // The context must be an Activity for the dialog to show. Each call replaces mTableView
        // with a new table.
        Activity activity = (Activity) getContext();

        mTableView = new ARUITableView(activity, ARUIListView.this);
        if (mMultiSelect)
        {
            mTableView.displayMultiChoiceTable(mOptions, mSelectedIndexes);
        }
        else
        {
            mTableView.displaySingleChoiceTable(mOptions, mSelectedIndexes);
        }
    }

    public void commit()
    {
        // mSelectedIndexes must already hold an array, set either by setValueProperty or by a
        // dialog result. Its length is sent as the count.
        commitSelections(mField, mSelectedIndexes, mSelectedIndexes.length);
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
    }

    public void setQuaddingProperty(int value)
    {
    }

    public void setPaddingProperty(int value)
    {
    }

    public void setFontProperty(String name, float size)
    {
    }

    public String getValueProperty()
    {
        return "";
    }

    public void setValueProperty(String content)
    {
    }

    public void setCursor(int cursor)
    {
    }

    public float getTextWidth(String text)
    {
        return 0;
    }

    public void setEditProperty(boolean value)
    {
    }

    public PageID getPageID()
    {
        return mPageID;
    }

    /**
     * The content string is ignored. Only the indexes matter for a list box.
     */
    public void setValueProperty(String content, int[] selectedIndexes)
    {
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
        // Skips the update once disconnectField has zeroed the address. Otherwise the size is
        // taken from the updated bounds.
        if (mField != 0)
        {
            Rect newBounds = ARUIView.updateViewBounds(this, mField);
            if (newBounds != null)
            {
                mWidth = Math.abs(newBounds.right - newBounds.left);
                mHeight = Math.abs(newBounds.bottom - newBounds.top);
            }
        }
    }

    public void adjustToTheNewScroll()
    {
    }

    public void setFormatProperty(int formType)
    {
    }

    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // Key events are delegated to the forms widget handler, the same way as in the combo view.
        return mDocLoaderManager.getDocViewManager().getFormsWidgetHandler().onKey(v, keyCode, event, false);
    }

    public void onTableResults(int[] selectedIndexes)
    {
        // Dropping the reference stops onDetachedFromWindow from dismissing a dialog that has
        // already closed.
        mTableView = null;
        mSelectedIndexes = selectedIndexes;
        // The appearance is updated with every result. The selection is committed only when
        // commit-on-change is set.
        commitAppearance(mField, mSelectedIndexes, mSelectedIndexes.length);
        if (mCommitOnSelChange)
        {
            commit();
        }
    }

    private native void commitAppearance(long nativeField, int[] selectedIndexes, int selectedCount);
    private native void commitSelections(long nativeField, int[] selectedIndexes, int selectedCount);
}
