/*
 * Adds a cloud ID and a cloud modified time to a file entry; getFileID returns the cloud ID.
 */
package com.example.acrobatandroidlib;

import android.graphics.drawable.Drawable;

public class ARCloudFileEntry extends ARFileEntry
{
	private String mCloudID;
	private long mCloudModifiedDate;
	
	public ARCloudFileEntry(String fileName, String filePath, String cloudID)
	{
		// Passes fileName to the superclass constructor, then calls setFileName with filePath; the
		// cloud modified time stays 0.
		super(fileName);
		setFileName(filePath);
		mCloudID = cloudID;
	}
	
	public ARCloudFileEntry(String fileName, String filePath, String cloudId,
							long cloudModifiedDate, long fileSize,
							ARLastViewedPosition lastViewedPosition,
							THUMBNAIL_STATUS bitmapStatus)
	{
		// The modified time goes to the superclass and is also kept here for getCloudModifiedDate.
		super(fileName, filePath, cloudModifiedDate, fileSize, lastViewedPosition, bitmapStatus);
		
		mCloudID = cloudId;
		mCloudModifiedDate = cloudModifiedDate;
	}
	
	public ARCloudFileEntry(String fileName, String filePath, String cloudId,
							long cloudModifiedDate, long fileSize,
							ARLastViewedPosition lastViewedPosition,
							Drawable image)
	{
		super(fileName, filePath, cloudModifiedDate, fileSize, lastViewedPosition, image);
		
		mCloudID = cloudId;
		mCloudModifiedDate = cloudModifiedDate;		
	}
	
	public long getCloudModifiedDate()
	{
		return mCloudModifiedDate;
	}
	
	public String getFileID()
	{
		return mCloudID;
	}
}
