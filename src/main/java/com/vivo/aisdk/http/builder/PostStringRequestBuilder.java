/*
 * Builds a POST d0_2 whose body is the text in mContent, typed by mMediaType, or text/plain when
 * none is set.
 */
package com.vivo.aisdk.http.builder;

import com.vivo.aisdk.exception.IllegalUseException;
import com.vivo.aisdk.support.LogUtils;

import g.d0_2;
import g.e0_2;
import g.v;
import g.y_2;

/**
 * 消息体字符串请求构造类
 */
public class PostStringRequestBuilder extends BaseRequestBuilder<PostStringRequestBuilder> {

    @Override
    public d0_2 doBuildRequest() {
        // Content is required even for an empty body: "" passes, null throws.
        if (mContent == null) {
            throw new IllegalUseException("PostStringRequestBuilder content should not be null");
        }
        if (mMediaType == null) {
            mMediaType = MEDIA_TYPE_PLAIN;
        }
        final d0_2.a_2 requestBuilder = new d0_2.a_2();

        if (mTag != null) {
            requestBuilder.f(mTag);
        }

        if (mHeaders != null) {
            requestBuilder.d(v.f(mHeaders));
        }
        // 生成RequestBody
        LogUtils.d("MediaType = " + mMediaType + ", mContent = " + mContent);
        e0_2 requestBody = e0_2.create(mMediaType, mContent);
        requestBuilder.g(mUrl);
        requestBuilder.e("POST", requestBody);
        return requestBuilder.b();
    }

    public PostStringRequestBuilder mediaType(y_2 mediaType) {
        this.mMediaType = mediaType;
        return this;
    }

    /**
     * Sets both the JSON type and the content. Calling mediaType() afterwards replaces the type,
     * while content() alone keeps whatever type is set. Example: content("hi") with no type set is
     * sent as MEDIA_TYPE_PLAIN.
     */
    public PostStringRequestBuilder jsonString(String jsonString) {
        mMediaType = MEDIA_TYPE_JSON;
        mContent = jsonString;
        return this;
    }

    public PostStringRequestBuilder content(String content) {
        mContent = content;
        return this;
    }
}
