/*
 * Helpers for e-sign network calls: route an HTTP error to a response handler, map a response body
 * to an object with Gson, build a per-call numeric id, and check whether a response is JSON.
 * handleFailure relies on getErrorResponse and the two status checks at the end.
 */
package com.adobe.libs.esignservices.utils;

import android.text.TextUtils;

import com.adobe.libs.buildingblocks.utils.BBLogUtils;
import com.adobe.libs.dcnetworkingandroid.DCHTTPError;
import com.adobe.libs.esignservices.ESErrorResponse;
import com.adobe.libs.esignservices.ESResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class ESUtils
{
    /**
     * One Gson instance shared by every parse here; Gson instances are thread-safe, so concurrent
     * calls can share it.
     */
    private static Gson sGson = new GsonBuilder().create();

    /**
     * Exactly one handler callback fires per call: 401 goes to OnAuthenticationFailure with no
     * details, 429 passes the raw error message as both ESErrorResponse constructor arguments
     * without JSON parsing, and every other code gets the parsed body, which may be null.
     */
    public static void handleFailure(final DCHTTPError error, final ESResponseHandler responseHandler)
    {
        final int errorCode = error.getErrorCode();
        if (isAuthenticationFailure(errorCode)) {
            responseHandler.OnAuthenticationFailure();
        }
        else if (isServiceThrottled(errorCode)) {
            responseHandler.OnFailure(errorCode, new ESErrorResponse(error.getErrorResponseMessage(),
                                                                     error.getErrorResponseMessage()));
        }
        else {
            responseHandler.OnFailure(errorCode, getErrorResponse(error));
        }
    }

    public static ESErrorResponse getErrorResponse(DCHTTPError error)
    {
        ESErrorResponse artifactAPIErrorResponse = null;
        if (error == null) {
            return null;
        }
        if (error.getErrorResponseMessage() != null) {
            try {
                // Gson returns null for an empty message, so setHeaders then throws; the catch
                // logs it and null is returned, the same as for malformed JSON.
                artifactAPIErrorResponse = sGson.fromJson(error.getErrorResponseMessage(), ESErrorResponse.class);
                artifactAPIErrorResponse.setHeaders(error.getHeader());
            } catch (Exception e) {
                BBLogUtils.logException("Exception while parsing error response", e);
            }
        }
        return artifactAPIErrorResponse;
    }

    public static <T> T getResponse(ResponseBody data, Class<T> clazz)
    {
        if (data != null) {
            String responseJsonString = null;
            try {
                // string() consumes the body, so it can be read only once; on IOException the
                // string stays null and the final fromJson returns null.
                responseJsonString = data.string();
            } catch (IOException e) {
                BBLogUtils
                    .logException("exception while converting response to json string", e);
            }

            //handle empty json response
            if ("[]".equals(responseJsonString)) {
                T response = null;
                try {
                    response = (T) Class.forName(clazz.getName()).newInstance();
                    return response;
                } catch (InstantiationException e) {
                    BBLogUtils.logException("exception while converting response from empty json string", e);
                } catch (IllegalAccessException e) {
                    BBLogUtils.logException("exception while converting response from empty  json string", e);
                } catch (ClassNotFoundException e) {
                    BBLogUtils.logException("exception while converting response from empty  json string", e);
                }
            }

            return sGson.fromJson(responseJsonString, clazz);
        }
        return null;
    }

    /**
     * Builds the id from bytes in this order: requestBody when given, requestType plus apiName,
     * the current Date string, then a random int in decimal. The MD5-based name UUID of those
     * bytes supplies its upper 64 bits, so identical inputs still give different ids through the
     * time and random parts.
     */
    public static long generateCallId(String apiName,
                                      String requestType, byte[] requestBody)
    {
        byte[] currentTimeBytes = new Date().toString().getBytes();
        byte[] apiNameAndRequestType = (requestType + apiName).getBytes();
        byte[] callId = combineBytesArray(apiNameAndRequestType, currentTimeBytes);
        Random randomGeneratedInt = new Random();
        byte[] randomIntBytes = String.valueOf(randomGeneratedInt.nextInt()).getBytes();
        callId = combineBytesArray(callId, randomIntBytes);
        if (requestBody != null) {
            callId = combineBytesArray(requestBody, callId);
        }
        UUID uniqueID = UUID.nameUUIDFromBytes(callId);
        return uniqueID.getMostSignificantBits();
    }

    /**
     * Concatenates b1 then b2 into a new array; e.g. lengths 3 and 2 give 5 bytes with b2 starting
     * at index 3.
     */
    private static byte[] combineBytesArray(byte[] b1, byte[] b2)
    {
        byte[] result = new byte[b1.length + b2.length];
        System.arraycopy(b1, 0, result, 0, b1.length);
        System.arraycopy(b2, 0, result, b1.length, b2.length);
        return result;
    }

    public static boolean isResponseTypeApplicationJson(Response<ResponseBody> downloadResponse)
    {
        MediaType mediaType;
        // A missing body or missing Content-Type counts as not JSON.
        if (downloadResponse.body() == null || downloadResponse.body().contentType() == null) {
            return false;
        }
        mediaType = downloadResponse.body().contentType();
        // Only type and subtype are compared, so parameters are ignored: "application/json;
        // charset=utf-8" gives true, while "application/problem+json" has subtype "problem+json"
        // and gives false.
        return TextUtils.equals(mediaType.type(), "application") && TextUtils.equals(mediaType.subtype(), "json");
    }

    /**
     * 401 is the only code treated as an authentication failure; 403 is not.
     */
    public static boolean isAuthenticationFailure(int code)
    {
        if (code == ESConstants.STATUS_CODE_401) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Throttling is recognised by status 429 alone.
     */
    public static boolean isServiceThrottled(int code)
    {
        if (code == 429) {
            return true;
        } else {
            return false;
        }
    }
}
