/*
 * Holds one shared a0_2 client, built once from DEFAULT_TIMEOUT (10000 ms) with v set to false,
 * and hands out request builders from static factory methods. The builders later read this shared
 * client through getInstance().getOkHttpClient() and derive a per-call client from it, so it is
 * the base every request starts from.
 */
package com.vivo.aisdk.http;

import com.vivo.aisdk.http.builder.GetRequestBuilder;
import com.vivo.aisdk.http.builder.PostFileRequestBuilder;
import com.vivo.aisdk.http.builder.PostMultiPartRequestBuilder;
import com.vivo.aisdk.http.builder.PostParamsRequestBuilder;
import com.vivo.aisdk.http.builder.PostStringRequestBuilder;

import g.a0_2;

import java.util.concurrent.TimeUnit;

public class AIHttpClient {

    private static final int DEFAULT_TIMEOUT = 10000;
    /**
     * Static so the instance getter can return it; it is assigned in the private constructor, so
     * it stays null until the singleton has been created.
     */
    private static a0_2 sOkHttpClient;

    /**
     * 获取单实例
     */
    public static AIHttpClient getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Each factory call returns a new builder, so builder state is never shared between requests
     * made through these methods.
     */
    public static GetRequestBuilder get() {
        return new GetRequestBuilder();
    }

    public static PostParamsRequestBuilder post() {
        return new PostParamsRequestBuilder();
    }

    public static PostFileRequestBuilder postFile() {
        return new PostFileRequestBuilder();
    }

    public static PostMultiPartRequestBuilder postMultiPart() {
        return new PostMultiPartRequestBuilder();
    }

    public static PostStringRequestBuilder postString() {
        return new PostStringRequestBuilder();
    }

    public a0_2 getOkHttpClient() {
        return sOkHttpClient;
    }

    /**
     * Runs once, when SingletonHolder is initialized on its first use; JVM class initialization
     * keeps this to a single construction across threads.
     */
    private AIHttpClient() {
        a0_2.b_2 builder = new a0_2.b_2();
        // 连接超时
        builder.a(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        // 关闭连接失败重试
        builder.v = false;
        sOkHttpClient = new a0_2(builder);
    }

    public static class SingletonHolder {
        private static AIHttpClient instance = new AIHttpClient();

        private SingletonHolder() {
        }

        public static AIHttpClient getInstance() {
            return instance;
        }
    }
}
