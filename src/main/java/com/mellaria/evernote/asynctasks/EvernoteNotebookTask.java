/*
 * Loads the notes of one notebook on a worker thread and hands the activity those notes that carry
 * at least one file attachment. While the fetch runs, a blocking progress dialog is shown.
 * doInBackground pages through the notebook's note metadata in ascending order, then fetches each
 * note without its body or resource data and keeps only the resources that have a file name. Any
 * exception is logged and the notes collected so far are still returned. onPostExecute dismisses
 * the dialog and passes the list to getCallBackFromNoteFetcherTask.
 */
package com.mellaria.evernote.asynctasks;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.adobe.mellaria.echosignutils.MellariaLog;
import com.mellaria.evernote.EvernoteActivity;
import com.mellaria.evernote.R;
import com.mellaria.evernote.beans.EvernoteNotesBean;
import com.mellaria.evernote.utils.EvernoteUtils;
import com.evernote.client.android.EvernoteSession;
import com.evernote.edam.notestore.NoteFilter;
import com.evernote.edam.notestore.NoteMetadata;
import com.evernote.edam.notestore.NoteStore;
import com.evernote.edam.notestore.NotesMetadataList;
import com.evernote.edam.notestore.NotesMetadataResultSpec;
import com.evernote.edam.type.Note;
import com.evernote.edam.type.Resource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class fetches notes from an existing notebook for the logged in user.
 * The <code>EvernoteNotesBean</code> container gets populated with all the
 * resources that have a file name and are associated with a note.
 * 
 *
 */
public class EvernoteNotebookTask extends AsyncTask<String, Void, ArrayList<EvernoteNotesBean>>
    {
	/**
	 * Supplies both the note store client and the auth token that each request sends.
	 */
	private EvernoteSession mEvernoteSession;
	private String notebookId;
	private ProgressDialog noteProgressDialog;
	private EvernoteActivity mActivity;
	private String TAG = EvernoteNotebookTask.class.getSimpleName();

	public EvernoteNotebookTask(EvernoteActivity activity, EvernoteSession mEvernoteSession, String notebookId)
	{
		this.mEvernoteSession = mEvernoteSession;
		this.notebookId = notebookId;
		mActivity = activity;
	}

	@Override
	protected void onPreExecute()
	{
		// The dialog is indeterminate and stays up until onPostExecute dismisses it.
		noteProgressDialog = ProgressDialog.show(mActivity, "Please wait...", "Retrieving Notes...", true);
	}

	@Override
	protected ArrayList<EvernoteNotesBean> doInBackground(String... params)
	{
		// This list is always returned, even after an exception or an expired session, so the
		// activity gets an empty or partial list rather than null.
		ArrayList<EvernoteNotesBean> arrayListNotesBean = new ArrayList<EvernoteNotesBean>();

		try
		{
			NoteStore.Client noteStoreClient = mEvernoteSession.getClientFactory().createNoteStoreClient().getClient();

			NoteFilter filterObj = new NoteFilter();

			filterObj.setAscending(true);

			filterObj.setNotebookGuid(notebookId);

			NotesMetadataResultSpec spec = new NotesMetadataResultSpec();
			spec.setIncludeTitle(true);
			NotesMetadataList notesMetadata = null;

			if (mEvernoteSession.isLoggedIn())
			{
				// Offset of the next page. With 23 notes and a page size of 10, the requests start
				// at 0, 10 and 20, and the loop stops once listedNotes reaches 23.
				int listedNotes = 0;
				
				do{
				
					notesMetadata = noteStoreClient.findNotesMetadata(
							mEvernoteSession.getAuthToken(), filterObj, listedNotes, EvernoteUtils.MAX_NOTE_FETCH_PER_REQUEST, spec);
					if (notesMetadata != null && notesMetadata.getTotalNotes() > 0)
					{
						Iterator<NoteMetadata> iter = notesMetadata.getNotesIterator();
			
						while (iter.hasNext())
						{
			
							NoteMetadata metadata = iter.next();
			
							EvernoteNotesBean note = new EvernoteNotesBean();
			
							String noteGUID = metadata.getGuid();
							// Only the note's metadata and resource attributes are fetched, not
							// its content, file bytes or recognition data, which keeps each
							// per-note call small.
							boolean withContent = false;
							boolean withResourceData = false;
							boolean withResourceRecognition = false;
							boolean withResourceAlternateData = false;
			
							Note fullNote = noteStoreClient.getNote(mEvernoteSession.getAuthToken(), noteGUID, withContent,
									withResourceData, withResourceRecognition, withResourceAlternateData);
			
							note.setNoteTitle(fullNote.getTitle());
			
							ArrayList<Resource> resourceList = null;
			
							// A note without resources keeps a null resource list and is dropped
							// at the check below.
							if (fullNote.getResourcesSize() > 0)
							{
								resourceList = new ArrayList<Resource>();
								List<Resource> resourceListFrmNote = fullNote.getResources();
								for (Resource resResource : resourceListFrmNote)
								{
									// A resource is kept only if it has attributes and a file
									// name. A note whose resources all lack one gets an empty list
									// and is also dropped.
									if (resResource.getAttributes() != null && resResource.getAttributes().getFileName() != null)
									{
										resourceList.add(resResource);
									}
								}
								note.setResource(resourceList);
							}
			
							if (note.getResource() != null && note.getResource().size() > 0)
							{
								arrayListNotesBean.add(note);
							}
			
						}
					}
					
					// The offset advances by the number of notes the server actually returned, not
					// by the requested maximum.
					listedNotes+=notesMetadata.getNotesSize();
				
				}while(notesMetadata.getTotalNotes()>listedNotes);
	
			}
			else
			{
				EvernoteUtils.makeToastonNonUiThread(mActivity, mActivity.getString(R.string.user_session_expired));
			}
		}
		catch (Exception exception)
		{
			MellariaLog.e(TAG, "Exception =" + exception);
		}

		return arrayListNotesBean;

	}

	@Override
	protected void onProgressUpdate(Void... progress)
	{

	}

	@Override
	protected void onPostExecute(ArrayList<EvernoteNotesBean> result)
	{
		if (noteProgressDialog != null)
			noteProgressDialog.dismiss();

		// This runs on the UI thread after the dialog is gone, so the activity can update its
		// views directly.
		mActivity.getCallBackFromNoteFetcherTask(result);
	}
}
