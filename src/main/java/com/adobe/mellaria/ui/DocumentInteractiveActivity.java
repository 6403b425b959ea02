/*
 * Shows an agreement or web page in a WebView and closes itself when the page reaches certain
 * URLs, using the URL, title and document key passed as intent extras. The WebViewClient built
 * here watches each load. A postSend page triggers handleAgreementCompletion, which fetches
 * agreement details for mDocKey in an async task, caches them and finishes with result 103. An
 * OAuth2 redirect-receiver page has its access token parsed out and returned with RESULT_OK.
 * Resource loads for delegate or alternate-participant pages switch the action-bar menu, captured
 * in onCreateOptionsMenu, to show only the back-to-home item. The pending task is cancelled on
 * back press and on destroy.
 */
package com.adobe.mellaria.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.adobe.mellaria.R;
import com.adobe.mellaria.echosignutils.Constants;
import com.adobe.mellaria.echosignutils.MellariaLog;
import com.adobe.mellaria.model.ApplicationData;
import com.adobe.mellaria.model.DocumentListItemInfo;
import com.adobe.mellaria.rest.AgreementInfo;
import com.adobe.mellaria.services.ASGetAgreementDetailsAsyncTask;
import com.adobe.echosign.util.ASOptionsUtil;
import com.adobe.mellaria.util.Helper;
import com.adobe.mellaria.util.ServerUtils;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class DocumentInteractiveActivity extends BaseSignActivity {

	/**
	 * Document key read from the launching intent; it is passed to the details task and decides
	 * whether the home button reports a result.
	 */
	private String mDocKey;
	private ASGetAgreementDetailsAsyncTask mGetAgreementDetailsAsyncTask;
	/**
	 * Menu captured in onCreateOptionsMenu; it is null until the menu is first created, so the
	 * client checks it before toggling items.
	 */
	private Menu mBackToMenu;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// Both clients are set up before the WebView is created below.
		initializeWebChromeClient();
		initializeWebViewClient();
		Intent launchingIntent = getIntent();
		String agreementName = launchingIntent.getStringExtra("AgreementName");
		String agreementUrl = launchingIntent
				.getStringExtra("AgreementUrl");
		// Precondition: the launching intent must carry AgreementUrl. When the URL contains this
		// host, orientation handling is passed to Helper with the threshold given here.
		if(agreementUrl.toLowerCase().contains("www.dropbox.com")) {
			Helper.lockOrientationIfSmallerThan(DocumentInteractiveActivity.this, 600, true);
		}
		mDocKey = launchingIntent.getStringExtra("DocKey");
		Helper.overrideActionBarBackBehavior(this, agreementName, null);

		final WebView webView = createNewWebView(this, getWebViewContainer());
		webView.loadUrl(agreementUrl);
	}

	@Override
	protected void initializeWebViewClient() {
		mWebViewClient = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				MellariaLog.log("DocumentInteractiveActivity: Inside shouldOverrideUrlLoading: webView = "+view.getTag(R.string.web_view_key)+", url = "+url);
				// Returning false lets the WebView load every URL itself; this method only logs.
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				MellariaLog.log("DocumentInteractiveActivity: "+view.getTag(R.string.web_view_key)+" with url "+url+" started loading at time "+System.currentTimeMillis());
				super.onPageStarted(view, url, favicon);
				showWebViewProgress(view);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				MellariaLog.log("DocumentInteractiveActivity: Inside onLoadResource: webView = "+view.getTag(R.string.web_view_key)+", url = "+url);
				// Once a delegate or alternateParticipants resource under /agreements/ loads, the
				// list item is hidden and back_to_home is shown, so the only return path reports
				// RC_FROM_DELEGATING_TO_HOME.
				if(url.contains("/agreements/") && (url.contains("/delegate") || url.contains("/alternateParticipants"))
						&& mBackToMenu != null) {
					mBackToMenu.findItem(R.id.back_to_agreement_list).setVisible(false);
					mBackToMenu.findItem(R.id.back_to_home).setVisible(true);
				}				
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				MellariaLog.log("DocumentInteractiveActivity: "+view.getTag(R.string.web_view_key)+" with url " + url + " finished loading at time "+System.currentTimeMillis());
				// Re-injected on each finished page because a new document drops earlier
				// listeners; the data of each window message is forwarded to
				// JSInterface.handleEvent.
				view.loadUrl("javascript:(function() { window.addEventListener('message', function (e){JSInterface.handleEvent(e.data);});})()");
				
				if (url.contains("account/postSend")) {
					MellariaLog.log("DocumentInteractiveActivity: URL contains account/postSend : AgreementDetailsTask is executed");
					handleAgreementCompletion();
				} else if (url.startsWith("https://www.dropbox.com/1/oauth2/redirect_receiver")) {
					MellariaLog.d("PRK", "url 2 received");
					// The access token is the value after the first '=' up to the next '&'
					StringTokenizer tok = new StringTokenizer(url, "=");
					try {
						// Example: for a URL ending in '#access_token=abc&token_type=bearer', the
						// first token is everything before the first '=' and the second is
						// 'abc&token_type'; splitting that on '&' gives 'abc'.
						tok.nextToken();
						String tokString = tok.nextToken();
						tok = new StringTokenizer(tokString, "&");
						String accessToken = tok.nextToken();
						MellariaLog.d("PRK", "access token received");
						Intent intent = new Intent();
						intent.putExtra("at", accessToken);
						setResult(RESULT_OK, intent);
						DocumentInteractiveActivity.this.finish();
					} catch (NoSuchElementException e) {
						MellariaLog.printStackTrace(e);
						DocumentInteractiveActivity.this.finish();
					}
				} else if(url.startsWith("https://www.dropbox.com/login")) {
					DocumentInteractiveActivity.this.finish();
				}
			}
			
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				ServerUtils.getServerType();
				super.onReceivedSslError(view, handler, error);
				MellariaLog.log("DocumentInteractiveActivity: Inside onReceivedSslError: error: "+error.toString());
			}
			
			@Override
			public void onReceivedError(WebView view,
					WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				MellariaLog.log("DocumentInteractiveActivity: Inside onReceivedError: error: "+error.getDescription()+" : errorCode: "+error.getErrorCode());
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				MellariaLog.log("DocumentInteractiveActivity: Inside onReceivedError: error: "+description+" : errorCode: "+errorCode);
			}
			
			@Override
			public void onReceivedHttpError(WebView view,
					WebResourceRequest request, WebResourceResponse errorResponse) {
				super.onReceivedHttpError(view, request, errorResponse);
				MellariaLog.log("DocumentInteractiveActivity: Inside onReceivedHttpError: error: "+errorResponse.toString()+" : errorCode : "+errorResponse.getStatusCode());
			}
		};
	}
	
	@Override
	protected void handleAgreementCompletion() {
		// Callback for the details task: onStart shows an indeterminate progress bar and
		// onCompletion hides it.
		ASOptionsUtil.AsyncTaskHandler mParseHandlerGetAgreementDetails = new ASOptionsUtil.AsyncTaskHandler() {

			@Override
			public void onStart() {
				setIndeterminateValForProgressBar(getWebViewContainer(), true);
			}

			@Override
			public void onCompletion(Object result) {
				setIndeterminateValForProgressBar(getWebViewContainer(), false);
				AgreementInfo agreementInfo = (AgreementInfo) result;
				// A null result skips caching but still reports success below.
				if(agreementInfo != null) {
					DocumentListItemInfo docItemInfo = new DocumentListItemInfo(agreementInfo);
					ApplicationData.getInstance().addToCachedAgreementsList(docItemInfo);		
				}				
				Intent intent = new Intent();
				intent.putExtra("sent", true);
				// Result 103 with sent=true reports a finished send; the home button sends the
				// same code with sent=false.
				setResult(103, intent);
				DocumentInteractiveActivity.this.finish();				
			}

			@Override
			public void onCancel() {
			}
		};
		
		mGetAgreementDetailsAsyncTask = new ASGetAgreementDetailsAsyncTask(mParseHandlerGetAgreementDetails, mDocKey);
		mGetAgreementDetailsAsyncTask.execute();
	}
	
	@Override
	public void onDestroy() {
		if(mGetAgreementDetailsAsyncTask!=null) {
			mGetAgreementDetailsAsyncTask.cancel(true);
		}
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		if(mGetAgreementDetailsAsyncTask!=null) {
			mGetAgreementDetailsAsyncTask.cancel(true);
		}
		super.onBackPressed();
	}
	
	@Override
	protected String getActivityName() {
		return this.getClass().getSimpleName();
	}
	
	@Override
	protected String getSigningWorkflow() {
		return "WAITING FOR ME TO SIGN";
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch(id) {
		case android.R.id.home:
			// Result 103 with sent=false is set only when a document key was supplied; otherwise
			// the caller gets the default result.
			if(mDocKey != null) {
				Intent intent = new Intent();
				intent.putExtra("sent", false);
				setResult(103, intent);
			}
			finish();
			break;
		case R.id.back_to_home:
			setResult(Constants.RC_FROM_DELEGATING_TO_HOME);
			finish();
			break;
		}
		// Returns true for every item, including unhandled ones, so none reach the superclass.
		return true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.complete_delegate_menu, menu);
		// Both items start hidden; onLoadResource reveals back_to_home once a delegate page loads.
		menu.findItem(R.id.back_to_agreement_list).setVisible(false);
		menu.findItem(R.id.back_to_home).setVisible(false);
		mBackToMenu = menu;
		return true;
	}
}
