/*
 * Holds constants shared across the library: logging switches, security-handler and permission
 * codes, feature ids, migration status values, colors, and a nested CloudConstants interface with
 * HTTP, transfer, MIME-type, timeout, endpoint and status-code values. The only mutable state is
 * the six public static strings for client ids, secrets, the production URI and the custom
 * protocol. Callers assign these at run time. The stage and test endpoints exist only when
 * MellariaConfig.PRE_RC is true and are null otherwise. There are no methods, so no call order
 * applies.
 */
package com.example.acrobatandroidlib;

import com.adobe.mellaria.echosignutils.MellariaConfig;

import java.io.File;

public class ARConstants
{
    /**
     * As a compile-time constant, any code guarded by it cannot be switched off at run time.
     */
    public static final boolean SHOW_LOGS = true;

    public static final int CLOUD_LOGIN_ACTIVITY_REQUEST_CODE = 100;

	/**
	 * Ordinals run 0 to 4 in declaration order, so reordering changes any value derived from
	 * ordinal() or values().
	 */
	public static enum SECURITY_HANDLER_TYPE
	{
		SECURITY_HANDLER_NONE,
		SECURITY_HANDLER_STANDARD,
		SECURITY_HANDLER_EDC,
		SECURITY_HANDLER_EBX,
		SECURITY_HANDLER_UNKNOWN
	};

	/**
	 * Tolerance for comparing doubles instead of using ==; for example, 2.0004 and 2.0 differ by
	 * 0.0004, which is within it.
	 */
	public final static double EPSILON_FOR_DOUBLE_COMPARISON = 0.001;

	public static final String PDF_MIME_TYPE = "application/pdf";
	public static final String STR_EXTENSION_PDF = ".pdf";
	static public final String MEMORY_LOG_TAG = "MemoryLog ";
	/**
	 * Binary rather than decimal, so 2048 bytes / KILO_VALUE = 2.
	 */
	static final public int KILO_VALUE = 1024;

	// Service endpoints and client credentials, empty until configured
	public static String IMS_CLIENT_ID = "";
	/**
	 * These fields are not final, so they must be assigned before use; reads before that see only
	 * their initial values.
	 */
	public static String IMS_CLIENT_SECRET = "";
	public static String MASTER_URI_PRODUCTION = "";
	public static String READER_CUSTOM_PROTOCOL = "";
	public static String BLUE_HERON_X_API_CLIENT_ID = "";
	public static String CPDF_X_API_CLIENT_ID = "";

	/********************* Permission request type *******************/
	public static final int PO_PERM_REQ_OBJ_DOCUMENT = 0;
	public static final int PO_PERM_REQ_OBJ_ANNOT = 1;
	public static final int PO_PERM_REQ_OBJ_FORM = 2;
	/**
	 * One past the last object type (0 to 2), so it equals the count of types and can bound loops
	 * or size arrays.
	 */
	public static final int PO_PERM_REQ_OBJ_LAST = 3;
	/********************* Permission operations **********************/
	public static final int PO_PERM_REQ_OPR_CREATE = 0;
	public static final int PO_PERM_REQ_OPR_DELETE = 1;
	public static final int PO_PERM_REQ_OPR_MODIFY = 2;
	public static final int PO_PERM_REQ_OPR_COPY = 3;
	public static final int PO_PERM_REQ_OPR_PRINT_HIGH = 4;
	public static final int PO_PERM_REQ_OPR_PRINT_LOW = 5;
	public static final int PO_PERM_REQ_OPR_FILLIN = 6;
	/**
	 * One past FILLIN (6), so it equals the count of operations 0 to 6.
	 */
	public static final int PO_PERM_REQ_OPR_LAST = 7;

	/**
	 * ARGB with alpha byte 0xFF, so fully opaque.
	 */
	public static final int HIGHLIGHT_COLOR = 0xFF32CD32;
	public static final int GUTTER_COLOR = 0xC0C0C0;
	
    public static final int AR_FEATURE_COMMENTING = 0;                // 0 - Commenting
    public static final int AR_FEATURE_FORM_FILLING = 1;              // 1 - Form Filling
    public static final int AR_FEATURE_PAGE_MANIPULATION = 2;         // 2 - Page Manipulation
    public static final int AR_FEATURE_LCRM = 3;                      // 3 - Document collaboration
    public static final int AR_FEATURE_SAVEACOPY = 4;                 // 4 - Save a copy
    /**
     * Feature ids are plain ints 0 to 5, so renumbering changes any stored or compared value.
     */
    public static final int AR_FEATURE_PAGESVIEW = 5;				  // 5 - View per page for Reflow

    /**
     * Groups the status codes, header name and header value used to detect migration state; the
     * private constructor prevents instances.
     */
    public static final class ACPMigration
	{
		public static final int STATUS_CODE_LOCKED = 423;
		public static final int STATUS_CODE_COMPLETED = 403;
		public static final String HEADER_MIGRATION_STATUS = "x-acp-migration-info";
		public static final String MIGRATION_STATUS_LOCKED = "acp-migration-locked";

		private ACPMigration(){};
	}

    /**
     * Interface fields are implicitly public static final, so every entry below is a constant even
     * without modifiers.
     */
    public interface CloudConstants
	{
		public enum HTTP_METHOD_TYPE
        {
            GET,
            POST,
            DELETE,
            PUT
        }

		public enum SERVICE_TYPE
		{
			ADC_SERVICE
        }

		public enum TRANSFER_TYPE
        {
            DOWNLOAD,
            UPLOAD,
            UPDATE,
	        URL_DOWNLOAD
        }

		public enum CLOUD_TASK_RESULT
		{
			SUCCESS,
			FAILURE,
			QUOTA_EXCEEDED,
			OFFLINE,
            LOW_MEMORY
		}

        String NAME_TAG = "name";

        String CLOUD_LOCAL_DIRECTORY = ".Skybox.Cache";

		/**
		 * File.separator is "/" on Android, so the cloud root is a single slash.
		 */
		String CLOUD_ROOT_DIRECTORY = File.separator;
        String CLOUD_UPDATE_COPY_FILE = "temp_file";
        String CLOUD_UPLOAD_FOLDER = "";

		String AUTH_CODE_PARAM_STRING = "code=";
		String LAST_PAGENUM_TAG = "last_pagenum";

        // shared preference for getting location of cached files specified by the user
	    String ADOBE_READER_PREFERENCES = "com.adobe.reader.preferences";
	    String CACHE_LOCATION_KEY = "cacheLocationKey";
        
        // String constants for identifying various http request headers
        String HTTPS_STR = "https";
        String HTTP_STR = "http";
        
        // String constants for identifying image mimetypes
        String PHOTOSHOP_MIMETYPE_STR = "image/vnd.adobe.photoshop";
        String PHOTOSHOP_ANDROID_MIMETYPE_STR = "image/x-photoshop";
        String BMP_MIMETYPE_STR = "image/bmp";
	    String BMP_ANDROID_MIMETYPE_STR = "image/x-ms-bmp";
	    String INDESIGN_MIMETYPE_STR = "application/x-indesign";
	    String INDESIGN_EXTENSION_STR = "indd";
	    String PUB_MIMETYPE_STR = "application/vnd.ms-publisher";
	    String PUB_EXTENSION_STR = "pub";
	    String ILLUSTRATOR_MIMETYPE_STR = "application/illustrator";
	    String ILLUSTRATOR_EXTENSION_STR = "ai";
	    String POSTSCRIPT_MIMETYPE_STR = "application/postscript";
	    String POSTSCRIPT_EXTENSION_STR = "ps";
	    
	    // scope that needs to be requested when doing IMS authentication
	    String IMS_SCOPE_STRING = "AdobeID,openid,skybox";
	    
	    String AUTHENTICATION_TYPE = "authorization_code";
	    String TOKEN_REFRESH_AUTHENTICATION_TYPE = "refresh_token";
	    int OUTBOX_MAX_RETRY_ATTEMPTS = 4;

	    /**
	     * Values are milliseconds: 20 * 1000 = 20000.
	     */
	    int SOCKET_TIMEOUT = 20 * 1000;     // 20 seconds
	    int CONNECTION_TIMEOUT = 20 * 1000; // 20 seconds

		/**
		 * (14 * 60) * 1000 = 840000 ms, and the EPDF value below is (17 * 60) * 1000 = 1020000 ms.
		 */
		int CPDF_TIMEOUT = (14*60) * 1000; // 14 mins
		int EPDF_TIMEOUT = (17*60) * 1000; // 17 mins

	    String MASTER_URI_KEY = "MasterUriKey";
	    String MASTER_URI_KEY_STAGE = "Stage";
	    String MASTER_URI_KEY_PROD = "Prod";
	    String MASTER_URI_KEY_TEST = "Test";
	    String MASTER_URI_SETTINGS_TITLE = "Acrobat.com Master URI";
	    String MASTER_URI_SETTINGS_SUMMARY = "Set the server location";

	    /**
	     * With MellariaConfig.PRE_RC false this and the other stage and test URIs are null, so
	     * code that selects them by MASTER_URI_KEY_STAGE or MASTER_URI_KEY_TEST must handle null.
	     */
	    String MASTER_URI_STAGE = MellariaConfig.PRE_RC ? "https://files.stage.acrobat.com/api" : null;
		String MASTER_URI_TEST = MellariaConfig.PRE_RC ? "https://files.test.dexilab.acrobat.com/api" : null;

		/**
		 * Unlike the stage and test URIs it has no PRE_RC guard, so it is never null.
		 */
		String CPDF_MASTER_URI_PRODUCTION = "https://createpdf.acrobat.com/createpdf/api";
	    String CPDF_MASTER_URI_STAGE = MellariaConfig.PRE_RC ? "https://createpdf.stage.acrobat.com/createpdf/api" : null;
		String CPDF_MASTER_URI_TEST = MellariaConfig.PRE_RC ? "https://createpdf.test.dexilab.acrobat.com/createpdf/api" : null;

	    int STATUS_CODE_FORBIDDEN = 403;
		int STATUS_CODE_400 = 400; // For generic Bad Request error.
		int STATUS_CODE_404 = 404; // Page Not Found.
		int STATUS_CODE_INVALID_TOKEN = 401; // Unauthorized, the token is invalid.
		int PRECONDITION_FAILED_STATUS_CODE_412 = 412;
		int UNSUPPORTED_MEDIA_TYPE_STATUS_CODE_415 = 415;

	    String STATUS_CODE_TAG = "StatusCode_";
	    String ERROR_CODE_TAG  = "ErrorCode_";

		boolean SHOW_LOGS_CLOUD = true;

		String ETAGS_HEADER = "ETags";
	    String IF_NONE_MATCH_HEADER = "If-None-Match";
	    String ETAG_FILE_SUFFIX = "_ETag";
	    String ERROR_CODE_DUPLICATE_NAME = "DuplicateName";
    }

}
