/*
 * Loads one cloud folder's listing and shows it in a file list adapter. onPreExecute clears the
 * shared pending list and samples network availability. doInBackground fetches the folder JSON
 * through getFolderContentsFromCloud, then displayFolder parses, sorts and queues the entries and
 * calls publishProgress. onProgressUpdate moves the queued entries into the adapter on the UI
 * thread, updates the navigate-up row and reports success. onPostExecute reports failure only for
 * the cloud source when nothing was loaded, while static helpers store folder JSON and ETags as
 * files named by folder ID in a private app directory.
 */
package com.example.acrobatandroidlib;

import static com.example.acrobatandroidlib.ARConstants.CloudConstants.CLOUD_ROOT_DIRECTORY;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.example.acrobatandroidlib.ARBlueHeronAPI.API_LIST;
import com.example.acrobatandroidlib.ARConstants.CloudConstants.HTTP_METHOD_TYPE;

public class ARBlueHeronLoadFileListAsyncTask extends AsyncTask<Void, Void, Void>{

	private Activity mActivity;
	private ARLoadCloudFileListInterface mUIHandler;
	private ARFileEntryAdapter mPdfFilesAdapter;

	/**
	 * Pending entries handed from the background thread to the UI thread; every access is
	 * synchronized on the list itself, and it is emptied once copied into the adapter.
	 */
	private List<ARFileEntry> mPdfFileList = new ArrayList<ARFileEntry>();
	private String mCurrentDirectoryID;
    private String mCurrentDirectory;
	private boolean mCloudAvailable;
	
    /**
     * Set in the background only after a non-null folder JSON was displayed; onPostExecute treats
     * false as failure for the cloud source.
     */
    private boolean mFolderContentLoaded;
	private boolean isAcpMigrationLocked = false;
    /**
     * Makes setUpDirectoryEntry change the navigate-up row at most once per run; reset in
     * onPreExecute.
     */
    private boolean mUpEntryShown = false;
    
    private ARBlueHeronFileListLoader.FILE_LIST_SOURCE mSource;
	
	public ARBlueHeronLoadFileListAsyncTask(ARBlueHeronFileListLoader lstLoader, Activity act,
			ARLoadCloudFileListInterface UIHandler,
			ARFileEntryAdapter pdfFileAdapter, String currentDirectory, String currentDirectoryID,
			ARBlueHeronFileListLoader.FILE_LIST_SOURCE source)
	{	
		mActivity = act;
		mUIHandler = UIHandler;
		mPdfFilesAdapter = pdfFileAdapter;
        mCurrentDirectory = currentDirectory;
        mCurrentDirectoryID = currentDirectoryID;
        mSource = source;
    }
	
	@Override
	protected void onPreExecute()
	{   
    	mUIHandler.onLoadCloudFileListStarted();
		
		// Clear the current file list
		synchronized (mPdfFileList)
		{
			mPdfFileList.clear();
		}

        mFolderContentLoaded = false;
		// Network state is sampled once here on the UI thread; when it is false loadFilesFromCloud
		// makes no request, the folder stays unloaded and onPostExecute reports failure.
		mCloudAvailable = ARCloudUtilities.isNetworkAvailable();

       	mUpEntryShown = false;
    }
    
	@Override
	protected Void doInBackground(Void... params)
	{
		try
		{    		
    		// Grab the folder content for the current folder ID
			loadFilesFromCloud(mCurrentDirectoryID);
    	}
    	catch (Exception e)
    	{
    		ARCloudUtilities.logit(e.getMessage());
    		// Errors are only logged; the exact message "acp-migration-locked" is remembered so
    		// onPostExecute can pick the migration-specific failure callback.
    		if("acp-migration-locked".equals(e.getMessage())) {
    			isAcpMigrationLocked = true;
    		}
    	}
		
		return null;
	}
	
	@Override
    protected void onPostExecute(Void result)
	{
		// Failure is reported only when the source is FROM_CLOUD; for other sources an unloaded
		// folder produces no callback at all.
		if(mSource == ARBlueHeronFileListLoader.FILE_LIST_SOURCE.FROM_CLOUD && !mFolderContentLoaded)
		{
			if(isAcpMigrationLocked){
				mUIHandler.onLoadCloudFileListFailedAcpMigration();
			}
			else {
				mUIHandler.onLoadCloudFileListFailed();
			}

		}
	}
	
	/**
	 * Runs on the UI thread after displayFolder's publishProgress, so the adapter and views are
	 * touched here rather than from doInBackground.
	 */
	@Override
	protected void onProgressUpdate(Void... result)
	{
		super.onProgressUpdate(result);

		addFolderContentToAdapter();

       	// Set up the DIR UP entry
    	setUpDirectoryEntry();
    	
		mUIHandler.onLoadCloudFileListSuccess();
    }
    
	// Show the pending list on the UI thread
	private void loadFilesInTransfer()
	{	
		// Posts the same adapter update and success callback as onProgressUpdate, but through the
		// activity's UI thread queue instead of publishProgress.
		mActivity.runOnUiThread(new ShowTransferListRunnable());
	}
	
	private class ShowTransferListRunnable implements Runnable
	{
		@Override
		public void run()
		{
			addFolderContentToAdapter();
	    	mUIHandler.onLoadCloudFileListSuccess();
		}
	}
	
	private void loadFilesFromCloud(String currentDirectoryID) throws SocketTimeoutException,
    	IOException, JSONException, Exception
    {
        if (mCloudAvailable)
        {
        	JSONObject jsonResult = getFolderContentsFromCloud(currentDirectoryID, null);
	        if (jsonResult != null)
	        {
	        	displayFolder(jsonResult);

	        	mFolderContentLoaded = true;
	        	
	        	ARCloudUtilities.logit("Loaded content from Cloud - " + mCurrentDirectory);
	        }
        }
    }
    
    /*
     * This method will GET the contents of current cloud directory, and also check for ETag
     * and store it in the cache if present. 
     */
	public static JSONObject getFolderContentsFromCloud(String currentDirectoryID, String eTag) 
			throws IOException, Exception
	{
		// Static so it can run outside this task; builds the GET request for the folder ID and,
		// when a non-empty ETag is given, sends it as the If-None-Match header.
		HttpRequestBase request = ARBlueHeronAPI.getInstance().getHttpRequest(API_LIST.GET_FOLDERS_ID,
				currentDirectoryID);

		if(eTag != null && eTag.length() > 0){
			request.setHeader(ARConstants.CloudConstants.IF_NONE_MATCH_HEADER, eTag);
		}

		HttpResponse httpResponse = ARCloudNetworkManager.getHttpMethodResponse(request, HTTP_METHOD_TYPE.GET);

		// Only the first ETag header is stored, in the file named by the folder ID plus the ETag
		// suffix; a failure to write it is ignored and the body is still returned.
		Header tagHeader = httpResponse.getFirstHeader("ETag"); 
		if(tagHeader != null){
			String etag = tagHeader.getValue();
			ARCloudUtilities.logit("ETag found - " + etag);
			try{
				//set in cache for the first time sync
				setCachedFolderETag(currentDirectoryID, etag);
			} catch(IOException ioe){
				//Need not provide etag on first time sync
			} 
		}

		JSONObject responseJSON = ARCloudNetworkManager.getResponseBodyJson(httpResponse);
		return responseJSON;
	}

    /**
     * At the root directory constant the up row is hidden, otherwise it is shown with the current
     * directory name.
     */
    private void setUpDirectoryEntry()
    {
        if (!mUpEntryShown)
        {
        	if (mCurrentDirectory.equals(CLOUD_ROOT_DIRECTORY))
            {
                removeUpDirectoryEntry();
            }
            else
            {
                addUpDirectoryEntry(mCurrentDirectory);
            }
     
            mUpEntryShown = true;
        }
    }

	/**
	 * Parses and sorts the listing, appends it to the pending list and publishes progress;
	 * loadFilesFromCloud ignores the returned list.
	 */
	private ArrayList<ARCloudFileEntry> displayFolder(JSONObject result)
	{
	    ArrayList<ARCloudFileEntry> folderContentList = getFolderContentFromJSON(result, mCurrentDirectory);	

	    if (folderContentList != null && folderContentList.size() > 0)
	    {
	    	// Entries of the same type compare by lower-cased name; when types differ a directory
	    	// sorts after the other entry, so a directory named A and a file named b give [b, A].
	    	// Two differing types, neither a directory, compare equal.
	    	Collections.sort(folderContentList, new Comparator<ARCloudFileEntry>() {
				@Override
				public int compare(ARCloudFileEntry entry1, ARCloudFileEntry entry2) {
					
					if(entry1.getFileEntryType() == entry2.getFileEntryType()){
						return entry1.getFileName().toLowerCase().compareTo(entry2.getFileName().toLowerCase());
					}
					else if(entry1.getFileEntryType() == ARFileEntry.FILE_ENTRY_TYPE.DIRECTORY){
						return 1;
					}
					else if(entry2.getFileEntryType() == ARFileEntry.FILE_ENTRY_TYPE.DIRECTORY){
						return -1;
					}
					else{
						return 0;
					}
				}
			});
	    	
			for (int it = 0; it < folderContentList.size(); it++)
			{
				ARFileEntry entry = folderContentList.get(it);
				
	    		synchronized (mPdfFileList)
	    		{
	    			mPdfFileList.add(entry);
	    		}
			}
	    }
	    
	    // Progress is published even when parsing returned null, so a non-cancelled run still
	    // resets the adapter to empty and reports success; a cancelled task skips the UI update.
	    if (!isCancelled())
	    {
	    	publishProgress((Void) null);
	    }

	    return folderContentList;
	}

	/**
	 * Returns null if any member lacks a required key or has a wrongly typed value, discarding the
	 * whole listing rather than the one member.
	 */
	public static ArrayList<ARCloudFileEntry> getFolderContentFromJSON(JSONObject result, String currentDirectory )
	{
	    try
	    {
    		ArrayList<ARCloudFileEntry> cloudFolderList = new ArrayList<ARCloudFileEntry>();
	    	
    		JSONArray folderArray = result.getJSONArray("members");
	    	int arrayLen = folderArray.length();
	         
	        for (int i = 0; i < arrayLen; i++)
	        {
	        	JSONObject jsonObject = folderArray.getJSONObject(i);
	        	String objectType = jsonObject.getString("object_type");
	        	String fileName = jsonObject.getString("name");
	        	String fileID = jsonObject.getString("id");
	        	// The root directory constant serves as separator below non-root folders: for
	        	// directory D and root R the path is D + R + name, while at the root it is R +
	        	// name.
	        	String filePath = currentDirectory +
	        			((currentDirectory.equals(CLOUD_ROOT_DIRECTORY)) ? "" : CLOUD_ROOT_DIRECTORY) + fileName;
	        	// Folder entries use the three-argument constructor, here given filePath first and
	        	// fileName second; members of any other object_type are dropped.
	        	if(objectType.equals("folder") ||
		        		// Connector root folders are listed like folders
		        		objectType.equals("connector_root"))
	        	{
	        		ARCloudFileEntry fileEntry = new ARCloudFileEntry(filePath, fileName, fileID);

	        		cloudFolderList.add(fileEntry);
	        	}
	        	else if(objectType.equals("file"))
	        	{
	        		// get the file size and the last modified date
	        		Long fileSize = jsonObject.getLong("size");
	        		String cloudModifiedDate = jsonObject.getString("modified");
	        		long cloudModifiedEpoch = ARCloudUtilities.convertServerDateToEpoch(cloudModifiedDate);

	        		String cloudID = fileID;
	        		ARLastViewedPosition entry = null;

	        		// Files are listed only when an icon resource exists for the name; a return of
	        		// -1 drops the file without any entry.
	        		int iconResource = ARUtils.getFileBrowserDrawableIconForFile(fileName);
	        		// Only files with a known icon are listed
	        		Drawable drawable = null;
	        		if(iconResource != -1)
	        		{
	        			drawable = ARApp.getSingletonInstance().getAppContext()
	        					.getResources().getDrawable(iconResource);
	        			ARCloudFileEntry fileEntry = new ARCloudFileEntry(fileName, filePath,
	        					cloudID, cloudModifiedEpoch, fileSize, entry, drawable);
	        			cloudFolderList.add(fileEntry);
	        		}
	        	}
	        }
	        
	        return cloudFolderList;
	    }
	    catch (JSONException e)
	    {
	    	return null;
	    }
	}
	
	/**
	 * Reads the file named by the folder ID; a missing file surfaces as an IOException and
	 * unparsable content as a JSONException.
	 */
	public static JSONObject getCachedFolderContent(String currentDirectoryID)
		throws IOException, JSONException
	{
		File cachedFile = ARApp.getSingletonInstance().getAppContext()
				.getDir(ARConstants.CloudConstants.CLOUD_LOCAL_DIRECTORY, Context.MODE_PRIVATE);
		
		String folderContent = readContentFromFile(new File(cachedFile, currentDirectoryID));
		JSONObject contentJSON = null;

		ARCloudUtilities.logit("Fetched folder contents from cache");
		contentJSON = new JSONObject(folderContent);

	    return contentJSON;
	}

	private String getCachedFolderETag() throws IOException
	{	
		File cachedFile = ARApp.getSingletonInstance().getAppContext()
				.getDir(ARConstants.CloudConstants.CLOUD_LOCAL_DIRECTORY, Context.MODE_PRIVATE);
		// The ETag file is named by the folder ID plus the ETag suffix; the value returned carries
		// the trailing newline that readContentFromFile appends.
		String etag = readContentFromFile(new File(cachedFile, mCurrentDirectoryID + ARConstants.CloudConstants.ETAG_FILE_SUFFIX));
		String result = null;
		ARCloudUtilities.logit("Fetched Folder ETag from Cache.");
	    result = etag;

	    return result;
	}
	
	private static String readContentFromFile(File file)
			throws IOException
	{
		BufferedReader reader = null;
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(file);
			reader = new BufferedReader(new InputStreamReader(fis, "utf-8"), 8);
			StringBuilder builder = new StringBuilder();
			String line = null;
			// A newline follows every line, including the last, so any non-empty content ends with
			// a newline.
			while ((line = reader.readLine()) != null) {
				builder.append(line + "\n");
			}
			String fileContent = builder.toString();
			return fileContent;
		}
		finally
		{
			if(fis != null)
				fis.close();

			if(reader !=null)
				reader.close();
		}
	}
	
	private void setCachedFolderContent(JSONObject result) throws IOException
	{	
		File cacheFile = ARApp.getSingletonInstance().getAppContext()
				.getDir(ARConstants.CloudConstants.CLOUD_LOCAL_DIRECTORY, Context.MODE_PRIVATE);
		writeStringToFile(new File(cacheFile, mCurrentDirectoryID),result.toString());
		ARCloudUtilities.logit("Set folder contents to cache\n");
	}

	private static void setCachedFolderETag(String folderID, String etag) throws IOException
	{
		File cachedFile = ARApp.getSingletonInstance().getAppContext()
				.getDir(ARConstants.CloudConstants.CLOUD_LOCAL_DIRECTORY, Context.MODE_PRIVATE);
		writeStringToFile(new File(cachedFile, folderID + ARConstants.CloudConstants.ETAG_FILE_SUFFIX), etag);
		ARCloudUtilities.logit("Set folder Etag to cache\n");
	}
	
	/**
	 * Overwrites any existing file; bytes come from String.getBytes() with the platform default
	 * charset, while readContentFromFile decodes as UTF-8.
	 */
	private static void writeStringToFile(File file, String data)
			throws IOException {

		FileOutputStream fop = null;
		try
		{
			fop = new FileOutputStream(file);
			byte[] fileDataBytes = data.getBytes();
			fop.write(fileDataBytes);
		}
		finally
		{
			if(fop != null)
				fop.close();
		}
	}

	/**
	 * For each cached entry, looks for the current entry with the same file ID; when its cloud
	 * path changed and the old local file exists, the local file is renamed to the new absolute
	 * path.
	 */
	private void updateCachedFilesMetadata(ArrayList<ARCloudFileEntry> filesInCache, ArrayList<ARCloudFileEntry> moreCurrentFiles) {
		
		for(ARCloudFileEntry currentArray : moreCurrentFiles)
		{
		}

		if(filesInCache != null)
		{
			for(ARCloudFileEntry cachedArray : filesInCache)
			{
				boolean fileFound = false;
				String cloudID = cachedArray.getFileID();
				
				for(ARCloudFileEntry currentArray : moreCurrentFiles)
				{
					if(cloudID.equals(currentArray.getFileID()))
					{
						fileFound = true;
						
						String filePath = cachedArray.getFilePath();
						String newFilePath = currentArray.getFilePath();
						
						if (filePath != null && newFilePath != null && !filePath.equals(newFilePath))
						{
							String oldAbsoluteFilePath = ARCloudUtilities.convertCloudPathToAbsolute(filePath);
							String newAbsoluteFilePath = ARCloudUtilities.convertCloudPathToAbsolute(newFilePath);
							
							if (new File(oldAbsoluteFilePath).exists())
							{
								ARFileBrowserUtils.renameFile(oldAbsoluteFilePath, newAbsoluteFilePath);
							}
						}
						
						break;
					}
				}		

				if(!fileFound)
				{
					String filePath = ARCloudUtilities.convertCloudPathToAbsolute(cachedArray.getFilePath());
					File file = new File(filePath);
					cachedArray.getFileEntryType();
					if(file.exists())
					{
					}					
				}
			}
		}
	}

	private void addUpDirectoryEntry(String appDirectoryName)
	{
		// Only folder-view adapters have the navigate-up row; for other adapter types the layout
		// is left untouched.
		if (mPdfFilesAdapter.getAdapterType() == ARFileEntryAdapter.ADAPTER_TYPE.FOLDER_VIEW)
		{
			LinearLayout upDirectoryLayout = (LinearLayout) mActivity.findViewById(R.id.rightPaneBHNavigateUpLayout);
			upDirectoryLayout.setVisibility(View.VISIBLE);
			TextView textView = (TextView) upDirectoryLayout.findViewById(R.id.navigateUpDirectoryNameBH);
			textView.setText(appDirectoryName);
		}
	}

	private void removeUpDirectoryEntry()
	{
		if (mPdfFilesAdapter.getAdapterType() == ARFileEntryAdapter.ADAPTER_TYPE.FOLDER_VIEW)
		{
			View upDirectoryLayout = mActivity.findViewById(R.id.rightPaneBHNavigateUpLayout);
			upDirectoryLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Replaces rather than appends: the adapter is reset, filled from the pending list and
	 * refreshed, and the list is then cleared so a repeated call adds nothing.
	 */
	private void addFolderContentToAdapter()
	{			
		synchronized (mPdfFileList)
		{
			mPdfFilesAdapter.resetAdapter();	
			mPdfFilesAdapter.addAll(mPdfFileList, true);
			mPdfFilesAdapter.notifyDataSetChanged();
			mPdfFileList.clear();
		}
	}
}
