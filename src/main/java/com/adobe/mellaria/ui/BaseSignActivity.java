/*
 * Hosts a stack of web views for a document-signing flow and connects them to image uploads,
 * agreement downloads and completion events. Web views are stacked in one container: popups opened
 * by the page push a new web view, and closing or going back removes the top one. File-chooser
 * requests from a page store a pending callback, request camera and storage permission, open a
 * camera-or-gallery chooser, and answer the callback with either the camera file or a scaled PNG
 * copy of the gallery image. Download requests wait in mDownloadData until storage permission is
 * granted and are then given to the system DownloadManager. A JavaScript bridge watches for signed
 * or sent events and calls handleAgreementCompletion.
 */
package com.adobe.mellaria.ui;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.adobe.mellaria.MellaRiaApplication;
import com.adobe.mellaria.R;
import com.adobe.mellaria.analytics.ESDCMAnalytics;
import com.adobe.mellaria.echosignutils.CommonHelper;
import com.adobe.mellaria.echosignutils.Constants;
import com.adobe.mellaria.echosignutils.MellariaLog;
import com.adobe.mellaria.util.ASWebViewUtil;
import com.adobe.mellaria.util.FileUtils;
import com.adobe.mellaria.util.Helper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseSignActivity extends BaseActivity {

    private static final String COOKIE = "cookie";
    private static final String USER_AGENT = "User-Agent";
    private static final String DOWNLOAD_DIRECTORY = "Adobe Sign";
    private static final String FOLDER_NAME = "Adobe";
    private static final String TEMP_SIGNATURE_FILE = "Signature";
    private static final String GIF_MIMETYPE_STR = "image/gif";
    private static final String GIF_EXTENSION = "gif";
    /**
     * Height and width bounds passed to FileUtils.scaleBitmap for gallery signatures before they
     * are saved as PNG.
     */
    private static final int DESIRED_MAX_HEIGHT = 500;
    private static final int DESIRED_MAX_WIDTH = 2500;
    protected WebViewClient mWebViewClient;
    /**
     * Forwards every window message event to handleEvent. The object name JSInterface here has to
     * match the name passed in createNewWebView, or the page script finds no such object.
     */
    protected final String JAVASCRIPT_TO_ADD_EVENT_LISTENER = "javascript:(function() { window.addEventListener('message', function (e){JSInterface.handleEvent(e.data);});})()";
    protected final String CLOUD_TRUSTED_PROVIDERS_URL="https://www.adobe.com/go/cloud-trusted-providers";
    protected final String AADHAR_CDAC_STAGE_URL="https://es-staging.cdac.in/esignleveltwo";
    private final String WEB_VIEW_TAG_PREFIX = "WebView";
    protected final int MAX_PROGRESS_VAL = 100;
    protected final int MIN_PROGRESS_VAL = 0;
    protected UploadImageWebChromeClient mWebChromeClient;
    protected DownloadData mDownloadData;
    /**
     * On API 19 and below, downloads are refused with a toast. Newer devices save the request
     * arguments first, so a download that waits on the permission dialog can be resumed later by
     * onRequestPermissionsResult.
     */
    protected DownloadListener mDownloadAgreementListener = new DownloadListener() {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {

            if(isKitkatDevice()) {
                handleAgreementDownloadForKitkatDevice();
            }
            else {
                mDownloadData = new DownloadData(url, userAgent, mimeType, contentDisposition);

                // If this returns false, nothing else happens here; the download waits in
                // mDownloadData until onRequestPermissionsResult is called with
                // RC_PERMISSION_EXTERNAL_STORAGE.
                boolean hasPermission = Helper.getStoragePermissions(mActivity);
                if (hasPermission) {
                    handleAgreementDownload();
                }
            }
        }
    };

    private Activity mActivity;
    /**
     * Pending chooser callbacks: mFilePathCallback is used from Lollipop on and
     * mUploadFileCallback on older versions. A non-null value means a chooser flow is open, and
     * each callback has to be answered exactly once, with null on cancel, so the page can ask
     * again.
     */
    private ValueCallback<Uri> mUploadFileCallback = null;
    private ValueCallback<Uri[]> mFilePathCallback = null;
    private Uri mCameraImageUri;
    private Uri mCameraImageContentUri;
    /**
     * The web view stack: the last child is the one on top and visible.
     */
    private ViewGroup mWebViewContainer;
    private UploadSignatureTask mUploadSignatureTask = null;
    private ProgressBar mProgressBar;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.base_sign_document_layout);
        Helper.overrideActionBarBackBehavior(this);
        mWebViewContainer = (FrameLayout) findViewById(R.id.web_view_container);
        mProgressBar = (ProgressBar)findViewById(R.id.doc_signer_progress_bar);
    }

    /**
     * Both chrome and web view clients are read from the fields at this point, so
     * initializeWebChromeClient and initializeWebViewClient must run before the first web view is
     * made. That includes the one getCurrentVisibleWebView creates on an empty container.
     */
    protected WebView createNewWebView(Context context, ViewGroup webViewContainer) {
        WebView webView = ASWebViewUtil.createNewWebView(context, mWebChromeClient, mWebViewClient, mDownloadAgreementListener, webViewContainer, new JSInterface(), "JSInterface");
        // Every web view is tagged with the single shared progress bar, so the progress methods
        // can find it from the view alone.
        webView.setTag(R.string.progress_bar_key, getProgressBar(webViewContainer));
        // The id tag is only used in log lines and is built from the container's child count at
        // this moment.
        webView.setTag(R.string.web_view_key, new String(WEB_VIEW_TAG_PREFIX + getWebViewCount(webViewContainer)));
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager != null) {
            // Third-party cookies are turned on for each web view one at a time, because the
            // setting is applied per view.
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        MellariaLog.log(getActivityName() + ": webView with ID: " + webView.getTag(R.string.web_view_key) + " has been created and added to webView container");
        return webView;
    }

    protected void handleAgreementCompletion() {
        finish();
    }

    protected abstract String getActivityName();

    protected int getWebViewCount(ViewGroup viewGrp) {
        int count = 0;
        if(viewGrp != null) {
            count =  viewGrp.getChildCount();
        }

        return count;
    }

    /**
     * From Lollipop on, WebView calls onShowFileChooser; openFileChooser has no override
     * annotation and is the single-Uri entry point used before that. Both keep the callback and
     * open the chooser right away only when permissions are already held. Otherwise
     * onRequestPermissionsResult opens it later.
     */
    protected class UploadImageWebChromeClient extends WebChromeClient{
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // While a chooser is pending, a second request gets false. That tells WebView this app
            // is not taking the new callback.
            if (mFilePathCallback == null) {
                logAnalytics("Choose Image Signature Tapped");
                mFilePathCallback = filePathCallback;
                boolean hasPermission = Helper.getStorageAndCameraPermissions(mActivity);

                if (hasPermission) {
                    //Clear leftover temp files before opening the chooser
                    deleteFilesInTempDirectory();
                    createImageChooser();
                }
                // Returns true even while the permission dialog is still up, since the stored
                // callback will be answered later either way.
                return true;
            }
            else {
                return false;
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadFileCallback, String acceptType, String capture) {
            if (mUploadFileCallback == null) {
                logAnalytics("Choose Image Signature Tapped");
                mUploadFileCallback = uploadFileCallback;
                boolean hasPermission = Helper.getStorageAndCameraPermissions(mActivity);

                if(hasPermission) {
                    //Clear leftover temp files before opening the chooser
                    deleteFilesInTempDirectory();
                    createImageChooser();
                }
            }
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 16 must match the request code passed to startActivityForResult in createImageChooser.
        // The array-style callback is answered from Lollipop on, the single-Uri one before it.
        if (requestCode == Constants.INPUT_FILE_REQUEST_CODE) {
            if(isLollipopOrAbove() ? mFilePathCallback == null : mUploadFileCallback == null) {
                CommonHelper.showInfo(this, getString(R.string.UNKNOWN_UPLOAD_ERROR), false, null);
                return;
            }
            // Cancelled or failed results answer the callback with null. If they did not, the
            // callback would stay non-null, and onShowFileChooser would turn down every later
            // upload.
            if (resultCode == RESULT_OK) {
                handleImageUpload(false, data);
            } else {
                setFilePathCallbackNull();
                setUploadCallbackNull();
            }
        }
    }

    /**
     * The result intent decides between camera and gallery. With no data string, the camera wrote
     * to EXTRA_OUTPUT, so the stored camera URI is passed straight back. With a data string, the
     * chosen image is checked for GIF and then copied and scaled on a background task, which
     * answers the callback. The returned value is always true.
     */
    private boolean handleImageUpload(boolean isCameraIntent, Intent intent) {
        {
            if(isLollipopOrAbove()) {
                final String path = (intent == null || intent.getDataString() == null) ? null : intent.getDataString();
                if (path == null || intent == null) {
                    File cameraFile = new File(mCameraImageUri.getPath());
                    final String filePath = cameraFile.getAbsolutePath();
                    if (filePath != null) {
                        logAnalytics("Camera Selected");
                        Uri[] results = new Uri[]{mCameraImageUri};
                        mFilePathCallback.onReceiveValue(results);
                        mFilePathCallback = null;
                    }
                }
                else if(checkIfFormatSupported(intent)){
                    if(path != null) {
                        logAnalytics("Gallery Selected");
                        mUploadSignatureTask = new UploadSignatureTask();
                        mUploadSignatureTask.execute(intent);
                    }
                }
            } else {
                if (intent == null) {
                    logAnalytics("Camera Selected");
                    Uri result = mCameraImageUri;
                    mUploadFileCallback.onReceiveValue(result);
                    mUploadFileCallback = null;
                } else if (checkIfFormatSupported(intent)){
                    logAnalytics("Gallery Selected");
                    mUploadSignatureTask = new UploadSignatureTask();
                    mUploadSignatureTask.execute(intent);
                }
            }
        }

        return true;
    }

    private boolean checkIfFormatSupported(Intent intent) {
        boolean checkSuccessful=true;
        String fileMimeType = FileUtils.getFileType(intent, getContentResolver());
        // The display name comes from the content resolver, so the extension check also works when
        // the MIME type is missing.
        String fileName = FileUtils.getFileSizeAndNameFromContentUri(intent, intent.getData(), getContentResolver()).getFileName();
        String fileExtension = null;
        if(fileName!= null) {
            fileExtension = FileUtils.getFileExtensionForFileName(fileName);
        }

        // Case is ignored on both tests. A file named "sig.GIF", or a MIME type "IMAGE/GIF", is
        // rejected either way.
        if ((fileMimeType != null && fileMimeType.equalsIgnoreCase(GIF_MIMETYPE_STR)) || (fileExtension != null && fileExtension.equalsIgnoreCase(GIF_EXTENSION))) {
            // After a rejection, both callbacks are answered with null and false is returned, so
            // handleImageUpload starts no upload task.
            checkSuccessful=false;
            //not supporting gif format for upload
            setUploadCallbackNull();
            setFilePathCallbackNull();
            CommonHelper.showInfo(this, getString(R.string.IDS_INVALID_IMAGE_ERROR_MESSAGE_STR), false, null);
        }

        return checkSuccessful;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch(requestCode) {
            case Constants.RC_PERMISSION_EXTERNAL_STORAGE:
                boolean isPermissionAllowed = Helper.checkPermissionGranted(this, permissions, grantResults, R.string.access_external_storage_permission_required);
                if(isPermissionAllowed) {
                    //start the pending agreement download
                    if (mDownloadData != null) {
                        handleAgreementDownload();
                    }
                } else {
                    mDownloadData = null; //drop the pending download
                }
                break;

            case Constants.RC_PERMISSION_EXTERNAL_STORAGE_CAMERA:
                isPermissionAllowed = Helper.checkPermissionGranted(this, permissions, grantResults, R.string.access_external_storage_camera_permission_required);
                if (isPermissionAllowed) {
                    // The chooser is reopened only if a page callback still waits; it was stored
                    // before the permission request went out.
                    if (mFilePathCallback != null || mUploadFileCallback != null) {
                        createImageChooser();
                    }
                } else {
                    setUploadCallbackNull();
                    setFilePathCallbackNull();
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void createImageChooser() {

        Intent takePictureIntent = null;

        if(isLollipopOrAbove()) {
            takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(getPackageManager()) == null) {
                CommonHelper.showInfo(this, getString(R.string.CAMERA_ERROR), false, null);
                return;
            }

            // Create the File where the photo should go
            File photoFile;

            // Camera output goes into the same app-private folder that deleteFilesInTempDirectory
            // clears. That clearing runs before this method, so the folder is created again here.
            File fileDirectory = new File(getFilesDir(), FOLDER_NAME);
            if (!fileDirectory.exists()) {
                fileDirectory.mkdirs();
            }

            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HH-mm-ss");
            // The name is the temp prefix plus a yyyyMMdd_HH-mm-ss timestamp, so two shots in the
            // same second reuse one file name.
            String fileName = TEMP_SIGNATURE_FILE + timeStampFormat.format(new Date()) + ".jpg";
            photoFile = new File(fileDirectory.getPath() + File.separator + fileName);
            // The camera app gets a content URI with a URI permission flag, because it cannot open
            // a file path inside this app's private storage.
            mCameraImageContentUri = FileProvider.getUriForFile(getApplicationContext(), Helper.getFileProviderAuthority(), photoFile);
            mCameraImageUri = Uri.fromFile(photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraImageContentUri);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent[] intentArray = null;
        //if null then we are on 4.4 or less
        if (takePictureIntent != null) {
            intentArray = new Intent[] { takePictureIntent };
        }

        Intent fileChooserIntent = new Intent(Intent.ACTION_CHOOSER);
        fileChooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        fileChooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        if (intentArray!=null) {
            fileChooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
        }

        startActivityForResult(fileChooserIntent, Constants.INPUT_FILE_REQUEST_CODE);
    }

    /**
     * Returns the top web view (the last child). On an empty container it first creates one, so
     * callers get a view unless the container is null. Every child is assumed to be a WebView.
     */
    public WebView getCurrentVisibleWebView(ViewGroup webViewContainer) {
        WebView currentVisibleWebView = null;

        if (webViewContainer != null) {
            int count = webViewContainer.getChildCount();
            if (count == 0) {
                //no web view yet, so create one
                createNewWebView(this, webViewContainer);
                count = webViewContainer.getChildCount();
            }
            currentVisibleWebView = (WebView) webViewContainer.getChildAt(count - 1);
        }

        return currentVisibleWebView;
    }

    /**
     * Creates the Web Chrome Client used by the web views to open and close windows and to show loading progress.
     */
    protected void initializeWebChromeClient() {
        mWebChromeClient =  new UploadImageWebChromeClient() {

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                MellariaLog.log(getActivityName() + ": onCreateWindow called: current webView: " + view.getTag(R.string.web_view_key));

                // requestFocusNodeHref puts the focused link's address under the "url" key of this
                // message's data. That is the only way to learn the target URL here, because
                // onCreateWindow is not given one.
                final Handler urlHandler = view.getHandler();
                Message urlMessage = urlHandler.obtainMessage();
                view.requestFocusNodeHref(urlMessage);

                String url = urlMessage.getData().getString("url");
                if (url != null && url.startsWith(CLOUD_TRUSTED_PROVIDERS_URL)) {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse(url));
                        startActivity(browserIntent);
                    } catch(Exception e) {
                        MellariaLog.log(getActivityName() + ": Exception " + e.getMessage() + "occured while trying to open url=" + url + " externally");
                    }
                    // Returning false means no new window is made, and resultMsg is left unsent,
                    // since the link was handed to an external browser instead.
                    return false;
                }

                // The new web view is pushed on top of the stack and handed to WebView through the
                // transport. Sending resultMsg completes the popup, and the call has to come after
                // setWebView.
                WebView newWebView = createNewWebView(BaseSignActivity.this, getWebViewContainer());
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }

            @Override
            public void onCloseWindow(WebView window) {
                final String webViewTag = getActivityName();
                super.onCloseWindow(window);
                // The closed popup is removed from the container, which makes the view below it
                // the visible one again.
                ASWebViewUtil.removeAndDestroyWebView(window, getWebViewContainer(), webViewTag);
                MellariaLog.log(webViewTag + ": onCloseWindow called: current webView: " + window.getTag(R.string.web_view_key));
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                updateWebViewProgress(view, newProgress);
            }
        };
    }

    /**
     * Abstract function that is used to initilize the mWebViewClient variable. Must be defined in the subclasses of BaseSignActivity
     */
    protected abstract void initializeWebViewClient();


    protected abstract String getSigningWorkflow();

    protected void showWebViewProgress(WebView webView) {
        ProgressBar progressBar = (ProgressBar)webView.getTag(R.string.progress_bar_key);
        if(progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Any value below MAX_PROGRESS_VAL shows the bar at that value, for example 40 shows it at 40.
     * At exactly 100 the bar is reset to 0 and hidden, ready for the next page load.
     */
    protected void updateWebViewProgress(WebView webView, final int progressValue) {
        ProgressBar progressBar = (ProgressBar)webView.getTag(R.string.progress_bar_key);
        if(progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progressValue);
            if(progressValue == MAX_PROGRESS_VAL) {
                progressBar.setProgress(MIN_PROGRESS_VAL);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The given container is only passed through to getProgressBar, so this always affects the one
     * shared bar.
     */
    public void setIndeterminateValForProgressBar(ViewGroup webViewContainer, boolean isIndeterminate) {
        ProgressBar progressBar = getProgressBar(webViewContainer);
        if (progressBar != null) {
            if (isIndeterminate) {
                progressBar.setIndeterminate(true);
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setIndeterminate(false);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @return The progress bar shared by the web views of this activity
     */
    public ProgressBar getProgressBar(ViewGroup webViewContainer) {
        return mProgressBar;
    }

    protected ViewGroup getWebViewContainer() {
        return mWebViewContainer;
    }

    protected void setWebViewContainer(ViewGroup webViewContainer) {
        mWebViewContainer = webViewContainer;
    }

    protected class JSInterface {

        @JavascriptInterface
        public void handleEvent(String data){
            try {
                JSONObject obj = new JSONObject(data);
                String eventName = (String)obj.get("type");
                MellariaLog.log(getActivityName() + ": Inside handleEvent: eventName: "+eventName);
                String pageName = "";
                if(obj.has("data")) {
                    JSONObject jsonObject = obj.getJSONObject("data");
                    if(jsonObject.has("pageName")) {
                        pageName = jsonObject.getString("pageName");
                        MellariaLog.log(getActivityName() + ": Inside handleEvent: pageName: " + pageName);
                    }
                }
                // Completion is either an ESIGN event or a PAGE_LOAD of the POST_SEND page. For
                // example {"type":"PAGE_LOAD","data":{"pageName":"POST_SEND"}} matches. A
                // PAGE_LOAD with no data has an empty pageName and does not match.
                if ("ESIGN".equals(eventName) ||
                        ("PAGE_LOAD".equals(eventName)
                                && "POST_SEND".equals(pageName))) {
                    // The agreement was signed or sent
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            handleAgreementCompletion();
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * True only between the download listener storing a request and that request being enqueued or
     * dropped.
     */
    protected boolean isDownloadHappening(){
        return mDownloadData != null;
    }

    /**
     * Holds the download listener's arguments while the storage permission request is open, so
     * that handleAgreementDownload can rebuild the request afterwards.
     */
    private class DownloadData {
        public final String mDownloadURL;
        public final String mDownloadUserAgent;
        public final String mDownloadFileMimeType;
        public final String mDownloadFileContentDisposition;

        private DownloadData(String downloadURL, String downloadUserAgent, String downloadFileMimeType, String downloadFileContentDisposition) {
            mDownloadURL = downloadURL;
            mDownloadUserAgent = downloadUserAgent;
            mDownloadFileMimeType = downloadFileMimeType;
            mDownloadFileContentDisposition = downloadFileContentDisposition;
        }
    }

    /**
     * Copies the chosen gallery image into the temp folder as a scaled PNG and gives the new
     * file's URI to the pending callback. A null result means failure, and mErrorString holds the
     * message to show.
     */
    private class UploadSignatureTask extends AsyncTask<Intent, Void, Uri[]> {
        /**
         * Empty means success; onPostExecute shows a dialog only when this holds text.
         */
        private String mErrorString = "";

        @Override
        protected void onPreExecute() {
            showProgress(true);
        }

        @Override
        protected Uri[] doInBackground(Intent... params) {

            Intent data=params[0];
            Uri uri = null;
            if(isLollipopOrAbove()){
                uri = Uri.parse(data.getDataString());
            }
            else {
               uri = data.getData();
            }
            // The result array always holds exactly one URI, or it is null.
            return getFileURIForSignatureAfterScaling(uri);
        }


        private Uri[] getFileURIForSignatureAfterScaling(Uri uri) {
            FileOutputStream fout = null;

            // The millisecond timestamp keeps each scaled copy under its own name.
            Long tsLong = System.currentTimeMillis();
            String ts = tsLong.toString();
            File fileDirectory = new File(MellaRiaApplication.getAppContext().getFilesDir(), FOLDER_NAME);
            File scaledSignatureFile = new File(fileDirectory, TEMP_SIGNATURE_FILE + ts+ ".png");

            try{
                // The output file is opened before the image is decoded. A decode IOException is
                // therefore reported as an unknown upload error, while a null bitmap is reported
                // as an invalid image.
                fout = new FileOutputStream(scaledSignatureFile);
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

                if(bitmap != null) {
                    MellariaLog.log("The initial height of bitmap is " + bitmap.getHeight());
                    MellariaLog.log("The initial width of bitmap is " + bitmap.getWidth());
                    bitmap = FileUtils.scaleBitmap(bitmap, DESIRED_MAX_WIDTH, DESIRED_MAX_HEIGHT);
                    // PNG compression is lossless, so the quality value 100 has no effect on the
                    // output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
                    MellariaLog.log("The final height of bitmap is " + bitmap.getHeight());
                    MellariaLog.log("The final width of bitmap is " + bitmap.getWidth());
                }
                else {
                    mErrorString = getString(R.string.IDS_INVALID_IMAGE_ERROR_MESSAGE_STR);
                    return null;
                }
            } catch (IOException e) {
                mErrorString = getString(R.string.UNKNOWN_UPLOAD_ERROR);
                return null;
            } finally {
                try {
                    if (fout != null) {
                        fout.close();
                    }
                } catch (IOException e) {

                }
            }

            Uri scaledUri;
            scaledUri = Uri.fromFile(scaledSignatureFile);

            Uri[] uris = new Uri[1];
            uris[0] = scaledUri;
            return uris;
        }

        @Override
        protected void onPostExecute(Uri[] uri) {
            super.onPostExecute(uri);
            // On Lollipop and later, a null array is passed through as is, which tells the page
            // that no file was chosen.
            if(isLollipopOrAbove()){
                mFilePathCallback.onReceiveValue(uri);
                mFilePathCallback = null;
            }
            else {
                if (uri != null) {
                    mUploadFileCallback.onReceiveValue(uri[0]);
                } else {
                    mUploadFileCallback.onReceiveValue(null);
                }

                mUploadFileCallback = null;
            }
            // The progress dialog is hidden after the callback is answered, and the error dialog,
            // if any, comes after that.
            showProgress(false);
            if(mErrorString != null && !mErrorString.isEmpty()) {
                //Show error dialog
                CommonHelper.showInfo(mActivity, mErrorString, false, null);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            showProgress(false);
            setFilePathCallbackNull();
            setUploadCallbackNull();
        }
    }

    /**
     * The dialog is created once and reused. Its cancel listener is the user's way to stop an
     * upload in progress. Showing is skipped while the activity is finishing; a false argument
     * only dismisses.
     */
    private void showProgress(boolean show) {
        if (!isFinishing() && show) {
            if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
            else {
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(this, android.R.style.Theme_Translucent);
                    mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (mUploadSignatureTask != null) {
                                mUploadSignatureTask.cancel(true);
                                mUploadSignatureTask=null;
                            }
                        }
                    });
                }
                mProgressDialog.show();
                // The content view is set after show(), using the progress layout without a title
                // or frame.
                mProgressDialog.setContentView(getLayoutInflater().inflate(R.layout.progress_layout, new LinearLayout(getApplicationContext()), false));
            }
        } else {
            if (mProgressDialog!=null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    /**
     * Static, and based on the application context, so the temp folder can be cleared without an
     * activity instance. Camera shots and scaled signatures both live in this folder.
     */
    public static void deleteFilesInTempDirectory(){
        File fileDirectory = new File(MellaRiaApplication.getAppContext().getFilesDir(), FOLDER_NAME);
        FileUtils.deleteDirectory(fileDirectory);
    }

    @Override
    protected void onDestroy() {
        if(mUploadSignatureTask != null) {
            mUploadSignatureTask.cancel(true);
        }
        mUploadSignatureTask=null;
        if (mProgressDialog!=null) {
            mProgressDialog.dismiss();
        }
        mDownloadData = null;
        setFilePathCallbackNull();
        setUploadCallbackNull();
        deleteFilesInTempDirectory();
        ASWebViewUtil.destroyAllWebViews(getWebViewContainer(), getActivityName());
        super.onDestroy();
    }

    /**
     * Each of the two reset helpers answers its callback with null before clearing it. Calling one
     * again does nothing, so they can be used from any path.
     */
    private void setFilePathCallbackNull(){
        if (mFilePathCallback!=null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback=null;
        }
    }

    private void setUploadCallbackNull(){
        if (mUploadFileCallback!=null) {
            mUploadFileCallback.onReceiveValue(null);
            mUploadFileCallback=null;
        }
    }

    private boolean isLollipopOrAbove(){
        return Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * True for API 19 and lower, where agreement downloads are not offered.
     */
    private boolean isKitkatDevice(){
        return Build.VERSION.SDK_INT<=Build.VERSION_CODES.KITKAT;
    }

    /**
     * The event label depends on the workflow text: an exact match of "WAITING FOR ME TO SIGN"
     * gives the waiting-for-you label, and anything else gives the waiting-for-others label.
     * getSigningWorkflow must not return null, because equals is called on it.
     */
    private void logAnalytics(String value){
        String eventlabel = "Waiting for Others Sign";
        if(getSigningWorkflow().equals("WAITING FOR ME TO SIGN")){
            eventlabel = "Waiting for You Sign";
        }
        ESDCMAnalytics.getInstance().trackAction(value, "Signing", eventlabel);
    }

    private void handleAgreementDownloadForKitkatDevice(){
        ViewGroup viewGroup = getWebViewContainer();
        // The top web view is removed here too; when the container is empty,
        // getCurrentVisibleWebView makes a new one first, and that one is the one removed.
        ASWebViewUtil.removeAndDestroyWebView(getCurrentVisibleWebView(viewGroup), viewGroup, getActivityName());
        Helper.showToast(getApplicationContext(), getString(R.string.agreement_download_kitkat_error_msg));
    }

    /**
     * Requires a non-null mDownloadData. The request sends along the web view's cookies and user
     * agent for the URL, so the server sees the same session as the page. The file is saved under
     * DOWNLOAD_DIRECTORY in the app's external files folder.
     */
    protected void handleAgreementDownload() {
        ViewGroup viewGroup = getWebViewContainer();
        ASWebViewUtil.removeAndDestroyWebView(getCurrentVisibleWebView(viewGroup), viewGroup, getActivityName());
        File directory = new File(getExternalFilesDir(null), DOWNLOAD_DIRECTORY);
        if (directory.exists() || directory.mkdirs()) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mDownloadData.mDownloadURL));
            // The file name is guessed from the URL together with the content disposition and MIME
            // type captured by the listener.
            String fileName = URLUtil.guessFileName(mDownloadData.mDownloadURL, mDownloadData.mDownloadFileContentDisposition, mDownloadData.mDownloadFileMimeType);
            request.addRequestHeader(COOKIE, CookieManager.getInstance().getCookie(mDownloadData.mDownloadURL));
            request.addRequestHeader(USER_AGENT, mDownloadData.mDownloadUserAgent);
            request.setMimeType(mDownloadData.mDownloadFileMimeType);
            request.setDescription(mActivity.getResources().getString(R.string.agreement_download));
            request.setTitle(fileName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }

            request.setDestinationInExternalFilesDir(this, DOWNLOAD_DIRECTORY, fileName);

            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
            Helper.showToast(getApplicationContext(), getString(R.string.agreement_download));
        }
        // The pending download is cleared even when the directory could not be created and nothing
        // was enqueued.
        mDownloadData = null;
    }

    @Override
    public void onBackPressed() {
        ViewGroup webViewContainer = getWebViewContainer();
        if (webViewContainer != null) {
            int childCount = webViewContainer.getChildCount();
            // While popups are stacked, Back closes the top one. Only with the base web view
            // alone, or no container at all, does Back fall through to the default behaviour.
            if (childCount > 1) {
                WebView webView = (WebView) webViewContainer.getChildAt(childCount - 1);
                ASWebViewUtil.removeAndDestroyWebView(webView, webViewContainer, getActivityName());
            }
            else {
                super.onBackPressed();
            }
        }
        else {
            super.onBackPressed();
        }
    }
}
