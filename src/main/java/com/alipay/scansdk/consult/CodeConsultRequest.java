/*
 * Carries one scan consult request. The caller sets the scanned text, its type and an optional
 * subtype through Builder. CodeConsultService later fills the remaining public fields before the
 * request is sent.
 */
package com.alipay.scansdk.consult;

import android.text.TextUtils;

import com.alipay.scansdk.comm.HostApplication;

/**
 * 提供扫码查询的入参
 */
public class CodeConsultRequest {

    /**
     * 扫码媒介字符串
     */
    public String maText;

    /**
     * 扫码媒介类型
     */
    public String maType;

    /**
     * 条码的子类型
     */
    public String typeName;

    // 以下字段 对业务透明，由sdk自动填充
    public String clientId;
    /**
     * Set by CodeConsultService from maType to barCode, qrCode, lottery, narrow or hmCode; any
     * unrecognised type becomes qrCode.
     */
    public String paiType;
    /**
     * Subtype sent alongside paiType. It stays null except for DM, PDF417, NARROW and HMCODE, and
     * HMCODE copies typeName here.
     */
    public String codeType;
    public String hostAppPkgName;
    public String productId;
    public String productChannel;
    public String productVersion;
    public String sign;
    public String serverUrl;
    public String utdid;
    public String oaid;
    public String scene;
    public String sceneChannelId;

    /**
     * When true, execute skips the local pattern cache and always queries the server.
     */
    public boolean disableCache;

    /**
     * Set to true by execute on a local cache hit, just before the background refresh request is
     * built from this same object.
     */
    public boolean isCache;

    /**
     * Copies only the three caller-supplied fields, so every other field starts as null or false.
     */
    public CodeConsultRequest(Builder builder) {
        this.maText = builder.maText;
        this.maType = builder.maType;
        this.typeName = builder.typeName;
    }

    public static final class Builder {
        String maText;
        String maType;
        String typeName;

        /**
         * Checks only that the host application is initialised. maText and maType may still be
         * unset here; newCall rejects that case later.
         */
        public CodeConsultRequest build() {
            if (HostApplication.getInstance() == null) {
                throw new IllegalArgumentException("HostApplication is not init");
            }
            return new CodeConsultRequest(this);
        }

        public Builder setMaText(String maText) {
            if (TextUtils.isEmpty(maText)) {
                throw new IllegalArgumentException("maText isEmpty");
            }
            this.maText = maText;
            return this;
        }

        public Builder setMaType(String maType) {
            // This checks the argument, so an empty maType is rejected here as well as by
            // newCall.
            if (TextUtils.isEmpty(maType)) {
                throw new IllegalArgumentException("maType isEmpty");
            }
            this.maType = maType;
            return this;
        }

        /**
         * Not checked, so typeName may be null or empty. It only matters for HMCODE requests and
         * for the extInfo of a locally built scheme.
         */
        public Builder setTypeName(String typeName) {
            this.typeName = typeName;
            return this;
        }

    }

}
