/*
 * Builds a POST d0_2 whose body is a single file, typed application/octet-stream unless another
 * media type was set after file().
 */
package com.vivo.aisdk.http.builder;

import com.vivo.aisdk.exception.IllegalUseException;

import g.d0_2;
import g.e0_2;
import g.v;
import g.y_2;

import java.io.File;

/**
 * post文件请求构造类
 *
 */
public class PostFileRequestBuilder extends BaseRequestBuilder<PostFileRequestBuilder> {

    public File mFile;

    @Override
    public d0_2 doBuildRequest() {
        final d0_2.a_2 requestBuilder = new d0_2.a_2();
        // The file is mandatory; buildRequest has already checked the url, so both are present
        // past this point.
        if (mFile == null) {
            throw new IllegalUseException("should invoke file() first");
        }

        if (mTag != null) {
            requestBuilder.f(mTag);
        }

        if (mHeaders != null) {
            requestBuilder.d(v.f(mHeaders));
        }

        // Covers mediaType(null) being called after file().
        if (mMediaType == null) {
            mMediaType = y_2.b("application/octet-stream");
        }
        //生成Body数据
        e0_2 requestBody = e0_2.create(mMediaType, mFile);

        requestBuilder.g(mUrl);
        requestBuilder.e("POST", requestBody);
        return requestBuilder.b();
    }

    public PostFileRequestBuilder file(File file) {
        mFile = file;
        // file() resets the media type, so mediaType() must be called after file() for a custom
        // type to take effect.
        mMediaType = y_2.b("application/octet-stream");
        return this;
    }

    public PostFileRequestBuilder mediaType(y_2 mediaType) {
        this.mMediaType = mediaType;
        return this;
    }


}
