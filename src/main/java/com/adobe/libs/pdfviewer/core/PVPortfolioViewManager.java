/*
 * Drives browsing of a portfolio's embedded files through a native manager. The constructor
 * creates its handle and release destroys it and zeroes it. Most public calls first check that the
 * handle is non-zero, then forward it to the matching native method. The callback-style public
 * methods relay to the PVPortfolioViewHandler given to setPortfolioHandler. They dereference it
 * directly, so a handler must be set before any of them runs. A received file's path is built by
 * startSendingPortfolioFileData and later used by finishSendingPortfolioFileData and
 * cleanUpPortfolioCache.
 */
package com.adobe.libs.pdfviewer.core;

import com.adobe.libs.pdfviewer.PVDocLoaderManager;

import java.io.File;

public class PVPortfolioViewManager {

	/**
	 * Native handle, where 0 means none or already released; checkPortfolioViewManager turns 0
	 * into an IllegalStateException.
	 */
	private long mPortfolioViewManager = 0;
	/**
	 * Full path of the file most recently started by startSendingPortfolioFileData; it stays null
	 * until then.
	 */
	private String mPortfolioOpenFileName = null;
	private String mPortfolioDataDir = null;
	private PVPortfolioViewHandler mPortfolio;
	
	static {
		PVJNIInitializer.ensureInit();
	}
	
	public PVPortfolioViewManager(PVDocLoaderManager docLoaderManager, String dataDir) {
		mPortfolioViewManager = createPortfolioViewManager(docLoaderManager);
		mPortfolioDataDir = dataDir;
		// The directory is kept here for building file paths and also passed to the native
		// manager.
		setPortfolioDataDir(mPortfolioViewManager, dataDir);
	}
	
	private native void changeDirectory(long portfolioViewManager, String fileName);
	private native long createPortfolioViewManager(PVDocLoaderManager docLoaderManager);
	private native void destroyPortfolioViewManager(long portfolioViewManager);
	private native String getCurrentDirectory(long portfolioViewManager);
	private native void getDefaultAttachmentEntry(long portfolioViewManager);
	private native void getEntriesInDirectory(long portfolioViewManager);
	private native boolean hasAttachments(long portfolioViewManager);
	private native void openFile(long portfolioViewManager, String fileName);
	private native void setCancelFileDownload(long portfolioViewManager, boolean shouldCancelDownload);
	private native void setPortfolioDataDir(long portfolioViewManager, String dataDir);
	private native int getSecurityHandlerType(long portfolioViewManager);
	
	public String getPortfolioFileNameToOpen() {
		return mPortfolioOpenFileName;
	}
	
	public void setPortfolioHandler(PVPortfolioViewHandler handler) {
		mPortfolio = handler;
	}

	public boolean hasAttachments() {
		checkPortfolioViewManager();
		return hasAttachments(mPortfolioViewManager);
	}

	public void changeDirectory(String dirPath) {
		checkPortfolioViewManager();
		changeDirectory(mPortfolioViewManager, dirPath);
	}

	public void getEntriesInDirectory() {
		checkPortfolioViewManager();
		getEntriesInDirectory(mPortfolioViewManager);
	}

	public String getCurrentDirectory() {
		checkPortfolioViewManager();
		return getCurrentDirectory(mPortfolioViewManager);
	}

	public void getDefaultAttachmentEntry() {
		checkPortfolioViewManager();
		getDefaultAttachmentEntry(mPortfolioViewManager);
	}

	public void openFile(String filePath) {
		checkPortfolioViewManager();
		openFile(mPortfolioViewManager, filePath);
	}

	public void setCancelFileDownload(boolean cancel) {
		checkPortfolioViewManager();
		setCancelFileDownload(mPortfolioViewManager, cancel);
	}

	/**
	 * After this, every method that calls checkPortfolioViewManager throws IllegalStateException.
	 */
	public void release() {
		destroyPortfolioViewManager(mPortfolioViewManager);
		mPortfolioViewManager = 0;
	}

	public void onDirectoryChange() {
		// Requires a handler, because mPortfolio is dereferenced with no null check.
		mPortfolio.updateChildFilesAndPopulateList();
	}

	public void updateEntryListInDirectory(String[] entriesData, boolean isRoot) {
		mPortfolio.populateListWithEntries(entriesData, isRoot);
	}

	private void checkPortfolioViewManager() {
		if (mPortfolioViewManager == 0)
			throw new IllegalStateException();
	}
	
	public void startSendingPortfolioFileData(String fileName) {
		// Joins the strings with no separator: "/data/pf/" plus "a.pdf" gives "/data/pf/a.pdf", so
		// the data directory must end with a separator.
		mPortfolioOpenFileName = mPortfolioDataDir + fileName;
	}
	
	public void finishSendingPortfolioFileData() {
		if(mPortfolioOpenFileName != null) {
			File openFile = new File(mPortfolioOpenFileName);
			if (openFile.exists()) {
				// Deletion is only scheduled for when the VM exits, and only if the file exists at
				// this moment. The handler is notified in either case.
				openFile.deleteOnExit();
			}
		}
		mPortfolio.onFileDownloadComplete();
	}
	
	public void cleanUpPortfolioCache() {
		if(mPortfolioOpenFileName != null) {
			// Skipped until a file name has been recorded, so the handler never receives null.
			mPortfolio.cleanupCache(mPortfolioOpenFileName);
		}
	}

	public int getSecurityHandlerType() {
		return getSecurityHandlerType(mPortfolioViewManager);
	}

	public void onDefaultAttachmentEntryFound(String defaultAttachmentName) {
		// Null or empty names are ignored, so the handler is only asked to open a real name.
		if (defaultAttachmentName != null && defaultAttachmentName.length() != 0) {
			mPortfolio.openAttachment(defaultAttachmentName);
		}
	}
}
