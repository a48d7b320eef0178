/*
 * Holds the HTTP client's settings as final values copied once from a Builder when build is
 * called, and the getters return them unchanged. A new Builder starts with 15000 ms for each of
 * the connect, read and write timeouts and a 1000 ms retry interval. It also starts with a null
 * cache directory, a cache size of 0 and 0 retries.
 */
package com.xm.shop.network.base;

/**
 * Settings of the HTTP client; times in milliseconds. No cache and no retry unless set.
 */
public class RequestConfig {

    private final long connectTimeout;
    private final long readTimeout;
    private final long writeTimeout;
    private final String cacheDir;
    private final long cacheSize;
    private final int maxRetry;
    private final long retryInterval;

    /**
     * Every field is a primitive or a String copied at construction, so later changes to the
     * builder's fields do not reach a config that is already built.
     */
    private RequestConfig(Builder builder) {
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.writeTimeout = builder.writeTimeout;
        this.cacheDir = builder.cacheDir;
        this.cacheSize = builder.cacheSize;
        this.maxRetry = builder.maxRetry;
        this.retryInterval = builder.retryInterval;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public long getWriteTimeout() {
        return writeTimeout;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public long getRetryInterval() {
        return retryInterval;
    }

    public static class Builder {
        private long connectTimeout = 15000;
        private long readTimeout = 15000;
        private long writeTimeout = 15000;
        private String cacheDir;
        private long cacheSize;
        private int maxRetry;
        private long retryInterval = 1000;

        public RequestConfig build() {
            return new RequestConfig(this);
        }
    }
}
