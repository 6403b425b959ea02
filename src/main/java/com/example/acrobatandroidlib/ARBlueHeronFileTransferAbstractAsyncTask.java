package com.example.acrobatandroidlib;

import android.os.AsyncTask;

import java.net.SocketTimeoutException;

import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONObject;

import com.example.acrobatandroidlib.ARBlueHeronAPI.API_LIST;
import com.example.acrobatandroidlib.ARConstants.CloudConstants.CLOUD_TASK_RESULT;
import com.example.acrobatandroidlib.ARConstants.CloudConstants.TRANSFER_TYPE;

/**
 * This abstract class will provide common methods/variables required for uploading and downloading
 * files from/to Blue Heron Cloud.
 * File transfer tasks should extend this class and implement the abstract methods
 * executeTask() and getSystemNotificationMsg()
 * 
 */

public abstract class ARBlueHeronFileTransferAbstractAsyncTask extends AsyncTask<Void, Integer, Void>{
	/**
	 * -1 means no HTTP status was obtained; doInBackground treats that value as offline rather
	 * than as a server failure.
	 */
	private int mStatusCode = -1; // Cache the HTTP status code from the operation
	protected CLOUD_TASK_RESULT mResult; // The result of the file operation
	private Thread mThread = null;
	private boolean mActivityStopped = false;
	private String mFormat = null;
	//flag used to check whether the task is based on user action or launched from system.
	private boolean mIsModal;
	private String mFileID;
	private TRANSFER_TYPE mTransferType;
	
	protected HttpRequestBase mHttpRequest;

	/*
	 * Differentiate own NOTIFICATION_ID(for system launched tasks) and document NOTIFICATION_ID.
	 * Assigning same id will replace the previous notification.
	 */
	public static final int NOTIFICATION_ID = 1; 

	/**
	 * Starts at 2 so ids handed out by getNotificationID (2, 3, ...) never equal NOTIFICATION_ID.
	 */
	private static int sURLDownloadNotificationId = 2;
	private String mLocale;
	
	public ARBlueHeronFileTransferAbstractAsyncTask(String source, String fileID, TRANSFER_TYPE transferType, boolean isModal){
		mFileID = fileID;
		mTransferType = transferType;
		mIsModal = isModal;
	}

	public ARBlueHeronFileTransferAbstractAsyncTask(String source, String fileID, TRANSFER_TYPE transferType, boolean isModal,
			String format, String locale) {
		this(source, fileID, transferType, isModal);
		mFormat= format;
		mLocale = locale;
	}
	
	@Override
	protected void onPreExecute()
	{
		// A null cloud cache directory is a pretty good indicator that external storage is not
		// available.  Except for URL downloads, the task cannot run without it, so cancel here.
		if ((mTransferType != TRANSFER_TYPE.URL_DOWNLOAD) &&
			(ARCloudUtilities.getCloudCacheDir() == null))
		{
			// Cancel the task
			cancel(true);
			return;
		}

		// Reached only when the task was not cancelled. The result starts as SUCCESS, so
		// executeTask only has to leave it unchanged on success.
		mResult = CLOUD_TASK_RESULT.SUCCESS;
	}
	
	@Override
	protected void onCancelled()
	{	
		super.onCancelled();
	}

	@Override
	protected Void doInBackground(Void... params)
	{	
		// Check if network is availabel
        if (ARCloudUtilities.isNetworkAvailable())
        {        	
			try
			{
				// Set the current task as max priority
				// Only perform this step for user-initiated tasks.
				if (mIsModal) {
					// Only user-initiated tasks get maximum priority; system-launched transfers
					// keep the default.
					mThread = Thread.currentThread();
			        mThread.setPriority(Thread.MAX_PRIORITY);
				}
				executeTask();
			}
			catch (SocketTimeoutException ste)
			{
		    	// A timeout counts as OFFLINE and skips the status-code, low-memory and quota
		    	// checks below.
		    	mResult = CLOUD_TASK_RESULT.OFFLINE;
		    }
			catch (Exception e)
			{
				String exMsg;
				
				ARCloudUtilities.logit(e.getMessage());
				exMsg = e.getMessage();
				// Every other exception is classified by the status code it carries.
				mStatusCode = ARCloudNetworkManager.getStatusCodeFromException(e);
				
				// If we just failed without getting a status code, we are offline
				if (mStatusCode == -1)
				{
					mResult = CLOUD_TASK_RESULT.OFFLINE;
				}
				else
				{
					mResult = CLOUD_TASK_RESULT.FAILURE;
				}
				
				
				// Report the "low memory" exception separately
				if(exMsg !=null && exMsg.equals(ARBlueHeronCacheManager.LOW_MEMORY_ERROR_STR))
				{
					mResult = CLOUD_TASK_RESULT.LOW_MEMORY;
				}
    			//Get the current quota to confirm user has exceeded storage quota.
				if (mTransferType != TRANSFER_TYPE.URL_DOWNLOAD) {
    				// Runs after the low-memory check, so QUOTA_EXCEEDED overrides LOW_MEMORY.
    				// Only a remaining storage of 0 or less changes the result. Any error in the
    				// quota lookup leaves the earlier result as it was.
    				if (mStatusCode == HttpStatus.SC_FORBIDDEN)    			
					{
    					try
    					{
    						JSONObject jsonResponse = ARBlueHeronAPI.getInstance().executeAPI(
    								API_LIST.GET_USERS_ME_QUOTAS_STORAGE);
    						String value = jsonResponse.getString("storage_remaining");
    						Double rate = Double.parseDouble(value);
    						
    						if(rate<=0.0)
    						{
    							mResult = CLOUD_TASK_RESULT.QUOTA_EXCEEDED;
    						}
    					}
    					catch(Exception ne)
    					{
    					}
    				} else if (mStatusCode == HttpStatus.SC_NOT_FOUND) {
    					TRANSFER_TYPE transferType = TRANSFER_TYPE.UPLOAD;
    				}
    			}
			}
        }
		else
		{
			mResult = CLOUD_TASK_RESULT.OFFLINE;
        }
        
        return null;
	}
	
	@Override
	protected void onPostExecute(Void result)
	{
	}

	/*
	 * Method to be overridden by child classes to represent file transfer task. 
	 */
	protected abstract void executeTask() throws Exception;
	
	private synchronized boolean isActivityStopped()
	{
		return mActivityStopped;
	}
	
	/**
	 * Wakes one thread waiting on this task's monitor, so the flag change is seen at once.
	 */
	private synchronized void setActivityStopped(boolean stopped)
	{
		mActivityStopped = stopped;
		
		notify();
	}
	
	protected void updateFileID(String fileID){
		mFileID = fileID;
	}
	
	protected void updateFilePath(String cloudFilePath){

	}
	
	protected boolean isModal(){
		return mIsModal;
	}
	
	/**
	 * Synchronized and static so that tasks running at the same time never receive the same id.
	 */
	private static synchronized int getNotificationID()
	{
		return (sURLDownloadNotificationId++);
	}
	
	/*
	 * Returns message to be displayed in system notification bar when task is started from
	 * Docs(modal) or system(non-modal).
	 */
	protected abstract String getSystemNotificationMsg(CLOUD_TASK_RESULT result);

	public String getFileID() {
		return mFileID;
	}

	protected String getFormat(){
		return mFormat;
	}
	
	protected String getLocale(){
		return mLocale;
	}
}
