/*
 * Shows one agreement: header fields (from, to, cc, date, status, message), a paged image preview
 * in a WebView, and an options menu picked by the agreement category. onCreate reads the intent
 * extras and builds the view model, task handlers, dialog listeners, views and observers. When
 * online, initUI starts the page-image task, whose completion starts the details task, whose
 * completion asks the view model whether the agreement is cached; the network-state observer then
 * runs processAgreementDetails or fills the header from the cache. The menu flags set during
 * processing are read back in onPrepareOptionsMenu after each invalidateOptionsMenu call, and the
 * static name ties downloads to downloadedFileCleanup.
 */
package com.adobe.echosign.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.adobe.echosign.R;
import com.adobe.mellaria.analytics.ESDCMAnalytics;
import com.adobe.mellaria.echosignutils.CommonHelper;
import com.adobe.mellaria.echosignutils.Constants;
import com.adobe.mellaria.echosignutils.MellariaLog;
import com.adobe.mellaria.echosignutils.UserData;
import com.adobe.mellaria.echosignutils.UserInputDialog;
import com.adobe.mellaria.model.ASRESTResponse;
import com.adobe.mellaria.model.RestrictionsInfo;
import com.adobe.mellaria.nativesigning.cache.CachedDocumentDetails;
import com.adobe.mellaria.nativesigning.cache.CachedParticipant;
import com.adobe.mellaria.nativesigning.cache.NativeSigningPreferenceManager;
import com.adobe.mellaria.nativesigning.data.models.SigningParticipantRole;
import com.adobe.mellaria.nativesigning.network.state.AgreementState;
import com.adobe.mellaria.nativesigning.network.state.NetworkUIState;
import com.adobe.mellaria.nativesigning.utils.NativeSigningConstants;
import com.adobe.mellaria.rest.ParticipantRole;
import com.adobe.mellaria.ui.fragments.CancelReplaceFragment;
import com.adobe.mellaria.nativesigning.utils.LocationManager;
import com.adobe.mellaria.print.ASPrintDocumentAdapter;
import com.adobe.mellaria.rest.AgreementInfo;
import com.adobe.mellaria.rest.DocumentHistoryEvent;
import com.adobe.mellaria.rest.NextParticipantInfo;
import com.adobe.mellaria.rest.ParticipantInfo;
import com.adobe.mellaria.rest.ParticipantSetInfo;
import com.adobe.mellaria.services.ASCancelReplaceAsyncTask;
import com.adobe.mellaria.services.ASGetAgreementDetailsAsyncTask;
import com.adobe.mellaria.services.ASGetDocumentImageUrlsAsyncTask;
import com.adobe.mellaria.services.ASGetDocumentUrlsAsyncTask;
import com.adobe.mellaria.services.ASGetSigningUrlAsyncTask;
import com.adobe.mellaria.services.ASSendReminderAsyncTask;
import com.adobe.mellaria.ui.fragments.ReminderFragment;
import com.adobe.mellaria.ui.framework.ASPortraitBaseFragmentActivity;
import com.adobe.echosign.ui.viewmodels.AgreementDetailViewModel;
import com.adobe.echosign.ui.viewmodels.AgreementDetailViewModelFactory;
import com.adobe.mellaria.util.ASHostSigningManager;
import com.adobe.echosign.util.ASOptionsUtil;
import com.adobe.mellaria.util.ASSignUtils;
import com.adobe.mellaria.util.Helper;
import com.adobe.mellaria.wsdl.MellaRiaDocumentService20.DocumentImageUrls;
import com.adobe.mellaria.wsdl.MellaRiaDocumentService20.GetDocumentImageUrlsResult;
import com.adobe.mellaria.wsdl.MellaRiaDocumentService20.PageImageUrl;
import com.adobe.mellaria.wsdl.MellaRiaDocumentService20.PageImageUrls;
import com.adobe.mellaria.wsdl.MellaRiaDocumentService20.SigningUrlResult;
import com.adobe.mellaria.wsdl.MellaRiaDocumentService20.WS_Enums;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

/**
 *         Will provide the agreement detail page with the summary and action
 *         menu.
 */

public class AgreementDetailActivity extends ASPortraitBaseFragmentActivity {
	/**
	 * Static, so every instance and the static downloadedFileCleanup share it; onCreate stores the
	 * display form of the name, which also keys the downloaded PDF file for view, share, print and
	 * delete.
	 */
	private static String mAgreementName;
	/**
	 * Raw name extra, without the display conversion applied to mAgreementName; passed to signing,
	 * history and web-flow calls.
	 */
	private String mAgreementTitle;
	private TextView mDetailsFrom;
	private TextView mDetailsTo;
	private TextView mDetailsToLable;
	private TextView mDetailsCc;
	private TextView mDetailsCCLabel;
	private TextView mDetailsDate;
	private TextView mDetailsMessage, mDetailsStatus;
	/**
	 * Category label from the intent. The menu and error switches upper-case it before matching
	 * literal labels, while the analytics switches match it as stored; null makes
	 * onPrepareOptionsMenu show no menu.
	 */
	private String mAgreementsCategory;
	/**
	 * Filled by processAgreementDetails and later handed to the signing-URL handler to pair
	 * signing URLs with recipients.
	 */
	private List<ParticipantSetInfo> mParticipants;
	/**
	 * Overwritten on every pass of the participant loop, so after the loop it holds the ID of the
	 * last set processed.
	 */
	private String mParticipantSetID;
	public static final String LOG_TAG = "AgreementDetailActivity";
	private String mDisplayDate;
	private WebView mDocView;

	private Menu optionMenu;
	private EditText etEnterPageNumber;

	private ImageView ivNextPage, ivPrevPage;
	private RelativeLayout rlLoading;
	private ProgressBar mProgressBar;
	private TextView tvCurrentPageInfo;
	private TextView mOfflineDescriptionTextView;
	/**
	 * Either built by processAgreementDetails or delivered by the observer from the cache; the
	 * host-sign menu item and the preview link read its participants, so they need one of those
	 * paths to have run first.
	 */
	CachedDocumentDetails mCachedDocumentDetails;
	/**
	 * Role of the set whose first member matches the current user's email; passed to the cancel
	 * and replace dialogs, and stays null if no such set is found.
	 */
	SigningParticipantRole mSigningParticipantRole;
	/**
	 * One URL per page, taken from the first image of each page in document order, so list index
	 * equals zero-based page index; null until the image task succeeds.
	 */
	private ArrayList<String> mUrlExtras;
	private boolean mMegaSign; // check is this agreement is megaSign or not
	/**
	 * Zero-based index of the page shown in the WebView; the page field shows it plus one.
	 */
	private int mCurrenWebViewCount = 0;
	private LinearLayout mWebViewLoadController;
	private LinearLayout mDocViewBorder;
	/**
	 * Signer emails extracted from the agreement details; the signing-URL handler may replace it
	 * with its own recipient list.
	 */
	private List<String> mRecipients; // Variable used for Host Signing only
	private String mDocumentKey;
	private String mCurrentUser;
	/**
	 * Compared with the archived label in initUI and processAgreementDetails to switch the To
	 * label, hide CC and copy the last set's name into To.
	 */
	private String mAgreementStatus = "";
	private ArrayList<String> mSigningUrls; // Used only for Host workflow
	private AgreementInfo mAgreementInfo;
	/**
	 * When non-null, checkInternetConnectionAndDownload skips the Wi-Fi and network checks and
	 * acts on the file directly.
	 */
	private File mDownloadFile;
	private ProgressDialog mProgressDialog;
	/**
	 * Email entered in the delegate dialog; appended to the success message when the view model
	 * reports ResultSuccess.
	 */
	private String mDelegatee;
	private AgreementDetailViewModel detailViewModel;

	/**
	 * Task references are kept so stopAllBackgroundTasks can cancel whichever ones were started;
	 * each request creates a fresh task in its field.
	 */
	private ASGetDocumentImageUrlsAsyncTask mDocumentImageUrlsTask;
	private ASGetAgreementDetailsAsyncTask mAgrementDetailsTask;
	private ASGetDocumentUrlsAsyncTask mDocumentUrlsTask;
	private ASGetDocumentUrlsAsyncTask mPrintDocumentUrlsTask;
	private ASGetDocumentUrlsAsyncTask mShareDocumentUrlsTask;
	private ASGetSigningUrlAsyncTask mSigningUrlTask;
	private ASSendReminderAsyncTask mSendReminderTask;
	private ASCancelReplaceAsyncTask mCancelTask;
	private ASCancelReplaceAsyncTask mReplaceTask;

	/**
	 * Callbacks handed to the tasks: onStart, onCancel and onCompletion drive progress UI and the
	 * next step of each flow.
	 */
	private ASOptionsUtil.AsyncTaskHandler mDocumentImageUrlsHandler;
	private ASOptionsUtil.AsyncTaskHandler mDocumentUrlsHandler;
	private ASOptionsUtil.AsyncTaskHandler mPrintDocumentUrlsHandler;
	private ASOptionsUtil.AsyncTaskHandler mShareDocumentUrlsHandler;
	private ASOptionsUtil.AsyncTaskHandler mAgreementDetailsHandler;
	private ASOptionsUtil.AsyncTaskHandler mSigningUrlHandler;
	private ASOptionsUtil.AsyncTaskHandler mCancelOrReplaceHandler;
	private ASOptionsUtil.AsyncTaskHandler mSendReminderHandler;

	private ReminderFragment.SendReminderListener mSendReminderListener;
	private CancelReplaceFragment.CancelOrReplaceDocumentListener mCancelOrReplaceListener;
	/**
	 * True when the category is the delegate category; passed to every open-and-sign call and
	 * refreshed in initHeaderUI and processAgreementDetails.
	 */
	private Boolean isParticipantDelegator = false;
	/**
	 * Start and end times only feed the latency log line in processAgreementDetails.
	 */
	private long mStartAgreementLoadingTime;
	private long mEndAgreementLoadingTime;

	/**
	 * Set when the category is waiting for others or the history events show the current user as
	 * sender; selects which out-for menu handleOutForSignMenu inflates.
	 */
	private boolean toShowHostSigning = false;
	/**
	 * Starts true; cleared when any participant set is in the next active group and not waiting
	 * for the user's delegation, and set again by initHeaderUI from the delegate category.
	 */
	private boolean toHideDelegateButton = true;
	/**
	 * True when there is at least one recipient to host; when false the in-person item is hidden.
	 */
	private boolean toShowHostButton = false;

	/**
	 * Positions inside the inflated menu resources; they must match the item order in those
	 * resources, as setLabelAndIconForMenuItemAtGivenIndex addresses items by position.
	 */
	private final int OPEN_SIGN_BUTTON_INDEX = 1;
	private final int OPEN_HOST_SIGN_BUTTON_INDEX = 1;
	private final int REPLACE_SIGN_BUTTON_INDEX = 3;
	/**
	 * Runs in-person workflows and publishes the user chosen to sign through its currentUser
	 * observable.
	 */
	private ASHostSigningManager hostSigningManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement_details);
		getOverflowMenu();
		// Reads the name as a string extra first and falls back to the extras bundle under the
		// same key.
		mAgreementName = getIntent().getStringExtra("AgreementName");
		if (mAgreementName == null) {
			mAgreementName = getIntent().getExtras().getString("AgreementName");
		}
		// The display conversion is applied before the name becomes the action-bar title and the
		// download file key.
		mAgreementName = Helper.getDisplayString(mAgreementName);
		Helper.overrideActionBarBackBehavior(this, mAgreementName,
				null);

		mDocumentKey = getIntent().getStringExtra("AgreementId");

		mAgreementsCategory = getIntent().getStringExtra(
				"AgreementsCategory");
		mAgreementStatus = getIntent().getStringExtra(
				"AgreementsStatus");
		mDisplayDate = getIntent().getStringExtra("DisplayDate");
		// getBoolean yields false when the megasign extra is absent; true hides the replace item
		// in handleOutForSignMenu.
		mMegaSign = this.getIntent().getExtras().getBoolean("megasign");
		mAgreementTitle = getIntent().getExtras().getString("AgreementName");
		// Current user's email; later replaced when the host-signing manager publishes a different
		// user.
		mCurrentUser = UserData.getInstance().getCurrentUserEmail();

		AgreementDetailViewModelFactory factory =
				new AgreementDetailViewModelFactory(this);
		// ViewModelProvider hands back the same view model for this activity across configuration
		// changes, so cached state and LiveData survive rotation.
		detailViewModel = new ViewModelProvider(this, factory).get(AgreementDetailViewModel.class);

		this.hostSigningManager = new ASHostSigningManager();
		setAgreementFont();
		// Handlers and listeners are built before initUI because initUI passes
		// mDocumentImageUrlsHandler to the first task and the preview link uses
		// mCancelOrReplaceListener.
		initHandlers();
		initMenuListeners();
		initUI();
		initObservers();
		initAgreementDownloadObserver();
	}

	private void initObservers() {
		// Maps each NetworkUIState subtype to UI work; the same observer handles delegation,
		// signing preconditions and the cache answer for the loaded agreement.
		detailViewModel.getNetworkState().observe(this, state -> {
			if(state instanceof NetworkUIState.Loading) {
				showProgressDialog();
			}else if(state instanceof NetworkUIState.ResultSuccess) {
				hideProgressDialog();
				CommonHelper.showInfo(this,
						getString(R.string.IDS_REPLACE_SUCCESS) + " " + mDelegatee,
						true, null);
			}else if(state instanceof NetworkUIState.ResultError) {
				hideProgressDialog();
				CommonHelper.showInfo(this,
						((NetworkUIState.ResultError) state).getErrorMessage(), false,
						null);
			} else if(state instanceof NetworkUIState.NeedsAgreementAction) {
				NetworkUIState.NeedsAgreementAction action = (NetworkUIState.NeedsAgreementAction) state;
				if(action.getNeedsAcknowledgement()) {
					userDidAcknowledgeModification(
							action.getCachedParticipant(),
							action.getCachedDocumentDetails()
					);
				} else {
					startPasswordAuthenticationFlow(
							action.getCachedParticipant()
					);
				}
			} else if(state instanceof NetworkUIState.ResultSuccessForAcknowledgement) {
				// The refreshed participant and document details are written back before signing
				// starts; web signing is used when the document needs the web view for its
				// features or web signing is forced in preferences.
				hideProgressDialog();
				detailViewModel.updateParticipant(
						((NetworkUIState.ResultSuccessForAcknowledgement) state).getCachedParticipant()
				);
				detailViewModel.updateDocumentDetails(
						((NetworkUIState.ResultSuccessForAcknowledgement) state).getCachedDocumentDetails()
				);
				ASOptionsUtil.startAgreementSigning(this, getActionBar().getTitle()
						.toString(), mDocumentKey, mCurrentUser,
						Constants.RC_FROM_DOCUMENT_SIGN_TO_REFRESH_LIST, null,
						mAgreementsCategory, ((NetworkUIState.ResultSuccessForAcknowledgement) state)
								.getCachedDocumentDetails()
								.getRequiresWebViewForFeatures() ||
								NativeSigningPreferenceManager.INSTANCE
								.getForceWebSigning()
				);
			} else if(state instanceof NetworkUIState.ResultFromPasswordAuthentication) {
				hideProgressDialog();
				// Password accepted: signing starts with the raw title, choosing web signing by
				// the result's flag or the forced-web preference.
				ASOptionsUtil.startAgreementSigning(this, mAgreementTitle,
						mDocumentKey, mCurrentUser,
						Constants.RC_FROM_DOCUMENT_SIGN_TO_REFRESH_LIST, null,
						mAgreementsCategory, ((NetworkUIState.ResultFromPasswordAuthentication) state)
								.getRequiresWebSigning() ||
								NativeSigningPreferenceManager.INSTANCE
										.getForceWebSigning()
				);
			} else if(state instanceof NetworkUIState.AgreementCache) {
				// Sets the result so the caller refreshes its list. A needed download runs the
				// full processing of mAgreementInfo; otherwise the cached details fill the header
				// and the progress dialog is closed.
				setResult(Constants.RC_REFRESH_AGREEMENTS_LISTVIEW);
				if(((NetworkUIState.AgreementCache) state).isDownloadNeeded()) {
					processAgreementDetails();
				} else {
					mCachedDocumentDetails = ((NetworkUIState.AgreementCache) state)
							.getCachedDocumentDetails();
					hideProgressDialog();
					initHeaderUI();
				}
			} else if(state instanceof NetworkUIState.ResultFromCache) {
				// Offline path started by getDocumentDetails in initUI: the header is filled from
				// the cache and the progress dialog is left as is.
				mCachedDocumentDetails = ((NetworkUIState.ResultFromCache) state)
						.getCachedDocumentDetails();
				initHeaderUI();
			}
		});

		// When the host-signing manager picks a user, that user becomes the current user and
		// open-and-sign runs on their behalf.
		this.hostSigningManager.currentUser.observe(this, s -> {
			mCurrentUser = s;
			detailViewModel.handleOpenAndSign(
					this, isParticipantDelegator, mDocumentKey,
					mCurrentUser, mAgreementTitle, mAgreementsCategory,
					mCancelOrReplaceListener
			);
		});
	}

	/**
	 * Fills the header from mCachedDocumentDetails; date and status come from the intent again
	 * because the cache record is not read for them.
	 */
	private void initHeaderUI() {
		mDetailsFrom.setText(mCachedDocumentDetails.getSender());
		mDetailsTo.setText(mCachedDocumentDetails.getTo());
		mDetailsCc.setText(mCachedDocumentDetails.getCc());
		mDetailsDate.setText(getIntent().getStringExtra("DisplayDate"));
		mDetailsMessage.setText(mCachedDocumentDetails.getMessage());
		mDetailsStatus.setText(getIntent().getStringExtra("AgreementsStatus"));
		if (ASOptionsUtil
				.isWaitingForOthersCategory(mAgreementsCategory)) {
			toShowHostSigning = true;
			toShowHostButton = mCachedDocumentDetails.getParticipants().size() > 0;
			invalidateOptionsMenu();
		}
		// Both delegate flags follow the category alone here, unlike processAgreementDetails,
		// which also checks the next active group.
		toHideDelegateButton = isDelegatorRole();
		isParticipantDelegator = toHideDelegateButton;
	}

	private void initMenuListeners() {
		// Each reminder request builds a new task so the reference in mSendReminderTask always
		// points at the latest one for cancellation.
		mSendReminderListener = new ReminderFragment.SendReminderListener() {
			@Override
			public void onSendReminderBtnClick(String note) {
				mSendReminderTask = new ASSendReminderAsyncTask(
						mSendReminderHandler, mDocumentKey);
				mSendReminderTask.execute(note);
			}
		};

		mCancelOrReplaceListener = new CancelReplaceFragment.CancelOrReplaceDocumentListener() {
			@Override
			public void onCancelDialogBtnClick(String note, boolean notify) {
				// Cancel path: the flag after notify selects cancel, and the replacement email is
				// empty; the outcome arrives in mCancelOrReplaceHandler.
				mCancelTask = new ASCancelReplaceAsyncTask(AgreementDetailActivity.this, mCancelOrReplaceHandler,
						notify, true, "", mAgreementInfo, mDocumentKey);
				mCancelTask.execute(note);
			}

			@Override
			public void onReplaceSignerDialogBtnClick(String note,
													  String replacerEmail) {
				// An outdated agreement stops the replace request before any task starts.
				boolean isDocumentOutdated = hostSigningManager.checkOutdatedDoc(AgreementDetailActivity.this,
						mAgreementInfo);
				if(isDocumentOutdated) {
					return;
				}
				// Replace path: no notify, not a cancel, with the new participant's email; the
				// same handler reads the result text.
				mReplaceTask = new ASCancelReplaceAsyncTask(
						AgreementDetailActivity.this, mCancelOrReplaceHandler,
						false, false, replacerEmail, mAgreementInfo, mDocumentKey);
				mReplaceTask.execute(note);
			}

			@Override
			public void onDeclineSignerDialogBtnClick(String note) {

			}

			public void onDelegateSignerDialogBtnClick(String note,
													   String delegatedEmail) {
				// Delegation needs a connection; without one an info dialog is shown and nothing
				// is sent.
				if (!CommonHelper.isNetworkAvailable(AgreementDetailActivity.this)) {
					CommonHelper.showInfo(
							AgreementDetailActivity.this,
							getResources()
									.getString(
											R.string.IDS_FEATURE_REQUIRES_INTERNET_CONNECTION),
							false, null);
					return;
				}
				// The result is set before the request so the caller gets the delegating code
				// however this screen closes.
				setResult(Constants.RC_FROM_DELEGATING_TO_HOME);

				mDelegatee = delegatedEmail;
				// The outcome comes back through the network-state observer as ResultSuccess or
				// ResultError.
				detailViewModel.delegateAgreement(mDocumentKey, mCurrentUser, delegatedEmail);
			}
		};
	}

	/**
	 * Turns mAgreementInfo into header text, a cached participant per set and alternate, and a
	 * cached document record, then sets menu flags and requests metadata. It runs from the
	 * observer once the view model says a download is needed, so mAgreementInfo was stored by the
	 * details handler before.
	 */
	private void processAgreementDetails() {
		Boolean result = mAgreementInfo != null ? true : false;
		MellariaLog.log("GetAgrementDetailsTaskresult in post execute is:"
				+ result.toString());
		// Log latency
		mEndAgreementLoadingTime = System.currentTimeMillis();

		MellariaLog.log("Total time taken to fetch Agreement Details is "
				+ ((mEndAgreementLoadingTime - mStartAgreementLoadingTime))
				+ " ms");

		// Both the details and their participant sets are needed; otherwise the general error
		// dialog is shown.
		if (result && mAgreementInfo.getParticipantSetInfos() != null) {
			if (mAgreementInfo.getMessage() == null) {
				mDetailsMessage.setText(getString(R.string.none));
			} else {
				String encodedMsg = Helper.getDisplayString(mAgreementInfo.getMessage());
				mDetailsMessage.setText(encodedMsg);
			}
			MellariaLog.log("Archivedmesage and date is "
					+ mAgreementInfo.getMessage());
			mDetailsStatus.setText(mAgreementStatus);
			mDetailsDate.setText(mDisplayDate);

			// Each list keeps the first member of every matching set; the header later shows the
			// first entry plus a count of the rest.
			List<ParticipantInfo> toList = new ArrayList<ParticipantInfo>();
			List<ParticipantInfo> ccList = new ArrayList<ParticipantInfo>();
			mParticipants = mAgreementInfo.getParticipantSetInfos();
			// Company name derived once from all sets and stored on every cached participant and
			// alternate.
			String senderCompanyName = Helper.getSenderCompanyName(mParticipants);
			List<NextParticipantInfo> nextParticipantInfoList = mAgreementInfo.getNextParticipantInfo();

			// Check if the participant is in next currently active participants
			// set; if so and not waiting for the user's delegation, the
			// delegate button is shown

			for (Iterator<ParticipantSetInfo> itr = mParticipants.iterator(); itr
					.hasNext();) {
				boolean isParticipantSender = false;
				ParticipantSetInfo participantSetInfo = itr.next();
				ParticipantInfo tempParticipant;
				// The first member stands for the whole set in the header, the user match and the
				// cache record.
				if (participantSetInfo.getParticipantSetMemberInfos().size() > 0) {
					tempParticipant = participantSetInfo.getParticipantSetMemberInfos().get(0);
				} else {
					tempParticipant = null;// safety check
				}
				String tempParticipantName = tempParticipant != null ? tempParticipant.getName() : null;
				String tempParticipantEmail = tempParticipant != null ? tempParticipant.getEmail() : null;

				MellariaLog.log("AgreementDetailActivity" + "participant name :" +
						 (tempParticipantEmail != null ? tempParticipantEmail : "") + "role : " +
						  (participantSetInfo.getParticipantRoles().size() > 0 ?
								participantSetInfo.getParticipantRoles().get(0).toString() : ""));

				// For archived agreements the To field is overwritten on each pass, so it ends
				// with the last set's name or email unless the signer summary below replaces it.
				if (mAgreementStatus.compareTo(getResources().getString(R.string.IDS_ARCHIVED)) == 0) {
					mDetailsTo.setText(!TextUtils.isEmpty(tempParticipantName) ?
							tempParticipantName : tempParticipantEmail != null ?
									tempParticipantEmail : "");				}

				if (ASOptionsUtil.isSignerRole(participantSetInfo)
						&& participantSetInfo.getParticipantSetMemberInfos().size() > 0) {
					toList.add(participantSetInfo.getParticipantSetMemberInfos().get(0));
				}

				mParticipantSetID = participantSetInfo.getParticipantSetID();
				// A set without an ID marks the agreement as failed in the cache and leaves the
				// screen, with the header only partly filled.
				if (mParticipantSetID == null) {
					MellariaLog.log("ParticipantSetID is null. Exiting processAgreementDetails.");
					this.detailViewModel.markAgreementError(
							mAgreementInfo.getAgreementId(), "Error");
					AgreementDetailActivity.this.onBackPressed();
					return;
				}

				// Email match is case-insensitive; the matched set supplies the role used by the
				// cancel and replace dialogs.
				if (tempParticipantEmail != null
						&& tempParticipantEmail.equalsIgnoreCase(UserData.getInstance().getCurrentUserEmail())) {
					isParticipantDelegator = isDelegatorRole(); //update the flag to used latter(onPrepareOptionsMenu)
					mSigningParticipantRole = getSigningParticipantRole(participantSetInfo);
				}

				if (participantSetInfo.getParticipantRoles().contains(ParticipantRole.CC)
						&& participantSetInfo
						.getParticipantSetMemberInfos().size() > 0) {
					ccList.add(participantSetInfo
							.getParticipantSetMemberInfos().get(0));
				}
				if (participantSetInfo.getParticipantRoles().contains(ParticipantRole.SENDER)) {
					isParticipantSender = true;
					// The sender's name is shown in From, falling back to the email and then to an
					// empty string.
					mDetailsFrom.setText(!TextUtils.isEmpty(tempParticipantName) ?
							tempParticipantName : tempParticipantEmail != null ?
									tempParticipantEmail : "");
				}

				// One set in the next active group that is not waiting for the user's delegation
				// is enough to clear the delegate flag and rebuild the menu.
				if (ASOptionsUtil.participantIsInNextGroup(
						participantSetInfo, nextParticipantInfoList)
						&& !ASOptionsUtil
						.participantStatusIsWaitingForMyDelegation(participantSetInfo)) {
					toHideDelegateButton = false;
					invalidateOptionsMenu();
				}

				// A set without members has no participant to cache.
				if (tempParticipant == null) {
					continue;
				}
				//add to db the participant
				CachedParticipant cachedParticipant = new CachedParticipant();
				cachedParticipant.setDocumentKey(mDocumentKey);
				cachedParticipant.setEmail(tempParticipantEmail);
				cachedParticipant.setName(tempParticipantName);
				cachedParticipant.setParticipantSetId(mParticipantSetID);
				cachedParticipant.setStatus(mAgreementStatus);
				cachedParticipant.setParticipantId(tempParticipant.getParticipantID());
				cachedParticipant.setSender(isParticipantSender);
				cachedParticipant.setAgreementCategory(mAgreementsCategory);
				cachedParticipant.setSigningParticipantRole(
						getSigningParticipantRole(participantSetInfo));
				cachedParticipant.setSenderCompanyName(senderCompanyName);
				this.detailViewModel.insertParticipant(cachedParticipant);

				// Each alternate set with a member is cached as well, with its own set ID and
				// member but the main set's role and sender flag; alternates without members are
				// skipped.
				List<ParticipantSetInfo> alternateParticipantSetsInfo =
						tempParticipant.getAlternateParticipants();
				if (alternateParticipantSetsInfo.size() > 0) {
					for (ParticipantSetInfo altParticipantSetInfo : alternateParticipantSetsInfo) {
						ParticipantInfo altParticipantInfo;
						if (altParticipantSetInfo
								.getParticipantSetMemberInfos().size() > 0) {
							altParticipantInfo = altParticipantSetInfo
									.getParticipantSetMemberInfos().get(0);
						} else {
							continue;// safety check
						}
						CachedParticipant altCache = new CachedParticipant();
						altCache.setDocumentKey(mDocumentKey);
						altCache.setEmail(altParticipantInfo.getEmail());
						altCache.setName(altParticipantInfo.getName());
						altCache.setParticipantSetId(
								altParticipantSetInfo.getParticipantSetID()
						);
						altCache.setStatus(mAgreementStatus);
						altCache.setParticipantId(altParticipantInfo.getParticipantID());
						altCache.setSender(isParticipantSender);
						altCache.setAgreementCategory(mAgreementsCategory);
						altCache.setSigningParticipantRole(
								getSigningParticipantRole(participantSetInfo)
						);
						altCache.setSenderCompanyName(senderCompanyName);
						this.detailViewModel.insertParticipant(altCache);
					}
				}
			} //END FOR

			// The history events decide whether the current user sent the agreement; if so host
			// signing is offered.
			if (ASOptionsUtil.currentUserIsSender(mAgreementInfo.getEvents())) {
				toShowHostSigning = true;
				invalidateOptionsMenu();
			}

			// Only the first CC entry is read, then the loop breaks; the CC views become visible
			// only when there is at least one entry. Example: three entries, the first with an
			// empty name and email e, gives "e (+2)".
			for (Iterator<ParticipantInfo> itr = ccList.iterator(); itr.hasNext();) {
				mDetailsCc.setVisibility(View.VISIBLE);
				mDetailsCCLabel.setVisibility(View.VISIBLE);
				// get the first item
				ParticipantInfo info = itr.next();
				String name = info.getName();
				String email = info.getEmail();
				int total = ccList.size();
				if (total > 1)
					mDetailsCc
							.setText((TextUtils.isEmpty(name) ? new StringBuilder()
											.append(email) : new StringBuilder(
											name)).append(" (+")
									.append(total - 1).append(")").toString());
				else
					mDetailsCc
							.setText((TextUtils.isEmpty(name) ? email : name));
				break;
			}

			// Same first-entry summary for signers. Example: two signers, the first named N, gives
			// "N (+1)"; one signer gives just N.
			for (Iterator<ParticipantInfo> itr = toList.iterator(); itr.hasNext();) {
				// get the first item
				ParticipantInfo info = itr.next();
				String name = info.getName();
				String email = info.getEmail();
				int total = toList.size();
				if (total > 1)
					mDetailsTo
							.setText((TextUtils.isEmpty(name) ? new StringBuilder()
											.append(email) : new StringBuilder(
											name)).append(" (+")
									.append(total - 1).append(")").toString());
				else
					mDetailsTo
							.setText((TextUtils.isEmpty(name) ? email : name));
				break;
			}

			// Message, To, From and CC text are joined without separators into one string stored
			// for search.
			String searchableValues = mAgreementInfo.getMessage() +
					mDetailsTo.getText().toString() +
					mDetailsFrom.getText().toString() +
					mDetailsCc.getText().toString();
			mRecipients = ASOptionsUtil.extractSignerEmails(mAgreementInfo);

			//add DocumentCache
			mCachedDocumentDetails = new CachedDocumentDetails();
			mCachedDocumentDetails.setDocumentKey(mDocumentKey);
			mCachedDocumentDetails.setParticipants(new ArrayList<String>(mRecipients));
			mCachedDocumentDetails.setAgreementLocale(mAgreementInfo.getLocale());
			mCachedDocumentDetails.setMessage(mAgreementInfo.getMessage());
			mCachedDocumentDetails.setCc(mDetailsCc.getText().toString());
			mCachedDocumentDetails.setSender(mDetailsFrom.getText().toString());
			mCachedDocumentDetails.setTo(mDetailsTo.getText().toString());
			mCachedDocumentDetails.setSearchableValues(searchableValues);
			mCachedDocumentDetails.setManualDownloadDate(new Date());
			List<DocumentHistoryEvent> events = mAgreementInfo.getEvents();
			// History dates and descriptions are added to two lists at the same index, so entry i
			// of one matches entry i of the other.
			for(DocumentHistoryEvent event: events) {
				mCachedDocumentDetails.getHistoryDates().add(event.getDate());
				mCachedDocumentDetails.getHistoryText().add(event.getDescription());
			}
			this.detailViewModel.insertDocumentDetails(mCachedDocumentDetails);

			// Waiting-for-others agreements request metadata for every recipient, waiting-for-you
			// ones for the current user; other categories need none, so only they close the
			// progress dialog here. The agreement-state observer closes it for the other two.
			if (ASOptionsUtil.isWaitingForOthersCategory(mAgreementsCategory)) {
				toShowHostButton = mRecipients.size() > 0;
				invalidateOptionsMenu();
				for (int i = 0; i < mRecipients.size(); i++) {
					this.detailViewModel.getAgreementMetadata(
							mCachedDocumentDetails, mDocumentKey,
							mRecipients.get(i),
							mAgreementInfo.getLatestVersionId()
					);
				}
			} else if (ASOptionsUtil
					.isWaitingForYouCategory(mAgreementsCategory)) {
				this.detailViewModel.getAgreementMetadata(
						mCachedDocumentDetails, mDocumentKey, mCurrentUser,
						mAgreementInfo.getLatestVersionId()
				);
			} else {
				hideProgressDialog();
			}
		} else {
			// Reached when the details or their sets are missing; the dialog is skipped if the
			// screen is already closing.
			hideProgressDialog();
			if (!this.isFinishing()) {
				CommonHelper.showInfo(this,
						getString(R.string.get_document_general_error), true,
						null);
			}
		}
	}

	private void initHandlers() {
		// Keeps the dialog open through the cache check: the stored details go to the view model,
		// whose answer arrives as AgreementCache.
		mAgreementDetailsHandler = new ASOptionsUtil.AsyncTaskHandler() {

			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onCancel() {
				hideProgressDialog();
			}

			@Override
			public void onCompletion(Object result) {
				mAgreementInfo = (AgreementInfo) result;
				detailViewModel.isAgreementCached(
						AgreementDetailActivity.this, mAgreementInfo.getAgreementId(),
						mAgreementInfo.getLatestVersionId(),
						ASOptionsUtil.isWaitingForOthersCategory(mAgreementsCategory)
				);
			}
		};

		// First step of the online chain; its completion starts the details task whether or not
		// the preview loaded.
		mDocumentImageUrlsHandler = new ASOptionsUtil.AsyncTaskHandler() {
			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onCancel() {
				hideProgressDialog();
			}

			@Override
			public void onCompletion(Object res) {
				GetDocumentImageUrlsResult result = (GetDocumentImageUrlsResult) res;
				if (result != null && result.success == true) {
					PageImageUrl pageImageUrl;
					// URLs from every document are appended to one list, so pages keep running on
					// across documents.
					for (DocumentImageUrls docImageUrl : result.imageUrls) {
						MellariaLog
								.log("mDocumentImageUrlsTaskdoc name is "
										+ docImageUrl.name);
						if (mUrlExtras == null) {
							mUrlExtras = new ArrayList<String>();
						}
						for (PageImageUrls pageImageUrls : docImageUrl.pages) {
							pageImageUrl = pageImageUrls.images.elementAt(0);
							MellariaLog.log("mDocumentImageUrlsTaskurl is "
									+ pageImageUrl.url);
							mUrlExtras.add(pageImageUrl.url);
						}
						// Runs once per document, each time returning to page 0 and recomputing
						// bounds from the URLs gathered so far.
						Helper.hideKeyboard(AgreementDetailActivity.this, etEnterPageNumber.getWindowToken());
						mCurrenWebViewCount = 0;
						checkBounds(mCurrenWebViewCount);
						checkPageBound(mCurrenWebViewCount);
					}
				} else {
					// Without a preview the web view is hidden and the text switches to the
					// non-offline wording, with its link to sign anyway.
					hideProgressDialog();
					mDocViewBorder.setVisibility(View.VISIBLE);
					mDocView.setVisibility(View.GONE);
					mOfflineDescriptionTextView.setVisibility(View.VISIBLE);
					initPreviewNotAvailableTextView(false);
				}

				// Details are fetched only after the image request finishes, so the two requests
				// run in sequence.
				mAgrementDetailsTask = new ASGetAgreementDetailsAsyncTask(
						mAgreementDetailsHandler, mDocumentKey);
				mAgrementDetailsTask.execute();
			}
		};

		// Download flow: a toast and a spinner on the download item while running; a successful
		// result opens the file with showPdf.
		mDocumentUrlsHandler = new ASOptionsUtil.AsyncTaskHandler() {
			@Override
			public void onStart() {
				Helper.showToast(
						AgreementDetailActivity.this,
						getResources().getString(R.string.agreement_download));
				setRefreshOptionMenuActionButtonState(true);
			}
			@Override
			public void onCancel() {
				setRefreshOptionMenuActionButtonState(false);
			}

			@Override
			public void onCompletion(Object res) {
				// The task reports a Boolean; false clears the spinner and shows the general
				// document error.
				Boolean result = (Boolean) res;
				if (result) {
					showPdf();
				} else {
					setRefreshOptionMenuActionButtonState(false);
					handleErrorCodes(
							null,
							null,
							getResources().getString(
									R.string.get_document_general_error),
							null, false);
				}
			}

		};

		// Print flow; a cancel deletes the downloaded file through the static cleanup, and a
		// success hands the file to printPdf.
		mPrintDocumentUrlsHandler = new ASOptionsUtil.AsyncTaskHandler() {
			@Override
			public void onStart() {
				Helper.showToast(
						AgreementDetailActivity.this,
						getResources().getString(
								R.string.IDS_PREPARING_FOR_PRINT));
				setPrintActionButtonState(true);

			}

			@Override
			public void onCancel() {
				setPrintActionButtonState(false);
				AgreementDetailActivity.downloadedFileCleanup();
			}

			@Override
			public void onCompletion(Object res) {
				Boolean result = (Boolean) res;
				if (result) {
					printPdf();
				} else {
					setPrintActionButtonState(false);
					handleErrorCodes(
							null,
							null,
							getResources().getString(
									R.string.get_document_general_error),
							null, false);
				}
			}
		};

		// Share flow; mirrors print but ends in sharePDF and restores the share item.
		mShareDocumentUrlsHandler = new ASOptionsUtil.AsyncTaskHandler() {
			@Override
			public void onStart() {
				Helper.showToast(
						AgreementDetailActivity.this,
						getResources()
								.getString(R.string.IDS_PREPARING_FOR_SHARE));
				setShareActionButtonState(true);
			}

			@Override
			public void onCancel() {
				setShareActionButtonState(false);
				AgreementDetailActivity.downloadedFileCleanup();
			}

			@Override
			public void onCompletion(Object res) {
				Boolean result = (Boolean) res;
				if (result) {
					sharePDF();
				} else {
					setShareActionButtonState(false);
					handleErrorCodes(
							null,
							null,
							getResources().getString(
									R.string.get_document_general_error),
							null, false);
				}
			}
		};

		mSigningUrlHandler = new ASOptionsUtil.AsyncTaskHandler() {
			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onCancel() {
				hideProgressDialog();
			}

			@Override
			public void onCompletion(Object result) {
				// A null result shows the general error and stops; a success replaces the signing
				// URLs and recipients and re-evaluates the in-person item.
				SigningUrlResult res = (SigningUrlResult) result;
				hideProgressDialog();
				if (res == null) {
					CommonHelper.showInfo(AgreementDetailActivity.this,
							getString(R.string.get_document_general_error),
							true, null);
					return;
				}
				if (res.success == true) {
					// Get all the signing and recipients details (used in Host
					// Signing)
					ASOptionsUtil.GetSigningUrlsAndRecipients getSigningUrlsAndRecipients = ASOptionsUtil
							.processHostSignApprove(res,
									mParticipants);
					mSigningUrls = getSigningUrlsAndRecipients.getSigningUrls();
					mRecipients = getSigningUrlsAndRecipients.getRecipients();
					toShowHostButton = mRecipients.size() > 0;
					invalidateOptionsMenu();
				} else {
					WS_Enums.SigningUrlResultErrorCode code = res.errorCode;
					// An already-signed error is ignored without a message; any other error code
					// goes to handleErrorCodes.
					if (WS_Enums.SigningUrlResultErrorCode.DOCUMENT_ALREADY_SIGNED != code) {
						handleErrorCodes(res.errorCode.toString(),
								res.errorMessage, getResources().getString(
										R.string.get_agreements_general_error),
								null, false);
					}
				}
			}
		};

		// The outcome of cancel and replace is read from the text in the response's error code
		// field.
		mCancelOrReplaceHandler = new ASOptionsUtil.AsyncTaskHandler() {
			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onCancel() {
				hideProgressDialog();
			}

			@Override
			public void onCompletion(Object result) {
				ASRESTResponse res = (ASRESTResponse) result;
				hideProgressDialog();
				if (res == null) {
					if (!AgreementDetailActivity.this.isFinishing()) {
						handleErrorCodes(null, null, getResources().getString(
								R.string.get_agreements_general_error), null, false);
					}
				} else if (res.getErrorCode().contains(getResources().getString(R.string.IDS_REPLACE_SUCCESS))) {
					if (!AgreementDetailActivity.this.isFinishing()) {
						CommonHelper.showInfo(AgreementDetailActivity.this, res.getErrorCode(), false,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										detailViewModel.updateVersionIDForReplaceSigner(mDocumentKey);
										setResult(Constants.RC_FROM_DOCUMENT_SIGN_TO_REFRESH_LIST);
										AgreementDetailActivity.this.finish();
									}
								}, false);
					}
				} else if (res != null
						&& res.getErrorCode().compareTo("CANCELLED") == 0) {
					CommonHelper.showInfo(AgreementDetailActivity.this, getResources().
							getString(R.string.document_cancelled), false,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									setResult(Constants.RC_FROM_DOCUMENT_SIGN_TO_REFRESH_LIST);
									AgreementDetailActivity.this
											.finish();
								}
							}, false);
				} else if (res != null &&
						res.getErrorCode().equalsIgnoreCase("SIGNER_REPLACEMENT_NOT_ALLOWED")) {

					String errorMessage;
					// The category picks the role word in the refusal message; OUT FOR SIGNATURE
					// and any unmatched category fall to the signer wording.
					switch (mAgreementsCategory.toUpperCase()) {
						case "OUT FOR APPROVAL": {
							errorMessage = getResources().getString(R.string.APPROVER_REPLACEMENT_NOT_ALLOWED);
							break;
						}
						case "OUT FOR FORM FILLING": {
							errorMessage = getResources().getString(R.string.FILLER_REPLACEMENT_NOT_ALLOWED);
							break;
						}
						case "OUT FOR ACCEPTANCE": {
							errorMessage = getResources().getString(R.string.ACCEPTOR_REPLACEMENT_NOT_ALLOWED);
							break;
						}
						case "OUT FOR DELIVERY": {
							errorMessage = getResources().getString(R.string.ACKNOWLEDGER_REPLACEMENT_NOT_ALLOWED);
							break;
						}
						case "OUT FOR SIGNATURE":
						default: {
							errorMessage = getResources().getString(R.string.SIGNER_REPLACEMENT_NOT_ALLOWED);
							break;
						}
					}
					CommonHelper.showInfo(AgreementDetailActivity.this, errorMessage, false, null, false);
				}
				else {
					handleErrorCodes(res.getErrorCode(),
							res.getMsg(),
							getResources().getString(
									R.string.get_document_general_error),
							null, false);
				}
			}
		};

		// Reminder outcome: error-code text containing REMINDER_SENT counts as success and shows a
		// dismiss-only dialog.
		mSendReminderHandler = new ASOptionsUtil.AsyncTaskHandler() {
			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onCancel() {
				hideProgressDialog();
			}

			@Override
			public void onCompletion(Object result) {
				ASRESTResponse res = (ASRESTResponse) result;
				hideProgressDialog();
				if (res == null) {
					if (!AgreementDetailActivity.this.isFinishing()) {
						handleErrorCodes(null, null, getResources().getString(
								R.string.get_agreements_general_error), null, false);
					}
				} else if (res.getErrorCode().contains("REMINDER_SENT")) {
					if (!AgreementDetailActivity.this.isFinishing()) {
						CommonHelper.showInfo(AgreementDetailActivity.this, getResources().getString(
								R.string.reminder_sent), false,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.dismiss();
									}
								}, false);
					}
				} else {
					handleErrorCodes(res.getErrorCode(),
							res.getMsg(),
							getResources().getString(
									R.string.get_agreements_general_error),
							null, false);
				}
			}
		};
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * The options menu is rebuilt here; mAgreementsCategory has already been read from the intent
	 * by this point.
	 */
	private void setAgreementFont() {
		RelativeLayout rlAgreementDetail = (RelativeLayout) this
				.findViewById(R.id.rl_agreement_details);
		this.invalidateOptionsMenu();
	}

	private void initUI() {

		mDetailsFrom = (TextView) this.findViewById(R.id.details_from);
		mDetailsTo = (TextView) this.findViewById(R.id.details_to);
		mDetailsToLable = (TextView) this.findViewById(R.id.details_to_label);
		mDetailsCc = (TextView) this.findViewById(R.id.details_cc);
		mDetailsCCLabel = (TextView) this.findViewById(R.id.details_cc_label);
		mDetailsDate = (TextView) this.findViewById(R.id.details_date);
		mDetailsStatus = (TextView) this.findViewById(R.id.details_status);
		mDetailsMessage = (TextView) this.findViewById(R.id.details_message);
		// Lets a long message scroll inside its own view; onConfigurationChanged resets that
		// scroll.
		mDetailsMessage
				.setMovementMethod(new ScrollingMovementMethod());
		ivNextPage = (ImageView) this.findViewById(R.id.iv_next_page);
		ivNextPage.setOnClickListener(pageClickListener);

		ivPrevPage = (ImageView) this.findViewById(R.id.iv_prev_page);
		ivPrevPage.setOnClickListener(pageClickListener);

		etEnterPageNumber = (EditText) this.findViewById(R.id.tv_current_page_number);

		mProgressBar = (ProgressBar) this.findViewById(R.id.progressBar1);
		rlLoading = (RelativeLayout) this.findViewById(R.id.rl_loading);
		rlLoading.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.GONE);

		tvCurrentPageInfo = (TextView) this.findViewById(R.id.tv_page_info);

		// Archived agreements label the To field as the party and hide CC.
		if (mAgreementStatus.compareTo(getResources().getString(
				R.string.IDS_ARCHIVED)) == 0) {
			mDetailsToLable.setText(getResources()
					.getString(R.string.text_party));
			mDetailsCCLabel.setVisibility(View.GONE);
			mDetailsCc.setVisibility(View.GONE);
		} else {
			mDetailsToLable.setText(getResources().getString(
					R.string.IDS_PREVIEW_CHROME_TO_COLON));
		}

		mDocView = (WebView) this.findViewById(R.id.doc_view);
		mOfflineDescriptionTextView = (TextView) this.findViewById(R.id.preview_not_available_text_view);
		mDocViewBorder = ((LinearLayout) this.findViewById(R.id.doc_view_border));
		mWebViewLoadController = (LinearLayout) this.findViewById(R.id.rl_webview_load_controller);
		// Each page load disables page entry and shows the loading overlay, and the finish
		// restores both.
		mDocView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Stop the progress bar and show the layout now
				etEnterPageNumber.setEnabled(true);
				etEnterPageNumber.setVisibility(View.VISIBLE);
				rlLoading.setVisibility(View.GONE);
				mDocViewBorder.setVisibility(View.VISIBLE);
				// Previous and next controls appear only for documents with more than one page.
				if (mUrlExtras.size() > 1) {
					mWebViewLoadController.setVisibility(View.VISIBLE);
				}
			}

			// Links open inside this same web view instead of another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				etEnterPageNumber.setEnabled(false);
				rlLoading.setVisibility(View.VISIBLE);
				mDocViewBorder.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// A load error replaces the page with a no-preview notice; loading that text fires
				// the start and finish callbacks again, which restores the controls.
				String content = "<html><body><b><font size=6>"
						+ getResources().getString(
								R.string.IDS_NO_PREVIEW_AVAILABLE)
						+ "</font></b></body></html>";
				mDocView.loadData(content, "text/html", null);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		// Pages start zoomed out to fit the view width and can be zoomed.
		mDocView.getSettings().setLoadWithOverviewMode(true);
		mDocView.getSettings().setUseWideViewPort(true);
		mDocView.getSettings().setSupportZoom(true);

		// Offline wording first; the image handler swaps in the non-offline wording if the preview
		// fails.
		initPreviewNotAvailableTextView(true /* Displays offline string. */);

		// Nothing loads without a non-empty key. Online starts the image, details and cache chain;
		// offline reads the cached record, which returns as ResultFromCache.
		if (mDocumentKey != null && mDocumentKey.compareTo("") != 0) {
			if (CommonHelper.isNetworkAvailable(this)) {
				mDocView.setVisibility(View.VISIBLE);
				mOfflineDescriptionTextView.setVisibility(View.GONE);
				mStartAgreementLoadingTime = System.currentTimeMillis(); //Just for display purpose in logs
				mDocumentImageUrlsTask = new ASGetDocumentImageUrlsAsyncTask(
						mDocumentImageUrlsHandler, mDocumentKey);
				mDocumentImageUrlsTask.execute();
			} else {
				mDocViewBorder.setVisibility(View.VISIBLE);
				mDocView.setVisibility(View.GONE);
				mOfflineDescriptionTextView.setVisibility(View.VISIBLE);
				detailViewModel.getDocumentDetails(mDocumentKey);
			}
		}
		etEnterPageNumber.setOnEditorActionListener(enterPageNumberOnEditorActionListener);
		etEnterPageNumber.setSelectAllOnFocus(true);
		// Losing focus acts like pressing Done, so a typed page number is applied even if the user
		// taps elsewhere.
		etEnterPageNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (!hasFocus) {
					etEnterPageNumber.onEditorAction(EditorInfo.IME_ACTION_DONE);
				}
			}
		});
		// Tapping the "/ N" label focuses the page field and opens the keyboard.
		tvCurrentPageInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				etEnterPageNumber.requestFocus();
				InputMethodManager imm = (InputMethodManager)
						getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(etEnterPageNumber, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}




    /**
     * Adds click event to clickHereString and displays preview not available
     * string as per the offline nature.
     * @param isOffline boolean to indicate if the device is offline or not.
     */
	private void initPreviewNotAvailableTextView(boolean isOffline) {
		// The link text sits between the base message and the proceed text, so the span covers the
		// click-here words.
		String clickHereString = getString(R.string.IDS_CLICK_HERE);
		String previewNotAvailableString;
		if (isOffline) {
		    previewNotAvailableString = getString(R.string.IDS_PREVIEW_NOT_AVAILABLE_OFFLINE_BASE) +
                    " " +
					clickHereString +
					" "+
					getString(R.string.IDS_PREVIEW_NOT_AVAILABLE_OFFLINE_PROCEED_WITH_SIGNING);
        }
        else {
		    previewNotAvailableString = getString(R.string.IDS_NO_PREVIEW_AVAILABLE) +
                    " " +
                    clickHereString +
                    " "+
					getString(R.string.IDS_PREVIEW_NOT_AVAILABLE_OFFLINE_PROCEED_WITH_SIGNING);
		}
		SpannableString previewNotAvailableSpannableString = new SpannableString(previewNotAvailableString);
		// The span runs from the first occurrence of the click-here text to its end.
		int startPosition = previewNotAvailableString.indexOf(clickHereString);
		int lastPosition = startPosition + clickHereString.length();
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// Same choice as the menu: waiting-for-others agreements open in-person workflows
				// when restrictions allow, using the cached participant list; other categories go
				// straight to open-and-sign.
				if (ASOptionsUtil.isWaitingForOthersCategory(mAgreementsCategory)) {
					if (RestrictionsInfo.getRestrictionsInfo(getApplicationContext())
							.getAllowHostSigning()) {
						logAnalyticsForOpenAndSignRolesInWaitingForYou();
						boolean shouldExitScreen = false;
						List<String> recipients = mCachedDocumentDetails.getParticipants();
						CharSequence[] recipientsCharSequence = new CharSequence[recipients.size()];
						recipients.toArray(recipientsCharSequence);
						hostSigningManager.processHostWorkflows(
								AgreementDetailActivity.this,
								mAgreementInfo,
								recipientsCharSequence,
								mAgreementsCategory,
								shouldExitScreen
						);
					} else {
						logAnalyticsForRestrictedWorkflow();
						CommonHelper.showInfo(AgreementDetailActivity.this,
								R.string.restriction_message, false, null);
					}
				} else {
					logAnalyticsForOpenAndSignRolesInWaitingForYou();
					detailViewModel.handleOpenAndSign(
							AgreementDetailActivity.this, isParticipantDelegator, mDocumentKey,
							mCurrentUser, mAgreementTitle, mAgreementsCategory,
							mCancelOrReplaceListener
					);
				}
			}
		};

		previewNotAvailableSpannableString.setSpan(clickableSpan, startPosition,
				lastPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mOfflineDescriptionTextView.setText(previewNotAvailableSpannableString);
		mOfflineDescriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());
		// A transparent highlight avoids a coloured box behind the link when tapped.
		mOfflineDescriptionTextView.setHighlightColor(Color.TRANSPARENT);
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Teardown deletes any downloaded file, cancels running tasks and closes the dialog so it
		// does not outlive the screen.
		AgreementDetailActivity.downloadedFileCleanup();
		stopAllBackgroundTasks();
		hideProgressDialog();
	}

	/**
	 * Static so print and share handlers, print finish and onDestroy can all delete the file tied
	 * to the shared name; the log line records whether the delete succeeded.
	 */
	public static void downloadedFileCleanup() {
		if (mAgreementName != null) {
			File f = Helper.getDownloadedFile(mAgreementName);
			MellariaLog.log("TestIs file deleted " + f.delete());
		}
	}

	@Override
	public void onBackPressed() {
		// Also called from processAgreementDetails on a missing set ID, so that path cancels tasks
		// too.
		super.onBackPressed();
		stopAllBackgroundTasks();
		finish();
	}

	/**
	 * Bounds are updated before the check; the page loads only when the index is inside the list.
	 * Example: 5 pages, on index 3, next asks for 4, 4 < 5, page 5 loads.
	 */
	private void goToNextPageNumber(int pageNo) {
		checkBounds(pageNo);

		if (pageNo < mUrlExtras.size()) {
			checkPageBound(pageNo);
		}

	}

	/**
	 * A negative index is not loaded; the button is disabled at index 0 so it is not normally
	 * reached.
	 */
	private void goToPrevPage(int pageNo) {
		checkBounds(pageNo);

		if (pageNo >= 0) {
			checkPageBound(pageNo);
		}
	}

	/**
	 * Opens the downloaded file through a viewer with read permission granted on its URI, then
	 * clears the download spinner.
	 */
	public void showPdf() {
		Intent intentDownload = new Intent(Intent.ACTION_VIEW);
		intentDownload.setData(Helper.getDownloadedFileUri(mAgreementName));
		intentDownload.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(intentDownload);
		setRefreshOptionMenuActionButtonState(false);
	}

	private void sharePDF() {

		// Shares the downloaded file as a PDF stream with read permission granted to the receiving
		// app.
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("application/pdf");
		sendIntent.putExtra(android.content.Intent.EXTRA_STREAM,
				Helper.getDownloadedFileUri(mAgreementName));
		sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(sendIntent);
		setShareActionButtonState(false);
	}

	private void printPdf() {

		// Prints the downloaded file under a fixed job name; when printing ends the file is
		// deleted and the print item restored.
		Uri printUri = Helper.getDownloadedFileUri(mAgreementName);
		String jobName = "Document.pdf";
		PrintManager printManager = (PrintManager) this
				.getSystemService(Context.PRINT_SERVICE);
		PrintDocumentAdapter pda = new ASPrintDocumentAdapter(this, printUri,
				jobName) {
			@Override
			public void onFinish() {
				AgreementDetailActivity.downloadedFileCleanup();
				setPrintActionButtonState(false);
				super.onFinish();
			}
		};

		printManager.print(jobName, pda, null);
	}

	/**
	 * A single dialog is created lazily and reused; nothing is shown while the screen is closing.
	 */
	private void showProgressDialog() {
		if (!isFinishing()) {
			if (mProgressDialog != null) {
				mProgressDialog.show();
			} else {
				mProgressDialog = new ProgressDialog(this,
						android.R.style.Theme_Translucent);
				mProgressDialog.show();
				// The custom layout is set after show() so it replaces the view the dialog builds
				// when first shown.
				mProgressDialog.setContentView(getLayoutInflater().inflate(
						R.layout.progress_layout,
						new LinearLayout(getApplicationContext()), false));
				// Cancelling the dialog, for example with back, stops every task and closes the
				// screen.
				mProgressDialog
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(final DialogInterface dialog) {
								stopAllBackgroundTasks();
								finish();
							}
						});
			}
		}
	}

	private void hideProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
	}

	/**
	 * cancel(true) asks each started task to stop, interrupting it if running; null fields were
	 * never started.
	 */
	public void stopAllBackgroundTasks() {
		if (mAgrementDetailsTask != null)
			mAgrementDetailsTask.cancel(true);
		if (mDocumentImageUrlsTask != null)
			mDocumentImageUrlsTask.cancel(true);
		if (mDocumentUrlsTask != null)
			mDocumentUrlsTask.cancel(true);
		if (mPrintDocumentUrlsTask != null)
			mPrintDocumentUrlsTask.cancel(true);
		if (mShareDocumentUrlsTask != null)
			mShareDocumentUrlsTask.cancel(true);
		if (mSigningUrlTask != null)
			mSigningUrlTask.cancel(true);
		if (mSendReminderTask != null)
			mSendReminderTask.cancel(true);
		if (mCancelTask != null)
			mCancelTask.cancel(true);
		if (mReplaceTask != null)
			mReplaceTask.cancel(true);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt from the current flags on each call, and kept so the button-state
		// helpers can find its items.
		menu.clear();
		optionMenu = menu;
		if (mAgreementsCategory == null) {
			return false;
		}
		return setLabelStringAndIcon(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		// Up navigation cancels tasks before closing, like back.
		case android.R.id.home:
			stopAllBackgroundTasks();
			finish();
			return true;
		case R.id.btn_cancel_doc:
			ESDCMAnalytics.getInstance().trackAction("Cancel Agreement Used",
					"Signing",
					ESDCMAnalytics.getAgreementCategoryForAnalytics(mAgreementsCategory), null);
			ASOptionsUtil.startCancelReplaceTask(this, mCancelOrReplaceListener,
					CancelReplaceFragment.AgreementAction.CANCEL,
					mAgreementsCategory, mSigningParticipantRole);
			return true;
		case R.id.btn_get_pdf:
			ESDCMAnalytics.getInstance().trackAction("Download Button Used",
					"Signing",
					ESDCMAnalytics.getAgreementCategoryForAnalytics(mAgreementsCategory), null);
			// The two flags select the flow: neither means download, the first means print, the
			// second means share.
			checkInternetConnectionAndDownload(false, false);
			return true;
		case R.id.btn_print:
			ESDCMAnalytics.getInstance().trackAction("Printer Button Used",
					"Signing",
					ESDCMAnalytics.getAgreementCategoryForAnalytics(mAgreementsCategory), null);
			checkInternetConnectionAndDownload(true, false);
			return true;
		case R.id.btn_share:
			checkInternetConnectionAndDownload(false, true);
			return true;
		case R.id.btn_send_reminder:
			ESDCMAnalytics.getInstance().trackAction("Send Reminder Used",
					"Signing",
					ESDCMAnalytics.getAgreementCategoryForAnalytics(mAgreementsCategory), null);
			ASOptionsUtil.startSendReminderTask(this, mSendReminderListener);
			return true;
		case R.id.btn_replace_signer:
			ESDCMAnalytics.getInstance().trackAction("Replace Current Signer Used",
					"Signing",
					ESDCMAnalytics.getAgreementCategoryForAnalytics(mAgreementsCategory), null);
			ASOptionsUtil.startCancelReplaceTask(this, mCancelOrReplaceListener,
					CancelReplaceFragment.AgreementAction.REPLACE,
					mAgreementsCategory, mSigningParticipantRole);
			return true;
		case R.id.btn_view_history:
			ESDCMAnalytics.getInstance().trackAction("Document History Button Used",
					"Signing",
					ESDCMAnalytics.getAgreementCategoryForAnalytics(mAgreementsCategory), null);
			detailViewModel.showHistoryDetails(
					this, mAgreementTitle, mDocumentKey
			);
			return true;
		case R.id.btn_open_sign:
			logAnalyticsForOpenAndSignRolesInWaitingForYou();
			// Open-and-sign runs through the view model, which may come back through the
			// network-state observer with an acknowledgement or password step.
			detailViewModel.handleOpenAndSign(
					this, isParticipantDelegator, mDocumentKey,
					mCurrentUser, mAgreementTitle, mAgreementsCategory,
					mCancelOrReplaceListener
			);
			return true;
		case R.id.btn_host_sign:
			// In-person workflows need the restriction flag; when disallowed the denial is logged
			// and shown and the item is not consumed.
			if (RestrictionsInfo.getRestrictionsInfo(getApplicationContext()).getAllowHostSigning()) {
				logAnalyticsForOpenAndSignRolesInWaitingForYou();
				boolean shouldExitScreen = false;
				List<String> recipients = mCachedDocumentDetails.getParticipants();
				CharSequence[] recipientsCharSequence = new CharSequence[recipients.size()];
				recipients.toArray(recipientsCharSequence);
				this.hostSigningManager.processHostWorkflows(
						this,
						mAgreementInfo,
						recipientsCharSequence,
						mAgreementsCategory,
						shouldExitScreen
				);
			} else {
				logAnalyticsForRestrictedWorkflow();
				CommonHelper.showInfo(this,
						R.string.restriction_message, false, null);
				return false;
			}
			return true;
		default:
			return false;
		}
	}

    /**
     * Forces the overflow menu to show even on devices that have a hardware
     * menu button.
     */
	private void getOverflowMenu() {

		// getDeclaredField throws when the private field is absent, so any failure is logged and
		// the menu stays as the platform decides.
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception ex) {
			MellariaLog.printStackTrace(ex);
		}
	}

	TextView.OnEditorActionListener enterPageNumberOnEditorActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Every editor action is logged, but only Done changes the page.
			ESDCMAnalytics.getInstance().trackAction("Page Text Edit Used",
					"Signing",
					ESDCMAnalytics.getAgreementCategoryForAnalytics(mAgreementsCategory), null);
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				// An empty field is reset to the current one-based page number.
				if (TextUtils.isEmpty(etEnterPageNumber.getText().toString())) {
					etEnterPageNumber.setText("" + (mCurrenWebViewCount + 1));
				} else {
					try {
						// check for page boundary
						int pageNumber = Integer.parseInt(etEnterPageNumber
								.getText().toString());
						// Input is one-based and the list is zero-based; typing 3 asks for index
						// 2, and the current page is not reloaded.
						pageNumber = pageNumber - 1;// starting page index from 0
						if (pageNumber != mCurrenWebViewCount) {
							checkPageBound(pageNumber);
						}
					} catch (NumberFormatException e) {
						// Non-numeric input restores the current page number and shows an error.
						etEnterPageNumber.setText("" + (mCurrenWebViewCount + 1));
						CommonHelper.showInfo(AgreementDetailActivity.this,
								getResources().getString(
										R.string.page_number_error), false,
								null);
					}
				}
				etEnterPageNumber.clearFocus();
			}
			// Returning false lets the default handling of the action continue, such as hiding the
			// keyboard.
			return false;
		}
	};

	/**
	 * Previous is disabled at index 0 or below; next is disabled with no URL list or on the last
	 * index. Example: 4 pages at index 3 disables next.
	 */
	protected void checkBounds(int position) {
		if (position <= 0) {
			ivPrevPage.setEnabled(false);
			ivPrevPage.setImageResource(R.drawable.a12_esign_previouspage_disabled);
		} else {
			ivPrevPage.setEnabled(true);
			ivPrevPage.setImageResource(R.drawable.a12_esign_send_up);
		}
		if (mUrlExtras == null || position == (mUrlExtras.size() - 1)) {
			ivNextPage.setEnabled(false);
			ivNextPage.setImageResource(R.drawable.a12_esign_nextpage_disabled);
		} else {
			ivNextPage.setEnabled(true);
			ivNextPage.setImageResource(R.drawable.a12_esign_send_down);

		}
	}

	View.OnClickListener pageClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_next_page:
				ESDCMAnalytics.getInstance().trackAction("Page Down Used",
						"Signing",
						ESDCMAnalytics.getAgreementCategoryForAnalytics(mAgreementsCategory), null);
				goToNextPageNumber(mCurrenWebViewCount + 1);
				break;
			case R.id.iv_prev_page:
				ESDCMAnalytics.getInstance().trackAction("Page Up Used",
						"Signing",
						ESDCMAnalytics.getAgreementCategoryForAnalytics(mAgreementsCategory), null);
				goToPrevPage(mCurrenWebViewCount - 1);
				break;

			}
		}
	};

	private void checkInternetConnectionAndDownload(boolean isPrint,
			boolean isShare) {
		// The user setting decides the network rule: without cellular download allowed a Wi-Fi
		// connection is required, otherwise any connection is enough.
		SharedPreferences settings = getSharedPreferences("UserSettingValues",
				Activity.MODE_PRIVATE);
		boolean userCellularDownload = settings.getBoolean(
				"userCellularDownload", false);

		if (mDownloadFile == null) {

			if (userCellularDownload == false) {

				// On Wi-Fi the chosen flow starts; without it a message names print or download,
				// and the share flow uses the download message.
				if (Helper.isNetworkWifiAvailable(this)) {
					if (isPrint) {
						mPrintDocumentUrlsTask = new ASGetDocumentUrlsAsyncTask(
								this, mPrintDocumentUrlsHandler, mDocumentKey,
								mAgreementName);
						mPrintDocumentUrlsTask.execute();
					} else if (isShare) {
						mShareDocumentUrlsTask = new ASGetDocumentUrlsAsyncTask(
								this, mShareDocumentUrlsHandler, mDocumentKey,
								mAgreementName);
						mShareDocumentUrlsTask.execute();
					} else {
						mDocumentUrlsTask = new ASGetDocumentUrlsAsyncTask(
								this, mDocumentUrlsHandler, mDocumentKey,
								mAgreementName);
						mDocumentUrlsTask.execute();
					}

				} else {
					if (!this.isFinishing()) {
						CommonHelper
							.showInfo(
									this,
									isPrint ? R.string.not_connected_wifi_print
											: R.string.not_connected_wifi_download,
									false, null);
					}
				}

			} else {

				// With cellular download allowed only a total lack of connection stops the
				// request.
				if (!CommonHelper.isNetworkAvailable(AgreementDetailActivity.this)) {
					if (!this.isFinishing()) {
						CommonHelper.showInfo(this,
								R.string.IDS_CANNOT_CONNECT, false, null);
					}
				} else {
					if (isPrint) {
						mPrintDocumentUrlsTask = new ASGetDocumentUrlsAsyncTask(
								this, mPrintDocumentUrlsHandler, mDocumentKey,
								mAgreementName);
						mPrintDocumentUrlsTask.execute();
					} else if (isShare) {
						mShareDocumentUrlsTask = new ASGetDocumentUrlsAsyncTask(
								this, mShareDocumentUrlsHandler, mDocumentKey,
								mAgreementName);
						mShareDocumentUrlsTask.execute();
					} else {
						mDocumentUrlsTask = new ASGetDocumentUrlsAsyncTask(
								this, mDocumentUrlsHandler, mDocumentKey,
								mAgreementName);
						mDocumentUrlsTask.execute();
					}
				}
			}
		} else {
			// With a file already known no network check is made; print and share still run their
			// tasks, and plain download opens the file at once.
			if (isPrint) {
				mPrintDocumentUrlsTask = new ASGetDocumentUrlsAsyncTask(this,
						mPrintDocumentUrlsHandler, mDocumentKey,
						mAgreementName);
				mPrintDocumentUrlsTask.execute();
			} else if (isShare) {
				mShareDocumentUrlsTask = new ASGetDocumentUrlsAsyncTask(this,
						mShareDocumentUrlsHandler, mDocumentKey,
						mAgreementName);
				mShareDocumentUrlsTask.execute();
			} else {
				showPdf();
			}
		}

	}

	/**
	 * While downloading, the download item shows a spinner and print and share are disabled; false
	 * restores all three. It expects print and share to be in the same menu as download.
	 */
	private void setRefreshOptionMenuActionButtonState(boolean showProgressIcon) {

		if (optionMenu != null) {

			MenuItem printMenuItem = optionMenu.findItem(R.id.btn_print);
			MenuItem downloadMenuItem = optionMenu.findItem(R.id.btn_get_pdf);
			MenuItem shareMenuItem = optionMenu.findItem(R.id.btn_share);
			if (downloadMenuItem != null) {
				if (showProgressIcon) {
					downloadMenuItem
							.setActionView(R.layout.actionbar_indeterminate_progress);
					printMenuItem.setEnabled(false);
					shareMenuItem.setEnabled(false);
				} else {
					downloadMenuItem.setActionView(null);
					printMenuItem.setEnabled(true);
					shareMenuItem.setEnabled(true);

				}

			}

		}
	}

	/**
	 * Same pattern for print: spinner on print, download and share disabled while it runs.
	 */
	private void setPrintActionButtonState(boolean showProgressIcon) {

		if (optionMenu != null) {
			MenuItem printMenuItem = optionMenu.findItem(R.id.btn_print);
			MenuItem downloadMenuItem = optionMenu.findItem(R.id.btn_get_pdf);
			MenuItem shareMenuItem = optionMenu.findItem(R.id.btn_share);
			if (printMenuItem != null) {
				if (showProgressIcon) {
					printMenuItem
							.setActionView(R.layout.actionbar_indeterminate_progress);
					downloadMenuItem.setEnabled(false);
					shareMenuItem.setEnabled(false);
				} else {
					printMenuItem.setActionView(null);
					downloadMenuItem.setEnabled(true);
					shareMenuItem.setEnabled(true);

				}
			}
		}
	}

	/**
	 * Same pattern for share, with the presence of the print item standing for the other two.
	 */
	private void setShareActionButtonState(boolean showProgressIcon) {
		if (optionMenu != null) {
			MenuItem printMenuItem = optionMenu.findItem(R.id.btn_print);
			MenuItem downloadMenuItem = optionMenu.findItem(R.id.btn_get_pdf);
			MenuItem shareMenuItem = optionMenu.findItem(R.id.btn_share);
			if (printMenuItem != null) {
				if (showProgressIcon) {
					shareMenuItem
							.setActionView(R.layout.actionbar_indeterminate_progress);
					downloadMenuItem.setEnabled(false);
					printMenuItem.setEnabled(false);
				} else {
					shareMenuItem.setActionView(null);
					printMenuItem.setEnabled(true);
					downloadMenuItem.setEnabled(true);
				}
			}
		}
	}

	/**
	 * Sets the shown index, recomputes buttons, shows the overlay, writes "/ N" and the one-based
	 * number, then loads that page's URL. Example: index 0 of 5 shows "1" and "/ 5".
	 */
	private void goToPageNumber(int pageNo) {
		mCurrenWebViewCount = pageNo;
		checkBounds(pageNo);
		rlLoading.setVisibility(View.VISIBLE);
		pageNo = pageNo + 1;
		tvCurrentPageInfo.setText("/ " + mUrlExtras.size());
		etEnterPageNumber.setText("" + (pageNo));
		mDocView.loadUrl(mUrlExtras.get(mCurrenWebViewCount).toString());
	}

	/**
	 * Indexes below 0 or at or past the page count are refused: the message gets the one-based
	 * number the user asked for and the field returns to the current page. Example: 5 pages,
	 * typing 7 gives index 6, refused with 7.
	 */
	private void checkPageBound(int pageNo) {
		String msg = getResources().getString(R.string.no_pagenumber);

		if (pageNo < 0) {
			CommonHelper.showInfo(AgreementDetailActivity.this, msg.replace(
					"%d", "" + (pageNo + 1)), false, null);
			etEnterPageNumber.setText("" + (mCurrenWebViewCount + 1));
		} else if (pageNo == mUrlExtras.size() || pageNo > mUrlExtras.size()) {
			CommonHelper.showInfo(AgreementDetailActivity.this, msg.replace(
					"%d", "" + (pageNo + 1)), false, null);
			etEnterPageNumber.setText("" + (mCurrenWebViewCount + 1));
		} else {
			goToPageNumber(pageNo);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == Constants.RC_FROM_DOCUMENT_SIGN_TO_REFRESH_LIST ||
				requestCode == Constants.RC_FROM_BATCHSIGN_TO_REFRESH_LIST ||
				requestCode == Constants.RC_FROM_DELEGATING_TO_REFRESH_LIST ||
				requestCode == Constants.RC_FROM_DELEGATING_TO_HOME) {
			if(data != null) {
				boolean backToDashboard = data
						.getBooleanExtra("BACK_TO_DASHBOARD",
								false);
				if (backToDashboard) {
					setResult(resultCode, data);
				}
			}
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The message scroll is reset so it starts from the top after the layout changes.
		if(mDetailsMessage != null) {
			//reset the scroll position
			mDetailsMessage.setScrollY(0);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

    /**
     * Sets the correct menu for the corresponding agreement category.
     * @param menu to be inflated.
     * @return boolean indicating successful inflation of the menu.
     */
	private boolean setLabelStringAndIcon(final Menu menu) {
		boolean didSetLabelAndIcon = true;
		switch (mAgreementsCategory.toUpperCase()) {
			case "WAITING FOR ME TO SIGN":
				getMenuInflater().inflate(R.menu.waiting_for_sign_menu, menu);
				didSetLabelAndIcon = setLabelAndIconForMenuItemAtGivenIndex(
						menu,
						OPEN_SIGN_BUTTON_INDEX,
						getResources().getString(R.string.IDS_PREVIEW_CHROME_OPEN_AND_SIGN),
						R.drawable.a12_esign_send_for_sign
				);
				break;
			case "WAITING FOR ME TO ACCEPT":
				getMenuInflater().inflate(R.menu.waiting_for_sign_menu, menu);
				didSetLabelAndIcon = setLabelAndIconForMenuItemAtGivenIndex(
						menu,
						OPEN_SIGN_BUTTON_INDEX,
						getResources().getString(R.string.IDS_PREVIEW_CHROME_OPEN_AND_ACCEPT),
						R.drawable.a12_esign_sidebar_accept
				);
				break;
			case "WAITING FOR ME TO APPROVE":
				getMenuInflater().inflate(R.menu.waiting_for_sign_menu, menu);
				didSetLabelAndIcon = setLabelAndIconForMenuItemAtGivenIndex(
						menu,
						OPEN_SIGN_BUTTON_INDEX,
						getResources().getString(R.string.IDS_PREVIEW_CHROME_OPEN_AND_APPROVE),
						R.drawable.a12_esign_sidebar_approved
				);
				break;
			case "WAITING FOR ME TO DELEGATE":
				getMenuInflater().inflate(R.menu.waiting_for_sign_menu, menu);
				didSetLabelAndIcon = setLabelAndIconForMenuItemAtGivenIndex(
						menu,
						OPEN_SIGN_BUTTON_INDEX,
						getResources().getString(R.string.IDS_PREVIEW_CHROME_OPEN_AND_DELEGATE),
						R.drawable.a12_esign_delegate
				);
				break;
			case "WAITING FOR ME TO FILL":
				getMenuInflater().inflate(R.menu.waiting_for_sign_menu, menu);
				didSetLabelAndIcon = setLabelAndIconForMenuItemAtGivenIndex(
						menu,
						OPEN_SIGN_BUTTON_INDEX,
						getResources().getString(R.string.IDS_PREVIEW_CHROME_OPEN_AND_FILL),
						R.drawable.a12_esign_sidebar_fill
				);
				break;
			case "WAITING FOR ME TO ACKNOWLEDGE":
				getMenuInflater().inflate(R.menu.waiting_for_sign_menu, menu);
				didSetLabelAndIcon = setLabelAndIconForMenuItemAtGivenIndex(
						menu,
						OPEN_SIGN_BUTTON_INDEX,
						getResources().getString(R.string.IDS_PREVIEW_CHROME_OPEN_AND_ACKNOWLEDGE),
						R.drawable.a12_esign_sidebar_acknowledge
				);
				break;
			case "APPROVED":
			case "FORM FILLED":
			case "ACCEPTED":
			case "DELIVERED":
			case "SIGNED":
			case "CANCELLED":
			case "CANCELLED / DECLINED":
			case "EXPIRED":
			case "ARCHIVED":
				getMenuInflater().inflate(R.menu.signed_declined_menu, menu);
				break;
			case "OUT FOR SIGNATURE":
			case "OUT FOR APPROVAL":
			case "OUT FOR FORM FILLING":
			case "OUT FOR ACCEPTANCE":
			case "OUT FOR DELIVERY":
				didSetLabelAndIcon = handleOutForSignMenu(menu);
				break;
			default:
				didSetLabelAndIcon = false;
				break;
		}
		return didSetLabelAndIcon;
	}

    /**
     * Manages the different menu options for agreements in Out For Signature state.
     * @param menu that needs to be initialized.
     * @return true if menu was successfully inflated.
     */
	private boolean handleOutForSignMenu(final Menu menu) {
		boolean didsetLabelAndIcon = true;
		if (!toShowHostSigning) {
			getMenuInflater().inflate(R.menu.out_for_signature_wo_hostsign_menu, menu);
		} else if (toHideDelegateButton) {
			getMenuInflater().inflate(R.menu.out_for_delegation_menu, menu);
		} else { //Inflate host sign menu
			getMenuInflater().inflate(R.menu.out_for_signature_menu, menu);
			switch (mAgreementsCategory.toUpperCase()) {
				case "OUT FOR ACCEPTANCE": {
					didsetLabelAndIcon = setLabelAndIconForMenuItemAtGivenIndex(
							menu,
							OPEN_HOST_SIGN_BUTTON_INDEX,
							getString(R.string.IDS_PREVIEW_CHROME_IN_PERSON_ACCEPTANCE),
							R.drawable.a12_esign_sidebar_accept
					);
					// A single & runs both relabel calls even when the first fails, so the replace
					// item is set in any case.
					didsetLabelAndIcon = didsetLabelAndIcon &
							setLabelAndIconForMenuItemAtGivenIndex(
									menu,
									REPLACE_SIGN_BUTTON_INDEX,
									getString(R.string.IDS_REPLACE_CURRENT_ACCEPTOR),
									R.drawable.a12_esign_replace_acceptor
							);
					break;
				}
				case "OUT FOR FORM FILLING": {
					didsetLabelAndIcon = setLabelAndIconForMenuItemAtGivenIndex(
							menu,
							OPEN_HOST_SIGN_BUTTON_INDEX,
							getString(R.string.IDS_PREVIEW_CHROME_IN_PERSON_FORM_FILL),
							R.drawable.a12_esign_sidebar_fill
					);
					didsetLabelAndIcon = didsetLabelAndIcon &
							setLabelAndIconForMenuItemAtGivenIndex(
									menu,
									REPLACE_SIGN_BUTTON_INDEX,
									getString(R.string.IDS_REPLACE_CURRENT_FILLER),
									R.drawable.a12_esign_replace_filler
							);
					break;
				}
				case "OUT FOR DELIVERY": {
					didsetLabelAndIcon = setLabelAndIconForMenuItemAtGivenIndex(
							menu,
							OPEN_HOST_SIGN_BUTTON_INDEX,
							getString(R.string.IDS_PREVIEW_CHROME_IN_PERSON_ACKNOWLEDGE),
							R.drawable.a12_esign_sidebar_acknowledge
					);
					didsetLabelAndIcon = didsetLabelAndIcon &
							setLabelAndIconForMenuItemAtGivenIndex(
									menu,
									REPLACE_SIGN_BUTTON_INDEX,
									getString(R.string.IDS_REPLACE_CURRENT_ACKNOWLEDGER),
									R.drawable.a12_esign_replace_certified_recipient
							);
					break;
				}
				case "OUT FOR SIGNATURE": {
					didsetLabelAndIcon = setLabelAndIconForMenuItemAtGivenIndex(
							menu,
							OPEN_HOST_SIGN_BUTTON_INDEX,
							getString(R.string.IDS_PREVIEW_CHROME_IN_PERSON_SIGNING),
							R.drawable.a12_esign_send_for_sign
					);
					didsetLabelAndIcon = didsetLabelAndIcon &
							setLabelAndIconForMenuItemAtGivenIndex(
									menu,
									REPLACE_SIGN_BUTTON_INDEX,
									getString(R.string.IDS_REPLACE_CURRENT_SIGNER),
									R.drawable.a12_esign_replace_signer
							);
					break;
				}
				case "OUT FOR APPROVAL": {
					didsetLabelAndIcon = setLabelAndIconForMenuItemAtGivenIndex(
							menu,
							OPEN_HOST_SIGN_BUTTON_INDEX,
							getString(R.string.IDS_PREVIEW_CHROME_IN_PERSON_APPROVAL),
							R.drawable.a12_esign_sidebar_approved
					);
					didsetLabelAndIcon = didsetLabelAndIcon &
							setLabelAndIconForMenuItemAtGivenIndex(
									menu,
									REPLACE_SIGN_BUTTON_INDEX,
									getString(R.string.IDS_REPLACE_CURRENT_APPROVER),
									R.drawable.a12_esign_replace_approver
							);
					break;
				}
				default: {
					didsetLabelAndIcon = false;
					break;
				}
			}

			// MegaSign agreements hide the replace item.
			if(mMegaSign == true) {
				// replace signer isn't offered for mega sign agreements
				MenuItem replaceSigner = menu.findItem(R.id.btn_replace_signer);
				replaceSigner.setVisible(false);
			}
			if (!toShowHostButton) {
				// in person signing is only offered when there are recipients to host
				MenuItem hostSignView = menu.findItem(R.id.btn_host_sign);
				hostSignView.setVisible(false);
			}
		}
		return didsetLabelAndIcon;
	}

	/**
	 * This method is used to send the correct instance of SigningParticipantRole(Needed for
     * cancellation or replacement of a signer)
     * @param participantSetInfo
	 */
	private SigningParticipantRole getSigningParticipantRole(ParticipantSetInfo participantSetInfo) {
		// Maps the set's first role; when that is SENDER and a second role exists, the second is
		// used. Example: roles SENDER then SIGNER give the signer role. At least one role is
		// expected, as get(0) throws on an empty list.
		SigningParticipantRole signingParticipantRole = ASSignUtils.Companion.getRoleFromParticipantRole(
				participantSetInfo.getParticipantRoles().get(0)
		);
		if(participantSetInfo.getParticipantRoles().size() > 1 &&
				signingParticipantRole == SigningParticipantRole.SENDER) {
			signingParticipantRole = ASSignUtils.Companion.getRoleFromParticipantRole(
					participantSetInfo.getParticipantRoles().get(1)
			);
		}
		return signingParticipantRole;
	}

	private boolean isDelegatorRole() {
		// Case-insensitive, so the stored category needs no upper-casing here.
		return mAgreementsCategory.equalsIgnoreCase("WAITING FOR ME TO DELEGATE");
	}

    /**
     * This method sets respective action menu title and icons for "WaitingForYou",
     *  "OutForSignature", "WaitingForOthers" categories types.
     * @param menu Our Layout menu inflator.
     * @param index Index of particular menu item.
     * @param buttonTitle Title name respective to the action button.
     * @param iconDrawable Drawable resource id of the icon.
     * @return true if the title and icon were set.
     */
	private boolean setLabelAndIconForMenuItemAtGivenIndex(
			Menu menu, int index, String buttonTitle, int iconDrawable) {
		// Relabels the item at the given menu position and reports false if an
		// IndexOutOfBoundsException is thrown while setting the title or icon.
		MenuItem openAndSign = menu.getItem(index);
		boolean setLabelAndIcon = true;
		try {
			openAndSign.setTitle(buttonTitle);
			openAndSign.setIcon(iconDrawable);
		} catch (IndexOutOfBoundsException e) {
			setLabelAndIcon = false;
		}
		return setLabelAndIcon;
	}

	private void logAnalyticsForOpenAndSignRolesInWaitingForYou() {
		String actionName = "";
		// Matches the category as stored, without upper-casing; an unmatched category is logged
		// with an empty action name.
		switch (mAgreementsCategory) {
			case "WAITING FOR ME TO SIGN":
				actionName = "Sign Button Used";
				break;
			case "WAITING FOR ME TO ACCEPT":
				actionName = "Accept Button Used";
				break;
			case "WAITING FOR ME TO FILL":
				actionName = "Form Fill Button Used";
				break;
			case "WAITING FOR ME TO APPROVE":
				actionName = "Approval Button Used";
				break;
			case "WAITING FOR ME TO ACKNOWLEDGE":
				actionName = "Acknowledge Button Used";
				break;
			case "WAITING FOR ME TO DELEGATE":
				actionName = "Delegate Button Used";
				break;
			case "OUT FOR SIGNATURE":
				actionName = "In Person Sign Button Used";
				break;
			case "OUT FOR APPROVAL":
				actionName = "In Person Approval Button Used";
				break;
			case "OUT FOR FORM FILLING":
				actionName = "In Person Form Fill Button Used";
				break;
			case "OUT FOR ACCEPTANCE":
				actionName = "In Person Accept Button Used";
				break;
			case "OUT FOR DELIVERY":
				actionName = "In Person Acknowledge Button Used";
				break;
		}

		ESDCMAnalytics.getInstance().trackAction(
				actionName,
				"Signing",
				ESDCMAnalytics.getAgreementCategoryForAnalytics(mAgreementsCategory),
				null
		);
	}
	private void logAnalyticsForRestrictedWorkflow() {
		// Logs two events for a refused in-person action: the denied button under the category and
		// the restriction key under restrictions.
		String actionName = "",
				restrictionKey = "";
		switch (mAgreementsCategory) {
			case "OUT FOR SIGNATURE":
				actionName = "In Person Sign Button Denied";
				restrictionKey = "Host Signing";
				break;
			case "OUT FOR APPROVAL":
				actionName = "In Person Approval Button Denied";
				restrictionKey = "Host Approval";
				break;
			case "OUT FOR FORM FILLING":
				actionName = "In Person Form Fill Button Denied";
				restrictionKey = "Host Filling";
				break;
			case "OUT FOR ACCEPTANCE":
				actionName = "In Person Accept Button Denied";
				restrictionKey = "Host Accept";
				break;
			case "OUT FOR DELIVERY":
				actionName = "In Person Acknowledge Button Denied";
				restrictionKey = "Host Acknowledgement";
				break;
		}

		ESDCMAnalytics.getInstance().trackAction(
				actionName,
				"Signing",
				ESDCMAnalytics.getAgreementCategoryForAnalytics(mAgreementsCategory),
				null
		);
		ESDCMAnalytics.getInstance().trackAction(
				restrictionKey,
				"Restrictions",
				"Disallowed",
				null
		);
	}

	private void initAgreementDownloadObserver() {
		// Result of the metadata requests from processAgreementDetails: progress closes either
		// way, and the view model records the data and marks the agreement downloaded or failed.
		this.detailViewModel.getAgreementState().observe(
				this,
				agreementState -> {
					if(agreementState instanceof AgreementState.Loading) {
						showProgressDialog();
					} else if(agreementState instanceof AgreementState.AgreementDataDownloaded) {
						hideProgressDialog();
						this.detailViewModel.updateAgreementData(
								agreementState
						);
						// The document key comes from the participant carried by the downloaded
						// state.
						this.detailViewModel.markAgreementDownloadedInApplicationData(
								((AgreementState.AgreementDataDownloaded) agreementState)
										.getCachedParticipant().getDocumentKey()
						);
					} else if (agreementState instanceof AgreementState.ResultError) {
						hideProgressDialog();
						this.detailViewModel.updateAgreementData(
								agreementState
						);
						// On error the key comes from the state's document details, and the
						// message is also shown to the user.
						this.detailViewModel.markAgreementError(
								((AgreementState.ResultError) agreementState)
										.getCachedDocumentDetails().getDocumentKey(),
								((AgreementState.ResultError) agreementState).getErrorMessage()
						);
						CommonHelper.showInfo(
								AgreementDetailActivity.this,
								((AgreementState.ResultError) agreementState).getErrorMessage(),
								true,
								null
						);
					}
				}
		);
	}

	private void getCurrentLocation(
			CachedParticipant cachedParticipant,
			CachedDocumentDetails cachedDocumentDetails) {
		// One-shot request: the listener passes the first location fix to acknowledgeModification
		// and removes itself, so later fixes are ignored.
		LocationManager locationManager = LocationManager.Companion.getInstance();
		LocationManager.LocationListener locationListener = new LocationManager.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				detailViewModel.acknowledgeModification(
						location,
						cachedParticipant,
						cachedDocumentDetails
				);
				locationManager.removeLocationListener(this);
			}
		};
		locationManager.addLocationListener(locationListener);
		locationManager.getCurrentLocation(this);
	}

	private void userDidAcknowledgeModification(CachedParticipant participant,
												CachedDocumentDetails documentDetails) {
		// A participation token lets the acknowledgement go through in the app after the user
		// confirms the modified-agreement message and a location fix arrives; without one the web
		// flow takes over.
		if (participant.getParticipationAuthToken() != null) {
			CommonHelper.showInfo(this,
					getResources().getString(R.string.AGREEMENT_MODIFIED_MESSAGE),
					false,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							getCurrentLocation(participant, documentDetails);
						}
					});
		} else {
			detailViewModel.handleWebFlowForInvalidToken(
					this, mAgreementTitle, mDocumentKey,
					mCurrentUser, mAgreementsCategory
			);
		}
	}

	private void startPasswordAuthenticationFlow(CachedParticipant participant) {
		if (participant.getParticipationAuthToken() != null) {
			// A token lets the user enter a password, which the view model posts for the
			// participant; the lambda returns Unit as the Kotlin callback requires. Without a
			// token progress closes and the web flow takes over.
			UserInputDialog.showUserInputDialog(this, "",
					getString(R.string.PASSWORD_AUTH_ALERT_MESSAGE),
					getResources().getString(R.string.IDS_PASSWORD_CANNOT_BE_EMPTY),
					password -> {
						this.detailViewModel.postSigningSecurityTokenForPassword(
								password, participant);
						return Unit.INSTANCE;
            }, null);
		} else {
			hideProgressDialog();
			detailViewModel.handleWebFlowForInvalidToken(
					AgreementDetailActivity.this, mAgreementTitle, mDocumentKey,
					mCurrentUser, mAgreementsCategory
			);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only a granted location permission with the matching request code is passed to the view
		// model to start location updates.
		if(requestCode == NativeSigningConstants.LOCATION_PERMISSION_CODE) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				this.detailViewModel.requestLocationUpdates(requestCode, permissions, grantResults);
			}
		}
	}
}
