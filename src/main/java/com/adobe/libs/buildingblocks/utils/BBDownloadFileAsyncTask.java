/*
 * Copies the file that an Intent's content URI points to into a given directory as a background
 * task, reporting progress and the result through two callback interfaces. onPreExecute resolves
 * the URI from the intent. doInBackground then looks up the file's name and size and publishes
 * them as a two-value progress update that opens the progress UI. It then opens the stream and
 * copies it in chunks, publishing running byte counts as single-value updates. onPostExecute hides
 * the progress UI and reports either the final path or mErrorCode, and cancel() stops both the
 * task and any content-provider open in progress through the shared mCancellationSignal.
 */
package com.adobe.libs.buildingblocks.utils;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.OperationCanceledException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 
 * Download file task that the class can call to download files
 *         
 */
public class BBDownloadFileAsyncTask extends BBAsyncTask<Void, String, String> {

    /**
     * Source-retained annotation whose constants are the codes handed to onFailure.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BBDownloadError {
        int BBDOWNLOAD_STORAGE_PERMISSION_ERROR = 1;
        int BBDOWNLOAD_GENRIC_ERROR = 2;
    }

    /**
     * Starts as the generic code; only a SecurityException while opening the stream changes it, so
     * every other failure reports the generic code.
     */
    private int mErrorCode = BBDownloadError.BBDOWNLOAD_GENRIC_ERROR;

    /**
     * Each read takes at most this many bytes and publishes one progress update, so a 10,000-byte
     * file needs at least ten reads.
     */
    protected static final int STREAM_FETCH_BUFFER_SIZE = 1024;
    protected static final int DIALOG_DOWNLOAD_PROGRESS_DEFAULT = 0;

    public interface BBAfterDownloadFileHandler {
        void onSuccess(String fullPath);
        void onFailure(int errorCode);
    }

    /**
     * showProgress gets the name and size from the first update, updateProgress gets the
     * cumulative byte count as a decimal string, and hideProgress is called from onPostExecute.
     */
    public interface BBDownloadFileProgressHandler {
        void showProgress(String fileName, long fileSizeInBytes);
        void updateProgress(String progress);
        void hideProgress();
    }

    private String mDownloadFileDirPath;   // The path of the directory to which the download will save


    protected Application mApplication;
    protected ContentResolver mContentResolver;
    protected Uri mFileURI;                        // The URI of the file to be downloaded and handled
    /**
     * Name and size of the source, filled in doInBackground; if it stays null the copy is skipped
     * and the task reports failure.
     */
    private BBIntentUtils.ARFileMetaData mFileMetaDataHolder;

    private Intent mIntent;

    /**
     * Holds a CancellationSignal only while openInputStream runs; cancel() casts it back before
     * use.
     */
    private Object mCancellationSignal;

    private BBAfterDownloadFileHandler mOpenFileHandler;

    private BBDownloadFileProgressHandler mDownloadProgressHandler;

    /**
     * Only stores collaborators; nothing is read or copied until the task executes, and either
     * handler may be null or later replaced by the setters.
     */
    public BBDownloadFileAsyncTask(final Application application, Intent intent, BBAfterDownloadFileHandler openFileHandler,
                                    BBDownloadFileProgressHandler downloadProgressHandler, String downloadFileDirPath) {
        mApplication = application;
        mIntent = intent;
        mContentResolver = application.getContentResolver();
        mOpenFileHandler = openFileHandler;
        mDownloadProgressHandler = downloadProgressHandler;
        mDownloadFileDirPath = downloadFileDirPath;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Must run before doInBackground, which passes mFileURI to both the metadata lookup and
        // the copy.
        mFileURI = BBIntentUtils.getUriFromIntentData(mIntent);
    }

    @Override
    protected String doInBackground(Void... params) {
        mFileMetaDataHolder = BBIntentUtils.getFileSizeAndNameFromContentUri(mIntent, mFileURI, mContentResolver);
        if (mDownloadProgressHandler != null && mFileMetaDataHolder != null) {
            // Sending two values marks this as the header update: onProgressUpdate routes any call
            // with more than one value to showProgress and parses the second back into a long.
            publishProgress(mFileMetaDataHolder.getFileName(), String.valueOf(mFileMetaDataHolder.getFileSize()));
        }

        // Null on any failure, which onPostExecute turns into onFailure.
        String docPath = copyFileStreamToDirectoryWithProgress(mFileURI, mContentResolver, mDownloadFileDirPath);
        BBLogUtils.logFlow("BBDownloadFileAsyncTask : docPath = " + docPath);
        return docPath;
    }

    @Override
    protected void onPostExecute(String fullPath) {
        super.onPostExecute(fullPath);
        // Progress is hidden before either callback runs, on success and failure alike.
        if (mDownloadProgressHandler != null) {
            mDownloadProgressHandler.hideProgress();
        }
        if (fullPath != null) {

            if (mOpenFileHandler != null) {
                mOpenFileHandler.onSuccess(fullPath);
            }
        }
        else if (mOpenFileHandler != null) {
            mOpenFileHandler.onFailure(mErrorCode);
        }
    }

    @Override
    protected void onProgressUpdate(String ... progress) {
        super.onProgressUpdate(progress);
        if (mDownloadProgressHandler != null) {
            // Separates the header update, such as ("doc.pdf", "2048"), from per-chunk updates
            // that carry only the running count, such as ("1024").
            if (progress.length > 1) {
                mDownloadProgressHandler.showProgress(progress[0], Long.parseLong(progress[1]));
            }
            else {
                mDownloadProgressHandler.updateProgress(progress[0]);
            }
        }
    }

    @Override
    protected void onCancelled(String fullPath) {
        // If a path is delivered, the file there is deleted so a cancelled download leaves nothing
        // in the target directory.
        if (fullPath != null) {
            File file = new File(fullPath);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }
        super.onCancelled(fullPath);
    }

    /**
     * Cancel the task as well as underlying cancellation signal
     */
    public void cancel() {
        // Marks the task cancelled, which the copy loop checks after each read, and cancels the
        // signal so a blocking provider open is aborted too; the null check covers calls made
        // outside openInputStream.
        cancel(true);
        if (mCancellationSignal != null) {
            ((CancellationSignal) mCancellationSignal).cancel();
        }

    }

    /**
     * Open an input stream from the given uri.
     *
     * @param resolver the content resolver to interact with content provider
     * @param uri from which the input stream has to be created
     * @return input stream, if possible, otherwise null
     */
    private InputStream openInputStream(ContentResolver resolver, Uri uri) {
        InputStream inputStream = null;
        try {
            // A fresh signal for each open, published through mCancellationSignal so cancel() can
            // reach it.
            CancellationSignal signal = new CancellationSignal();
            AssetFileDescriptor afd = null;
            try {
                // The signal is stored before the open starts and is cleared in finally on
                // every exit path. So cancel() can reach it only while this method runs.
                mCancellationSignal = signal;
                afd = resolver.openAssetFileDescriptor(uri, "r", signal);
                // A null descriptor yields a null stream, which the caller turns into an
                // IOException.
                inputStream = afd != null ? afd.createInputStream() : null;
            } catch (OperationCanceledException e) {
                BBLogUtils.logException("BBDownloadFileAsyncTask : openInputStream : ", e, BBLogUtils.LogLevel.ERROR);
            }
        }
        catch (SecurityException e) {
            BBLogUtils.logException("BBDownloadFileAsyncTask : security Exception : ", e, BBLogUtils.LogLevel.ERROR);
            // The chosen code follows what checkPermissions returns for READ_EXTERNAL_STORAGE:
            // true gives the storage-permission code, false the generic one.
            if (BBRunTimePermissionsUtils.checkPermissions(mApplication, new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE})) {
                mErrorCode = BBDownloadError.BBDOWNLOAD_STORAGE_PERMISSION_ERROR;
            }
            else {
                mErrorCode = BBDownloadError.BBDOWNLOAD_GENRIC_ERROR;
            }
        } catch (IOException | IllegalArgumentException | IllegalStateException exception) {
            BBLogUtils.logException("BBDownloadFileAsyncTask : openInputStream : ", exception, BBLogUtils.LogLevel.ERROR);
        }
        finally {
            mCancellationSignal = null;
        }
        return inputStream;
    }

    private String copyFileStreamToDirectoryWithProgress(Uri uri, ContentResolver resolver, String downloadDirPath) {
        String fullPath = null;
        // Without both a URI and metadata there is nothing to name or read, so null is returned.
        if (uri != null && mFileMetaDataHolder != null) {
            String filename = mFileMetaDataHolder.getFileName();
            if (filename != null) {
                // Keeps only the last path segment of the provider-supplied name, so
                // "a/b/report.pdf" becomes "report.pdf" and cannot point the write into
                // subdirectories.
                filename = new File(filename).getName();
            }
            String destFilePath;
            String targetFilePath;
            InputStream inputStream = null;
            try {
                inputStream = openInputStream(resolver, uri);
                if (inputStream == null) {
                    throw new IOException("Input Stream is null");
                }

                // Two candidate paths from the same name; bytes are written to destFilePath, and
                // targetFilePath is compared with it after the copy.
                targetFilePath = BBFileUtils.getFilePathForDirectory(downloadDirPath, filename, false);
                destFilePath = BBFileUtils.getFilePathForDirectory(downloadDirPath, filename, true);

                // Rejects a destination whose canonical form leaves the download directory, for
                // example through "..". The check is skipped when either path is null, and a null
                // destFilePath then makes the copy fail.
                if (downloadDirPath != null && destFilePath != null && !isInsideDirectory(downloadDirPath, destFilePath)) {
                    throw new IOException("File path is outside the download directory");
                }

                boolean success = copyInputStreamWithProgressDeleteOnFail(inputStream, destFilePath);
                if (!success) {
                    throw new IOException("Failed to copy from content stream");
                }
                
                // When the paths differ, equivalentFileInGivenRangeForFile picks the reported
                // path. If it returns a different one, the written file is deleted and that path
                // is used; otherwise the written file is kept.
                if (!BBFileUtils.equals(destFilePath, targetFilePath)) {
                    String renamedDestFilePath = BBFileUtils.equivalentFileInGivenRangeForFile(targetFilePath, destFilePath, destFilePath);
                    if (!BBFileUtils.equals(destFilePath, renamedDestFilePath)){
                        //Rename and Delete temp file else use same - file path
                        BBFileUtils.deleteFile(destFilePath);
                        destFilePath = renamedDestFilePath;
                    }
                }

                fullPath = destFilePath;
                BBLogUtils.logFlow("BBDownloadFileAsyncTask: copyFileStreamToDirectoryWithProgress: Success - " + fullPath);
            }
            catch (IOException exception) {
                BBLogUtils.logException("BBDownloadFileAsyncTask : copyFileStreamToDirectoryWithProgress : Failure - ", exception, BBLogUtils.LogLevel.ERROR);
            }
            finally {
                // Closes the stream on failure paths too; on success the copy has already closed
                // it once.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        BBLogUtils.logException("BBDownloadFileAsyncTask : copyFileStreamToDirectoryWithProgress : ", e, BBLogUtils.LogLevel.ERROR);
                    }
                }
            }
        }
        return fullPath;
    }
    
    
    /**
     * Canonical paths resolve ".." and symbolic links, and any IOException they throw reaches the
     * caller's catch. The appended separator stops "/data/dl" from matching "/data/dl2/x", and the
     * directory itself does not count as inside.
     */
    private static boolean isInsideDirectory(String dirPath, String filePath) throws IOException {
        String base = new File(dirPath).getCanonicalPath();
        String target = new File(filePath).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    /**
     * Copies the content from the input stream into the file specified by the full path of the
     * target file path after creating file at corresponding full path
     *
     * @param inputStream : input Stream, if possible, otherwise null
     * @param targetFilePath : target file path, if possible, otherwise null
     * @return success after the copy is done, false, otherwise
     */
    private boolean copyInputStreamWithProgressDeleteOnFail(
                    InputStream inputStream,
                    String targetFilePath) {
        // With no target nothing was written, so there is nothing to delete.
        if(targetFilePath == null){
            return false;
        }
        boolean success = copyInputStreamWithProgressIndicator(inputStream, targetFilePath);
        // Removes a partly written file so that a failed download leaves no truncated copy behind.
        if (!success) {
            File file = new File(targetFilePath);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }
        return success;
    }

    /**
     * Copies the content from the input stream into the file specified by the full path of the
     * target file path. Also updates the progress of the number of bytes read after every cycle
     *
     * @param inputStream : input Stream, if possible, otherwise null
     * @param targetFilePath : target file path, if possible, otherwise null
     * @return success after the copy is done, false, otherwise
     */
    private boolean copyInputStreamWithProgressIndicator(InputStream inputStream, String targetFilePath) {
        boolean success = false;
        if (targetFilePath != null && inputStream != null) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(targetFilePath);
                byte[] buffer = new byte[STREAM_FETCH_BUFFER_SIZE];
                int read;
                long bytesRead = 0;
                // An initial "0" update before the first chunk starts the running count.
                publishProgress(String.valueOf(bytesRead));
                // The read happens before the cancel check, so a chunk read just as cancellation
                // is noticed is dropped unwritten; the loop ends at end of stream or on
                // cancellation.
                while (inputStream != null && (read = inputStream.read(buffer)) != -1 && !isCancelled()) {
                    bytesRead = bytesRead + read;
                    // Published before the write and cumulative, e.g. 1024, 2048, 2848 for a
                    // 2,848-byte stream read in full chunks.
                    publishProgress(String.valueOf(bytesRead));
                    fos.write(buffer, 0, read);
                }
                fos.flush();
                fos.close();
                inputStream.close();
                // Also set when the loop stopped because of cancellation; in that case the partial
                // file is deleted just below.
                success = true;
                if (isCancelled()) {
                    File file = new File(targetFilePath);
                    if (file.exists() && file.isFile()) {
                        file.delete();
                    }
                }
            }
            catch (IOException | IndexOutOfBoundsException indexOutOfBoundsException) {
                BBLogUtils.logException("BBDownloadFileAsyncTask : copyInput\u200bStreamWith\u200bProgress\u200bIndicator ", indexOutOfBoundsException, BBLogUtils.LogLevel.ERROR);
            }
            finally {
                // Ensures the output stream is closed after an exception; on the normal path this
                // is a second close.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return success;
    }

    /**
     * onProgressUpdate and onPostExecute read this field on each call, so a replacement affects
     * every later update.
     */
    public void setDownloadProgressHandler(BBDownloadFileProgressHandler mDownloadProgressHandler) {
        this.mDownloadProgressHandler = mDownloadProgressHandler;
    }

    public void setOpenFileHandler(BBAfterDownloadFileHandler mOpenFileHandler) {
        this.mOpenFileHandler = mOpenFileHandler;
    }
}
