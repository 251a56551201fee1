/*
 * Sends debug and error messages to a one-letter method on MPaasLogger, which is found by
 * reflection and cached in a static field. Each call passes a level character, a tag and the
 * message.
 */
package com.alipay.camera.util;

import com.alipay.mobile.bqcscanservice.MPaasLogger;

import java.lang.reflect.Method;

public class CameraLog {

    /**
     * 反射获取的日志方法
     */
    private static Method  buryMethod;
    private static final String className = "com.alipay.mobile.bqcscanservice.MPaasLogger";
            
    /**
     * 输出debug日志
     * 
     * @param tag
     * @param message
     */
    public static void d(String tag, String message) {
        // The message is wrapped in its own Object[] so that it fills the Object[] parameter as a
        // single argument.
        invoke(new Class[] { char.class, String.class, Object[].class }, new Object[]{'d',tag,new Object[]{message}});
    }
    
    /**
     * 输出error日志
     * 
     * @param tag
     * @param message
     */
    public static void e(String tag, String message) {
        invoke(new Class[] { char.class, String.class, Object[].class }, new Object[]{'e',tag,new Object[]{message}});
    }
    
    private static void invoke(Class[] classes ,Object[] objects) {
        try {
            // The lookup runs only once and uses the parameter types of the first call. This works
            // because d and e pass the same types.
            if (buryMethod == null) {
                Class buryClass = MPaasLogger.class;
                buryMethod = buryClass.getMethod("a", classes);
            }
            // A null receiver means the target is called as a static method. Any lookup or
            // invocation failure is swallowed, so logging never throws to callers.
            buryMethod.invoke(null, objects);
        } catch (Throwable e) {
        }
    }
    
}
