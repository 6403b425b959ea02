/*
 * Gets an access token with no login UI, in two stages. getDeviceToken posts the user's name and
 * password as a form to the identity provider's login page, follows two Location redirects by hand
 * and cuts the device token out of the last one. getAccessToken then sets up the shared IMS
 * service through initIMS and trades that device token for an access token, which it reports
 * through the callback. Client ID, device ID, client secret and environment all come from the
 * IAuthClientHandler given to the constructor. getDeviceToken does blocking network I/O and must
 * finish before getAccessToken can use its result.
 */
package com.adobe.dcm.libs.adobeinternal;

import android.content.Context;

import com.adobe.creativesdk.foundation.auth.AdobeAuthException;
import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthIMSEnvironment;
import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthIMSInfoNeeded;
import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthIdentityManagementService;
import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthManager;
import com.adobe.creativesdk.foundation.internal.auth.IAdobeAuthIMSSignInClient;
import com.adobe.dcm.libs.auth.IAuthClientHandler;
import com.adobe.dcm.libs.auth.ILoginResponseCallback;
import com.adobe.dcm.libs.auth.SAAuthError;
import com.adobe.dcm.libs.auth.SAAuthException;
import com.adobe.dcm.libs.utils.SAConstants;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

public class SAHeadlessLoginInternal {

    /**
     * Only ENV_STAGE uses the stage host; every other environment posts to the production host.
     */
    private static final String ADOBE_SERVICE_STAGE = "https://adobeid-na1-stg1.services.adobe.com";
    private static final String ADOBE_SERVICE_PROD = "https://adobeid-na1.services.adobe.com";

    /**
     * Read again on every call rather than cached, so a change in the handler's environment or IDs
     * takes effect on the next request.
     */
    private IAuthClientHandler mAuthClientHandler;

    /**
     * Static, so all instances share one service reference; initIMS replaces it and sets it up
     * again on each getAccessToken call.
     */
    protected static AdobeAuthIdentityManagementService sImsService;

    public SAHeadlessLoginInternal(IAuthClientHandler inAuthClientHandler) {

        mAuthClientHandler = inAuthClientHandler;
    }


    /**
     * Returns the device token, or null when the second response carries no Location header or no
     * token in it. Any environment other than ENV_STAGE, ENV_TEST included, goes to the production
     * host. Network failures surface as IOException.
     */
    public String getDeviceToken(String userName, String password) throws IOException {

        String clientId = mAuthClientHandler.getClientID();
        String deviceId = mAuthClientHandler.getDeviceID();
        String deviceToken;
        // A fixed device name is sent in the callback value of both flows, whatever device is in
        // use.
        String deviceName = "TestApp";
        if (mAuthClientHandler.getEnvironment() == SAConstants.SAEnvironment.ENV_STAGE) {
            deviceToken = getDeviceTokenForStage(clientId, deviceId, deviceName, userName, password, ADOBE_SERVICE_STAGE);
        } else {
            deviceToken = getDeviceTokenForProd(clientId, deviceId, deviceName, userName, password, ADOBE_SERVICE_PROD);
        }
        return deviceToken;

    }


    /**
     * Production flow in two hops. Each hop turns off redirect following so the Location header
     * can be read and the token taken from the second hop's target.
     */
    private String getDeviceTokenForProd(String clientId, String deviceId, String deviceName,
                                         String userName, String password,
                                         String adobeServiceURL) throws IOException {
        // These three values are already percent-encoded and are appended to the form body as they
        // are. clientId is spliced in verbatim, while deviceId and deviceName go through
        // URLEncoder first.
        String callback = "https%3A%2F%2Fims-na1.adobelogin.com%2Fims%2Fadobeid%2F" + clientId + "%2FAdobeID%2Fdevice%3Fredirect_uri%3Dhttps%253A%252F%252Fadobe.com%26device_id%3D" + URLEncoder.encode(deviceId, "UTF-8") + "%26device_name%3D" + URLEncoder.encode(deviceName, "UTF-8") + "%26scope%3Dcreative_sdk%252CAdobeID";
        String client_redirect = "https%3A%2F%2Fims-na1.adobelogin.com%2Fims%2Fredirect%2F" + clientId + "%3Fclient_redirect%3Dhttps%253A%252F%252Fadobe.com";
        String denied_callback = "https%3A%2F%2Fims-na1.adobelogin.com%2Fims%2Fdenied%2F" + clientId + "%3Fredirect_uri%3Dhttps%253A%252F%252Fadobe.com%26response_type%3Ddevice%26scope%3Dcreative_sdk%252CAdobeID";
        // Only client_id, username and password are encoded here. The rest of the form fields are
        // fixed literals.
        String postParams = "client_id=" + URLEncoder.encode(clientId, "UTF-8") + "&callback=" + callback + "&client_redirect=" + client_redirect + "&denied_callback=" + denied_callback + "&display=web_v2&relay=0a413b76-703b-4bb8-b52b-40d0901ce257&locale=en_US&flow=true&flow_type=device&dc=false&force_marketing_permission=false&username=" + URLEncoder.encode(userName, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8") + "&vi=";

        URL url = new URL(adobeServiceURL + "/renga-idprovider/pages/login.do");
        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setRequestMethod("POST");
        // The login response is a redirect; following it automatically would hide the Location
        // header that the next hop needs.
        conn.setInstanceFollowRedirects(false);
        // The length is counted in chars, and writeBytes writes one byte per char, so the header
        // matches the body while the string stays ASCII.
        conn.setRequestProperty("Content-length", Integer.toString(postParams.length()));
        conn.setRequestProperty("Referer", " https://adobeid-na1.services.adobe.com/renga-idprovider/pages/login?callback=https%3A%2F%2Fims-na1.adobelogin.com%2Fims%2Fadobeid%2F" + clientId + "%2FAdobeID%2Fdevice%3Fredirect_uri%3Dhttps%253A%252F%252Fadobe.com%26device_id%3D1234567890%26device_name%3DMac&client_id=" + clientId + "&scope=creative_sdk%2CAdobeID&display=web_v2&denied_callback=https%3A%2F%2Fims-na1.adobelogin.com%2Fims%2Fdenied%2F" + clientId + "%3Fredirect_uri%3Dhttps%253A%252F%252Fadobe.com%26response_type%3Ddevice&relay=0a413b76-703b-4bb8-b52b-40d0901ce257&locale=en_US&flow_type=device&dc=false&client_redirect=https%3A%2F%2Fims-na1.adobelogin.com%2Fims%2Fredirect%2F" + clientId + "%3Fclient_redirect%3Dhttps%253A%252F%252Fadobe.com");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

        // Writing and closing the body sends the POST. Reading the header below then waits for the
        // response.
        DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
        dos.writeBytes(postParams);
        dos.flush();
        dos.close();

        // The second hop can only start from this redirect target, so the whole flow depends on
        // the login response carrying a Location header.
        String locationValue = conn.getHeaderField("Location");
        conn.disconnect();

        // Second hop: a request with the default method to the redirect target, again not
        // followed, so the device token stays in the next Location header.
        url = new URL(locationValue);
        conn = (HttpsURLConnection) url.openConnection();
        conn.setInstanceFollowRedirects(false);
        // These headers make the request look like one from a desktop browser; no body is sent.
        conn.setRequestProperty("Content-length", "0");
        conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:31.0) Gecko/20100101 Firefox/31.0");

        // Asking for the header sends the request and waits for the response.
        locationValue = conn.getHeaderField("Location");
        conn.disconnect();
        if (locationValue != null) {
            // The token is everything after the 13-character "device_token=" marker, up to the next
            // parameter or the end of the header value. Without the marker there is no token.
            int postString = locationValue.indexOf("device_token=");
            if (postString < 0) {
                return null;
            }
            int endString = locationValue.indexOf('&', postString);
            String deviceToken = locationValue.substring(postString + 13, endString < 0 ? locationValue.length() : endString);
            return deviceToken;

        }
        return null;
    }


    /**
     * Stage flow with the same two hops as production. The only differences are the host, and the
     * redirect values and Referer carry a fixed literal where production inserts clientId;
     * client_id in the body still uses the argument.
     */
    private String getDeviceTokenForStage(String clientId, String deviceId, String deviceName,
                                          String userName, String password,
                                          String adobeServiceURL) throws IOException {
        String callback = "https%3A%2F%2Fims-na1-stg1.adobelogin.com%2Fims%2Fadobeid%2FYOUR_STAGE_CLIENT_ID%2FAdobeID%2Fdevice%3Fredirect_uri%3Dhttps%253A%252F%252Fadobe.com%26device_id%3D" + URLEncoder.encode(deviceId, "UTF-8") + "%26device_name%3D" + URLEncoder.encode(deviceName, "UTF-8") + "%26scope%3Dcreative_sdk%252CAdobeID";
        String client_redirect = "https%3A%2F%2Fims-na1-stg1.adobelogin.com%2Fims%2Fredirect%2FYOUR_STAGE_CLIENT_ID%3Fclient_redirect%3Dhttps%253A%252F%252Fadobe.com";
        String denied_callback = "https%3A%2F%2Fims-na1-stg1.adobelogin.com%2Fims%2Fdenied%2FYOUR_STAGE_CLIENT_ID%3Fredirect_uri%3Dhttps%253A%252F%252Fadobe.com%26response_type%3Ddevice%26scope%3Dcreative_sdk%252CAdobeID";
        String postParams = "client_id=" + URLEncoder.encode(clientId, "UTF-8") + "&callback=" + callback + "&client_redirect=" + client_redirect + "&denied_callback=" + denied_callback + "&display=web_v2&relay=0a413b76-703b-4bb8-b52b-40d0901ce257&locale=en_US&flow=true&flow_type=device&dc=false&force_marketing_permission=false&username=" + URLEncoder.encode(userName, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8") + "&vi=";

        URL url = new URL(adobeServiceURL + "/renga-idprovider/pages/login.do");
        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setRequestMethod("POST");
        conn.setInstanceFollowRedirects(false);
        conn.setRequestProperty("Content-length", Integer.toString(postParams.length()));
        conn.setRequestProperty("Referer", "https://adobeid-na1-stg1.services.adobe.com/renga-idprovider/pages/login?callback=https%3A%2F%2Fims-na1-stg1.adobelogin.com%2Fims%2Fadobeid%2FYOUR_STAGE_CLIENT_ID%2FAdobeID%2Fdevice%3Fredirect_uri%3Dhttps%253A%252F%252Fadobe.com%26device_id%3D1234567890%26device_name%3DMac&client_id=YOUR_STAGE_CLIENT_ID&scope=creative_sdk%2CAdobeID&display=web_v2&denied_callback=https%3A%2F%2Fims-na1-stg1.adobelogin.com%2Fims%2Fdenied%2FYOUR_STAGE_CLIENT_ID%3Fredirect_uri%3Dhttps%253A%252F%252Fadobe.com%26response_type%3Ddevice&relay=0a413b76-703b-4bb8-b52b-40d0901ce257&locale=en_US&flow_type=device&dc=false&client_redirect=https%3A%2F%2Fims-na1-stg1.adobelogin.com%2Fims%2Fredirect%2FYOUR_STAGE_CLIENT_ID%3Fclient_redirect%3Dhttps%253A%252F%252Fadobe.com");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

        DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
        dos.writeBytes(postParams);
        dos.flush();
        dos.close();

        String locationValue = conn.getHeaderField("Location");
        conn.disconnect();

        url = new URL(locationValue);
        conn = (HttpsURLConnection) url.openConnection();
        conn.setInstanceFollowRedirects(false);
        conn.setRequestProperty("Content-length", "0");
        conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:31.0) Gecko/20100101 Firefox/31.0");

        locationValue = conn.getHeaderField("Location");
        conn.disconnect();
        if (locationValue != null) {
            // Token extraction works as in the production flow: 13 characters past the marker, up
            // to the next '&' or the end.
            int postString = locationValue.indexOf("device_token=");
            if (postString < 0) {
                return null;
            }
            int endString = locationValue.indexOf('&', postString);
            String deviceToken = locationValue.substring(postString + 13, endString < 0 ? locationValue.length() : endString);
            return deviceToken;

        }

        return null;
    }


    /**
     * Must run before any use of sImsService, because it assigns the static field. The auth
     * manager is first bound to the given context, then the IMS environment is picked. A value
     * that matches none of the three branches leaves the service's environment as it was before.
     */
    private void initIMS(SAConstants.SAEnvironment environment, Context context) {
        AdobeAuthManager.sharedAuthManager().initWithApplicationContext(context);

        //set environment to IMS
        sImsService = AdobeAuthIdentityManagementService.getSharedInstance();

        if (environment == SAConstants.SAEnvironment.ENV_STAGE) {
            sImsService.setEnvironment(AdobeAuthIMSEnvironment.AdobeAuthIMSEnvironmentStageUS);
        } else if (environment == SAConstants.SAEnvironment.ENV_PROD) {

            sImsService.setEnvironment(AdobeAuthIMSEnvironment.AdobeAuthIMSEnvironmentProductionUS);

        } else if (environment == SAConstants.SAEnvironment.ENV_TEST) {

            sImsService.setEnvironment(AdobeAuthIMSEnvironment.AdobeAuthIMSEnvironmentTestUS);

        }

        // Credentials come fresh from the handler on each call, so the IMS service always gets the
        // handler's current client ID, secret and device ID.
        sImsService.setAuthenticationParameters(mAuthClientHandler.getClientID(), mAuthClientHandler.getClientSecret(), "", mAuthClientHandler.getDeviceID(), "testApp");
    }


    /**
     * The result arrives asynchronously through loginResponseCallback; this method itself returns
     * at once. Each call sets up IMS again for the handler's current environment before signing
     * in.
     */
    public void getAccessToken(String deviceToken, Context context, final ILoginResponseCallback loginResponseCallback) {
        SAConstants.SAEnvironment environment = mAuthClientHandler.getEnvironment();
        initIMS(environment, context);
        sImsService.signInWithDeviceToken(deviceToken, new IAdobeAuthIMSSignInClient() {
            @Override
            public void onSuccess(String result1, String result2, String result3) {
                // Of the three strings IMS hands back, only the third is passed on as the access
                // token; the first two are dropped.
                String accessToken = result3;


                loginResponseCallback.onLoginSuccess(accessToken);

            }

            @Override
            public void onError(AdobeAuthException e) {
                // Every IMS error is reported as AUTH_ERROR_UNKNOWN_ERROR; only the IMS
                // description is kept.
                loginResponseCallback.onLoginError(new SAAuthException(SAAuthError.AUTH_ERROR_UNKNOWN_ERROR, e.getDescription()));
            }

            @Override
            public void onInfoNeeded(AdobeAuthIMSInfoNeeded result) {
                // A request for more information also counts as failure, so the caller gets either
                // a token or an error, nothing else.
                loginResponseCallback.onLoginError(new SAAuthException(SAAuthError.AUTH_ERROR_UNKNOWN_ERROR, "More info needed."));
            }
        });
    }

}
