/*
 * Builds a multipart POST d0_2 from a map whose value types decide the form of each part; strings,
 * files, byte arrays and string arrays become parts, and other values are ignored. A fresh
 * boundary is made per build, optional cloud verity headers are added to mHeaders, and the parts,
 * boundary and type z_2.b are combined into a z_2 body.
 */
package com.vivo.aisdk.http.builder;

import com.vivo.aisdk.http.util.HostnameVerifierProvider;

import g.d0_2;
import g.e0_2;
import g.v;
import g.y_2;
import g.z_2;

import h.h_2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * post文件和参数的混合请求构造类
 *
 */
public class PostMultiPartRequestBuilder extends BaseRequestBuilder<PostMultiPartRequestBuilder> {

    public Map<String, Object> mMultiParams;

    @Override
    public d0_2 doBuildRequest() {
        // A random UUID per build, so two builds from the same builder use different boundaries.
        String boundary = UUID.randomUUID().toString();
        // 构建参数部分的body
        y_2 mixedType = z_2.a;
        // body参数添加
        List<z_2.a_2> parts = new ArrayList<>();
        h_2 boundaryUtf8 = h_2.encodeUtf8(boundary);
        y_2 type = z_2.b;
        Objects.requireNonNull(type, "type == null");
        if (!type.d_4.equals("multipart")) {
            throw new IllegalArgumentException("multipart != " + type);
        }
        if (mMultiParams != null) {
            // A String becomes a JSON-typed part with no filename; a File becomes an image/jpeg
            // part named after the file; a byte[] becomes an image/jpeg part named "image.jpg". A
            // String[] becomes one untyped part per element, all under the same key. Example:
            // {"meta": "{}", "tags": ["x", "y"]} gives three parts. Null values and other types
            // add nothing.
            for (Map.Entry<String, Object> entry : mMultiParams.entrySet()) {
                Object obj = entry.getValue();
                if (obj instanceof String) {
                    parts.add(z_2.a_2.a(
                            //拼接消息体
                            entry.getKey(), null, e0_2.create(y_2.b("application/json; "
                            + "charset=utf-8"), (String) obj)));
                } else if (obj instanceof File) {
                    File file = (File) obj;
                    parts.add(z_2.a_2.a(
                            entry.getKey(), file.getName(), e0_2.create(y_2.b("image/jpeg"), file)));
                } else if (obj instanceof byte[]) {
                    parts.add(z_2.a_2.a(
                            entry.getKey(), "image.jpg", e0_2.create(y_2.b("image/jpeg"),
                                    (byte[]) obj)));
                } else if (obj instanceof String[]) {
                    String[] datas = (String[]) obj;
                    for (int i = 0; i < datas.length; i++) {
                        parts.add(z_2.a_2.a(
                                entry.getKey(), null, e0_2.create(null, datas[i])));
                    }
                }
            }
        }

        // A null or empty map, or one whose values are all skipped (for example only Integers),
        // ends here with IllegalStateException.
        if (parts.isEmpty()) {
            throw new IllegalStateException("Multipart body must have at least one part.");
        }

        //构建请求体body
        final z_2 requestBody = new z_2(boundaryUtf8, type, parts);
        final d0_2.a_2 requestBuilder = new d0_2.a_2();

        if (mTag != null) {
            requestBuilder.f(mTag);
        }

        // cloud端verity接口
        if (isCloudVerity) {
            // The map is created if absent, so addCloudVerityHeaders always receives a map. When
            // headers() was used, the caller's own map is passed. Headers are applied after this
            // step, so anything placed in the map is sent.
            if (mHeaders == null) {
                mHeaders = new HashMap<>();
            }
            HostnameVerifierProvider.addCloudVerityHeaders("POST", mUrl, null, mHeaders);
        }

        //头部信息添加
        if (mHeaders != null) {
            requestBuilder.d(v.f(mHeaders));
        }

        requestBuilder.g(mUrl);
        requestBuilder.e("POST", requestBody);
        return requestBuilder.b();
    }


    public PostMultiPartRequestBuilder multiParams(Map<String, Object> multiParams) {
        this.mMultiParams = multiParams;
        return this;
    }

}
