/*
 * Lists one Dropbox folder and returns a downloaded file to its caller. onCreate starts
 * FileDownloader, which pages through the folder listing in the background; fill turns the entries
 * into Option rows, folders first, keeping only files whose extension the app supports. Tapping a
 * folder opens a nested FileChooser for that path; tapping a file runs DownloadFile, which saves
 * it under the app's files directory and finishes with RESULT_FROM_DROPBOX. Each nested chooser
 * forwards that result in onActivityResult, so the whole stack closes back to the first caller.
 */
package com.adobe.mellaria.cloud.dropbox;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.adobe.mellaria.R;
import com.adobe.mellaria.analytics.ESDCMAnalytics;
import com.adobe.mellaria.echosignutils.CommonHelper;
import com.adobe.mellaria.echosignutils.Constants;
import com.adobe.mellaria.echosignutils.MellariaLog;
import com.adobe.mellaria.util.Helper;
import com.dropbox.core.DbxDownloader;
import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class FileChooser extends ListActivity {

	/**
	 * Request code for nested choosers; their results are matched by result code, not by this
	 * value.
	 */
	private static int FILE_CHOOSER_FINISH = 99;
	ProgressDialog mProgressDialog;
	private FileArrayAdapter adapter;
    private FileDownloader mDownload;
    public static String DROPBOX_CACHE_DIR = "DROPBOX";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // getInstance also builds the SDK client if missing, which FileDownloader reads in
        // onPreExecute.
        DropboxClient.getInstance().loadDbxAuth();
         
        Helper.overrideActionBarBackBehavior(this, R.string.select_file, null);
  
        String path = getIntent().getStringExtra("DirPath");
        // The first chooser, opened by DropboxClient, carries accessToken and lists the root
        // through an empty path; nested ones carry DirPath instead.
        if(getIntent().getStringExtra("accessToken")!=null){
        	path = "";
        }
	    loadData(path);
	}
	
	@Override
		public void onResume() {
	        super.onResume();
	        if (Helper.getUserConsentAcceptedStatus(getApplicationContext())) {
	            ESDCMAnalytics.getInstance().collectLifecycleData(this);
	        }
		}

	private void loadData(String path){
		mDownload = new FileDownloader();
		mDownload.execute(path);
	}

	@Override
	public void onPause() {
		super.onPause();
		ESDCMAnalytics.getInstance().pauseCollectingLifecycleData();
	}

	private void fill(ListFolderResult result) {

		ArrayList<Metadata> filteredList = new ArrayList<Metadata>();

		for(Metadata i : result.getEntries()){
			MellariaLog.d("PRK","file path is "+i.getPathLower());
			filteredList.add(i);
		}
		List<Option> dir = new ArrayList<Option>();
		List<Option> fls = new ArrayList<Option>();
		try{
			for(Metadata i : filteredList){
				// Metadata that is neither a folder nor a file, such as a deleted entry, is left
				// out.
				if(i instanceof FolderMetadata) {
					// folder
					dir.add(new Option(i.getName(),"Folder",i.getPathLower()));
			 	}
				else if(i instanceof FileMetadata) {

					// file
					if(isFileTypeSupported(i.getName())){
						// The size is passed both as text and as a number; Option keeps only the
						// number.
						fls.add(new Option(i.getName(),"File", "File Size: "+((FileMetadata)i).getSize(), i.getPathLower(), ((FileMetadata)i).getRev(), ((FileMetadata)i).getSize()));
					}
				}
			}
		}catch(Exception e){}

		// The groups are sorted apart and joined, so folders come before files, each by
		// case-insensitive name.
		Collections.sort(dir);
		Collections.sort(fls);
		dir.addAll(fls);

		adapter = new FileArrayAdapter(FileChooser.this,R.layout.file_view,dir);

		this.setListAdapter(adapter);
	}
	
	@Override
	protected void onListItemClick(final ListView l, final View v, final int position, final long id) {
	    super.onListItemClick(l, v, position, id);
		// Checked before every tap because both branches go to the network.
		if (!CommonHelper.isNetworkAvailable(getApplicationContext())) {
			CommonHelper.showInfo(this, R.string.IDS_FEATURE_REQUIRES_INTERNET_CONNECTION, false, null);
			return;
		}
		Option o = adapter.getItem(position);
		if(o.getData().equalsIgnoreCase("folder")||o.getData().equalsIgnoreCase("parent directory")){
				Intent intent = new Intent(FileChooser.this, FileChooser.class);
				intent.putExtra("DirPath", o.getPath());
				FileChooser.this.startActivityForResult(intent, FILE_CHOOSER_FINISH);
		}
		else
			onFileClick(o);
	}
	private void onFileClick(Option o) {
	    DownloadFile mDownloadFile = new FileChooser.DownloadFile();
		mDownloadFile.execute(o);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		 switch (item.getItemId()) {
	        case android.R.id.home:
	            finish();
	            break;
		 }
		 return true;
	}
	
	/**
	 * True creates a new full-screen dialog that cannot be cancelled; false dismisses only the
	 * dialog most recently created.
	 */
	private void showProgress(boolean status){
		if(status){
			mProgressDialog = new ProgressDialog(this, android.R.style.Theme_Translucent);
			mProgressDialog.show();
			mProgressDialog.setContentView(getLayoutInflater().inflate(R.layout.progress_layout, new LinearLayout(getBaseContext()), false));
			mProgressDialog.setCancelable(false);
		}
		else{
			if(mProgressDialog!=null && mProgressDialog.isShowing())
				mProgressDialog.dismiss();
		}
			
		
	}

    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a finished download is passed on; backing out of a nested chooser leaves this one
		// open.
		if(resultCode==Constants.RESULT_FROM_DROPBOX){
			setResult(Constants.RESULT_FROM_DROPBOX,data);
			finish();
		}
	}

    /**
     * FilenameUtils gives an empty extension for a name without a dot, which
     * Helper.isFormatSupported then judges.
     */
    private boolean isFileTypeSupported(String name) {

        String extension = FilenameUtils.getExtension(name);

        if (Helper.isFormatSupported(this, extension)) {
            return true;
        }
        return false;
    }

    /**
     * Downloads the tapped file into the DROPBOX folder under getFilesDir, named by its display
     * name, so an earlier file of the same name is overwritten.
     */
    class DownloadFile extends AsyncTask<Option, Void, Void>{
		DbxClientV2 mDbxClient;
		File mFile;
		FileMetadata mFileMetaData;
		Option mOption;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress(true);
			// The client is fetched on the main thread before the background work starts.
			mDbxClient = DropboxClient.getInstance().getClient();
		}
		
		@Override
		protected Void doInBackground(Option... params) {
			mOption = params[0];
			FileOutputStream os = null;
			try {
				File cacheDir = new File(getFilesDir(), DROPBOX_CACHE_DIR);

				if(!cacheDir.exists()){
					cacheDir.mkdir();
				}

				mFile = new File(cacheDir,  mOption.getName());
				os = new FileOutputStream(mFile);

		    	DbxDownloader<FileMetadata> dbxDownloader = mDbxClient.files().download(mOption.getPath());
		    	if (dbxDownloader != null) {
		    		// mFileMetaData is set only when the download returns, so it serves as the
		    		// success signal for onPostExecute.
		    		mFileMetaData = dbxDownloader.download(os);
		    	}
			} catch (Exception e) {
				System.out.println("Something went wrong: " + e);
			} finally {
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
					}
				}
			}
			return null;
		}
		
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// On failure the spinner closes and the user stays in the list.
			if (mFileMetaData == null) {
				showProgress(false);
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("finishstatus", true);
			// These extras are read by DropboxClient.handleFileActivityResult.
			intent.putExtra("file", mFile.getPath());
			intent.putExtra("filename", mFile.getName());  
			setResult(Constants.RESULT_FROM_DROPBOX, intent);
			showProgress(false);
			finish();
		}
	}

    @Override
    public void onDestroy() {
        if (mDownload != null) {
            // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so fill is not run
            // for a destroyed activity.
            mDownload.cancel(true);
        }
        showProgress(false);
        super.onDestroy();
    }
    
    
	/**
	 * Fetches the full listing of one folder path; an empty string is the root.
	 */
	class FileDownloader extends AsyncTask<String, Void, ListFolderResult>{
		private DbxClientV2 mDbxClient;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress(true);
			mDbxClient = DropboxClient.getInstance().getClient();
		}
		
		@Override
		protected ListFolderResult doInBackground(String... params) {
			ListFolderResult folders = null; 
			try{
                ListFolderResult page = mDbxClient.files().listFolder(params[0]);
                List<Metadata> entries = new ArrayList<Metadata>(page.getEntries());
                // Follows the cursor until the server reports no more pages, so large folders are
                // listed in full.
                while (page.getHasMore()) {
                    page = mDbxClient.files().listFolderContinue(page.getCursor());
                    entries.addAll(page.getEntries());
                }
                // Repacks the entries of every page into one result with hasMore false, so fill
                // sees a single list.
                folders = new ListFolderResult(entries, page.getCursor(), false);
			}catch(DbxException e){
				
			}
			// Null on any Dropbox error; onPostExecute then leaves the list empty.
			return folders;
		}
		
		@Override
		protected void onPostExecute(ListFolderResult result) {
			super.onPostExecute(result);
            showProgress(false);
			if(result!=null)
				fill(result);
		}
	}
}
