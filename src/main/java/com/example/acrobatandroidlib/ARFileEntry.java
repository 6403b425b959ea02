package com.example.acrobatandroidlib;

import android.graphics.drawable.Drawable;

import java.text.DateFormat;
import java.util.Date;

/**
 *  The ARFileEntry class is an abstract class that represents a file or a directory entry in the listing that is shown to the user.
 *  This class is used by the ARFileEntryAdapter class to show the desired representation of a file or directory to the user.
 *  Implementation classes can implement this class to provide the desired functionality like one or more of thumbnails, multi-select support, display the status overlay etc. 
 */
public abstract class ARFileEntry{
	
	/**This enum represents the thumbnail status for this particular ARFileEntry.
	 * There are three states:
	 * HAS_THUMBNAIL : When a thumbnail or an icon is successfully retrieved for this ARFileEntry.
	 * NO_THUMBNAIL_ON_PROTECTED_FILE : When a thumbnail cannot be retrieved for this ARFileEntry as it is password protected. 
	 * NO_THUMBNAIL : When a thumbnail cannot be retrieved for this ARFileEntry as there is some issue with the file. 
	 */
	public static enum THUMBNAIL_STATUS{ NO_THUMBNAIL, NO_THUMBNAIL_ON_PROTECTED_FILE, HAS_THUMBNAIL}; 
	public static enum FILE_ENTRY_TYPE { FILE, DIRECTORY } ;
	
	/**
	 * Directory constructor. Only the path is set, so the file name and modified date stay null
	 * and the size stays 0. The icon is loaded through the ARApp singleton, whose context must be
	 * set before any entry is built.
	 */
	public ARFileEntry(String filePath)
	{
		this.mFilePath = filePath;
		mFileEntryType = FILE_ENTRY_TYPE.DIRECTORY;
		setEntryIcon(ARApp.getSingletonInstance().getAppContext().getResources().getDrawable(R.drawable.mp_blue_folder_xl_n_lt));
	}

	public ARFileEntry(String filename, String filePath, long modifiedTime, long fileSize, ARLastViewedPosition position, THUMBNAIL_STATUS thumbnailStatus)
	{
		this.mFileName = filename;
		this.mFilePath = filePath;
		mFileEntryType = FILE_ENTRY_TYPE.FILE;
		this.mInitialPosition = position;
		this.mFileSize = fileSize;
		
		setModifiedDate(modifiedTime);
		// Only NO_THUMBNAIL_ON_PROTECTED_FILE gets the lock icon. Both NO_THUMBNAIL and
		// HAS_THUMBNAIL get the plain PDF icon.
		if(thumbnailStatus != THUMBNAIL_STATUS.NO_THUMBNAIL_ON_PROTECTED_FILE)
		{
			setEntryIcon(ARApp.getSingletonInstance().getAppContext().getResources().getDrawable(R.drawable.mp_pdffiletype_xl_n_lt));
		}else
		{
			setEntryIcon(ARApp.getSingletonInstance().getAppContext().getResources().getDrawable(R.drawable.mp_pdffiletypelock_xl_n_lt)); 
		}
		setThumbnailStatus(thumbnailStatus);
	}

	/**
	 * With a caller-supplied icon the status is always HAS_THUMBNAIL, whatever the icon is.
	 */
	public ARFileEntry(String filename, String filePath, long modifiedTime, long fileSize, ARLastViewedPosition position, Drawable icon)
	{
		this.mFileName = filename;
		this.mFilePath = filePath;
		
		mFileEntryType = FILE_ENTRY_TYPE.FILE;
		this.mInitialPosition = position;
		setModifiedDate(modifiedTime);
		setFileSize(fileSize);
		setEntryIcon(icon);
		setThumbnailStatus(THUMBNAIL_STATUS.HAS_THUMBNAIL);
	}

	/**
	 * Takes epoch milliseconds, as java.util.Date expects. Only the formatted text in the default
	 * locale's long style is kept, so the raw time cannot be read back.
	 */
	public void setModifiedDate(long epochTime)
	{
		Date myDate = new Date( epochTime );
		DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
		mModifiedDate = df.format(myDate);
	}

	private String mFilePath;
	/**
	 * transient keeps the drawable out of any serialization that honours the keyword.
	 */
	private transient Drawable mEntryIcon = null;
	private String mModifiedDate;
	private String mFileName;
	private FILE_ENTRY_TYPE mFileEntryType;
	/**
	 * Directory entries keep this default, because their constructor never sets a status.
	 */
	private THUMBNAIL_STATUS mThumbnailStatus = THUMBNAIL_STATUS.NO_THUMBNAIL;
	private boolean mIsChecked = false;
	private long mFileSize;
	private ARLastViewedPosition mInitialPosition;
	
	public Drawable getEntryIcon()
	{
		return mEntryIcon;
	}

	public FILE_ENTRY_TYPE getFileEntryType()
	{
		return mFileEntryType;
	}

	public String getFileName()
	{
		return mFileName;
	}

	public String getFilePath()
	{
		return mFilePath;
	}
	
	public long getFileSize()
	{
		return mFileSize;
	}
	
	public ARLastViewedPosition getInitialPosition()
	{
		return mInitialPosition;
	}
	
	public String getModifiedDate()
	{
		return mModifiedDate;
	}
	
	public THUMBNAIL_STATUS getThumbnailStatus()
	{
		return mThumbnailStatus;
	}
	
	public boolean isChecked()
	{
		return mIsChecked;
	}
	
	public void setChecked(boolean isChecked)
	{
		mIsChecked = isChecked;
	}
	
	public void setEntryIcon(Drawable entryIcon)
	{
		mEntryIcon = entryIcon;
	}
	
	public void setFileName(String fileName)
	{
		mFileName = fileName;
	}
	
	public void setFilePath(String filePath)
	{
		mFilePath = filePath;
	}
	
	public void setFileSize(long fileSize)
	{
		mFileSize = fileSize;
	}
	
	public void setInitialPosition(ARLastViewedPosition initialPosition)
	{
		mInitialPosition = initialPosition;
	}
	
	public void setThumbnailStatus(THUMBNAIL_STATUS thumbnailStatus)
	{
		this.mThumbnailStatus = thumbnailStatus;
	}
}
