/*
 * Fetches the cloud root folder in the background and, on the UI thread, hands its "id" to the UI
 * handler as the folder for the root directory constant.
 */
package com.example.acrobatandroidlib;

import static com.example.acrobatandroidlib.ARConstants.CloudConstants.CLOUD_ROOT_DIRECTORY;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import com.example.acrobatandroidlib.ARBlueHeronAPI.API_LIST;

public class ARBlueHeronGetRootFolderIdAsyncTask extends AsyncTask<Void, Void, JSONObject> {
	private ARCloudUIHandler mCloudUIHandler;
	
	private boolean mTaskFailed = false;

	private boolean isAcpMigrationLocked = false;

	public ARBlueHeronGetRootFolderIdAsyncTask(ARCloudUIHandler uiHandler)
	{
		mCloudUIHandler = uiHandler;
	}
	
	@Override
	protected JSONObject doInBackground(Void... params) {
		JSONObject root = null;
		try {
			root = ARBlueHeronAPI.getInstance().executeAPI(API_LIST.GET_ROOT);
		} catch (Exception ex){
			// Any API error marks the task failed; only the exact message "acp-migration-locked"
			// selects the migration-specific error callback in onPostExecute.
			mTaskFailed = true;
			if("acp-migration-locked".equals(ex.getMessage())) {
				isAcpMigrationLocked = true;
			}
		}
		
		return root;
	}
	
	@Override
	protected void onPostExecute(JSONObject result)
	{
		if (!mTaskFailed)
		{
			try 
			{
				String folderID = result.getString("id");
				mCloudUIHandler.initializeFolder(CLOUD_ROOT_DIRECTORY, folderID);
			} 
			catch (JSONException ex)
			{
				// A response without a readable "id" also counts as failure and goes to the same
				// error handling below.
				mTaskFailed = true;
			}
		}
		
		if (mTaskFailed) {
			if(isAcpMigrationLocked) {
				mCloudUIHandler.handleErrorAcpMigrationLocked();
			}
			else {
				mCloudUIHandler.handleError();
			}
		}
	}
}
