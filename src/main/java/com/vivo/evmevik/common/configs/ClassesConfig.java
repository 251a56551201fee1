/*
 * Holds the goods-to-category list and a version number, and keeps one process-wide ClassesConfig
 * reachable through Companion.getInstance. A caller with a newly built ClassesConfig hands it to
 * setInstance on any existing instance, which swaps the shared static reference; code that fetched
 * the old instance keeps the old object. The engine version and default asset file name are
 * mutable statics exposed through Companion getters and setters.
 */
package com.vivo.evmevik.common.configs;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.util.VisionLog;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * 商品->分类，json类
 */
public final class ClassesConfig extends BaseVisionConfig {
    public static final String TAG = "ClassesConfig";
    public static final String FILE_TYPE = "1";
    public static final Companion Companion = new Companion(null);
    /**
     * Created eagerly as an empty config, so getInstance has a value before any replacement, but
     * its list is null and its version 0 until filled.
     */
    private static ClassesConfig instance = new ClassesConfig();
    private static String CONFIG_COMMON_ENGINE_VERSION = "1.0";

    /** 内置资源文件名称--商品分类 */
    private static String DEFAULT_CONFIG_ASSETS_PATH = "ClassesConfig.json";

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}

        public final ClassesConfig getInstance() {
            return ClassesConfig.instance;
        }

        public final String getCONFIG_COMMON_ENGINE_VERSION() {
            return ClassesConfig.CONFIG_COMMON_ENGINE_VERSION;
        }

        public final void setCONFIG_COMMON_ENGINE_VERSION(String CONFIG_COMMON_ENGINE_VERSION) {
            ClassesConfig.CONFIG_COMMON_ENGINE_VERSION = CONFIG_COMMON_ENGINE_VERSION;
        }

        public final String getDEFAULT_CONFIG_ASSETS_PATH() {
            return ClassesConfig.DEFAULT_CONFIG_ASSETS_PATH;
        }

        public final void setDEFAULT_CONFIG_ASSETS_PATH(String DEFAULT_CONFIG_ASSETS_PATH) {
            ClassesConfig.DEFAULT_CONFIG_ASSETS_PATH = DEFAULT_CONFIG_ASSETS_PATH;
        }

        public final void setInstance(ClassesConfig classesConfig) {
            ClassesConfig.instance = classesConfig;
        }
    }
    /** 分类项（名称、键值） */
    private List<GoodsClasses> classesList;

    private int version;

    /** Getter for classesList */
    public final List<GoodsClasses> getClassesList() {
        return classesList;
    }

    /** Setter for classesList */
    public final void setClassesList(List<GoodsClasses> list) {
        this.classesList = list;
    }

    /** Getter for version */
    public final int getVersion() {
        return version;
    }

    /** Setter for version */
    public final void setVersion(int num) {
        this.version = num;
    }

    @Override
    public void setInstance(Object i) {
        // Null is rejected with an exception; a non-null object of another type is ignored without
        // logging, leaving the shared instance unchanged.
        Intrinsics.checkNotNullParameter(i, "i");
        if (i instanceof ClassesConfig) {
            VisionLog.debug(TAG, "setInstance");
            Companion.setInstance((ClassesConfig) i);
        }
    }


}
