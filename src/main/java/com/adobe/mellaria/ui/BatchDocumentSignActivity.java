/*
 * Pages through a batch of agreements, one pager page per agreement, each with its own web view
 * for signing. The index mCurrentlySelectedPage drives the title, which of prev/next are enabled
 * (checkForEndCondition), which page's web view container is used and what the info popup shows.
 * When a page reaches the post-send URL, or the base class reports completion, the signed
 * agreement is flagged and removed from the list 1.5 s later (or at once on a next/prev tap); the
 * navigation list is updated and neighbouring pages are rebound, and removing the only remaining
 * agreement finishes. finish then returns a result code chosen by category so the caller refreshes
 * its list.
 */
package com.adobe.mellaria.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.adobe.mellaria.R;
import com.adobe.mellaria.analytics.ESDCMAnalytics;
import com.adobe.mellaria.echosignutils.Constants;
import com.adobe.mellaria.echosignutils.MellariaLog;
import com.adobe.mellaria.echosignutils.UserData;
import com.adobe.mellaria.model.ApplicationData;
import com.adobe.mellaria.model.DocumentListItemInfo;
import com.adobe.mellaria.rest.AgreementInfo;
import com.adobe.mellaria.rest.ParticipantInfo;
import com.adobe.mellaria.rest.ParticipantRole;
import com.adobe.mellaria.rest.ParticipantSetInfo;
import com.adobe.mellaria.ui.adapter.BatchSignPagerAdapter;
import com.adobe.mellaria.ui.adapter.CustomViewPager;
import com.adobe.mellaria.util.Helper;
import com.adobe.mellaria.util.ServerUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BatchDocumentSignActivity extends BaseSignActivity implements BatchSignPagerAdapter.IWebViewEventListener{

	/**
	 * Null until onPrepareOptionsMenu runs; button enablement is skipped while it is null.
	 */
	private Menu optionMenu;
	/**
	 * Set to 0 in onCreate when extras are present, then kept in step with the pager by the page
	 * listener.
	 */
	int mCurrentlySelectedPage = -1;
	/**
	 * Set by onWebViewSignDone and cleared by deleteSignedDocUpdateUI, so a next/prev tap inside
	 * the delay performs the removal and the delayed runnable then does nothing.
	 */
	boolean isSignedDocToRemove = false;
	/**
	 * Once any agreement is removed, finish reports a refresh result to the caller.
	 */
	boolean isResultSend = false;
	ArrayList<DocumentListItemInfo> mAgreementsList;
	String mAgreementCategory;

	String mAgreementStatus;
	CustomViewPager pager;
	BatchSignPagerAdapter adapter;

	ViewPager.OnPageChangeListener listner = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// The selected index is stored before the button states are recomputed from it.
			mCurrentlySelectedPage = position;
			checkForEndCondition();
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};
	
	/**
	 * Last info popup shown; dismissed on navigation and when signing completes.
	 */
	Dialog dialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.batch_signer_document_sign_screen);
		Helper.overrideActionBarBackBehavior(this);
        if (getIntent().getExtras() != null) {
		mCurrentlySelectedPage =0;
        mAgreementsList = getIntent().getExtras().getParcelableArrayList("agreementListArray");
		pager = (CustomViewPager)findViewById(R.id.docPager);
		mAgreementCategory = getIntent().getExtras().getString("AgreementsCategory", "");
		mAgreementStatus = getIntent().getExtras().getString("AgreementsStatus", "");
		adapter = new BatchSignPagerAdapter(this, mAgreementsList, this,mAgreementStatus);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(listner);
		pager.setCurrentItem(mCurrentlySelectedPage);

		// Applies the first/last rules to the initial page; the menu may not exist yet, in which
		// case onPrepareOptionsMenu applies them later.
		checkForEndCondition();
		setActionBarTitle();
        }

		// Both web clients are set up even when no extras arrived.
		initializeWebChromeClient();
		
		initializeWebViewClient();

	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		checkForEndCondition();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is cleared and re-inflated on each prepare, so the enablement must be reapplied
		// to the fresh items right after.
		menu.clear();
		optionMenu = menu;
		getMenuInflater().inflate(R.menu.vp_sign_menu, menu);
		checkForEndCondition();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The superclass is told about every item, but true is returned whatever was tapped.
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {

		case android.R.id.home:
			ESDCMAnalytics.getInstance().trackAction(
					"Home Button Used", "Signing",
					"Batch", null);
			finish();
			break;
		case R.id.btn_next:
			ESDCMAnalytics.getInstance().trackAction(
					"NEXT Button Used", "Signing",
					"Batch", null);
			// With a signed agreement pending, this removes it and shows the next one; otherwise
			// it just moves the pager forward.
			deleteSignedDocUpdateUI(false, true);
			checkForEndCondition();
			setActionBarTitle();
			dismissInfoDialog();

			break;
		case R.id.btn_prev:
			ESDCMAnalytics.getInstance().trackAction(
					"PREV Button Used", "Signing",
					"Batch", null);
			deleteSignedDocUpdateUI(true, false);
			checkForEndCondition();
			setActionBarTitle();
			dismissInfoDialog();
			break;
		}
		return true;
	}
	

	private void setActionBarTitle()
	{
		// Title comes from the agreement at the current index, so it must be called after the
		// index and list are updated.
		String agreementName = Helper.getDisplayString(mAgreementsList.get(mCurrentlySelectedPage).getAgreementName());
		
		getActionBar().setTitle(agreementName);
	}

	/**
	 * Removes the pending signed agreement and rebinds the pager children in place. Example: 4
	 * items, page 1 signed; index 1 is removed leaving 3, the current view is rebound to the
	 * former index 2 as "2 of 3", the next view to index 2 as "3 of 3", and the previous view's
	 * top bar to "1 of 3". Without a pending removal it only moves the pager one page.
	 */
	private void deleteSignedDocUpdateUI(boolean prevClick,boolean nextClick)
	{
		if(isSignedDocToRemove) {
			isSignedDocToRemove=false;
			int indexSignedDoc = mCurrentlySelectedPage;
			isResultSend = true;
			// The only remaining agreement: update the navigation list and close, with
			// isResultSend already set.
			if ((mAgreementsList.size()) == 1) {

					String agreementID = mAgreementsList.get(indexSignedDoc).getAgreementId();
					ApplicationData.getInstance().updateNavigationListDocs(mAgreementCategory,
							agreementID);
				finish();
			}
			else if(mCurrentlySelectedPage == ((mAgreementsList.size())-1))
			{
					String agreementID = mAgreementsList.get(indexSignedDoc).getAgreementId();
					ApplicationData.getInstance().updateNavigationListDocs(mAgreementCategory,
							agreementID);

				mAgreementsList.remove(indexSignedDoc);
				adapter.notifyDataSetChanged();
				pager.setCurrentItem(indexSignedDoc-1);
				adapter.updateTopBar(pager.getChildAt(0),mCurrentlySelectedPage+1,(mAgreementsList).size());
				checkForEndCondition();
			}
			else
			{
				String agreementID = mAgreementsList.get(indexSignedDoc).getAgreementId();
				ApplicationData.getInstance().updateNavigationListDocs(mAgreementCategory,
						agreementID);

				mAgreementsList.remove(indexSignedDoc);
				View view1 = pager.getChildAt(0);
				View view2 = pager.getChildAt(1);
				View view3 = pager.getChildAt(2);
					
				
				// At page 0 there is no previous page, so the code treats children 0 and 1 as the
				// current and next views.
				if(mCurrentlySelectedPage == 0)
				{
					checkForEndCondition();
					view1 = null;
					view2 = pager.getChildAt(0);
					view3 = pager.getChildAt(1);
				}
				
				adapter.updateView(mAgreementsList.get(mCurrentlySelectedPage).getAgreementId(), view2,mAgreementsList.get(mCurrentlySelectedPage).getAgreementName(), mCurrentlySelectedPage+1, ((mAgreementsList).size()),(mAgreementsList.get(mCurrentlySelectedPage)));
				adapter.notifyDataSetChanged();
				
				if(view1 != null)
				{
					adapter.updateTopBar(view1,mCurrentlySelectedPage,(mAgreementsList).size());
				}
				
				// After removal, an item at current+1 exists only when the size is not current+1;
				// otherwise this page is now the last.
				if((mAgreementsList).size() != (mCurrentlySelectedPage+1))
				{
					adapter.updateView(mAgreementsList.get(mCurrentlySelectedPage+1).getAgreementId(), view3,mAgreementsList.get(mCurrentlySelectedPage+1).getAgreementName(), mCurrentlySelectedPage+2, mAgreementsList.size(),(mAgreementsList.get(mCurrentlySelectedPage+1)));
					adapter.notifyDataSetChanged();
				}
				else
				{
					checkForEndCondition();
				}
				
				setActionBarTitle();
				// On next the index stays, since the following agreement has shifted into it; on
				// prev it moves back one.
				if(nextClick == true)
					pager.setCurrentItem(indexSignedDoc);	
				else
					pager.setCurrentItem(indexSignedDoc - 1);
					
			}
		}	
		else if(prevClick == true)
		{
			// No pending removal: plain one-page navigation.
			pager.setCurrentItem(mCurrentlySelectedPage-1);	
		}
		else
		{
			pager.setCurrentItem(mCurrentlySelectedPage+1);
		}		
	}

	@Override
	protected ViewGroup getWebViewContainer() {
		ViewGroup vg = null;
		View v = null;
		// The page at index 0 is taken as child 0, any later page as child 1, matching the child
		// order used in deleteSignedDocUpdateUI; null when that child or container is missing.
		if(mCurrentlySelectedPage == 0)
		{
			 v = pager.getChildAt(0);
		}
		else
		{
			 v = pager.getChildAt(1); 
		}
		
		if(v != null)
		vg = (ViewGroup) v.findViewById(R.id.web_view_container);
		
		return vg;
	}

	@Override
	protected String getActivityName() {
		return getClass().getSimpleName();
	}
	
	@Override
	protected void initializeWebViewClient() {
		mWebViewClient = new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				MellariaLog.log("BatchDocumentSignActivity: shouldOverrideUrlLoading called: " + url);

				// The post-send URL marks signing complete; returning true keeps the web view from
				// loading it.
				if (url.contains("/account/postSend")) {
					MellariaLog.log("BatchDocumentSignActivity: URL contains account/postSend : signing complete");

					onWebViewSignDone();

					return true;
				} else if (url.contains("/public/esign")) {
					// Public signing URLs are reloaded with a "&noChrome=true" query parameter
					// appended.
					view.loadUrl(url + "&noChrome=true");
					return true;
				}
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				MellariaLog.log("BatchDocumentSignActivity: onPageFinished called: " + url);
				// When the page lands on account home, the URL stored in the view's tag is loaded
				// again.
				if (url.contains("account/home")) {
					view.loadUrl((String) view.getTag(R.id.TAG_WEB_VIEW_URL));
				}

				// On every finished page a script is injected that forwards each window message
				// event to JSInterface.handleEvent.
				view.loadUrl("javascript:" + "(function() { "
					+ "window.addEventListener('message', function (e){"
						   + "JSInterface.handleEvent(e.data);"
					+ "});"
					+"})()");
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				MellariaLog.log("BatchDocumentSignActivity: onLoadResources called: " + url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				MellariaLog.log("BatchDocumentSignActivity: onPageStarted called: " + url);
				
				showWebViewProgress(view);


			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				ServerUtils.getServerType();
				// The default handling is kept, which cancels the load on an SSL error.
				super.onReceivedSslError(view, handler, error);

				MellariaLog.log("BatchDocumentSignActivity: Inside onReceivedSslError: error: " + error.toString());
			}

		};
	}
	
	/**
	 * Looks for the progress bar in the container's parent and hides it before returning it; null
	 * when the container or its parent is missing.
	 */
	@Override
	public ProgressBar getProgressBar(ViewGroup wv)
	{
		ViewGroup view = null;
		if(wv !=null)
		{
		view = (ViewGroup)wv.getParent();
		
		if(view!=null)
		{
			ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.doc_signer_progress_bar);
			if(progressBar != null)
			{
				progressBar.setVisibility(View.GONE);
			}
			return progressBar;
		}
		
		
		}
		 return null;
	}
	

	/**
	 * Example: one agreement at page 0 disables both buttons; 3 agreements at page 2 disable only
	 * next; page 0 of 3 disables only prev.
	 */
	private void checkForEndCondition() {

		if (mCurrentlySelectedPage == 0 && ((mCurrentlySelectedPage + 1) == (mAgreementsList).size())) 
		{
			setRefreshOptionMenuActionButtonState(true,true);

		} else if ((mCurrentlySelectedPage + 1) == (mAgreementsList).size()) {
			setRefreshOptionMenuActionButtonState(true, false);
		}
		else if (mCurrentlySelectedPage == 0) {
			setRefreshOptionMenuActionButtonState(false, true);
		} 
		else 
		{
			setRefreshOptionMenuActionButtonState(false, false);
		}

	}

	private void setRefreshOptionMenuActionButtonState(final boolean disableNext,
			final boolean disablePrev) {
		// Does nothing until the menu exists.
		if (optionMenu != null) {
			MenuItem btn_next = optionMenu.findItem(R.id.btn_next);
			MenuItem btn_prev = optionMenu.findItem(R.id.btn_prev);

			if (disableNext && disablePrev)
			{
				btn_prev.setEnabled(false);
				btn_next.setEnabled(false);
			}
			else if (disableNext) 
			{
				btn_prev.setEnabled(true);
				btn_next.setEnabled(false);
			} else if (disablePrev) 
			{
				btn_next.setEnabled(true);
				btn_prev.setEnabled(false);
			} else 
			{
				btn_next.setEnabled(true);
				btn_prev.setEnabled(true);
			}

		}
	}
	
	@Override
	public void onWebViewSignDone() 
	{
		// remove the signed agreement after a short delay
		isSignedDocToRemove=true;
		// The removal waits 1500 ms and runs only if the flag is still set, i.e. no next/prev tap
		// handled it first.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isSignedDocToRemove) {
					isResultSend = true;
					deleteSignedDocUpdateUI(false, true);
					checkForEndCondition();
					setActionBarTitle();
				}
			}
		}, 1500);
		dismissInfoDialog();
	}

	@Override
	public void onInfoButtonClicked() {
		setPopUpLayout();
	}

	@Override
	public void handleError()
	{
		// A null code sends this to the last branch of handleErrorCodes, which shows the "already
		// signed" text, unless the illegal-argument flag triggers logout instead.
		handleErrorCodes(null, null, getResources().getString(R.string.document_already_signed), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			}
		}, false);
	}
	
	@Override
	protected void handleAgreementCompletion()
	{
		onWebViewSignDone();
	}
	
	private void dismissInfoDialog()
	{
		if( dialog != null)
		{
			dialog.dismiss();
		}
	}
	
	private void setPopUpLayout()
	{
		// Info of the current agreement; when it is null no popup is built.
		AgreementInfo agStatus = mAgreementsList.get(mCurrentlySelectedPage).getAgreementInfo();

		ViewGroup root = (ViewGroup) findViewById(R.id.popup);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popup_layout, root);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView popup_details_to_tv = (TextView)layout.findViewById(R.id.tv_popup_details_to);
		TextView tempTv = (TextView)layout.findViewById(R.id.tv_popup_details_to);
		TextView cc_tv = (TextView)layout.findViewById(R.id.tv_popup_details_cc);
		TextView cc_tv_label = (TextView)layout.findViewById(R.id.tv_popup_details_cc_label);

		TextView tv_popup_details_message = (TextView)layout.findViewById(R.id.tv_popup_details_message);
		tv_popup_details_message.setMovementMethod(new ScrollingMovementMethod());
		TextView tv_popup_details_message_label = (TextView)layout.findViewById(R.id.tv_popup_details_message_label);
		TextView tv_popup_details_status = (TextView)layout.findViewById(R.id.tv_popup_details_status);
		// Status text is the one passed in the extras, the same for every agreement in the batch.
		tv_popup_details_status.setText(mAgreementStatus);

		if(agStatus != null)
		{
			// The message row is hidden when the agreement has no message.
			if (agStatus.getMessage() == null) {
				tv_popup_details_message.setVisibility(View.GONE);
				tv_popup_details_message_label.setVisibility(View.GONE);
			} else {
				tv_popup_details_message.setVisibility(View.VISIBLE);
				tv_popup_details_message_label.setVisibility(View.VISIBLE);
				tv_popup_details_message.setText(Helper.getDisplayString(agStatus.getMessage()));
			}
			
			
			((TextView) layout.findViewById(R.id.tv_popup_details_date)).setText(mAgreementsList.get(
					mCurrentlySelectedPage).getDisplayDate());

			//for multiple Participant starts here
			List<ParticipantInfo> toParticipantInfoList = new ArrayList<ParticipantInfo>();
			List<ParticipantInfo> ccParticipantInfoList = new ArrayList<ParticipantInfo>();


			// Sets with no members are skipped and only the first member of each set is used.
			// tempTv is the same view as the "to" field: for archived agreements each set's first
			// member name is written there, and the to-summary below overwrites it when there is
			// any signer or approver.
			Iterator<ParticipantSetInfo> iterator = agStatus.getParticipantSetInfos().iterator();
			while (iterator.hasNext()) {
				ParticipantSetInfo participantSetInfo = iterator.next();
				if (participantSetInfo.getParticipantSetMemberInfos().isEmpty()) continue;
				if (mAgreementStatus.compareTo(getResources().getString(R.string.IDS_ARCHIVED)) == 0) {
					tempTv.setText(participantSetInfo.getParticipantSetMemberInfos().get(0).getName());
				}

				// A set with both signer or approver and CC roles lands in both lists.
				if (participantSetInfo.getParticipantRoles().contains(ParticipantRole.SIGNER) || participantSetInfo.getParticipantRoles().contains(ParticipantRole.APPROVER)){
					toParticipantInfoList.add(participantSetInfo.getParticipantSetMemberInfos().get(0));
				}
				if (participantSetInfo.getParticipantRoles().contains(ParticipantRole.CC)) {
					ccParticipantInfoList.add(participantSetInfo.getParticipantSetMemberInfos().get(0));
				}

				if (participantSetInfo.getParticipantRoles().contains(ParticipantRole.SENDER)) {
					((TextView) layout.findViewById(R.id.tv_popup_details_from)).setText(participantSetInfo
							.getParticipantSetMemberInfos().get(0).getEmail());
				}

				if ((participantSetInfo.getParticipantSetMemberInfos().get(0).getEmail() != null) && (participantSetInfo.getParticipantRoles().contains(ParticipantRole.SENDER))
						&& (participantSetInfo.getParticipantSetMemberInfos().get(0).getEmail()
								.equalsIgnoreCase(UserData.getInstance().getCurrentUserEmail()))) {
					// Current user is document sender
				}
			}

			Iterator<ParticipantInfo> iterator1 = ccParticipantInfoList.iterator();
			// CC summary shows the first name (or email when the name is empty) plus the rest as a
			// count, e.g. 3 CC sets give "Name (+2)".
			if (iterator1.hasNext()) {
				ParticipantInfo ccParticipantSetInfo = iterator1.next();
				String ccParticipantName = ccParticipantSetInfo.getName();
				String ccParticipantEmail = ccParticipantSetInfo.getEmail();
				int ccParticipantCount = ccParticipantInfoList.size();
				if(cc_tv_label != null)
				{
					cc_tv_label.setVisibility(View.VISIBLE);
				}
				if (cc_tv != null)
				{
					cc_tv.setVisibility(View.VISIBLE);
				}
				if (ccParticipantCount > 1) {
					cc_tv.setText(((!TextUtils.isEmpty(ccParticipantName)) ? ccParticipantName : ccParticipantEmail)
							+ " (+" + (ccParticipantCount - 1) + ")");

				} else {
					cc_tv.setText(TextUtils.isEmpty(ccParticipantName) ? ccParticipantEmail : ccParticipantName);
				}
			}

			Iterator<ParticipantInfo> iterator2 = toParticipantInfoList.iterator();
			// Same summary rule as CC, for signers and approvers.
			if (iterator2.hasNext()) {
				ParticipantInfo toParticipantSetInfo = iterator2.next();
				String toParticipantName = toParticipantSetInfo.getName();
				String toParticipantEmail = toParticipantSetInfo.getEmail();
				int toParticipantCount = toParticipantInfoList.size();

				if (toParticipantCount > 1) {
					popup_details_to_tv.setText(((!TextUtils.isEmpty(toParticipantName)) ? toParticipantName
							: toParticipantEmail) + " (+" + (toParticipantCount - 1) + ")");

				} else {
					popup_details_to_tv.setText(TextUtils.isEmpty(toParticipantName) ? toParticipantEmail
							: toParticipantName);
				}
			}

			//for multiple Participant ends here
			
			dialog = new Dialog(layout.getContext());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(layout);
			dialog.show();
		}

	}
	
	@Override
	public void finish()
	{

		// The result is set only when at least one agreement was removed; the category, "" when
		// the extra is absent, picks the code case-insensitively.
		if(isResultSend)
		{
		if (mAgreementCategory.equalsIgnoreCase("WAITING FOR ME TO SIGN")) {
			this.setResult(Constants.RESULT_FROM_BATCH_SIGN_TO_REFRESH_LIST);
		}
		else if (mAgreementCategory.equalsIgnoreCase("WAITING FOR ME TO APPROVE")) {
			this.setResult(Constants.RESULT_FROM_BATCH_APPROVAL_TO_REFRESH_LIST);
		}
		else
		{
			this.setResult(Constants.RC_FROM_BATCHSIGN_TO_REFRESH_LIST);
		}
		}

		super.finish();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	protected String getSigningWorkflow()
	{
		// The category string from the extras serves as the workflow name.
		return mAgreementCategory;
	}

	}
