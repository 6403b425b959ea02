package com.example.acrobatandroidlib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * Binds the cloud file list to its ListView. It also handles row taps, long presses and the
 * progress dialog for file operations.
 */
public class ARBlueHeronFileListViewManager implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private LinearLayout mCloudFolderView;
    private ARCloudFileEntryAdapter mPdfFilesAdapter;
    private ListView mPdfFilesListView;

    private ARCloudUIHandler mCloudUIHandler;
    private ARBlueHeronFileListLoader mCloudFileListLoader;
    private Activity mainActivity;

    private ProgressDialog mProgressDialog;
    private AsyncTask<Void, Void, Void> mCurrentTaskInProgress;

    /**
     * The activity's layout must contain folderViewLayoutBH, rightPaneListViewBH and noCloudFiles.
     * The first two are looked up once here.
     */
    public ARBlueHeronFileListViewManager(ARCloudUIHandler uiHandler, Activity activity) {
        this.mCloudUIHandler = uiHandler;
        this.mainActivity = activity;

        mCloudFolderView = (LinearLayout) mainActivity.findViewById(R.id.folderViewLayoutBH);

        // Initializing the Adapter which list the files
        mPdfFilesAdapter = new ARCloudFileEntryAdapter(mainActivity, R.layout.file_entries, ARFileEntryAdapter.ADAPTER_TYPE.FOLDER_VIEW);

        // Initializing Cloud List View
        mPdfFilesListView = (ListView) mainActivity.findViewById(R.id.rightPaneListViewBH);
        mPdfFilesListView.setAdapter(mPdfFilesAdapter);

        mCloudFileListLoader = new ARBlueHeronFileListLoader(uiHandler, mainActivity, mPdfFilesAdapter, ARBlueHeronFileListLoader.FILE_LIST_SOURCE.FROM_CLOUD);

        // Setting the listeners on the list
        mPdfFilesListView.setOnItemClickListener(this);
        mPdfFilesListView.setOnItemLongClickListener(this);
        mPdfFilesAdapter.setNotifyOnChange(true);
    }

    /**
     * Returns the current directory title
     *
     * @return
     */
    public String getCurrentDirectory() {
        return mCloudFileListLoader.getCurrentDirectory();
    }

    public void setCurrentDirectory(String currentDirectoryTitle, String currentDirectoryID) {
        mCloudFileListLoader.setCurrentDirectory(currentDirectoryTitle, currentDirectoryID);
    }

    /**
     * Sets the current directory path to the current directory title and then call the show current
     * directory after that
     *
     * @param currentDirectory
     * @param destinationID
     */
    public void showCurrentDirectory(String currentDirectory, String destinationID) {
        setCurrentDirectory(currentDirectory, destinationID);
        showCurrentDirectory();
    }

    /**
     * Updates file list with list of files under the current path given by class
     */
    public void showCurrentDirectory() {
        mCloudFileListLoader.updateFileList();
    }

    /**
     * This function enable User notification that file manage operation is in progress & User can
     * cancel this operation
     *
     * @param message
     * @param asyncTask
     */
    public void enterFileManageOperationInProgress(String message, AsyncTask<Void, Void, Void> asyncTask) {
        // The dialog and its cancel listener are created only once. Later calls just set a new
        // message and show the dialog again; each call stores its own task for the listener.
        mCurrentTaskInProgress = asyncTask;
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mainActivity);
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the dialog interrupts the stored task.
                    if (mCurrentTaskInProgress != null) {
                        mCurrentTaskInProgress.cancel(true);
                    }
                }
            });
        }

        mProgressDialog.setMessage(message);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    /**
     * This function disable User notification that file manage operation is in progress & make
     * cancel operation disable
     */
    public void exitFileManageOperationInProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            // Dialog.cancel also fires the cancel listener, which cancels the stored task. The
            // task reference is cleared only after that.
            mProgressDialog.cancel();
        }
        mCurrentTaskInProgress = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the row id, not the position, as the adapter index. Ids outside 0..count-1 are
        // ignored.
        int selectedRowIndex = (int) id;
        if (selectedRowIndex >= 0 && selectedRowIndex <= (mPdfFilesAdapter.getCount() - 1)) {
            ARCloudFileEntry selectedRow = (ARCloudFileEntry) mPdfFilesAdapter.getItem(selectedRowIndex);

            // In selection mode a tap toggles the check mark instead of opening the entry.
            if (isSelectionModeON()) {
                toggleItemSelection(selectedRow);
            }
            else {
                if (selectedRow.getFileEntryType() == ARFileEntry.FILE_ENTRY_TYPE.DIRECTORY) {
                    mCloudUIHandler.openDirectory(selectedRow.getFilePath(), selectedRow.getFileID());
                }
                else {
                    mCloudUIHandler.openFile(selectedRow);
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int selectedRowIndex = (int) id;
        if (selectedRowIndex >= 0 && selectedRowIndex <= (mPdfFilesAdapter.getCount() - 1)) {
            ARCloudFileEntry selectedRow = (ARCloudFileEntry) mPdfFilesAdapter.getItem(selectedRowIndex);
            toggleItemSelection(selectedRow);
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
        return false;
    }

    private void toggleItemSelection(ARCloudFileEntry clickedEntry) {
        clickedEntry.setChecked(!clickedEntry.isChecked());
    }

    /**
     * Shows the folder view, with the file list or the no-files message when there are no entries
     */
    public void showView() {
        mCloudFolderView.setVisibility(View.VISIBLE);
        // The activity must be an ARFilePickerActivity, or this cast throws ClassCastException.
        View noFilesMessage = ((ARFilePickerActivity) mainActivity).findViewById(R.id.noCloudFiles);
        if (mPdfFilesAdapter == null || mPdfFilesAdapter.isEmpty()) {
            noFilesMessage.setVisibility(View.VISIBLE);
            mPdfFilesListView.setVisibility(View.GONE);
        }
        else {
            noFilesMessage.setVisibility(View.GONE);
            mPdfFilesListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This function reset the File List to its 0th position
     */
    public void resetFileListPosition() {
        // Posted so the jump to the top runs on the UI thread after list work that is already
        // queued.
        mPdfFilesListView.post(new Runnable() {
            @Override
            public void run() {
                mPdfFilesListView.setSelection(0);
            }
        });
    }

    public void cleanUp() {
        mPdfFilesAdapter.resetAdapter();
        mPdfFilesAdapter.notifyDataSetChanged();
        mCloudFileListLoader.cleanUp();
    }

    public boolean isSelectionModeON() {
        return mPdfFilesAdapter.isSelectionModeON();
    }

    /**
     * Refresh the Cloud file list view
     *
     * @param shouldClearAdapter clear the checked entries of the adapter
     */
    public void refreshCloudFileListViewManager(boolean shouldClearAdapter) {
        if (shouldClearAdapter) {
            // Unchecks entries before the handler refreshes the list.
            mPdfFilesAdapter.resetCheckedEntries();
        }
        mCloudUIHandler.refresh();
    }

    public AsyncTask<Void, Void, Void> getCurrentTaskInProgress() {
        return mCurrentTaskInProgress;
    }

    public ARCloudFileEntryAdapter getPDFFilesAdapter() {
        return mPdfFilesAdapter;
    }

}
