/*
 * Looks up android.os.SystemProperties once at class load, then reads string or int properties
 * from it by reflection. If the class, method or call fails, it returns "" or the caller's
 * default.
 */
package com.vivo.upgradelibrary.common.utils;

import java.lang.reflect.Method;

/**
 * 读取android.os.SystemProperties
 **/
public final class SystemPropertyReader {
    private static final Class<?> sysPropsClass;

    static {
        // Stays null if the class is absent. Both getters then throw a NullPointerException on it,
        // which their catch turns into the fallback.
        Class<?> tempClass = null;
        try {
            tempClass = Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException ignore) {
        }

        sysPropsClass = tempClass;
    }

    /**
     * 获取指定key的value
     *
     * @param key 需要获取对应value的key
     * @return 返回value
     */
    public static String getProperty(String key) {
        try {

            Method method = sysPropsClass.getMethod("get", String.class, String.class);

            // Passes "" as the default, so an unset property and a failed lookup both give "".
            return (String) method.invoke(null, key, "");
        } catch (Exception ignore) {
            // ignore
        }

        return "";
    }

    /**
     * @param defValue 默认值
     * @param key      需要获取的属性
     */
    public static int getIntProperty(int defValue, String key) {
        try {
            Method method = sysPropsClass.getMethod("getInt", String.class, int.class);
            return (Integer) method.invoke(null, key, defValue);
        } catch (Exception ignore) {
            // ignore
        }
        return defValue;
    }
}
