/*
 * Holds one store product offer as an immutable snapshot: listing text, type, regular and
 * introductory pricing, subscription and trial periods, URLs, and the raw store object of type T.
 * Instances can only be made through the nested builder. getInstance takes the eleven required
 * values, the with-methods fill the five optional ones, and build copies every builder field into
 * the final fields of a new object. The builder stays mutable after build, so more with-calls
 * followed by another build give a second object, while objects already built keep their values.
 */
package com.adobe.creativesdk.foundation.paywall.appstore;

public final class AppStoreProductDetails<T> {
    /**
     * Raw product object from the store's own library; PurchaseInfo checks its runtime class to
     * decide which store the product came from.
     */
    private final T appStoreSpecificObject;
    private final String productId;
    private final String title;
    private final String description;
    private final String type;
    private final double priceAmount;
    private final String priceString;
    private final String priceCurrencyCode;
    private final String priceCurrencySymbol;

    private final String subscriptionPeriod;
    /**
     * Stays 0.0 when withIntroductoryPriceAmount is never called, because the builder field is an
     * uninitialized primitive double.
     */
    private final double introductoryPriceAmount;
    /**
     * This field, introductoryPricePeriod, priceCurrencySymbol and itemDownloadUrl are null unless
     * the matching with-method was called on the builder.
     */
    private final String introductoryPriceCycles;
    private final String introductoryPricePeriod;
    private final String iconUrl;
    private final String freeTrialPeriod;

    private final String itemDownloadUrl;

    /**
     * Private, so build is the only way to create an instance; later with-calls reassign builder
     * fields and do not reach an object already built.
     */
    private AppStoreProductDetails(AppStoreProductDetailsBuilder<T> builder) {

        appStoreSpecificObject = builder.appStoreSpecificObject;
        productId = builder.productId;
        title = builder.title;
        description = builder.description;
        type = builder.type;
        priceAmount = builder.priceAmount;
        priceString = builder.priceString;
        priceCurrencyCode = builder.priceCurrencyCode;
        priceCurrencySymbol = builder.priceCurrencySymbol;
        subscriptionPeriod = builder.subscriptionPeriod;
        introductoryPriceAmount = builder.introductoryPriceAmount;
        introductoryPriceCycles = builder.introductoryPriceCycles;
        introductoryPricePeriod = builder.introductoryPricePeriod;
        iconUrl = builder.iconUrl;
        freeTrialPeriod = builder.freeTrialPeriod;
        itemDownloadUrl = builder.itemDownloadUrl;
    }

    public T getAppStoreSpecificObject() {
        return appStoreSpecificObject;
    }

    public String getDescription() {
        return description;
    }

    public String getFreeTrialPeriod() {
        return freeTrialPeriod;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public double getIntroductoryPriceAmount() {
        return introductoryPriceAmount;
    }

    public String getIntroductoryPriceCycles() {
        return introductoryPriceCycles;
    }

    public String getIntroductoryPricePeriod() {
        return introductoryPricePeriod;
    }

    public String getItemDownloadUrl() {
        return itemDownloadUrl;
    }

    public double getPriceAmount() {
        return priceAmount;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getPriceCurrencySymbol() {
        return priceCurrencySymbol;
    }

    public String getPriceString() {
        return priceString;
    }

    public String getProductId() {
        return productId;
    }

    public String getSubscriptionPeriod() {
        return subscriptionPeriod;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * The final fields are fixed by the constructor; the non-final ones are optional and can be
     * reassigned by the with-methods until build is called.
     */
    public static class AppStoreProductDetailsBuilder<V> {
        private final V appStoreSpecificObject;
        private final String productId;
        private final String title;
        private final String description;
        private final String type;
        private final double priceAmount;
        private final String priceString;
        private final String priceCurrencyCode;
        private double introductoryPriceAmount;
        private String introductoryPriceCycles;
        private String introductoryPricePeriod;
        private String priceCurrencySymbol;
        private final String subscriptionPeriod;
        private final String iconUrl;
        private final String freeTrialPeriod;
        private String itemDownloadUrl;

        private AppStoreProductDetailsBuilder(V details, String id, String productTitle, String productDescription, String productType, double productPriceAmount, String productPriceString,
                                              String productCurrencyCode, String productPeriod, String productIconUrl, String freeTrial) {
            appStoreSpecificObject = details;
            productId = id;
            title = productTitle;
            description = productDescription;
            type = productType;
            priceAmount = productPriceAmount;
            priceString = productPriceString;
            priceCurrencyCode = productCurrencyCode;
            subscriptionPeriod = productPeriod;
            iconUrl = productIconUrl;
            freeTrialPeriod = freeTrial;
        }

        /**
         * Static, so it declares its own type parameter W instead of using V. The id parameter is
         * named familyId here but is stored as productId; arguments go to the constructor in the
         * same order.
         */
        public static <W> AppStoreProductDetailsBuilder<W> getInstance(W details, String familyId,
                                                                       String productTitle, String productDescription,
                                                                       String productType, double productPriceAmount, String productPriceString,
                                                                       String productCurrencyCode, String productPeriod,
                                                                       String productIconUrl, String freeTrial) {
            return new AppStoreProductDetailsBuilder<W>(details, familyId, productTitle, productDescription, productType,
                    productPriceAmount, productPriceString, productCurrencyCode, productPeriod, productIconUrl, freeTrial);
        }

        /**
         * Every call creates a new snapshot from the builder's current values, so one builder can
         * produce several objects.
         */
        public AppStoreProductDetails<V> build() {
            return new AppStoreProductDetails<>(this);
        }

        /**
         * Each with-method returns this same builder so calls can be chained before build; calling
         * one twice keeps the last value.
         */
        public AppStoreProductDetailsBuilder<V> withIntroductoryPriceAmount(double introPriceAmount) {
            introductoryPriceAmount = introPriceAmount;
            return this;
        }

        public AppStoreProductDetailsBuilder<V> withIntroductoryPriceCycles(String introPriceCycles) {
            introductoryPriceCycles = introPriceCycles;
            return this;
        }

        public AppStoreProductDetailsBuilder<V> withIntroductoryPricePeriod(String introPricePeriod) {
            introductoryPricePeriod = introPricePeriod;
            return this;
        }

        public AppStoreProductDetailsBuilder<V> withItemDownloadUrl(String downloadUrl) {
            itemDownloadUrl = downloadUrl;
            return this;
        }

        public AppStoreProductDetailsBuilder<V> withPriceCurrencySymbol(String currencySymbol) {
            priceCurrencySymbol = currencySymbol;
            return this;
        }
    }
}
