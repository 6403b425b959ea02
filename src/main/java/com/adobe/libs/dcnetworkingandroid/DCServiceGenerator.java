/*
 * Builds Retrofit service proxies whose OkHttp client comes from one shared static client, with
 * timeouts, retry, cache, logging and DNS chosen on each call. Each createService call makes a new
 * client from the shared client's builder, so the clients share OkHttp's connection pool and
 * dispatcher while keeping their own settings. A network interceptor links each response to the
 * call-id header that DCRestClient adds: it removes the header, then wraps the body in
 * DCResponseBody so progress is reported against that id through the given callback.
 */
package com.adobe.libs.dcnetworkingandroid;

import com.adobe.libs.buildingblocks.config.BBConfig;
import com.adobe.libs.buildingblocks.utils.BBLogUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public final class DCServiceGenerator
{
    /**
     * Used only as the template that newBuilder copies, never to send requests itself.
     */
    private static OkHttpClient sOkHttpClient = new OkHttpClient();

    /**
     * Header name that DCRestClient uses to pass its call id to the interceptor below; the
     * interceptor removes it before the request reaches the server.
     */
    public final static String CALL_IDENTIFIER = "dcnetworking_callId";

    public static <S> S createService(Class<S> serviceClass, String baseUrl, int cachePolicyType,
                                      DCResponseBody.DCProgressCallbacks callback)
    {
        // Uses a 10-second connect timeout, a 120-second read/write timeout, no retry and the
        // default logging behaviour.
        return createService(serviceClass, baseUrl, 10, 120, false, cachePolicyType, false, callback);
    }

    private static OkHttpClient getOkHttpClient(int connectTimeOut, int readWriteTimeout, boolean retryOnFailure, int cachePolicyType,
                                                boolean removeDefaultLoggingInterceptor, final DCResponseBody.DCProgressCallbacks progressCallback, String baseUrl)
    {
        OkHttpClient.Builder defaultHttpClient = getOkHttpClientBuilder(connectTimeOut, readWriteTimeout, retryOnFailure, cachePolicyType, progressCallback, baseUrl);

        // At BODY level the interceptor logs request and response headers together with their
        // bodies.
        if(BBConfig.isPreRC() && !removeDefaultLoggingInterceptor)
        {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor()
                    .setLevel(HttpLoggingInterceptor.Level.BODY);
            if(!defaultHttpClient.interceptors().contains(loggingInterceptor))
            {
                defaultHttpClient.addInterceptor(loggingInterceptor);
            }
        }

        return defaultHttpClient.build();
    }

    private static OkHttpClient.Builder getOkHttpClientBuilder(int connectTimeOut, int readWriteTimeout, boolean retryOnFailure,
                                                               int cachePolicyType, final DCResponseBody.DCProgressCallbacks progressCallback, final String baseUrl)
    {
        OkHttpClient.Builder builder = sOkHttpClient.newBuilder();

        // A negative value falls back to 10 seconds, so -1 becomes 10. Zero passes through, and
        // OkHttp treats zero as no timeout.
        connectTimeOut = connectTimeOut<0?10:connectTimeOut;

        try
        {
            builder.connectTimeout(connectTimeOut, TimeUnit.SECONDS);
        }
        catch (Exception e)
        {
            // OkHttp rejects values it cannot turn into milliseconds, so such a value also falls
            // back to 10 seconds.
            builder.connectTimeout(10, TimeUnit.SECONDS);
        }

        // The same rule applies to reads and writes, which share one value: a negative value
        // becomes 120 seconds.
        readWriteTimeout = readWriteTimeout<0?120:readWriteTimeout;

        try
        {
            builder.writeTimeout(readWriteTimeout, TimeUnit.SECONDS);
            builder.readTimeout(readWriteTimeout, TimeUnit.SECONDS);
        }
        catch (Exception e)
        {
            builder.writeTimeout(120, TimeUnit.SECONDS);
            builder.readTimeout(120, TimeUnit.SECONDS);
        }

        builder.retryOnConnectionFailure(retryOnFailure);

        // Strips the internal call id header and wraps the response body to report progress for that call
        builder.addNetworkInterceptor(new Interceptor()
        {
            @Override
            public Response intercept(Chain chain) throws IOException
            {
                Request originalRequest = chain.request();

                String callIdHeader = originalRequest.headers().get(CALL_IDENTIFIER);
                Long callId = null;

                if(callIdHeader != null)
                {
                    // A header value that is not a decimal number makes parseLong throw, which
                    // fails the call.
                    callId = Long.parseLong(callIdHeader);
                }

                // The header is removed before the request goes out, so the server never receives
                // the internal id.
                Request request = originalRequest.newBuilder().removeHeader(CALL_IDENTIFIER).build();
                Response originalResponse = chain.proceed(request);

                // Logs the method, URL and status code, separated by semicolons, for every network
                // response.
                BBLogUtils.logWithTag("Network_Automation", request.method() + ";" + request.url() + ";" + originalResponse.code());

                if (callId != null)
                {
                    // Only responses that carry a call id get the progress-reporting body; all
                    // others are returned unchanged.
                    Response response =  originalResponse.newBuilder()
                            .body(new DCResponseBody(originalResponse.body(), progressCallback, callId))
                            .build();
                    return response;
                }
                else
                {
                    return originalResponse;
                }
            }
        });

        // Policy 1 turns the response cache off; any other value leaves the cache setting
        // inherited from the shared client.
        if(cachePolicyType == 1)
        {
            builder.cache(null);
        }

        // baseUrl must not be null; for the two matching hosts, name lookups go through DVDNSImpl.
        if(baseUrl.contains("https://ml-service.example") || baseUrl.contains("https://ml-service-stage.example"))
        {
            builder.dns(new DVDNSImpl());
        }

        return builder;
    }

    public static <S> S createService(Class<S> serviceClass, String baseUrl, int connectTimeOut,
                                      int readWriteTimeout, boolean retryOnFailure, int cachePolicyType,
                                      boolean removeDefaultLoggingInterceptor, final DCResponseBody.DCProgressCallbacks progressCallback)
    {
        // No converter factory is added, so service methods rely on Retrofit's built-in
        // converters, such as the one for ResponseBody.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl);

        OkHttpClient client = getOkHttpClient(connectTimeOut, readWriteTimeout, retryOnFailure, cachePolicyType, removeDefaultLoggingInterceptor, progressCallback, baseUrl);
        builder.client(client);
        Retrofit retrofit = builder.build();

        return retrofit.create(serviceClass);
    }

}
