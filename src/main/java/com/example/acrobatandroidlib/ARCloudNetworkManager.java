/*
 * Sends cloud HTTP requests and manages the account tokens they rely on. getHttpMethodResponse
 * runs a request on a fresh client with fixed timeouts and turns any status of 300 or more into an
 * exception; on the invalid-token status it also removes the stored account. executeHttpRequest
 * then parses the response body as JSON. Error responses become IOExceptions whose message holds
 * "StatusCode_<n>" and optionally ",ErrorCode_<code>", which getStatusCodeFromException and
 * getErrorCodeFromException parse back out. Token state lives in ARServicesAccount: getAccessToken
 * refreshes it when expired, refreshTokens posts the refresh grant and stores the result through
 * initiateCloudAccount, and a 400 on refresh removes the account.
 */
package com.example.acrobatandroidlib;

import com.adobe.mellaria.echosignutils.MellariaLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.NoConnectionReuseStrategy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class ARCloudNetworkManager 
{
	// Helper functions : It handles response code and error code if http method status code starts from 300.
	public static JSONObject executeHttpRequest (HttpRequestBase request, ARConstants.CloudConstants.HTTP_METHOD_TYPE methodType) throws IOException,SocketTimeoutException, Exception
	{
			// Errors from the status check propagate unchanged, so only a successful response
			// reaches the JSON parsing.
			HttpResponse response = getHttpMethodResponse(request , methodType);
			return getResponseBodyJson(response);
	}
	
	public static JSONObject executeHttpRequest (HttpRequestBase request, ARConstants.CloudConstants.HTTP_METHOD_TYPE methodType , int TimeOutInMs) throws IOException, Exception
	{
		
			// This follows the same path as the two-argument form, except that the given value
			// replaces the default socket read timeout.
			HttpResponse response = getHttpMethodResponse(request, methodType,TimeOutInMs);			
			return getResponseBodyJson(response);
		
	}
	
	public static JSONObject getResponseBodyJson(HttpResponse response) throws IOException
	{
		InputStream inputStream = null;
		JSONObject json = null;
		try 
		{						
			HttpEntity entity = response.getEntity();
			
			if (entity != null) 
			{
				// A response without an entity skips parsing, and the method returns null.
				inputStream = entity.getContent();

				BufferedReader reader = new BufferedReader(new InputStreamReader(
						inputStream, "utf-8"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) 
				{
					// readLine strips line endings, so each line is rejoined with a newline; this
					// does not change how the JSON parses.
					sb.append(line + "\n");
				}

				String result = sb.toString();
				if (result != null) 
				{
					json = new JSONObject(result);

					// Logs the JSON response
					ARCloudUtilities.printJSON(json); 
				}
			}
			
		} 
		catch (Exception e)
		{
			// Any failure, including a body that is not a JSON object, becomes an IOException with
			// no message, so getStatusCodeFromException returns -1 for it.
			throw new IOException();
		}
		finally 
		{
			// The stream is closed whether or not parsing succeeded.
			if (inputStream != null) 
			{
		    	inputStream.close();
		    }
		}
		
		return json;
	}
	
	public static HttpResponse getHttpMethodResponse (HttpRequestBase request, ARConstants.CloudConstants.HTTP_METHOD_TYPE methodType) throws IOException, SocketTimeoutException, Exception
	{														 
			// Passing -1 selects the default 20-second socket timeout in the three-argument form.
			return getHttpMethodResponse(request,methodType,-1);		
	}
		
			
	
	public static HttpResponse getHttpMethodResponse (HttpRequestBase request, ARConstants.CloudConstants.HTTP_METHOD_TYPE methodType , int TimeOutInMs) throws IOException,SocketTimeoutException, Exception
	{
		
			HttpResponse response = null;
		
			ARCloudUtilities.logit ("HttpRequest : " + request.getRequestLine().getMethod() + " | " + request.getRequestLine().getUri());
						
			// Timeout in milliseconds until a connection is established.
			int connectionTimeoutInMs = 20 * 1000; 
			
			HttpParams httpParameters = new BasicHttpParams();
			// A value of -1 means the caller set no timeout. For example, 5000 limits each socket
			// read to 5 seconds, while connecting may still take up to 20 seconds.
			if (TimeOutInMs != -1)
			{
				// Set the socket timeout in milliseconds.
				HttpConnectionParams.setSoTimeout(httpParameters, TimeOutInMs);
			} 
			else 
			{
				HttpConnectionParams.setSoTimeout(httpParameters, connectionTimeoutInMs); 	
			}
			
			// Set the timeout in milliseconds until a connection is established 
			HttpConnectionParams.setConnectionTimeout(httpParameters, connectionTimeoutInMs);

			// A new client is built for each call, so no connection state is shared between
			// requests.
			DefaultHttpClient client = new DefaultHttpClient(httpParameters);
			// Its connection is never reused, so it is closed once the response body is read or
			// closed instead of staying open in this client's manager.
			client.setReuseStrategy(new NoConnectionReuseStrategy());
			try
			{
			
			// The request is cast to the class that matches methodType, so a mismatched pair
			// throws ClassCastException. A type outside these four leaves response null and ends
			// in the invalid-response IOException.
			switch(methodType)
			{
				case GET	: response = client.execute((HttpGet) request);
							  break;
							  
				case POST	: response = client.execute((HttpPost) request);
							  break;
							  
				case PUT	: response = client.execute((HttpPut) request);
							  break;
							  
				case DELETE	: response = client.execute((HttpDelete) request);
							  break;							  
			}				
			
			if (response != null && response.getStatusLine() != null ) 
			{
				// Redirects and errors are both treated as failures here, and the body is then
				// read into the exception message.
				if ( response.getStatusLine( ).getStatusCode( ) >= 300 ) 
				{					
					int statusCode = response.getStatusLine().getStatusCode();
					switch (statusCode)
					{
					case ARConstants.CloudConstants.STATUS_CODE_INVALID_TOKEN: 
						{
						// The stored tokens are cleared, but the call still fails with the
						// status-code IOException below.
						ARCloudNetworkManager.removeCloudAccount();
						break;
						}
					default: 		// 423 / 403 : ACP migration locked or completed.

						// This branch is taken only for the locked or completed status when the
						// x-acp-migration-info header contains the matching word. Any other status
						// falls through to the generic IOException.
						if (isACPMigrationLockedErrorResponse(statusCode, response) || isACPMigrationCompletedErrorResponse(statusCode, response))
						{
							throw new Exception("acp-migration-locked");
						}
						break;
						
					}
					
					// Building the message reads the error body, giving for example
					// "StatusCode_404,ErrorCode_NotFound".
					throw getIOExceptionForStatusCode(response);
				}
				
				ARCloudUtilities.logit("HttpResponse : status code = "+ Integer.toString(response.getStatusLine().getStatusCode()));
				
			} 
			else 
			{
				throw new IOException ("Invalid http response !");
			}
			
			
			}
			catch (Exception e)
			{
				// The response is not handed back when the call fails, so this client's connections are released here.
				client.getConnectionManager().shutdown();
				// The same exception is rethrown after the shutdown, including the status-code and
				// migration exceptions thrown above.
				throw e;
			}
			
			// On success the client is not shut down, and the response is returned with its body
			// still unread.
			return response;
	}
	
	private static boolean isACPMigrationLockedErrorResponse(int statusCode, HttpResponse response)
	{
		// Both the locked status and a migration header whose value contains "LOCKED" are
		// required; a missing header yields false instead of a null dereference.
		if (statusCode == ARConstants.ACPMigration.STATUS_CODE_LOCKED && response.getFirstHeader("x-acp-migration-info") != null && response.getFirstHeader("x-acp-migration-info").getValue().contains("LOCKED"))
			{
			return true;
			}
			
		return false;
	}
	
	private static boolean isACPMigrationCompletedErrorResponse(int statusCode, HttpResponse response)
	{
		// This is the same check as the locked case, using the completed status and "COMPLETED" in
		// the header.
		if (statusCode == ARConstants.ACPMigration.STATUS_CODE_COMPLETED  && response.getFirstHeader("x-acp-migration-info") != null && response.getFirstHeader("x-acp-migration-info").getValue().contains("COMPLETED"))
			{
			return true;
			}
			
		return false;
	}
	
	// Used for fetching new accesstoken.
	public static HttpPost getAccessTokenHttpPostRequest(String code) 
	{																																												
		// This builder expects the base URIs to be loaded already, unlike the refresh builder,
		// which loads them first.
		String completeImsURI = ARBlueHeronAPI.getInstance().getBaseURI(ARBlueHeronAPI.BASE_URI_TYPE.IMS) + "ims/token/v1";

		HttpPost imsHttpPost = new HttpPost(completeImsURI);
		imsHttpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");

		try 
		{
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("grant_type", "authorization_code"));
			nameValuePairs.add(new BasicNameValuePair("client_id", ARConstants.IMS_CLIENT_ID));
			nameValuePairs.add(new BasicNameValuePair("client_secret", ARConstants.IMS_CLIENT_SECRET));
			nameValuePairs.add(new BasicNameValuePair("code", code));

			// The four pairs are encoded as a form body. If encoding fails, only a stack trace is
			// logged and the request is still returned, without a body.
			imsHttpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		} 
		catch (UnsupportedEncodingException e) 
		{
			MellariaLog.printStackTrace(e);
		}
		
		return imsHttpPost;
	}
	
	// Used for fetching new access token.
	public static HttpPost getTokenRefreshHttpPostRequest(String refreshToken) throws IOException, Exception 
	{							
		// The base URIs are loaded on demand so the token endpoint below can be built.
		if (!ARBlueHeronAPI.getInstance().isBaseURIPopulated())
		{
			ARBlueHeronAPI.getBaseURIs();
		}
		
		String completeIMSUri = ARBlueHeronAPI.getInstance().getBaseURI(ARBlueHeronAPI.BASE_URI_TYPE.IMS) + "ims/token/v1";
		HttpPost imsHttpPost = new HttpPost(completeIMSUri);
		imsHttpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");

		try 
		{
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("grant_type", "refresh_token"));
			nameValuePairs.add(new BasicNameValuePair("client_id", ARConstants.IMS_CLIENT_ID));
			nameValuePairs.add(new BasicNameValuePair("client_secret", ARConstants.IMS_CLIENT_SECRET));
			nameValuePairs.add(new BasicNameValuePair("refresh_token", refreshToken));

			imsHttpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		} 
		catch (UnsupportedEncodingException e) 
		{
			MellariaLog.printStackTrace(e);
		}
		
		return imsHttpPost;
	}
	
	
	public static String getBaseURIs(ARBlueHeronAPI.BASE_URI_TYPE uriType)
	{						
		return ARBlueHeronAPI.getInstance().getBaseURI(uriType);
	}
	
	public static String getAccessToken() throws IOException , Exception
	{
		// If current time is greater than expiry time, then it will refresh token.	 		
		if (ARServicesAccount.hasExpiresInKeySet() && ARServicesAccount.getExpirationDuration() < 0)
		{
			// A refresh failure propagates to the caller, so no access token is returned in that
			// case.
			refreshTokens();
		}
		
		return ARServicesAccount.getAccessToken();
	} 
	
	public static void initiateCloudAccount(JSONObject refreshTokenResponseJson) throws IOException
	{
		try
		{
			// A missing or mistyped field throws and is reported as the IOException below, before
			// any account state is written.
			Long expirationDuration = refreshTokenResponseJson.getLong("expires_in");
			String refreshToken = refreshTokenResponseJson.getString("refresh_token");
			String accessToken = refreshTokenResponseJson.getString("access_token");
				
			// Identity and subscription details are stored before the new tokens. If this step
			// throws, the tokens are not stored.
			ARServicesAccount.updateUsersSubscriptionStatusAndIdentity(refreshTokenResponseJson);
			
			ARServicesAccount.initiateAccount(expirationDuration, refreshToken, accessToken);
		}
		catch(Exception e) 
		{
			throw new IOException("refresh token response not valid.");		
		}		
	}
	
	public static void removeCloudAccount() 
	{
		ARServicesAccount.removeAccount();
	}	
	
	public static String getDownloadToken() throws IOException , SocketTimeoutException , Exception 
	{
		String downloadToken = ARServicesAccount.getDownloadToken();
		// The token is fetched from the server only when none is cached, and is then kept for
		// later calls.
		if (downloadToken == null)
		{
			JSONObject downloadJsonToken = ARBlueHeronAPI.getInstance().executeAPI(ARBlueHeronAPI.API_LIST.GET_SESSION_DOWNLOAD_TOKEN);
			
			try 
			{
				downloadToken = downloadJsonToken.getString("download_token");
				ARServicesAccount.setDownloadToken(downloadToken);
			} 
			catch (JSONException e) 
			{
				// A response without "download_token" is only logged, so the method returns null.
				MellariaLog.printStackTrace(e);
			}
		}		
		
		return downloadToken;
	}
	
	public static void refreshTokens() throws IOException , Exception
	{
		HttpPost tokenRefresh = getTokenRefreshHttpPostRequest(ARServicesAccount.getRefreshToken());
		
		JSONObject refreshTokenResponseJson = null;
				
		try 
		{
			// A successful call that returns no body yields null, which initiateCloudAccount
			// reports as an invalid response.
			refreshTokenResponseJson = executeHttpRequest(tokenRefresh , ARConstants.CloudConstants.HTTP_METHOD_TYPE.POST);
		}	
		catch (IOException exception)
		{
			// If Refresh token is invalid, it should be removed.
			
			int statusCode = ARCloudNetworkManager.getStatusCodeFromException(exception); 
			// The status is parsed back from the exception message. Other failures, such as a
			// timeout, give -1 and leave the account in place.
			if (statusCode == ARConstants.CloudConstants.STATUS_CODE_400)
			{
				// Remove all authorization tokens.
				ARCloudNetworkManager.removeCloudAccount();		
			}
			
			// Exceptions that are not IOExceptions, such as the migration one, bypass this handler
			// and reach the caller directly.
			throw exception;
		}
		
		initiateCloudAccount(refreshTokenResponseJson);
	}
	
	public static void setRootFolderID(String folderID)
	{
		ARServicesAccount.setRootFolderID(folderID);	
	}
	
	public static String getRootFolderID()
	{
		return ARServicesAccount.getRootFolderID();	
	}
	
	public static IOException getIOExceptionForStatusCode(HttpResponse response)
	{
		IOException exception = null;
		if (response != null && response.getStatusLine() != null)
		{
			// The status code always leads the message, so it is the first comma-separated part
			// that getStatusCodeFromException reads.
			String ioExceptionMessage = "StatusCode_" + String.valueOf (response.getStatusLine( ).getStatusCode( ) );
			try
			{
				// Only an "error" object with a non-null "code" adds the error code; any other
				// body keeps just the status.
				JSONObject responseBodyJsonError = getResponseBodyJson(response);
				if (responseBodyJsonError != null && responseBodyJsonError.isNull("error") == false)
				{
					JSONObject errorJsonObject = responseBodyJsonError.getJSONObject("error");
					
					if (errorJsonObject != null && errorJsonObject.isNull("code") == false)
					{
						String errorCode = errorJsonObject.getString("code");
						ioExceptionMessage += ",ErrorCode_" + errorCode;
					}
				}
			}
			catch (Exception e) 
			{
				// Body is not usable JSON; keep only the status code.
			}
			exception = new IOException(ioExceptionMessage);
		}
		else
		{
			// With no status line the message is null, and both parsers then report no code.
			exception = new IOException();	
		}
		return exception;
		
	}
	
	
	public static int getStatusCodeFromException(Exception e)
	{
		int statusCode = -1;
		
		String ioExceptionMessage = e.getMessage();
		
		if (ioExceptionMessage != null)
		{
			String strPrefix = "StatusCode_";
			// For example, "StatusCode_401,ErrorCode_X" splits into two parts, and the first gives
			// 401. A first part without the prefix, or one whose remainder is not a number, leaves
			// -1.
			String [] strArray = ioExceptionMessage.split(",");					
			
			if (strArray.length > 0)
			{
				String status = strArray[0];
									
				if (status != null && status.startsWith(strPrefix))
				{
					String statusNumber = status.substring(strPrefix.length());
					
					try 
					{
						statusCode = Integer.parseInt(statusNumber);
					}
					catch (NumberFormatException nfe) 
					{
					}
				}
			}
		}
		
		return statusCode;

	}
	
	
	public static String getErrorCodeFromException(Exception e)
	{
		String errorCode = null;
		
		String ioExceptionMessage = e.getMessage();
		
		if (ioExceptionMessage != null)
		{
			String strPrefix = "ErrorCode_";
			String [] strArray = ioExceptionMessage.split(",");					
			
			// The error code is read only from the second part, so a code that contains a comma is
			// cut off at the comma. A message of just "StatusCode_500" gives null.
			if (strArray.length > 1)
			{
				String status = strArray[1];
									
				if (status != null && status.startsWith(strPrefix))
				{
					errorCode = status.substring(strPrefix.length());
				}
			}
		}
		
		return errorCode;

	}
	
}
