/*
 * Mutable holder for the outcome of a document request: a URL and DocumentKey on success, or an
 * error code and message otherwise. Every field starts null or false until its setter is called.
 */
package com.adobe.mellaria.model;

import com.adobe.mellaria.wsdl.MellaRiaDocumentService20.DocumentKey;

public class DocumentInteractiveInfo {
	private String mUrl = null;

	private DocumentKey mDocumentKey = null;

	private String mErrorCode = null;

	private String mErrorMessage = null;

	/**
	 * Package-private and false by default, so a result counts as successful only after
	 * setSuccess(true) is called.
	 */
	boolean isSuccess = false;

	public DocumentKey getDocumentKey() {
		return mDocumentKey;
	}

	public String getErrorCode() {
		return mErrorCode;
	}

	public String getErrorMessage() {
		return mErrorMessage;
	}

	public String getUrl() {
		return mUrl;
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setDocumentKey(DocumentKey mDocumentKey) {
		this.mDocumentKey = mDocumentKey;
	}

	public void setErrorCode(String mErrorCode) {
		this.mErrorCode = mErrorCode;
	}

	public void setErrorMessage(String mErrorMessage) {
		this.mErrorMessage = mErrorMessage;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public void setUrl(String mUrl) {
		this.mUrl = mUrl;
	}

}
