/*
 * Java wrapper around a native reflow view manager: the constructor gets a native handle from the
 * doc view manager's native pointer, and each method except getDocViewManager forwards to a native
 * counterpart with that handle. Each forwarding method first checks the handle and throws
 * IllegalStateException when it is 0. Native bindings are set up in a static block before any
 * instance exists.
 */
package com.adobe.libs.pdfviewer.viewer;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.adobe.libs.pdfviewer.config.PVTypes;
import com.adobe.libs.pdfviewer.config.PageID;
import com.adobe.libs.pdfviewer.core.PVDocViewManager;
import com.adobe.libs.pdfviewer.core.PVJNIInitializer;

public class ARReflowViewManager {

	/**
	 * Runs once at class load, before the constructor's first native call.
	 */
	static
	{
		PVJNIInitializer.ensureInit();
	}

	public ARReflowViewManager (PVDocViewManager docViewManager) {
		// A handle of 0 here makes every later forwarding call throw.
		mNativeReflowViewManager = getNativeReflowViewManager(docViewManager.getNativeDocViewManager());
		mDocViewManager = docViewManager;
	}

	private long mNativeReflowViewManager;
	private PVDocViewManager mDocViewManager;

	private native long getNativeReflowViewManager(long docViewManager);
	private native PVTypes.ReflowInfo getReflowInfo(long reflowViewManager, PVTypes.ReflowInfoKey key);
	private native void setScrollOffset(long reflowViewManager, int scrollOffset);
	private native void paintCanvas(long reflowViewManager, Canvas canvas, PageID pageID, Rect scrollRect, Rect destRect);
	private native double getFontSize(long reflowViewManager);
	private native boolean canDecreaseFontSize(long reflowViewManager, PageID pageID);
	private native boolean canIncreaseFontSize(long reflowViewManager, PageID pageID);
	private native boolean canScaleFontSize(long reflowViewManager, PageID pageID, double factor);
	private native void scaleFontSize(long reflowViewManager, PageID pageID, double factor);
	private native void handleDoubleTap(long reflowViewManager);
	private native boolean isVisibleRegionPainted(long reflowViewManager);

	/**
	 * Paints the page region given by scrollRect into destRect; ARReflowView passes its visible
	 * rect as both.
	 */
	public void paintCanvas (Canvas canvas, PageID pageID, Rect scrollRect, Rect destRect)
	{
		checkReflowViewManager();
		paintCanvas(mNativeReflowViewManager, canvas, pageID, scrollRect, destRect);
	}
	void setScrollOffset(int scrollOffset)
	{
		checkReflowViewManager();
		setScrollOffset(mNativeReflowViewManager, scrollOffset);
	}
	/**
	 * ARReflowView reads pageHeight from the returned info to measure its height.
	 */
	PVTypes.ReflowInfo getReflowInfo (PVTypes.ReflowInfoKey key) {
		checkReflowViewManager();
		return getReflowInfo(mNativeReflowViewManager, key);
	}
	public double getFontSize () {
		checkReflowViewManager();
		return getFontSize(mNativeReflowViewManager);
	}
	public boolean canIncreaseFontSize (PageID pageID)
	{
		checkReflowViewManager();
		return canIncreaseFontSize(mNativeReflowViewManager, pageID);
	}
	public boolean canDecreaseFontSize (PageID pageID)
	{
		checkReflowViewManager();
		return canDecreaseFontSize(mNativeReflowViewManager, pageID);
	}
	public boolean canScaleFontSize(PageID pageID, double factor)
	{
		checkReflowViewManager();
		return canScaleFontSize(mNativeReflowViewManager, pageID, factor);
	}
	public void scaleFontSize(PageID pageID, double factor)
	{
		checkReflowViewManager();
		scaleFontSize(mNativeReflowViewManager, pageID, factor);
	}
	public void handleDoubleTap()
	{
		checkReflowViewManager();
		handleDoubleTap(mNativeReflowViewManager);
	}
	public boolean isVisibleRegionPainted () {
		checkReflowViewManager();
		return isVisibleRegionPainted(mNativeReflowViewManager);
	}
	private void checkReflowViewManager()
	{
		// Checked before each native call so no native method receives a 0 handle.
		if (mNativeReflowViewManager == 0)
		{
			throw new IllegalStateException();
		}
	}

	public PVDocViewManager getDocViewManager () {
		return mDocViewManager;
	}
}
