/*
 * Keeps the e-sign library's registration state in static fields: the app context, the client
 * handler, the client id, the user agent, the user id and a lazily built base URL. register()
 * fills these fields, and getInstance() returns one shared instance whose getters read them.
 * unregister() clears them. getInstance() must come after register(), because the constructor
 * refuses to run while no app context is set. The nested enums and interfaces define the
 * environments and the callbacks a host app implements to supply them and access tokens.
 */
package com.adobe.libs.esignservices;

import android.content.Context;

import com.adobe.dcm.libs.utils.SAConstants;
import com.adobe.libs.dcnetworkingandroid.DCHTTPError;

public class MellaRiaContext {

    /**
     * Created on the first getInstance() call and kept after unregister(); it has no state of its
     * own, since every getter reads the static fields.
     */
    private static MellaRiaContext sESContext;

    private static Context sGlobalAppContext;
    private static ESClientHandler sClientHandler;

    private static String sServerApiClientId;
    private static String sServerApiUserAgent;
    private static String sUserId;
    private static String sBaseUrl;

    /**
     * Private, so getInstance() is the only way to get an instance; throws if no app context has
     * been set by register().
     */
    private MellaRiaContext()
    {
        super();
        if (sGlobalAppContext == null)
        {
            throw new RuntimeException("Library not registered.");
        }
    }

    /**
     * Synchronized so that concurrent first calls create just one instance; once it exists,
     * registration is not checked again.
     */
    public static synchronized MellaRiaContext getInstance()
    {
        if (sESContext == null)
        {
            sESContext = new MellaRiaContext();
        }
        return sESContext;
    }

    public static void register(Context context, String clientId, String user_AgentString, ESClientHandler clientHandler)
    {
        // Unlike the overload with a user id, this one may replace an existing registration
        sGlobalAppContext = context;
        sServerApiClientId = clientId;
        sUserId = null;
        sBaseUrl = null;
        sClientHandler = clientHandler;
        sServerApiUserAgent = user_AgentString;
    }

    /**
     * Accepted only while no app context is set, that is, on first registration or after
     * unregister(); otherwise it throws and changes nothing.
     */
    public static void register(Context context, String clientId, String user_AgentString, String userId, ESClientHandler clientHandler)
    {
        if (sGlobalAppContext != null)
        {
            throw new RuntimeException("Library already registered");
        }

        sGlobalAppContext = context;
        sServerApiClientId = clientId;
        sUserId = userId;
        sClientHandler = clientHandler;
        sServerApiUserAgent = user_AgentString;
    }

    /**
     * Clears the context, client id, base URL, user id and handler, which lets the user-id
     * overload of register() run again; the cached singleton's getters for those fields return
     * null until then.
     */
    public static void unregister()
    {
        sGlobalAppContext = null;
        sServerApiClientId = null;
        sBaseUrl = null;
        sUserId = null;
        sClientHandler = null;
    }

    public Context getAppContext()
    {
        return sGlobalAppContext;
    }

    public ESClientHandler getClientHandler()
    {
        return sClientHandler;
    }

    public String getServerApiClientId()
    {
        return sServerApiClientId;
    }

    /**
     * The URL is computed once and reused until resetBaseUrl(), unregister() or a new register().
     * A change in the handler's environment is not seen before then.
     */
    public String getBaseUrl()
    {
        if (sBaseUrl == null)
        {
            initializeBaseUrl();
        }
        return sBaseUrl;
    }

    public void resetBaseUrl()
    {
        sBaseUrl = null;
    }

    /**
     * Dereferences getClientHandler(), so a handler must be registered; each of the six
     * ES_ENVIRONMENT values has its own case and fixed API root.
     */
    private void initializeBaseUrl()
    {
       switch (getClientHandler().getESignCloudEnvironment())
       {
            case TEST:
                sBaseUrl = "https://api.echosigntest.com/api/rest/v6/";
                break;
            case PREVIEW:
                sBaseUrl = "https://api.na1.echosignawspreview.com/api/rest/v6/";
                break;
            case DEMO:
                sBaseUrl = "https://api.echosigndemo.com/api/rest/v6/";
                break;
            case STAGE:
                sBaseUrl = "https://api.echosignstage.com/api/rest/v6/";
                break;
            case PRODUCTION:
                sBaseUrl = "https://api.mellaria.com/api/rest/v6/";
                break;
             case BRANCH_PREVIEW:
                 sBaseUrl = "https://api.na1.bp.echosignawspreview.com/api/rest/v6/";
                 break;
       }
    }

    public String getServerApiUserAgent() { return sServerApiUserAgent; }

    public String getUserId() { return sUserId; }

    /**
     * Each constant carries the exact name that toSAEnvironment() compares with
     * SAEnvironment.getName(); for example, PRODUCTION looks for an environment named "Prod".
     */
    public enum IMS_ENVIRONMENT {
        TEST("Test"), STAGE("Stage"), PRODUCTION("Prod");

        String mImsEnvironment;

        IMS_ENVIRONMENT(String environment) {
            mImsEnvironment = environment;
        }

        /**
         * Scans all SAEnvironment values in declaration order and returns the first one whose name
         * equals this constant's string, comparing case-sensitively.
         */
        public SAConstants.SAEnvironment toSAEnvironment() {
            for (SAConstants.SAEnvironment environment : SAConstants.SAEnvironment.values()) {
                if (environment.getName().equals(mImsEnvironment)) {
                    return environment;
                }
            }

            // Should never reach here
            return null;
        }
    }

    public enum ES_ENVIRONMENT {
        TEST, PREVIEW, BRANCH_PREVIEW, DEMO, STAGE, PRODUCTION
    }

    /**
     * Supplied by the host app at registration; getBaseUrl() reads its e-sign environment, and
     * getAccessToken() answers asynchronously through the listener.
     */
    public interface ESClientHandler {
        ES_ENVIRONMENT getESignCloudEnvironment();

        IMS_ENVIRONMENT getIMSCloudEnvironment();

        void getAccessToken(AccessTokenFetchListener listener);

    }

    /**
     * Receives either the fetched token or a DCHTTPError describing the failure.
     */
    public interface AccessTokenFetchListener {
        void onFetchAccessToken(String accessToken);

        void onError(DCHTTPError error);
    }

}
