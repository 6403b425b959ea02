/*
 * Lets a user sign in with a Google account that has the Drive file scope and pick a PDF through
 * the system document picker, returning its name and bytes to a FileListener. The shared instance
 * from getInstance keeps weak references to the pending AuthListener and FileListener plus the
 * calling activity, while the sign-in client and account live in static fields. getFileAsync signs
 * in first when needed; sendConnected then saves the state in shared preferences, notifies the
 * auth listener and, when that same object asked for the file, reopens the picker. The picked URI
 * is read on a worker thread, and sendFile or sendNoFile delivers the outcome on the main thread.
 */
package com.adobe.mellaria.cloud.googledrive;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.OpenableColumns;
import android.util.Pair;

import com.adobe.mellaria.MellaRiaApplication;
import com.adobe.mellaria.R;
import com.adobe.mellaria.cloud.IDocumentProvider;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GoogleDriveClient implements IDocumentProvider {

    public static final String PROVIDER_NAME = "GOOGLE_DRIVE";

    public static final int REQUEST_CODE_RESOLUTION = 1005;
    private static final int REQUEST_CODE_OPEN_ITEM = 5;
    private static final int REQUEST_CODE_SIGN_ACCOUNT = 2001;

    private static GoogleDriveClient sInstance = null;
    /**
     * Pending callbacks, held weakly and cleared once notified, so each request gets one answer.
     */
    private WeakReference<AuthListener> mListener;
    private WeakReference<FileListener> mFileListener;
    /**
     * Set only by getFileAsync; isConnected and the file result handling depend on it, so it stays
     * null until a file has been requested.
     */
    private Activity mCallingActivity;

    private final int[] mRequestCodes = new int[] {
            REQUEST_CODE_RESOLUTION, REQUEST_CODE_OPEN_ITEM, REQUEST_CODE_SIGN_ACCOUNT
    };

    /**
     * Static, so all instances share one sign-in client, built with the first activity that
     * reaches login, and the last signed-in account.
     */
    private static GoogleSignInClient mSignInClient;
    private static GoogleSignInAccount mSignInAccount;

    public static GoogleDriveClient getInstance() {
        if (sInstance == null) {
            sInstance = new GoogleDriveClient();
        }
        return sInstance;
    }

    /**
     * Saves connected as userggDriveenabled in UserSettingValues before any callback. The auth
     * listener is read before mListener is cleared, so the identity check below still sees it; one
     * object being both listeners means the login came from getFileAsync, and a successful
     * connection resumes it by reopening the picker.
     */
    private void sendConnected(boolean connected, int errorMessageId) {
        Context context = MellaRiaApplication.getAppContext();
        SharedPreferences prefs = context.getSharedPreferences("UserSettingValues", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("userggDriveenabled", connected).commit();
        AuthListener listener = mListener != null ? mListener.get() : null;
        if (listener != null) {
            listener.onProviderAuthentication(PROVIDER_NAME, connected, errorMessageId);
            mListener = null;
        }

        FileListener fileListener = mFileListener != null ? mFileListener.get() : null;

        if (fileListener != null) {
            if (connected && listener == fileListener) {
                getFileAsync(fileListener);
            } else {
                resetFileData();
            }
        }
    }

    /**
     * Ends the busy state, reports the error id (0 for a cancelled pick) and clears the file
     * listener even when it was already collected.
     */
    private void sendNoFile(int errorMessage) {
        FileListener listener = mFileListener != null ? mFileListener.get() : null;
        if (listener != null) {
            listener.onGetFileEvent(PROVIDER_NAME, false);
            listener.onNoFile(getProviderName(), errorMessage, true);
        }
        resetFileData();
    }

    private void sendFile(byte[] file, String fileName, String mimeType) {
        FileListener listener = mFileListener != null ? mFileListener.get() : null;
        if (listener != null) {
            listener.onGetFileEvent(PROVIDER_NAME, false);
            listener.onFileReceived(PROVIDER_NAME, file, fileName, mimeType);
        }
        resetFileData();
    }

    /**
     * Needs both a stored activity and an account last signed in through GoogleSignIn, so it is
     * false until getFileAsync has set mCallingActivity.
     */
    private boolean isConnected() {
        return mCallingActivity != null && GoogleSignIn.getLastSignedInAccount(mCallingActivity) != null;
    }

    @Override
    public boolean handleFileActivityResult(FileListener listener, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_OPEN_ITEM)
        {
            return false;
        }

        if (resultCode == Activity.RESULT_OK)
        {
            // Replaces the listener stored by getFileAsync, so the outcome goes to whichever
            // listener handles this activity result.
            mFileListener = new WeakReference<>(listener);

            Uri uri = data.getData();
            final Task<Pair<String, byte[]>> fileResult = openFileUsingStorageAccessFramework(
                    mCallingActivity.getContentResolver(), uri);

            // Tied to the activity, and each outcome is reposted to the main looper so sendFile
            // and sendNoFile run there.
            fileResult.addOnCompleteListener(mCallingActivity, new OnCompleteListener<Pair<String, byte[]>>() {
                @Override
                public void onComplete(Task<Pair<String, byte[]>> task) {
                    Handler handler = new Handler(mCallingActivity.getMainLooper());
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // When the size check returned null it has already posted its own
                            // sendNoFile, which clears the listener, so the call below then
                            // reaches no listener and only resets.
                            if (fileResult.isSuccessful() && fileResult.getResult() != null && fileResult.getResult().second != null)
                            {
                                // The MIME type is fixed as application/pdf, matching the type the
                                // picker was opened with.
                                sendFile(fileResult.getResult().second, fileResult.getResult().first, "application/pdf");
                            }
                            else
                            {
                                sendNoFile(R.string.get_document_drive_general_error);
                            }
                        }
                    });
                }
            });
        }
        else
        {
            // A cancelled pick reports onNoFile with message id 0.
            sendNoFile(0);
        }

        return false;
    }

    @Override
    public boolean handleActivityResult(AuthListener listener, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_RESOLUTION)
        {
            // After a resolution, RESULT_OK retries login and anything else reports a failed
            // connection.
            if (resultCode == Activity.RESULT_OK)
            {
                login(listener);
            }
            else
            {
                sendConnected(false, 0);
            }
            return true;
        }
        else if (requestCode == REQUEST_CODE_SIGN_ACCOUNT)
        {
            // A successful sign-in stores the account and reports the connection; a failed task
            // makes no callback.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            if (task.isSuccessful())
            {
                mSignInAccount = task.getResult();
                sendConnected(true, 0);
            }
        }

        return false;
    }

    @Override
    public void getFileAsync(FileListener listener) {
        mFileListener = new WeakReference<>(listener);
        mCallingActivity = mFileListener.get().getActivity();

        // When not signed in, login starts instead, and once connected sendConnected reopens the
        // picker for this same listener.
        if (!isConnected()) {

            login(listener);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("application/pdf");


            mCallingActivity.startActivityForResult(intent, REQUEST_CODE_OPEN_ITEM);
        }
    }

    @Override
    public void login(AuthListener listener) {
        mListener = new WeakReference<>(listener);

        // Sign-in starts only when no account is cached, it has no Android account or it has
        // expired; otherwise nothing is launched and no callback is made.
        if (mSignInAccount == null || mSignInAccount.getAccount() == null || mSignInAccount.isExpired()) {
            GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestScopes(new Scope(Scopes.DRIVE_FILE))
                    .build();
            if (mSignInClient == null) {
                mSignInClient = GoogleSignIn.getClient(listener.getActivity(), signInOptions);
            }
            Intent signInIntent = mSignInClient.getSignInIntent();
            listener.getActivity().startActivityForResult(signInIntent, REQUEST_CODE_SIGN_ACCOUNT);
        }
    }

    @Override
    public void logout(AuthListener listener) {
        mListener = new WeakReference<>(listener);

        // Nothing happens, not even a callback, unless isConnected holds.
        if (isConnected()) {
            if (mSignInClient != null) {
                mSignInClient.signOut();
            }
            mSignInAccount = null;

            sendConnected(false, 0);
        }
    }

    @Override
    public int[] getDocumentProviderRequestCodes() {
        return mRequestCodes;
    }

    @Override
    public String getProviderName() {
        return PROVIDER_NAME;
    }

    private Task<Pair<String, byte[]>> openFileUsingStorageAccessFramework(
            ContentResolver contentResolver, Uri uri) {
        // A new single-thread executor per call; the shutdown below lets its thread end once this
        // one task has run.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Task<Pair<String, byte[]>> task = Tasks.call(executor, () -> {
            long fileSize = 0;
            String fileName = "";

            try (Cursor metadata = contentResolver.query(uri, null, null, null, null)) {
                // A missing or empty cursor throws, failing the task so the completion handler
                // reports the general error.
                if (metadata == null || !metadata.moveToFirst()) {
                    throw new IOException("Empty cursor returned for file.");
                }

                int fileNameIndex = metadata.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int fileSizeIndex = metadata.getColumnIndex(OpenableColumns.SIZE);
                fileName = metadata.getString(fileNameIndex);
                String size = metadata.getString(fileSizeIndex);
                fileSize = Long.parseLong(size);
            }

            // Files larger than 10 MB are rejected
            if (fileSize / 1024 / 1024 > 10) {
                Handler hander = new Handler(mCallingActivity.getMainLooper());
                hander.post(new Runnable()
                {
                    public void run()
                    {
                        sendNoFile(R.string.agreement_senterror_uploadlimit);
                    }
                });
                return null;
            }
            else {
                // The buffer is sized from the SIZE column cast to int.
                byte[] fileContent = new byte[(int) fileSize];

                try (InputStream fis = contentResolver.openInputStream(uri)) {
                    int offset = 0;
                    // Reads until the buffer is full or the stream ends; an early end leaves the
                    // rest of the buffer as zeros.
                    while (offset < fileContent.length) {
                        int read = fis.read(fileContent, offset, fileContent.length - offset);
                        if (read == -1) {
                            break;
                        }
                        offset += read;
                    }
                }

                return Pair.create(fileName, fileContent);
            }
        });
        executor.shutdown();
        return task;
    }

    private void resetFileData()
    {
        // With the file listener cleared, later sendFile or sendNoFile calls reach no one until a
        // new request sets it.
        mFileListener = null;
    }
}
