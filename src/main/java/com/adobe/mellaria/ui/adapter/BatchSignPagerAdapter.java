/*
 * Shows one ViewPager page per agreement, each with a web view container, a document name, a count
 * line and an info icon. When a page is instantiated, or refreshed through updateView, two
 * background tasks start and finish in no fixed order. One fetches agreement details and enables
 * the info icon only when details arrive. The other fetches a signing URL and loads it, or an HTML
 * message, into the web view the listener reports for that container. The listener owns the web
 * views and the progress indicator, and the view fields are overwritten by whichever page was
 * bound last.
 */
package com.adobe.mellaria.ui.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.adobe.mellaria.R;
import com.adobe.mellaria.controller.GetSigningUrl;
import com.adobe.mellaria.echosignutils.MellariaLog;
import com.adobe.mellaria.echosignutils.UserData;
import com.adobe.mellaria.model.DocumentListItemInfo;
import com.adobe.mellaria.rest.AgreementInfo;
import com.adobe.mellaria.services.ASGetAgreementDetailsAsyncTask;
import com.adobe.mellaria.services.ASServicesAccount;
import com.adobe.echosign.util.ASOptionsUtil;
import com.adobe.mellaria.util.ASWebViewUtil;
import com.adobe.mellaria.util.Helper;
import com.adobe.mellaria.wsdl.MellaRiaDocumentService20.SigningUrl;
import com.adobe.mellaria.wsdl.MellaRiaDocumentService20.SigningUrlResult;

import java.util.ArrayList;

public class BatchSignPagerAdapter extends PagerAdapter {

	Context context;
	LayoutInflater inflater;
	ArrayList<DocumentListItemInfo> mAgreementsList;
	private IWebViewEventListener mEventListener;
	/**
	 * Shared across all pages and reassigned by instantiateItem, updateView and updateTopBar, so
	 * they do not track the visible page.
	 */
	TextView tvDocNumber;
	TextView tvDocName;
	ImageView ivAbtIcon;
	/**
	 * Compared case-insensitively with "WAITING FOR ME TO SIGN" to choose the count text; it must
	 * be non-null because it is the receiver of compareToIgnoreCase.
	 */
	String agreementStatus;

	public interface IWebViewEventListener {

		public void onWebViewSignDone();

		public void handleError();

		public void onInfoButtonClicked();

		public WebView getCurrentVisibleWebView(ViewGroup webViewContainer);

		public void setIndeterminateValForProgressBar(
				ViewGroup webViewProgressLayout, boolean hide);

	}

	public BatchSignPagerAdapter(Context context, ArrayList<DocumentListItemInfo> agreementsList,
			IWebViewEventListener listener, String status) {
		this.context = context;
		this.mAgreementsList = agreementsList;
		this.mEventListener = listener;
		agreementStatus = status;
	}

	@Override
	public int getCount() {
		return mAgreementsList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		MellariaLog.log("BatchSignPageAdapter: destroyItem called: ");
		View view = (View) object;
		// remove all views from the top of hierarchy to delete the backstack of
		// browser
		ViewGroup root = (ViewGroup) view.findViewById(R.id.web_view_container);
		// Runs before removeView, while the page still holds its web view container.
		ASWebViewUtil.destroyAllWebViews(root, "BatchSignPageAdapter");

		ViewPager viewPager = (ViewPager) container;
		viewPager.removeView(view);
	}

	@Override
	public int getItemPosition(Object object) {
		// Makes the pager treat every page as changed on notifyDataSetChanged, so each page is
		// destroyed and rebuilt, and both fetch tasks run again.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with attachToRoot false because the page is added to the container explicitly
		// below, as PagerAdapter requires.
		final View view = inflater.inflate(R.layout.batch_signer_viewpager_item,
				container, false);

		FrameLayout webViewContainer = (FrameLayout) view
				.findViewById(R.id.web_view_container);
		tvDocName = (TextView) view.findViewById(R.id.tv_doc_name);
		tvDocName.setVisibility(View.GONE);
		tvDocNumber = (TextView) view.findViewById(R.id.tv_doc_number);
		// Called with true here and with false once the signing URL task posts its result.
		mEventListener.setIndeterminateValForProgressBar(webViewContainer,
				true);
		ivAbtIcon = (ImageView) view.findViewById(R.id.iv_about_icon);
		view.setTag(Integer.valueOf(position));
		container.addView(view);
		ivAbtIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mEventListener.onInfoButtonClicked();
			}
		});
		// Stays disabled until onAgreementDetailsFetched receives non-null details.
		ivAbtIcon.setEnabled(false);

		final DocumentListItemInfo docInfo = mAgreementsList.get(position);
		tvDocName.setText(docInfo.getAgreementName());
		// The count is the size of the whole list, so with 5 agreements every page formats the
		// same text with 5.
		int numberOfDocs = mAgreementsList.size();

		if (agreementStatus.compareToIgnoreCase("WAITING FOR ME TO SIGN") == 0) {
			String strUnSigned = String
					.format(context.getResources().getString(
							R.string.moredoc_unsigned_string), numberOfDocs);
			tvDocNumber.setText(strUnSigned);
		} else {
			String strUnApprove = String.format(context.getResources()
					.getString(R.string.moredoc_unapproved_string),
					numberOfDocs);
			tvDocNumber.setText(strUnApprove);
		}

		new ASGetAgreementDetailsAsyncTask(new ASOptionsUtil.AsyncTaskHandler() {

			@Override
			public void onStart() {
			}

			@Override
			public void onCompletion(Object result) {
				// A null result leaves the icon disabled.
				onAgreementDetailsFetched(
						docInfo,
						(AgreementInfo) result, view);
			}

			@Override
			public void onCancel() {
			}
		}, docInfo.getAgreementId()).execute();
		new GetSigningUrlTask(webViewContainer).execute(docInfo
				.getAgreementId());
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		MellariaLog.log("BatchSignPageAdapter: deprecated destroyItem called: ");
		ASWebViewUtil.destroyAllWebViews(
				(ViewGroup) ((View) object).findViewById(R.id.web_view_container),
				"BatchSignPageAdapter");
		super.destroyItem(container, position, object);
	}

	/**
	 * Rebinds an existing page to another agreement without inflating again; position is passed to
	 * updateTopBar, which ignores it.
	 */
	public void updateView(String agreementId, final View view, String docName,
			int position, int numberOfDocsInSet,
			final DocumentListItemInfo docInfo) {
		final View v = view;
		tvDocNumber = (TextView) view.findViewById(R.id.tv_doc_number);
		tvDocName = (TextView) view.findViewById(R.id.tv_doc_name);
		tvDocName.setText(docName);
		final ViewGroup webViewContainer = (ViewGroup) view
				.findViewById(R.id.web_view_container);
		WebView webView = mEventListener
				.getCurrentVisibleWebView(webViewContainer);
		updateTopBar(view, position, numberOfDocsInSet);
		// Cleared so the previous agreement's content does not remain in this web view's cache or
		// back history before the new URL loads.
		webView.clearCache(true);
		webView.clearHistory();

		new ASGetAgreementDetailsAsyncTask(new ASOptionsUtil.AsyncTaskHandler() {

			@Override
			public void onStart() {
			}

			@Override
			public void onCompletion(Object result) {
				onAgreementDetailsFetched(docInfo, (AgreementInfo) result, v);
			}

			@Override
			public void onCancel() {
			}
		}, agreementId).execute();
		new GetSigningUrlTask(webViewContainer).execute(agreementId);
	}

	/**
	 * Looks up the icon in the given page view rather than ivAbtIcon, because by completion that
	 * field may belong to another page.
	 */
	private void onAgreementDetailsFetched(DocumentListItemInfo docInfo,
			AgreementInfo info, View view) {
		if (info != null) {
			docInfo.setAgreementInfo(info);
			view.findViewById(R.id.iv_about_icon).setEnabled(true);
		} else {
			view.findViewById(R.id.iv_about_icon).setEnabled(false);
		}
	}

	/**
	 * The text depends only on agreementStatus and numberOfDocsInSet; userPosition is not read.
	 */
	public void updateTopBar(View view, int userPosition, int numberOfDocsInSet) {
		tvDocNumber = (TextView) view.findViewById(R.id.tv_doc_number);
		if (agreementStatus.compareToIgnoreCase("WAITING FOR ME TO SIGN") == 0) {
			String strUnSigned = String
					.format(context.getResources().getString(
							R.string.moredoc_unsigned_string),
							numberOfDocsInSet);
			tvDocNumber.setText(strUnSigned);
		} else {
			String strUnApprove = String.format(context.getResources()
					.getString(R.string.moredoc_unapproved_string),
					numberOfDocsInSet);
			tvDocNumber.setText(strUnApprove);
		}
	}

	/**
	 * An async task to call e-sign signing URL APIs.
	 */
	private class GetSigningUrlTask extends
			AsyncTask<String, Void, SigningUrlResult> {

		private final String TAG = "GetSigningUrlTask";
		GetSigningUrl getSigningUrl;
		ViewGroup mWebViewContainer;

		/**
		 * Binds the task to one page's container; the web view itself is only looked up when the
		 * result is posted.
		 */
		public GetSigningUrlTask(ViewGroup webViewContainer) {
			mWebViewContainer = webViewContainer;
			getSigningUrl = new GetSigningUrl();
		}

		@Override
		protected SigningUrlResult doInBackground(String... args) {
			SigningUrlResult signingUrlResult = null;
			try {
				ASServicesAccount account = ASServicesAccount.getInstance();
				String token = account.getAccessToken();
				signingUrlResult = getSigningUrl.getSigningUrl(token, args[0]);
			} catch (Exception e) {
				MellariaLog.d(TAG, "Error: " + e);
			}
			return signingUrlResult;
		}

		@Override
		protected void onPostExecute(SigningUrlResult result) {
			// Fetched at post time, so it is whatever web view the listener reports as current in
			// this container then.
			WebView webView = mEventListener
					.getCurrentVisibleWebView(mWebViewContainer);
			mEventListener.setIndeterminateValForProgressBar(
					mWebViewContainer, false);
			if (result != null) {
				super.onPostExecute(result);
			}
			if (result != null && result.success) {
				// Each iteration decides by the first entry, so the same load repeats once per
				// entry, while the tag ends up holding the last entry's URL; an empty list leaves
				// the web view untouched.
				for (SigningUrl url : result.signingUrls) {
					webView.clearCache(true);
					webView.clearHistory();
					webView.setTag(R.id.TAG_WEB_VIEW_URL, url.esignUrl);
					String loggedInEmail = UserData.getInstance()
							.getCurrentUserEmail();

					// Check if the document is already signed/has any action
					// taken on it.
					if (result.signingUrls.get(0).email
							.equalsIgnoreCase(loggedInEmail)) {
						webView.loadUrl(result.signingUrls.get(0).esignUrl);
					} else {
						String message = context
								.getResources()
								.getString(R.string.document_already_signed);
						message = "<html><body><b><font size=6>" + message
								+ "</font></b></body></html>";
						// The message is wrapped in minimal HTML with a large bold font and loaded
						// with a null encoding.
						webView.loadData(message, "text/html", null);
						webView.setVisibility(View.VISIBLE);
					}
				}
			} else if (result != null && !result.success) {
				// The error code's string form is mapped to a user message by Helper.getErrorMsg.
				String message = Helper.getErrorMsg(
						result.errorCode.toString(), context);
				message = "<html><body><b><font size=6>" + message
						+ "</font></b></body></html>";
				webView.loadData(message, "text/html", null);
				webView.setVisibility(View.VISIBLE);
			} else {
				// Reached when the fetch threw or returned null.
				String message = context.getResources().getString(
						R.string.IDS_NO_PREVIEW_AVAILABLE);
				message = "<html><body><b><font size=6>" + message
						+ "</font></b></body></html>";
				webView.loadData(message, "text/html", null);
				webView.setVisibility(View.VISIBLE);
			}
		}
	}

}
