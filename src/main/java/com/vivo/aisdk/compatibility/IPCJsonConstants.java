/*
 * Shared constants for an IPC exchange carried as JSON: the key names of the envelope, status
 * codes for a call, negative client-side error codes and two further codes in ErrorCode.
 * getTargetClass builds a versioned class name from CLASS_NAME, and IpcCallCode2Message turns an
 * error code into a fixed English text for callers.
 */
package com.vivo.aisdk.compatibility;

public class IPCJsonConstants {
    public static final String CLASS_NAME = "com.vivo.aisdk.compatibility.JSonV";
    public static final String VERSION = "ver";
    public static final String TYPE = "type";
    public static final String DATA = "data";
    public static final String ERROR_CODE = "errorCode";
    public static final int ONE_WAY = 1000;
    // 默认值
    public static final int DEFAULT_CODE = 0;
    public static final int REMOTE_CALL_SUCCESS = 1;
    public static final int PENDING_LIST = 2;
    public static final int CANCEL = 3;
    // 参数错误
    public static final int PARAMETER_ERROR = -1;
    // 服务未链接
    public static final int SERVICE_NOT_CONNECT_ERROR = -2;
    // 如果CALL结果回来了，但是接口值不对，是unexpected error
    public static final int UNEXPECTED_ERROR = -3;
    // 高频请求连接服务
    public static final int HIGH_FREQUENCY_ERROR = -4;
    // Service APK不存在
    public static final int APK_SERVER_NOT_EXISTS = -5;
    // Service APK不支持的接口
    public static final int SERVICE_NOT_SUPPORT = -6;
    // 客户端没有权限
    public static final int HAS_NO_PERMISSION = -7;

    /**
     * Appends the version string unchanged, so "2" gives CLASS_NAME followed by 2, ending in
     * JSonV2; a null version yields the suffix "null" through string concatenation.
     */
    public static String getTargetClass(String version) {
        return CLASS_NAME + version;
    }

    /**
     * Codes in the 300 range, kept apart from the negative client-side codes above.
     */
    public static class ErrorCode {
        // 非法调用
        public static final int INVALID = 300;
        // 验证失败
        public static final int VERIFY_ERROR = 301;
    }

    /**
     * 错误码，供调用方参考.
     *
     * @param errCode IPC的错误码
     * @return 错误码的含义
     */
    public static String IpcCallCode2Message(int errCode) {
        String errorCodeMessage;

        // Only PARAMETER_ERROR, SERVICE_NOT_CONNECT_ERROR, APK_SERVER_NOT_EXISTS,
        // HIGH_FREQUENCY_ERROR and UNEXPECTED_ERROR have their own text; every other value,
        // including SERVICE_NOT_SUPPORT, HAS_NO_PERMISSION and the positive status codes, falls to
        // the default message.
        switch (errCode) {
            case IPCJsonConstants.PARAMETER_ERROR:
                errorCodeMessage = "input parameters error";
                break;
            case IPCJsonConstants.SERVICE_NOT_CONNECT_ERROR:
                errorCodeMessage = "service not connected";
                break;
            case IPCJsonConstants.APK_SERVER_NOT_EXISTS:
                errorCodeMessage = "Service APK not exist";
                break;
            case IPCJsonConstants.HIGH_FREQUENCY_ERROR:
                errorCodeMessage = "connect request frequency error";
                break;
            case IPCJsonConstants.UNEXPECTED_ERROR:
                errorCodeMessage = "unexpected error";
                break;
            default:
                errorCodeMessage = "unknow code error";
                break;
        }

        return errorCodeMessage;
    }
}
