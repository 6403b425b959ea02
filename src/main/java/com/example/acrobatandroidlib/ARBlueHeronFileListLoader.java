/*
 * Runs background loads of a cloud folder listing into a shared adapter and tracks the latest task
 * it started. The directory title and id from setCurrentDirectory go into each new task, so they
 * must be set before updateFileList. Starting a load cancels the previous task if it has not
 * finished, and cleanUp cancels and forgets it.
 */
package com.example.acrobatandroidlib;

import android.app.Activity;
import android.os.AsyncTask;

public class ARBlueHeronFileListLoader {
    private String mCurrentDirectory;
    private String mCurrentDirectoryID;
    private ARBlueHeronLoadFileListAsyncTask mLoadCloudFileListAsyncTask;
    private Activity mActivity;
    private FILE_LIST_SOURCE mSource;

    private ARFileEntryAdapter mPdfFilesAdapter;
    private ARLoadCloudFileListInterface mUIHandler;

    public static enum FILE_LIST_SOURCE {
        FROM_CLOUD, IN_TRANSFER
    };

    public ARBlueHeronFileListLoader(ARLoadCloudFileListInterface uiHandler, Activity activity, ARFileEntryAdapter pdfFilesAdapter,
            FILE_LIST_SOURCE source) {
        this.mActivity = activity;
        this.mUIHandler = uiHandler;
        this.mPdfFilesAdapter = pdfFilesAdapter;
        this.mLoadCloudFileListAsyncTask = null;
        mSource = source;
    }

    public void updateFileList() {
        // cancel a load task that is still running
        if (mLoadCloudFileListAsyncTask != null && mLoadCloudFileListAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            ARCloudUtilities.logit("Multiple LoadCloudFileList async tasks");
            // cancel(true) may interrupt the old task's thread, so a stale listing should not
            // reach the adapter after the new one.
            mLoadCloudFileListAsyncTask.cancel(true);
        }

        // The directory values are passed at construction, so a later setCurrentDirectory call
        // only affects the next load.
        mLoadCloudFileListAsyncTask = new ARBlueHeronLoadFileListAsyncTask(this, mActivity, mUIHandler, mPdfFilesAdapter, mCurrentDirectory,
                mCurrentDirectoryID, mSource);
        mLoadCloudFileListAsyncTask.execute();
    }

    public void cleanUp() {
        if (mLoadCloudFileListAsyncTask != null) {
            mLoadCloudFileListAsyncTask.cancel(true);
            mLoadCloudFileListAsyncTask = null;
        }
    }

    public String getCurrentDirectory() {
        return mCurrentDirectory;
    }

    public void setCurrentDirectory(String currentDirectoryTitle, String currentDirectoryID) {
        this.mCurrentDirectory = currentDirectoryTitle;
        this.mCurrentDirectoryID = currentDirectoryID;
    }

}
