/*
 * Backs an expandable list where each group is a note showing its title and each child is one of
 * that note's resources, shown with its file name and an icon picked from the file extension.
 * Clicking a child joins the saved URL prefix with the resource guid. If
 * EvernoteUtils.allowedResourceMIMETypes is non-empty, the resource's MIME type must match one of
 * its entries. On success the URL and file name are returned to the hosting activity as RESULT_OK
 * and the activity finishes; otherwise a toast says the download is not allowed.
 */
package com.mellaria.evernote.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellaria.evernote.R;
import com.mellaria.evernote.beans.EvernoteNotesBean;
import com.mellaria.evernote.utils.EvernoteUtils;

import java.util.ArrayList;

/**
 * List of Notes are listed.
 *	
 * Setting the Evernote note resource base url 
 * 	for building the resource URL
 */
public class NoteAdapter extends BaseExpandableListAdapter{

	private final Activity context;
	private String noteResourceUrl;
    
    private ArrayList<EvernoteNotesBean> notesBeanList;

    public NoteAdapter(Activity context, ArrayList<EvernoteNotesBean> pNotesBeanList) {
        super();
        this.context = context;
        this.notesBeanList = pNotesBeanList;
        
        final SharedPreferences shPrefs = context.getSharedPreferences(EvernoteUtils.MELLARIA_EVERNOTE_PREFS_NAME, Context.MODE_PRIVATE);
        // The prefix is read here and again when a resource is picked, so a prefix saved after this
        // adapter is built is seen. With prefix P, a resource URL is P + "/res/" + guid.
        noteResourceUrl = readNoteResourceUrl(shPrefs);
    }

    /**
     * Returns null when no prefix is saved, otherwise the prefix with "/res/" appended. It also
     * overwrites the noteResourceUrl field, so every click refreshes that cached value.
     */
    private String readNoteResourceUrl(SharedPreferences shPrefs) {
        String prefix = shPrefs.getString("NoteWebApiUrlPrefix", null);
        noteResourceUrl = prefix == null ? null : prefix + "/res/";
        return noteResourceUrl;
    }
    
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	/*
	 * Uses the layout Inflater of the Activity.
	 */
	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,View convertView, ViewGroup parent) {
		
	    final LayoutInflater layoutInflater = context.getLayoutInflater();
	    // A new row is inflated on every call and convertView is never reused, so a click listener
	    // from an earlier row cannot carry over to this one.
	    convertView = layoutInflater.inflate(R.layout.mellaria_evernote_resource_child, parent, false);
		    
	    final TextView fileNameTextView = (TextView) convertView.findViewById(R.id.mellaria_evernote_resource_name); 
	    
	    final ImageView fileIconImageView = (ImageView) convertView.findViewById(R.id.mellaria_evernote_resource_image);
	    
	    if(notesBeanList!=null&&notesBeanList.size()>0){
	       
	    	// A note whose resource list is null or empty gets no text, icon or listener, so its
	    	// row keeps the layout's defaults and does nothing on click.
	    	if(notesBeanList.get(groupPosition).getResource()!=null&&notesBeanList.get(groupPosition).getResource().size()>0){
	    		
	    		for(int i=0;i<notesBeanList.get(groupPosition).getResource().size();i++){
	    			
	    			// Every pass of the loop reads the resource at childPosition, so each pass
	    			// sets the same name, icon and listener.
	    			final String resourceGuid = notesBeanList.get(groupPosition).getResource().get(childPosition).getGuid() ;
	    			final String resourceFileName = notesBeanList.get(groupPosition).getResource().get(childPosition).getAttributes().getFileName();
	    			final String resourceMIMEType = notesBeanList.get(groupPosition).getResource().get(childPosition).getMime();
	    			
	    			fileNameTextView.setText(resourceFileName);
	    			
	    			String resourceFileExtension = null;
	    			if(resourceFileName!=null){
	    				// The extension is the text after the last dot. With no dot, lastIndexOf
	    				// gives -1 and the whole name is kept, so "readme" falls through to the
	    				// generic file icon. "scan.PDF" yields "PDF", which gets the pdf icon
	    				// because the checks ignore case.
	    				resourceFileExtension = resourceFileName.substring(resourceFileName.lastIndexOf(".")+1);
	    			} else {
	    				resourceFileExtension = "";
	    			}
	    			
	    			if(resourceFileExtension.equalsIgnoreCase("jpg") ||
	    			  resourceFileExtension.equalsIgnoreCase("png") ||
	    			  resourceFileExtension.equalsIgnoreCase("gif")  ){
	    				fileIconImageView.setImageResource(R.drawable.mellaria_filebrowser_image_icon);	    				
	    			} else if (resourceFileExtension.equalsIgnoreCase("pdf")){
	    				fileIconImageView.setImageResource(R.drawable.mellaria_filebrowser_pdf_icon);
	    			} else {
	    				fileIconImageView.setImageResource(R.drawable.mellaria_filebrowser_file_icon);
	    			}
	    			
	    			convertView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							String resourceUrlPrefix = readNoteResourceUrl(context.getSharedPreferences(EvernoteUtils.MELLARIA_EVERNOTE_PREFS_NAME, Context.MODE_PRIVATE));
							// Without a saved prefix no URL can be built, so the activity is left
							// open and nothing is returned.
							if(resourceUrlPrefix == null){
								Toast.makeText(context, context.getString(R.string.download_not_allowed), Toast.LENGTH_SHORT).show();
								return;
							}
							String fullResourceUrl = resourceUrlPrefix + resourceGuid;
							if(EvernoteUtils.allowedResourceMIMETypes != null && EvernoteUtils.allowedResourceMIMETypes.length >0){
								for(String allowedResourceMIMEType: EvernoteUtils.allowedResourceMIMETypes){
									// The comparison ignores case. A null resourceMIMEType never
									// matches, because equalsIgnoreCase returns false for null.
									if(allowedResourceMIMEType.equalsIgnoreCase(resourceMIMEType)){
										/*
										 * Set it in EVERNOTE activity
										 */
										Intent resultIntent = new Intent();
										resultIntent.putExtra("resourceFileUrl", fullResourceUrl);
						    			resultIntent.putExtra("resourceFileName", resourceFileName);
						    			// setResult must come before finish so that the calling
						    			// activity receives the URL and file name in
						    			// onActivityResult.
						    			context.setResult(Activity.RESULT_OK,resultIntent);
									    context.finish();
										return;
									}
								}
								// Reached only when no entry in the allowed list matched, so the
								// activity stays open.
								Toast.makeText(context, context.getString(R.string.download_not_allowed), Toast.LENGTH_SHORT).show();
							} else {
								/*
								 * Set it in EVERNOTE activity
								 */
								Intent resultIntent = new Intent();
								// A null or empty allowed-type list accepts every MIME type.
								resultIntent.putExtra("resourceFileUrl", fullResourceUrl);
				    			resultIntent.putExtra("resourceFileName", resourceFileName);
				    			context.setResult(Activity.RESULT_OK,resultIntent);
							    context.finish();
							    return;
							}
						}
					});
	    			
	    		}	    		
	    	}
	    	
	    }
	    
	    return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns 0 for a null list or a note with no resources. getGroupCount returns 0 for an
		// empty list, so this is not expected to be called with an out-of-range groupPosition.
		if(notesBeanList!=null&&notesBeanList.get(groupPosition).getResource()!=null&&notesBeanList.get(groupPosition).getResource().size()>0){
			return notesBeanList.get(groupPosition).getResource().size();
		}
		else{
			return 0;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		if(notesBeanList!=null&&notesBeanList.size()>0){
			return notesBeanList.size();
		}
		else{
			return 0;
		}
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// The group row is inflated fresh each time without a parent, and its title comes from the
		// note at groupPosition.
		View view = context.getLayoutInflater().inflate(R.layout.mellaria_evernote_note_parent_layout, null);
		TextView noteNameTextView = (TextView)view.findViewById(R.id.mellaria_evernote_note_name); 

	    if(notesBeanList!=null&&notesBeanList.size()>0){
	        for(int i=0;i<notesBeanList.size();i++){
	        	noteNameTextView.setText(notesBeanList.get(groupPosition).getNoteTitle());
	        }
	    }
	    return view;
	}
	
	@Override
	public boolean hasStableIds() {
		return false;
	}

	//TO RETURN TRUE if ChildView IS SELECTABLE. IN OUR CASE FALSE
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Because children are not selectable, clicks are handled by the OnClickListener set on
		// each child row in getChildView.
		return false;
	}

}
