package com.example.acrobatandroidlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * AROAuthActivity
 * Activity class to Handle IMS Authentication for Acrobat Library
 */
public class AROAuthActivity extends Activity implements ARCloudUIHandler.IAcrobatOAuthInterface {
    /**
     * Keys of the extras in the result intent. Callers read the token, the error and the file
     * details by these names.
     */
    public static final String IS_ACCESS_TOKEN_ONLY = "accessTokenOnly";
    public static final String AR_ACCESS_TOKEN = "ar_Access_token";
    public static final String ERROR_MESSAGE = "exception";
            public static final String IS_FILE_DOWNLOAD_CALL = "isFileDownloadCall";
    private ARCloudUIHandler mCloudUIHandler = null;
    boolean isFileDownload = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        // Set the Context So that ARApp instance can be used anywhere within library
        ARApp.getSingletonInstance().setContext(getApplicationContext());
        Intent intent = getIntent();
        isFileDownload = intent.getBooleanExtra(AROAuthActivity.IS_FILE_DOWNLOAD_CALL, false);
        // Sign-in starts as soon as the activity is created. The extra decides whether a file is
        // picked after sign-in.
        startOAuth(ARConstants.IMS_CLIENT_ID, ARConstants.IMS_CLIENT_SECRET, isFileDownload);
    }

    /**
     * The on options item selected.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Respond to the action bar's Up/Home button
        switch(item.getItemId())
        {
            case android.R.id.home:
                finish();
            break;
        }
        
        // Every menu item is reported as handled, not only Home.
        return true;
    }

    /**
     * Gets the content view.
     */
    protected int getContentView() {
        return R.layout.acrobat_activity_oauth;
    }

    /**
     * Start oauth.
     *
     * @param clientId the client id
     * @param clientSecret, the client secret
     * @param isFileDownload, boolean value to know the arguments required for the intent
     */
    protected void startOAuth(final String clientId, final String clientSecret, final boolean isFileDownload) {
        setupCloudUIHandler(isFileDownload);
        mCloudUIHandler.initiateWorkflow();
    }

    /**
     * Setup cloud ui handler.
     * This funciton is used to instantiate cloud Handler and initialized the AcrobatOAuthInterface
     * @param isFileDownload, boolean value to know the arguments required for cloud UIHandler
     */
    public void setupCloudUIHandler(final boolean isFileDownload) {
        // The handler is a shared singleton, so initUI binds its callbacks to this activity before
        // the workflow starts.
        mCloudUIHandler = ARCloudUIHandler.getSingletonInstance();
    	mCloudUIHandler.initUI(this);
        mCloudUIHandler.setFileToDownload(isFileDownload);
    }
    
    /**
     * Create intent to start activity for Authentication
     * @param srcContext
     * @param isFileDownload, boolean value to know the arguments required for cloud UIHandler
     * @return Intent to start AROAuthActivity
     */
    public static Intent createOAuthActivityIntent(final Context srcContext, final boolean isFileDownload)
    {
        final Intent oauthIntent = new Intent(srcContext, AROAuthActivity.class);
        oauthIntent.putExtra(AROAuthActivity.IS_FILE_DOWNLOAD_CALL, isFileDownload);
        return oauthIntent;
    }

    /**
     * A non-empty token invalidates the stored base URI. In download mode the token goes on to the
     * file picker and the result arrives in onActivityResult. Otherwise the activity returns
     * RESULT_OK with the token and IS_ACCESS_TOKEN_ONLY set.
     */
    public void signInComplete(final String authToken) {
        if (authToken != null && !authToken.isEmpty()) {
            ARBlueHeronAPI.getInstance().invalidateBaseURI();
        }
            if(isFileDownload)
            {
                //get the file from user
                Intent intent = new Intent(this, ARFilePickerActivity.class);
                intent.putExtra(AR_ACCESS_TOKEN, authToken);
                // Request code 101 must match the check in onActivityResult.
                startActivityForResult(intent, 101);
            }
            else {
                Intent intent = new Intent();
                intent.putExtra(IS_ACCESS_TOKEN_ONLY, true);
                intent.putExtra(AR_ACCESS_TOKEN, authToken);
                setResult(AROAuthActivity.RESULT_OK, intent);
                finish(); // close the activity after successfully signing in
            }
    }

    @Override
    public void singOutComplete() {
    }

    @Override
    public void errorOcurred(String errorMessage) {
        // Returns RESULT_CANCELED with the message under ERROR_MESSAGE.
        Intent intent = new Intent();
        intent.putExtra(ERROR_MESSAGE, errorMessage);
        setResult(AROAuthActivity.RESULT_CANCELED, intent);
        finish();
        
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code are ignored, and the activity stays open.
        if (requestCode == 101) {
            if (null != data) {
                Intent intent = new Intent();
            intent.putExtra(AR_ACCESS_TOKEN, data.getStringExtra(AR_ACCESS_TOKEN));
            // A picker result without "filename" counts as cancelled, though the token is still
            // returned.
            if (data.getStringExtra("filename")==null)
            {
            setResult(AROAuthActivity.RESULT_CANCELED, intent);
            finish();
            }
            else
            {
                intent.putExtra("filename", data.getStringExtra("filename"));
                intent.putExtra("fileID", data.getStringExtra("fileID"));
                setResult(AROAuthActivity.RESULT_OK, intent);
                finish();
            }
            } else {
            // No data means nothing was picked. The token is not returned in this case.
            Intent intent = new Intent();
            intent.putExtra(ERROR_MESSAGE, "NOthing selected");
            setResult(AROAuthActivity.RESULT_CANCELED, intent);
            finish();
            }
        }
    }

    @Override
    public void fileDownloaded(String absFilePath, byte fileBits[]) {
        // Nothing to do
    }
    @Override
    public void fileDownloadFail(String errorMessage) {
        // Nothing to do
    }

}
