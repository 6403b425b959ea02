/*
 * Collects REST client settings through chainable setters and turns them into a DCRestClientModel
 * for the DCRestClient constructor; every setting except the base URL starts with a default. Each
 * createDCRestClient call copies the current values into a new model, so later setter calls do not
 * change models already created.
 */
package com.adobe.libs.dcnetworkingandroid;

public class DCRestClientBuilder
{
    private String mBaseUrl;
    private String mUserAgent;
    private String mXAPIClientID;
    /**
     * These defaults match DCServiceGenerator's fallbacks of 120 for read/write and 10 for
     * connect, which it applies in seconds.
     */
    private int mReadWriteTimeout = 120;
    private int mCachePolicy = 1;
    private int mConnectionTimeOut = 10;
    private boolean mRetryOnConnectionFailure = false;
    /**
     * Logging stays enabled by default on this path, while the three-argument DCRestClientModel
     * constructor leaves it disabled.
     */
    private boolean mShouldDisableHttpLoggingInterceptor = false;

    public DCRestClientBuilder(String baseUrl)
    {
        mBaseUrl = baseUrl;
    }

    /**
     * Returns a model, not a client; pass it to the DCRestClient constructor.
     */
    public DCRestClientModel createDCRestClient()
    {
        return new DCRestClientModel(mBaseUrl, mReadWriteTimeout, mCachePolicy, mConnectionTimeOut, mRetryOnConnectionFailure, mUserAgent, mXAPIClientID, mShouldDisableHttpLoggingInterceptor);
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

    public String getUserAgent()
    {
        return mUserAgent;
    }

    public String getXAPIClientID()
    {
        return mXAPIClientID;
    }

    /**
     * Set the cache policy
     * @param cachePolicy : Cache policy value; 1 disables the HTTP cache
     *
     * @return A reference to this object,
     * useful for method chaining.
     *
     */
    public DCRestClientBuilder setCachePolicy(int cachePolicy)
    {
        mCachePolicy = cachePolicy;
        return this;
    }

    /**
     * Sets only the connect timeout; reads and writes share the separate value from
     * setReadWriteTimeOut.
     */
    public DCRestClientBuilder setConnectionTimeOut(int requestTimeOut)
    {
        mConnectionTimeOut = requestTimeOut;
        return this;
    }

    public DCRestClientBuilder setReadWriteTimeOut(int readWriteTimeout)
    {
        mReadWriteTimeout = readWriteTimeout;
        return this;
    }

    public DCRestClientBuilder setRetryOnConnectionFailure(boolean shouldRetryOnConnectionFailure)
    {
        mRetryOnConnectionFailure = shouldRetryOnConnectionFailure;
        return this;
    }

    public DCRestClientBuilder setShouldDisableHttpLoggingInterceptor(boolean shouldDisableHttpLoggingInterceptor)
    {
        mShouldDisableHttpLoggingInterceptor = shouldDisableHttpLoggingInterceptor;
        return this;
    }

    public DCRestClientBuilder setUserAgent(String userAgent)
    {
        mUserAgent = userAgent;
        return this;
    }

    public DCRestClientBuilder setXAPIClientID(String xAPIClientID)
    {
        mXAPIClientID = xAPIClientID;
        return this;
    }
}
