package com.alipay.mobile.mascanengine.kernel;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.alipay.mobile.mascanengine.kernel";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final String BUNDLE_NAME = "android-phone-scancode-mascanengine";
    public static final String BUNDLE_VERSION = "2.0.1";
    public static final boolean DEBUG = true;
}
