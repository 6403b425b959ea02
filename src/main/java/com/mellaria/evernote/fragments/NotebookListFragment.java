package com.mellaria.evernote.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.adobe.mellaria.echosignutils.MellariaLog;
import com.mellaria.evernote.R;
import com.mellaria.evernote.adapters.NoteBookAdapter;
import com.mellaria.evernote.utils.EvernoteUtils;
import com.evernote.client.android.EvernoteSession;
import com.evernote.client.android.OnClientCallback;
import com.evernote.edam.type.Notebook;

import java.util.List;

/**
 * This List fragment will be used for displaying notebooks list for the logged
 * in user.
 * 
 *
 */
public class NotebookListFragment extends Fragment implements AdapterView.OnItemClickListener
    {

	/**
	 * Kept on the instance so that a later onActivityCreated reuses it instead of sending another
	 * request.
	 */
	private List<Notebook> notebookList = null;
	private ListView notebookListview;
	private EvernoteSession mEvernoteSession;
	private String TAG = NotebookListFragment.class.getSimpleName();

	private OnNotebookSelectedListener mNotebookCallback;
	public static interface OnNotebookSelectedListener 
	{
		public void onNotebookSelected(String notebookId, String notebookName, int position);
	}

	/**
	 * Dismissed on success, on callback failure and on a synchronous failure, so the spinner does
	 * not stay up. A callback that comes after the fragment has left its activity leaves it: its
	 * window went with the activity.
	 */
	public ProgressDialog notebookProDialog = null;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		
		
		try {
			// The host activity must implement OnNotebookSelectedListener. Otherwise attaching
			// fails with a message naming the activity.
			mNotebookCallback = (OnNotebookSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnNotebookSelectedListener");
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.mellaria_evernote_notebook_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		View fragmentView = getView();

		notebookListview = (ListView) fragmentView.findViewById(R.id.mellaria_evernote_notebook_listview);
		// Single choice, so setItemChecked in onItemClick leaves only the clicked row highlighted.
		notebookListview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// May be null; in that case getEvernoteSession shows a session-expired toast.
		mEvernoteSession = EvernoteUtils.getEvernoteSession(getActivity());

		if (notebookListview != null)
		{
			notebookListview.setOnItemClickListener(this);

			// Reuse the notebook list if it is already loaded.
			if (notebookList != null && notebookList.size() > 0)
			{
				NoteBookAdapter adapter = new NoteBookAdapter(getActivity(), notebookList);
				notebookListview.setAdapter(adapter);
			}
			else
			{
				// Without a session, or when not logged in, no request is sent and the list stays empty.
				if (mEvernoteSession != null && mEvernoteSession.isLoggedIn())
				{
					notebookProDialog = ProgressDialog.show(getActivity(), "Please wait...",
							"Retrieving Notebooks...", true);
					findNotebooksList();

				}
			}
		}
	}

	/**
	 * Initiates the background request to fetch the list of notebooks associated
	 * with the logged in user.
	 */
	public void findNotebooksList()
	{

		try
		{
			// listNotebooks reports its result through the callback, which, once the fragment is no
			// longer added, only logs a failure. The catch below only covers failures raised while
			// starting the call.
			mEvernoteSession.getClientFactory().createNoteStoreClient()
					.listNotebooks(new OnClientCallback<List<Notebook>>(){

						@Override
						public void onSuccess(List<Notebook> data)
						{
							if (!isAdded())
								return;
							if (notebookProDialog != null)
								notebookProDialog.dismiss();

							// Cached for reuse when the view is created again.
							notebookList = data;
							if (notebookListview != null)
							{
								NoteBookAdapter adapter = new NoteBookAdapter(getActivity(), data);
								notebookListview.setAdapter(adapter);
							}

						}

						@Override
						public void onException(Exception exception)
						{
							if (notebookProDialog != null && isAdded())
								notebookProDialog.dismiss();

							MellariaLog.e(TAG,
									"Method findNotebooksList Exception=" + exception);

						}

					});

		}
		catch (Exception exception)
		{
			if (notebookProDialog != null)
				notebookProDialog.dismiss();

			MellariaLog.e(TAG,
					"Method findNotebooksList Exception=" + exception);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		
		// Selects the item currently clicked in notebook list view.
		notebookListview.setItemChecked(position, true);

		// Each row's name TextView must carry the notebook GUID as its tag. The GUID is read from
		// that tag.
		final TextView notebookNameView = (TextView) view.findViewById(R.id.mellaria_evernote_notebook_name);
		final String notebookName = notebookNameView.getText().toString();

		// Get the GUID from a TextView passed as an event parameter.
		// This TextView has a "tag" value with the GUID
		String notebookGUID = notebookNameView.getTag().toString();

		mNotebookCallback.onNotebookSelected(notebookGUID, notebookName, position);
		
	}

}
