/*
 * Shows option lists in an AlertDialog, either as single choice that closes on a tap or as multi
 * choice with OK and Cancel. The checked positions are passed back to a results listener. Both
 * display methods do nothing for null or empty options, and the listener is then never called. The
 * listener is called only through onClick, so cancelling or touching outside the dialog reports
 * nothing.
 */
package com.adobe.libs.pdfviewer.forms;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.SparseBooleanArray;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.adobe.libs.pdfviewer.R;

import java.util.Arrays;

public class ARUITableView implements DialogInterface.OnClickListener, DialogInterface.OnMultiChoiceClickListener
{
    public static interface ARUITableResultsListener
    {
        void onTableResults(int[] selectedIndexes);
    }

    private ARUITableResultsListener mListener;

    private Activity mContext;
    private AlertDialog mAlertDialog;


    public ARUITableView(Activity context, ARUITableResultsListener listener)
    {
        mContext = context;
        mListener = listener;
        mAlertDialog = null;
    }

    public void displaySingleChoiceTable(String[] options, int[] selectedIndexes)
    {
        if (options != null && options.length > 0)
        {
            // -1 means no row is preselected. Otherwise only the first given index is preselected.
            int selectedOptionIndex = -1;
            if (selectedIndexes != null && selectedIndexes.length > 0)
            {
                selectedOptionIndex = selectedIndexes[0];
            }

            // Tapping a row calls onClick at once, which closes the dialog and reports the single
            // checked position.
            mAlertDialog = new AlertDialog.Builder(mContext).
                    setSingleChoiceItems(options, selectedOptionIndex, this).create();
            mAlertDialog.setCancelable(true);
            mAlertDialog.setCanceledOnTouchOutside(true);
            mAlertDialog.show();
        }
    }

    public void displayMultiChoiceTable(String[] options, int[] selectedIndexes)
    {
        if (options != null && options.length > 0)
        {
            boolean[] selectedOptionsIndexes = new boolean[options.length];
            Arrays.fill(selectedOptionsIndexes, false);

            if (selectedIndexes != null && selectedIndexes.length > 0)
            {
                for (int index = 0; index < selectedIndexes.length; index++)
                {
                    // Each given index must lie between 0 and options.length - 1.
                    selectedOptionsIndexes[selectedIndexes[index]] = true;
                }
            }

            // Only OK has a listener. Cancel just closes the dialog without calling
            // onTableResults.
            mAlertDialog = new AlertDialog.Builder(mContext).
                    setMultiChoiceItems(options, selectedOptionsIndexes, this).
                    setPositiveButton(R.string.IDS_OK_STR, this).
                    setNegativeButton(R.string.IDS_CANCEL_STR, null).show();
        }
    }

    public void dismiss()
    {
        if (mAlertDialog != null)
        {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
    }

    public void onClick(DialogInterface dialog, int which)
    {
        final ListView listView = ((AlertDialog) dialog).getListView();

        int[] selectedPos;
        // In both modes the list tracks its own checks, so the result is read from its checked
        // positions.
        SparseBooleanArray checkedItems = (listView != null) ? listView.getCheckedItemPositions() : null;

        if (checkedItems != null)
        {
            int selectedCnt = 0;

            // The sparse array can hold entries whose value is false, so the checked entries are
            // counted first to size the result. Example: {0:true, 2:false, 3:true} gives a count
            // of 2 and the result {0, 3}.
            for (int i = 0; i < checkedItems.size(); i++)
            {
                int index = checkedItems.keyAt(i);
                if (checkedItems.get(index))
                {
                    selectedCnt++;
                }
            }

            selectedPos = new int[selectedCnt];
            int arrayIndex = 0;
            for (int i = 0; i < checkedItems.size(); i++)
            {
                int index = checkedItems.keyAt(i);
                if (checkedItems.get(index))
                {
                    selectedPos[arrayIndex++] = index;
                }
            }
        }
        else
        {
            selectedPos = null;
        }

        // The dialog is dismissed before the listener runs, so the listener may open a new table.
        dialog.dismiss();
        mListener.onTableResults(selectedPos);
    }

    /**
     * Does nothing, because ListView keeps the check state itself; it is read when OK calls
     * onClick.
     */
    public void onClick(DialogInterface dialog, int which, boolean isChecked)
    {
    }
}
