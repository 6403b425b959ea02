package com.mellaria.evernote.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mellaria.evernote.R;
import com.mellaria.evernote.adapters.NoteAdapter;
import com.mellaria.evernote.beans.EvernoteNotesBean;

import java.util.ArrayList;

/**
 * Fragment that displays the list of notes of the selected notebook.
 */

public class NoteListFragment extends Fragment
    {

	// ExpandableListView for display list of notes.
	private ExpandableListView noteExpandableListView = null;

	// NoteTitle for notebook currently selected or NOTES label in case of no
	// selection of notebook.
	private TextView noteTitleView = null;

	// Notes label.
	private String noteSectionTitle = null;

	// Text view to display empty notebook information.
	private TextView emptyNotebookTextView = null;

	// Text view to display instructions to select notebooks.
	private TextView notebookSelectionIndicatorTextView = null;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment's container adds the returned view itself.
		return inflater.inflate(R.layout.mellaria_evernote_note_fragment, container, false);
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Check if there are arguments passed to the fragment.

		noteSectionTitle = getActivity().getString(R.string.mellaria_evernote_note_heading_title);
		// Without arguments both stay null. The heading then shows only the section label, and the
		// list views keep their initial state.
		String notebookName = null;
		ArrayList<EvernoteNotesBean> noteBeanList = null;
		Bundle args = getArguments();
		if (args != null)
		{

			// Set list of notes to display.
			noteBeanList = (ArrayList<EvernoteNotesBean>) args.getSerializable("notesBeanList");

			// Set name of notebook whose notes needs to be displayed.
			notebookName = args.getString("notebookName");

		}

		View fragmentView = getView();

		noteTitleView = (TextView) fragmentView
				.findViewById(R.id.mellaria_evernote_note_fragment_title);

		emptyNotebookTextView = (TextView) fragmentView.findViewById(R.id.mellaria_evernote_empty_notebook_textview);

		notebookSelectionIndicatorTextView = (TextView) fragmentView.findViewById(R.id.mellaria_evernote_notebook_firsttime_selection_textview);

		noteExpandableListView = (ExpandableListView) fragmentView
				.findViewById(R.id.mellaria_evernote_note_listview);

		// Runs after the views are looked up because both calls use those fields.
		setNoteHeadingTitle(notebookName);

		setNotesListAdapter(noteBeanList, notebookName);

	}
	
	/**
	 * Updates the note list for the selected notebook.
	 * 
	 * @param result
	 */
	public void updateNoteList(ArrayList<EvernoteNotesBean> result, String notebookName)
	{
		// Displays notes based on notebook name being selected.
		setNoteHeadingTitle(notebookName);

		// Loads notes based on notebook being selected in list adapter.
		setNotesListAdapter(result, notebookName);

	}

	
	/**
	 * Apt heading based on notebook state.
	 * 
	 * @param currentNotebookName
	 */
	public void setNoteHeadingTitle(String currentNotebookName)
	{

		// Updates the heading title for noteheader section to display name of
		// notebook being selected.
		if (noteTitleView != null && currentNotebookName != null)
		{
			// The heading reads as the notebook name, then " - ", then the section label.
			noteTitleView.setText(currentNotebookName + " - " + noteSectionTitle);
		}
		else
		{
			noteTitleView.setText(noteSectionTitle);
		}
	}

	/**
	 * Display notes associated with selected notebook by loading list adapter.
	 * 
	 * @param result
	 * @param currentNotebookName
	 */
	public void setNotesListAdapter(ArrayList<EvernoteNotesBean> result,
			String currentNotebookName)
	{
		// With no notes and a notebook name, the empty-notebook message replaces the list. With no
		// name, nothing changes, so the selection hint stays visible.
		if (result != null && result.size() > 0)
		{
			if (noteExpandableListView != null)
			{
				emptyNotebookTextView.setVisibility(View.GONE);
				notebookSelectionIndicatorTextView.setVisibility(View.GONE);
				noteExpandableListView.setVisibility(View.VISIBLE);

				// Loads the list adapter to display the notes.
				noteExpandableListView.setDividerHeight(2);
				noteExpandableListView.setGroupIndicator(getActivity().getResources().getDrawable(
						R.drawable.mellaria_evernote_note_indicator));
				noteExpandableListView.setAdapter(new NoteAdapter(getActivity(), result));
				// Group 0 is expanded again on every reload.
				noteExpandableListView.expandGroup(0);

			}
		}
		else
		{
			if (currentNotebookName != null)
			{
				noteExpandableListView.setVisibility(View.GONE);
				notebookSelectionIndicatorTextView.setVisibility(View.GONE);
				emptyNotebookTextView.setVisibility(View.VISIBLE);
			}

		}
	}

}
