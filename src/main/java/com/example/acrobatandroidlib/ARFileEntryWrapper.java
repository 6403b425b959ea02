package com.example.acrobatandroidlib;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for one row. setPDFThumbnail writes mFileIcon.
 */
public abstract class ARFileEntryWrapper
{
	// Child class can have its own changing state part. 
	public ImageView mFileIcon;
	public TextView mFileNameView;
	
}
