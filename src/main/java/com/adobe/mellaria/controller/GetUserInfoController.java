/*
 * Builds a UserCredentials for one access token by combining the SOAP user-info reply with account
 * settings fetched over REST v5. The settings object is fetched lazily on first use and kept in
 * the instance, so the getters that read it share one request per controller. Recipient settings
 * for a given email are fetched separately over REST v6 and are not cached.
 */
package com.adobe.mellaria.controller;

import com.adobe.mellaria.analytics.ESDCMAnalytics;
import com.adobe.mellaria.echosignutils.MellariaLog;
import com.adobe.mellaria.model.UserCredentials;
import com.adobe.mellaria.nativesigning.cache.NativeSigningPreferenceManager;
import com.adobe.mellaria.rest.JsonHelper;
import com.adobe.mellaria.rest.RestCaller;
import com.adobe.mellaria.rest.RestCallerV6;
import com.adobe.mellaria.util.PasswordStrengthHelper;
import com.adobe.mellaria.util.ServerUtils;
import com.adobe.mellaria.wsdl.MellaRiaDocumentService20.GetUserInfoResult;
import com.adobe.mellaria.wsdl.MellaRiaDocumentService20.WS_Enums;

import java.io.IOException;
import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class GetUserInfoController {

	public static final String LIBRARY_INTEGRATIONS_ENABLED_LIST = "libraryIntegrationsEnabled";
	public static final String AUTHENTICATION_METHODS = "availableAuthenticationMethods";
	public static final String RECIPIENT_ROLES = "availableRecipientRoles";
	public static final String PASSWORD_STRENGTH = "passwordStrength";
	public static final String MAX_UPLOAD_SIZE = "maxUploadSize";
	public static final String SIGNER_AUTH_DEFAULT = "signerAuthDefault";

	private String mAccessToken = null;
	private static final String TAG = "GetUserInfoController";

	/**
	 * Stays null until a fetch returns a non-null object; a null reply is not remembered, so the
	 * next getter call requests the settings again.
	 */
	private JSONObject mUserSettings = null ;
	
	public GetUserInfoController(String token) {
		mAccessToken = token ;
	}
	
	/**
	 * Private, so code outside this class can only build a controller with a token.
	 */
	private GetUserInfoController(){
		mAccessToken = null ;
	}
	
	private JSONObject getUserSettings() {

		if ( mUserSettings == null ) {
			long timeStart = System.currentTimeMillis() ; 
			RestCaller restCaller = new RestCaller(mAccessToken);
			StringBuilder builder = new StringBuilder();
			builder.append( "api/rest/v5/users/me/settings");
			mUserSettings = restCaller.get(builder.toString());
			MellariaLog.log("Time taken to fetch user settings : " + (System.currentTimeMillis()-timeStart)) ;
		}
		
		return mUserSettings ;
	}

	private JSONArray getAvailableVerificationMethods() {
		return JsonHelper.getArray(getUserSettings(),AUTHENTICATION_METHODS);
	}

	private JSONArray getAvailableRecipientRoles() {
		return JsonHelper.getArray(getUserSettings(), RECIPIENT_ROLES);
	}
	private JSONArray getLibraryIntegrationsEnabledList() {
		return JsonHelper.getArray(getUserSettings(), LIBRARY_INTEGRATIONS_ENABLED_LIST);
	}

	/**
	 * Returns an empty string when the settings or the key are missing; the value is cast to
	 * String, so a non-string value throws ClassCastException.
	 */
	private String getPasswordStrength() {
		if(getUserSettings() != null)
			if(getUserSettings().get(PASSWORD_STRENGTH) != null ) {
				return (String) mUserSettings.get(PASSWORD_STRENGTH);
			}
		return "";
	}

	/**
	 * Missing settings or a missing key mean no limit, reported as Integer.MAX_VALUE. json-simple
	 * parses integers as Long, and intValue keeps only the low 32 bits of a larger value.
	 */
	private int getMaxUploadSize() {
		if(getUserSettings() != null)
			if(getUserSettings().get(MAX_UPLOAD_SIZE) != null ) {
				return ((Long) mUserSettings.get(MAX_UPLOAD_SIZE)).intValue();
			}
		return Integer.MAX_VALUE;
	}

	/**
	 * Returns null when the SOAP reply is null or an IOException occurs. Settings-derived values
	 * are saved and tracked before the SOAP result is parsed, so they are stored even when that
	 * result reports failure.
	 */
	public UserCredentials getUserInfo() {

		UserCredentials userInfo = null;
		try {
			SoapObject response = DocumentManager.getInstance().getUserInfo(
					mAccessToken);

			if (response != null) {

				JSONArray authMethodsJsonArray = getAvailableVerificationMethods();
				JSONArray recipientRolesJsonArray = getAvailableRecipientRoles();
				JSONArray libraryIntegrationsEnabledJsonArray = getLibraryIntegrationsEnabledList();

				NativeSigningPreferenceManager.INSTANCE.saveMaxuploadSize(getMaxUploadSize());

				PasswordStrengthHelper.setPasswordStrength(getPasswordStrength());

				ESDCMAnalytics.getInstance().trackUserInfo(recipientRolesJsonArray, authMethodsJsonArray, true);


				userInfo = new UserCredentials();
				userInfo.setVerificationMethods(authMethodsJsonArray);
				userInfo.setLibraryIntegrationsEnabledList(libraryIntegrationsEnabledJsonArray);

				GetUserInfoResult userCredentials = new GetUserInfoResult(response);
				// On failure only the error code is copied, and success keeps its default.
				if (userCredentials.success) {
					userInfo.setEmail(userCredentials.data.email);
					userInfo.setSuccess(userCredentials.success);
					if (userCredentials.data.accountType != null) {
						userInfo.setAccountType(userCredentials.data.accountType
								.toString());
					}
				} else {
					WS_Enums.GetUserInfoResultErrorCode errorCode = userCredentials.errorCode;
					if (errorCode != null) {
						userInfo.setErrorCode(errorCode.toString());
					}
				}

				// Each capability is true only if its exact role string appears in
				// availableRecipientRoles.
				ArrayList<String> recipientRolesList = new ArrayList<String>();
				recipientRolesList.addAll(recipientRolesJsonArray);

				userInfo.setCanSign(recipientRolesList.contains("SIGNER"));
				userInfo.setCanApprove(recipientRolesList.contains("APPROVER"));
				userInfo.setCanDelegateToSigner(recipientRolesList.contains("DELEGATE_TO_SIGNER"));
				userInfo.setCanDelegateToApprover(recipientRolesList.contains("DELEGATE_TO_APPROVER"));

			}

		} catch (IOException e) {
			MellariaLog.e(TAG, "Internet connection is not working!");
		}

		return userInfo;
	}

    /**
     * URL-encodes the recipient email into the recipient-email query parameter and returns the
     * reply as RestCallerV6 gives it.
     */
    public JSONObject getUserRecipientSettings(String recipientName) {
        StringBuilder builder = new StringBuilder();
		builder.append( "api/rest/v6/users/me/recipientSettings");
		builder.append("?recipient-email=").append(ServerUtils.urlEncodeEmailString(recipientName));
        RestCallerV6 restCaller = new RestCallerV6(mAccessToken); 
        return restCaller.get(builder.toString());
    }

}
