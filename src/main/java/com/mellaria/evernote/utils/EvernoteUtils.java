/*
 * Holds the shared Evernote session, along with constants for the service, the accepted attachment
 * MIME types, the download folder and the note page size. The session is stored with
 * setEvernoteSession and read with getEvernoteSession, which shows a toast when none has been set.
 * It also provides a helper to show toasts from worker threads and a connectivity check.
 */
package com.mellaria.evernote.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.Toast;

import com.mellaria.evernote.R;
import com.evernote.client.android.EvernoteSession;

import java.io.File;

public class EvernoteUtils
    {
	/**
	 * This field is shared by every caller and stays null until setEvernoteSession is called.
	 */
	public static EvernoteSession mEvernoteSession;

	public static final EvernoteSession.EvernoteService EVERNOTE_SERVICE = EvernoteSession.EvernoteService.PRODUCTION;

	public static final boolean SUPPORT_APP_LINKED_NOTEBOOKS = false;
	public static final String MELLARIA_EVERNOTE_PREFS_NAME = "evernote.preferences";

	public static String[] allowedResourceMIMETypes = {"application/pdf",
		// PDF
		"application/msword",
		// DOC
		"application/vnd.google-apps.document",
		// Google Docs
		"application/vnd.google-apps.spreadsheet",
		// Google Sheets
		"application/vnd.google-apps.photo",
		// Google Photos
		"application/vnd.google-apps.kix",
		// Google Kix
		
		// XLS
		"application/excel",
		"application/vnd.ms-excel",
		"application/x-excel",
		"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
		// XLSX

		"application/wordperfect",
		// WP
		"text/plain",
		// TXT
		"application/rtf",
		// RTF
		"text/richtext",
		// RT
		"text/html",
		// HTML
		"image/bmp",
		// BMP
		"image/jpeg",
		"image/png",
		"image/gif",
		"image/tiff",
		// IMAGES: JPG,PNG,GIF,TIFF
		"image/png",
		// PNG
		"application/vnd.ms-word",
		"application/vnd.openxmlformats-officedocument.wordprocessingml.document",
		// WORD
		};

	/**
	 * Resolved once, when the class is first loaded.
	 */
	public static File noteResourceDir = Environment
			.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

	
	// Number of notes fetched per request.
	public static int MAX_NOTE_FETCH_PER_REQUEST = 10;
	
	/**
	 * Posts the toast to the activity's UI thread, so worker code such as doInBackground can call
	 * this directly.
	 */
	public static void makeToastonNonUiThread(Activity context, final String message)
	{
		final Context tempContext = context;
		context.runOnUiThread(new Runnable(){

			@Override
			public void run()
			{
				Toast.makeText(tempContext, message, Toast.LENGTH_SHORT).show();
			}

		});
	}

	public static boolean isConnectedToNetwork(Context context)
	{
		boolean connectedToNetwork = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null)
		{
			NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
			if (networkInfo != null)
			{
				// Returns true at the first network that reports CONNECTED. The result is false
				// when there is no manager, no network array, or no connected network.
				for (int networkOuterCount = 0; networkOuterCount < networkInfo.length; networkOuterCount++)
				{
					if (networkInfo[networkOuterCount].getState() == NetworkInfo.State.CONNECTED)
					{
						connectedToNetwork = true;
						break;
					}
				}
			}
		}

		return connectedToNetwork;
	}

	public static EvernoteSession getEvernoteSession(Context context)
	{
		// Null is still returned after the toast, so callers must check the result before using
		// it.
		if (mEvernoteSession == null)
		{
			Toast.makeText(context, context.getString(R.string.your_session_expired),
					Toast.LENGTH_SHORT).show();
		}
		return mEvernoteSession;
	}

	public static void setEvernoteSession(EvernoteSession evernoteSession)
	{
		mEvernoteSession = evernoteSession;
	}
}
