package com.vivo.vcodeimpl.http;

import android.text.TextUtils;

public class UrlConfig {
    private String url;
    private String name;
    /**
     * Taken from the explicit URL's prefix when one is given, otherwise from the builder.
     */
    private boolean useHttps;
    private boolean compress;
    private boolean encrypt;
    private String path;
    private String host;

    public static class UrlConfigBuilder {
        private String name;
        /**
         * Defaults to https unless setUseHttps says otherwise.
         */
        private boolean useHttps = true;
        private boolean compress;
        private boolean encrypt;
        private String path;
        private String host;
        /**
         * When set, this overrides host and path, and its own prefix decides the scheme.
         */
        private String explicitUrl;

        public UrlConfigBuilder setEncrypt(boolean encrypt) {
            this.encrypt = encrypt;
            return this;
        }

        public UrlConfigBuilder setCompress(boolean compress) {
            this.compress = compress;
            return this;
        }


        public UrlConfigBuilder setExplicitUrl(String url) {
            this.explicitUrl = url;
            return this;
        }

        public UrlConfigBuilder setUseHttps(boolean https) {
            this.useHttps = https;
            return this;
        }


        public UrlConfigBuilder setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * Needs a non-empty name plus either a non-empty explicit URL or both a host and a path;
         * anything less throws NullPointerException.
         */
        public UrlConfig build() {
            if (!TextUtils.isEmpty(this.name) && ((!TextUtils.isEmpty(this.explicitUrl)) || (!TextUtils.isEmpty(this.host) && !TextUtils.isEmpty(this.path)))) {
                return new UrlConfig(this);
            }
            throw new NullPointerException("params illegal! plz check!");
        }

        /**
         * These accessors are how the UrlConfig constructor reads the builder's state.
         */
        public static String getHost(UrlConfigBuilder urlConfigBuilder) {
            return urlConfigBuilder.host;
        }
        public static String getPath(UrlConfigBuilder urlConfigBuilder) {
            return urlConfigBuilder.path;
        }
        public static boolean isEncrypt(UrlConfigBuilder urlConfigBuilder) {
            return urlConfigBuilder.encrypt;
        }
        public static boolean isCompress(UrlConfigBuilder urlConfigBuilder) {
            return urlConfigBuilder.compress;
        }
        public static String getName(UrlConfigBuilder urlConfigBuilder) {
            return urlConfigBuilder.name;
        }
        public static String getExplicitUrl(UrlConfigBuilder urlConfigBuilder) {
            return urlConfigBuilder.explicitUrl;
        }
        public static boolean isUseHttps(UrlConfigBuilder urlConfigBuilder) {
            return urlConfigBuilder.useHttps;
        }
    }

    private UrlConfig(UrlConfigBuilder builder) {
        this.useHttps = true;
        this.host = UrlConfigBuilder.getHost(builder);
        this.path = UrlConfigBuilder.getPath(builder);
        this.encrypt = UrlConfigBuilder.isEncrypt(builder);
        this.compress = UrlConfigBuilder.isCompress(builder);
        this.name = UrlConfigBuilder.getName(builder);
        if (UrlConfigBuilder.getExplicitUrl(builder) != null) {
            this.url = UrlConfigBuilder.getExplicitUrl(builder);
            this.useHttps = this.url.startsWith("https");
            return;
        }
        this.useHttps = UrlConfigBuilder.isUseHttps(builder);
        StringBuilder stringBuilder = new StringBuilder();
        if (this.useHttps) {
            stringBuilder.append("https");
        } else {
            stringBuilder.append("http");
        }
        stringBuilder.append("://").append(this.host).append("/").append(this.path);
        this.url = stringBuilder.toString();
    }

    public String getName() {
        return this.name;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isEncrypt() {
        return this.encrypt;
    }

    public boolean isCompress() {
        return this.compress;
    }
}
