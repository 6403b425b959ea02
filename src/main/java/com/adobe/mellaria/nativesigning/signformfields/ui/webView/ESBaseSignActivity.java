/*
 * Hosts signing web pages in a stack of WebViews inside one container, and connects them to the
 * camera, the image picker, downloads and page events. When a page opens a new window, a fresh
 * WebView is pushed onto the container, and back presses or window closes pop it again; the last
 * child counts as the visible page. A page's file-chooser request is parked in a callback field
 * and waits for storage and camera permission. It is then served by a system chooser and answered
 * with either the camera photo Uri or a scaled PNG written by a background task. A download
 * request is stored in mDownloadData, waits for storage permission and is handed to
 * DownloadManager. mWebChromeClient and mWebViewClient are read when each WebView is created, so
 * initializeWebChromeClient and initializeWebViewClient must run before createNewWebView.
 */
package com.adobe.mellaria.nativesigning.signformfields.ui.webView;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MenuItem;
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

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.adobe.mellaria.nativesigning.R;
import com.adobe.mellaria.nativesigning.signformfields.ESLibContext;
import com.adobe.mellaria.nativesigning.signformfields.config.ESConstants;
import com.adobe.mellaria.nativesigning.signformfields.utils.ESFileUtils;
import com.adobe.mellaria.nativesigning.signformfields.utils.ESUtils;
import com.adobe.mellaria.nativesigning.signformfields.utils.ESWebViewUtil;
import com.adobe.libs.buildingblocks.utils.BBFileUtils;
import com.adobe.libs.buildingblocks.utils.BBLogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Concrete screens supply the WebViewClient and a name; the name prefixes log lines and identifies
 * WebViews when they are torn down.
 */
public abstract class ESBaseSignActivity extends FragmentActivity {

    /**
     * Null until onCreate runs; the download listener and the upload task read it only later, once
     * a download or upload actually starts.
     */
    private Activity mActivity;


    /**
     * Keeps the four values from onDownloadStart, because the download may have to wait for a
     * later permission callback before handleAgreementDownload can use them.
     */
    private class DownloadData {
        public final String mDownloadURL;
        public final String mDownloadUserAgent;
        public final String mDownloadFileMimeType;
        public final String mDownloadFileContentDisposition;

        private DownloadData(final String downloadURL, final String downloadUserAgent,
                             final String downloadFileMimeType, final String downloadFileContentDisposition) {
            this.mDownloadURL = downloadURL;
            this.mDownloadUserAgent = downloadUserAgent;
            this.mDownloadFileMimeType = downloadFileMimeType;
            this.mDownloadFileContentDisposition = downloadFileContentDisposition;
        }
    }

    /**
     * Reads the chosen image off the UI thread, scales it and writes it as a PNG into the app's
     * files directory, then answers the pending WebView callback on the UI thread; a null result
     * array means failure.
     */
    private class UploadSignatureTask extends AsyncTask<Intent, Void, Uri[]> {
        private String mErrorString;

        UploadSignatureTask() {
            // An empty string means no error; onPostExecute shows a message only when the string
            // is non-empty.
            mErrorString = "";
        }

        @Override
        protected void onPreExecute() {
            // The dialog that showProgress creates is cancelable, and cancelling it cancels this
            // task.
            showProgress(true);
        }

        @Override
        protected Uri[] doInBackground(Intent... params) {
            Uri uri;
            Intent data = params[0];
            // isLollipopOrAbove always returns true, so the Uri is always parsed from the data
            // string.
            if (isLollipopOrAbove()) {
                String dataString = data.getDataString();
                uri = Uri.parse(dataString);
            } else {
                uri = data.getData();
            }
            return getFileURIForSignatureAfterScaling(uri);
        }

        private Uri[] getFileURIForSignatureAfterScaling(Uri uri) {
            FileOutputStream bos = null;
            // The millisecond timestamp gives each upload its own file name, so a new upload never
            // overwrites an earlier PNG.
            Long tsLong = System.currentTimeMillis();
            // The file goes into the root of getFilesDir(), not into the FOLDER_NAME subfolder
            // that deleteFilesInTempDirectory empties.
            File outputFile = new File(getFilesDir(), TEMP_SIGNATURE_FILE + tsLong + ".png");
            try {
                bos = new FileOutputStream(outputFile);
                // Decodes the whole image through the content resolver; read errors surface as
                // IOException and land in the catch below.
                Bitmap result = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                if (null != result) {
                    BBLogUtils.logWithTag("ECHO_SIGN", "The initial height of bitmap is " + result.getHeight());
                    BBLogUtils.logWithTag("ECHO_SIGN", "The initial width of bitmap is " + result.getWidth());
                    // Hands the decoded bitmap and the bounds of 2500 wide by 500 high to ESUtils;
                    // the result is written as PNG, which is lossless, so the quality of 100 has
                    // no effect on the output.
                    Bitmap scaledBitmap = ESUtils.getResizedSignableImage(result, DESIRED_MAX_WIDTH, DESIRED_MAX_HEIGHT, true);
                    scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    BBLogUtils.logWithTag("ECHO_SIGN", "The final height of bitmap is " + scaledBitmap.getHeight());
                    BBLogUtils.logWithTag("ECHO_SIGN", "The final width of bitmap is " + scaledBitmap.getWidth());
                } else {
                    // An image that cannot be decoded gets the invalid-image message and a null
                    // result, so the page's callback receives null.
                    mErrorString = getString(R.string.IDS_INVALID_IMAGE_ERROR_MESSAGE_STR);
                    return null;
                }
            } catch (IOException e) {
                // Covers failures both in opening the output stream and in reading the source
                // image.
                mErrorString = getString(R.string.UNKNOWN_UPLOAD_ERROR);
                return null;
            } finally {
                // Runs on every path, including the early returns, so the output stream is always
                // closed.
                if (null != bos) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                    }
                }
            }
            return new Uri[]{Uri.fromFile(outputFile)};
        }

        @Override
        protected void onPostExecute(Uri[] uri) {
            super.onPostExecute(uri);
            if (isLollipopOrAbove()) {
                // Clearing the field after answering matters, because onShowFileChooser accepts a
                // new request only while it is null.
                mFilePathCallback.onReceiveValue(uri);
                mFilePathCallback = null;
            } else {
                if (null != uri) {
                    // The single-Uri callback gets the first element, or null when the task
                    // failed.
                    mUploadFileCallback.onReceiveValue(uri[0]);
                } else {
                    mUploadFileCallback.onReceiveValue(null);
                }
                mUploadFileCallback = null;
            }
            // The error dialog is shown only after the progress dialog is dismissed, so it is not
            // hidden behind it.
            showProgress(false);

            if (null != mErrorString && !mErrorString.isEmpty()) {
                ESUtils.showInfo(mActivity, mErrorString, false, null);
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
     * Header names for the DownloadManager request, so the download carries the same cookies and
     * user agent as the page.
     */
    private static final String USER_AGENT = "User-Agent";
    private static final String COOKIE = "cookie";
    /**
     * Subfolder of the internal files directory that holds camera photos;
     * deleteFilesInTempDirectory empties and removes it.
     */
    private static final String FOLDER_NAME = "Adobe";

    private static final String TEMP_SIGNATURE_FILE = "Signature";
    /**
     * Bounds passed to ESUtils.getResizedSignableImage when a picked image is scaled.
     */
    private static final int DESIRED_MAX_WIDTH = 2500;
    private static final int DESIRED_MAX_HEIGHT = 500;
    /**
     * A picked image is rejected when either its MIME type or its file extension matches one of
     * these, ignoring case.
     */
    private static final String GIF_MIMETYPE_STR = "image/gif";
    private static final String GIF_EXTENSION = "gif";
    /**
     * Adds a window message listener that forwards each message's data to the object registered as
     * JSInterface in createNewWebView; handleEvent expects a JSON string with a type field.
     */
    protected final String JAVASCRIPT_TO_ADD_EVENT_LISTENER = "javascript:(function() { window.addEventListener('message', function (e){JSInterface.handleEvent(e.data);});})()";
    /**
     * Links that open a new window and start with this prefix are sent to an external viewer
     * instead of a new WebView.
     */
    protected final String CLOUD_TRUSTED_PROVIDERS_URL = "https://www.adobe.com/go/cloud-trusted-providers";
    protected final String AADHAR_CDAC_STAGE_URL = "https://es-staging.cdac.in/esignleveltwo";

    protected DownloadListener mDownloadAgreementListener;
    protected UploadImageWebChromeClient mWebChromeClient;
    protected WebViewClient mWebViewClient;
    /**
     * Pre-array callback from openFileChooser; while it is non-null, a page is waiting for an
     * answer, and new openFileChooser requests are ignored.
     */
    private ValueCallback<Uri> mUploadFileCallback;
    /**
     * Array callback from onShowFileChooser; each one is answered once, with a Uri array or null,
     * and then cleared.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    private ProgressDialog mProgressDialog;
    private ProgressBar mProgressBar;
    private Uri mCameraImageUri;
    private Uri mCameraImageContentUri;
    /**
     * Non-null from the start of a download request until it is enqueued, refused, or the activity
     * is destroyed.
     */
    protected DownloadData mDownloadData;
    /**
     * Held so that cancelling the progress dialog and onDestroy can cancel a running upload.
     */
    private UploadSignatureTask mUploadSignatureTask;
    private ViewGroup mWebViewContainer;

    /**
     * The tag is this prefix followed by the container's child count at the time the tag is set;
     * it identifies WebViews in log lines.
     */
    private final String WEB_VIEW_TAG_PREFIX = "WebView";

    /**
     * When progress reaches exactly 100, updateWebViewProgress resets the bar to 0 and hides it.
     */
    protected final int MAX_PROGRESS_VAL = 100;
    protected final int MIN_PROGRESS_VAL = 0;

    /**
     * The listener is built here, before onCreate, and is attached to each WebView by
     * createNewWebView.
     */
    public ESBaseSignActivity() {
        mDownloadAgreementListener = new DownloadListener() {
            @Override
            public void onDownloadStart(String downloadURL, String downloadUserAgent, String downloadFileContentDisposition, String downloadFileMimeType, long downloadFileSizeInBytes) {
                // isKitkatDevice always returns false, so every download takes the DownloadData
                // branch.
                if (isKitkatDevice()) {
                    handleAgreementDownloadForKitkatDevice();
                } else {
                    mDownloadData = new DownloadData(downloadURL, downloadUserAgent, downloadFileMimeType, downloadFileContentDisposition);
                    // With permission already granted, the download starts at once; otherwise the
                    // stored mDownloadData is picked up by onRequestPermissionsResult for the
                    // storage request code.
                    if (ESUtils.getStoragePermissions(mActivity)) {
                        handleAgreementDownload();
                    }
                }
            }
        };
        mUploadFileCallback = null;
        mFilePathCallback = null;
        mUploadSignatureTask = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.base_sign_document_layout);
        ESWebViewUtil.overrideActionBarBackBehavior(this);
        // The container is cast to FrameLayout; subclasses can replace it later with
        // setWebViewContainer.
        mWebViewContainer = (FrameLayout) findViewById(R.id.web_view_container);
        // A single progress bar is shared by every WebView in the container.
        mProgressBar = (ProgressBar)findViewById(R.id.doc_signer_progress_bar);
    }

    protected WebView createNewWebView(Context context, ViewGroup webViewContainer) {
        // The interface name must match the JSInterface name that the injected listener script
        // calls.
        WebView newWebView = ESWebViewUtil.createNewWebView(context, mWebChromeClient, mWebViewClient, mDownloadAgreementListener, webViewContainer, new JSInterface(), "JSInterface");
        // Progress callbacks receive only the WebView, so the bar is stored on it as a tag.
        newWebView.setTag(R.string.progress_bar_key, getProgressBar(webViewContainer));
        newWebView.setTag(R.string.web_view_key, new String(WEB_VIEW_TAG_PREFIX + getWebViewCount(webViewContainer)));

        CookieManager newWebViewCookieManager = CookieManager.getInstance();
        if (newWebViewCookieManager != null) {
            // setAcceptThirdPartyCookies applies to one WebView at a time, so each new WebView
            // gets it here.
            newWebViewCookieManager.setAcceptThirdPartyCookies(newWebView, true);
        }
        BBLogUtils.logWithTag("ECHO_SIGN", getActivityName() + ": webView with ID: " + newWebView.getTag(R.string.web_view_key)  + " has been created and added to webView container");
        return newWebView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation closes the screen; any other item returns false only when the superclass
        // does not handle it.
        if(item.getItemId() == android.R.id.home){
            finish();
        } else if(!super.onOptionsItemSelected(item)){
            return false;
        }
        return true;
    }


    /**
     * Default reaction to the agreement completion event; JSInterface calls it on the UI thread,
     * and subclasses may override it.
     */
    protected void handleAgreementCompletion() {
        finish();
    }

    /**
     * A null container counts as zero WebViews.
     */
    protected int getWebViewCount(ViewGroup webViewContainer) {
        int webViewCount = 0;
        if (null != webViewContainer) {
            webViewCount = webViewContainer.getChildCount();
        }
        return webViewCount;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 16 is the request code of the image chooser. The array-style callback is answered from
        // Lollipop on, the single-Uri one before it.
        if (requestCode == ESConstants.INPUT_FILE_REQUEST_CODE) {
            // A result that arrives with no waiting callback has nowhere to go, so it shows the
            // generic upload error and stops.
            if (isLollipopOrAbove() ? mFilePathCallback == null : mUploadFileCallback == null) {
                ESUtils.showInfo(this, getString(R.string.UNKNOWN_UPLOAD_ERROR), false, null);
                return;
            }
            // Any other result, such as a cancelled chooser, answers the page with null so its
            // file input is released.
            if (resultCode == RESULT_OK) {
                handleImageUpload(false, data);
            } else {
                setFilePathCallbackNull();
                setUploadCallbackNull();
            }
        }
    }

    /**
     * A result with a data string came from the image picker and goes through the GIF check and
     * the scaling task; without one, the camera wrote to mCameraImageUri and that Uri is returned
     * unscaled. It always returns true.
     */
    private boolean handleImageUpload(boolean oldVersion, Intent data) {
        if (isLollipopOrAbove()) {
            if (null != data && data.getDataString() != null) {
                String dataString = data.getDataString();
                // We will display an error message if the file is of gif format
                // and proceed the image upload flow with the file of any other image format
                if (checkIfFormatSupported(data)) {
                    if (null != dataString) {
                        mUploadSignatureTask = new UploadSignatureTask();
                        mUploadSignatureTask.execute(data);
                    }
                }
            } else {
                // mCameraImageUri is set only by createImageChooser, just before the camera intent
                // is offered.
                String path = new File(mCameraImageUri.getPath()).getAbsolutePath();
                if (null != path) {
                    Uri[] fileAsUri = new Uri[1];
                    fileAsUri[0] = mCameraImageUri;
                    mFilePathCallback.onReceiveValue(fileAsUri);
                    mFilePathCallback = null;
                }
            }
        } else {
            // Pre-array path: no data means a camera result, so the photo Uri goes straight to the
            // single callback.
            if (null == data) {
                Uri resultToBeReturned = mCameraImageUri;
                mUploadFileCallback.onReceiveValue(resultToBeReturned);
                mUploadFileCallback = null;
            } else {
                // We will display an error message if the file is of gif format
                // and proceed the image upload flow with the file of any other image format
                if (checkIfFormatSupported(data)) {
                    mUploadSignatureTask = new UploadSignatureTask();
                    mUploadSignatureTask.execute(data);
                }
            }
        }

        return true;
    }

    /**
     * Rejects GIFs by MIME type or by file extension, where either match is enough; for example, a
     * file named scan.GIF is rejected even with a null MIME type, because both checks ignore case.
     * On rejection, it releases both callbacks with null and shows the invalid-image message.
     */
    private boolean checkIfFormatSupported(Intent data) {
        String mimeType = ESFileUtils.getFileType(data, getContentResolver());
        String fileName = ESFileUtils.getFileSizeAndNameFromContentUri(data, data.getData(), getContentResolver()).getFileName();
        String fileExtension = null;
        // With no file name, only the MIME type is checked.
        if (fileName != null) {
            fileExtension = BBFileUtils.getFileExtensionForFileName(fileName);
        }
        if ((mimeType != null && mimeType.equalsIgnoreCase(GIF_MIMETYPE_STR)) ||
                (fileExtension != null && fileExtension.equalsIgnoreCase(GIF_EXTENSION))) {
            setUploadCallbackNull();
            setFilePathCallbackNull();
            ESUtils.showInfo(this, getString(R.string.IDS_INVALID_IMAGE_ERROR_MESSAGE_STR), false, null);
            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Resumes the action that was waiting for the permission: the stored download, or the
        // image chooser for a page that is still waiting; on denial, it drops that action.
        switch (requestCode) {
            // storage permission request
            case ESConstants.RC_PERMISSION_EXTERNAL_STORAGE: {
                if (ESUtils.checkPermissionGranted(this, permissions, grantResults, R.string.access_external_storage_permission_required)) {
                    if (null != mDownloadData) {
                        handleAgreementDownload();
                    }
                } else {
                    // Dropping the stored request makes isDownloadHappening return false.
                    mDownloadData = null;
                }
                break;
            }
            // storage and camera permission request
            case ESConstants.RC_PERMISSION_EXTERNAL_STORAGE_CAMERA: {
                if (ESUtils.checkPermissionGranted(this, permissions, grantResults, R.string.access_external_storage_camera_permission_required)) {
                    // Opens the chooser only if a page is still waiting, since the callbacks may
                    // have been answered in the meantime.
                    if (null != mFilePathCallback || null != mUploadFileCallback) {
                        createImageChooser();
                    }
                } else {
                    setUploadCallbackNull();
                    setFilePathCallbackNull();
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    private void createImageChooser() {
        Intent takePictureIntent = null;
        if (isLollipopOrAbove()) {
            takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Without an app that can take pictures, it shows the camera error and returns without
            // opening any chooser.
            if (takePictureIntent.resolveActivity(getPackageManager()) == null) {
                ESUtils.showInfo(this, getString(R.string.CAMERA_ERROR), false, null);
                return;
            }
            File photoStorageDir = new File(getFilesDir(), FOLDER_NAME);
            if (!photoStorageDir.exists()) {
                photoStorageDir.mkdirs();
            }
            // Names the photo Signature, then the current time in yyyyMMdd_HH-mm-ss pattern, then
            // .jpg, so captures made in different seconds get different files.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HH-mm-ss").format(new Date());
            String imageFileName = TEMP_SIGNATURE_FILE + timeStamp + ".jpg";
            File photo = new File(photoStorageDir.getPath() + File.separator + imageFileName);
            mCameraImageContentUri = FileProvider.getUriForFile(getApplicationContext(),
                    ESLibContext.getInstance().getFileProvider(), photo);
            mCameraImageUri = Uri.fromFile(photo);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraImageContentUri);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent[] intentArray;
        if (takePictureIntent != null) {
            intentArray = new Intent[]{takePictureIntent};
        } else {
            // The array is null only when no camera intent was built, which happens only outside
            // the isLollipopOrAbove branch.
            intentArray = null;
        }

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        if (null != intentArray) {
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
        }
        startActivityForResult(chooserIntent, ESConstants.INPUT_FILE_REQUEST_CODE);

    }

    protected void showWebViewProgress(WebView webView) {
        // Reads the bar that createNewWebView stored on the WebView; a WebView without one is
        // ignored.
        ProgressBar progressBar = (ProgressBar) webView.getTag(R.string.progress_bar_key);
        if (null != progressBar) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    protected void updateWebViewProgress(WebView webView, int progressVal) {
        final ProgressBar progressBar = (ProgressBar) webView.getTag(R.string.progress_bar_key);
        if (null != progressBar) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progressVal);
            // Values below 100 keep the bar visible at that level.
            if (progressVal == MAX_PROGRESS_VAL) {
                progressBar.setProgress(MIN_PROGRESS_VAL);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Ignores the container argument and returns the shared bar; subclasses may override this to
     * supply a bar per container.
     */
    public ProgressBar getProgressBar(ViewGroup webViewContainer) {
        return mProgressBar;
    }

    /**
     * Turning the indeterminate mode on shows the bar, and turning it off hides it.
     */
    public void setIndeterminateValForProgressBar(ViewGroup webViewContainer, boolean indeterminateValue) {
        ProgressBar mProgressBar = getProgressBar(webViewContainer);
        if(mProgressBar != null) {
            if(indeterminateValue) {
                mProgressBar.setIndeterminate(true);
                mProgressBar.setVisibility(View.VISIBLE);
            } else {
                mProgressBar.setIndeterminate(false);
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A show request while the activity is finishing falls through to the dismiss branch. The
     * dialog is created once, with a cancel listener that cancels the upload task; a show request
     * for a dialog that is already showing still reaches the create-or-show branch and sets its
     * content view again.
     */
    private void showProgress(final boolean show) {
        if (!isFinishing() && show) {
            if (null != mProgressDialog && !mProgressDialog.isShowing()) {
                mProgressDialog.show();
            } else {
                if (null == mProgressDialog) {
                    mProgressDialog = new ProgressDialog(this, android.R.style.Theme_Translucent);
                    mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (null != mUploadSignatureTask) {
                                mUploadSignatureTask.cancel(true);
                                mUploadSignatureTask = null;
                            }
                        }
                    });
                }
                mProgressDialog.show();
                // The custom layout is set after show(), and a throwaway LinearLayout serves only
                // as the parent for layout params, because the view is not attached to it.
                mProgressDialog.setContentView(getLayoutInflater().inflate(R.layout.progress_layout, new LinearLayout(getApplicationContext()), false));
            }
        } else if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Deletes the files directly inside the FOLDER_NAME folder and then the folder itself; this
     * runs before each chooser opens and in onDestroy.
     */
    private void deleteFilesInTempDirectory() {
        File file = new File(getFilesDir(), FOLDER_NAME);
        if (file.exists()) {
            String fileNames[] = file.list();
            if (null != fileNames) {
                for (String fileName : fileNames) {
                    new File(file.getPath(), fileName).delete();
                }
            }
            file.delete();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the upload before releasing the callbacks, so a late onPostExecute does not
        // answer a callback that has already been cleared.
        if (null != mUploadSignatureTask) {
            mUploadSignatureTask.cancel(true);
        }
        mUploadSignatureTask = null;
        if (null != mProgressDialog) {
            mProgressDialog.dismiss();
        }
        mDownloadData = null;
        setFilePathCallbackNull();
        setUploadCallbackNull();
        deleteFilesInTempDirectory();
        // WebViews are destroyed before super.onDestroy, while the container is still available.
        ESWebViewUtil.destroyAllWebViews(getWebViewContainer(), getActivityName());
        super.onDestroy();
    }

    /**
     * Answering null tells the page that no file was chosen, and clearing the field lets a later
     * request through.
     */
    private void setFilePathCallbackNull() {
        if (null != mFilePathCallback) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
    }

    private void setUploadCallbackNull() {
        if (null != mUploadFileCallback) {
            mUploadFileCallback.onReceiveValue(null);
            mUploadFileCallback = null;
        }
    }

    /**
     * Always returns false.
     */
    private boolean isKitkatDevice() {
        return false;
    }

    /**
     * Removes the visible WebView and shows a toast instead of downloading.
     */
    private void handleAgreementDownloadForKitkatDevice() {
        ViewGroup webViewContainer = getWebViewContainer();
        WebView currVisibleWebView = getCurrentVisibleWebView(webViewContainer);
        ESWebViewUtil.removeAndDestroyWebView(currVisibleWebView, webViewContainer, getActivityName());
        ESUtils.showToast(getApplicationContext(), getString(R.string.agreement_download_kitkat_error_msg));

    }

    /**
     * Always returns true, so every isLollipopOrAbove branch takes its first path.
     */
    private boolean isLollipopOrAbove() {
        return true;
    }

    /**
     * Requires a non-null mDownloadData. It removes the visible WebView, then copies that URL's
     * cookies and the page's user agent into a DownloadManager request so the server sees the same
     * session. It clears mDownloadData whether or not anything was enqueued.
     */
    protected void handleAgreementDownload() {
        ViewGroup webViewContainer = getWebViewContainer();
        WebView currVisibleWebView = getCurrentVisibleWebView(webViewContainer);
        ESWebViewUtil.removeAndDestroyWebView(currVisibleWebView, webViewContainer, getActivityName());
        File file = new File(ESFileUtils.getESDownloadsDirPath());
        // If the directory neither exists nor can be created, no request is enqueued.
        if (file.exists() || file.mkdirs()) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mDownloadData.mDownloadURL));
            String filename = URLUtil.guessFileName(mDownloadData.mDownloadURL, mDownloadData.mDownloadFileContentDisposition, mDownloadData.mDownloadFileMimeType);
            request.addRequestHeader(COOKIE, CookieManager.getInstance().getCookie(mDownloadData.mDownloadURL));
            request.addRequestHeader(USER_AGENT, mDownloadData.mDownloadUserAgent);
            request.setMimeType(mDownloadData.mDownloadFileMimeType);
            request.setDescription(mActivity.getResources().getString(R.string.agreement_download));
            request.setTitle(filename);
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // Saves into a fixed two-level subfolder of the app's external files directory, using
            // a file name guessed from the URL, the content disposition and the MIME type.
            request.setDestinationInExternalFilesDir(this, "MellaRia" + File.separator + "Downloads", filename);
            ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
            ESUtils.showToast(getApplicationContext(), getString(R.string.agreement_download));
        }
        mDownloadData = null;
    }

    @Override
    public void onBackPressed() {
        ViewGroup webViewContainer = getWebViewContainer();
        if (null != webViewContainer) {
            int numChildren = webViewContainer.getChildCount();
            if (numChildren > 1) {
                WebView currVisibleWebView = (WebView) webViewContainer.getChildAt(numChildren - 1);
                ESWebViewUtil.removeAndDestroyWebView(currVisibleWebView, webViewContainer, getActivityName());
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The last child is the top of the stack; an empty container first gets a new WebView, and the
     * child count is read again.
     */
    public WebView getCurrentVisibleWebView(ViewGroup webViewContainer) {
        WebView currWebView = null;
        if (null != webViewContainer) {
            int numChildren = webViewContainer.getChildCount();
            if (numChildren == 0) {
                createNewWebView(this, webViewContainer);
                numChildren = webViewContainer.getChildCount();
            }
            currWebView = (WebView) webViewContainer.getChildAt(numChildren - 1);
        }
        return currWebView;
    }

    /**
     * The chrome client opens new windows as stacked WebViews, closes them on request and forwards
     * load progress to the progress bar.
     */
    protected void initializeWebChromeClient() {
        mWebChromeClient = new UploadImageWebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                BBLogUtils.logWithTag("ECHO_SIGN", getActivityName() + ": onCreateWindow called: current webView: " + view.getTag(R.string.web_view_key));
                // requestFocusNodeHref puts the focused link's href under the key url in the
                // message data; that link is the one that asked for the new window.
                Message message = view.getHandler().obtainMessage();
                view.requestFocusNodeHref(message);
                String url = message.getData().getString("url");
                // Returning false here means the WebView creates no window for this link.
                if(url != null && url.startsWith(CLOUD_TRUSTED_PROVIDERS_URL)) {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    } catch(Exception e){
                        BBLogUtils.logWithTag("ECHO_SIGN", getActivityName() + ": Exception " + e.getMessage() + "occured while trying to open url="+url+" externally");
                    }
                    return false;
                }
                // The new WebView is handed back through the transport object, and sendToTarget
                // completes the window creation.
                WebView newWebView = createNewWebView(ESBaseSignActivity.this, getWebViewContainer());
                WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }

            // Called when a window created by onCreateWindow is closed
            @Override
            public void onCloseWindow(WebView window) {
                // The name is read before the window is torn down.
                String identifier = getActivityName();
                super.onCloseWindow(window);
                ESWebViewUtil.removeAndDestroyWebView(window, getWebViewContainer(), identifier);
                BBLogUtils.logWithTag("ECHO_SIGN", identifier + ": onCloseWindow called: current webView: " + window.getTag(R.string.web_view_key));
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                updateWebViewProgress(view, newProgress);
            }
        };
    }

    /**
     * Serves file-input requests from pages through the image chooser; only one request of each
     * kind is handled at a time.
     */
    protected class UploadImageWebChromeClient extends WebChromeClient {

        public UploadImageWebChromeClient() {
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning false while a request is pending tells the WebView that this callback will
            // not be used.
            if (mFilePathCallback == null) {
                mFilePathCallback = filePathCallback;
                // When the permissions are already granted, it clears old camera photos and opens
                // the chooser at once; otherwise onRequestPermissionsResult opens it later.
                if (ESUtils.getStorageAndCameraPermissions(mActivity)) {
                    deleteFilesInTempDirectory();
                    createImageChooser();
                }
                return true;
            }
            return false;
        }

        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if (mUploadFileCallback == null) {
                mUploadFileCallback = uploadMsg;
                if (ESUtils.getStorageAndCameraPermissions(mActivity)) {
                    deleteFilesInTempDirectory();
                    createImageChooser();
                }
            }
        }
    }

    protected class JSInterface {
        @JavascriptInterface
        public void handleEvent(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // Malformed JSON or a missing type key throws JSONException, which is logged and
                // ignored.
                String eventName = (String) jsonObject.get("type");
                BBLogUtils.logWithTag("ECHO_SIGN", getActivityName() + ": Inside handleEvent: eventName: " + eventName);
                if (ESWebViewUtil.AGREEMENT_COMPLETION_EVENT.equals(eventName)) {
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

    private void logAnalytics(String action) {

    }

    protected abstract void initializeWebViewClient();

    /**
     * Used as a prefix in log lines and as the identifier passed to ESWebViewUtil when WebViews
     * are destroyed.
     */
    protected abstract String getActivityName();

    /**
     * True from the start of a download request until it is enqueued, refused, or the activity is
     * destroyed.
     */
    protected boolean isDownloadHappening() {
        return null != mDownloadData;
    }

    protected ViewGroup getWebViewContainer() {
        return mWebViewContainer;
    }

    /**
     * All later lookups use the new container; WebViews already in the old one stay there.
     */
    protected void setWebViewContainer(ViewGroup newWebViewContainer) {
       mWebViewContainer = newWebViewContainer;
    }
}
