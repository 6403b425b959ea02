/*
 * A WebView that runs a cloud sign-in flow. On first attach it checks the network, fetches base
 * URIs through an async task if they are missing, and then loads an authorization page built from
 * the IMS base URI and the default locale. CloudAuthenticationWebViewClient lets https pages load.
 * It shows an error page for other parseable URLs and sends the code from a custom-protocol
 * redirect to a token request task. Error pages come from a raw HTML template, and their retry
 * link runs the handler stored in mRetryHandler. Detaching wipes pages, cache, form data, history
 * and all cookies, and dismisses the progress dialog shown on attach.
 */
package com.example.acrobatandroidlib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.adobe.mellaria.echosignutils.MellariaLog;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import org.apache.http.client.methods.HttpPost;

public abstract class ARServicesBaseWebView extends WebView implements ARPopulateBaseURIsAsyncTask.PopulateBaseURIsInterface {
	protected ServicesWebViewCompletionHandler mSignInCompletionHandler;
	
	/**
	 * Guards onAttachedToWindow so the flow and dialog start once per attach cycle;
	 * onDetachedFromWindow clears it so a later attach starts again.
	 */
	private boolean mAlreadyAttached = false;
	
	private ProgressDialog progressDialog;
	
	private static final String ADC_ERROR_PAGE_RETRY_URL = "readermobile://retry";

	
	protected static final String ADC_ERROR_PAGE_BASE_URL = "file:///android_res/raw/";
	
	protected ARConstants.CloudConstants.SERVICE_TYPE mServiceType;
	
	protected String mGetStartedURL;
	
	/**
	 * Replaced on every showErrorScreen call, null included, so retry() runs the handler of the
	 * most recent error page.
	 */
	private ErrorPageRetryHandler mRetryHandler;
	

	public ARServicesBaseWebView(Context context,
			ServicesWebViewCompletionHandler completionHandler, ARConstants.CloudConstants.SERVICE_TYPE serviceType) {
		super(context);
		mSignInCompletionHandler = completionHandler;
	}
	
	
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(!mAlreadyAttached) {
			onGetStartedClicked();
			mAlreadyAttached = true;
			showProgressDialog();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// The client is removed before resetWebview so the about:blank load in clearWebView never
		// reaches CloudAuthenticationWebViewClient and its page-finished or error handling.
		mAlreadyAttached = false;
		dismissProgressDialog();
		//Reset the WebViewClient before resetting the webview
		this.setWebViewClient(null);
		resetWebview();
		super.onDetachedFromWindow();
	}
	
	/**
	 * clearCache(true) also deletes disk-cached files; with cookies removed, the next sign-in
	 * begins with no stored session.
	 */
	private void resetWebview() {
		clearWebView();
		clearCache(true);
		clearFormData();
		clearHistory();
		//Remove cookies associated with this webView
		CookieManager.getInstance().removeAllCookies(null);
		//Flush so the cookie removal is persisted
		CookieManager.getInstance().flush();
	}

	/**
	 * Overridden to check sign-in status
	 */
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Runs on every transition to visible: a signed-in account is reported at once without
		// loading anything, otherwise the flow restarts.
		if(visibility == View.VISIBLE) {
			if(ARServicesAccount.isSignedIn()) {
				mSignInCompletionHandler.onSuccess();
			} else {
				onGetStartedClicked();
			}
		}
		
	}
	
	protected abstract String getWebViewTitle();
	
	/**
	 * onSuccess is called from the visibility check and from onLoginSuccess; nothing in this class
	 * calls onFailure.
	 */
	public interface ServicesWebViewCompletionHandler {
		void onSuccess();
		void onFailure(String title, boolean showSupportButton);
	}
	
	class CloudAuthenticationWebViewClient extends WebViewClient {
		
		/**
		 * A new client is created on each showIMSAuthenticationPage call, so this flag starts
		 * false for every authorization attempt.
		 */
		private boolean mReceivedError = false;
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			mReceivedError = true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			// Every finished page dismisses the dialog; if any load failed under this client, the
			// content is replaced by an offline page whose retry restarts the whole flow.
			onIMSPageLoaded();
			if(mReceivedError) {
				showErrorScreen(ARApp.getSingletonInstance().getAppContext().getString(R.string.IDS_CLOUD_OFFLINE),
						new ErrorPageRetryHandler() {
							@Override
							public void execute() {
								onGetStartedClicked();
							}
						});
			}
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load the https page itself; true means the URL was
			// handled here and is not loaded.
			try {
				try {
					URL cloudUrl = new URL(url);
					logSignUpAnalyticsForService(cloudUrl);
					String protocol = cloudUrl.getProtocol();
					if (protocol != null && ARConstants.CloudConstants.HTTPS_STR.equals(protocol)) {
						return false;
					} else {
					//We don't expect any url which is not https protocol. This is a security check.
					showErrorScreen(ARApp.getSingletonInstance().getAppContext().getString(R.string.IDS_ERROR_CONNECTING_TO_STORE),
							new ErrorPageRetryHandler() {
								@Override
								public void execute() {
									showIMSAuthenticationPage();
								}
							});
						return true;
					}
				} catch (MalformedURLException e) {
					// java.net.URL rejects protocols it has no handler for, so a custom-scheme
					// redirect lands in this catch rather than in the https check.
					MellariaLog.printStackTrace(e);
					// the URL is special URL "readermobile" which only means we have to close current
					// WebView and use the Code inside in order to obtain the access token.
					if (url.startsWith(ARConstants.READER_CUSTOM_PROTOCOL)) {
						int startIndex = url.indexOf(ARConstants.CloudConstants.AUTH_CODE_PARAM_STRING);
						if (startIndex != -1) {
							startIndex += 5; // we will get the Code, so we have to skip "code=" part before that
							// The code runs to the end of the URL, so any parameters after it are
							// kept as part of the value.
							String code = url.substring(startIndex);
							HttpPost request = ARCloudNetworkManager.getAccessTokenHttpPostRequest(code);
							new ARInitiateServicesAccountAsyncTask(ARServicesBaseWebView.this).execute(request);
						}
					}
				}
			} catch (IllegalArgumentException e) {
				// url is illegal, hence reloading the view.
				MellariaLog.printStackTrace(e);
				// Restarts the full flow from the network check instead of reloading the current
				// page.
				reloadWebView();
				return true;
			}
			return true;
		}
	}
	
	/**
	 * Shared by error pages and detach so leftover content and back history do not survive into
	 * the next page.
	 */
	protected void clearWebView() {
		loadUrl("about:blank");
		clearHistory();
		clearCache(true);
	}
	
	/**
	 * Method invoked once login is successful.
	 */
	public void onLoginSuccess() {
		onLoginSuccessInternal();
	}
	
	private void onLoginSuccessInternal() {
		mSignInCompletionHandler.onSuccess();
	}
	
	/** Extracts the service name from the url path; the result is currently unused.
	 * @param url
	 */
	protected void logSignUpAnalyticsForService(URL url) {
		String file = url.getPath();
		if (file != null) {
			// When the path has no separator, lastIndexOf gives -1, and +1 makes the start index
			// 0, the whole path.
			file.substring(file.lastIndexOf(File.separator) + 1);
		}
	}
	
	protected void onGetStartedClicked() {
		// With no network, an error page appears whose retry calls this method again. Otherwise
		// missing base URIs are fetched asynchronously, and the result comes back through
		// onPopulateBaseURIsSuccess or onPopuplateBaseURIsFailure.
		if (!loadErroPageIfNetworkNotAvailable(new ErrorPageRetryHandler() {

			@Override
			public void execute() {
				onGetStartedClicked();
			}
		})) {
			if (!ARBlueHeronAPI.getInstance().isBaseURIPopulated()) {
				ARPopulateBaseURIsAsyncTask task = new ARPopulateBaseURIsAsyncTask(this);
				task.execute();
			} else {
				onGetStartedClickedListener();
			}
		}
	}
	
	/**
	 * A signed-in account loads nothing here.
	 */
	protected void onGetStartedClickedListener() {
		if (!ARServicesAccount.isSignedIn()) {
			showIMSAuthenticationPage();
		}
	}
	

	
	/**
	 * True means an error page replaced the content, and callers skip their own load.
	 */
	private boolean loadErroPageIfNetworkNotAvailable(ErrorPageRetryHandler retryHandler) {
		boolean errorPageLoaded = false;
		if (!ARCloudUtilities.isNetworkAvailable()) {
			showErrorScreen(ARApp.getSingletonInstance().getAppContext().getString(R.string.IDS_NETWORK_ERROR),
					retryHandler);
			errorPageLoaded = true;
		}
		return errorPageLoaded;
	}
	
	private void showIMSAuthenticationPage() {
		if (!loadErroPageIfNetworkNotAvailable(new ErrorPageRetryHandler() {
			@Override
			public void execute() {
				showIMSAuthenticationPage();
			}
		})) {
			// JavaScript is enabled for the authorization page.
			setWebViewClient(new CloudAuthenticationWebViewClient());
			getSettings().setJavaScriptEnabled(true);
			requestFocus(View.FOCUS_DOWN);
			// Requests focus on press and release so form fields in the page can take keyboard
			// input; returning false leaves touch handling to the WebView.
			setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_UP:
						if(!v.hasFocus()) {
							v.requestFocus();
						}
						break;
						
					}
					return false;
				}
			});
			String imsBaseURI = ARCloudNetworkManager
					.getBaseURIs(ARBlueHeronAPI.BASE_URI_TYPE.IMS);
			String locale = Locale.getDefault().toString();
			String imsAuthUrl = imsBaseURI
					+ "ims/authorize/v1?client_id="
					+ ARConstants.IMS_CLIENT_ID
					+ "&scope=AdobeID,openid,skybox&locale=" + locale;
			ARCloudUtilities.logit("Sign-in URL : " + imsAuthUrl);
			loadUrl(imsAuthUrl);
		}
	}
	
	/**
	 * Used to show Error page in WebView
	 * @param errorString
	 * @param retryHandler
	 */
	public void showErrorScreen(String errorString,
			ErrorPageRetryHandler retryHandler) {
		clearWebView();
		// Only the retry URL is intercepted; since this replaces the authentication client,
		// onIMSPageLoaded is not called for error pages.
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.equals(ADC_ERROR_PAGE_RETRY_URL)) {
					retry();
					return true;
				} else {
					return false;
				}
			}
		});
		getSettings().setJavaScriptEnabled(true);
		String errorHTMLString;
		try {
			// If the template cannot be read, the plain offline string becomes the page, and the
			// placeholder replacements below find nothing to change.
			errorHTMLString = ARFileUtils.readRawResourceInMemory(R.raw.adc_errorpage);
		} catch (IOException e) {
			errorHTMLString = ARApp.getSingletonInstance().getAppContext().getString(R.string.IDS_CLOUD_OFFLINE);
		}
		
		errorHTMLString = errorHTMLString.replace("$ERROR_STRING$", errorString);
		
		String retryString = "";
		
		if(retryHandler != null) { //only if handler is non null, then we show retry button
			retryString = ARApp.getSingletonInstance().getAppContext().getString(R.string.IDS_CLOUD_TAP_TO_RETRY_STR);
		}
		
		// An empty retry string removes the placeholder, so a null handler leaves no retry text on
		// the page.
		errorHTMLString = errorHTMLString.replace("$RETRY_STRING$", retryString);
		mRetryHandler = retryHandler;

		// Relative references in the template resolve against the raw resource folder.
		loadDataWithBaseURL(ADC_ERROR_PAGE_BASE_URL, errorHTMLString,
				ARUtils.getMimeTypeForFile(".html"), "utf-8", "");
	}
	
	/**
	 * Restarts the sign-in flow.
	 */
	public void reloadWebView() {
		onGetStartedClicked();
	}
	
	/**
	 * Used to retry loading contents in WebView
	 */
	public void retry(){
		mRetryHandler.execute();
	}
	
	
	public interface ErrorPageRetryHandler {
		void execute();
	}

	@Override
	public void onPopuplateBaseURIsFailure() {
		showErrorScreen(ARApp.getSingletonInstance().getAppContext().getString(R.string.IDS_CLOUD_OFFLINE),
				new ErrorPageRetryHandler() {
					@Override
					public void execute() {
						onGetStartedClicked();
					}
				});
	}



	@Override
	public void onPopulateBaseURIsSuccess() {
		onGetStartedClickedListener();
	}

	protected void onIMSPageLoaded() {
    	dismissProgressDialog();
    }
    
    protected void showProgressDialog() {
		// The context must be an Activity; if it is finishing, no dialog is created and any
		// existing one is dismissed.
		Activity activity = (Activity)this.getContext();
		if (!activity.isFinishing()) {
			if (progressDialog == null) {
				// The dialog is built once and reused while it exists; being not cancelable, only
				// dismissProgressDialog closes it.
				progressDialog = new ProgressDialog(activity, android.R.style.Theme_Translucent);
				progressDialog.show();
				LayoutInflater layoutInflater = activity.getLayoutInflater();
				LinearLayout layout = new LinearLayout(activity.getApplicationContext());
				View progressView = layoutInflater.inflate(R.layout.progress_layout, layout , false);
				progressDialog.setContentView(progressView);
				progressDialog.setCancelable(false);
			}
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		} else {
			dismissProgressDialog();
		}	
	}
    
    protected void dismissProgressDialog() {
		// Dismissing also drops the reference, so the next showProgressDialog builds a new dialog;
		// a dialog that exists but is hidden is kept.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}	
	}
}
