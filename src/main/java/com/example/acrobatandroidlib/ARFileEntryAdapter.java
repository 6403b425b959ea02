package com.example.acrobatandroidlib;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps two lists: the ArrayAdapter's visible list and mMasterPDFList with every loaded entry.
 * Search rebuilds the visible list from the master list.
 */
public abstract class ARFileEntryAdapter extends ArrayAdapter<ARFileEntry>
{

	public static enum ADAPTER_TYPE { RECENT_FILES, FOLDER_VIEW, ALL_PDFS, MOVE_FILES } ;
	private static final String PDF_EXTENSION_LOWER_CASE = ".pdf";
	
	
	public ARFileEntryAdapter(Context context, int resource, ADAPTER_TYPE adapterType)
	{
		super(context, resource, new ArrayList<ARFileEntry>());
		mAdapterType = adapterType;
		mMasterPDFList = new ArrayList<ARFileEntry>();
	}
	
	/**
	 * A null collection is ignored and null entries are skipped. Only ALL_PDFS filters by the
	 * search string. Entries join the master list only when isInitialLoading is true, so a
	 * refilter does not duplicate them.
	 */
	public void addAll(List<ARFileEntry> collection, boolean isInitialLoading)
	{
		if (collection == null)
			return;
		
		Iterator<ARFileEntry> iter = collection.iterator();
		ARFileEntry entry = null;
		
		while (iter.hasNext())
		{
			entry = iter.next();
			
			if (entry == null)
				continue;
			
			if (mAdapterType == ADAPTER_TYPE.ALL_PDFS)
			{
				if (mSearchString != null)
				{
					String fileName = entry.getFileName();
					// Matching uses the name before the last ".pdf" and ignores case, e.g.
					// "Report.PDF" matches "rep". mSearchString is already lowercased and trimmed,
					// and it is never empty.
					String nameWithoutExtension = (fileName != null ? fileName.substring(0, fileName.toLowerCase().lastIndexOf(PDF_EXTENSION_LOWER_CASE)) : "");
					
				    if(nameWithoutExtension.toLowerCase().contains(mSearchString))
				    {
				    	add(entry);
				    }
				}
				else
				{
					add(entry);
				}
			}
			else
			{
				add(entry);
			}
			
			if (isInitialLoading == true)
			{	
				mMasterPDFList.add(entry);
			}
		}
	}
	
	/** This method is used to add the item into proper position as appears in folder view.
	 * 
	 * @param entry The entry to insert in the ListView
	 * @param pos The position of the Item 
	 */
	public void updateEntry(ARFileEntry entry, int pos)
	{
		// Expects directories followed by files in name order. pos must be at least 1, because the
		// item at pos - 1 is read.
		int count = getCount();
		ARFileEntry previousEntry = getItem(pos - 1);
		
		if(previousEntry.getFileEntryType() == ARFileEntry.FILE_ENTRY_TYPE.DIRECTORY || ARFileBrowserUtils.compareFileName(previousEntry, entry) < 0)
		{
			for(int i = pos; i < count; i++)
			{
				ARFileEntry nextFileEntry = getItem(i);
				if(nextFileEntry.getFileEntryType() == ARFileEntry.FILE_ENTRY_TYPE.DIRECTORY || ARFileBrowserUtils.compareFileName(entry, nextFileEntry) < 0)
				{
					insert(entry, i);
					return;
				}
			}
			
			// If there is only Directory in the File listing.
			add(entry);
		}
		else
		{
			// Index 0 is never compared. If no smaller name or directory is found, the entry goes
			// to position 1.
			for(int i = pos - 1; i > 0; i--)
			{
				previousEntry = getItem(i);
				if(previousEntry.getFileEntryType() == ARFileEntry.FILE_ENTRY_TYPE.DIRECTORY)
				{
					insert(entry, i + 1);
					return;
				} 
				else if( ARFileBrowserUtils.compareFileName(previousEntry, entry) < 0)
				{
					// Insert the entry in the Place of the Greater Item
					insert(entry, i + 1);
					return;
				}
			}
			
			// Reached the start of the listing.
			insert(entry, 1);
		}
	}
	
	/** Set the string to be used for searching. Setting here(The lowest level)
	 * makes sure that the results are compared against all the ARFileEntry lists
	 * available in the adapter.
	 * @param searchString The search string to be used to filter results
	 */
	
	public void updateSearchString(String searchString)
	{
		// Lowercase and trim the search text. A null or blank result switches filtering off by
		// storing null.
		if(searchString != null)
		{
			searchString = searchString.toLowerCase().trim();
		}
		if(searchString == null || searchString.equals(""))
		{
			mSearchString = null;	
		}
		else
		{
			mSearchString = searchString;
		}
		
		clear();		

		// Passing false rebuilds only the visible list and leaves the master list unchanged.
		addAll(mMasterPDFList, false);
		
		if(mAdapterType == ADAPTER_TYPE.ALL_PDFS)
		{
			final int entryCount = getCount();
		}
	}

	@Override
	public void remove(ARFileEntry entry)
	{
		int position = getPosition(entry);
		// Nothing happens unless the entry is both visible and in the master list.
		if (position != -1)
		{
			int originalListPosition = mMasterPDFList.indexOf(entry);
			if (originalListPosition != -1)
			{
				// Remove from the master list.
				mMasterPDFList.remove(originalListPosition);
				// At position 0 there is no preceding entry. The preceding directory is also dropped when the
				// entry is last or the next item is a directory. It is removed only from the
				// visible list, so the master list keeps it.
				ARFileEntry previousEntry = (position > 0) ? getItem(position - 1) : null;
				
				if(previousEntry != null && previousEntry.getFileEntryType() == ARFileEntry.FILE_ENTRY_TYPE.DIRECTORY)
				{
				 	if(position == getCount() - 1)
				 	{
				 		super.remove(previousEntry);
				 	} else
				 	{
				 		ARFileEntry nextEntry = getItem(position + 1);
				 		if(nextEntry.getFileEntryType() == ARFileEntry.FILE_ENTRY_TYPE.DIRECTORY)
				 		{
				 			super.remove(previousEntry);
				 		}
				 	}
				}
				super.remove(entry);
				// For forcing the update of listView.
				notifyDataSetChanged();
			}
		}
	}
	
	// Clear the fileEntryArrayAdapter
	public void resetAdapter()
	{
		// Both lists are cleared, so a later search finds nothing until addAll runs with
		// isInitialLoading true.
		mMasterPDFList.clear();
		clear();
		notifyDataSetChanged();
	}
	
	public void setPDFThumbnail(final ARFileEntry fileEntry, final ARFileEntryWrapper fileEntryWrapper, final View view, ADAPTER_TYPE adapterType)
	{
		fileEntryWrapper.mFileIcon.setImageResource
			(ARUtils.getFileBrowserDrawableIconForFile(fileEntry.getFileName()));
	}


	@Override

	public boolean areAllItemsEnabled()
	{
		return true;
	}

	@Override

	public boolean isEnabled(int position)
	{
		return true;
	}

	public final ADAPTER_TYPE getAdapterType()
	{
		return mAdapterType;
	}	
	
	public String getSearchString()
	{
		return mSearchString;
	}
	
	public boolean isSearchStringSet()
	{
		return mSearchString != null;
	}
	/**
	 * Only FOLDER_VIEW and ALL_PDFS rows are highlighted, and only while selection mode is on.
	 * Ending the mode hides the highlight but keeps the checks.
	 */
	public void setSelectedState(int position, View view)
	{
		if((mAdapterType == ADAPTER_TYPE.FOLDER_VIEW) || (mAdapterType == ADAPTER_TYPE.ALL_PDFS))
		{
			View backgroundView = view.findViewById(R.id.fileBrowserBackgroundLayout);
			ARFileEntry entry = getItem(position);			
			backgroundView.setSelected(mIsSelectionModeON && entry.isChecked());
		}
	}
	
	public void resetCheckedEntries()
	{
		// Walks the master list, so entries hidden by the current search are unchecked too.
		Iterator<ARFileEntry> iter = mMasterPDFList.iterator();
		
		while(iter.hasNext())
		{
			(iter.next()).setChecked(false);	
		}
	}

	/**
	 * Reads the master list, so checked files hidden by search are still returned. Other adapter
	 * types always get an empty list.
	 */
	public List<ARFileEntry> getCheckedFileEntrylist()
	{
		List<ARFileEntry> checkedFileEntry = new ArrayList<ARFileEntry>();
		
		if(mAdapterType == ADAPTER_TYPE.ALL_PDFS || mAdapterType == ADAPTER_TYPE.FOLDER_VIEW)
		{
			Iterator<ARFileEntry> iter = mMasterPDFList.iterator();
			
			while(iter.hasNext())
			{
				ARFileEntry entry = iter.next();
				if(entry.getFileEntryType() == ARFileEntry.FILE_ENTRY_TYPE.FILE)
				{
					if(entry.isChecked() == true)
					{
						checkedFileEntry.add(entry);
					}
				}
			}
		}
		return checkedFileEntry;
	}
	
	public List<ARFileEntry> getCheckedDirectoryEntrylist()
	{
		List<ARFileEntry> checkedDirectoryEntry = new ArrayList<ARFileEntry>();
		if(mAdapterType == ADAPTER_TYPE.ALL_PDFS || mAdapterType == ADAPTER_TYPE.FOLDER_VIEW)
		{
			Iterator<ARFileEntry> iter = mMasterPDFList.iterator();
			
			while(iter.hasNext())
			{
				ARFileEntry entry = iter.next();
				
				if(entry.getFileEntryType() == ARFileEntry.FILE_ENTRY_TYPE.DIRECTORY)
				{
					if(entry.isChecked())
					{
						checkedDirectoryEntry.add(entry);
					}
				}
			}
		}
		return checkedDirectoryEntry;
	}
	
	public void beginSelectionMode()
	{
		mIsSelectionModeON = true;
	}
	/**
	 * Checked flags survive this call; resetCheckedEntries clears them.
	 */
	public void endSelectionMode()
	{
		mIsSelectionModeON = false;
	}
	
	public boolean isSelectionModeON()
	{
		return mIsSelectionModeON;
	}

	private ArrayList<ARFileEntry> mMasterPDFList = null;
	private String mSearchString = null;
	private final ADAPTER_TYPE mAdapterType;
	private boolean mIsSelectionModeON = false;
}
