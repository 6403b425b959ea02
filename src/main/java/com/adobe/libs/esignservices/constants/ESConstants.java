/*
 * Supplies REST endpoint addresses for six service environments, each as a versioned URL paired
 * with a bare base URL. It also holds the HTTP header names used for conditional requests.
 */
package com.adobe.libs.esignservices.constants;

public class ESConstants {

	/**
	 * Each *_REST_URL equals its *_REST_BASE_URL followed by VERSION_SIX, so appending VERSION_SIX
	 * to a base gives the versioned address. Keep each pair in step when changing either one.
	 */
	public static final String PRODUCTION_REST_URL = "https://api.mellaria.com/api/rest/v6/";
	public static final String PRODUCTION_REST_BASE_URL = "https://api.mellaria.com/";
	public static final String STAGE_REST_URL = "https://api.echosignstage.com/api/rest/v6/";
	public static final String STAGE_REST_BASE_URL = "https://api.echosignstage.com/";
	/**
	 * A key name rather than an address, unlike the fields around it.
	 */
	public static final String REST_BASE_URIS = "base_uris";

	public static final String DEMO_REST_URL = "https://api.echosigndemo.com/api/rest/v6/";
	public static final String DEMO_REST_BASE_URL = "https://api.echosigndemo.com/";
	public static final String TEST_REST_URL = "https://api.echosigntest.com/api/rest/v6/";
	public static final String TEST_REST_BASE_URL = "https://api.echosigntest.com/";
	public static final String VERSION_SIX = "api/rest/v6/";
	public static final String CANCELLED = "CANCELLED";

	/**
	 * URLs for preview environments.
	 */
	public static final String AWS_PREVIEW_REST_URL = "https://api.na1.echosignawspreview.com/api/rest/v6/";
	public static final String AWS_PREVIEW_REST_BASE_URL = "https://api.na1.echosignawspreview.com/";
	public static final String BRANCH_PREVIEW_REST_URL = "https://api.na1.bp.echosignawspreview.com/api/rest/v6/";
	public static final String BRANCH_PREVIEW_REST_BASE_URL = "https://api.na1.bp.echosignawspreview.com/";

	/**
	 * Standard HTTP header names: If-Match makes a request apply only while the resource still has
	 * the given ETag, and If-None-Match only when it no longer has it.
	 */
	public static final String IF_MATCH = "If-Match";
	public static final String IF_NONE_MATCH = "If-None-Match";


}
