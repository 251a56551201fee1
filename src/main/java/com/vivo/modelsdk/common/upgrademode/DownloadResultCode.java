package com.vivo.modelsdk.common.upgrademode;

/**
 * Outcome of a download. Codes in 1000-1999 mean success, 2xxx failure: 21xx upgrade checks, 22xx
 * download and file checks, 23xx unpacking.
 */
public class DownloadResultCode {
    /**
     * download success, result code
     */
    public static final int DOWNLOAD_SUCCESS = 1000;

    /**
     * download success, target file exist
     */
    public static final int DOWNLOAD_SUCCESS_TARGET_FILE_EXIST = 1001;

    /**
     * failed, unknown error
     */
    public static final int DOWNLOAD_FAILED_UNKNOWN_ERROR = 2001;

    /**
     * failed, params error
     */
    public static final int DOWNLOAD_FAILED_PARAMS_ERROR = 2002;

    /**
     * failed, exit higher priority upgrade
     */
    public static final int DOWNLOAD_FAILED_EXIT_HIGHER_PRIORITY_UPGRADE = 2101;

    /**
     * failed, not need upgrade
     */
    public static final int DOWNLOAD_FAILED_NOT_NEED_UPGRADE = 2102;

    /**
     * failed, upgrade info error
     */
    public static final int DOWNLOAD_FAILED_UPDATE_INFO_ERROR = 2103;

    /**
     * failed, network has failed
     */
    public static final int DOWNLOAD_FAILED_DOWNLOAD_NETWORK_FAILED = 2201;

    /**
     * failed, download request if invalid
     */
    public static final int DOWNLOAD_FAILED_ILLEGAL_DOWNLOAD_REQUEST = 2202;

    /**
     * failed, download low disk failed
     */
    public static final int DOWNLOAD_FAILED_DOWNLOAD_LOW_DISK = 2203;

    /**
     * failed, download canceled by client
     */
    public static final int DOWNLOAD_FAILED_DOWNLOAD_CANCELED = 2204;

    /**
     * failed, download time is overtime
     */
    public static final int DOWNLOAD_FAILED_DOWNLOAD_OVERTIME = 2205;

    /**
     * failed, file check failed
     */
    public static final int DOWNLOAD_FAILED_FILE_CHECK_FAILED = 2206;

    /**
     * failed, file is invalid
     */
    public static final int DOWNLOAD_FAILED_FILE_INVALID = 2207;

    /**
     * failed, unzip failed
     */
    public static final int DOWNLOAD_FAILED_UNZIP = 2301;

    /**
     * 成功或失败码
     */
    int code;

    /**
     * 成功或失败的说明
     */
    String msg;

    /**
     * The code is not validated; any int is accepted.
     */
    public DownloadResultCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Integer division takes the thousands digit, e.g. 1001 / 1000 = 1 counts as success, 2205 /
     * 1000 = 2 does not. A code of 999 or below gives 0 and reads as failure.
     */
    public boolean isSuccess() {
        return (code / 1000) == 1;
    }

    @Override
    public String toString() {
        return "DownloadResultCode{"
                + "code=" + code
                + ", msg='" + msg + '\''
                + '}';
    }
}
