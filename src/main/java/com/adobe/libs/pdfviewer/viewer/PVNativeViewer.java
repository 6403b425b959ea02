/*
 * Java peer of a native viewer object. onCreate stores the delegate before calling nativeCreate,
 * and onDestroy clears it and then calls close. The getContext, emailFile, isRunningOnTablet and
 * isNightModeOn forwarders dereference the delegate. They therefore only work between onCreate and
 * onDestroy and throw NullPointerException outside that window.
 */
package com.adobe.libs.pdfviewer.viewer;

import android.content.Context;

import com.adobe.t5.NativeProxy;

public class PVNativeViewer extends NativeProxy {

	private PVNativeDocViewer delegate;

	public void onCreate(PVNativeDocViewer _delegate) {
		delegate = _delegate;
		this.nativeCreate();
	}

	public void onDestroy() {
		delegate = null;
		this.close();
	}
	
	/**
	 * Public wrappers over the private native methods declared at the end.
	 */
	public boolean isAttachmentDocument(String assetsDir) {
		return this.isAttachmentDoc(assetsDir);
	}
	
	public void trimCache(long targetMemoryUsage, boolean removeResRefCache) {
		this.lockAndTrimCache(targetMemoryUsage, removeResRefCache);
	}

	public Context getContext() {
		return delegate.getContext();
	}

	public void emailFile(String filePath, String fileName) {
		delegate.emailFile(filePath, fileName);
	}
	
	public boolean isRunningOnTablet() {
		return delegate.isRunningOnTablet();
	}
	
	/**
	 * Reports the delegate's shouldPaintCanvasForNightMode answer.
	 */
	public boolean isNightModeOn() {
		return delegate.shouldPaintCanvasForNightMode();
	}

	// All the native functions
	private native void nativeCreate();

	private native boolean isAttachmentDoc(String assetsDir);
	
	private native void lockAndTrimCache(long targetMemoryUsage, boolean removeResRefCache);
}
