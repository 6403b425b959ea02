/*
 * Builds the signed-in user's details from the shared auth manager's profile, fetches the user's
 * subscription data from a server, turns it into a summary, and caches that summary in one private
 * preferences file. getUserSubscriptionsFromServer sends an asynchronous request, and its callback
 * runs createUserSubscriptionSummary, then saveUserSubscriptionToSharedPref, then notifies the
 * caller. readUserSubscriptionFromPref and readUserEntitlementInfo rebuild a summary from the same
 * eleven keys that the save writes and removeUserSubscriptionInfo deletes. Every preference access
 * goes through getUserAuthSharedPref, so SAAuthContext.register must have set the app context
 * before any of these methods run.
 */
package com.adobe.dcm.libs.adobeinternal.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.adobe.creativesdk.foundation.adobeinternal.auth.AdobeUXAuthManagerRestricted;
import com.adobe.creativesdk.foundation.auth.AdobeAuthUserProfile;
import com.adobe.dcm.libs.auth.IUserSubscriptionCallback;
import com.adobe.dcm.libs.auth.SAAuthContext;
import com.adobe.dcm.libs.auth.SAAuthError;
import com.adobe.dcm.libs.auth.SAAuthException;
import com.adobe.dcm.libs.model.SALimitsAcrobat;
import com.adobe.dcm.libs.model.SALimitsConversion;
import com.adobe.dcm.libs.model.SARemaining;
import com.adobe.dcm.libs.model.SAStorageDocumentCloud;
import com.adobe.dcm.libs.model.SASubscription;
import com.adobe.dcm.libs.model.SAUserInfo;
import com.adobe.dcm.libs.model.SAUserSubscriptionResponse;
import com.adobe.dcm.libs.model.SAUserSubscriptionSummary;
import com.adobe.dcm.libs.network.IAPIService;
import com.adobe.dcm.libs.network.SAApiClient;
import com.adobe.libs.buildingblocks.utils.BBLogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SAUserProfileService
{
    private static final String TAG = "[SAUserProfileService]";

    /**
     * Copies each profile field into a new SAUserInfo through its builder, with email and Adobe ID
     * as the required constructor arguments; returns null when the auth manager has no profile, so
     * callers must check the result.
     */
    public SAUserInfo getUserInfo()
    {
        AdobeAuthUserProfile userProfile = AdobeUXAuthManagerRestricted.getSharedAuthManagerRestricted()
                .getUserProfile();

        if(userProfile != null)
        {
            return new SAUserInfo
                        .DCUserInfoBuilder(userProfile.getEmail(),userProfile.getAdobeID())
                        .withUserAccountType(userProfile.getAccountType())
                        .withUserFirstName(userProfile.getFirstName())
                        .withUserLastName(userProfile.getLastName())
                        .withUserDisplayName(userProfile.getDisplayName())
                        .withEnterpriseUser(userProfile.isEnterpriseUser())
                        .withUserCountryCode(userProfile.getCountryCode())
                        .build();
        }
        else
        {
            return null;
        }
    }

    /**
     * Writes every summary field under a fixed key; these key strings must stay identical to those
     * in readUserEntitlementInfo and removeUserSubscriptionInfo, or cached values will be lost or
     * left behind.
     */
    private void saveUserSubscriptionToSharedPref(SAUserSubscriptionSummary userSubscription)
    {
        SharedPreferences.Editor entry = getUserAuthSharedPref().edit();
        entry.putBoolean("exportServiceSubscribed_KEY", userSubscription.isEntitledForExportPDF());
        entry.putBoolean("createServiceSubscribed_KEY", userSubscription.isEntitledForCreatePDF());
        entry.putBoolean("acrobatProServiceSubscribed_KEY", userSubscription.isAcrobatProEntitled());
        entry.putBoolean("acrobatProPackSubscriptionStatusKey", userSubscription.isProPackSubscriptionValid());
        entry.putBoolean("encryptionKeyStatusEnabled", userSubscription.isEncryptionKeyStatusEnabled());
        entry.putBoolean("pdfPackSubscriptionStatusKey", userSubscription.isPDFPackSubscriptionEnabled());
        entry.putBoolean("createPDFSubscriptionStatusKey", userSubscription.isCreatePDFSubscriptionEnabled());
        entry.putBoolean("exportPDFSubscriptionStatusKey", userSubscription.isExportPDFSubscriptionEnabled());
        entry.putBoolean("acrobatSendSubscriptionStatusKey", userSubscription.isAcrobatSendSubscriptionEnabled());
        entry.putBoolean("acrobatStandardSubscriptionStatusKey", userSubscription.isAcrobatStandardSubscriptionEnabled());

        entry.putString("businessSource", userSubscription.getBusinessSource());
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after this call already sees the new values.
        entry.apply();
    }

    /**
     * Each response section is optional: when a section or value is missing, its builder field is
     * not set and keeps the builder's default, so the summary reflects only what the server
     * returned.
     */
    private SAUserSubscriptionSummary createUserSubscriptionSummary(SAUserSubscriptionResponse userSubscriptionResponse)
    {
        SAUserSubscriptionSummary.DCUserSubscriptionSummaryBuilder summaryBuilder = new SAUserSubscriptionSummary.DCUserSubscriptionSummaryBuilder();
        SALimitsConversion limitsConversion = userSubscriptionResponse.getLimitsConversions();
        if(limitsConversion != null)
        {
            SARemaining createPdfConversion = limitsConversion.getCreatePdfConversions();
            if (createPdfConversion != null)
            {
                if(createPdfConversion.getRemaining() != null)
                {
                    // Any nonzero remaining count means entitled: a remaining of 5 gives true, 0
                    // gives false, and -1 also gives true because only zero is tested.
                    summaryBuilder.withIsEntitledForCreatePDF(createPdfConversion.getRemaining().intValue() != 0);
                }
            }
            SARemaining exportPDFConversion = limitsConversion.getExportPdfConversions();
            if(exportPDFConversion!= null)
            {
                if(exportPDFConversion.getRemaining() != null)
                {
                    summaryBuilder.withIsEntitledForExportPDF(exportPDFConversion.getRemaining().intValue() != 0);
                }
            }
        }

        SALimitsAcrobat limitsAcrobat = userSubscriptionResponse.getLimitsAcrobat();
        if(limitsAcrobat!= null)
        {
            // Both the pro-pack validity and the pro entitlement are taken from the same
            // isAcrobatPro flag, so the two cached values always match after a fetch.
            summaryBuilder.withIsProPackSubscriptionValid(limitsAcrobat.isAcrobatPro());
            summaryBuilder.withIsAcrobatProEntitled(limitsAcrobat.isAcrobatPro());
        }

        SAStorageDocumentCloud documentCloud = userSubscriptionResponse.getStorageDocumentCloud();
        if(documentCloud != null)
        {
            if(documentCloud.getEncryptionKeyStatus() != null)
            {
                // The match is exact and case-sensitive: "enabled" gives true, while "Enabled" or
                // any other string gives false; a null status leaves the field unset instead of
                // false.
                summaryBuilder.withIsEncryptionKeyStatusEnabled(TextUtils.equals(documentCloud.getEncryptionKeyStatus(), "enabled"));
            }
        }

        List<SASubscription> subscriptions = userSubscriptionResponse.getSubscriptions();
        if(subscriptions != null  && subscriptions.size() > 0)
        {
            // Tracks whether a business source has been taken yet, so that only the first
            // subscription with a non-null bizSource sets it, even if later entries carry
            // different values.
            boolean isBizSourceSet = false;
            for(SASubscription subscription : subscriptions)
            {
                // Any level other than exactly "Free" counts as enabled, so an unknown or new paid
                // level also sets the flag to true.
                boolean curSubscriptionStatus = !subscription.getSubscriptionLevel().equals("Free");
                // Names outside these five cases are ignored. If the same name appears twice, the
                // later entry's status overwrites the earlier one.
                switch (subscription.getSubscriptionName())
                {
                    case "PDFPack":
                        summaryBuilder.withIsPDFPackSubscriptionEnabled(curSubscriptionStatus);
                        break;

                    case "CreatePDF":
                        summaryBuilder.withIsCreatePDFSubscriptionEnabled(curSubscriptionStatus);
                        break;

                    case "ExportPDF":
                        summaryBuilder.withIsExportPDFSubscriptionEnabled(curSubscriptionStatus);
                        break;

                    case "AcrobatStd":
                        summaryBuilder.withIsAcrobatStandardSubscriptionEnabled(curSubscriptionStatus);
                        break;

                    case "SendNow":
                        summaryBuilder.withIsAcrobatSendSubscriptionEnabled(curSubscriptionStatus);
                        break;
                }

                // use bizSource from first valid business source
                if(isBizSourceSet == false && subscription.getBizSource() != null)
                {
                    summaryBuilder.withBusinessSource(subscription.getBizSource());
                    isBizSourceSet = true;
                }
            }
        }
        return summaryBuilder.build();
    }

    /**
     * A null token fails through the callback right away and no request is made; otherwise the
     * result arrives later through the callback, after the summary has been cached.
     */
    public void getUserSubscriptionsFromServer(String accessToken, final IUserSubscriptionCallback userSubscriptionCallback)
    {
        if(accessToken == null)
        {
            BBLogUtils.logError(TAG + "Access token is null. User Subscriptions can not be fetched");
            userSubscriptionCallback.onFailure(new SAAuthException(SAAuthError.AUTH_ERROR_ACCESS_TOKEN_CAN_NOT_BE_NULL,
                                                                    "Access token is null. User Subscriptions can not be fetched"));
            return;
        }

        IAPIService apiService = SAApiClient.getCPDFClient().create(IAPIService.class);
        Map<String,String> customHttpHeaders = new HashMap<>();
        customHttpHeaders.put("Accept","application/vnd.adobe.dex+json;version=1");
        // The client ID comes from the handler stored by SAAuthContext.register, so this call
        // depends on registration having happened.
        customHttpHeaders.put("x-api-client-id", SAAuthContext.getsAuthClientHandler().getServerApiClientId());
        customHttpHeaders.put("Authorization", "Bearer " + accessToken);

        // The second argument asks for the four sections that createUserSubscriptionSummary reads:
        // subscriptions, conversion limits, Acrobat limits and Document Cloud storage.
        Call<SAUserSubscriptionResponse> call = apiService.getUserSubscriptions(customHttpHeaders,"subscriptions,limits/conversions,limits/acrobat,storage/document_cloud");
        // Retrofit's enqueue returns at once and reports the outcome later through one of the two
        // methods below.
        call.enqueue(new Callback<SAUserSubscriptionResponse>() {
            @Override
            public void onResponse(Call<SAUserSubscriptionResponse> call, Response<SAUserSubscriptionResponse> response) {
                SAUserSubscriptionResponse userSubscriptionResponse = response.body();
                // The summary is cached before the caller is told, so a callback that reads the
                // preferences sees the values just fetched.
                SAUserSubscriptionSummary userSubscriptionSummary = createUserSubscriptionSummary(userSubscriptionResponse);
                saveUserSubscriptionToSharedPref(userSubscriptionSummary);
                if(userSubscriptionSummary!=null && userSubscriptionCallback != null)
                {
                    userSubscriptionCallback.onSuccess(userSubscriptionSummary);
                }
            }

            @Override
            public void onFailure(Call<SAUserSubscriptionResponse> call, Throwable t) {
                if(userSubscriptionCallback != null) {
                    userSubscriptionCallback.onFailure(new SAAuthException(SAAuthError.AUTH_ERROR_USER_SUBSCRIPTIONS_COULD_NOT_BE_FETCHED, t.getMessage()));
                }
            }
        });
    }

    /**
     * Removes only the cached subscription keys; the identity keys are left for
     * clearUserIdentityFromSharedPref.
     */
    protected void clearUserSubscriptionSharedPref()
    {
        SharedPreferences sharedPreferences = getUserAuthSharedPref();
        removeUserSubscriptionInfo(sharedPreferences);
    }

    /**
     * Removes only the two identity keys from the shared file; the subscription flags stay until
     * clearUserSubscriptionSharedPref runs.
     */
    protected void clearUserIdentityFromSharedPref()
    {
        SharedPreferences.Editor entry = getUserAuthSharedPref().edit();
        entry.remove("userAdobeID_KEY");
        entry.remove("userID_KEY");
        entry.apply();
    }

    private void removeUserSubscriptionInfo(SharedPreferences sharedPref)
    {
        SharedPreferences.Editor entry = sharedPref.edit();
        entry.remove("exportServiceSubscribed_KEY");
        entry.remove("createServiceSubscribed_KEY");
        entry.remove("acrobatProServiceSubscribed_KEY");
        entry.remove("acrobatProPackSubscriptionStatusKey");
        entry.remove("encryptionKeyStatusEnabled");
        entry.remove("pdfPackSubscriptionStatusKey");
        entry.remove("createPDFSubscriptionStatusKey");
        entry.remove("exportPDFSubscriptionStatusKey");
        entry.remove("acrobatSendSubscriptionStatusKey");
        entry.remove("acrobatStandardSubscriptionStatusKey");
        entry.remove("businessSource");
        entry.apply();
    }

    /**
     * With no cached data, every flag reads as false and the business source as null, so this
     * still reports success; any exception thrown while reading is reported as an unknown error
     * instead.
     */
    public void readUserSubscriptionFromPref(IUserSubscriptionCallback userSubscriptionCallback)
    {
        SharedPreferences userAuthSharedPref = getUserAuthSharedPref();
        try
        {
            userSubscriptionCallback.onSuccess(readUserEntitlementInfo(userAuthSharedPref));
        }
        catch (Exception e)
        {
            userSubscriptionCallback.onFailure(new SAAuthException(SAAuthError.AUTH_ERROR_UNKNOWN_ERROR, e.getMessage()));
        }
    }

    /**
     * Takes the preferences as a parameter, so it works on any SharedPreferences holding these
     * keys; each missing boolean defaults to false and a missing business source to null.
     */
    public SAUserSubscriptionSummary readUserEntitlementInfo(SharedPreferences sharedPref)
    {
        return new SAUserSubscriptionSummary.DCUserSubscriptionSummaryBuilder()
                .withIsEntitledForCreatePDF(sharedPref.getBoolean("createServiceSubscribed_KEY", false))
                .withIsEntitledForExportPDF(sharedPref.getBoolean("exportServiceSubscribed_KEY", false))
                .withIsAcrobatProEntitled(sharedPref.getBoolean("acrobatProServiceSubscribed_KEY", false))
                .withIsProPackSubscriptionValid(sharedPref.getBoolean("acrobatProPackSubscriptionStatusKey", false))
                .withIsEncryptionKeyStatusEnabled(sharedPref.getBoolean("encryptionKeyStatusEnabled", false))
                .withIsPDFPackSubscriptionEnabled(sharedPref.getBoolean("pdfPackSubscriptionStatusKey", false))
                .withIsCreatePDFSubscriptionEnabled(sharedPref.getBoolean("createPDFSubscriptionStatusKey", false))
                .withIsExportPDFSubscriptionEnabled(sharedPref.getBoolean("exportPDFSubscriptionStatusKey", false))
                .withIsAcrobatSendSubscriptionEnabled(sharedPref.getBoolean("acrobatSendSubscriptionStatusKey", false))
                .withIsAcrobatStandardSubscriptionEnabled(sharedPref.getBoolean("acrobatStandardSubscriptionStatusKey", false))
                .withBusinessSource(sharedPref.getString("businessSource", null))
                .build();
    }

    /**
     * Opens the same named file in private mode on each call; any other code that uses this file
     * name shares these keys with this class.
     */
    private static SharedPreferences getUserAuthSharedPref()
    {
        return SAAuthContext.getAppContext().getSharedPreferences("com.adobe.libs.services.auth.SVServicesAccount.cloud", Context.MODE_PRIVATE);
    }
}
