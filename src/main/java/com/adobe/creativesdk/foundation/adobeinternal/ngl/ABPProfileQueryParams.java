/*
 * Holds a fixed set of options for an ABP profile request, made only through the nested builder
 * because the constructor is private. Callers chain the builder's setters, each of which stores
 * one value and returns the same builder, then call build(), which passes the builder's current
 * fields to a new instance whose getters read them back. Unset options keep the builder defaults:
 * a null section set, all three include flags false, and -1 for both the after index and the
 * limit.
 */
package com.adobe.creativesdk.foundation.adobeinternal.ngl;

import java.util.Set;

/**
 * This class represents the query parameters which can be used to customize the default
 * ABP profile.
 */
public class ABPProfileQueryParams {

    /**
     * Values placed in the set given to QueryParamsBuilder.includeSections and returned as is by
     * getIncludeSections.
     */
    public enum IncludeSection {
        /*
         * Excludes all sections.
         */
        NONE,
        /*
         * Include Contract details.
         */
        CONTRACT_DETAILS,
        /*
         * Include appStoreDetails.
         */
        APP_STORE_DETAILS,
        /*
         * Include OfferDetails details.
         */
        OFFER_DETAILS,
        /*
         * Include Product arrangement details
         */
        PRODUCT_ARRANGEMENTS,
        /*
         * Include Fulfillable items details
         */
        FULFILLABLE_ITEMS
    }

    /**
     * Null when the builder's includeSections was never called or was given null.
     */
    private final Set<IncludeSection> includeSections;

    private final boolean includeInactiveSubscriptions;

    private final boolean includeDisabledFis;

    private final boolean includeDerivedAttributes;
    /*
     * Index after which results are returned, -1 if not set.
     */
    private final int afterIndex;

    /*
     * Number of items to return, -1 if not set.
     */
    private final int limit;

    /**
     * Private so instances come only from QueryParamsBuilder.build(); values are stored without
     * checks, so a limit of 0 or a negative after index other than -1 is kept as given.
     */
    private ABPProfileQueryParams(Set<IncludeSection> includeSections,
                                    boolean includeInactiveSubscriptions,
                                  boolean includeDisabledFis,
                                  boolean includeDerivedAttributes,
                                  int afterIndex,
                                  int limit)
    {
        this.includeSections = includeSections;
        this.includeInactiveSubscriptions = includeInactiveSubscriptions;
        this.includeDisabledFis = includeDisabledFis;
        this.includeDerivedAttributes = includeDerivedAttributes;
        this.afterIndex = afterIndex;
        this.limit=limit;
    }

    /**
     * Returns -1 when withAfterIndex was never called on the builder.
     */
    public int getAfterIndex(){
        return afterIndex;
    }

    public Set<IncludeSection> getIncludeSections() {
        return includeSections;
    }

    public int getLimit(){
        return limit;
    }

    public boolean shouldIncludeDerivedAttributes() {
        return includeDerivedAttributes;
    }


    public boolean shouldIncludeDisabledFis() {
        return includeDisabledFis;
    }

    public boolean shouldIncludeInactiveSubscriptions() {
        return includeInactiveSubscriptions;
    }

    /**
     * build() may be called more than once, and each call yields a separate instance from the
     * values set so far, so later setter calls leave instances already built unchanged.
     */
    public static class QueryParamsBuilder {

        /**
         * Null means no section set was chosen; build() passes it on as null.
         */
        private Set<IncludeSection> includeSections = null;

        private boolean includeInactiveSubscriptions = false;

        private boolean includeDisabledFis = false;

        private boolean includeDerivedAttributes = false;

        /**
         * -1 is the not-set marker that the built object keeps for both afterIndex and limit.
         */
        private int afterIndex = -1;

        private int limit = -1;

        public ABPProfileQueryParams build() {
            return new ABPProfileQueryParams(includeSections,
                    includeInactiveSubscriptions,
                    includeDisabledFis,
                    includeDerivedAttributes,
                    afterIndex,
                    limit);
        }

        public QueryParamsBuilder includeDerivedAttributes(boolean includeDerivedAttributes) {
            this.includeDerivedAttributes = includeDerivedAttributes;
            return this;
        }

        public QueryParamsBuilder includeDisabledFis(boolean includeDisabledFis) {
            this.includeDisabledFis = includeDisabledFis;
            return this;
        }

        public QueryParamsBuilder includeInactiveSubscriptions(boolean includeInactiveSubscriptions) {
            this.includeInactiveSubscriptions = includeInactiveSubscriptions;
            return this;
        }

        /**
         * Stores the given set reference; passing null restores the unset state.
         */
        public QueryParamsBuilder includeSections(Set<IncludeSection> includeSections) {
            this.includeSections = includeSections;
            return this;
        }

        public QueryParamsBuilder withAfterIndex(int afterIndex) {
            this.afterIndex = afterIndex;
            return this;
        }

        public QueryParamsBuilder withLimit(int limit) {
            this.limit = limit;
            return this;
        }

    }
}
