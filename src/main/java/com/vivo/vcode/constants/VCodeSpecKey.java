/*
 * String keys and flag values for vcode event data. The fid, needDesen and needSync2aie keys
 * already contain KEY_PREFIX, while the app package and version keys start with a single
 * underscore.
 */
package com.vivo.vcode.constants;

import androidx.annotation.Keep;

@Keep
public class VCodeSpecKey {

    /**
     * Flags are stored as the text "true" or "false", so values must be compared with equals
     * against these constants.
     */
    public static final String FALSE = "false";

    public static final String TRUE = "true";

    /**
     * 追加统一前缀
     */
    public static final String KEY_PREFIX = "__vcode_";

    /**
     * 敏感字段前缀
     */
    public static final String KEY_SENSITIVE_PREFIX = "_s_";

    /**
     * 关键字：app包名
     */
    public static final String KEY_APP_PKG = "_app_package";

    /**
     * 关键字：app version code
     */
    public static final String KEY_APP_VER = "_app_version_code";

    /**
     * 关键字：fid
     */
    public static final String KEY_FILE_ENTITY_ID = "__vcode_fid";

    /**
     * key值,是否需要脱敏
     */
    public static final String KEY_NEED_DESEN = "__vcode_needDesen";

    /**
     * key值,是否需要同步到aie
     */
    public static final String KEY_NEED_SYNC2AIE = "__vcode_needSync2aie";

    private VCodeSpecKey() {
    }

}
