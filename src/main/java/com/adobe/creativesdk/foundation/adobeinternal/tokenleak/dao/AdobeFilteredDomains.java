/*
 * Holds one snapshot of domain-filter settings: host maps for inclusion, exclusion and ignored
 * apps, a last-modified string, the server's filtering flag, a refresh interval and a set of
 * compiled wildcard patterns. The fields are final, set once in the constructor and read back
 * through getters.
 */
package com.adobe.creativesdk.foundation.adobeinternal.tokenleak.dao;

import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * This represents the Domain Filter data class
 */

public class AdobeFilteredDomains {
	private final Map<String, Boolean> includedHosts;
	private final Map<String, Boolean> excludedHosts;
	private final Map<String, Boolean> ignoredApps;
	private final String  lastModified;;
	private final boolean filteringEnabledServerResponse;
	private final long refreshInterval;
	private final Set<Pattern> includeWildcardList;

	public AdobeFilteredDomains(Map<String, Boolean> includedHosts,
								Map<String, Boolean> excludedHosts, Map<String, Boolean> ignoredApps,
								String  lastModified,
								boolean filteringEnabledServerResponse,
								long refreshInterval,
								Set<Pattern> includeWildcardList) {
		// The maps and set are stored as given, not copied, so each getter returns the caller's
		// own collection and later changes to it show through this object; null arguments are
		// stored as null.
		this.includedHosts = includedHosts;
		this.excludedHosts = excludedHosts;
		this.ignoredApps = ignoredApps;
		this.lastModified = lastModified;
		this.filteringEnabledServerResponse = filteringEnabledServerResponse;
		this.refreshInterval = refreshInterval;
		this.includeWildcardList = includeWildcardList;
	}

	public Map<String, Boolean> getExcludedHosts() {
		return excludedHosts;
	}

	public Map<String, Boolean> getIgnoredApps() {
		return ignoredApps;
	}

	public Set<Pattern> getIncludeWildcardList() {
		return includeWildcardList;
	}

	public Map<String, Boolean> getIncludedHosts() {
		return includedHosts;
	}

	public String getLastModified() {
		return lastModified;
	}

	public long getRefreshInterval() {
		return refreshInterval;
	}

	public boolean isFilteringEnabledServerResponse() {
		return filteringEnabledServerResponse;
	}
}
