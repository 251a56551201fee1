/*
 * Builds a Gson that reads and writes the registered entity classes polymorphically. A static
 * initializer copies the class names from EntityRegistry into a shared set. createGson then loads
 * each name, keeps only classes assignable to CoroutineHelper, and registers them with one
 * RuntimeTypeAdapterFactory under their simple class names.
 */
package com.vivo.ai.gptlinksdk.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import common.LambdaHolder;

import core.CoroutineHelper;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;

import vivo.util.VLog;

/**
 * GsonHelper
 *
 * @description Gson帮助类
 */

public abstract class GsonHelper {
    /**
     * This set is filled once, at class load, and duplicate names collapse into one entry. It is
     * public and mutable, so names added later are seen by any later createGson call.
     */
    public static final HashSet<String> entityClassNames = new HashSet<>();

    static {
        try {
            Field registeredEntity = EntityRegistry.class.getDeclaredField("registeredList");
            registeredEntity.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<String> entityList = (List<String>) registeredEntity.get(null);
            entityClassNames.addAll(entityList);
        } catch (Exception e) {
            VLog.d("VivoGPTLink-".concat("GsonHelper"), "get entity list failed", e);
        }
    }

    /**
     * 读取注册的实体类名，将其中的实体类按简单类名注册为子类型后创建Gson。
     * 标签或类型重复时抛出IllegalArgumentException。
     */
    public static Gson createGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();

        final RuntimeTypeAdapterFactory<CoroutineHelper> runtimeTypeAdapterFactory = new RuntimeTypeAdapterFactory<>();
        for (String className : entityClassNames) {
            Class<?> clazz;
            try {
                clazz = Class.forName(className);
                // Classes not assignable to CoroutineHelper are skipped silently instead of being
                // registered.
                if (CoroutineHelper.class.isAssignableFrom(clazz)) {
                    int lastDotIndex = className.lastIndexOf('.');
                    String subClassName = className;
                    // For example, "com.vivo.ai.gptlinksdk.atom.entity.specific.AlarmEntity" gets
                    // the label "AlarmEntity". A name with no dot is used whole.
                    if (lastDotIndex >= 0) {
                        subClassName = className.substring(lastDotIndex + 1);
                    }
                    runtimeTypeAdapterFactory.registerSubtype(clazz, subClassName);
                }
            } catch (ClassNotFoundException e) {
                VLog.d("VivoGPTLink-".concat("GsonHelper"), "class " + className + " not found", e);
            }
        }
        gsonBuilder.registerTypeAdapterFactory(runtimeTypeAdapterFactory);

        return gsonBuilder.create();
    }

    public static final LambdaHolder holder = new LambdaHolder(22);
}
