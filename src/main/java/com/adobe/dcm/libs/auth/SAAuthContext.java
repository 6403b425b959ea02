package com.adobe.dcm.libs.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.adobe.creativesdk.foundation.adobeinternal.auth.AdobeSocialLoginParams;
import com.adobe.creativesdk.foundation.adobeinternal.auth.AdobeUXAuthManagerRestricted;
import com.adobe.creativesdk.foundation.adobeinternal.auth.IAdobeSocialProviderCallback;
import com.adobe.creativesdk.foundation.auth.AdobeAuthException;
import com.adobe.creativesdk.foundation.auth.IAdobeAuthClientCredentials;
import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthIMSEnvironment;
import com.adobe.creativesdk.foundation.internal.common.AdobeCSDKFoundationInternal;
import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKFeatureManager;
import com.adobe.creativesdk.foundation.paywall.PayWallController;
import com.adobe.dcm.libs.utils.SAConstants;
import com.adobe.libs.buildingblocks.utils.BBLogUtils;
import com.facebook.FacebookSdk;

import java.util.Set;

import org.json.JSONObject;

/**
 * SAAuthContext - This class takes care of following functionality
 * 1. Registration with sdk and null check
 * 2. Init for IMS and setting up of environment
 * 3. Checking the availability of social providers
 */
public final class SAAuthContext
{
    private final static String TAG = "[SAAuthContext]";
    private static Context s_globalAppContext = null;
    private static IAuthClientHandler s_authClientHandler = null;
    /**
     * Created when the class loads, before register is called, so the constructor must not use the
     * registered context or handler.
     */
    private static final SAAuthContext s_sharedInstance = new SAAuthContext();

    private final AdobeUXAuthManagerRestricted mSharedAuthManager;

    private boolean mConnectivityReceiverRegistered = false;

    /**
     * Registered only after a social provider lookup fails. On reconnect it repeats the lookup,
     * and it is removed once Facebook is among the providers.
     */
    private final BroadcastReceiver mConnectivityChangeReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // Only a connected network triggers a retry. Broadcasts about losing the connection
            // are ignored.
            if (activeNetwork != null && activeNetwork.isConnected())
            {
                checkSocialProviderStatus();
            }
        }
    };

    private SAAuthContext()
    {
        mSharedAuthManager = AdobeUXAuthManagerRestricted.getSharedAuthManagerRestricted();
    }

    /**
     * Sets up registration with the global application context and callback client handler for auth.
     * This can be called only once until you unregister.
     *
     * @param globalAppContext:  Application context
     * @param authClientHandler: Client information that is specific to client applications
     */
    public static void register(Context globalAppContext, IAuthClientHandler authClientHandler) throws SAAuthException
    {
        // If library is already registered, throw exception
        if(s_globalAppContext != null)
        {
            throw new SAAuthException(SAAuthError.AUTH_ERROR_LIBRARY_ALREADY_REGISTERED, "Library is already registered");
        }

        // If client is passing null as auth callback, throw exception
        if(authClientHandler == null)
        {
            throw new SAAuthException(SAAuthError.AUTH_ERROR_CLIENT_HANDLER_CAN_NOT_BE_NULL, "AuthClientHandler can not be null");
        }

        s_globalAppContext = globalAppContext;
        s_authClientHandler = authClientHandler;
        // Both statics must be set first, because getSharedInstance checks the context and
        // initAuthEnvironment reads the handler.
        getSharedInstance().initAuthEnvironment();
    }

    /**
     * Sets up Authentication environment and initializes the Facebook SDK.
     */
    private void initAuthEnvironment()
    {
        // The CSDK foundation and the Facebook SDK are set up before the provider lookup at the
        // end, which goes through the auth manager.
        initCSDKAuthEnvironment(s_authClientHandler.shouldAddToSSO());
        FacebookSdk.setApplicationId(s_authClientHandler.getFacebookClientId());
        FacebookSdk.setClientToken(s_authClientHandler.getFacebookClientToken());
        FacebookSdk.sdkInitialize(s_globalAppContext);
        FacebookSdk.fullyInitialize();
        checkSocialProviderStatus();
    }

    /**
     * The lookup is asynchronous. A success that does not include Facebook leaves any registered
     * receiver in place, so later reconnects query again. The receiver is registered at most once
     * and is unregistered only while it is registered.
     */
    private void checkSocialProviderStatus()
    {
        // Check if mSharedAuthManager supports facebook.
        mSharedAuthManager.getSocialProviders(new IAdobeSocialProviderCallback()
        {
            @Override
            public void onSuccess(Set<AdobeSocialLoginParams.SocialProvider> socialProviders)
            {
                // Stop the broadcast receiver if Facebook login got enabled after app boot.
                if(socialProviders.contains(AdobeSocialLoginParams.SocialProvider.FACEBOOK) && mConnectivityReceiverRegistered)
                {
                    mConnectivityReceiverRegistered = false;
                    s_globalAppContext.unregisterReceiver(mConnectivityChangeReceiver);
                }
            }

            @Override
            public void onFailure(AdobeAuthException ex)
            {
                // Retry once connectivity changes.
                if (!mConnectivityReceiverRegistered)
                {
                    mConnectivityReceiverRegistered = true;
                    s_globalAppContext.registerReceiver(mConnectivityChangeReceiver,
                            new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
                }
            }
        });
    }

    /**
     * Initialize the CSDKFoundation with the appropriate parameters.
     *
     * @param isSSODesired: Whether Single Sign On (SSO) desired in the ApplicationClient or not.
     */
    private void initCSDKAuthEnvironment(boolean isSSODesired)
    {
        BBLogUtils.logFlow(TAG + "[CSDK][InitCSDKAuthEnvironment] -- begin");
        final AdobeAuthIMSEnvironment imsEnv;

        // Only ENV_STAGE selects stage. Every other environment value means production.
        if (isStageServer())
        {
            imsEnv = AdobeAuthIMSEnvironment.AdobeAuthIMSEnvironmentStageUS;
        } else
        {
            imsEnv = AdobeAuthIMSEnvironment.AdobeAuthIMSEnvironmentProductionUS;
        }

        // Disable TLP feature.
        AdobeCSDKFeatureManager.disableFeature(AdobeCSDKFeatureManager.Feature.TLP);
        // Initialised with the same environment that is later set on the auth manager below, so
        // the two choices must stay in step.
        AdobeCSDKFoundationInternal.initializeCSDKFoundation(s_globalAppContext, s_authClientHandler.getNGLAppId(), PayWallController.AppStoreName.ANDROID, null, imsEnv);

        // Extra scopes are used only when the application context itself implements
        // IAdobeAuthClientCredentials; otherwise null is passed.
        String[] additionalScopes = s_globalAppContext instanceof IAdobeAuthClientCredentials ?
                ((IAdobeAuthClientCredentials) s_globalAppContext).getAdditionalScopesList() : null;

        // Suppress CCE scope.
        mSharedAuthManager.ignoreCCeScope();

        // Set analytics fields
        JSONObject analyticsJson = s_authClientHandler.getIMSAnalyticsFieldsInJson();
        // A null or empty JSON object is passed as null rather than as "{}".
        String analyticsFields = analyticsJson != null && analyticsJson.length() > 0 ? analyticsJson.toString() : null;
        mSharedAuthManager.setAdditionalAuthenticationParameters(analyticsFields, s_authClientHandler.getDeviceID(), Build.MODEL, null, additionalScopes);

        if (isStageServer())
        {
            BBLogUtils.logFlow(TAG + "[CSDK][InitCSDKAuthEnvironment] -- Redirecting to Stage");
            mSharedAuthManager.setAuthenticationEnvironment(AdobeAuthIMSEnvironment.AdobeAuthIMSEnvironmentStageUS);
        } else
        {
            BBLogUtils.logFlow(TAG + "[CSDK][InitCSDKAuthEnvironment] -- Using Production");
            mSharedAuthManager.setAuthenticationEnvironment(AdobeAuthIMSEnvironment.AdobeAuthIMSEnvironmentProductionUS);
        }

        if (isSSODesired)
        {
            // The DC access group account type is set only when SSO is desired; otherwise it is
            // left unchanged.
            AdobeUXAuthManagerRestricted.setAccessGroupAccountType("com.adobe.creativesdk.foundation.auth.adobeID.DC");
        }

        BBLogUtils.logFlow(TAG + "[CSDK][InitCSDKAuthEnvironment] -- complete");
    }

    private static boolean isStageServer()
    {
        // Requires a registered handler; with none, the call on the null handler throws.
        return getsAuthClientHandler().getEnvironment() == SAConstants.SAEnvironment.ENV_STAGE;
    }

    /**
     * Returns the instance of SAAuthContext.
     *
     * @return SAAuthContext
     * @throws SAAuthException Defines the exception if library is not already registered.
     */
    public static SAAuthContext getSharedInstance() throws SAAuthException
    {
        // Registration is judged by the context alone.
        if (s_globalAppContext == null)
        {
            throw new SAAuthException(SAAuthError.AUTH_ERROR_LIBRARY_NOT_REGISTERED, "Library is not registered");
        }
        return s_sharedInstance;
    }

    /**
     * Returns the global app context.
     *
     * @return global application context
     */
    public static Context getAppContext()
    {
        return s_globalAppContext;
    }

    /**
     * Returns the instance of callback auth handler
     *
     * @return IAuthClientHandler
     */
    public static IAuthClientHandler getsAuthClientHandler()
    {
        return s_authClientHandler;
    }

    /**
     * Unregisters the current client from auth library
     */
    public static void unregister()
    {
        // Clears only the stored references. The shared instance keeps its auth manager, and a
        // later register runs the whole initialisation again.
        s_globalAppContext = null;
        s_authClientHandler = null;
    }
}
