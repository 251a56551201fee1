/*
 * Keeps one shared holder for the trust-login provider: getInstance lazily builds the singleton
 * and setProvider stores a provider. When nothing is stored yet, getProvider first runs a
 * reflective init on a dispatcher helper class, then returns whatever mProvider holds at that
 * point.
 */
package com.alipay.android.phone.inside.api.alipaytokentrustlogin;

import com.alipay.android.phone.inside.log.api.LoggerFactory;

import java.lang.reflect.Method;

/**
 * 强信任登录能力的提供器管理类
 */
public class AlipayTokenTrustLoginProvideManager {

    private static final String TAG = "AlipayTokenTrustLoginProvideManager";

    /**
     * Created on the first getInstance call; the null check is repeated inside the class lock so
     * that two racing first callers build only one instance.
     */
    private static AlipayTokenTrustLoginProvideManager mInstance;
    private IAlipayTrustLoginProvider mProvider;

    /**
     * 初始化
     */
    private void initProvider() {
        try {
            LoggerFactory.f().a(TAG, "initProvider");
            // The helper is loaded through this class's own class loader. Any exception, from
            // loading through invoke, is logged and swallowed, leaving mProvider as it was.
            Class shieldHelperClass = getClass().getClassLoader()
                .loadClass("com.alipay.mypass.biz.dispatch.MYDispatcherHelper");
            Object shieldHelperObject = shieldHelperClass.newInstance();
            Method method = shieldHelperClass.getMethod("init");
            method.setAccessible(true);
            method.invoke(shieldHelperObject);
        } catch (Exception e) {
            LoggerFactory.f().a(TAG, "initProvider error:" + e.toString());
            e.printStackTrace();
        }
    }

    // 单例
    private AlipayTokenTrustLoginProvideManager() {

    }

    public static AlipayTokenTrustLoginProvideManager getInstance() {
        if (mInstance == null) {
            synchronized (AlipayTokenTrustLoginProvideManager.class) {
                if (mInstance == null) {
                    mInstance = new AlipayTokenTrustLoginProvideManager();
                }
            }
        }
        return mInstance;
    }

    public IAlipayTrustLoginProvider getProvider() {
        // Stays null if the reflective init ends without anything having called setProvider, so
        // callers must handle a null result.
        if (mProvider == null) {
            initProvider();
        }
        return mProvider;
    }

    public void setProvider(IAlipayTrustLoginProvider provider) {
        this.mProvider = provider;
    }
}
