/*
 * Holds a fixed set of options for an access profile request, made only through the nested builder
 * because the constructor is private. Each builder setter stores one value and returns the builder
 * for chaining, and build() passes the current values to a new instance whose getters return them.
 * Defaults are a null section set and both include flags false.
 */
package com.adobe.creativesdk.foundation.adobeinternal.ngl;

import java.util.Set;

/**
 * This class represents the query parameters which can be used to customize the default
 * access profile.
 */
public class AdobeAccessProfileQueryParams {

    public enum IncludeSection {
        /*
         * Excludes all sections.
         */
        NONE,
        /*
         * Include user profile in the response.
         */
        USER_PROFILE,
        /*
         * Include relationship profile in the response.
         */
        RELATIONSHIP_PROFILE
    }

    private final Set<IncludeSection> includeSections;

    private final boolean includeDisabledFis;

    private final boolean includeInactiveAis;

    /**
     * Parameter order is sections, inactive flag, disabled flag, unlike the field order; build()
     * passes them in this same order, so changing the order on only one side would swap the two
     * flags.
     */
    private AdobeAccessProfileQueryParams(Set<IncludeSection> includeSections,
                                          boolean includeInactiveAis,
                                          boolean includeDisabledFis)
    {
        this.includeSections = includeSections;
        this.includeDisabledFis = includeDisabledFis;
        this.includeInactiveAis = includeInactiveAis;
    }

    public Set<IncludeSection> getIncludeSections() {
        return includeSections;
    }

    public boolean shouldIncludeDisabledFis() {
        return includeDisabledFis;
    }

    public boolean shouldIncludeInactiveAis() {
        return includeInactiveAis;
    }

    /**
     * Each build() call gives a new instance from the values set so far.
     */
    public static class QueryParamsBuilder {

        private Set<IncludeSection> includeSections = null;

        private boolean includeInactiveAis = false;

        private boolean includeDisabledFis = false;

        public AdobeAccessProfileQueryParams build() {
            return new AdobeAccessProfileQueryParams(includeSections,
                    includeInactiveAis,
                    includeDisabledFis);
        }

        public QueryParamsBuilder includeDisabledFis(boolean includeDisabledFis) {
            this.includeDisabledFis = includeDisabledFis;
            return this;
        }

        public QueryParamsBuilder includeInactiveAis(boolean includeInactiveAis) {
            this.includeInactiveAis = includeInactiveAis;
            return this;
        }

        /**
         * Passing null, like never calling this, leaves getIncludeSections() returning null.
         */
        public QueryParamsBuilder includeSections(Set<IncludeSection> includeSections) {
            this.includeSections = includeSections;
            return this;
        }
    }
}
