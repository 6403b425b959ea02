/*
 * Copies a local file into a destination Uri through the ContentResolver in the background, and
 * reports progress and the outcome through two optional callback interfaces. The hooks inherited
 * from BBAsyncTask drive the flow. onPreExecute shows progress, and doInBackground runs
 * copyFileToStreamWithProgress, which opens the destination with openOutputStream and streams
 * bytes with copyInputToStreamWithProgressIndicator. Each chunk publishes a running byte count
 * that onProgressUpdate forwards, and onPostExecute hides progress before calling onSuccess or
 * onFailure. Either handler may be null, and then its calls are skipped.
 */
package com.adobe.libs.buildingblocks.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.OperationCanceledException;

import com.adobe.libs.buildingblocks.config.BBConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Takes no execute parameters, publishes progress as decimal byte-count strings, and yields true
 * only when the whole copy path reported success.
 */
public class BBSaveFileAsyncTask extends BBAsyncTask<Void, String, Boolean>
{
    protected final Context mContext;
    private final Uri mFileURI;
    private final BBAfterSaveFileHandler mSaveFileHandler;
    protected final ContentResolver mContentResolver;
    private final BBSaveFileProgressHandler mSaveProgressHandler;
    private final String mSourceFilePath;
    /**
     * Holds a CancellationSignal only while openOutputStream runs, so cancel() can reach a pending
     * open; it is typed as Object and cast back in cancel().
     */
    private Object mCancellationSignal;
    protected static final int DIALOG_DOWNLOAD_PROGRESS_DEFAULT = 0;
    /**
     * Bytes read per chunk, which also sets the progress granularity: one progress update is
     * published per chunk.
     */
    protected static final int STREAM_FETCH_BUFFER_SIZE = 1024;

    public BBSaveFileAsyncTask(Context context, String sourceFilePath, Uri selectedDestURI,
                               BBAfterSaveFileHandler afterSaveFileHandler, BBSaveFileProgressHandler saveProgressHandler)
    {
        mContext = context;
        mFileURI = selectedDestURI;
        // The resolver is taken once here, so context must be non-null at construction.
        mContentResolver = mContext.getContentResolver();
        mSaveFileHandler = afterSaveFileHandler;
        mSaveProgressHandler = saveProgressHandler;
        mSourceFilePath = sourceFilePath;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        if (mSaveProgressHandler != null)
        {
            mSaveProgressHandler.showProgress();
        }
    }

    @Override
    protected Boolean doInBackground(Void... param)
    {
        // The copy reports every failure as false rather than throwing, so onPostExecute always
        // receives a non-null Boolean to unbox.
        return copyFileToStreamWithProgress(mContentResolver, mSourceFilePath, mFileURI);
    }

    @Override
    protected void onPostExecute(final Boolean result)
    {
        super.onPostExecute(result);

        if (mSaveProgressHandler != null)
        {
            mSaveProgressHandler.hideProgress();
        }

        // Progress is hidden before either outcome callback runs, so a handler may start new UI
        // without the progress view still showing.
        if (result)
        {
            if (mSaveFileHandler != null)
            {
                mSaveFileHandler.onSuccess();
            }
        }
        else if (mSaveFileHandler != null)
        {
            mSaveFileHandler.onFailure();
        }
    }

    @Override
    protected void onProgressUpdate(String... progress)
    {
        super.onProgressUpdate(progress);
        if (mSaveProgressHandler != null)
        {
            // Only the first value is forwarded, because the copy publishes exactly one string per
            // call.
            mSaveProgressHandler.updateProgress(progress[0]);
        }
    }

    /**
     * Handler to do operations when file completes saving
     */
    public interface BBAfterSaveFileHandler
    {
        /**
         * The implementation of this method will be called when file saving completes.
         */
        public void onSuccess();

        /**
         * The implementation of this method will be called when file saving fails.
         */
        public void onFailure();
    }

    /**
     * Handler for Save file progress.
     */
    public interface BBSaveFileProgressHandler
    {
        /**
         * The implementation of this method will be called when file saving begins and we need to show the progress bar.
         */
        public void showProgress();

        /**
         * The implementation of this method will be called during file saving where we need to update the progress bar.
         *
         * @param progressTransferredSize Total size transfered.
         */
        public void updateProgress(String progressTransferredSize);

        /**
         * The implementation of this method will be called when file saving ends and we need to hide the progress bar.
         */
        public void hideProgress();
    }

    /**
     * cancel(true) marks the task cancelled, so the copy loop stops at its next chunk; the signal
     * additionally aborts a provider open that is still in progress.
     */
    public void cancel()
    {
        cancel(true);
        if (mCancellationSignal != null)
        {
            ((CancellationSignal) mCancellationSignal).cancel();
        }
    }

    /**
     * Opens the destination for writing and returns null on any failure after logging it; the
     * caller turns that null into a failure result.
     */
    private OutputStream openOutputStream(ContentResolver resolver, Uri selectedDestURI)
    {
        OutputStream outputStream = null;
        try
        {
            CancellationSignal signal = new CancellationSignal();
            AssetFileDescriptor afd = null;
            try
            {
                // Mode "w" requests write access, and passing the signal lets a blocking provider
                // open be aborted.
                afd = resolver.openAssetFileDescriptor(selectedDestURI, "w", signal);

                if (afd != null)
                {
                    outputStream = afd.createOutputStream();
                }
            }
            catch (OperationCanceledException e)
            {
                BBLogUtils.logException("BBSaveFileAsyncTask : openOutputStream : ", e);
            }
            mCancellationSignal = signal;
        }
        catch (FileNotFoundException | SecurityException | IllegalArgumentException e)
        {
            BBLogUtils.logException("BBSaveFileAsyncTask : openOutputStream : ", e);
        }
        catch (IOException ioe)
        {
            BBLogUtils.logException("BBSaveFileAsyncTask : openOutputStream : ", ioe);
        }
        finally
        {
            // Clearing in finally means the field never outlives this call, whichever path the
            // open took.
            mCancellationSignal = null;
        }
        return outputStream;
    }

    /**
     * Copies the file at srcPath to the destination Uri of this task.
     */
    private boolean copyFileToStreamWithProgress(ContentResolver resolver, String srcPath, Uri selectedDestURI)
    {
        boolean moveSuccess = false;

        // Null inputs or a missing source file return false before the destination is opened, so
        // the destination is left untouched.
        if (selectedDestURI == null || srcPath == null)
        {
            return moveSuccess;
        }

        File inputFile = new File(srcPath);
        if (!inputFile.exists())
        {
            return moveSuccess;
        }

        OutputStream newOutStream = null;
        try
        {
            newOutStream = openOutputStream(resolver, mFileURI);

            if (newOutStream == null)
            {
                // Throwing here and below sends both failure cases into the single logging catch,
                // leaving moveSuccess false or as the copy returned it.
                throw new IOException("Output Stream is null");
            }

            moveSuccess = copyInputToStreamWithProgressIndicator(inputFile, newOutStream);
            if (!moveSuccess)
            {
                throw new IOException("Failed to copy from content stream");
            }

            BBLogUtils.logFlow("BBSaveFileAsyncTask: copyFileToStreamWithProgress: Success - " + moveSuccess);
        }
        catch (IOException e)
        {
            BBLogUtils.logException("BBSaveFileAsyncTask : copyFileToStreamWithProgress : Failure - ", e);
        }
        finally
        {
            // The destination is closed on every path, including when opening succeeded but the
            // copy threw.
            if (newOutStream != null)
            {
                try
                {
                    newOutStream.close();
                }
                catch (IOException e)
                {
                    BBLogUtils.logException("BBSaveFileAsyncTask : copyFileToStreamWithProgress : ", e);
                }
            }
        }

        return moveSuccess;
    }

    private boolean copyInputToStreamWithProgressIndicator(File inputFile, OutputStream newOut)
    {
        if (inputFile == null || !inputFile.exists() || newOut == null)
        {
            return false;
        }

        boolean result = false;
        FileInputStream inputStream = null;
        try
        {
            inputStream = new FileInputStream(inputFile);
            byte[] fetchBuffer = new byte[STREAM_FETCH_BUFFER_SIZE];
            int len;

            long transferredCount = 0;
            // "0" is published before the first read, so the handler starts from zero even for an
            // empty file. For a 2500-byte file the updates are "0", "1024", "2048" and "2500".
            publishProgress("0");
            while ((len = inputStream.read(fetchBuffer)) != -1)
            {
                // Cancellation is checked after each read, before that chunk is counted or
                // written.
                if (isCancelled())
                {
                    // Stop copying once the task is cancelled.
                    break;
                }
                transferredCount += len;
                // The cumulative count is published before the chunk is written, so the last
                // reported value equals the file size.
                publishProgress(String.valueOf(transferredCount));
                newOut.write(fetchBuffer, 0, len);
            }
            newOut.flush();
            newOut.close();
            inputStream.close();
            result = true;
        }
        catch (IOException | IndexOutOfBoundsException e)
        {
            // Also catches IndexOutOfBoundsException, which write can throw for a bad offset or
            // length; result stays false.
            BBLogUtils.logException("copyInputToStreamWithProgressIndicator", e);
        }
        finally
        {
            try
            {
                if (inputStream != null)
                {
                    inputStream.close();
                }
                newOut.close();
            }
            catch (IOException ioException)
            {
                // Close failures only print in pre-RC builds and otherwise are dropped; they do
                // not change the result.
                if (BBConfig.isPreRC())
                {
                    ioException.printStackTrace();
                }
            }
        }
        return result;
    }
}
