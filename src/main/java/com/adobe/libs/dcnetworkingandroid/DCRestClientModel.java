/*
 * Holds the settings that one DCRestClient and its session are built from. Both constructors are
 * package-private, so code outside the package creates the model through DCRestClientBuilder, and
 * setBaseUrl is the only way to change a value after construction.
 */
package com.adobe.libs.dcnetworkingandroid;

public class DCRestClientModel
{
    private String mBaseUrl;
    private String mUserAgent;
    private String mXAPIClientID;
    private int mReadWriteTimeout = 120;
    private int mCachePolicy = 1;
    private int mConnectionTimeOut = 10;
    private boolean mRetryOnConnectionFailure = false;
    /**
     * The three-argument constructor leaves this at true, whereas the builder passes false unless
     * told otherwise, so the two paths differ in whether logging is disabled.
     */
    private boolean mShouldDisableHttpLoggingInterceptor = true;

    /**
     * Keeps the field defaults for timeouts, cache policy, retry and logging, and sets only the
     * URL and the two identifiers.
     */
    DCRestClientModel(String baseUrl, String userAgent, String xAPIClientID)
    {
        mBaseUrl = baseUrl;
        mUserAgent = userAgent;
        mXAPIClientID = xAPIClientID;
    }

    DCRestClientModel(String baseUrl, int readWriteTimeout, int cachePolicy, int connectionTimeOut, boolean retryOnConnectionFailure,
                                 String userAgent, String xAPIClientID, boolean shouldDisableHttpLoggingInterceptor)
    {
        mBaseUrl = baseUrl;
        mReadWriteTimeout = readWriteTimeout;
        mCachePolicy = cachePolicy;
        mConnectionTimeOut = connectionTimeOut;
        mRetryOnConnectionFailure = retryOnConnectionFailure;
        mUserAgent = userAgent;
        mXAPIClientID = xAPIClientID;
        mShouldDisableHttpLoggingInterceptor = shouldDisableHttpLoggingInterceptor;
    }

    public String getBaseUrl()
    {
        return mBaseUrl;
    }

    public int getCachePolicy()
    {
        return mCachePolicy;
    }

    public int getConnectionTimeOut()
    {
        return mConnectionTimeOut;
    }

    public int getReadWriteTimeout()
    {
        return mReadWriteTimeout;
    }

    public boolean getRetryOnConnectionFailure()
    {
        return mRetryOnConnectionFailure;
    }

    public boolean getShouldDisableHttpLoggingInterceptor()
    {
        return mShouldDisableHttpLoggingInterceptor;
    }

    public String getUserAgent()
    {
        return mUserAgent;
    }

    public String getXAPIClientID()
    {
        return mXAPIClientID;
    }

    /**
     * Used by DCRestClient.setBaseUrl, which builds a new session right after.
     */
    public void setBaseUrl(String baseUrl)
    {
        mBaseUrl = baseUrl;
    }
}
