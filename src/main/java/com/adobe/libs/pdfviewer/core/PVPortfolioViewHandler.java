/*
 * Callbacks the portfolio manager relays to for entry lists, directory changes, downloads,
 * attachments and cache cleanup.
 */
package com.adobe.libs.pdfviewer.core;

public abstract interface PVPortfolioViewHandler {

	public abstract void cleanupCache(String pdfFileName);
 	
	public abstract void populateListWithEntries(String[] entriesData, boolean isRoot);
	
	public abstract void onFileDownloadComplete();
	
	public abstract void openAttachment(String attachmentName);
	
	public abstract void updateChildFilesAndPopulateList();
}
