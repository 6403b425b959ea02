/*
 * Lets a user pick a file attached to an Evernote note and hands its bytes to a FileListener,
 * while AuthListener callbacks report login state. login starts the session's authentication, and
 * handleActivityResult turns the OAuth result into a success or failure callback. getFileAsync
 * launches EvernoteActivity, handleFileActivityResult reads the chosen name and URL from its
 * result, and NoteResourceDownloadTask downloads the resource on a background thread using the
 * session's auth token. One session, fetched in the constructor, is shared by login, logout and
 * each download task.
 */
package com.adobe.mellaria.cloud.evernote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.webkit.MimeTypeMap;

import com.adobe.mellaria.R;
import com.adobe.mellaria.cloud.IDocumentProvider;
import com.adobe.mellaria.echosignutils.CommonHelper;
import com.adobe.mellaria.echosignutils.MellariaLog;
import com.adobe.mellaria.util.ServerUtils;
import com.mellaria.evernote.EvernoteActivity;
import com.mellaria.evernote.utils.EvernoteUtils;
import com.evernote.client.android.EvernoteSession;
import com.evernote.client.android.InvalidAuthenticationException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.io.FilenameUtils;

public class EvernoteClient implements IDocumentProvider {

    public static final String LOG_TAG = "EvernoteClient";

    public static final String PROVIDER_NAME = "EVERNOTE";

    // Evernote OAuth login
    private static final int REQUEST_CODE_OAUTH = 14390;
    // Evernote note resource picker
    private static final int REQUEST_CODE_EVERNOTE = 100;

    /**
     * Both request codes this provider answers in handleActivityResult and
     * handleFileActivityResult; getDocumentProviderRequestCodes hands out this same array
     * instance.
     */
    private final int[] mRequestCodes = new int[] {
        REQUEST_CODE_OAUTH,
        REQUEST_CODE_EVERNOTE
    };

    /**
     * Set once in the constructor and shared by login, logout and every download task started from
     * handleFileActivityResult.
     */
    private EvernoteSession mEvernoteSession;

    /**
     * Gets the session from EvernoteSession.getInstance with EvernoteUtils.EVERNOTE_SERVICE and
     * the two strings decoded by ServerUtils, the same pair that getFileAsync passes to the picker
     * as EVERNOTE_KEY and EVERNOTE_SECRET.
     */
    private static EvernoteSession getSession(Context context) {
        return EvernoteSession.getInstance(context,
                ServerUtils.getDecodedString("LxY0HzhjCFdEJlN6Xn4w"),
                ServerUtils.getDecodedString("Sm6YxXFHWR6mJLxLaXQVit"),
                EvernoteUtils.EVERNOTE_SERVICE, false);
    }

    public EvernoteClient(Context applicationContext) {
        mEvernoteSession = getSession(applicationContext);
    }

    /**
     * Downloads one chosen note resource off the main thread and reports to the listener: a busy
     * event before, a done event after, then the bytes with a MIME type derived from the file
     * name.
     */
    private class NoteResourceDownloadTask extends AsyncTask<String,Void,byte[]> {
        String resourceUrl;
        String resourceFileName;
        EvernoteSession mEvernoteSession;
        /**
         * Held weakly so a pending download does not keep the listener alive; if it has been
         * collected, the start and end callbacks are skipped.
         */
        WeakReference<FileListener> mListener;

        public NoteResourceDownloadTask(String resourceUrl, String resourceFileName,
                EvernoteSession session, FileListener listener) {
            this.resourceUrl = resourceUrl;
            this.resourceFileName = resourceFileName;
            mEvernoteSession = session;
            mListener = new WeakReference<>(listener);
        }

        @Override
        protected void onPreExecute() {
            FileListener listener = mListener.get();
            if (listener != null) {
                listener.onGetFileEvent(PROVIDER_NAME, true);
            }
        }

        @Override
        protected byte[] doInBackground(String... args) {
            return downloadNoteResourceFile(mEvernoteSession, resourceUrl, resourceFileName);
        }

        @Override
        protected void onPostExecute(byte[] file) {
            FileListener listener = mListener.get();
            if (listener != null) {
                listener.onGetFileEvent(PROVIDER_NAME, false);
                // A null or empty download gets only the done event, with neither onFileReceived
                // nor onNoFile.
                if (file != null && file.length != 0) {

                    MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                    // The extension is lowercased before the lookup, so scan.PDF is looked up as
                    // pdf.
                    String extension = FilenameUtils.getExtension(resourceFileName);
                    String mimeType = mimeTypeMap.getMimeTypeFromExtension(extension.toLowerCase());

                    listener.onFileReceived(PROVIDER_NAME, file, resourceFileName, mimeType);
                }
            }
        }
    }

    /**
     * Sends the auth token as the POST body "auth=<token>". Returns null if the request fails, an
     * empty array for an empty body, and null if reading breaks midway.
     */
    public static byte[] downloadNoteResourceFile(EvernoteSession session,
            String resourceUrl, String resourceFileName) {
        byte[] imageByteArray = null;
        HttpsURLConnection connection = null;
        try {
            URL url = new URL(resourceUrl);
            connection = (HttpsURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Accept-Language", "en-US,en;q=0.5");
            // The token travels in the POST body rather than in the URL.
            String urlParameters = "auth=" + session.getAuthToken();
            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            try {
                wr.writeBytes(urlParameters);
                wr.flush();
            } finally {
                // Closing the output stream before connect and getInputStream finishes the request
                // body.
                wr.close();
            }
            connection.connect();
            InputStream is = connection.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                // If reading throws, the inner catch logs and rethrows, so no partial buffer is
                // returned.
                int inByte = is.read();
                // Reads one byte per call until -1 marks the end of the stream.
                while (inByte != -1) {
                    baos.write(inByte);
                    inByte = is.read();
                }
            } catch (Exception e) {
                MellariaLog.e(LOG_TAG, "downloadNoteResourceFile: " + e.getCause() + ": " + e.getMessage());
                throw e;
            } finally {
                is.close();
            }
            imageByteArray = baos.toByteArray();
        } catch (Exception e) {
            MellariaLog.e(LOG_TAG, "downloadNoteResourceFile: " + e.getCause() + ": " + e.getMessage());
        } finally {
            if (connection != null) {
                // Runs on success and failure alike, so the connection is released once the body
                // is read or the attempt fails.
                connection.disconnect();
            }
        }

        return imageByteArray;
    }

    @Override
    public void getFileAsync(FileListener listener) {
        Activity activity = listener.getActivity();
        // Offline, the listener gets onNoFile with the connection message and false, and no picker
        // is opened.
        if (!CommonHelper.isNetworkAvailable(activity)) {
            listener.onNoFile(getProviderName(),
                    R.string.IDS_FEATURE_REQUIRES_INTERNET_CONNECTION, false);
        } else {
            Intent intent = new Intent(activity, EvernoteActivity.class);
            intent.putExtra("EVERNOTE_KEY", ServerUtils.getDecodedString("LxY0HzhjCFdEJlN6Xn4w"));
            intent.putExtra("EVERNOTE_SECRET", ServerUtils.getDecodedString("Sm6YxXFHWR6mJLxLaXQVit"));
            // The chosen resource comes back through handleFileActivityResult under
            // REQUEST_CODE_EVERNOTE.
            activity.startActivityForResult(intent, REQUEST_CODE_EVERNOTE);
        }
    }

    @Override
    public boolean handleActivityResult(AuthListener listener, int requestCode, int resultCode, Intent data) {

        // Only the OAuth code is handled here; RESULT_OK maps to success, anything else to
        // failure, both with message id 0.
        if (requestCode == REQUEST_CODE_OAUTH) {
            listener.onProviderAuthentication(PROVIDER_NAME, resultCode == Activity.RESULT_OK, 0);
            return true;
        }

        return false;
    }

    @Override
    public boolean handleFileActivityResult(FileListener listener, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_EVERNOTE) {
            return false;
        }

        // A cancelled or empty result is still claimed with true but starts no download and makes
        // no callback.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String resourceFileName = data.getStringExtra("resourceFileName");
            String resourceFileUrl = data.getStringExtra("resourceFileUrl");

            // The picker result must carry the resourceFileName and resourceFileUrl extras; the
            // URL feeds the download and the name the MIME lookup.
            NoteResourceDownloadTask task = new NoteResourceDownloadTask(resourceFileUrl, resourceFileName, mEvernoteSession, listener);
            task.execute();
        }

        return true;
    }

    @Override
    public int[] getDocumentProviderRequestCodes() {
        return mRequestCodes;
    }

    @Override
    public String getProviderName() {
        return PROVIDER_NAME;
    }

    @Override
    public void login(AuthListener listener) {
        // Already logged in reports success at once; offline reports failure with the connection
        // message; otherwise authentication starts and its result arrives through
        // handleActivityResult.
        if (!mEvernoteSession.isLoggedIn()) {
            if (!CommonHelper.isNetworkAvailable(listener.getActivity())) {
                listener.onProviderAuthentication(PROVIDER_NAME, false,
                        R.string.IDS_FEATURE_REQUIRES_INTERNET_CONNECTION);
            } else {
                mEvernoteSession.authenticate(listener.getActivity());
            }
        } else {
            listener.onProviderAuthentication(PROVIDER_NAME, true, 0);
        }
    }

    /**
     * Checks the login state without an instance, going through the application context.
     */
    public static boolean checkEvernoteLogin(Context context) {
        return getSession(context.getApplicationContext()).isLoggedIn();
    }

    @Override
    public void logout(AuthListener listener) {
        // An InvalidAuthenticationException from logOut is only logged, and the listener is told
        // it is logged out in every case.
        try {
            mEvernoteSession.logOut(listener.getActivity());
        } catch (InvalidAuthenticationException e) {
            MellariaLog.e(LOG_TAG, "Tried to call logout while not logged in");
        }
        listener.onProviderAuthentication(PROVIDER_NAME, false, 0);
    }
}
