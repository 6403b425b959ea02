/*
 * Provides the Retrofit instance for the create-PDF server API. getCPDFClient picks a base URL and
 * passes it to getClient, which builds Retrofit with OkHttp timeouts and a Gson converter on the
 * first call only. It stores the result in a static field, so the URL from that first call fixes
 * the base URL for the rest of the process. The header constants are public for callers that make
 * requests through this client.
 */
package com.adobe.dcm.libs.network;

import com.adobe.dcm.libs.auth.IAuthClientHandler;
import com.adobe.dcm.libs.auth.SAAuthContext;
import com.adobe.dcm.libs.utils.SAConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * This class provides an API client for network access.
 * 
 * @hide
 */

public class SAApiClient {
    private static final String CPDF_MASTER_URI_PRODUCTION = "https://createpdf.acrobat.com/createpdf/api/";
    private static final String CPDF_MASTER_URI_STAGE = "https://createpdf.stage.acrobat.com/createpdf/api/";
    private static final String CPDF_MASTER_URI_TEST = "https://createpdf.test.dexilab.acrobat.com/createpdf/api/";
    private static final int CONNECTION_TIMEOUT = 40;
    private static final int SOCKET_TIMEOUT = 120;
    /**
     * Shared across the process and null until getClient first runs. Calls from then on return
     * this same instance.
     */
    private static Retrofit retrofit = null;
    public static final String ACCEPT_HEADER_KEY = "Accept";
    public static final String ACCEPT_HEADER_VALUE = "application/vnd.adobe.dex+json;version=1";
    public static final String AUTHORIZATION_TAG = "Authorization";
    public static final String BEARER_TAG = "Bearer ";
    public static final String API_CLIENT_ID_KEY = "x-api-client-id";
    /**
     * Maps each environment to its base URL. The static block below fills it once when the class
     * loads.
     */
    private static Map<SAConstants.SAEnvironment, String> cpdf_uri = new HashMap<SAConstants.SAEnvironment, String>();

    static {
        cpdf_uri.put(SAConstants.SAEnvironment.ENV_PROD, CPDF_MASTER_URI_PRODUCTION);
        cpdf_uri.put(SAConstants.SAEnvironment.ENV_STAGE, CPDF_MASTER_URI_STAGE);
        cpdf_uri.put(SAConstants.SAEnvironment.ENV_TEST, CPDF_MASTER_URI_TEST);
    }

    /**
     * Returns the APICLient based on hostURI.
     */

    private static Retrofit getClient(String hostUri) {
        // Connections time out after 40 seconds and reads after 120 seconds.
        OkHttpClient okClient = new OkHttpClient.Builder().connectTimeout(CONNECTION_TIMEOUT,
 TimeUnit.SECONDS)
                .readTimeout(SOCKET_TIMEOUT, TimeUnit.SECONDS).build();
        // Once an instance exists, hostUri is ignored. If the first call passed the stage URL and
        // a later call passes the production URL, the stage instance is still returned.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder().baseUrl(hostUri).client(okClient)
                    .addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofit;
    }

    /**
     * Returns the CPDF api client.
     */
    public static Retrofit getCPDFClient() {
        String uri = CPDF_MASTER_URI_PRODUCTION;
        // When the PRE_RC_ONLY flag is false, the production URL is always used. When it is true,
        // the handler's custom URI wins, and only a null custom URI falls back to the environment
        // map. An environment missing from the map gives null, which goes on to getClient
        // unchanged.
        if (SAConstants.PRE_RC_ONLY) {
            IAuthClientHandler clientHandler = SAAuthContext.getsAuthClientHandler();
            uri = clientHandler.getCustomURI();
            if (uri == null) {
                uri = cpdf_uri.get(clientHandler.getEnvironment());
            }
        }
        return getClient(uri);
    }
}
