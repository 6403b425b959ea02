/*
 * Implements the document provider contract for the "ACROBAT" key: login launches the library's
 * OAuth activity and file retrieval launches its file-picker activity, and both results return
 * through handleActivityResult or handleFileActivityResult, matched by request codes 20 and 21. A
 * successful sign-in encrypts the access token with ASSecurityManager and stores it in the
 * "UserSettingValues" preferences next to an enabled flag, and getFileAsync decrypts it to open
 * the picker. A picked file is downloaded by an AsyncTask, and its bytes reach the FileListener
 * with the name and MIME type held in instance fields. The constructor writes the library's
 * ARConstants before any call, and mLoginForFileBrowse chains a login started by getFileAsync back
 * into the picker.
 */
package com.adobe.mellaria.cloud.acrobat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.adobe.mellaria.MellaRiaApplication;
import com.adobe.mellaria.R;
import com.adobe.mellaria.cloud.IDocumentProvider;
import com.adobe.mellaria.echosignutils.ASSecurityManager;
import com.adobe.mellaria.echosignutils.CommonHelper;
import com.adobe.mellaria.echosignutils.MellariaLog;
import com.adobe.mellaria.util.ServerUtils;
import com.example.acrobatandroidlib.ARBlueHeronAPI;
import com.example.acrobatandroidlib.ARCloudNetworkManager;
import com.example.acrobatandroidlib.ARCloudUIHandler;
import com.example.acrobatandroidlib.ARConstants;
import com.example.acrobatandroidlib.ARFilePickerActivity;
import com.example.acrobatandroidlib.AROAuthActivity;
import com.example.acrobatandroidlib.ARServicesAccount;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.apache.commons.io.FilenameUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

public class AcrobatClient implements IDocumentProvider {

    /**
     * Created on the first getInstance call and reused afterwards, so the fields below are shared
     * by every caller.
     */
    private static AcrobatClient client;

    // Adobe Document Cloud
    public static final String IMS_CLIENT_ID = "YOUR_IMS_CLIENT_ID";
    public static final String IMS_CLIENT_SECRET = "YOUR_IMS_CLIENT_SECRET";
    public static final String IMS_CLIENT_SECRET_STAGE = "YOUR_IMS_CLIENT_SECRET_STAGE";
    public static final String READER_CUSTOM_PROTOCOL = "echosignandroid";
    public static final String MASTER_URI_STAGE = "https://files.stage.acrobat.com/api";
    public static final String MASTER_URI_PRODUCTION = "https://files.acrobat.com/api";
    public static final String CPDF_X_API_CLIENT_ID = "YOUR_X_API_CLIENT_ID";
    public static final String BLUE_HERON_X_API_CLIENT_ID = "YOUR_X_API_CLIENT_ID";
    public static final String RANDOM_KEY = "AcrobatrandomKey";
    public static final String ENCODED_TOKEN = "encodedToken";

    public static final int AR_AUTHENTICATE_REQUEST = 20;
    public static final int AR_FILEPICKER_REQUEST = 21;

    public static final String AR_KEY_ENCODED="isAcrobatKeyEncrypted";
    /**
     * Returned by getDocumentProviderRequestCodes; DocumentProviders maps each code to this
     * instance so that activity results carrying them are routed here.
     */
    private final int[] mRequestCodes = new int[]{
            AR_AUTHENTICATE_REQUEST,
            AR_FILEPICKER_REQUEST
    };
    /**
     * Set only when getFileAsync has to log in first; sendConnected clears it and, if the login
     * succeeded, reopens the picker for the same FileListener.
     */
    private boolean mLoginForFileBrowse = false;

    /**
     * Set by startDownloadTask or the setters and read in onPostExecute when the downloaded bytes
     * are delivered.
     */
    private String fileName;
    private String mimeType;

    private ASSecurityManager mSecurityManager;
    public static final String PROVIDER_NAME = "ACROBAT";


    @Override
    public boolean handleFileActivityResult(FileListener client, int requestCode, int resultCode, Intent data) {
        // Any picker result returns true, so DocumentProviders does not fall back to
        // handleActivityResult for it.
        if (requestCode == AR_FILEPICKER_REQUEST) {
            if (data != null) {
                // On cancel the picker may still hand back a refreshed token, which is saved; a
                // cancel without the migration key returns true without notifying the listener.
                if (resultCode == Activity.RESULT_CANCELED) {
                    String accessToken = data.getStringExtra("ar_Access_token");
                    if (accessToken != null) {
                        saveAcrobatToken(client.getActivity(), accessToken);
                    }
                    // A locked migration ends the flow with getMoreFile false, so the client is
                    // not invited to retry.
                    if(data.getExtras().containsKey("IS_ACP_MIGRATION_LOCKED")) {
                            client.onNoFile(PROVIDER_NAME, R.string.acp_migration_error_message,false);
                            return true;
                    }
                } else {
                    String assetid = data.getStringExtra("fileID");
                    String filename = data.getStringExtra("filename");
                    // The extension is lowercased before the lookup, e.g. "Contract.PDF" gives
                    // "pdf" and then "application/pdf".
                    String ext = FilenameUtils.getExtension(filename);
                    MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                    String mimeType = mimeTypeMap.getMimeTypeFromExtension(ext.toLowerCase());
                    // The started event comes before the download; the matching ended event is
                    // sent from onPostExecute.
                    client.onGetFileEvent(PROVIDER_NAME, true);
                    startDownloadTask(client, filename, mimeType, assetid);
                }
            } else {
                //CANCELED - NEED TO ALLOW FOR RE-DOWNLOAD AFTER
                client.onNoFile(PROVIDER_NAME, R.string.dropbox_no_file_chosen_error, true);
            }
            return true;
        }

        return false;
    }

    @Override
    public boolean handleActivityResult(AuthListener client, int requestCode, int resultCode, Intent data) {
        // Success requires both RESULT_OK and a non-empty "ar_Access_token" extra.
        if(requestCode == AR_AUTHENTICATE_REQUEST) {
            // A null Intent is reported as failure.
            if(data != null) {
                boolean isOK = false;
                if(resultCode == Activity.RESULT_OK) {
                    String accessToken = data.getStringExtra("ar_Access_token");
                    isOK = !TextUtils.isEmpty(accessToken);
                    if(isOK) {
                        saveAcrobatToken(client.getActivity(), accessToken);
                        boolean accessTokenOnly = data.getBooleanExtra("accessTokenOnly", false);
                        // Unless the intent sets "accessTokenOnly", the same intent is treated as
                        // a picker result, so a download can begin straight from the sign-in
                        // response.
                        if (!accessTokenOnly) {
                            if (client instanceof FileListener) {
                                handleFileActivityResult((FileListener)client, AR_FILEPICKER_REQUEST,
                                        resultCode, data);
                            }
                        }

                    }
                }
                // The error id is 0 on success and acrobat_error on failure; sendConnected also
                // updates the stored flag and token.
                sendConnected(client, isOK, isOK?0:R.string.acrobat_error);
            } else {
                // A missing intent counts as a failed login, which clears the stored token.
                sendConnected(client, false, 0);
            }
            return true;
        }

        return false;
    }
    /**
     * Logged-in state is only this preference flag; the token is not checked, so getFileAsync can
     * still find it empty or undecryptable.
     */
    public boolean isLoggedIn() {
        return MellaRiaApplication.getAppContext().getSharedPreferences("UserSettingValues", Context.MODE_PRIVATE).getBoolean("userAcrobatenabled", false);
    }

    /**
     * Commits the flag synchronously before notifying the listener, so the listener already sees
     * the new state; a failure also blanks the encoded token.
     */
    private void sendConnected(final AuthListener client, boolean isOK,
                               int errorMessage) {
        SharedPreferences.Editor esData = MellaRiaApplication.getAppContext().getSharedPreferences("UserSettingValues", Context.MODE_PRIVATE).edit();
        esData.putBoolean("userAcrobatenabled", isOK);

        if(!isOK) {
            esData.putString(ENCODED_TOKEN, "");
        }
        esData.commit();
        client.onProviderAuthentication(PROVIDER_NAME, isOK, errorMessage);
        if(mLoginForFileBrowse) {
            mLoginForFileBrowse = false;
            if(isOK && client instanceof IDocumentProvider.FileListener) {
                getFileAsync((FileListener) client);
            }
        }
    }

    @Override
    public void login(AuthListener client) {
        // An already enabled flag reports success at once without showing any UI.
        if(isLoggedIn()) {
            sendConnected(client, true, 0);
            return;
        }
        Activity activity = client.getActivity();
        if(CommonHelper.isNetworkAvailable(activity)) {
            Intent intent = AROAuthActivity.createOAuthActivityIntent(activity, false);
            activity.startActivityForResult(intent, AR_AUTHENTICATE_REQUEST);
        } else {
            // Without a network the OAuth activity is not started and failure is reported with
            // error id 0.
            sendConnected(client, false, 0);
        }
    }

    @Override
    public void getFileAsync(FileListener client) {
        Activity activity = client.getActivity();
        // The network check comes first, so an offline call neither logs in nor opens the picker.
        if(!CommonHelper.isNetworkAvailable(activity)) {
            client.onNoFile(getProviderName(), R.string.IDS_FEATURE_REQUIRES_INTERNET_CONNECTION,false);
            return;
        }

        if(!isLoggedIn()) {
            mLoginForFileBrowse = true;
            login(client);
        } else {
            SharedPreferences esData =  activity.getSharedPreferences("UserSettingValues", Context.MODE_PRIVATE);
            String encodedToken = esData.getString(ENCODED_TOKEN, "");
            String accessToken ="";
            try {
                // A decrypt failure is only logged, leaving the token empty so the branch below
                // reports acrobat_error with getMoreFile true.
                accessToken = mSecurityManager.decrypt(encodedToken);
            }catch (Exception e){
                MellariaLog.printStackTrace(e);
            }

            if(!TextUtils.isEmpty(accessToken)) {
                activity.startActivityForResult(ARFilePickerActivity.createFilePickerActivityIntent(activity, accessToken), AR_FILEPICKER_REQUEST);
            } else {
                client.onNoFile(PROVIDER_NAME, R.string.acrobat_error, true);
            }
        }
    }

    /**
     * Holds the listener weakly so a finished activity is not kept alive; if it has been
     * collected, the result is dropped silently.
     */
    private class RetrieveARContentsAsyncTask extends AsyncTask<String, Boolean, byte[]> {
        private WeakReference<FileListener> mFileListener;
        private boolean isLogout = false;
        public RetrieveARContentsAsyncTask(FileListener fileListener) {
            mFileListener = new WeakReference<FileListener>(fileListener);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected byte[] doInBackground(String... params) {
            InputStream documentFileInputStream=null;
            byte[] documentContentsByteArray=null;
            try {
                documentFileInputStream = downloadFile(params[0]);
            } catch (IOException e) {
                MellariaLog.printStackTrace(e);
            }
            catch(Exception e1) {
                MellariaLog.printStackTrace(e1);
                isLogout = true; // Need to logout from onPostExecute();
            }
            if(documentFileInputStream!=null) {
                ByteArrayOutputStream documentContentsByteArrayOutputStream = new ByteArrayOutputStream();
                try {
                    // Copies one byte at a time until read returns -1, and the finally block
                    // closes the stream even after a read error.
                    int nextByte = documentFileInputStream.read();
                    while(nextByte!=-1)   {
                        documentContentsByteArrayOutputStream.write(nextByte);
                        nextByte = documentFileInputStream.read();
                    }
                    documentContentsByteArray = documentContentsByteArrayOutputStream.toByteArray();
                } catch (IOException e) {
                    MellariaLog.printStackTrace(e);
                } finally {
                    try {
                        documentFileInputStream.close();
                    } catch (IOException e) {
                        MellariaLog.printStackTrace(e);
                    }
                }
            }
            return documentContentsByteArray;
        }

        @Override
        protected void onPostExecute(byte[] fileContentsByteArray) {
            FileListener fileListener = mFileListener.get();
            super.onPostExecute(fileContentsByteArray);
            if (fileListener != null) {
                fileListener.onGetFileEvent(PROVIDER_NAME, false);
                if(fileContentsByteArray != null) {
                    fileListener.onFileReceived(PROVIDER_NAME, fileContentsByteArray, fileName, mimeType);
                }
                else {
                    fileListener.onNoFile(PROVIDER_NAME, R.string.get_document_general_error,true);
                    // Logs out only when the failure came from an exception other than IOException
                    // while starting the download.
                    if(isLogout) {
                        logout(fileListener);
                    }
                }
            }
        }
    }

    @Override
    public void logout(AuthListener client) {
        Activity activity = client.getActivity();
        ARCloudUIHandler.getSingletonInstance().signOut(activity.getApplicationContext());
        mSecurityManager.removeSecretKey();
        sendConnected(client, false, 0);
    }

    public static AcrobatClient getInstance() {
        if (client == null) {
            client = new AcrobatClient();
        }
        return client;
    }

    /**
     * setUpClient runs before the security manager is built, and the manager is then handed to
     * ARServicesAccount for the library's own use.
     */
    private AcrobatClient() {
        setUpClient();
        mSecurityManager = new ASSecurityManager(MellaRiaApplication.getAppContext(), new ASSecurityManager.ASKeystoreHandler() {
            // The key material is kept in its own preferences file under this alias, apart from
            // "UserSettingValues".
            private static final String DOCUMENT_CLOUD_TOKEN_KEY_SETTINGS = "DocumentCloudTokenKeySettings";
            private static final String DOCUMENT_CLOUD_SECRET_KEY_ALIAS = "documentCloudSecretKeyAlias";

            @Override
            public SharedPreferences getKeyStorePreferences() {
                return MellaRiaApplication.getAppContext().getSharedPreferences(DOCUMENT_CLOUD_TOKEN_KEY_SETTINGS, Context.MODE_PRIVATE);
            }

            @Override
            public String getKeyStoreSecretKeyAlias() {
                return DOCUMENT_CLOUD_SECRET_KEY_ALIAS;
            }
        });
        ARServicesAccount.setSecurityManager(mSecurityManager);
    }

    /**
     * The name and type go into instance fields rather than the task, so onPostExecute delivers
     * whatever values the fields hold when it runs.
     */
    public void startDownloadTask(FileListener fileListener, String fileName, String mimeType, String assetId) {
        this.fileName = fileName;
        this.mimeType = mimeType;
        RetrieveARContentsAsyncTask retrieveARCRAsyncTask = new RetrieveARContentsAsyncTask(fileListener);
        retrieveARCRAsyncTask.execute(assetId);
    }

    /**
     * The bearer token comes from ARCloudNetworkManager, not from the encrypted token stored in
     * preferences.
     */
    public static HttpResponse downloadFileResponse(String mAssetId) throws Exception {
        String accessToken = ARCloudNetworkManager.getAccessToken();
        HttpRequestBase httpRequest = ARBlueHeronAPI.getInstance().getHttpRequest(ARBlueHeronAPI.API_LIST.GET_ASSETS_ID, mAssetId);
        httpRequest.setHeader("Authorization", "Bearer "+accessToken);
        HttpResponse response = ARCloudNetworkManager.getHttpMethodResponse(httpRequest, ARConstants.CloudConstants.HTTP_METHOD_TYPE.GET);
        return response;
    }

    /**
     * Returns the response body stream; doInBackground reads it and closes it.
     */
    private InputStream downloadFile(String mAssetId) throws Exception {
        HttpResponse response = downloadFileResponse(mAssetId);
        HttpEntity entity   = response.getEntity();
        InputStream contentStream = entity.getContent();
        return contentStream;
    }

    /**
     * The enabled flag is committed before encryption, so it stays true even if encrypt throws and
     * no token is saved.
     */
    public void saveAcrobatToken(Context context, String accessToken) {
        SharedPreferences esData = context.getSharedPreferences("UserSettingValues",Context.MODE_PRIVATE);
        esData.edit().putBoolean("userAcrobatenabled", true).commit();
        try {
            String mEncodedTokenString = mSecurityManager.encrypt(accessToken);
            esData.edit().putString(ENCODED_TOKEN, mEncodedTokenString).commit();
        }catch (Exception e){
            MellariaLog.printStackTrace(e);
        }
    }

    private void setUpClient() {
        String mServerType = ServerUtils.getServerType();
        ARConstants.IMS_CLIENT_ID = IMS_CLIENT_ID;
        // Only the exact value "Production" selects the production secret; any other server type
        // selects the stage secret.
        if (mServerType.equals("Production")) {
            ARConstants.IMS_CLIENT_SECRET = IMS_CLIENT_SECRET;
        } else {
            ARConstants.IMS_CLIENT_SECRET = IMS_CLIENT_SECRET_STAGE;
        }

        ARConstants.READER_CUSTOM_PROTOCOL = READER_CUSTOM_PROTOCOL;
        // The stage URI is written into MASTER_URI_PRODUCTION, so the library uses this one field
        // for either server.
        if (mServerType.equals("Production")) {
            ARConstants.MASTER_URI_PRODUCTION = MASTER_URI_PRODUCTION;
        } else {
            ARConstants.MASTER_URI_PRODUCTION = MASTER_URI_STAGE;
        }

        // Client ids for the Blue Heron and CPDF APIs.
        ARConstants.BLUE_HERON_X_API_CLIENT_ID = BLUE_HERON_X_API_CLIENT_ID;
        ARConstants.CPDF_X_API_CLIENT_ID = CPDF_X_API_CLIENT_ID;
    }

    @Override
    public int[] getDocumentProviderRequestCodes() {
        return mRequestCodes;
    }

    @Override
    public String getProviderName() {
        return PROVIDER_NAME;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
