/*
 * Wraps a payload in the IPC envelope: a new JSONObject holding the version, call type and data
 * under the key names from IPCJsonConstants, logged before it is returned.
 */
package com.vivo.aisdk.compatibility;

import com.torviria.core.utils.LogUtils;

import org.json.JSONObject;

/**
 * 构建Json对象
 *
 */
public class IPCJsonInfoBuilder {
    /**
     * @param version 版本号
     * @param callType 调用类型
     * @param data 数据
     * @return 构建成功的值
     */
    public static JSONObject buildJson(int version, String callType, JSONObject data) {
        try {
            JSONObject versionObject = new JSONObject();
            versionObject.put(IPCJsonConstants.VERSION, version);
            versionObject.put(IPCJsonConstants.TYPE, callType);
            versionObject.put(IPCJsonConstants.DATA, data);
            LogUtils.d("json-info-builder", "version = " + version + ", type = " + callType + ", data = " + data);
            return versionObject;
        } catch (Throwable e) {
            // Any failure from put, such as the checked JSONException, is rethrown unchanged and
            // undeclared; the RuntimeException return type only lets this line compile as a throw.
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
