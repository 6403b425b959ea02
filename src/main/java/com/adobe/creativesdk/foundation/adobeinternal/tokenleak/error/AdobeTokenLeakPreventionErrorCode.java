/*
 * Lists the distinct failure reasons the token-leak code can report, from a missing context to
 * pattern compile errors.
 */
package com.adobe.creativesdk.foundation.adobeinternal.tokenleak.error;

public enum  AdobeTokenLeakPreventionErrorCode {
	APPLICATION_CONTEXT_MISSING,
	REQUEST_FAILED_BY_SERVER,
	SERVICE_NOT_RESPONDING,
	INVALID_ENDPOINT,
	INVALID_JSON,
	EMPTY_DOMAIN_LIST,
	EMPTY_RESPONSE,
	NO_CLOUD_SPECIFIED,
	ERROR_PARSING_JSON,
	ERROR_COMPILING_PATTERN
}
