/*
 * Holds one request's settings: module id, target URL, and the encrypt and compress flags that
 * doRequest and buildUrl read. The Builder collects values, and build() validates them before the
 * private constructor fixes the final URL. Once built, the getters expose no way to change the
 * values.
 */
package com.vivo.vcodeimpl.http;

import android.text.TextUtils;

public class RequestConfig {
    private String moduleId;
    private String host;
    private String path;
    private String url;
    /**
     * Defaults to true, so a URL assembled from host and path uses https unless setHttps(false) is
     * called.
     */
    private boolean https = true;
    private boolean encrypt;
    private boolean compress;

    private RequestConfig(Builder builder) {
        this.host = builder.host;
        this.path = builder.path;
        this.encrypt = builder.encrypt;
        this.compress = builder.compress;
        this.moduleId = builder.moduleId;

        // An explicit url takes precedence over host and path, and https is derived from its
        // prefix, so setHttps has no effect here.
        if (builder.url != null) {
            this.url = builder.url;
            this.https = url.startsWith("https");
        } else {
            this.https = builder.https;
            StringBuilder sb = new StringBuilder();
            if (this.https) {
                sb.append("https");
            } else {
                sb.append("http");
            }

            sb.append("://")
                    .append(host)
                    .append("/")
                    .append(path);
            this.url = sb.toString();

        }

    }

    public String getModuleId() {
        return moduleId;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public boolean isCompress() {
        return compress;
    }

    public static class Builder {

        private String moduleId;
        private String host;
        private String path;
        private String url;
        private boolean https = true;
        private boolean encrypt;
        private boolean compress;

        public Builder setModuleId(String moduleId) {
            this.moduleId = moduleId;
            return this;
        }

        public Builder setHttps(boolean https) {
            this.https = https;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setEncrypt(boolean encrypt) {
            this.encrypt = encrypt;
            return this;
        }

        public Builder setCompress(boolean compress) {
            this.compress = compress;
            return this;
        }

        public RequestConfig build() {
            // Throws NullPointerException when moduleId is empty, or when url is empty and either
            // host or path is empty.
            if (TextUtils.isEmpty(moduleId) ||
                    (TextUtils.isEmpty(url) && (TextUtils.isEmpty(host) || TextUtils.isEmpty(path)))) {
                throw new NullPointerException("params illegal! plz check!");
            }
            return new RequestConfig(this);
        }
    }

}
