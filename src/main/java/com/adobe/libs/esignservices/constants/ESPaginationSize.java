/*
 * Fixes the page size for user agreement listings at 100.
 */
package com.adobe.libs.esignservices.constants;

public class ESPaginationSize {
	public static final int USER_AGREEMENT_PAGINATION_SIZE = 100;
}
