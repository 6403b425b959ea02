package com.mellaria.evernote.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellaria.evernote.R;
import com.evernote.edam.type.Notebook;

import java.util.List;

/**
 * One row per Notebook, showing its name.
 */
public class NoteBookAdapter extends BaseAdapter{

	private final Activity context;
	
    private final List<Notebook> notebookList;

    public NoteBookAdapter(Activity context, List<Notebook> pNotebookList) {
        super();
        this.context = context;
        this.notebookList = pNotebookList;
    }
    
    /**
     * The ViewHolder pattern caches the views associated with a row so that they don't need to be looked up each time
     * a row is redrawn.
     */
    
    public static class ViewHolder {
        public TextView notebookName;
        public ImageView notebookImage;
    }
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;

		/*
		 * Create Convert View if it does not exist. Use a ViewHolder and store the views.
		 * Then set the tag using the setTag() method to the view holder
		 */
		if (null == convertView) {
			convertView = context.getLayoutInflater().inflate(R.layout.mellaria_evernote_notebooks_list, null);
			viewHolder = new ViewHolder();
			viewHolder.notebookName = (TextView)convertView.findViewById(R.id.mellaria_evernote_notebook_name);
			viewHolder.notebookImage = (ImageView)convertView.findViewById(R.id.mellaria_evernote_notebook_icon);
				
			convertView.setTag(viewHolder);
		}
		
		// The holder is read from the tag for both new and recycled views.
		viewHolder = (ViewHolder) convertView.getTag();
		
	    if(notebookList!=null&&notebookList.size()>0){
            
            viewHolder.notebookName.setText(notebookList.get(position).getName());
            // The notebook guid is kept as the name view's tag. getItem returns null, so this tag
            // is the only link from a row to its notebook in this adapter.
            viewHolder.notebookName.setTag(notebookList.get(position).getGuid());
            
        }
		
		return convertView;
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows.
		if(notebookList!=null&&notebookList.size()>0)
			return notebookList.size();
		else 
			return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	

}
