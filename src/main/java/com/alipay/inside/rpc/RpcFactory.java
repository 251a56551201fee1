/*
 * Builds RPC client proxies: each proxy is a JDK dynamic proxy for a caller-given interface, and
 * all its calls go to an RpcInvocationHandler holding this factory's Config and its single
 * RpcInvoker. Interceptors are looked up by annotation class, first in the factory's own map and
 * then in a static map shared by every factory. The Context is either set explicitly or taken
 * lazily from the Config. The proxy helpers at the end only work on proxies whose handler is an
 * RpcInvocationHandler.
 */
package com.alipay.inside.rpc;

import android.content.Context;

import com.alipay.mobile.common.rpc.RpcInterceptor;
import com.alipay.mobile.common.rpc.RpcInvocationHandler;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.common.rpc.RpcInvoker;

import java.lang.annotation.Annotation;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * RPC工厂类
 */
public class RpcFactory {
    public static final int                                          DEFAULT_MODE;
    private RpcInvoker                                               invoker;       // 执行者
    private Config                                                   config;        // 配置类
    private Context                                                  context;
    private Map<Class<? extends Annotation>, RpcInterceptor>         interceptors;
    /**
     * Static, so an entry added through any factory or through registerGlobalInterceptor is
     * visible to every factory. A later registration for the same annotation replaces the earlier
     * one.
     */
    private static final Map<Class<? extends Annotation>, RpcInterceptor> globalInterceptors = new HashMap(5);

    /**
     * 注册<code>interceptor</code>到全局拦截器
     *
     * @param annotationClazz annotation clazz
     * @param interceptor     拦截器
     */
    public static final void registerGlobalInterceptor(Class<? extends Annotation> annotationClazz, RpcInterceptor interceptor) {
        globalInterceptors.put(annotationClazz, interceptor);
    }

    /**
     * RpcFactory构造方法
     *
     * @param config 配置类
     */
    public RpcFactory(Config config) {
        this.config = config;
        // The invoker receives this factory, and it is created once here and shared by every proxy
        // this factory makes.
        this.invoker = new RpcInvoker(this);
        this.interceptors = new HashMap(5);
    }

    /**
     * 设置<code>context</code>
     *
     * @param context context
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 获取Context
     */
    public Context getContext() {
        if (this.context == null) {
            // Cached on first use, so later changes to the Config's context are not seen unless
            // setContext is called.
            this.context = this.config.getApplicationContext();
        }

        return context;
    }

    /**
     * 获取配置信息
     */
    public Config getConfig() {
        return this.config;
    }

    /**
     * 创建代理类
     *
     * @param clazz 代理接口类
     * @param <T>   泛型
     * @return 代理类
     */
    public <T> T createProxy(Class<T> clazz) {
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(),
            new Class<?>[] {clazz}, new RpcInvocationHandler(this.config, clazz, this.invoker));
    }

    /**
     * 创建代理类
     */
    public <T> T createProxy(Class<T> clazz, Map<String, String> headers) {
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(),
            new Class<?>[] {clazz}, new RpcInvocationHandler(this.config, clazz, this.invoker, headers));
    }

    /**
     * 添加拦截器
     */
    public void addInterceptor(Class<? extends Annotation> clazz, RpcInterceptor interceptor) {
        // Because it also goes into the global map, the interceptor also serves other factories
        // for annotations they have not set locally.
        interceptors.put(clazz, interceptor);
        // 同时注册到全局拦截器
        registerGlobalInterceptor(clazz, interceptor);
    }

    /**
     * 优先从局部拦截器中获取拦截器,获取不到再从全局拦截器中获取
     */
    public RpcInterceptor getInterceptor(Class<? extends Annotation> annotation) {
        RpcInterceptor interceptor = interceptors.get(annotation);
        return interceptor != null ? interceptor : globalInterceptors.get(annotation);
    }

    /**
     * 获取本次调用所有上下文信息
     */
    public RpcInvokeContext getRpcInvokeContext2(Object proxy) {
        if (Proxy.isProxyClass(proxy.getClass())) {
            RpcInvocationHandler handler = (RpcInvocationHandler) Proxy.getInvocationHandler(proxy);
            return handler.getRpcInvokeContext();
        }

        // Non-proxy objects are rejected here, whereas resetCookie silently ignores them.
        throw new IllegalArgumentException("" + proxy.getClass().getName() + " class is not a proxy class ");
    }

    /**
     * 重置Cookie
     *
     * @param proxy
     */
    public void resetCookie(Object proxy) {
        if (Proxy.isProxyClass(proxy.getClass())) {
            RpcInvocationHandler handler = (RpcInvocationHandler) Proxy.getInvocationHandler(proxy);
            handler.setResetCoolie(true);
        }
    }

    static {
        DEFAULT_MODE = 0;
    }

}
