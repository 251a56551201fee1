/*
 * Builds a POST form d0_2. Tag and headers are copied, with optional cloud verity headers added to
 * the map before it is applied. Each non-null name/value pair of mParams is passed through w_2.c
 * and placed into a t_2 body.
 */
package com.vivo.aisdk.http.builder;

import com.vivo.aisdk.http.util.HostnameVerifierProvider;

import g.d0_2;
import g.t_2;
import g.v;
import g.w_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * post表单形式的Http请求构造类
 *
 */
public class PostParamsRequestBuilder extends BaseRequestBuilder<PostParamsRequestBuilder> {

    @Override
    public d0_2 doBuildRequest() {
        final d0_2.a_2 requestBuilder = new d0_2.a_2();
        // 请求Tag添加
        if (mTag != null) {
            requestBuilder.f(mTag);
        }

        // cloud端verity接口
        if (isCloudVerity) {
            // Created when absent, so the cloud verity call always gets a map, which is then sent
            // as the request headers.
            if (mHeaders == null) {
                mHeaders = new HashMap<>();
            }
            HostnameVerifierProvider.addCloudVerityHeaders("POST", mUrl, null, mHeaders);
        }

        // header添加
        if (mHeaders != null) {
            requestBuilder.d(v.f(mHeaders));
        }

        // 参数添加
        ArrayList<String> encodedNames = new ArrayList<>();
        ArrayList<String> encodedValues = new ArrayList<>();
        // Entries with a null key or a null value are skipped. The two lists grow together, so
        // index i of encodedNames pairs with index i of encodedValues. Example: {a=1, b=null}
        // yields the single pair a/1. Null or empty params still produce a POST with an empty t_2
        // body.
        if (mParams != null && !mParams.isEmpty()) {
            for (String name : mParams.keySet()) {
                if (name != null && mParams.get(name) != null) {
                    String value = mParams.get(name);
                    Objects.requireNonNull(value, "value == null");
                    encodedNames.add(w_2.c(name, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, true, null));
                    encodedValues.add(w_2.c(value, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, true, null));
                }
            }
        }
        //构建请求体body
        final t_2 formBody = new t_2(encodedNames, encodedValues);

        requestBuilder.g(mUrl);
        requestBuilder.e("POST", formBody);
        return requestBuilder.b();
    }

}
