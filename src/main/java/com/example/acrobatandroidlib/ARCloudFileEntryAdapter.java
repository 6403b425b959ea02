/*
 * Binds cloud file-browser entries to rows that all use one shared layout in a list view. getView
 * reuses a recycled row's cached view holder, then fills it by entry type. A directory shows only
 * its name and icon, with the details area hidden. A file shows its name, modified date, formatted
 * size and a thumbnail set by the base class. Selection styling from the base class is applied to
 * every row last.
 */
package com.example.acrobatandroidlib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

public class ARCloudFileEntryAdapter extends ARFileEntryAdapter 
{
	/**
	 * Directories and files use the same row layout, so the list reports a single view type.
	 */
	private static final int VIEW_COUNT = 1;		
	private Context mContext = null;
	private LayoutInflater mInflater = null;
			 			
	public ARCloudFileEntryAdapter(Context context, int textViewResourceId, ADAPTER_TYPE adapterType)
	{
		super(context, textViewResourceId, adapterType);
		mContext = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// The inflater is created on first use from the context saved by the constructor, then
		// kept for all later rows.
		if ( mInflater == null )
		{
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		ARFileEntry curFileEntry = getItem(position);
		ARFileEntry.FILE_ENTRY_TYPE fileEntryType = curFileEntry.getFileEntryType();
		ARCloudFileEntryWrapper wrapper = null;
						
	     // A new row caches its child views in a holder stored as the view's tag, so a recycled
	     // row can skip the lookups.
	     if (convertView == null) 
	     {
	    	 wrapper = new ARCloudFileEntryWrapper();
	    	 convertView = mInflater.inflate(R.layout.file_entries, null);
	    	 
	         wrapper.mFileIcon = (ImageView) convertView.findViewById(R.id.fileIcon);
	         wrapper.mFileNameView = (TextView) convertView.findViewById(R.id.fileName);
	         wrapper.mModifiedDateTextView = (TextView) convertView.findViewById(R.id.modifiedDate);
	         wrapper.mFileSizeView = (TextView) convertView.findViewById(R.id.fileSize);
	         
	         convertView.setTag(wrapper);
	     }
	     else
         {
             wrapper = (ARCloudFileEntryWrapper) convertView.getTag();
         }
	     
	     // This view is looked up on every call because the holder does not cache it.
	     RelativeLayout fileDetailsLayout = (RelativeLayout) convertView.findViewById(R.id.fileDetailsLayout);
	     // Both start empty so that a directory row, which sets neither value, clears text left
	     // over from a recycled file row.
	     String modifiedDate = "";
	     String fileSize = "";
	     
	     switch(fileEntryType)
	     {
	     	case DIRECTORY: 
	     					// The shown name is the last path element, so a path ending in "/Docs"
	     					// shows "Docs".
	     					File mDirectory = new File(curFileEntry.getFilePath());
	     				
	     					wrapper.mFileNameView.setText(mDirectory.getName());
	     					wrapper.mFileIcon.setImageDrawable(curFileEntry.getEntryIcon());
	     					fileDetailsLayout.setVisibility(View.GONE);
	     					break;
	     					
	     	case FILE: 		String fileName = curFileEntry.getFileName();
	     				
	     					wrapper.mFileNameView.setText(fileName);
	     					fileDetailsLayout.setVisibility(View.VISIBLE);
	     					modifiedDate = curFileEntry.getModifiedDate(); 
	     					fileSize = ARFileBrowserUtils.getFileSizeStr(curFileEntry.getFileSize()); 
	     					wrapper.mModifiedDateTextView.setVisibility(View.VISIBLE);
	     				    wrapper.mFileSizeView.setVisibility(View.VISIBLE);	     				    
	     	     		    
	     	     		    setPDFThumbnail(curFileEntry, wrapper, convertView, getAdapterType());

	     					break;

	     }
	     	    
	    	wrapper.mModifiedDateTextView.setText(modifiedDate);
	    	wrapper.mFileSizeView.setText(fileSize);
	    	// This runs after the content is bound, so the selection look applies to the finished
	    	// row.
	    	setSelectedState(position, convertView);
		return convertView;
	}
	
	@Override
	public int getViewTypeCount() 
    {
		return VIEW_COUNT;
	}
	
	private static class ARCloudFileEntryWrapper extends ARFileEntryWrapper
	{
		// For Cloud details.
		public TextView	mModifiedDateTextView;
		public TextView	mFileSizeView;
	}

}
