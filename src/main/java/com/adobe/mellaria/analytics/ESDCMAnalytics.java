/*
 * Sends the app's usage analytics through the DCMAnalytics base class using one shared instance,
 * which initializeAnalytics must set up first; every instance method that tracks events or sets
 * opt-in calls checkForInitialization and throws IllegalStateException until then. The two
 * four-argument tracking paths build an event name from the primary category, secondary category
 * and action joined by colons, or use the bare action for authentication reports. They add shared
 * page context data to the caller's map and hand both to trackEvent. Events can instead be queued
 * in deferredAnalytics and replayed in insertion order by logDeferredAnalyticsAndClearCache. The
 * overridden getters return the version, locale and distribution type captured at setup, plus the
 * live network status, and a static helper maps agreement status text to report categories.
 */
package com.adobe.mellaria.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.adobe.dcmanalytics.DCMAnalytics;
import com.adobe.libs.buildingblocks.utils.BBNetworkUtils;
import com.adobe.mobile.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * Only getInstance can create objects, because the constructor is private. The public constants
 * are the action names, context-data keys and category segments that callers pass into trackAction
 * and related methods.
 */
public class ESDCMAnalytics extends DCMAnalytics {

    // Property keys
    public static final String PROP_RECIPIENT_ROLES = "adb.event.eventInfo.eSignManager.recipientRoles";
    /**
     * Paired with PROP_RECIPIENT_ROLES in trackUserInfo, which stores each list's toString text
     * under these two keys.
     */
    public static final String PROP_VERIFICATION_TYPES = "adb.event.eventInfo.eSignManager.verificationTypes";
    public static final String PROP_RECIPIENT_ROLE = "adb.event.eventInfo.eSignManager.RecipientRole";
    /**
     * PROP_RECIPIENT_ROLE and this key carry the single values that trackRecipientInfo reports for
     * one recipient.
     */
    public static final String PROP_RECIPIENT_VERIFICATION_TYPE = "adb.event.eventInfo.eSignManager.RecipientVerificationType";
    public static final String NUMBER_OF_DOCUMENTS = "adb.event.eventInfo.eSignManager.NumberOfLibraryDocuments";
    public static final String CURRENT_TOTAL_WIDGETS = "adb.event.eventInfo.eSignManager.NumberOfWidgets";
    public static final String PROP_REFRESH_ERROR_EVENT_INFO = "adb.event.eventInfo.eSignManager.loginErrorMessage";

	// Custom Action Events
	public static final String ACTION_ABOUT = "About";
	public static final String ACTION_ADDED_FROM_DOCUMENT_PROVIDER = "Added Document from Document Provider";
	public static final String ACTION_AGREEMENT_DISCARDED = "Agreement Discarded";
	public static final String ACTION_AUTHENTICATION_LOGOUT_SUCCESS = "Logout Success";
	public static final String ACTION_MELLARIA = "MellaRia";
	public static final String ACTION_ADD_ME = "Add Me";
	public static final String ACTION_ADOBEID = "AdobeID";
	public static final String ACTION_ACROBAT = "ACROBAT";
	public static final String ACTION_APPROVAL_BUTTON = "Approval Button Used";
	public static final String ACTION_ACKNOWLEDGE_BUTTON = "Acknowledge Button Used";
	public static final String ACTION_ACCEPT_BUTTON = "Accept Button Used";
	public static final String ACTION_BACK_BUTTON = "Back Button Used";
	public static final String ACTION_BATCH_APPROVAL_STARTED = "Batch Approval Started";
	public static final String ACTION_BATCH_SIGNING_STARTED = "Batch Signing Started";
	public static final String ACTION_BATCH_OFF = "Batch Signing Off";
	public static final String ACTION_BATCH_APPROVED = "Agreement Approved with Batch";
	public static final String ACTION_BATCH_SIGNED = "Agreement Signed with Batch";
	public static final String ACTION_BATCH_ON = "Batch Signing On";
	public static final String ACTION_CANCEL_DONE = "Cancel Agreement Done";
	public static final String ACTION_CANCEL_ITEM = "Cancel Agreement Used";
	public static final String ACTION_CANCEL_NOTIFY = "Cancel Agreement Notify Other Parties";
	public static final String ACTION_CANCEL_CANCELLED = "Cancel Agreement Cancelled";
	public static final String ACTION_CONNECTED_TO_BOX = "Connected to Box";
	public static final String ACTION_CONNECTED_TO_DOCUMENT_CLOUD = "Connected to Document Cloud";
	public static final String ACTION_CONNECTED_TO_DROPBOX = "Connected to Dropbox";
	public static final String ACTION_CONNECTED_TO_EVERNOTE = "Connected to Evernote";
	public static final String ACTION_CONNECTED_TO_GOOGLE_DRIVE = "Connected to Google Drive";
	public static final String ACTION_DECLINE_DONE = "Decline Agreement Completed";
	public static final String ACTION_DECLINE_CANCELLED = "Decline Agreement Canceled";
	public static final String ACTION_DECLINE_ITEM = "Decline Agreement Used";
	public static final String ACTION_DECLINE_FAILED = "Decline Agreement Failed";
	public static final String ACTION_DECLINE_SUCCEEDED = "Decline Agreement Succeeded";
	public static final String ACTION_DECLINE_DELEGATE_CANCELED ="Delegate Decline Sheet Canceled";
	/**
	 * The value ends in a trailing space, and reports match event names character for character,
	 * so any filter on this action must keep that space.
	 */
	public static final String ACTION_DEFAULT_SCREEN_CHANGED = "Default Screen Changed ";
	public static final String ACTION_DELEGATE_DONE = "Delegate Agreement Completed";
	public static final String ACTION_DELEGATE_CANCELLED = "Delegate Agreement Canceled";
	public static final String ACTION_DELEGATE_ITEM = "Delegate Agreement Used";
	public static final String ACTION_DELEGATE_SUCCEEDED = "Delegate Agreement Succeeded";
	public static final String ACTION_DELEGATE_FAILED = "Delegate Agreement Failed";
	public static final String ACTION_DELEGATE_BUTTON = "Delegate Button Used";
	public static final String ACTION_DOCUMENT_CATEGORY = "Category Opened";
	public static final String ACTION_DOCUMENT_OPENED = "Document Opened";
	public static final String ACTION_DOWNLOAD_BUTTON = "Download Button Used";
	public static final String ACTION_DOWNLOAD_OVER_CELLULAR = "Download Over Cellular";
	public static final String ACTION_CELLULAR_ON = "Allow Download over Cellular On";
	public static final String ACTION_CELLULAR_OFF = "Allow Download over Cellular Off";
	public static final String ACTION_COMPLETE_IN_ORDER_LISTED_ON = "Complete in order listed on";
	public static final String ACTION_COMPLETE_IN_ORDER_LISTED_OFF = "Complete in order listed off";
	public static final String ACTION_USAGE_ON = "Usage Data On";
	public static final String ACTION_USAGE_OFF = "Usage Data Off";
	public static final String ACTION_USER_CONSENT_DISMISSED = "User Data Consent Dialogue shown and dismissed";
	public static final String ACTION_DEVICE_DOCUMENTS = "DEVICE_DOCUMENTS";
	public static final String ACTION_MELLARIA_LIBRARY = "MELLARIA_LIBRARY";
	public static final String ACTION_SCAN = "SCAN";
	public static final String ACTION_PHOTO_LIBRARY = "PHOTO_LIBRARY";
	public static final String ACTION_EDIT_PAGE = "Page Text Edit Used";
	public static final String ACTION_FILL_BUTTON = "Form Fill Button Used";
	public static final String ACTION_GO_PAGE = "Page Go Button Used";
	public static final String ACTION_HELP_TAPPED = "Help Tapped";
	public static final String ACTION_HISTORY_BUTTON = "Document History Button Used";
	public static final String ACTION_HOME_BUTTON = "Home Button Used";
    public static final String ACTION_HOST_ACCEPT = "Host Accept";
    public static final String ACTION_HOST_ACKNOWLEDGE = "Host Acknowledgement";
    public static final String ACTION_HOST_APPROVE = "Host Approval";
	public static final String ACTION_HOST_FILLING = "Host Filling";
	public static final String ACTION_HOST_SIGNING = "Host Signing";
	public static final String ACTION_HOST_TAPPED = "Host Tapped";
	public static final String ACTION_IN_PERSON = "In-Person Signing";

	public static final String ACTION_LEGAL = "Legal and Privacy";
	public static final String ACTION_LOGIN_SCREEN_SHOWN = "Login Screen Shown";
	public static final String ACTION_MORE_ICON_USED = "More Icon Used";
	public static final String ACTION_NEXT_BUTTON = "NEXT Button Used";
	public static final String ACTION_NEXT_PAGE = "Page Down Used";
	public static final String ACTION_OPENED = "Opened";
	public static final String ACTION_OUT_FOR_ACCEPT = "Out for Acceptance";
	public static final String ACTION_OUT_FOR_ACKNOWLEDGE = "Out for Acknowledgement";
	public static final String ACTION_OUT_FOR_APPROVAL = "Out for Approval";
	public static final String ACTION_OUT_FOR_FORM_FILLING = "Out for Form Filling";
	public static final String ACTION_OUT_FOR_SIGN = "Out for Signature/Approval";
	public static final String ACTION_OUT_FOR_SIGNATURE = "Out for Signature";
	public static final String ACTION_DROPBOX = "DROPBOX";
	public static final String ACTION_GOOGLE_DRIVE = "GOOGLE_DRIVE";
    public static final String ACTION_BOX = "BOX";
    public static final String ACTION_EVERNOTE = "EVERNOTE";
    public static final String LIBRARY_DOCUMENTS_FETCHED = "LIBRARY_DOCUMENTS_FETCHED";
	public static final String ACTION_PREV_BUTTON = "PREV Button Used";
	public static final String ACTION_PREV_PAGE = "Page Up Used";
	public static final String ACTION_PRINTER_BUTTON = "Printer Button Used";
	public static final String ACTION_REMINDER_ITEM = "Send Reminder Used";
	public static final String ACTION_REMINDER_DONE = "Reminder Sent";
	public static final String ACTION_REMINDER_CANCELLED = "Reminder Cancelled";
	public static final String ACTION_GOOGLE = "Google";
	public static final String ACTION_REPLACE_CANCELLED = "Replace Current Signer Canceled";
	public static final String ACTION_REPLACE_DONE = "Replace Current Signer Completed";
	public static final String ACTION_REPLACE_ITEM = "Replace Current Signer Used";
	public static final String ACTION_IN_PERSON_APPROVAL_BUTTON = "In Person Approval Button Used";
	public static final String ACTION_IN_PERSON_APPROVAL_CANCELLED = "In Person Approval Cancelled";
	public static final String ACTION_IN_PERSON_APPROVAL_PROCEED = "In Person Approval Proceed";
	public static final String ACTION_IN_PERSON_APPROVAL_BUTTON_DENIED = "In Person Approval Button Denied";
	public static final String ACTION_IN_PERSON_ACKNOWLEDGE_BUTTON = "In Person Acknowledge Button Used";
	public static final String ACTION_IN_PERSON_ACKNOWLEDGEMENT_PROCEED = "In Person Acknowledge Proceed";
	public static final String ACTION_IN_PERSON_ACKNOWLEDGE_BUTTON_DENIED = "In Person Acknowledge Button Denied";
	public static final String ACTION_IN_PERSON_ACCEPT_BUTTON = "In Person Accept Button Used";
	public static final String ACTION_IN_PERSON_ACCEPT_PROCEED = "In Person Accept Proceed";
	public static final String ACTION_IN_PERSON_ACCEPT_BUTTON_DENIED = "In Person Accept Button Denied";
	public static final String ACTION_IN_PERSON_FILL_BUTTON = "In Person Form Fill Button Used";
	public static final String ACTION_IN_PERSON_SIGN_BUTTON = "In Person Sign Button Used";
	public static final String ACTION_IN_PERSON_SIGNING_CANCELLED = "In Person Signing Cancelled";
	public static final String ACTION_IN_PERSON_SIGNING_PROCEED = "In Person Signing Proceed";
	public static final String ACTION_IN_PERSON_FORM_FILL_PROCEED = "In Person Form Filling Proceed";
	public static final String ACTION_IN_PERSON_FILL_BUTTON_DENIED = "In Person Form Fill Button Denied";
	public static final String ACTION_IN_PERSON_SIGN_BUTTON_DENIED = "In Person Sign Button Denied";
	public static final String ACTION_SIGN_BUTTON = "Sign Button Used";
	public static final String ACTION_SIGNED_OUT = "Signed Out";
	public static final String ACTION_SEND_FOR_SIGNATURE = "Send for Signature";
	public static final String ACTION_PASS_DEVICE_ACCEPTOR_DONE ="Pass Device to Acceptor Done";
	public static final String ACTION_PASS_DEVICE_APPROVER_DONE = "Pass Device to Approver Done";
	public static final String ACTION_PASS_DEVICE_APPROVER_CANCELLED = "Pass Device to Approver Cancelled";
	public static final String ACTION_PASS_DEVICE_ACKNOWLEDGER_DONE = "Pass Device to Acknowledger Done";
	public static final String ACTION_PASS_DEVICE_FORM_FILL_DONE = "Pass Device to Form Filler Done";
	public static final String ACTION_PASS_DEVICE_SIGNER_DONE = "Pass Device to Signer Done";
	public static final String ACTION_PASS_DEVICE_SIGNER_CANCELLED = "Pass Device to Signer Cancelled";
	public static final String ACTION_PHOTO_LIBRARY_SELECTED = "Photo Library Selected";
	public static final String ACTION_REFRESH_TAPPED = "Refresh Tapped";
	public static final String ACTION_SEND_TAPPED = "Send Tapped";
	public static final String ACTION_SIGN_IN = "Sign In";
	public static final String ACTION_SSL_EXCEPTION = "SSL Exception";
	public static final String ACTION_CANCELLED = "Cancelled/Declined/Archived";
	public static final String ACTION_APPROVED = "Approved";
	public static final String ACTION_WAITING_FOR_ME_TO_SIGN = "Waiting for Me to Sign";
	public static final String ACTION_WAITING_FOR_ME_TO_APPROVE = "Waiting for Me to Approve";
	public static final String ACTION_WAITING_FOR_ME_TO_FILL_FORM = "Waiting for Me to Fill Form";
	public static final String ACTION_WAITING_FOR_ME_TO_ACKNOWLEDGE = "Waiting for Me to Acknowledge";
	public static final String ACTION_WAITING_FOR_ME_TO_ACCEPT = "Waiting for Me to Accept";
	public static final String ACTION_WAITING_FOR_ME_TO_DELEGATE = "Waiting for Me to Delegate";
	public static final String ACTION_WAITING_FOR_OTHERS_LIST_SELECTED = "Waiting for others list selected";
	public static final String ACTION_WAITING_FOR_YOU_LIST_SELECTED = "Waiting for you list selected";
	public static final String ACTION_WAITING_TO_SIGN = "Waiting for me to Sign/Approve";

	// CLICK_TO_CHOOSE_IMAGE_SIGNATURE_TAPPED
	public static final String CLICK_TO_CHOOSE_IMAGE_SIGNATURE_TAPPED = "Choose Image Signature Tapped";
	/**
	 * Plain action names with no ACTION_ prefix; they still become the last segment of an event
	 * name when passed to trackAction.
	 */
	public static final String CAMERA_IMAGE_SIGNATURE_SELECTED = "Camera Selected";
	public static final String GALLERY_IMAGE_SIGNATURE_SELECTED = "Gallery Selected";

	public static final String ACTION_SEARCH_USED = "Search Used";
	public static final String ACTION_SEND = "Send";
	public static final String ACTION_SEEN = "Seen";
	public static final String ACTION_SETTINGS = "Settings";
	public static final String ACTION_SIGNED_APPROVED = "Signed/Approved";
	public static final String ACTION_SIGNED = "Signed";
	public static final String SIGN_ON_GO = "Sign On Go";
	public static final String SIGNING_DONE = "Signing Done";
	public static final String ACTION_SSO = "SSO";
	public static final String ACTION_SYNCING = "Syncing";
	public static final String ACTION_TAPPED = "Tapped";
	public static final String ACTION_ERROR = "Error";
    public static final String ACTION_UNKNOWN = "UNKNOWN";
	public static final String ACTION_YES = "Yes";
    public static final String ACTION_CANCEL_TAPPED ="Cancel Tapped";
    public static final String FINISH_SIGNING_CLICKED = "Finish Signing Clicked";
    public static final String ACTION_CC = "CC";
    public static final String ACTION_SCAN_SELECTED = "Scan Selected";
    //FTE
    public static final String ACTION_ACCOUNT_TYPE_GUIDE = "Account Type Guide";
    /**
     * Several constants in this block are the outputs of getAgreementCategoryForAnalytics, so
     * changing their text changes what that mapping reports for a status.
     */
    public static final String WAITING_FOR_ME_FILL = "Waiting for You to Fill Form";
    public static final String OUT_FOR_APPROVAL = "Waiting for Others (Host) Approve";
    public static final String OUT_FOR_DELEGATION = "Waiting for Host Delegate";
    public static final String OUT_FOR_SIGN = "Waiting for Others Sign";
    public static final String WAITING_FOR_ME_ACCEPT = "Waiting for you to Accept";
    public static final String WAITING_FOR_ME_ACKNOWLEDGE = "Waiting for You to Acknowledge";
    public static final String WAITING_FOR_ME_TO_ACCEPT = "Waiting for Accept";
    public static final String WAITING_FOR_ME_TO_ACKNOWLEDGE = "Waiting for Acknowledgement";
    public static final String WAITING_FOR_ME_TO_APPROVE = "Waiting for Approve";
    public static final String WAITING_FOR_ME_TO_DELEGATE = "Waiting for Delegate";
    public static final String WAITING_FOR_ME_TO_FILL_FORM = "Waiting for You to Fill Form";
    public static final String WAITING_FOR_ME_TO_SIGN = "Waiting for You Sign";
    public static final String WAITING_FOR_OTHER_ACKNOWLEDGE = "Waiting for Others to Acknowledge";
    public static final String WAITING_TO_APPROVE = "Waiting for Approve";
    public static final String WAITING_TO_DELEGATE = "Waiting for Delegate";
    public static final String WAITING_FOR_OTHER_FILL = "Waiting for Others to Fill Form";
    public static final String WAITING_TO_SIGN = "Waiting for You Sign";
    public static final String WAITING_FOR_OTHERS_TO_APPROVE = "Waiting for Others Approve";
    public static final String WAITING_FOR_OTHERS_TO_ACKNOWLEDGE = "Waiting for Others to Acknowledge";
    public static final String WAITING_FOR_OTHERS_TO_FILL_FORM = "Waiting for Others to Fill Form";
    public static final String WAITING_FOR_OTHERS_TO_SIGN = "Waiting for Others Sign";
	public static final String WAITING_FOR_OTHER_ACCEPT = "Waiting for Others to Accept";
	public static final String WAITING_FOR_OTHERS_TO_ACCEPT = "Waiting for Others Accept";
	public static final String EXPIRED="Expired";
    public static final String CANCELLED_DECLINED = "Cancelled/Declined";
    public static final String APPROVED = "Approved";
	public static final String ARCHIVED = "Archived";
	public static final String SIGNED = "Signed";
    //Properties
	public static final String ATTRIBUTE_COMPLETE_IN_ORDER_LISTED = "adb.event.eventInfo.eSignManager.completeInOrderListed";
	public static final String ATTRIBUTE_DEFAULT_MESSAGE_USED = "adb.event.eventInfo.eSignManager.defaultMessageUsed";
	public static final String ATTRIBUTE_ERROR_MESSAGE = "adb.event.eventInfo.eSignManager.errorMessage";
    public static final String ATTRIBUTE_INCLUCED_SELF_IN_CC = "adb.event.eventInfo.eSignManager.includedSelfInCC";
	public static final String ATTRIBUTE_INCLUDED_SELF_AS_IN_PERSON_SIGNER = "adb.event.eventInfo.eSignManager.includedSelfAsInPersonSigner";
	public static final String ATTRIBUTE_INCLUDED_SELF_AS_TO_OR_ADDITIONAL = "adb.event.eventInfo.eSignManager.includedSelfAsToOrAdditionalSigners";
	public static final String ATTRIBUTE_LANGUAGE = "adb.event.eventInfo.eSignManager.Language";
	public static final String ATTRIBUTE_MIME_TYPE = "adb.event.eventInfo.eSignManager.mimeType";
	public static final String ATTRIBUTE_NUMBER_OF_CC = "adb.event.eventInfo.eSignManager.numberOfCC";
	public static final String ATTRIBUTE_NUMBER_OF_DOCUMENTS = "adb.event.eventInfo.eSignManager.numberOfDocuments";
	public static final String ATTRIBUTE_NUMBER_OF_RECIPIENTS = "adb.event.eventInfo.eSignManager.numberOfRecipients";
	public static final String ATTRIBUTE_PASSWORD_SET = "adb.event.eventInfo.eSignManager.passwordSet";
	public static final String ATTRIBUTE_PERFORMANCE_TIME_ELAPSED_LOGIN = "adb.event.eventInfo.eSignManager.ElapsedTimeSignInToHomeScreen";
	public static final String ATTRIBUTE_PREVIEW_POSITION_SIGN_ADD_FORM = "adb.event.eventInfo.eSignManager.previewPositionSignAddForm";
	public static final String ATTRIBUTE_REORDERED_DOCUMENTS = "adb.event.eventInfo.eSignManager.reorderedDocuments";
	public static final String ATTRIBUTE_PROVIDER = "adb.event.eventInfo.eSignManager.provider";
    //category
    public static final String PRIMARY_HOME_SCREEN ="Home Screen";
    public static final String PRIMARY_LOGIN_SCREEN ="Login Screen";
    public static final String PRIMARY_RESTRICTIONS = "Restrictions";
    public static final String PRIMARY_SIGNING = "Signing";
	public static final String PRIMARY_PERFORMANCE = "Performance";
    public static final String PRIMARY_SETTINGS = "Settings";
    public static final String PRIMARY_DOCUMENT_LIST = "Document List";
    public static final String PRIMARY_SCAN = "Scan";
	public static final String PRIMARY_CATEGORY_WIDGET = "Widgets";
    //Secondary Categories
	public static final String SECONDARY_SETTINGS = "Settings";
	public static final String SECONDARY_GENERAL = "General";
    public static final String SECONDARY_BATCH = "Batch";
	public static final String SECONDARY_WAITING_FOR_OTHERS = "Waiting for Others";
	public static final String SECONDARY_WAITING_FOR_YOU = "Waiting for You";
    public static final String SECONDARY_COMPLETED = "Completed";
    public static final String SECONDARY_CANCELLED_DECLINED = "Cancelled/Declined";
    public static final String SECONDARY_DISALLOWED = "Disallowed";
    public static final String SECONDARY_NEW = "New";
    public static final String SECONDARY_CREATED_AGREEMENT = "Created Agreement";
    public static final String SECONDARY_MESSAGE_PANE = "Message Pane";
    public static final String SECONDARY_OPTIONS_PANE = "Options Pane";
    public static final String SECONDARY_RECIPIENTS_PANE = "Recipient Pane";
    public static final String SECONDARY_ADD_DOCUMENTS_VIEW = "Add Documents View";
    public static final String SECONDARY_NAVIGATION_PANE = "Navigation Pane";
    public static final String SECONDARY_DOCUMENT_PANE = "Document Pane";
    public static final String SECONDARY_CATEGORY_WIDGET_SELECTION = "Widget List Selection";
	public static final String SECONDARY_LAUNCH_TIME = "Launch Time";
	public static final String SECONDARY_RUN_TIME = "Run Time";
	public static final String SECONDARY_SELECT_LIBRARY_PANEL="Select Library Panel";
	public static final String SECONDARY_LOGIN_SCREEN="Login Screen";
	public static final String SECONDARY_SYNCING = "Syncing";
    //login categories
    public static final String OAUTH_LOGIN="Login";
    public static final String MANAGE="Manage";
    //Signing category
    public static final String CATEGORY_IN_PERSON_SIGNING = "In-Person Signing";
    /**
     * trackRecipientInfo uses this as its primary category, with either In-Person Signing or Send
     * for Signature as the secondary segment.
     */
    public static final String CATEGORY_SEND_AGREEMENT = "Send Agreement";
    public static final String CATEGORY_SEND_FOR_SIGNATURE = "Send for Signature";
    //Send
    public static final String START = "Start";
    public static final String LOGOUT = "Logout";
    //UserInfo
    public static final String USER_INFO_CATEGORY = "UserInfo";
    //FTEs
    public static final String FTE= "First Time Experience";
    public static final String FTE_BUTTON_CONTINUE_TEXT= "Continue";
    public static final String FTE_BUTTON_SIGN_IN_TEXT= "Sign In";
    //Scan
	public static final String SCAN = "Scan";
	//Home screen widgets
	public static final String ACTION_WIDGET_ADDED = "Widget Added";
	public static final String ACTION_WIDGET_DELETED = "Widget Deleted";
    // context data for Sign flows analytics
    public static final String GET_FORM_FIELD_VALUES_ERROR = "getFormFieldValues() error";
    public static final String UPDATE_FORM_FIELD_VALUES_ERROR = "updateFormFieldValues() error";
    public static final String UPDATE_FORM_FIELD_VALUES_SUCCESS = "updateFormFieldValues() success";
    //ESToken oAuth refresh failure value
    public static final String OAUTH_REFRESH_FAILURE ="oAuth Refresh Failure";
    //API Mobility
    public static final String MOBILE_COMPANION = "Mobile Companion";
    public static final String MODIFICATION_ACK_SUCCEEDED = "Agreement Modification Acknowledgement Succeeded";
    public static final String MODIFICATION_ACK_FAILED = "Agreement Modification Acknowledgement Failed";
    /**
     * These two private values are the only non-null results getNetworkStatus can return.
     */
    private static final String NETWORK_STATUS_ONLINE = "Online";
    private static final String NETWORK_STATUS_OFFLINE = "Offline";
    //ESToken
    public static final String SUCCESS = "Success";
    public static final String FAILURE= "Failure";
	/**
	 * Text values for yes/no context data, so reports receive strings instead of booleans.
	 */
	public static final String VALUE_YES = "Yes";
	public static final String VALUE_NO = "No";

	/**
	 * Written by addCommonContextData on every tracked event; the key uses lowercase "eventinfo"
	 * exactly as written, and any change in case makes it a different key.
	 */
	private static final String EVENT_NAME = "adb.event.eventinfo.eventname";

	/**
	 * productCategory and productName are fixed values written as the category and namespace page
	 * info on every event.
	 */
	private static final String productCategory = "mobile";
	private static final String productName = "dc-esignmanager";

	/**
	 * Created lazily by getInstance and kept for the life of the process.
	 */
	private static ESDCMAnalytics sInstance;

	/**
	 * Becomes true only as the last step of initializeAnalytics, after the base initialize call
	 * returns; checkForInitialization reads it.
	 */
	private boolean isInitialized = false;
	/**
	 * Holds an application context, never an Activity, and getNetworkStatus uses it for its
	 * connectivity check.
	 */
	private Context context;
	/**
	 * productVersion, locale and distType are captured once in initializeAnalytics and returned as
	 * they stand by the overridden getters.
	 */
	private String productVersion;
	private String locale;
	private String distType;
	/**
	 * Queue of events waiting to be sent. Nothing is removed from it until
	 * logDeferredAnalyticsAndClearCache runs, and that method empties it entirely.
	 */
	private ArrayList<AnalyticsEvent> deferredAnalytics = new ArrayList<>();

	/**
	 * Returns analytics instance for ESDCMAnalytics
	 */
	public static synchronized ESDCMAnalytics getInstance() {

		// The method is synchronized on the class, so two threads calling at once cannot each
		// create a separate instance.
		if(sInstance == null) {
			sInstance = new ESDCMAnalytics();
		}

		return sInstance;
	}

	/**
	 * Private so the singleton cannot be bypassed; all state is filled in later by
	 * initializeAnalytics.
	 */
	private ESDCMAnalytics() {
		// empty private constructor
	}

	/**
	 * Call this method before using ESDCMAnalytics.
	 *
	 */
	public void initializeAnalytics(Context appcontext, String versionName, boolean isProductionEnvironment, String distributionType) {
		// These checks run before any field is set, so a null argument throws NullPointerException
		// and leaves the instance uninitialized.
		Objects.requireNonNull(appcontext, "Context cannot be null");
		Objects.requireNonNull(versionName, "Version name cannot be null");
		Objects.requireNonNull(distributionType, "Dist type cannot be null");
		// Config receives the context exactly as passed, even an Activity; only this class's own
		// field is switched to the application context.
		Config.setContext(appcontext);

		// Keep the application context rather than an activity.
		if(appcontext instanceof Activity) {
			// The singleton lives as long as the process, so storing an Activity here would keep
			// that Activity in memory after it is destroyed.
			this.context = appcontext.getApplicationContext();
		} else {
			this.context = appcontext;
		}

		this.distType = distributionType;
		// Locale.toString gives text such as "en_US". It is read once here, so a later change of
		// device language is not reflected until this method runs again.
		this.locale = appcontext.getResources().getConfiguration().locale.toString();
		this.productVersion = versionName;

		// The production config asset name; the branch below swaps it for the QA file when
		// isProductionEnvironment is false.
		String adbMobileConfig = "ADBMobileConfig.json";
		// Debug logs and the QA config are used only for non-prod env.
		if(isProductionEnvironment) {
			Config.setDebugLogging(false);
		} else {
			Config.setDebugLogging(true);
			adbMobileConfig = "ADBMobileConfigQA.json";
		}

		// The asset stream is handed to Config as an override. If the file cannot be opened, the
		// IOException is dropped and initialize still runs with the same file name.
		try {
			Config.overrideConfigStream(appcontext.getAssets().open(adbMobileConfig));
		} catch (IOException ignored) {
			// ignored
		}

		// The base-class initialize runs before the flag is set, so if it throws, isInitialized
		// stays false and every tracking call keeps throwing.
		initialize(appcontext, adbMobileConfig);
		isInitialized = true;
	}

	/**
	 * Sets the user's choice of opting in for analytics (based on previous selection).
	 *
	 * For first install, user's choice is opting in.
	 */
	public void setUserOptIn(Context context) {
		// Requires initialization even though this method only reads a preference and passes it
		// on.
		checkForInitialization();

		// Reads the private preference file "UsageSetting" and the key "userUsageDataenabled";
		// whatever writes this choice must use these exact names, or the default applies.
		SharedPreferences sharedPref = context.getSharedPreferences(
				"UsageSetting", Context.MODE_PRIVATE);
		// The default of true means a first install, with no stored choice, is opted in.
		boolean userUsageSettings = sharedPref.getBoolean("userUsageDataenabled", true);
		// setUserOptInStatus comes from the base class and applies the stored choice.
		setUserOptInStatus(userUsageSettings);
	}

	/**
	 *
	 * @param agreementStatus - status whose analytic category is needed
	 * @return analytics category for the status, or null if unknown
	 */
	public static String getAgreementCategoryForAnalytics(String agreementStatus) {
		// Stays null for a null input and for any status not listed below. Matching is exact and
		// case-sensitive, so "SIGNED" gives "Completed" but "Signed" gives null.
		String analyticsStatus = null;
		if (agreementStatus != null) {
			switch (agreementStatus) {

				// WAITING_TO_APPROVE has the text "Waiting for Approve", so this case reports that
				// string.
				case "WAITING FOR ME TO APPROVE":
					analyticsStatus = ESDCMAnalytics.WAITING_TO_APPROVE;
					break;

				case "WAITING FOR ME TO SIGN":
					analyticsStatus = ESDCMAnalytics.WAITING_TO_SIGN;
					break;

				case "WAITING FOR ME TO FILL":
					analyticsStatus = ESDCMAnalytics.WAITING_FOR_ME_FILL;
					break;

				case "WAITING FOR ME TO ACKNOWLEDGE":
					analyticsStatus = ESDCMAnalytics.WAITING_FOR_ME_ACKNOWLEDGE;
					break;

				case "WAITING FOR ME TO ACCEPT":
					analyticsStatus = ESDCMAnalytics.WAITING_FOR_ME_ACCEPT;
					break;

				// Statuses where others still have to act map to "Waiting for Others ..." texts,
				// for example "OUT FOR SIGNATURE" becomes "Waiting for Others Sign".
				case "OUT FOR SIGNATURE":
					analyticsStatus = ESDCMAnalytics.OUT_FOR_SIGN;
					break;

				case "OUT FOR FORM FILLING":
					analyticsStatus = ESDCMAnalytics.WAITING_FOR_OTHER_FILL;
					break;

				case "OUT FOR APPROVAL":
					analyticsStatus = ESDCMAnalytics.OUT_FOR_APPROVAL;
					break;

				case "OUT FOR ACCEPTANCE":
					analyticsStatus = ESDCMAnalytics.WAITING_FOR_OTHER_ACCEPT;
					break;

				// "OUT FOR DELIVERY" is reported as waiting for others to acknowledge.
				case "OUT FOR DELIVERY":
					analyticsStatus = ESDCMAnalytics.WAITING_FOR_OTHER_ACKNOWLEDGE;
					break;

				// Six finished statuses, including ARCHIVED, all fall through to the single
				// "Completed" category.
				case "SIGNED":
				case "DELIVERED":
				case "FORM FILLED":
				case "APPROVED":
				case "ACCEPTED":
				case "ARCHIVED":
					analyticsStatus = ESDCMAnalytics.SECONDARY_COMPLETED;
					break;

				case "WAITING FOR ME TO DELEGATE":
					analyticsStatus = ESDCMAnalytics.WAITING_TO_DELEGATE;
					break;

				// Expired agreements are counted together with cancelled and declined ones under
				// "Cancelled/Declined".
				case "EXPIRED":
				case "CANCELLED / DECLINED":
					analyticsStatus = ESDCMAnalytics.CANCELLED_DECLINED;
					break;
			}
		}
		// Callers must handle the null result for unknown statuses.
		return analyticsStatus;
	}

	/**
	 *
	 * @param roleList - ArrayList of possible recipient Roles
	 * @param verificationList - ArrayList of verification types
	 */
	public void trackUserInfo(ArrayList<String> roleList, ArrayList<String> verificationList, boolean trackActionWithNoNetwork) {
		// Both lists must be non-null, because toString is called on them.
		checkForInitialization();
		HashMap<String, Object> contextData = new HashMap<>();
		// ArrayList.toString joins the elements in brackets, so a list holding A and B is sent as
		// the single string "[A, B]".
		contextData.put(PROP_RECIPIENT_ROLES, roleList.toString());
		contextData.put(PROP_VERIFICATION_TYPES, verificationList.toString());
		// Both branches give the same event name, "UserInfo:Sign In", because the secondary
		// category is null. The deferred branch only queues the event until
		// logDeferredAnalyticsAndClearCache runs.
		if (trackActionWithNoNetwork) {
			trackActionDeferred(ACTION_SIGN_IN, USER_INFO_CATEGORY, null, contextData);
		} else {
			trackAction(ACTION_SIGN_IN, USER_INFO_CATEGORY, null, contextData);
		}

	}

	/**
	 *
	 * @param recipientRole - role selected by user
	 * @param verificationType - specific verification type selected by user
	 */
	public void trackRecipientInfo(String recipientRole, String verificationType, boolean isInPersonSelected){
		checkForInitialization();
		HashMap<String, Object> contextData = new HashMap<>();

		// Null role or verification values are stored as null entries, because HashMap accepts
		// null values.
		contextData.put(PROP_RECIPIENT_ROLE, recipientRole);
		contextData.put(PROP_RECIPIENT_VERIFICATION_TYPE, verificationType);
		// The flag only chooses the secondary segment of the event name.
		String secondaryCategory;
		if(isInPersonSelected){
			secondaryCategory = CATEGORY_IN_PERSON_SIGNING;
		}else{
			secondaryCategory = CATEGORY_SEND_FOR_SIGNATURE;
		}
		// For an in-person recipient the event name becomes "Send Agreement:In-Person
		// Signing:Send".
		trackAction(ACTION_SEND, CATEGORY_SEND_AGREEMENT, secondaryCategory, contextData);
	}

	/**
	 *
	 * @param action - status of button used tapped by user - like Login/Logout
	 * @param contextData - any other context data
	 */
	public void trackAuthenticationReport(String action, HashMap<String, Object> contextData){
		checkForInitialization();
		String eventName;
		// A null map is replaced with a new one; otherwise the caller's own map receives the added
		// keys.
		if(contextData == null){
			contextData = new HashMap<>();
		}
		// Unlike trackAction, no category prefix is used, so the event name is the bare action,
		// such as "Logout".
		eventName = action;
		// The action is also stored as context data, so reports can filter on it as well as on the
		// event name.
		contextData.put("adb.event.eventInfo.authenticationReport", action);
		// Common keys are written after the authentication key, so any caller entry with the same
		// common key name is overwritten.
		addCommonContextData(eventName, contextData);
		trackEvent(eventName, contextData);
	}

	/**
	 *
	 * @param action - action to be tracked with contextData
	 * @param primaryCategory- primary category
	 * @param secondaryCategory- secondary category
	 */
	public void trackAction(String action, String primaryCategory, String secondaryCategory){
		// Passes null context data, which the four-argument overload replaces with a new map.
		checkForInitialization();
		trackAction(action,primaryCategory, secondaryCategory, null);
	}

	/**
	 *
	 * @param action - action to be tracked with contextData
	 * @param primaryCategory- primary category
	 * @param secondaryCategory- secondary category
	 * @param contextData - contextData with action
	 */
	public void trackAction(String action, String primaryCategory, String secondaryCategory,
							HashMap<String, Object> contextData){
		checkForInitialization();
		// The bare action is kept when primaryCategory is null, even if a secondary category was
		// given.
		String eventName = action;
		// Worked examples: ("Sign Button Used", "Signing", null) gives "Signing:Sign Button Used",
		// and ("Sign Button Used", "Signing", "Batch") gives "Signing:Batch:Sign Button Used".
		if (primaryCategory != null) {
			if (secondaryCategory != null) {
				eventName = primaryCategory + ":" + secondaryCategory;
				eventName = eventName + ":" + action;
			} else {
				eventName = primaryCategory + ":" + action;
			}
		}
		// When the caller passes a map, it is changed in place by addCommonContextData.
		if(contextData == null){
			contextData = new HashMap<>();
		}
		// The common keys are written after the caller's entries, so a caller value under one of
		// those keys is replaced.
		addCommonContextData(eventName, contextData);
		trackEvent(eventName, contextData);
	}

	/**
	 * Queues the event without sending it. The event name and common context data are built only
	 * at replay, using the version and locale current at that time.
	 */
	public void trackActionDeferred(String action, String primaryCategory, String secondaryCategory) {
		checkForInitialization();
		deferredAnalytics.add(new AnalyticsEvent(action,primaryCategory, secondaryCategory));
	}

	/**
	 * The map is stored with the queued event, and at replay it goes through the four-argument
	 * trackAction, which adds the common keys to it.
	 */
	public void trackActionDeferred(String action, String primaryCategory, String secondaryCategory, HashMap<String, Object> contextData) {
		checkForInitialization();
		deferredAnalytics.add(new AnalyticsEvent(action,primaryCategory, secondaryCategory, contextData));
	}

	/**
	 * Replays every queued event through the normal tracking path and then empties the queue.
	 */
	public void logDeferredAnalyticsAndClearCache() {
		checkForInitialization();
		// Events are sent in the order they were queued. A null map goes through the
		// three-argument overload, which ends in the same four-argument path.
		for(AnalyticsEvent analyticsEvent : deferredAnalytics) {
			if(analyticsEvent.getContextData() == null) {
				trackAction(analyticsEvent.getAction(),analyticsEvent.getPrimaryCategory(), analyticsEvent.getSecondaryCategory());
			} else {
				trackAction(analyticsEvent.getAction(),analyticsEvent.getPrimaryCategory(), analyticsEvent.getSecondaryCategory(), analyticsEvent.getContextData());
			}

		}

		// The queue is cleared only after the loop finishes; if trackAction throws partway
		// through, every queued event, including those already sent, stays in the list.
		deferredAnalytics.clear();
	}

	/**
	 * Fills the fields shared by every event: category, version, language, namespace and event
	 * name. Each call replaces any existing entries under those keys.
	 */
	private void addCommonContextData(String eventName, HashMap<String,Object> contextData) {
		contextData.put("adb.page.pageInfo.productCategory", productCategory);
		contextData.put("adb.page.pageInfo.productVersion", getProductVersion());
		contextData.put("adb.page.pageInfo.language", getCurrentLocale());
		contextData.put("adb.page.pageInfo.namespace", productName);
		// getAdobeGUID and getAuthenticationStatus in this class both return null, so the profile
		// id and auth status keys are never written.
		String guId = getAdobeGUID();
		if(guId != null) {
			contextData.put("adb.user.profile.profileId", guId);
		}
		String auth = getAuthenticationStatus();
		if(auth != null) {
			contextData.put("adb.user.profile.attributes.authStatus", auth);
		}
		// The event name is written last, so it replaces any value a caller put under the same
		// key.
		contextData.put(EVENT_NAME, eventName);
	}

	private void addCommonActionProperties(String eventName, HashMap<String,Object> contextData) {
		contextData.put(EVENT_NAME, eventName);
	}

	/**
	 * Guards every public instance method except getInstance; the unchecked exception reaches the
	 * caller unchanged.
	 */
	private void checkForInitialization() throws IllegalStateException{
		if(!isInitialized) {
			throw new IllegalStateException("ESDCMAnalytics is not initialized");
		}
	}

	/**
	 * Returns the distribution type given to initializeAnalytics, or null before initialization.
	 */
	@Override
	protected String getBuildVariant() {
		return distType;
	}

	/**
	 * Returns the locale text captured once at initialization, not the device's current locale.
	 */
	@Override
	protected String getCurrentLocale() {
		return locale;
	}

	/**
	 * Returns the versionName given to initializeAnalytics; addCommonContextData writes it as
	 * productVersion.
	 */
	@Override
	protected String getProductVersion() {
		return productVersion;
	}

	/**
	 * Always null here, so addCommonContextData never adds a profile id.
	 */
	@Override
	protected String getAdobeGUID() {
		return null;
	}

	/**
	 * Always null here, so addCommonContextData never adds an auth status.
	 */
	@Override
	protected String getAuthenticationStatus() {
		return null;
	}

	/**
	 * Returns null before initialization, because context is unset; after that it checks
	 * connectivity on every call.
	 */
	@Override
	protected String getNetworkStatus() {
		if(context == null) {
			return null;
		}
		 if (BBNetworkUtils.isNetworkAvailable(context)) {
		     return NETWORK_STATUS_ONLINE;
         } else {
		     return NETWORK_STATUS_OFFLINE;
         }
	}

	/**
	 * Always null; this class reports no night-mode status.
	 */
	@Override
	protected String getNightModeStatus() {
		return null;
	}

	/**
	 * Always null; this class reports no split-view status.
	 */
	@Override
	protected String getSplitViewStatus() {
		return null;
	}
}
