/*
 * Host services that the native viewer proxy forwards to.
 */
package com.adobe.libs.pdfviewer.viewer;

import android.content.Context;

public interface PVNativeDocViewer {
	
	public Context getContext();
	
	public void emailFile(String filePath, String fileName);
	
	boolean isRunningOnTablet();
	
	boolean shouldPaintCanvasForNightMode();
}
