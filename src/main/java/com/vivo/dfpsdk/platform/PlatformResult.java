/*
 * Holds the result of a platform operation in final fields: a result code, output bytes, key
 * version, unique id, public key hash and an update flag. It implements Parcelable so it can be
 * carried across processes. The no-argument constructor gives the default error state, and the
 * six-argument one sets every field. The Parcel constructor, reached through CREATOR, reads the
 * fields back in the same order that writeToParcel writes them. equals compares every field by
 * value, and arrays by content.
 */
package com.vivo.dfpsdk.platform;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * PlatformResult
 *
 * @description 平台的执行结果
 */

public class PlatformResult implements Parcelable {

    /** 默认的错误状态: 错误未知 */
    private static final int DEFAULT_RESULT = 1000;
    /** 默认keyVersion */
    private static final int DEFAULT_KEY_VERSION = -1;
    /** 无效的公钥ID */
    private static final String INVALID_UNIQUE_ID = null;
    /** 无效的设备公钥 */
    private static final byte[] INVALID_PUB_KEY = null;
    /** 无效的输出数据 */
    private static final byte[] INVALID_DATA = null;
    /** 默认的keyVersion升级状态 */
    private static final int DEFAULT_NEED_UPDATE_KEY = -1;

    /** 执行结果码 */
    public final int resultCode;
    /** 返回的数据 */
    public final byte[] operateData;
    /** 密钥版本 */
    public final int keyVersion;
    /** 公钥ID */
    public final String uniqueId;
    /** 设备公钥 */
    public final byte[] publicKeyHash;
    /** 是否需要升级keyVersion */
    public final int needUpdateKey;

    /**
     * 默认错误的构造函数
     */
    public PlatformResult() {
        // The default error state is code 1000, with keyVersion and needUpdateKey both -1 and null
        // data, id and key hash.
        this.resultCode = DEFAULT_RESULT;
        this.operateData = INVALID_DATA;
        this.keyVersion = DEFAULT_KEY_VERSION;
        this.uniqueId = INVALID_UNIQUE_ID;
        this.publicKeyHash = INVALID_PUB_KEY;
        this.needUpdateKey = DEFAULT_NEED_UPDATE_KEY;
    }

    /**
     * 构造一个Operate的执行结果
     *
     * @param resultCode 执行结果码
     * @param data 执行后的返回的数据
     */
    public PlatformResult(int resultCode, byte[] data, int kv, String uid, byte[] pubKey, int needUpdate) {
        // The arrays are stored by reference, so later changes the caller makes to data or pubKey
        // show through this object.
        this.resultCode = resultCode;
        this.operateData = data;
        this.keyVersion = kv;
        this.uniqueId = uid;
        this.publicKeyHash = pubKey;
        this.needUpdateKey = needUpdate;
    }

    /**
     * The read order must match writeToParcel exactly: int, byte array, int, string, byte array,
     * int. createByteArray and readString give back null where null was written.
     */
    public PlatformResult(Parcel source) {
        this.resultCode = source.readInt();
        this.operateData = source.createByteArray();
        this.keyVersion = source.readInt();
        this.uniqueId = source.readString();
        this.publicKeyHash = source.createByteArray();
        this.needUpdateKey = source.readInt();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // A null destination is ignored and nothing is written.
        if (dest != null) {
            dest.writeInt(this.resultCode);
            dest.writeByteArray(this.operateData);
            dest.writeInt(this.keyVersion);
            dest.writeString(this.uniqueId);
            dest.writeByteArray(this.publicKeyHash);
            dest.writeInt(this.needUpdateKey);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // This also returns false for null, because instanceof is false for a null reference.
        if (!(obj instanceof PlatformResult)) {
            return false;
        }
        PlatformResult result = (PlatformResult)obj;
        if (result.resultCode != this.resultCode) {
            return false;
        }
        // The id test accepts two nulls or two equal strings. Arrays.equals compares content, so
        // two null arrays also count as equal.
        return this.keyVersion == result.keyVersion
                && this.needUpdateKey == result.needUpdateKey
                && ((this.uniqueId == result.uniqueId) || ((this.uniqueId != null) && this.uniqueId
                .equals(result.uniqueId)) || ((result.uniqueId != null) && result.uniqueId.equals(this.uniqueId)))
                && Arrays.equals(this.operateData, result.operateData)
                && Arrays.equals(this.publicKeyHash, result.publicKeyHash);
    }

    /**
     * 获取实体类的内容
     *
     * @return toString()
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // Arrays print element by element, for example [1, 2]. A null array or null id prints as
        // "null".
        sb.append("{resultCode:").append(this.resultCode).append(", keyVersion:").append(this.keyVersion)
                .append(", needUpdateKey:").append(this.needUpdateKey).append(",\n")
                .append("uniqueId:").append(this.uniqueId).append(",\n")
                .append("operateData:").append(Arrays.toString(this.operateData))
                .append(",\npublicKeyHash:").append(Arrays.toString(this.publicKeyHash))
                .append("\n}");
        return sb.toString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a parcel. newArray only
     * allocates an empty typed array.
     */
    public static final Creator<PlatformResult> CREATOR = new Creator() {
        public PlatformResult createFromParcel(Parcel source) {
            return new PlatformResult(source);
        }

        public PlatformResult[] newArray(int size) {
            return new PlatformResult[size];
        }
    };
}
