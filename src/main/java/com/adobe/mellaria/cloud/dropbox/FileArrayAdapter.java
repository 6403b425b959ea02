/*
 * Binds Option entries to rows of the given layout for the Dropbox browser list, each row showing
 * the entry name and an icon picked from its kind and file extension. It keeps its own reference
 * to the list, so getItem and getView read the entries in the order the chooser sorted them.
 */
package com.adobe.mellaria.cloud.dropbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.adobe.mellaria.R;

import java.util.List;

public class FileArrayAdapter extends ArrayAdapter<Option>{

	private Context mContext;
	private int id;
	private List<Option> items;
	
	public FileArrayAdapter(Context context, int textViewResourceId,
			List<Option> objects) {
		super(context, textViewResourceId, objects);
		mContext = context;
		id = textViewResourceId;
		items = objects;
	}
	public Option getItem(int i)
	 {
	     return items.get(i);
	 }
	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
	  View v = convertView;
	  if (v == null) {
	      LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	      // A row is inflated only when the list has none to recycle.
	      v = vi.inflate(id, null);
	  }
	  final Option o = items.get(position);
	  if (o != null) {
		  TextView t1 = (TextView) v.findViewById(R.id.mellaria_filebrowser_file_name);
		  ImageView image = (ImageView) v.findViewById(R.id.mellaria_filebrowser_folder_icon);
          if(t1!=null)
              t1.setText(o.getName());

		          String data = o.getData();
		          String fName = o.getName();
		          // Only a kind of "File" (any case) gets a type icon; anything else, such as
		          // "Folder", gets the directory icon.
		          if (data.compareToIgnoreCase("File") == 0) {
		              String extension = "";
		              if (o.getName() != null) {
		                  // Text after the last dot: "scan.final.PNG" gives "PNG", matched
		                  // case-insensitively to the image icon; "README" has no dot, so the
		                  // whole name is used and the generic file icon is shown.
		                  extension = fName.substring(fName.lastIndexOf(".") + 1);
		              }
		              else {
		                  extension = "";
		              }
		              if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("gif")) {
		                  image.setImageResource(R.drawable.mellaria_filebrowser_image_icon);
		              }
		              else if (extension.equalsIgnoreCase("pdf")) {
		                  image.setImageResource(R.drawable.mellaria_filebrowser_pdf_icon);
		              }
		              else {
		                  image.setImageResource(R.drawable.mellaria_filebrowser_file_icon);
		              }

		          }
		          else {
		              image.setImageResource(R.drawable.a12_esign_filebrowser_directory_icon);
		          }
	  }
	  return v;
	 }
}
