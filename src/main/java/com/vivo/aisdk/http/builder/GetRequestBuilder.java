/*
 * Builds a d0_2 request whose query string is assembled by hand from mParams, copying tag and
 * headers when set.
 */
package com.vivo.aisdk.http.builder;

import g.d0_2;
import g.v;

/**
 * get请求构造类
 * 构造URL参数拼接形式的get请求
 *
 */
public class GetRequestBuilder extends BaseRequestBuilder<GetRequestBuilder> {

    @Override
    public d0_2 doBuildRequest() {
        final d0_2.a_2 requestBuilder = new d0_2.a_2();
        //添加tag
        if (mTag != null) {
            requestBuilder.f(mTag);
        }

        //添加头部信息
        if (mHeaders != null) {
            requestBuilder.d(v.f(mHeaders));
        }

        //增加url拼接，通过参数拼接到url上
        StringBuilder uriBuilder = new StringBuilder();
        uriBuilder.append(mUrl);
        // Each entry is appended as key=value& and the final & is removed. For url "base" and
        // {a=1, b=2} the result is "base?a=1&b=2", in the map's iteration order. Null or empty
        // params leave the URL unchanged.
        if (mParams != null && !mParams.isEmpty()) {
            uriBuilder.append("?");
            for (String key : mParams.keySet()) {
                uriBuilder.append(key).append("=").append(mParams.get(key)).append("&");
            }
            uriBuilder.deleteCharAt(uriBuilder.length() - 1);
        }

        requestBuilder.g(uriBuilder.toString());
        return requestBuilder.b();
    }

}
