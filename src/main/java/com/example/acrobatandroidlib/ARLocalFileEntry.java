/*
 * Thin subclass of ARFileEntry whose three constructors pass their arguments straight to the
 * matching superclass constructors. It adds no fields or behaviour of its own.
 */
package com.example.acrobatandroidlib;

import android.graphics.drawable.Drawable;

public class ARLocalFileEntry extends ARFileEntry
{
	

	public ARLocalFileEntry(String strFilePath)
	{
		super(strFilePath);
	}

	public ARLocalFileEntry(String strFilePath, String strFileName, long fileSize, long lastModifiedDate, ARLastViewedPosition position, THUMBNAIL_STATUS status)
	{
		super(strFilePath, strFileName, fileSize, lastModifiedDate, position, status);
	}
        
        
	/**
	 * Differs from the constructor above only in taking a ready Drawable thumbnail instead of a
	 * THUMBNAIL_STATUS.
	 */
	public ARLocalFileEntry(String strFilePath, String strFileName, long fileSize, long lastModifiedDate, ARLastViewedPosition position, Drawable thumbnail)
	{
		super(strFilePath, strFileName, fileSize, lastModifiedDate, position, thumbnail);
	}
}
