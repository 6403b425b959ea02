/*
 * Mutable description of one HTTP request: URL, method name, headers, body, multipart parts, an
 * optional response file path and two flags. Each instance gets its own DCCallContext at
 * construction. The sessions use that context's id to track the request's handlers and tasks.
 * Equality compares URL, method, response path, both part lists and the body, while hashing uses
 * only the URL.
 */
package com.adobe.libs.dcnetworkingandroid;

import com.adobe.libs.buildingblocks.utils.BBUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class DCRequest {

    public String mUrl;

    /**
     * Method name such as "POST". The native session compares it exactly.
     */
    public String mHttpResquestName;

    public Map<String, String> mRequestHeaders;

    public RequestBody mRequestBody;

    public List<MultipartBody.Part> mMixedDataHolderList;

    public List<MultipartBody.Part> mFormDataHolderList;

    /**
     * When non-empty, the sessions write the response to this file instead of delivering it in
     * memory.
     */
    public String mResponseFilePath;

    /**
     * Created once in the constructor with no setter, so a request's call id stays fixed for its
     * lifetime.
     */
    private DCJavaHTTPSession.DCCallContext mCallContext = null;

    private boolean mIsChunkedCall;

    private boolean mIsMultiPartResponseExpected;

    /**
     * Headers and both part lists start empty rather than null, which equals relies on when it
     * calls the lists' equals.
     */
    public DCRequest() {
        mRequestHeaders = new HashMap<String, String>();
        mMixedDataHolderList = new ArrayList<MultipartBody.Part>();
        mFormDataHolderList = new ArrayList<MultipartBody.Part>();
        mCallContext = new DCJavaHTTPSession.DCCallContext();
    }

    @Override
    public boolean equals(Object other) {

        if (other == null || !(other instanceof DCRequest))
            return false;

        if (other == this)
            return true;

        DCRequest obj = (DCRequest) other;

        // Headers, the call context and both flags are not compared, so two requests with
        // different call ids can be equal.
        boolean equals = BBUtils.compareStrings(obj.mUrl, mUrl) &&
                BBUtils.compareStrings(obj.mHttpResquestName, mHttpResquestName) &&
                BBUtils.compareStrings(obj.mResponseFilePath, mResponseFilePath);

        equals = equals &&
                obj.mMixedDataHolderList.equals(mMixedDataHolderList) &&
                obj.mFormDataHolderList.equals(mFormDataHolderList);

        equals = equals && isEquals(obj.mRequestBody, mRequestBody);

        return equals;
    }

    /**
     * Null-safe equality: true when both are null, false when only obj1 is null, otherwise
     * obj1.equals(obj2).
     */
    private boolean isEquals(Object obj1, Object obj2) {

        return ((obj1 == null && obj2 == null) ||
                (obj1 != null && obj1.equals(obj2)));
    }

    @Override
    public int hashCode() {
        // Only the URL feeds the hash, and a null URL hashes to 0.
        return ((mUrl == null) ? 0 : mUrl.hashCode());
    }

    public DCJavaHTTPSession.DCCallContext getCallContext() {
        return mCallContext;
    }

    public List<MultipartBody.Part> getFormDataHolderList() {
        return mFormDataHolderList;
    }

    public String getHttpResquestName() {
        return mHttpResquestName;
    }

    public boolean getIsChunkedCall() {
        return mIsChunkedCall;
    }

    public boolean getIsMultiPartResponseExpected() {
        return mIsMultiPartResponseExpected;
    }

    public List<MultipartBody.Part> getMixedDataHolderList() {
        return mMixedDataHolderList;
    }

    public RequestBody getRequestBody() {
        return mRequestBody;
    }

    public Map<String, String> getRequestHeaders() {
        return mRequestHeaders;
    }

    public String getResponseFilePath() {
        return mResponseFilePath;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * The flags are only stored and read here. This class does not act on them.
     */
    public void setChunkedCall(boolean chunkedCall) {
        mIsChunkedCall = chunkedCall;
    }

    public void setFormDataHolderList(List<MultipartBody.Part> formDataHolderList) {
        mFormDataHolderList = formDataHolderList;
    }

    public void setHttpResquestName(String httpResquestName) {
        mHttpResquestName = httpResquestName;
    }

    public void setMixedDataHolderList(List<MultipartBody.Part> mixedDataHolderList) {
        mMixedDataHolderList = mixedDataHolderList;
    }

    public void setMultiPartResponseExpected(boolean multiPartResponseExpected) {
        mIsMultiPartResponseExpected = multiPartResponseExpected;
    }

    public void setRequestBody(RequestBody requestBody) {
        mRequestBody = requestBody;
    }

    /**
     * Stores the caller's map itself, so the caller's later changes to it are seen by the request.
     */
    public void setRequestHeaders(Map<String, String> requestHeaders) {
        mRequestHeaders = requestHeaders;
    }

    public void setResponseFilePath(String responseFilePath) {
        mResponseFilePath = responseFilePath;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
