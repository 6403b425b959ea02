/*
 * Opens an agreement in a WebView so the current user can sign, fill, approve or otherwise act on
 * it. The page comes either directly from a url extra or, when only a document key is given, from
 * ASGetSigningUrlAsyncTask. That task's handler picks the signing URL that matches the user's
 * email and loads it, or shows an error dialog. The WebViewClient steers navigation: postSend
 * completes the agreement, esign pages are reloaded with noChrome, mailto links open an email
 * chooser, and landing on the home, agreement-list or compose pages closes the screen. Every exit
 * goes through the overridden finish, which returns mResultCode with a BACK_TO_DASHBOARD extra, so
 * each path sets that field before finishing.
 */
package com.adobe.mellaria.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.adobe.mellaria.R;
import com.adobe.mellaria.analytics.ESDCMAnalytics;
import com.adobe.mellaria.echosignutils.CommonHelper;
import com.adobe.mellaria.echosignutils.Constants;
import com.adobe.mellaria.echosignutils.MellariaLog;
import com.adobe.mellaria.echosignutils.UserData;
import com.adobe.mellaria.model.ApplicationData;
import com.adobe.mellaria.services.ASGetSigningUrlAsyncTask;
import com.adobe.echosign.util.ASOptionsUtil;
import com.adobe.mellaria.util.Helper;
import com.adobe.mellaria.util.ServerUtils;
import com.adobe.mellaria.wsdl.MellaRiaDocumentService20.SigningUrl;
import com.adobe.mellaria.wsdl.MellaRiaDocumentService20.SigningUrlResult;

public class DocumentSignActivity extends BaseSignActivity {
		
	/**
	 * Fetch started in onCreate when only a document key is given; it stays null when the page
	 * came from a url extra.
	 */
	private ASGetSigningUrlAsyncTask mSigningUrlTask;
	private String mDocumentKey;
	/**
	 * Category label from the AgreementsCategory extra. It selects the URL-matching rule, the
	 * analytics label and the value of getSigningWorkflow.
	 */
	private String mAgreementCategory;
	private Menu mBackToMenu;
	/**
	 * Result code sent by finish(). It starts as RESULT_OK, becomes 110 when signing completes or
	 * when the already-signed dialog is dismissed, and becomes a Constants code when a menu item
	 * is chosen.
	 */
	private int mResultCode = RESULT_OK;
	private static final String EMAIL_URI_PREFIX = "mailto:";
	
	/**
	 * Receives the fetched SigningUrlResult and also hides the progress bar that onCreate turned
	 * on.
	 */
	ASOptionsUtil.AsyncTaskHandler mSigningUrlHandler = new ASOptionsUtil.AsyncTaskHandler() {

		@Override
		public void onStart() {

		}

		@Override
		public void onCompletion(Object result) {
			ViewGroup container = getWebViewContainer();
			setIndeterminateValForProgressBar(container, false);			
			SigningUrlResult signingUrlResult = (SigningUrlResult) result;
			// A null result gets the general error message, and the dialog's button closes the
			// activity.
			if (signingUrlResult == null) {
				handleErrorCodes(
						null,
						null,
						getString(R.string.get_document_general_error),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}, false);
				return;
			}				
			if (signingUrlResult != null && signingUrlResult.success) {
				String currentUserEmail = UserData.getInstance().getCurrentUserEmail();
				// Outside the waiting-for-me categories any returned URL may be used: the first
				// entry is the default, replaced by the entry whose email matches.
				if(!isWaitingForYouSignActionWorkflow()) {
					final WebView webView = getCurrentVisibleWebView(container);
					String esignUrl = signingUrlResult.signingUrls.get(0).esignUrl;
					// An email extra overrides the signed-in user's address for the match.
					if(getIntent().getStringExtra("email")!=null) {
						currentUserEmail = getIntent().getStringExtra("email");
					}
					
					// Prefer the signing URL that belongs to the current recipient
					for(SigningUrl signingUrl : signingUrlResult.signingUrls) {
						if(signingUrl.email.equalsIgnoreCase(currentUserEmail)) {
							esignUrl = signingUrl.esignUrl;
							break;
						}
					}
					
					webView.loadUrl(esignUrl);
				} else {
					// In a waiting-for-me category only the first entry counts. If it belongs to
					// someone else, the document is reported as already signed and the activity
					// finishes with result 110.
					if(signingUrlResult.signingUrls.get(0).email.equalsIgnoreCase(currentUserEmail)) {
						final WebView webView = getCurrentVisibleWebView(container);
						webView.loadUrl(signingUrlResult.signingUrls.get(0).esignUrl);
					} else {
						handleErrorCodes(
								null,
								null,
								getResources().getString(R.string.document_already_signed),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										mResultCode = 110;
										DocumentSignActivity.this.finish();
									}
								}, false);
					}
				}
			} else {
				// On a server-side failure, the error code and message are passed on together with
				// the general fallback text.
				handleErrorCodes(
						signingUrlResult.errorCode.toString(),
						signingUrlResult.errorMessage,
						getString(R.string.get_document_general_error),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}, false);
			}
		}

		@Override
		public void onCancel() {
			// Cancelling from the handler relies on mSigningUrlTask having been set in onCreate.
			mSigningUrlTask.cancel(true);
		}
	};

	@Override
	protected void onDestroy() {
		if(mSigningUrlTask!=null) {
			mSigningUrlTask.cancel(true);
		}
		super.onDestroy();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initializeWebChromeClient();
		initializeWebViewClient();
		Helper.clearCookies(this);
		mDocumentKey = getIntent().getStringExtra("DocKey");
		if(getIntent().getStringExtra("title") != null && getActionBar()!=null) {
			getActionBar().setTitle(getIntent().getStringExtra("title"));	
		}
		ViewGroup webViewContainer = getWebViewContainer();
		// A url extra takes priority over DocKey; with neither, nothing is loaded.
		if (getIntent().getStringExtra("url") !=null) {			
			final WebView webView = createNewWebView(this, webViewContainer);			
			webView.loadUrl(getIntent().getStringExtra("url"));
		} else if (mDocumentKey != null) {
			// The progress bar stays on until the handler's onCompletion turns it off. Without a
			// network the task is never started and only an info message is shown.
			setIndeterminateValForProgressBar(webViewContainer, true);
			if(CommonHelper.isNetworkAvailable(this)) {
				mSigningUrlTask = new ASGetSigningUrlAsyncTask(mSigningUrlHandler, mDocumentKey);
				mSigningUrlTask.execute();
			} else {
				CommonHelper.showInfo(this,
						getResources().getString(R.string.IDS_FEATURE_REQUIRES_INTERNET_CONNECTION), true, null);
			}			
		}
		if(getIntent().getExtras()!=null) {
		    // The value is '' when the key is missing and stays null when the intent has no
		    // extras; each use of the field checks for null.
		    mAgreementCategory = getIntent().getExtras().getString("AgreementsCategory", "");
		}
	}


    @Override
    protected void initializeWebViewClient() {
        mWebViewClient = new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                MellariaLog.log("DocumentSignActivity: "+view.getTag(R.string.web_view_key)+" with url "+url+" started loading at time "+System.currentTimeMillis());
                showWebViewProgress(view);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                MellariaLog.log("DocumentSignActivity: Inside onLoadResource: webView = "+view.getTag(R.string.web_view_key)+", url = "+url);
                // On a delegate or alternateParticipants resource, both return items appear. The
                // delegate analytics action is tracked only for the WAITING FOR ME TO DELEGATE
                // category, and again on each such resource load.
                if(url.contains("/agreements/") && (url.contains("/delegate")
                    || url.contains("/alternateParticipants")) && mBackToMenu != null) {
                    if(mAgreementCategory != null && mAgreementCategory.equals("WAITING FOR ME TO DELEGATE")) {
                        ESDCMAnalytics.getInstance().trackAction("Signing Done", "Signing", "Waiting for Delegate", null);
                    }
                    mBackToMenu.findItem(R.id.back_to_agreement_list).setVisible(true);
                    mBackToMenu.findItem(R.id.back_to_home).setVisible(true);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                MellariaLog.log("DocumentSignActivity: Inside shouldOverrideUrlLoading(deprecated): webView = "+view.getTag(R.string.web_view_key)+", url = "+url);
                // Returning true stops the WebView's own load of the URL; a postSend URL instead
                // ends the flow through handleAgreementCompletion.
                if(url.contains("/account/postSend")) {
                    MellariaLog.log("DocumentSignActivity: URL contains account/postSend : signing complete");
                    handleAgreementCompletion();
                    return true;
                } else if(url.contains("/public/esign")) {
                    // The esign page is loaded again with the noChrome=true parameter added, and
                    // the original request is dropped.
                    view.loadUrl(url+"&noChrome=true");
                    return true;
                } else if (url.startsWith(EMAIL_URI_PREFIX)) {
                    if (view != null) {
                        final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                        emailIntent.setData(Uri.parse(EMAIL_URI_PREFIX));
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { url.substring(EMAIL_URI_PREFIX.length()) });
                        startActivity(Intent.createChooser(emailIntent, ""));
                    }
                    return true;
                }
                // Any other URL loads normally in the WebView.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                MellariaLog
                        .log("DocumentSignActivity: "+view.getTag(R.string.web_view_key)+" with url " + url + " finished loading at time "+System.currentTimeMillis());
                // Each finished page gets a fresh message listener that forwards event data to
                // JSInterface.handleEvent.
                view.loadUrl("javascript:(function() { window.addEventListener('message', function (e){JSInterface.handleEvent(e.data);});})()");

                // Reaching the account home, the agreements list or compose closes the screen with
                // the current mResultCode, which is RESULT_OK unless something changed it.
                if(url.contains("account/home")
                        || url.contains("/account/agreements")
                        || url.contains("/public/compose")) {
                    DocumentSignActivity.this.finish();
                }
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                ServerUtils.getServerType();
                super.onReceivedSslError(view, handler, error);
                MellariaLog.log("DocumentSignActivity: Inside onReceivedSslError: error: "+error.toString());
            }

            @Override
            public void onReceivedError(WebView view,
                                        WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                MellariaLog.log("DocumentSignActivity: Inside onReceivedError: error: "+error.getDescription()+" : errorCode: "+error.getErrorCode());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                MellariaLog.log("DocumentSignActivity: Inside onReceivedError: error: "+description+" : errorCode: "+errorCode);
            }

            @Override
            public void onReceivedHttpError(WebView view,
                                            WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                MellariaLog.log("DocumentSignActivity: Inside onReceivedHttpError: error: "+errorResponse.toString()+" : errorCode : "+errorResponse.getStatusCode());
            }
        };
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.complete_delegate_menu, menu);
        // Both items start hidden and are shown together by onLoadResource.
        menu.findItem(R.id.back_to_agreement_list).setVisible(false);
        menu.findItem(R.id.back_to_home).setVisible(false);
        mBackToMenu = menu;
        return true;
	}
	
	/**
	 * Results 115 and 116 are recorded before finish(), which sets them together with its extras.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
        // Home keeps the current mResultCode; ids not listed here go to the superclass.
        case android.R.id.home:
            finish();
            return true;
        case R.id.back_to_agreement_list:
        	mResultCode = Constants.RC_FROM_DELEGATING_TO_REFRESH_LIST;
        	finish();
        	return true;
        case R.id.back_to_home:
        	mResultCode = Constants.RC_FROM_DELEGATING_TO_HOME;
        	finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(mSigningUrlTask!=null) {
			mSigningUrlTask.cancel(true);
		}
	}
	
	@Override
	public void finish() {
		// Every call to finish(), including those from dialog buttons and page-based exits, runs
		// this override, so the result always carries BACK_TO_DASHBOARD=true and the latest
		// mResultCode.
		Intent intent = new Intent();
		intent.putExtra("BACK_TO_DASHBOARD", true);
		setResult(mResultCode, intent);
		super.finish();
	}
	
	@Override
	protected String getActivityName() {
		return this.getClass().getSimpleName();
	}

	@Override
	protected void handleAgreementCompletion() {
        // The category and key are handed to ApplicationData first; the switch then maps the
        // category to an analytics label.
        ApplicationData.getInstance().updateNavigationListDocs(mAgreementCategory, mDocumentKey);
		String analyticActionName = "";
		if(mAgreementCategory != null) { 
			// Example: 'OUT FOR DELIVERY' becomes 'Waiting for Others to Acknowledge'; a null or
			// unlisted category is tracked with an empty label.
			switch(mAgreementCategory) {
			case "WAITING FOR ME TO SIGN":
				analyticActionName = "Waiting for You Sign";
				break;
			case "WAITING FOR ME TO FILL":
				analyticActionName = "Waiting for You to Fill Form";
				break;
			case "WAITING FOR ME TO APPROVE":
				analyticActionName = "Waiting for Approve";
				break;
			case "WAITING FOR ME TO ACKNOWLEDGE":
				analyticActionName = "Waiting for Acknowledgement";
				break;
			case "WAITING FOR ME TO ACCEPT":
				analyticActionName = "Waiting for Accept";
				break;
			case "OUT FOR ACCEPTANCE":
				analyticActionName = "Waiting for Others Accept";
				break;
			case "OUT FOR FORM FILLING":
				analyticActionName = "Waiting for Others to Fill Form";
				break;
				
			case "OUT FOR APPROVAL":
				analyticActionName = "Waiting for Others Approve";
				break;
			case "OUT FOR DELIVERY":
				analyticActionName = "Waiting for Others to Acknowledge";
				break;
			case "OUT FOR SIGNATURE":
				analyticActionName = "Waiting for Others Sign";
				break;
			}
		}
		ESDCMAnalytics.getInstance().trackAction("Signing Done", "Signing", analyticActionName, null);
		// Result 110 tells the caller that signing finished; it is the same code the
		// already-signed dialog returns.
		mResultCode = 110;
		finish();		
	}
	
	/**
	 * True only for the five WAITING FOR ME categories below. Any other value, including WAITING
	 * FOR ME TO DELEGATE, null or an OUT FOR category, gives false, which makes the handler match
	 * URLs by email instead.
	 */
	private boolean isWaitingForYouSignActionWorkflow() {
		boolean returnValue = false;
		if(mAgreementCategory != null) {
			switch(mAgreementCategory) {
			case "WAITING FOR ME TO ACCEPT":
			case "WAITING FOR ME TO FILL":
			case "WAITING FOR ME TO SIGN":
			case "WAITING FOR ME TO APPROVE":
			case "WAITING FOR ME TO ACKNOWLEDGE":
				returnValue = true;
				break;
			}			
		}
		return returnValue;
	}
	
	@Override
	protected String getSigningWorkflow() {
		// May be null, or empty, when the intent carried no category.
		return mAgreementCategory;
	}
}
