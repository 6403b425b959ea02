/*
 * Supplies the page manager's native handler and a load-before-use hook.
 */
package com.adobe.libs.pdfviewer.core;

public interface PVPageOrganizer {
	
	long getNativeHandler();
	
	void ensureLoaded();
	
}
