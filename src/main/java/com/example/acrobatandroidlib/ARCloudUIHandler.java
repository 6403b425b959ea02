/*
 * Drives the cloud sign-in and folder-browsing screens for one activity at a time, and reports
 * results through whichever listener interface that activity implements. initUI picks the mode: an
 * AROAuthActivity gets a web view sign-in flow with callbacks on IAcrobatOAuthInterface, and any
 * other activity gets a file list view manager and callbacks on IAcrobatFileDownloading. Browsing
 * starts in initiateCloudBrowseView, whose root-folder task calls initializeFolder, which seeds
 * navigation through openDirectory. A static stack of folder IDs, whose top is the current folder,
 * is shared by every instance and is popped by back and up navigation. Error and list-loading
 * callbacks go to whichever listener is non-null.
 */
package com.example.acrobatandroidlib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.File;
import java.util.Stack;

public class ARCloudUIHandler implements ARLoadCloudFileListInterface
{

    /**
     * Created on the first getSingletonInstance call and kept for the life of the process.
     */
    private static ARCloudUIHandler cloundHandlerObject = null;
    
    /**
     * Set only by openFile; fileDownloadingDone reports this name alongside whatever file ID it
     * receives, and downloadCloudFile does not change it.
     */
    String fileName;;
    private Activity mActivity;

    IAcrobatOAuthInterface clientInteraction;
    IAcrobatFileDownloading fileDownloadingInterface;

    /**
     * Creating the singleton also creates the shared static directory stack, so the stack exists
     * before any navigation method reads it.
     */
    public static ARCloudUIHandler getSingletonInstance()
    {
        if (null == cloundHandlerObject)
        {
            mCurrentDirectoryIDStack = new Stack<String>();
            cloundHandlerObject = new ARCloudUIHandler();
        }

        return cloundHandlerObject;
    }

    private ARCloudUIHandler()
    {

    }

    /**
     * Must run before the workflow or browse methods, because it sets the activity and listener
     * they call. On a reused singleton, fields the chosen branch does not set keep their earlier
     * values.
     */
    public void initUI(Activity activity)
    {
        // The cast below assumes AROAuthActivity implements IAcrobatOAuthInterface, otherwise it
        // throws ClassCastException.
        if (activity instanceof AROAuthActivity)
        {
            mActivity = activity;
            clientInteraction = (IAcrobatOAuthInterface) activity;

            mCloudLayout = (FrameLayout) activity.findViewById(R.id.BlueHeronView);

            // On success the web view is detached and initiateWorkflow runs again, which hands the
            // access token to signInComplete if the account is now signed in.
            mWebView = new ARBlueHeronWebView(activity, new ARServicesBaseWebView.ServicesWebViewCompletionHandler()
            {
                @Override
                public void onSuccess()
                {
                    mCloudLayout.removeView(mWebView);
                    initiateWorkflow();
                }

                @Override
                public void onFailure(String errorPageData, boolean facebookMarkedError)
                {
                    clientInteraction.errorOcurred(errorPageData);
                }
            });

        }
        else
        {
            // Any activity that is not an AROAuthActivity must implement IAcrobatFileDownloading,
            // or the cast below throws ClassCastException.
            mActivity = activity;
            fileDownloadingInterface = (IAcrobatFileDownloading) mActivity;

            mNetworkErrorText = activity.getResources().getString(R.string.IDS_CLOUD_OFFLINE);

            mCloudFileListViewManager = new ARBlueHeronFileListViewManager(this, activity);
        }

    }

    /**
     * Assigns a new stack to the static field shared with the singleton, so constructing one of
     * these discards the navigation path of any existing handler.
     */
    public ARCloudUIHandler(ARFilePickerActivity activity)
    {
        super();
        mActivity = activity;
        fileDownloadingInterface = (IAcrobatFileDownloading) mActivity;
        mNetworkErrorText = activity.getResources().getString(R.string.IDS_CLOUD_OFFLINE);
        mCurrentDirectoryIDStack = new Stack<String>();
        mCloudFileListViewManager = new ARBlueHeronFileListViewManager(this, activity);
    }

    /**
     * When signed out, an already started browse workflow is torn down through signOut, otherwise
     * the sign-in web view is shown. When signed in, the token goes to clientInteraction, which
     * only initUI with an AROAuthActivity sets.
     */
    public void initiateWorkflow()
    {
        if (!ARServicesAccount.isSignedIn())
        {
            if (mCloudBrowseWorkflowInitiated)
            {
                signOut(mActivity.getApplicationContext());
            }
            else
            {
                showWebView();
            }
        }
        else
        {
            String accesToken = ARServicesAccount.getAccessToken();
            clientInteraction.signInComplete(accesToken);
        }

    }

    public void opneARFileChooser()
    {
        initiateCloudBrowseView();
    }

    /**
     * A repeat call after the workflow has started does not refetch the root; it only goes to
     * refresh, which shows the web view when signed out.
     */
    public void initiateCloudBrowseView()
    {
        if (mCloudBrowseWorkflowInitiated)
        {
            refresh();
        }
        else
        {
            String loadingStr = mActivity.getResources().getString(R.string.IDS_CLOUD_LOADING_STR);
            showLoadingPage(loadingStr);

            // The task fetches the root folder and calls back into initializeFolder
            new ARBlueHeronGetRootFolderIdAsyncTask(this).execute();
        }
    }

    public void refresh()
    {
        if (ARServicesAccount.isSignedIn())
        {
        }
        else
        {
            showWebView();
        }
    }

    private void showWebView()
    {

        // The layout is null in file-list mode. The child check keeps the web view from being
        // added twice, which addView would reject because the view would already have a parent.
        if (mCloudLayout != null && mCloudLayout.indexOfChild(mWebView) < 0)
        {
            mCloudLayout.addView(mWebView);
        }

    }

    /**
     * Each show request creates and displays a new non-cancelable translucent dialog. A show
     * request while the activity is finishing takes the else branch and dismisses any visible
     * dialog instead.
     */
    public void showProgress(boolean show)
    {
        if (!mActivity.isFinishing() && show)
        {
            mProgressDialog = new ProgressDialog(mActivity, android.R.style.Theme_Translucent);
            mProgressDialog.show();

            View progressLayoutMainView = mActivity.getLayoutInflater().inflate(R.layout.progress_layout, null);
            mProgressDialog.setContentView(progressLayoutMainView);
            mProgressDialog.setCancelable(false);

        }
        else if (mProgressDialog != null && mProgressDialog.isShowing())
        {
            mProgressDialog.dismiss();
        }
    }

    private void showLoadingPage(String loadingMessage)
    {
        showProgress(true);
    }

    private void dismissLoadingPage()
    {
        showProgress(false);
    }

    private void showErrorPage(String errorMessage, ARServicesBaseWebView.ErrorPageRetryHandler mErrorPageRetryHandler)
    {
        showWebView();
        mWebView.showErrorScreen(errorMessage, mErrorPageRetryHandler);
    }

    // Callback method when Folder details are fetched
    public void initializeFolder(String folderName, String folderID)
    {
        // Dismissed before the early return so the loading dialog opened by
        // initiateCloudBrowseView closes even when a repeated callback is ignored.
        dismissLoadingPage();
        // A second folder callback after the workflow has started is ignored, so it cannot reset
        // the navigation stack.
        if (mCloudBrowseWorkflowInitiated)
        {
            return;
        }
        setupUpDirectoryNavigation();
        mCloudBrowseWorkflowInitiated = true;
        if (mCurrentDirectoryIDStack != null)
        {
            // Clearing first leaves the root as the only stack entry, and up navigation needs more
            // than one entry, so it stops at the root.
            mCurrentDirectoryIDStack.clear();
        }
        openDirectory(folderName, folderID);

    }

    /**
     * Shows the loading dialog and immediately reports the file ID to the downloading listener;
     * this method does not dismiss the dialog.
     */
    public void openFile(ARCloudFileEntry item)
    {
        String loadingStr = mActivity.getResources().getString(R.string.IDS_CLOUD_LOADING_STR);
        showLoadingPage(loadingStr);
        this.fileName = item.getFileName();
        fileDownloadingInterface.fileDownloaded(fileName, item.getFileID());
    }

    /**
     * Each opened folder adds one stack entry, so stack depth equals browse depth from the root.
     */
    public void openDirectory(String directoryPath, String directoryID)
    {
        mCurrentDirectoryIDStack.push(directoryID);
        mCloudFileListViewManager.showCurrentDirectory(directoryPath, directoryID);
    }

    /**
     * Resetting the workflow flag makes the next initiateCloudBrowseView fetch the root folder
     * again instead of refreshing.
     */
    public void signOut(Context context)
    {

        ARApp.getSingletonInstance().setContext(context);

        ARCloudNetworkManager.removeCloudAccount();
        mCloudBrowseWorkflowInitiated = false;
        mCurrentDirectoryIDStack.clear();

        if (clientInteraction != null)
        {
            clientInteraction.singOutComplete();
        }
    }

    /**
     * Runs from initializeFolder once per started workflow. The click handler discards the result
     * of showParentDirectory, so a click at the root does nothing.
     */
    private void setupUpDirectoryNavigation()
    {
        LinearLayout navigeteUpButton = ((LinearLayout) mActivity.findViewById(R.id.rightPaneBHNavigateUpLayout));
        navigeteUpButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showParentDirectory();
            }
        });
    }

    /**
     * Returns false when nothing was navigated, which handleBackPress passes on to its caller.
     */
    private boolean showParentDirectory()
    {
        if (switchStateToParentDirectory())
        {
            mCloudFileListViewManager.showCurrentDirectory();
            return true;
        }
        return false;
    }

    /**
     * Example: with stack root, A, B and current path /X/A/B, B is popped, File.getParent gives
     * /X/A, and A's ID is peeked as the new current folder. With one entry it returns false and
     * changes nothing.
     */
    private boolean switchStateToParentDirectory()
    {
        if (mCurrentDirectoryIDStack != null && mCurrentDirectoryIDStack.size() > 1)
        {
            mCurrentDirectoryIDStack.pop();

            String fullPath = mCloudFileListViewManager.getCurrentDirectory();
            File dirPath = new File(fullPath);
            String parentDirectoryPath = dirPath.getParent();
            String parentDirectoryID = mCurrentDirectoryIDStack.peek();
            mCloudFileListViewManager.setCurrentDirectory(parentDirectoryPath, parentDirectoryID);
            return true;
        }
        return false;
    }

    /**
     * The OAuth listener takes precedence; the downloading listener gets an empty message rather
     * than mNetworkErrorText.
     */
    public void handleError()
    {
        if (clientInteraction != null)
        {
            clientInteraction.errorOcurred(mNetworkErrorText);
        }
        else if (fileDownloadingInterface != null)
        {
            fileDownloadingInterface.fileDownloadFail("");
        }

    }
    
    boolean isFileToDownload = false;
    public void setFileToDownload(boolean isFileToDownload)
    {
        this.isFileToDownload = isFileToDownload;
    }
    
    /**
     * In OAuth mode the migration lock is reported as the generic offline text; only the
     * downloading listener gets the specific acpMigrationLocked callback.
     */
    public void handleErrorAcpMigrationLocked()
    {
        if (clientInteraction != null)
        {
            clientInteraction.errorOcurred(mNetworkErrorText);
        }
        else if (fileDownloadingInterface != null)
        {
            fileDownloadingInterface.acpMigrationLocked();
        }

    }

    private FrameLayout mCloudLayout = null;
    private ARBlueHeronFileListViewManager mCloudFileListViewManager = null;
    private ARBlueHeronWebView mWebView = null;
    private String mNetworkErrorText = null;
    /**
     * Static, so the singleton and any instance built with the public constructor share it.
     */
    private static Stack<String> mCurrentDirectoryIDStack;
    ProgressDialog mProgressDialog;
    /**
     * True from initializeFolder until signOut. It decides whether browsing refreshes or fetches
     * the root, and whether back presses navigate.
     */
    private boolean mCloudBrowseWorkflowInitiated = false;

    /**
     * Resets navigation so the root folder, with its ID from ARCloudNetworkManager, is the only
     * stack entry.
     */
    public void showCloudRootFolder()
    {
        mCurrentDirectoryIDStack.clear();
        openDirectory(ARConstants.CloudConstants.CLOUD_ROOT_DIRECTORY, ARCloudNetworkManager.getRootFolderID());
    }

    public void releaseFileEntries()
    {
        // The manager is null unless file-list mode was set up.
        if (mCloudFileListViewManager != null)
        {
            mCloudFileListViewManager.cleanUp();
        }
    }

    /**
     * Returns true only when a parent folder was shown; it returns false before the workflow
     * starts or at the root.
     */
    public boolean handleBackPress()
    {
        if (mCloudBrowseWorkflowInitiated)
        {
            return showParentDirectory();
        }
        return false;

    }

    public void onPopuplateBaseURIsFailure()
    {
        handleError();

    }

    public void onPopulateBaseURIsSuccess()
    {
        initiateWorkflow();
    }

    @Override
    public void onLoadCloudFileListStarted()
    {
        showLoadingPage(null);
    }

    /**
     * List-load failures reach only the downloading listener; in OAuth mode they just close the
     * dialog.
     */
    @Override
    public void onLoadCloudFileListFailed()
    {
        dismissLoadingPage();
        if (fileDownloadingInterface != null)
        {
            fileDownloadingInterface.fileDownloadFail("");
        }
    }

    @Override
    public void onLoadCloudFileListFailedAcpMigration()
    {
        dismissLoadingPage();
        if (fileDownloadingInterface != null)
        {
            fileDownloadingInterface.acpMigrationLocked();
        }
    }


/**
 * When offline nothing is started, so no success or failure callback follows.
 */
public void downloadCloudFile(String fileId, String fileName, long fileSize)
{
    if (ARCloudUtilities.isNetworkAvailable())
    {
        new ARBlueHeronFileDownloadAsyncTask(fileId, fileName, fileSize, true, this).execute();
    }
}


    @Override
    public void onLoadCloudFileListSuccess()
    {
        dismissLoadingPage();
    }

    /**
     * Requires fileDownloadingInterface, which only the file-list branch of initUI and the public
     * constructor set.
     */
    public void fileDownloadingDone(String fileID) {
        fileDownloadingInterface.fileDownloaded(fileName, fileID);
       
    }

    public void errorOcurrendWhileDownloading() {
        fileDownloadingInterface.fileDownloadFail("");
    }

    public ARBlueHeronFileListViewManager getCloudFileListViewManager()
    {
        return mCloudFileListViewManager;
    }
    
    /**
     * The sign-in activity implements this, since initUI casts to it; it receives the token, the
     * sign-out notice and error text.
     */
    public interface IAcrobatOAuthInterface
    {
        void signInComplete(String accessToken);

        void fileDownloaded(String fileName, byte[] fileData);

        void fileDownloadFail(String errorMsg);

        void singOutComplete();

        void errorOcurred(String errorMsg);
    }

    /**
     * File-list activities implement this; every fileDownloadFail call shown passes an empty
     * string.
     */
    public interface IAcrobatFileDownloading
    {
        void fileDownloaded(String fileName, String fileID);
        
        void fileDownloadFail(String fileID);
        void acpMigrationLocked();
    }


    @Override
    public void onLoadCloudFileListLoading() {
        
    }

    public void showCloudFileListView() {
        
    }

    public void loadMyAccountsView() {
        
    }

    public void showTransferList() {
        
    }

}
