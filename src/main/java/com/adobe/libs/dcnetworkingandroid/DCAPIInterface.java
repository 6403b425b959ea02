/*
 * Declares the Retrofit calls for each HTTP verb. Each call takes its full URL through @Url and
 * its headers from a map. Bodies are passed as a RequestBody or as a list of multipart parts.
 * Responses come back as a raw ResponseBody for the caller to parse or save.
 */
package com.adobe.libs.dcnetworkingandroid;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The Retrofit service behind DCHTTPSessionImpl: one method per HTTP verb, each taking the full or
 * base-relative URL and the request headers.
 */
interface DCAPIInterface {

    @GET
    Call<ResponseBody> get(@Url String url, @HeaderMap Map<String, String> headers);

    /**
     * Retrofit returns this body as a live stream instead of reading all of it into memory first,
     * so large downloads can be read piece by piece.
     */
    @Streaming
    @GET
    Call<ResponseBody> getWithStreaming(@Url String url, @HeaderMap Map<String, String> headers);

    /**
     * A HEAD response carries no body, hence Void.
     */
    @HEAD
    Call<Void> head(@Url String url, @HeaderMap Map<String, String> headers);

    @POST
    Call<ResponseBody> post(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

    @PUT
    Call<ResponseBody> put(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

    @DELETE
    Call<ResponseBody> delete(@Url String url, @HeaderMap Map<String, String> headers);

    @PATCH
    Call<ResponseBody> patch(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

    @HTTP(method = "OPTIONS")
    Call<ResponseBody> options(@Url String url, @HeaderMap Map<String, String> headers);

    @Multipart
    @POST
    Call<ResponseBody> postWithMultipart(@Url String url, @HeaderMap Map<String, String> headers, @Part List<MultipartBody.Part> parts);

    @Multipart
    @PUT
    Call<ResponseBody> putWithMultipart(@Url String url, @HeaderMap Map<String, String> headers, @Part List<MultipartBody.Part> parts);
}
