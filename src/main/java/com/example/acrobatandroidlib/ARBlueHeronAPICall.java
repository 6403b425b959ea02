/*
 * Holds one cloud API's base URI type, HTTP method, token flag and fixed headers, and builds a new
 * request from them on each call. The base URI is read from the ARBlueHeronAPI singleton at build
 * time, so its base URIs must be populated first, as ARBlueHeronAPI.getHttpRequest does.
 */
package com.example.acrobatandroidlib;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Blue Heron Cloud API call, contains details about an API like base uri,
 * required headers, type of http method to be used etc.
 */
public class ARBlueHeronAPICall {

	private List<NameValuePair> mAuthorizationHeaders;

	private ARBlueHeronAPI.BASE_URI_TYPE mBaseURIType;
	
	private ARConstants.CloudConstants.HTTP_METHOD_TYPE mHttpMethodType;
	
	private boolean mRequiresAccessToken;
		
	public ARBlueHeronAPICall(ARBlueHeronAPI.BASE_URI_TYPE baseURIType, ARConstants.CloudConstants.HTTP_METHOD_TYPE httpMethodType, boolean requiresAccessToken, 
			List<NameValuePair> authorizationHeaderPairs)
	{
		// The list is copied because the registering code clears and refills one shared list for
		// every API; without the copy each call would end up with the last API's headers.
		mAuthorizationHeaders = new ArrayList<NameValuePair>(authorizationHeaderPairs);
		mBaseURIType = baseURIType;
		mHttpMethodType = httpMethodType;
		mRequiresAccessToken = requiresAccessToken;
	}
	
	public HttpRequestBase getHttpRequest()
	{
		// Read on every call, so base URIs repopulated after an invalidate are used by the next
		// request.
		String baseURI = ARBlueHeronAPI.getInstance().getBaseURI(mBaseURIType);
		HttpRequestBase httpRequest = null;
		switch(mHttpMethodType)
		{
		case GET: {
			httpRequest = new HttpGet(baseURI);
		} break;
		case POST: {
			httpRequest = new HttpPost(baseURI);
		} break;
		case PUT: {
			httpRequest = new HttpPut(baseURI);
		} break;
		case DELETE: {
			httpRequest = new HttpDelete(baseURI);
		}
		}
		
		final String xApiClientIdHeaderName = "x-api-client-id";
		httpRequest.addHeader(xApiClientIdHeaderName, ARConstants.BLUE_HERON_X_API_CLIENT_ID);
		
		int authHeadersSize = mAuthorizationHeaders.size();
		for( int i = 0; i < authHeadersSize; ++i)
		{
			NameValuePair nvp = mAuthorizationHeaders.get(i);
			// setHeader replaces any earlier header of the same name, so with a duplicate name in
			// the list the last pair wins.
			httpRequest.setHeader(nvp.getName(), nvp.getValue());
		}	
		
		return httpRequest;
	}

	public ARConstants.CloudConstants.HTTP_METHOD_TYPE getMethodType()
	{
		return mHttpMethodType;
	}
	
	public boolean requiresAcessToken()
	{
		return mRequiresAccessToken;
	}
}
