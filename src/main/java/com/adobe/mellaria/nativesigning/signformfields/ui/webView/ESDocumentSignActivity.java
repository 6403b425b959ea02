/*
 * Hosts the signing web page for an agreement and closes itself when the page reports completion
 * or navigates to account pages. onCreate either loads a URL passed in the intent directly or,
 * when only an agreement id is given, requests signing URLs from the service and opens the one
 * whose signer email matches the email extra. The WebViewClient set up here watches navigations: a
 * postSend URL ends signing with a refresh result, and esign pages are reloaded with a noChrome
 * flag. Web view creation, progress display and the listener script come from the base activity.
 */
package com.adobe.mellaria.nativesigning.signformfields.ui.webView;

import android.app.ActionBar;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.adobe.mellaria.nativesigning.R;
import com.adobe.mellaria.nativesigning.signformfields.ESLibContext;
import com.adobe.mellaria.nativesigning.signformfields.config.ESConstants;
import com.adobe.mellaria.nativesigning.signformfields.utils.ESErrorHandlingUtils;
import com.adobe.mellaria.nativesigning.signformfields.utils.ESUtils;
import com.adobe.libs.buildingblocks.utils.BBLogUtils;
import com.adobe.libs.esignservices.ESErrorResponse;
import com.adobe.libs.esignservices.ESResponseHandler;
import com.adobe.libs.esignservices.MellaRiaContext;
import com.adobe.libs.esignservices.controller.ESAgreementController;
import com.adobe.libs.esignservices.services.response.ESSigningUrlResponse;

import okhttp3.Headers;

public class ESDocumentSignActivity extends ESBaseSignActivity {
  private String mAgreementId;
  private String mEmail;

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initializeWebChromeClient();
    initializeWebViewClient();
    ESUtils.clearCookies(this);
    mAgreementId = getIntent().getStringExtra(ESConstants.AGREEMENT_ID);
    mEmail = getIntent().getStringExtra(ESConstants.EMAIL);

    String titleToShow = getIntent().getStringExtra(ESConstants.ACTION_BAR_TITLE);
    ActionBar actionBar = getActionBar();

    if (titleToShow != null && actionBar != null) {
      actionBar.setDisplayShowTitleEnabled(true);
      actionBar.setTitle(titleToShow);
    }

    ViewGroup webViewContainer = getWebViewContainer();
    // A direct URL extra takes precedence over the agreement id; if neither extra is present, no
    // page is loaded.
    if (getIntent().getStringExtra(ESConstants.URL) != null) {
      WebView webView = createNewWebView(this, webViewContainer);
      webView.loadUrl(getIntent().getStringExtra(ESConstants.URL));
    } else if (mAgreementId != null) {
      // The container shows an indeterminate progress state until openWebView turns it off after a
      // successful response.
      setIndeterminateValForProgressBar(webViewContainer, true);
      getSigningUrl();
    }
  }

  @Override
  protected void initializeWebViewClient() {
    mWebViewClient = new WebViewClient() {

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        BBLogUtils.logWithTag("ECHO_SIGN",
            "ESDocumentSignActivity: " + view.getTag(R.string.web_view_key) + " with url " + url + " started loading at time " + System.currentTimeMillis());
        showWebViewProgress(view);
      }

      @Override
      public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        BBLogUtils.logWithTag("ECHO_SIGN",
            "ESDocumentSignActivity: Inside onLoadResource: webView = " + view.getTag(R.string.web_view_key) + ", url = " + url);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        BBLogUtils.logWithTag("ECHO_SIGN",
            "ESDocumentSignActivity: Inside shouldOverrideUrlLoading(deprecated): webView = " + view.getTag(R.string.web_view_key) + ", url = " + url);
        // A navigation to postSend is treated as the end of signing: it is not loaded, and the
        // activity finishes with the refresh result.
        if(url.contains("/account/postSend")) {
          BBLogUtils.logWithTag("ECHO_SIGN", "ESDocumentSignActivity: URL contains account/postSend : signing complete");
          handleAgreementCompletion();
          return true;
        } else if(url.contains("/public/esign")) {
          // The flag is joined with an ampersand as another query parameter. The changed URL is
          // loaded in place of the original navigation, which is cancelled by returning true.
          url += "&noChrome=true";
          view.loadUrl(url);
          return true;
        }
        return false;
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        BBLogUtils.logWithTag("ECHO_SIGN",
            "ESDocumentSignActivity: " + view.getTag(R.string.web_view_key) + " with url " + url + " finished loading at time " + System.currentTimeMillis());
        // Injects the base activity's listener script into every page that finishes loading,
        // including pages that go on to trigger finish().
        view.loadUrl(JAVASCRIPT_TO_ADD_EVENT_LISTENER);
        // Reaching account home, the agreements list or compose closes the activity without
        // setting a result, unlike handleAgreementCompletion.
        if(url.contains("account/home") || url.contains("/account/agreements") || url.contains("/public/compose")) {
          finish();
        }
      }

      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        MellaRiaContext.getInstance().getClientHandler().getESignCloudEnvironment();
        // The base WebViewClient implementation cancels the request, so a page with a certificate
        // error is not shown; the error is only logged.
        super.onReceivedSslError(view, handler, error);
        BBLogUtils.logWithTag("ECHO_SIGN",
            "ESDocumentSignActivity: Inside onReceivedSslError: error: " + error.toString());
      }

      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        BBLogUtils.logWithTag("ECHO_SIGN",
            "ESDocumentSignActivity: Inside onReceivedError: error: " + error.getDescription() + " : errorCode: " + error.getErrorCode());
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        BBLogUtils.logWithTag("ECHO_SIGN",
            "ESDocumentSignActivity: Inside onReceivedError: error: " + description + " : errorCode: " + errorCode);
      }
      @Override
      public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        BBLogUtils.logWithTag("ECHO_SIGN",
            "ESDocumentSignActivity: Inside onReceivedHttpError: error: " + errorResponse.toString() + " : errorCode : " + errorResponse.getStatusCode());
      }
    };
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  protected String getActivityName() {
    return this.getClass().getSimpleName();
  }

  @Override
  protected void handleAgreementCompletion() {
    // Reports RC_FROM_BATCHSIGN_TO_REFRESH_LIST to the starting activity before closing.
    setResult(ESConstants.RC_FROM_BATCHSIGN_TO_REFRESH_LIST);
    finish();
  }

  public void getSigningUrl() {
    // Callbacks for the signing URL request: success opens the matching URL, and every other
    // outcome ends the activity. Service errors first show an error dialog, and authentication or
    // network failures first notify the client handler.
    ESResponseHandler responseHandler = new ESResponseHandler<ESSigningUrlResponse>(){
      @Override
      public void OnSuccess(ESSigningUrlResponse response, Headers responseHeaders) {
        openWebView(response);
      }

      @Override
      public void OnSuccess() {

      }

      @Override
      public void OnFailure(int errorCode, final ESErrorResponse errorResponse) {
        // The dialog's button listener finishes the activity, so the user leaves only after
        // acknowledging the error.
        ESErrorHandlingUtils.handleError(errorResponse, ESDocumentSignActivity.this, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            finish();
          }
        }, false);
      }

      @Override
      public void sendHTTPProgress(long bytesTransferred, long totalSize) {

      }

      @Override
      public void OnAuthenticationFailure() {
        ESLibContext.getInstance().getClientHandler().onAuthenticationFailure();
        finish();
      }

      @Override
      public void OnNetworkFailure() {
        ESLibContext.getInstance().getClientHandler().onNetworkFailure();
        finish();
      }
    };

    ESAgreementController controller = new ESAgreementController();
    // The outcome is delivered through the handler callbacks above, not returned from this call.
    controller.getSigningUrl(mAgreementId, responseHandler);
  }

  private void openWebView(ESSigningUrlResponse response) {
    ViewGroup webViewContainer = getWebViewContainer();
    // Progress is turned off before the URL is checked, so it is also cleared on the error path.
    setIndeterminateValForProgressBar(webViewContainer, false);
    String url = getSigningUrl(response);
    if(url == null) {
      ESErrorHandlingUtils.showError(getString(R.string.get_document_general_error), ESDocumentSignActivity.this, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          finish();
        }
      }, false);
      return;
    }
    // Loads into the web view that the base activity reports as visible in the container; unlike
    // the direct URL path in onCreate, no new web view is created here.
    WebView webView = getCurrentVisibleWebView(webViewContainer);
    webView.loadUrl(url);
  }

  private String getSigningUrl(ESSigningUrlResponse response) {
    // A missing response or an empty set list yields null, which openWebView turns into a general
    // error dialog.
    if (response == null || response.getSigningUrlSetInfos() == null || response.getSigningUrlSetInfos().length == 0) {
      return null;
    }
    ESSigningUrlResponse.SigningUrlSetInfo [] infos = response.getSigningUrlSetInfos();
    for (ESSigningUrlResponse.SigningUrlSetInfo info : infos) {
      ESSigningUrlResponse.SigningUrl[] urls = info.getSigningUrls();
      for (ESSigningUrlResponse.SigningUrl url : urls) {
        String signerEmail = url.getEmail();
        // Returns the first URL whose signer email equals mEmail exactly (case-sensitive),
        // scanning the sets and then their URLs in order. For one set holding signers A and B with
        // mEmail equal to B's email, B's URL is returned; if mEmail is null or nothing matches,
        // the result is null.
        if (signerEmail.equals(mEmail)) {
          return url.getEsignUrl();
        }
      }
    }

    return null;
  }
}
