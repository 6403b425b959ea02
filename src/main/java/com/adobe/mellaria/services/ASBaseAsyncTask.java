/*
 * Base class for background tasks that report to an optional handler: onStart before the work,
 * onCompletion with whatever doInBackground returned, or onCancel if the task is cancelled.
 * Subclasses override doInBackground, which returns null here. Every callback is skipped when the
 * handler is null.
 */
package com.adobe.mellaria.services;

import android.os.AsyncTask;

import com.adobe.echosign.util.ASOptionsUtil;

public class ASBaseAsyncTask extends AsyncTask<Object, Object, Object> {

	protected ASOptionsUtil.AsyncTaskHandler mHandler;

	public ASBaseAsyncTask(ASOptionsUtil.AsyncTaskHandler callback) {
		this.mHandler = callback;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mHandler != null) {
			mHandler.onStart();
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (mHandler != null) {
			mHandler.onCancel();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (mHandler != null) {
			mHandler.onCompletion(result);
		}
	}
}
