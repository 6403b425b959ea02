package com.adobe.dcm.libs.network;

import com.adobe.dcm.libs.model.SAUserSubscriptionResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;

/**
 * This interface provides all HTTPVerb based functions for calling server
 * APIs.
 *
 * @hide
 */
public interface IAPIService {
    /**
     * The relative path is resolved against the Retrofit base URL. Authorization and other headers
     * come from the caller on each request.
     */
    @GET("base_uris/users/me")
    Call<SAUserSubscriptionResponse> getUserSubscriptions(@HeaderMap Map<String, String> params, @Query("fields") String fields);
}
