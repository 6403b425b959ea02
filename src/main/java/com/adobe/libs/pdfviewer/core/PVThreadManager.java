/*
 * Process-wide singleton that wraps native runnable handles in ARUIRunnable and posts them to the
 * main looper, either right away or after a delay. It also reports whether the caller is on the
 * main thread.
 */
package com.adobe.libs.pdfviewer.core;

import android.os.Handler;
import android.os.Looper;

import com.adobe.libs.pdfviewer.PVDocLoaderManager;

public final class PVThreadManager {
	private static final PVThreadManager sThreadManager = new PVThreadManager();

	/**
	 * Both fields are read once from the main looper when the singleton is created.
	 */
	private Handler mUIHandler = new Handler(Looper.getMainLooper());
	private Thread mUIThread = Looper.getMainLooper().getThread();

	private PVThreadManager() {
	}

	public void postToUIThread(PVDocLoaderManager docLoaderManager, long runnableWrapperObj) {
		Runnable runnable = new ARUIRunnable(runnableWrapperObj);
		// Builds a fresh main-looper Handler for each post; the docLoaderManager argument is not
		// used.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(runnable);
	}

	public void postToUIThreadDelayed(long runnableWrapperObj, int delay) {
		Runnable runnable = new ARUIRunnable(runnableWrapperObj);
		// The delay is in milliseconds, as Handler.postDelayed takes it.
		mUIHandler.postDelayed(runnable, delay);
	}
	
	public boolean isUIThread() {
		// Compares thread IDs, so the answer is true only when called on the main looper's own
		// thread.
		return mUIThread != null && mUIThread.getId() == Thread.currentThread().getId();
	}
	
	public static PVThreadManager getInstance() {
		return sThreadManager;
	}
}
