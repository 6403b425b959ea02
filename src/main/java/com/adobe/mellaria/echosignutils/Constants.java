/*
 * Gathers the app's fixed values in one class with no methods: string keys, status and error
 * labels, numeric request and result codes, limits, timings, date patterns and the REST and
 * service endpoints. Each REST URL is built by joining a base URL to the version-five path, so
 * every one of them is known when the class is compiled. Java copies these final primitives and
 * strings into each class that reads them, so a changed value only takes effect once those readers
 * are recompiled. The three non-final statics are the only shared mutable state, and callers read
 * and write them directly.
 */
package com.adobe.mellaria.echosignutils;

/**
 * Shared constants for the app. Most are final, but HOST, MELLARIA_APPLICATION_DEFAULT_DOMAIN and
 * SIGNED_LIST_SELECT are plain statics. Any code can reassign them, every reader sees the change,
 * and they return to their initial values when the process restarts.
 */
public class Constants {
    /**
     * Two list kinds stored as ints; the values 1 and 2 also appear as
     * DEFAULT_SCREEN_SEND_FOR_SIGNATURE and DEFAULT_SCREEN_IN_PERSON_SIGNING, so a bare int cannot
     * show which group it came from, and switches must keep the groups apart.
     */
    public static final int WAITING_FOR_YOU = 1;
    public static final int WAITING_FOR_OTHERS = 2;

    /**
     * String.equals is exact and case-sensitive, so text such as "not allowed" in lower case
     * matches neither constant, and the space inside NOT_ALLOWED is part of the value.
     */
    public static final String ALLOWED = "Allowed";
    public static final String NOT_ALLOWED = "Not Allowed";

    public static final String FTE_TOOLTIP = "fte_tooltip";

    public static final String WAITING_TO_SIGN = "WAITING FOR ME TO SIGN";
    public static final String WAITING_TO_APPROVE = "WAITING FOR ME TO APPROVE";
    public static final String OUT_FOR_SIGN = "OUT FOR SIGNATURE";
    public static final String ARCHIVED = "ARCHIVED";
    public static final String PASSWORD = "Password";
    public static final String USERNAME = "Username";
    /**
     * 30000 ms is 30 seconds. This one is a long while DELAY_BEFORE_REFRESH is an int, so the two
     * cannot be swapped without a conversion where an int is required.
     */
    public static final long NETWORK_CHECK_TIMER = 30000; // in milli sec
    /**
     * Not final, so this is the current host rather than a fixed one. Its starting value equals
     * the default subdomain plus the constant domain: "secure" + "." + "mellaria.com" gives
     * "secure.mellaria.com".
     */
    public static String HOST = "secure.mellaria.com";
    /**
     * Every base URL ends with a slash and the version path below starts without one, so base plus
     * suffix gives exactly one slash between host and path; a base without its trailing slash
     * would run the host straight into the path.
     */
    public static final String PRODUCTION_REST_BASE_URL = "https://api.mellaria.com/";
    public static final String STAGE_REST_BASE_URL = "https://api.echosignstage.com/";
    public static final String DEMO_REST_BASE_URL = "https://api.echosigndemo.com/";

    public static final String AWS_PREVIEW_REST_BASE_URL = "https://api.echosignawspreview.com/";

    public static final String BRANCH_PREVIEW_REST_BASE_URL = "https://api.bp.echosignawspreview.com/";
    public static final String P3AWSPERF_REST_BASE_URL = "https://api.p3.echosignawsperf.com/";

    public static final String PREVIEW_REST_BASE_URL = "https://api.echosignpreview.com/";
    /**
     * A key name, not an endpoint, even though it sits among the base URLs.
     */
    public static final String REST_BASE_URIS = "base_uris";

    /**
     * Each of the seven REST URLs appends its own literal version path rather than VERSION_FIVE,
     * so editing VERSION_FIVE leaves all seven unchanged.
     */
    public static final String PRODUCTION_REST_URL = PRODUCTION_REST_BASE_URL + "api/rest/v5/";
    public static final String STAGE_REST_URL = STAGE_REST_BASE_URL + "api/rest/v5/";
    public static final String DEMO_REST_URL = DEMO_REST_BASE_URL + "api/rest/v5/";

    public static final String AWS_PREVIEW_REST_URL = AWS_PREVIEW_REST_BASE_URL+ "api/rest/v5/";

    public static final String BRANCH_PREVIEW_REST_URL = BRANCH_PREVIEW_REST_BASE_URL+ "api/rest/v5/";

    public static final String P3AWSPERF_REST_URL = P3AWSPERF_REST_BASE_URL+ "api/rest/v5/";

    public static final String PREVIEW_REST_URL = PREVIEW_REST_BASE_URL + "api/rest/v5/";
    public static final String NAMESPACE_DTO18 = "http://dto18.api.mellaria";
    public static final String NAMESPACE_DTO17 = "http://dto17.api.mellaria";

    /**
     * Bare host names with no scheme or path, the same form as HOST, so any of them can be
     * assigned to HOST; P3AWSPERF_URL is the only one here that lacks the secure prefix.
     */
    public static final String STAGING_URL= "secure.echosignstage.com";
    public static final String DEMO_URL= "secure.echosigndemo.com";

    public static final String AWS_PREVIEW_URL= "secure.echosignawspreview.com";

    public static final String BRANCH_PREVIEW_URL= "secure.bp.echosignawspreview.com";

    public static final String P3AWSPERF_URL= "p3.echosignawsperf.com";

    public static final String PREVIEW_URL= "secure.echosignpreview.com";

    public static final String AUTH_NAMESPACE = "http://auth.api.mellaria";
    /**
     * Both service paths begin with a slash and so append directly to a bare host such as HOST.
     * The REST suffixes above have no leading slash because their bases already end in one.
     */
    public static final String AUTH_PATH = "/services/EchoSignAuthService2";

    /**
     * The only namespace in this class that ends in a slash; since namespace strings are matched
     * character by character, that trailing slash is part of its identity and must not be dropped
     * or added to the others.
     */
    public static final String DOCUMENT_NAMESPACE = "http://api.mellaria/";
    public static final String DOCUMENT_PATH = "/services/EchoSignDocumentService20";
    /**
     * The standard HTTPS port, consistent with the https scheme of every REST base URL above.
     */
    public static final int PORT = 443;
    /**
     * 5000 ms is five seconds, one sixth of the 30-second NETWORK_CHECK_TIMER.
     */
    public static final int DELAY_BEFORE_REFRESH = 5000; // in milli sec
    public static final int MAX_DOWNLOADS = 100;
    public static final int DOCUMENT_CC_LIST_MAX_SIZE = 11;
    public static final int DOCUMENT_TO_LIST_MAX_SIZE = 25;

    /**
     * Version suffixes with no leading slash, ready to append to any base URL above. No full v6
     * URL is prebuilt here, so a v6 endpoint is formed by concatenation, for example
     * PRODUCTION_REST_BASE_URL plus VERSION_SIX.
     */
    public static final String VERSION_FIVE = "api/rest/v5/";
    public static final String VERSION_SIX = "api/rest/v6/";

    public static final String URL = "url";
    public static final String ENVIRONMENT_SETUP_PREF = "environmentSetupPref";
    public static final String DEVICE_DESCRIPTION = "Android";
    public static final String MELLARIA_APPLICATION_ID_ENC = "YwIGJQo8FyI3B2t-ZQ";
    public static final String MELLARIA_APPLICATION_SECRET_ENC = "aW4uoM0xKKVWKzQiTk5gSxNlKyMMCWrlVA09zFxgHpl";
    public static final String MELLARIA_APPLICATION_DEFAULT_SUBDOMAIN = "secure";
    public static final String MELLARIA_APPLICATION_DEFAULT_CONSTANT_DOMAIN = "mellaria.com";
    /**
     * Unlike HOST, it is not initialised from MELLARIA_APPLICATION_DEFAULT_SUBDOMAIN and
     * MELLARIA_APPLICATION_DEFAULT_CONSTANT_DOMAIN, so any combined domain has to be assigned at
     * run time. Being a plain non-final static, it is shared by every thread without
     * synchronisation.
     */
    public static String MELLARIA_APPLICATION_DEFAULT_DOMAIN = "";
    public static final String MELLARIA_LIBRARY = "MELLARIA_LIBRARY";
    public static final String APPLICATION_DESCRIPTION = "Adobe Acrobat Sign";

    public static final String APPCENTER_BETA_SECRET = "YOUR_APPCENTER_BETA_SECRET";
    public static final String APPCENTER_DEV_SECRET = "YOUR_APPCENTER_DEV_SECRET";
    public static final String APPCENTER_STORE_SECRET = "YOUR_APPCENTER_STORE_SECRET";

    //Preview setup response
    public static final String PREVIEW_ID_ENC = "U2AYDToZPhxRI3FrCAxKXVQWdDJpch1IAGN7d0BvTSxXSTQROW8sJ1MTR3U";
    public static final String PREVIEW_KEY_ENC = "SGcAcxMDUS9KFBRqSVcFNy1qM2taA3Vvf3Z1eEc-ajU";

    //AWS Preview setup response
    public static final String AWS_PREVIEW_ID_ENC = "LkVnYRlHASVuJig";
    /**
     * This key literal is identical to PREVIEW_KEY_ENC and to the branch-preview and P3 perf keys,
     * and the AWS preview, branch preview and P3 perf ID literals also match one another; each
     * remains a separate constant, so editing one leaves the others as they were.
     */
    public static final String AWS_PREVIEW_KEY_ENC = "SGcAcxMDUS9KFBRqSVcFNy1qM2taA3Vvf3Z1eEc-ajU";

    //BRANCH Preview setup response
    public static final String BRANCH_PREVIEW_ID_ENC = "LkVnYRlHASVuJig";
    public static final String BRANCH_PREVIEW_KEY_ENC = "SGcAcxMDUS9KFBRqSVcFNy1qM2taA3Vvf3Z1eEc-ajU";

    //P3AWSPERF setup response
    public static final String P3AWSPERF_ID_ENC = "LkVnYRlHASVuJig";
    public static final String P3AWSPERF_KEY_ENC = "SGcAcxMDUS9KFBRqSVcFNy1qM2taA3Vvf3Z1eEc-ajU";

    //DEMO setup response
    public static final String DEMO_ID_ENC = "In01biRuJyQEE38EQGQ";
    public static final String DEMO_KEY_ENC = "fGUVdRwWTSZlCmg6WXQ4fQZpETojEl14JgguTnBsChc";

    public static final String STAGING_ID_ENC = "IXkrEC1lJDMDHn4KK30";
    public static final String STAGING_KEY_ENC = "cT8bVggbeCljMFUJJGkwBScUMS9ROFFoB0RHAGUmZiE";

    public static final String LEARNMORE_URL="http://www.adobe.com/special/misc/reader/learnmore_reader_faq.html";
    /**
     * Camel-case tokens with no spaces, unlike the spaced uppercase status labels, so changing
     * case alone cannot make them match those labels.
     */
    public static final String IN_PROGRESS = "InProgress";
    public static final String IN_PERSON_SIGNING = "InPersonSigning";
    public static final String CANCELLED = "CANCELLED";
    /**
     * One label with a spaced slash inside it. It starts with the text of CANCELLED, so
     * startsWith(CANCELLED) is true for both values while equals tells them apart.
     */
    public static final String CANCELLED_DECLINED = "CANCELLED / DECLINED";
    public static final String NOT_SET = "Not Set";


    public static final int BOX_AUTHENTICATE_REQUEST = 10;
    public static final int BOX_PICK_FOLDER_REQUEST = 11;
    public static final int BOX_PICK_FILE_REQUEST = 12;
    public static final String BOXNET = "BOXNET";
    /**
     * SIGNED and Signed differ only in case, so equals treats them as different values;
     * equalsIgnoreCase would treat them as the same.
     */
    public static final String SIGNED = "SIGNED";
    public static final String Signed = "Signed";
    public static final String DROPBOX = "DROPBOX";
    public static final String MEGA_SIGN = "megasign";
    public static final String GOOGLE = "GOOGLE";
    public static final String WAITING_FOR_MY_ACCEPTANCE = "WAITING FOR ME TO ACCEPT";
    public static final String OUT_FOR_ACCEPTANCE = "OUT FOR ACCEPTANCE";
    public static final String ACCEPTED = "ACCEPTED";
    public static final String OUT_FOR_APPROVAL = "OUT FOR APPROVAL";
    public static final String APPROVED = "APPROVED";
    public static final String ALREADY_SIGNED = "ALREADY_SIGNED";
    public static final String WAITING_FOR_MY_FORM_FILLING = "WAITING FOR ME TO FILL";
    public static final String OUT_FOR_FORM_FILLING= "OUT FOR FORM FILLING";
    public static final String EXPIRED= "EXPIRED";

    public static final String cancelReplaceFragment = "cancelReplaceFragment";

    public static final String ZXING_URL = "http://zxing.appspot.com";
    public static final int ZXING_SCAN_REQUEST = 65743;

    public static final String kFeatureFlagKBA = "KBA";
    public static final String kFeatureFlagPasswordRequired = "PASSWORD_REQUIRED";
    public static final String kFeatureFlagWebIdentity = "WEB_IDENTITY";
    public static final String kFeatureDigitalSignature = "DIGITAL_SIGNATURES";
    public static final String kFeatureFlagAgreementModification = "AGREEMENT_MODIFICATION";
    public static final String kSigningParticipantFlagsAgreeToTermsOfUse = "AGREE_TO_TERMS_OF_USE";
    /**
     * Several values here repeat others: kCanSignErrorNotSignable equals DOCUMENT_NOT_SIGNABLE,
     * kCanSignErrorPermissionDenied equals PERMISSION_DENIED, and kCanSignErrorIncapable equals
     * kServiceResultClientIncapableOfSigning. Either name in each pair therefore matches the same
     * string.
     */
    public static final String kCanSignErrorNotSignable = "DOCUMENT_NOT_SIGNABLE";
    public static final String kCanSignErrorNoPermissionToView = "NO_PERMISSION_TO_VIEW_SIGNING_INFO";
    public static final String kCanSignErrorNoPermission = "NO_PERMISSION_TO_SIGN";
    public static final String kCanSignErrorIncapable = "CLIENT_INCAPABLE_OF_SIGNING";
    public static final String kCanSignErrorPermissionDenied = "PERMISSION_DENIED";
    public static final String kServiceResultNotSupportedByAPI = "NOT_SUPPORTED_BY_API";
    public static final String kServiceResultClientIncapableOfSigning = "CLIENT_INCAPABLE_OF_SIGNING";

    /**
     * An int error code kept apart from the string token on the next line. Its value 100 is also
     * EVERNOTE_REQUEST_CODE, so the number alone does not show which of the two it came from.
     */
    public static final int ERROR_CODE_SIGNING_TOKEN_NULL = 100;
    public static final String ACK_FAILED_SIGNINIG_TOKEN_NULL = "ACK_FAILED_SIGNINIG_TOKEN_NULL";

    /**
     * A plain static boolean with no volatile or locking, so under the Java memory model a write
     * on one thread is not guaranteed to be seen by another. It starts false on each process
     * start.
     */
    public static boolean SIGNED_LIST_SELECT = false;
    public static final String EXIT_SCREEN = "ExitScreen";

    //action Bar
    public static final String ACTION_BAR_TITLE = "title";
    /**
     * Same value as ACTION_BAR_TITLE, so both names address the same entry in any key-value
     * container they share.
     */
    public static final String HISTORY_TITLE = "title";

    public static final String ALLOWED_CATEGORIES = "ALLOWED_CATEGORIES";

    public static final String EXCEPTION = "EXCEPTION";
    public static final String MISC_ERROR = "MISC_ERROR";

    /**
     * Each value is spelled the same as its constant name, which lets a code string be compared
     * with the constant by exact match; INVALID_CREDENTIALS and INVALID_USER_CREDENTIALS are
     * different strings, so a check for one does not catch the other.
     */
    public static final String INVALID_API_KEY = "INVALID_API_KEY";
    public static final String INVALID_USER_KEY = "INVALID_USER_KEY";
    public static final String INVALID_VERSION_KEY = "INVALID_VERSION_KEY";
    public static final String INVALID_MESSAGE = "INVALID_MESSAGE";
    public static final String INVALID_ORIGINAL_SIGNER = "INVALID_ORIGINAL_SIGNER";
    public static final String INVALID_NEW_SIGNER = "INVALID_NEW_SIGNER";
    public static final String INVALID_OPTIONS = "INVALID_OPTIONS";
    public static final String SIGNER_REPLACEMENT_NOT_ALLOWED="SIGNER_REPLACEMENT_NOT_ALLOWED";
    public static final String PERMISSION_DENIED = "PERMISSION_DENIED";
    public static final String ALREADY_CANCELLED = "ALREADY_CANCELLED";
    public static final String INVALID_DOCUMENT_KEY="INVALID_DOCUMENT_KEY";
    public static final String REMINDER_SENT="REMINDER_SENT";
    public static final String INVALID_CREDENTIALS = "INVALID_CREDENTIALS";
    public static final String INVALID_USER_CREDENTIALS = "INVALID_USER_CREDENTIALS";
    public static final String INVALID_PARTICIPANT = "INVALID_PARTICIPANT";

    /**
     * These near-synonyms for a document that is gone or hidden are all separate strings, so a
     * check against one of them leaves the others unhandled.
     */
    public static final String DOCUMENT_DELETED = "DOCUMENT_DELETED";
    public static final String DOCUMENT_HAS_BEEN_DELETED = "DOCUMENT_HAS_BEEN_DELETED";
    public static final String DOCUMENT_NOT_AVAILABLE = "DOCUMENT_NOT_AVAILABLE";
    public static final String DOCUMENT_NOT_EXPOSED = "DOCUMENT_NOT_EXPOSED";
    public static final String DOCUMENT_NOT_SIGNABLE = "DOCUMENT_NOT_SIGNABLE";
    public static final String DOCUMENT_NOT_VISIBLE = "DOCUMENT_NOT_VISIBLE";
    public static final String DOCUMENT_REMOVED = "DOCUMENT_REMOVED";

    public static final String SYNCING = "SYNCING";
    public static final String DOC_KEY = "DocKey";
    /**
     * Together with the Box codes 10 to 12 above and LIBRARY_DOCUMENTS at 17 below, the chooser,
     * capture and contact codes cover 0 to 17 with 7 to 9 unused and no repeats;
     * EVERNOTE_REQUEST_CODE at 100 lies outside that run.
     */
    public static final int REQUEST_CODE_GOOGLE_DRIVE_OPENER = 5;
    public static final int LOCAL_FILES_REQUEST_CODE = 4;
    public static final int EVERNOTE_FILE_OPENER = 6;
    public static final int EVERNOTE_REQUEST_CODE = 100;
    public static final int DBX_CHOOSER_REQUEST_CODE = 0;
    public static final int CAPTURE_IMAGE_REQUEST_CODE = 2;
    public static final int PHOTO_LIBRARY_REQUEST_CODE = 3;
    public static final int BOX_CHOOSER_REQUEST_CODE = 1;
    public static final int PICK_CONTACT_REQUEST_TO = 13;
    public static final int PICK_CONTACT_REQUEST_CC = 14;
    public static final int PICK_CONTACT_REQUEST_HOST = 15;
    public static final int INPUT_FILE_REQUEST_CODE = 16;
    public static final String DEFAULT_SCREEN_TAG = "screen_tag";
    public static final String AGREEMENT_CATEGORY = "AgreementsCategory";
    public static final String DEFAULT_SCREEN_INDEX = "screen_tag_index";
    public static final String AGREEMENT_STATUS = "AgreementsStatus";
    /**
     * The screen values run 0 to 4 with no gaps, so they can double as positions in a five-entry
     * list. DEFAULT_SCREEN_TAG and DEFAULT_SCREEN_INDEX are key names, not screen values.
     */
    public static final int DEFAULT_SCREEN_HOME = 0;
    public static final int DEFAULT_SCREEN_SEND_FOR_SIGNATURE = 1;
    public static final int DEFAULT_SCREEN_IN_PERSON_SIGNING = 2;
    public static final int DEFAULT_SCREEN_WAITING_FOR_YOU = 3;
    public static final int DEFAULT_SCREEN_WAITING_FOR_OTHERS = 4;
    public static final String ENTER_ANIM = "enterAnim";
    public static final String EXIT_ANIM = "exitAnim";

    public static final String PDF_MIME_TYPE = "application/pdf";
    /**
     * Base64 turns every 3 bytes into 4 characters, so content carried this way grows by a third:
     * 300 bytes of PDF become 400 characters.
     */
    public static final String CONTENT_TRANSFER_ENCODING = "base64";


    public static final String NAMESPACE_DTO = "http://dto.api.mellaria";
    /**
     * The names and values differ here: NAMESPACE_DTO11 holds a version 12 namespace and
     * NAMESPACE_DTO1 holds a version 14 one. Code that uses them gets the value, whatever the name
     * suggests.
     */
    public static final String NAMESPACE_DTO11 = "http://dto12.api.mellaria";
    public static final String NAMESPACE_DTO1 = "http://dto14.api.mellaria";
    public static final String  NAMESPACE_DTO19= "http://dto19.api.mellaria";

    public static final String DBX_ACCESS_TOKEN = "DbxAccessToken";
    public static final String ACCESS_TOKEN = "AccessToken";
    public static final String ACCESS_TOKEN_EXPIRY = "AccessTokenExpiry";
    public static final String REFRESH_TOKEN = "RefreshToken";
    public static final String USER_EMAIL_TOKEN = "email";
    public static final String DOCUMENTCLOUD = "DOCUMENTCLOUD";
    public static final String BOX_KEY_ENCODED = "boxKeyEncoded";
    public static final String EVERNOTE = "EVERNOTE";
    public static final String INTERNAL = "INTERNAL";
    public static final String SCAN = "SCAN";
    public static final String PHOTO_LIBRARY = "PHOTO_LIBRARY";
    public static final String HISTORY_LIST = "HistoryList";
    public static final String AGREEMENT_NAME = "AgreementName";
    public static final String AGREEMENT_ID = "AgreementId";
    public static final String WIDGET_HOST_INTENT = "WIDGET_HOST_INTENT";
    public static final String WIDGET_SEND_INTENT = "WIDGET_SEND_INTENT";
    public static final String WIDGET_LOGIN_INTENT = "WIDGET_LOGIN_INTENT";
    public static final String LIST_TYPE = "LIST_TYPE";
    public static final String WIDGET_DROPDOWN_INTENT = "WIDGET_DROPDOWN_INTENT";



    /**
     * PREF_SETTINGS names a settings group and the strings after it are its entry keys. Changing
     * any of these values changes the key it addresses, so entries written under the old string
     * are no longer found; the spelling, such as the lower-case gg in the Google Drive key, must
     * stay exactly as it is.
     */
    public static final String PREF_SETTINGS = "UserSettingValues";
    public static final String DROPBOX_ENABLE = "userDropboxenabled";
    public static final String ACROBAT_ENABLE = "userAcrobatenabled";
    public static final String EVERNOTE_ENABLE = "userEvernoteenabled";
    public static final String GOOGLE_DRIVE_ENABLE = "userggDriveenabled";
    public static final String BOX_ENABLE = "userBoxenabled";
    public static final String VP_SIGN_ENABLE = "vpSignEnabled";

    public static final String IS_FROM_WIDGET = "IS_FROM_WIDGET";
    public static final String IS_INTENT_FROM_WIDGET = "IS_INTENT_FROM_WIDGET";
    public static final String WIDGET_LAUNCH_SCREEN = "WIDGET_LAUNCH_SCREEN";
    public static final String WIDGET_HOME_INTENT = "WIDGET_HOME_INTENT";
    public static final String KEY_WIDGET_ID = "ADOBE_WIDGET_ID";

    public static final String BACK_TO_DASHBOARD = "BACK_TO_DASHBOARD";

    public static final String USER_HAS_SEEN_SCAN_ICON="hasSeenScanIcon";
    public static final String IS_LOGIN_INTENT = "IS_LOGIN_INTENT";
    public static final String USER_HAS_SEEN_SIGN_IN_BUTTON="hasSeenSignIn";
	public static final String USER_CAN_APPROVE = "canApprove";
    public static final String USER_CAN_DELEGATE_TO_APPROVER = "canDelegateToApprover";
    public static final String USER_CAN_DELEGATE_TO_SIGNER = "canDelegateToSigner";
    public static final boolean DEFAULT_CAN_APPROVE = true;
    public static final boolean DEFAULT_CAN_DELEGATE_TO_APPROVER = true;
    public static final boolean DEFAULT_CAN_DELEGATE_TO_SIGNER = true;
    public static final String USER_VERIFICATIONTYPES = "verificationTypes";
    public static final String USER_ACC_TYPE = "userAccType";
    public static final String USER_HAS_LOGGED_IN = "hasLoggedIn";
    /**
     * Unlike the camel-case keys around it, this key contains spaces and must be used character
     * for character.
     */
    public static final String SCAN_NEW_TAG_COUNT = "SCAN NEW TAG COUNT";
    public static final String VERIFICATION_TYPE_ENABLE="verificationTypeEnabled";
    public static final String ACROBAT = "ACROBAT";
    public static final String SCREEN_TITLE = "displayedScreenTitle";

    /**
     * The permission codes 111 to 116 are not in declaration order, and 115 and 116 also equal
     * RC_FROM_DELEGATING_TO_REFRESH_LIST and RC_FROM_DELEGATING_TO_HOME, so a handler that
     * receives both kinds cannot tell them apart by number alone.
     */
    public static final int RC_PERMISSION_EXTERNAL_STORAGE = 111;
    public static final int RC_PERMISSION_CONTACTS_TO = 112;
    public static final int RC_PERMISSION_CONTACTS_CC = 113;
    public static final int RC_PERMISSION_CONTACTS_HOST = 114;
    public static final int RC_PERMISSION_CAMERA = 116;
    public static final int RC_PERMISSION_EXTERNAL_STORAGE_CAMERA = 115;

    public static final String AGREEMENTS_IN_WAITING_FOR_YOU_PREF ="AGREEMENTS_IN_WAITING_FOR_YOU_PREF"; //preference key for the list of agreements waiting for you
    public static final String AGREEMENTS_IN_WAITING_FOR_OTHER_PREF ="AGREEMENTS_IN_WAITING_FOR_OTHER_PREF"; //preference key for the list of agreements waiting for others
    /**
     * Turned into milliseconds, 30 days is 30 × 86,400,000 = 2,592,000,000, which is larger than
     * Integer.MAX_VALUE (2,147,483,647), so that conversion must be done in long arithmetic or the
     * int result wraps negative.
     */
    public static final int AGREEMENT_MAX_AGE_FOR_DOWNLOAD_QUEUE_IN_DAYS = 30;
    public static final String AGREEMENT_LIST_ARRAY = "agreementListArray";
    public static final String IS_WAITING_FOR_YOU_LIST = "IS_WAITING_FOR_YOU_LIST";
    public static final String CACHED_AGREEMENT_DIRECTORY = "AGREEMENTS";
    public static final String DOWNLOADED_FILE_NAME = "Document.pdf";
    public static final String DOWNLOADED_FILE_DIR_NAME = "Downloads";
    public static final String CAMERA_OUTPUT_IMAGE_FOLDER = "Camera";

    public static final String GOOGLE_DRIVE = "GOOGLE_DRIVE";
    public static final String DROPBOX_APP_KEY_ENC = "egOzTbdiX6WwIC7nBGMu";
    public static final String DROPBOX_APP_SECRET_ENC = "JgojHzh_FQdQJkxpWCY0";

    public static final String AGREEMENT_LIST_FRAG_TAG = "about_tag";
    public static final String EVERNOTE_CONSUMER_KEY_ENC = "LxY0HzhjCFdEJlN6Xn4w";
    public static final String EVERNOTE_CONSUMER_SECRET_ENC = "Sm6YxXFHWR6mJLxLaXQVit";

    public static final String BOX_CLIENT_ID_ENC = "XjNAFxM3YCJ1LlZrdBpndgQ-RGV7CF9HPV1vUSZjAC0";
    public static final String BOX_CLIENT_SECRET_ENC = "ZEhqzpOqGlEqSXODTQC5PdUnYRw7FkqSX8cSRHuCFnE";

    public static final String USER_OPTIN_KEY = "useroptinstatus";
    public static final String USER_CONSENT_ACCEPTED = "userConsentAccepted";
    public static final String FTE_VERSION = "fteVersion";
    /**
     * Both versions are 1, so a test that a stored version is below FTE_CURR_VERSION is false for
     * a first-version value until FTE_CURR_VERSION is raised, for example to 2.
     */
    public static final int FTE_FIRST_VERSION = 1;
    public static final int FTE_CURR_VERSION = 1;
    public static final String FTE_CARDS_VERSION_UPDATED = "FTECardsVersionUpdated";
    public static final String FTE_CURR_PAGE = "fteCurrPage";
    public static final String USER_HAS_SEEN_SCAN_FTE="hasSeenScanFTE";
    public static final String DISPLAY_DATE = "DisplayDate";
    /**
     * In the standard date pattern letters, MM is the two-digit month, dd the two-digit day and yy
     * only the last two digits of the year. The US and GB patterns hold the same fields with month
     * and day swapped, so the same text reads as a different day under each.
     */
    public static final String DISPLAY_DATE_FORMAT = "MM/dd/yy";
    public static final String DISPLAY_DATE_FORMAT_GB = "dd/MM/yy";
    /**
     * MMM gives a locale-dependent short month name, hh a 12-hour clock from 01 to 12, and a the
     * AM or PM marker. Without the a, a morning and an evening time would print the same.
     */
    public static final String DETAILED_DATE_FORMAT = "MMM d yyyy, hh:mm a";


    public static final String SETTING_SCREEN_TAG = "setting_tag";
    public static final String ABOUT_SCREEN_TAG = "about_tag";
    public static final String USER_OPTIN_PREFS = "com.adobe.dcmanalytics.useroptinstatus";



    public static final String PREF_USAGE = "UsageSetting";
    public static final String USAGE_DATA_ENABLE = "userUsageDataenabled";
    // Use "true" as default option for Usage reporting.
    public static final boolean USAGE_DATA_ENABLE_DEFAULT = true;
    public static final String CELLULAR_DOWNLOAD = "userCellularDownload";


    /**
     * The values say DELIVERED even though the names say acknowledged. Likewise
     * OUT_FOR_ACKNOWLEDGEMENT holds OUT FOR DELIVERY, so comparisons match the delivery wording,
     * not the name.
     */
    public static final String ACKNOWLEDGED = "DELIVERED";
    public static final String Acknowledged = "Delivered";
    public static final String Accepted = "Accepted";

    public static final String WAITING_FOR_MY_ACKNOWLEDGEMENT = "WAITING FOR ME TO ACKNOWLEDGE";
    public static final String OUT_FOR_ACKNOWLEDGEMENT = "OUT FOR DELIVERY";

    /**
     * Fixed English text, so it reads the same in every locale wherever it is shown.
     */
    public static final String ERROR_UNSUPPORTED_FEATURES = "This agreement cannot be completed in the mobile app. Please sign it using a browser.";

    public static final String UNKNOWN_SENDER_COMPANY_NAME = "COMPANY UNKNOWN";

    public static final String BOX_TOKEN = "boxToken";
    public static final String BOX = "BOX";
    /**
     * Display-style names with spaces and mixed case, separate from the uppercase source tokens
     * such as DROPBOX, GOOGLE_DRIVE and DOCUMENTCLOUD; going from one set to the other needs an
     * explicit mapping.
     */
    public static final String PROVIDER_LOCAL_FILES = "On this device";
    public static final String PROVIDER_PHOTO_LIBRARY = "Photo Library";
    public static final String PROVIDER_ESIGN_LIBRARY = "eSign Manager Document Library";
    public static final String PROVIDER_DROPBOX = "Dropbox";
    public static final String PROVIDER_GOOGLE_DRIVE = "Google Drive";
    public static final String PROVIDER_DOCUMENT_CLOUD = "Document Cloud";
    public static final String PROVIDER_DCMSCAN = "DCMScan";
    public static final String PROVIDER_UNKNOWN = "Unknown Provider";
    public static final String DEVICE_DOCUMENTS = "DEVICE_DOCUMENTS";

    public static final String LIBRARY_INTEGRATIONS_ENABLED_LIST = "libraryIntegrationsEnabledList";
    public static final String LIBRARY_DOCUMENT_UNIQUE_IDX = "library_document";
    public static final int REQUEST_CODE_LIBRARY_DOCUMENTS = 17;
    public static final String LIBRARY_DOCUMENT_NAME = "LIBRARY_DOCUMENT_NAME";
    public static final String LIBRARY_DOCUMENT_KEY = "LIBRARY_DOCUMENT_KEY";
    public static final String AGREEMENT_URL = "AgreementUrl";

    public static final String ATTACH_FILE_NAME = "attachFileName";
    public static final String ATTACH_FILE_MIME = "attachFileMime";
    public static final String ATTACH_FILE_PROVIDER = "attachFileProvider";
    public static final String ATTACH_FILE_STREAM = "attachFileInputStream";
    public static final String ATTACH_FILE_DATA_CONTAINED = "attachFileDataContained";

    /**
     * 2001 does not equal any other numeric code in this class.
     */
    public static final int REQUEST_CODE_GOOGLE_SIGNIN = 2001;
    public static final String WAITING_TO_DELEGATE = "WAITING FOR ME TO DELEGATE";
    /**
     * Title-case forms of the uppercase labels above. Because equals is case-sensitive the two
     * forms never match, but with equalsIgnoreCase Waiting_for_Me_to_Approve matches
     * WAITING_TO_APPROVE, and Out_for_Acknowledgement matches OUT_FOR_ACKNOWLEDGEMENT, since both
     * read out for delivery.
     */
    public static final String Waiting_for_Me_to_Approve = "Waiting for Me to Approve";
    public static final String Approved = "Approved";
    public static final String Waiting_for_Me_to_Acknowledge = "Waiting for Me to Acknowledge";
    public static final String Waiting_for_Me_to_Accept = "Waiting for Me to Accept";
    public static final String Waiting_for_Me_to_Sign = "Waiting for Me to Sign";
    public static final String Out_for_Acceptance = "Out for Acceptance";
    public static final String Out_for_Signature = "Out for Signature";
    public static final String Out_for_Acknowledgement = "Out for Delivery";
    public static final String Out_for_Approval= "Out for Approval";
    public static final String Waiting_for_Me_to_Delegate = "Waiting for Me to Delegate";
    public static final String Waiting_for_Me_to_Fill = "Waiting for Me to Fill";
    public static final String FORM_FILLED = "FORM FILLED";
    public static final String Form_Filled = "Form Filled";
    public static final String Out_for_Form_Filling = "Out for Form Filling";

    /**
     * The order options hold display text such as Any Order and Order Entered, not words like
     * parallel or sequential, so checks must compare against these constants rather than their
     * names.
     */
    public static final String SIGN_FIRST = "I sign first";
    public static final String SIGN_LAST = "I sign last";
    public static final String SIGN_NOT_REQUIRED = "I do not need to sign";
    public static final String SIGN_PARALLEL = "Any Order";
    public static final String SIGN_SEQUENTIAL = "Order Entered";

    /**
     * Uses the underscore form language_COUNTRY, the same text Locale.toString returns for the US
     * English locale, not the hyphenated language-tag form.
     */
    public static final String EN_LOCALE = "en_US";

    public static final String SERVER_TYPE = "serverType";


    //Print pdf
    public static final String JS_INTERFACE = "AndroidPrintDialog";
    public static final String PRINT_DIALOG_URL = "https://www.google.com/cloudprint/dialog.html";
    public static final String CLOSE_POST_MESSAGE_NAME = "cp-dialog-on-close";
    public static final String DOWNLOAD_PDF_ERROR = "Failed to download PDF";
    public static final String PDF_NULL_ERROR = "PDF body is null";

    public static final String REGISTRATION_URL = "https://www.adobe.com/go/android-register";

    public static final String QUICK_EXPIRY_ENABLED = "quickExpiryEnabled";
    public static final String NAVIGATED_FROM_LOGIN_PAGE = "NavigatedFromLoginPage";
    public static final String DIALOG_INFO_MESSAGE = "DialogInfoMessage";

    public static final int RC_DO_NOT_PERFORM_ANY_ACTION = 500;
    public static final int RC_REFRESH_AGREEMENTS_LISTVIEW = 501;
    public static final int RC_FROM_SENDAGREEMENT_TO_REFRESH_LIST = 101;
    public static final int RC_FROM_DOCUMENT_SIGN_TO_REFRESH_LIST = 102;
    public static final int RC_START_IN_PERSON_SIGNING = 103;
    public static final int RC_LOGIN_TO_DROPBOX = 106;
    public static final int RC_RECIPIENT_OPTIONS = 107;
    public static final int RC_CC_OPTIONS = 108;
    public static final int RC_FROM_BATCHSIGN_TO_REFRESH_LIST = 110;
    /**
     * The result codes in this block are all distinct from one another: 101 to 108, 110, 115, 116,
     * 200, 201, 500 and 501.
     */
    public static final int RC_FROM_DELEGATING_TO_REFRESH_LIST = 115;
    public static final int RC_FROM_DELEGATING_TO_HOME = 116;

    public static final int RC_DROPBOX_FILE_CHOSEN = 200;
    public static final int RC_LOGIN_TO_DROPBOX_FOR_FILE = 201;

    /**
     * 1001 to 1003 equal no other numeric code in this class, so these results cannot be mistaken
     * for any request or permission code defined here.
     */
    public static final int RESULT_FROM_BATCH_SIGN_TO_REFRESH_LIST = 1001;
    public static final int RESULT_FROM_BATCH_APPROVAL_TO_REFRESH_LIST = 1002;
    public static final int RESULT_FROM_DROPBOX = 1003;

    /**
     * Same value as USER_EMAIL_TOKEN, so either name addresses the same key.
     */
    public static final String EMAIL = "email";
}
