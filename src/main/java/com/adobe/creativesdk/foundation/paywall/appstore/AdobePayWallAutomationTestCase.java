/*
 * Supplies preset app-store and licensing data for automated paywall tests, so the paywall flow
 * can run without real store purchases or server calls. A test first picks a workflow with
 * setWorkflowToBeReturnedByNGL and decides whether purchase history exists with
 * setPurchaseHistoryToBeNonEmpty. These calls fill the shared fields that the getters read. Each
 * store-dependent getter checks AdobeCSDKFoundation.getAppStoreName() when it is called, so one
 * instance returns Android billing objects or Samsung IAP objects depending on the configured
 * store. When no history has been set, the getters return fixed placeholder strings instead of
 * null.
 */
package com.adobe.creativesdk.foundation.paywall.appstore;

import com.adobe.creativesdk.foundation.AdobeCSDKFoundation;
import com.adobe.creativesdk.foundation.internal.utils.Util;
import com.adobe.creativesdk.foundation.paywall.PayWallController;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo;
import com.samsung.android.sdk.iap.lib.vo.ProductVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdobePayWallAutomationTestCase {
    /**
     * Starts as NULL, so getTestWorkflowToBeReturnedByNGL reports no workflow until a test picks
     * one. setWorkflowToBeReturnedByNGL is the only code that writes it.
     */
    private WorkFlowToBeTested testWorkflowToBeReturnedByNGL = WorkFlowToBeTested.NULL;

    /**
     * Built from the Android purchase JSON and signature only while purchase history is requested,
     * and null otherwise. A null record makes the Android getters return their placeholder values.
     */
    private PurchaseHistoryRecord dummyPurchaseHistoryRecordAndroid;
    /**
     * Samsung counterpart of the Android record, built and cleared together with it by
     * setPurchaseHistoryToBeNonEmpty.
     */
    private OwnedProductVo dummyPurchaseHistoryRecordForSamsung;
    /**
     * Gates the purchase lists: each list getter returns a purchase only when this flag is true
     * and the matching record is non-null.
     */
    private boolean purchaseHistoryToBeNonEmpty;
    /**
     * Filled on the first call to getTestProductIds and reused after that, so the store in effect
     * at that first call decides its content for the life of this instance.
     */
    private List<String> testProductIds;

    /**
     * Spliced into the Android purchase JSON and both AIS product detail strings, so every preset
     * record names the same app.
     */
    private static final String testPackageName = "com.adobe.creativesdk.sample";

    /**
     * Android purchase record in the billing library's JSON form. Its productId matches
     * testProductForPurchaseForAndroid, and its purchaseToken is what getPurchaseToken returns
     * once history is set.
     */
    private static final String testPurchaseJSONForAndroid = "{\"orderId\":\"GPA.3378-0289-3874-42775\",\"packageName\":\"" + testPackageName +
            "\",\"productId\":\"adobe.csdk.sample.app.subscription.weekly\",\"purchaseTime\":1605617479486,\"purchaseState\":0," +
            "\"purchaseToken\":\"oaeamknkbnndipgigaodeagg.AO-J1Owi-meORJrlz5yfHt0XaK0--8_U--c4ct8P3QqOOboJRgIxnm9l6uOou6w0dNduQqhWYBgyJGad9wr9Cvlw7UkriSJYPupws0XJE1C50fIuEsbODZU\"," +
            "\"autoRenewing\":true,\"acknowledged\":false}";
    private static final String testProductForPurchaseForAndroid = "adobe.csdk.sample.app.subscription.weekly";
    /**
     * Paired with the Android purchase JSON when building PurchaseHistoryRecord and Purchase.
     * getSignature returns it only while the Android record exists.
     */
    private static final String testPurchaseSignatureForAndroid = "CDhXSOaucI6UO2TEWl4bSj7qV0ZwCwX9WJ2yW7aAHo8OKjEt5IqbTWdqeCx0OFab9PBocoEkKP6dlR4a1ZaCNyqDYQw4eOC4+BPffR8LgPxdvyhFVh6P4BOozZq3/GyumyWJ70FMKVvc7k3WHMnCL6UwuGCjGKD0SzHsV7v5x0HPFRBjE3nVbuXcgiOVRf7aY41GETCIvzTspGCGIski1+Y421VE5gUfXxbIbFLpxTBg2FOKWlpCXVyrZWUwBd/ZjXTaZJ+ywutWWdhZVXBkclLlkDZbVr1UrLYhNUqFbLl7pq86RFsQu3/MoNYH1OsF0e8UyXb2ZaoUNDQVkc/X1Q==";

    /**
     * Samsung owned-product record. Its mItemId matches testProductForPurchaseForSamsung, and its
     * mPurchaseId becomes the purchase token on Samsung stores.
     */
    private static final String testPurchaseJSONForSamsung = "{\"mItemId\":\"com.adobe.creativesdk.sample.weekly.free.samsung\",\"mItemName\":\"Weekly FREE Samsung\",\"mItemDesc\":\"Weeky FREE Samsung\",\"mItemPrice\":76,\"mItemPriceString\":\"Rs.76\",\"mType\":\"subscription\",\"mConsumableYN\":\"N\",\"mCurrencyUnit\":\"Rs.\",\"mCurrencyCode\":\"INR\"," +
            "\"mPaymentId\":\"TPMTID20201130IN43589026\",\"mPurchaseId\":\"78607c408259dfdaf31f23df82b469a73b147ba1d913daea2e254e83a6c49b71\",\"mPassThroughParam\":\"VEVNUF9QQVNTX1RIUk9VR0g=\",\"mPurchaseDate\":\"2020.11.30 18:30:48\",\"mSubscriptionEndDate\":\"2020.12.07 18:30:48\"}";
    private static final String testProductForPurchaseForSamsung = "com.adobe.creativesdk.sample.weekly.free.samsung";

    /**
     * AIS product detail response for the Android product, with its subscription_status set to
     * Expired.
     */
    private static final String testAISProductDetailsForAndroid = "{\"app_id\":\"" + testPackageName + "\",\"offer_groups\":[{\"offer_group_id\":\"com.adobe.sampleApp.offerGroup1\"," +
            "\"offer_group_name\":\"sample app offer group 1\",\"group_store_ref\":null,\"products\":[{\"product_id\":\"adobe.csdk.sample.app.subscription.weekly\"," +
            "\"level\":null,\"free_trial_consumed\":false,\"intro_offer_consumed\":false,\"product_active\":true,\"purchase_info\":{\"subscription_status\":\"Expired\"," +
            "\"purchase_date\":\"2020-09-30T21:00:31.859+0000\",\"expiry_date\":\"2020-09-30T21:10:27.744+0000\"},\"product_store_ref\":null}]}]}";
    /**
     * Same AIS shape for the Samsung product, with its subscription_status set to Active, so the
     * two stores exercise different subscription states.
     */
    private static final String testAISProductDetailsForSamsung = "{\"app_id\":\"" + testPackageName + "\",\"offer_groups\":[{\"offer_group_id\":\"com.adobe.sampleApp.offerGroup1\"," +
            "\"offer_group_name\":\"sample app offer group 1\",\"group_store_ref\":null,\"products\":[{\"product_id\":\"com.adobe.creativesdk.sample.weekly.free.samsung\"," +
            "\"level\":null,\"free_trial_consumed\":false,\"intro_offer_consumed\":false,\"product_active\":true,\"purchase_info\":{\"subscription_status\":\"Active\"," +
            "\"purchase_date\":\"2020-09-30T19:47:30.000+0000\",\"expiry_date\":\"2020-09-30T21:07:30.000+0000\"},\"product_store_ref\":null}]}]}";

    /**
     * Workflow that a test wants reported. Choosing RESTORE through setWorkflowToBeReturnedByNGL
     * also switches purchase history on.
     */
    public enum WorkFlowToBeTested {
        NULL,
        START_PURCHASE_FOR_PAID_APPS,//purchase case
        RESTORE,//restore case
        CHANGE_ID,
    }

    /**
     * {@param purchaseHistoryToBeNonEmpty} and {@link WorkFlowToBeTested#RESTORE} go well together
     */
    public void setPurchaseHistoryToBeNonEmpty(boolean purchaseHistoryToBeNonEmpty) {
        // The flag is stored before any parsing, so it stays true even if parsing below fails.
        // This is why the list getters also check that the records are non-null.
        this.purchaseHistoryToBeNonEmpty = purchaseHistoryToBeNonEmpty;
        if (purchaseHistoryToBeNonEmpty) {
            try {
                // Both records are built whatever the current store is, so a store switch after
                // this call still finds data. If a JSONException occurs after the Android record
                // is assigned, that record is kept and the Samsung record keeps its previous
                // value.
                dummyPurchaseHistoryRecordAndroid = new PurchaseHistoryRecord(testPurchaseJSONForAndroid, testPurchaseSignatureForAndroid);
                dummyPurchaseHistoryRecordForSamsung = new OwnedProductVo(testPurchaseJSONForSamsung);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Clearing both records sends every store-dependent getter back to its placeholder.
            dummyPurchaseHistoryRecordForSamsung = null;
            dummyPurchaseHistoryRecordAndroid = null;
        }
    }

    /**
     * Returns the raw JSON of the record for the current store. It returns "{}" when there is no
     * history or the store is neither Android nor Samsung. SAMSUNG_FORCED_DEBUG is handled the
     * same as SAMSUNG.
     */
    public String getOriginalJson() {
        String originalJson = "{}";
        switch (AdobeCSDKFoundation.getAppStoreName()) {
            case ANDROID:
                if (dummyPurchaseHistoryRecordAndroid != null) {
                    originalJson = dummyPurchaseHistoryRecordAndroid.getOriginalJson();
                }
                break;
            case SAMSUNG_FORCED_DEBUG:
            case SAMSUNG:
                if (dummyPurchaseHistoryRecordForSamsung != null) {
                    originalJson = dummyPurchaseHistoryRecordForSamsung.getJsonString();
                }
                break;
            default:
                break;
        }
        return originalJson;
    }
    /**
     * Android takes the purchase token from its record, while Samsung takes the record's purchase
     * id. Without history, or on other stores, the result is "dummy_purchase_token", which
     * getRestoreParamsForNGL then embeds.
     */
    public String getPurchaseToken() {
        String purchaseToken = "dummy_purchase_token";
        switch (AdobeCSDKFoundation.getAppStoreName()) {
            case ANDROID:
                if (dummyPurchaseHistoryRecordAndroid != null) {
                    purchaseToken = dummyPurchaseHistoryRecordAndroid.getPurchaseToken();
                }
                break;
            case SAMSUNG_FORCED_DEBUG:
            case SAMSUNG:
                if (dummyPurchaseHistoryRecordForSamsung != null) {
                    purchaseToken = dummyPurchaseHistoryRecordForSamsung.getPurchaseId();
                }
                break;
            default:
                break;
        }
        return purchaseToken;
    }

    /**
     * Without history, Android and other stores return the Android weekly product id, while
     * Samsung stores return the Samsung product id, so a non-null SKU is returned in every case.
     */
    public String getSku() {
        String sku = "adobe.csdk.sample.app.subscription.weekly";
        switch (AdobeCSDKFoundation.getAppStoreName()) {
            case ANDROID:
                if (dummyPurchaseHistoryRecordAndroid != null) {
                    // Takes the first entry of the SKUs the record reads from its JSON. The preset
                    // purchase names a single product, so index 0 is that product.
                    sku = dummyPurchaseHistoryRecordAndroid.getSkus().get(0);
                }
                break;
            case SAMSUNG_FORCED_DEBUG:
            case SAMSUNG:
                // Assigned before the null check, so a Samsung store without history still gets
                // its own product id instead of the Android default set above.
                sku = "com.adobe.creativesdk.sample.weekly.free.samsung";
                if (dummyPurchaseHistoryRecordForSamsung != null) {
                    sku = dummyPurchaseHistoryRecordForSamsung.getItemId();
                }
                break;
            default:
                break;
        }
        return sku;
    }

    /**
     * Does not depend on the store. On Samsung stores this still returns the Android signature
     * while history is set, and "dummy_signature" otherwise.
     */
    public String getSignature() {
        return dummyPurchaseHistoryRecordAndroid != null ? dummyPurchaseHistoryRecordAndroid.getSignature() : "dummy_signature";
    }

    /**
     * Rebuilds a Purchase from the history record's JSON and signature, so the purchase view and
     * the history view describe the same order. Missing history or a parse failure gives an empty
     * list, never null.
     */
    public List<Purchase> getPurchasesListForAndroid() {
        try {
            if (purchaseHistoryToBeNonEmpty && dummyPurchaseHistoryRecordAndroid != null) {
                return Collections.singletonList(new Purchase(dummyPurchaseHistoryRecordAndroid.getOriginalJson(), dummyPurchaseHistoryRecordAndroid.getSignature()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    /**
     * Samsung counterpart: returns one PurchaseVo built from the owned-product JSON when history
     * is set, and an empty list otherwise.
     */
    public List<PurchaseVo> getPurchasesListForSamsung() {
        return purchaseHistoryToBeNonEmpty && dummyPurchaseHistoryRecordForSamsung != null ? Collections.singletonList(new PurchaseVo(dummyPurchaseHistoryRecordForSamsung.getJsonString())) : Collections.emptyList();
    }

    /**
     * Builds one product detail entry for the current store by parsing a preset store response and
     * passing its fields to AppStoreProductDetailsBuilder. Other stores, or a JSONException,
     * produce an empty list.
     */
    public List<AppStoreProductDetails> getAppStoreProductDetailsList() {
        try {
            switch (AdobeCSDKFoundation.getAppStoreName()) {
                case ANDROID:
                    // Parsed first so the builder receives the store object itself, plus values
                    // read back through the billing library getters.
                    SkuDetails skuDetailsAndroid = new SkuDetails("{\"skuDetailsToken\": \"AEuhp4LDwjsdcBEHctJ-5376dBDnZp3rjDRRFIx4zZcJHjWGeql0edZwQFmCp0vI-htl\", \"productId\":\"" + testProductForPurchaseForAndroid + "\",\"type\": \"subs\",\"price\": \"₹330.00\",\"price_amount_micros\": 330000000,\"price_currency_code\": \"INR\",\"subscriptionPeriod\": \"P1W\",\"freeTrialPeriod\": \"P3D\",\"introductoryPriceAmountMicros\": 170000000,\"introductoryPricePeriod\": \"P1W\",\"introductoryPrice\": \"₹170.00\",\"introductoryPriceCycles\": 1,\"title\": \"Week Subscription (Creative SDK Sample App)\",\"description\": \"Use CSDK just for a week.\"}");
                    // Micros are cast to double and then divided by 1,000,000: 330000000 gives
                    // 330.0, and the introductory 170000000 gives 170.0. Casting before the
                    // division keeps fractional prices instead of truncating them.
                    return Collections.singletonList(AppStoreProductDetails.AppStoreProductDetailsBuilder.getInstance(skuDetailsAndroid, skuDetailsAndroid.getSku(), skuDetailsAndroid.getTitle(), skuDetailsAndroid.getDescription(),
                            skuDetailsAndroid.getType(), (double) skuDetailsAndroid.getPriceAmountMicros() / 1000000L, skuDetailsAndroid.getPrice(), skuDetailsAndroid.getPriceCurrencyCode(), skuDetailsAndroid.getSubscriptionPeriod(),
                            skuDetailsAndroid.getIconUrl(), skuDetailsAndroid.getFreeTrialPeriod()).withIntroductoryPriceAmount((double) skuDetailsAndroid.getIntroductoryPriceAmountMicros() / 1000000L).
                            withIntroductoryPriceCycles(String.valueOf(skuDetailsAndroid.getIntroductoryPriceCycles())).withIntroductoryPricePeriod(skuDetailsAndroid.getIntroductoryPricePeriod()).build());
                case SAMSUNG_FORCED_DEBUG:
                case SAMSUNG:
                    ProductVo productVoSamsung = new ProductVo("{\"mItemId\": \"" + testProductForPurchaseForSamsung + "\",\"mItemName\": \"Weekly FREE Samsung\",\"mItemPrice\": 76,\"mItemPriceString\": \"Rs.76\",\"mCurrencyUnit\": \"Rs.\",\"mCurrencyCode\": \"INR\",\"mItemDesc\":\"Weeky FREE Samsung\",\"mItemImageUrl\": \"\",\"mItemDownloadUrl\": \"\",\"mReserved1\": \"\",\"mReserved2\": \"\",\"mType\": \"subscription\",\"mConsumableYN\": \"N\",\"mFreeTrialPeriod\": \"7\",\"mSubscriptionDurationUnit\": \"WEEK\",\"mSubscriptionDurationMultiplier\": \"1\",\"mTieredSubscriptionYN\": \"Y\",\"mTieredPrice\": \"21.00\",\"mTieredPriceString\": \"Rs.21\",\"mTieredSubscriptionCount\": \"1\",\"mTieredSubscriptionDurationMultiplier\": \"1\",\"mTieredSubscriptionDurationUnit\": \"Week\",\"mShowStartDate\": 1606729713782,\"mShowEndDate\": 1606729713782}\"");
                    // The subscription period is the multiplier text followed by the unit text, so
                    // "1" and "WEEK" give "1WEEK". This branch sets the currency symbol and
                    // download URL through the builder's extra setters, whereas the Android branch
                    // sets introductory price fields.
                    return Collections.singletonList(AppStoreProductDetails.AppStoreProductDetailsBuilder.getInstance(productVoSamsung, productVoSamsung.getItemId(), productVoSamsung.getItemName(), productVoSamsung.getItemDesc(),
                            productVoSamsung.getType(), productVoSamsung.getItemPrice(), productVoSamsung.getItemPriceString(), productVoSamsung.getCurrencyCode(), productVoSamsung.getSubscriptionDurationMultiplier().concat(productVoSamsung.getSubscriptionDurationUnit()),
                            productVoSamsung.getItemImageUrl(), productVoSamsung.getFreeTrialPeriod()).withPriceCurrencySymbol(productVoSamsung.getCurrencyUnit())
                            .withItemDownloadUrl(productVoSamsung.getItemDownloadUrl()).build());
                // Reached only for stores that are neither Android nor Samsung, because both other
                // branches return.
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    /**
     * Any store other than ANDROID, including both Samsung values, gets the Samsung product id.
     */
    public List<String> getTestProductIds() {
        if (testProductIds == null) {
            testProductIds = Collections.singletonList(AdobeCSDKFoundation.getAppStoreName() == PayWallController.AppStoreName.ANDROID ? "adobe.csdk.sample.app.subscription.weekly"
                    : "com.adobe.creativesdk.sample.weekly.free.samsung");
        }
        return testProductIds;
    }

    /**
     * Follows the same ANDROID-or-else rule as getTestProductIds, but reads the store again on
     * every call instead of caching the result.
     */
    public String getTestProductForPurchase() {
        return AdobeCSDKFoundation.getAppStoreName() == PayWallController.AppStoreName.ANDROID ? testProductForPurchaseForAndroid : testProductForPurchaseForSamsung;
    }

    /**
     * Uses the opposite default from getTestProductForPurchase. Only the two Samsung values get
     * Samsung details, and every other store gets the Android details.
     */
    public String getAISProductDetails() {
        switch (AdobeCSDKFoundation.getAppStoreName()) {
            case SAMSUNG_FORCED_DEBUG:
            case SAMSUNG:
                return testAISProductDetailsForSamsung;
            default:
                return testAISProductDetailsForAndroid;
        }
    }

    /**
     * Returns a preset licence response whose workflow is null, parsed through
     * Util.JSONObjectWithData. The nested profiles stay as escaped JSON strings inside the result.
     */
    public JSONObject getNGLTemporaryLicence() throws JSONException {
        String ngl_temporary_licence_response = "{\"x-request-id\":\"G8foMVPBAbA5YaweCHeyfd8eAYbyfIN3\",\"workflow\":null,\"mobileProfileSpecVersion\":\"1.0\",\"mobileProfile\":{\"legacyProfile\":\"{\\\"licenseId\\\":\\\"TEMP_LICENSE_STG\\\",\\\"licenseType\\\":3,\\\"licenseVersion\\\":\\\"1.0\\\",\\\"effectiveEndTimestamp\\\":1605620561918,\\\"graceTime\\\":0,\\\"licensedFeatures\\\":[],\\\"enigmaData\\\":{\\\"productId\\\":598,\\\"serialKey\\\":\\\"719594172484074650698776\\\",\\\"clearSerialKey\\\":\\\"90970938077827684226\\\",\\\"locale\\\":\\\"ALL\\\",\\\"associatedLocales\\\":\\\"ALL\\\",\\\"platform\\\":0,\\\"isk\\\":5984006,\\\"customerId\\\":0,\\\"deliveryMethod\\\":3,\\\"pc\\\":true,\\\"rb\\\":true}}\",\"relationshipProfile\":\"[{\\\"profileGenerationTimestamp\\\":1605618762039,\\\"licenseId\\\":\\\"TEMP_LICENSE_STG\\\",\\\"licenseExpiryTimestamp\\\":1605620561918,\\\"appEntitlementStatus\\\":\\\"SUBSCRIPTION\\\",\\\"activationType\\\":\\\"NAMED_USER\\\",\\\"billingStatus\\\":\\\"NORMAL\\\",\\\"usedForLegacyProfile\\\":true,\\\"licenseExpiryWarningControl\\\":{\\\"warningStartTimestamp\\\":1605015761918,\\\"warningInterval\\\":0}}]\",\"previousProfileId\":\"ecf5cf5a-67bd-4394-9b09-7b310410daa8\",\"appLicenseMode\":\"PAID\",\"appProfile\":\"{}\",\"profileStatus\":\"PROFILE_AVAILABLE\",\"additionalLegacyProfiles\":\"{}\",\"id\":\"792e25fe-802b-44be-9421-e5ece1b66d00\",\"serverId\":\"lcs-mobile-cops-stage\",\"controlProfile\":{\"cacheRefreshControl\":{\"appRefreshInterval\":85320000}},\"userProfile\":\"{\\\"userId\\\":\\\"0123456789ABCDEF01234567@AdobeID\\\",\\\"firstName\\\":\\\"Android\\\",\\\"lastName\\\":\\\"Developer\\\",\\\"email\\\":\\\"qa.tester@mail.example\\\",\\\"countryCode\\\":\\\"IN\\\",\\\"displayName\\\":\\\"Android%20Developer\\\",\\\"accountType\\\":\\\"type1\\\"}\"}}";
        return Util.JSONObjectWithData(ngl_temporary_licence_response);
    }

    /**
     * Wraps the current purchase token in a one-element array. With no history this produces
     * [{"subscription_id" : "dummy_purchase_token"}].
     */
    private String getDummyPurchaseTokenListToSetInWorkFlow() {
        return "[{\"subscription_id\" : \"" + getPurchaseToken() + "\"}]";
    }

    /**
     * Choosing RESTORE forces purchase history on, so the restore flow has a purchase to find.
     * Other choices leave the history setting unchanged, so a test that needs empty history after
     * a RESTORE run must clear it itself.
     */
    public void setWorkflowToBeReturnedByNGL(WorkFlowToBeTested testWorkflowToBeReturnedByNGL) {
        this.testWorkflowToBeReturnedByNGL = testWorkflowToBeReturnedByNGL;
        if (testWorkflowToBeReturnedByNGL == WorkFlowToBeTested.RESTORE) {
            setPurchaseHistoryToBeNonEmpty(true);
        }
    }

    /**
     * Preset response whose workflow id is start_purchase and whose profileStatus is
     * PROFILE_EXPIRED. It is parsed with the JSONObject constructor, which throws JSONException on
     * malformed text.
     */
    public JSONObject getBannerWorkFlowResponse() throws JSONException {
        String workflow_banner_response = "{\"x-request-id\":\"LR1aeRxkaxu5kThAA3Mg9jZVeaUFHF84\",\"workflow\":{\"instanceId\":\"18dba263-460f-4f00-9772-50e78593bea5\",\"id\":\"start_purchase\",\"onAbort\":\"CONTINUE\",\"type\":\"APP_STORE_WORKFLOW\",\"version\":\"1\"},\"mobileProfileSpecVersion\":\"1.0\",\"mobileProfile\":{\"legacyProfile\":\"{\\\"licenseId\\\":\\\"863DF3E9EF4C2C24331B\\\",\\\"licenseType\\\":3,\\\"licenseVersion\\\":\\\"1.0\\\",\\\"effectiveEndTimestamp\\\":1635490799000,\\\"graceTime\\\":432000000,\\\"licensedFeatures\\\":[],\\\"enigmaData\\\":{\\\"productId\\\":768,\\\"serialKey\\\":\\\"963700413730708871132005\\\",\\\"clearSerialKey\\\":\\\"17684879155481951611\\\",\\\"locale\\\":\\\"ALL\\\",\\\"associatedLocales\\\":\\\"ALL\\\",\\\"platform\\\":0,\\\"isk\\\":7684009,\\\"customerId\\\":0,\\\"deliveryMethod\\\":3,\\\"pc\\\":true,\\\"rb\\\":false}}\",\"relationshipProfile\":\"[{\\\"profileGenerationTimestamp\\\":1606397892440,\\\"licenseId\\\":\\\"863DF3E9EF4C2C24331B\\\",\\\"licenseExpiryTimestamp\\\":1635922799000,\\\"appEntitlementStatus\\\":\\\"EXPIRED\\\",\\\"activationType\\\":\\\"NAMED_USER\\\",\\\"billingStatus\\\":\\\"NORMAL\\\",\\\"usedForLegacyProfile\\\":true,\\\"licenseExpiryWarningControl\\\":{\\\"warningStartTimestamp\\\":1635317999000,\\\"warningInterval\\\":0}}]\",\"previousProfileId\":null,\"appLicenseMode\":\"FREEMIUM\",\"appProfile\":\"{}\",\"profileStatus\":\"PROFILE_EXPIRED\",\"additionalLegacyProfiles\":\"{}\",\"id\":\"2d181729-2246-4ff5-9c1c-ae24e677930b\",\"serverId\":\"lcs-mobile-cops-stage\",\"controlProfile\":{\"cacheRefreshControl\":{\"appRefreshInterval\":87120000}},\"userProfile\":\"{\\\"userId\\\":\\\"0123456789ABCDEF01234567@AdobeID\\\",\\\"firstName\\\":\\\"Android\\\",\\\"lastName\\\":\\\"Developer\\\",\\\"email\\\":\\\"qa.tester@mail.example\\\",\\\"countryCode\\\":\\\"IN\\\",\\\"displayName\\\":\\\"Android%20Developer\\\",\\\"accountType\\\":\\\"type1\\\"}\"}}";
        return new JSONObject(workflow_banner_response);
    }

    /**
     * RESTORE params. The token list depends on the store and history at call time, so call this
     * after setPurchaseHistoryToBeNonEmpty or setWorkflowToBeReturnedByNGL.
     */
    public String getRestoreParamsForNGL() {
        return "{\"workflow_detected\" : \"RESTORE_WORKFLOW\",                        \"workflow_params\" : " +  getDummyPurchaseTokenListToSetInWorkFlow() + "                    }";
    }

    /**
     * Fixed change-id params that do not depend on the store or on purchase history.
     */
    public String getChangeIdParamsForNGL() {
        return "{  \"workflow_detected\" : \"ADOBE_ID_CHANGE_FLOW\",  \"workflow_params\" : [    {      \"subscription_id\" : \"837264492423423\",      \"masked_email\" : \"y****k**@email.com\"    }  ]}";
    }

    public WorkFlowToBeTested getTestWorkflowToBeReturnedByNGL() {
        return testWorkflowToBeReturnedByNGL;
    }

    /**
     * Reports the requested flag even when record parsing failed, so the records themselves may
     * still be null.
     */
    public boolean isPurchaseHistoryToBeNonEmpty() {
        return purchaseHistoryToBeNonEmpty;
    }
}
