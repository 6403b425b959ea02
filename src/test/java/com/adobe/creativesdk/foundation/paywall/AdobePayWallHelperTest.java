/*
 * Runs three paywall helper calls on its singleton in one Robolectric test and then parses a
 * profile JSON directly. Every success and error callback appends to one shared list. The list is
 * cleared between calls, so element 0 always belongs to the latest call. The casts on that element
 * show which callback path ran.
 */
package com.adobe.creativesdk.foundation.paywall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adobe.creativesdk.foundation.adobeinternal.ngl.AdobeNextGenerationLicensingManager;
import com.adobe.creativesdk.foundation.internal.ngl.AdobeNextGenerationLicensingErrorCode;
import com.adobe.creativesdk.foundation.internal.ngl.AdobeNextGenerationLicensingException;
import com.adobe.creativesdk.foundation.internal.ngl.Util.NGLProfileHelper;
import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;
import com.adobe.creativesdk.foundation.paywall.appstore.PurchaseInfo;
import com.adobe.creativesdk.foundation.paywall.appstore.errors.AppStoreError;
import com.adobe.creativesdk.foundation.paywall.errors.PayWallException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The paywall answers unpaid, the licence server refuses, and the profile status check of the
 * given code still maps a denied profile to "denied".
 */
@RunWith(RobolectricTestRunner.class)
public class AdobePayWallHelperTest {

    @Test
    public void paywallAnswersUnpaidAndLicensingRefuses() throws Exception {
        AdobePayWallHelper helper = AdobePayWallHelper.getInstance();
        // Success and error handlers both add to this list, so a wrong path shows up as a
        // ClassCastException on the cast below.
        final List<Object> results = new ArrayList<>();

        helper.requestActiveProductsDetail(results::add, results::add);
        // The size is checked right after the call with no waiting, so the callback must have run
        // before requestActiveProductsDetail returned.
        assertEquals(1, results.size());
        assertTrue(((List<PurchaseInfo>) results.get(0)).isEmpty());

        results.clear();
        helper.makePaymentFor(null, "product.monthly", true, results::add, results::add);
        // Only element 0 is read here, so a second callback from this call would go unnoticed.
        PayWallException payment = (PayWallException) results.get(0);
        assertEquals(AppStoreError.AppStoreBillingUnavailable, payment.getAppStoreError());

        results.clear();
        // The error handler is a lambda typed to AdobeCSDKException; the cast below then narrows
        // it to the licensing exception and fails if another subtype arrives.
        helper.forceRefreshUserProfile(results::add, (AdobeCSDKException e) -> results.add(e));
        assertEquals(1, results.size());
        AdobeNextGenerationLicensingException refusal = (AdobeNextGenerationLicensingException) results.get(0);
        assertEquals(AdobeNextGenerationLicensingErrorCode.ErrorFromNGLServer, refusal.getErrorCode());

        // Built in place instead of fetched. The status is read from mobileProfile.profileStatus,
        // and the text PROFILE_DENIED must map to the denied enum value.
        JSONObject denied = new JSONObject("{\"mobileProfile\":{\"profileStatus\":\"PROFILE_DENIED\"}}");
        assertEquals(AdobeNextGenerationLicensingManager.ProfileStatus.AdobeNextGenerationProfileStatusDenied,
                NGLProfileHelper.getProfileStatusFromProfileJson(denied));
    }
}
