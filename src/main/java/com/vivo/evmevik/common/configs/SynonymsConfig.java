/*
 * Holds the list of goods synonyms and a version number, and keeps one shared SynonymsConfig
 * behind Companion.getInstance. setInstance on any instance replaces that shared reference when it
 * is given a SynonymsConfig; code already holding the old object keeps it. The engine version and
 * default asset name are mutable statics set through Companion.
 */
package com.vivo.evmevik.common.configs;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.util.VisionLog;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * 同义词
 */
public final class SynonymsConfig extends BaseVisionConfig {
    public static final String TAG = "SynonymsConfig";
    public static final String FILE_TYPE = "1";
    public static final Companion Companion = new Companion(null);
    /**
     * Built eagerly, so getInstance has a value from class load on, though its list is null and
     * its version 0 until they are set.
     */
    private static SynonymsConfig instance = new SynonymsConfig();

    private static String CONFIG_COMMON_ENGINE_VERSION = "1.0";

    /** 内置资源文件名称 -- 同义词 */
    private static String DEFAULT_CONFIG_ASSETS_PATH = "SynonymsConfig.json";

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}

        public final SynonymsConfig getInstance() {
            return SynonymsConfig.instance;
        }

        public final String getCONFIG_COMMON_ENGINE_VERSION() {
            return SynonymsConfig.CONFIG_COMMON_ENGINE_VERSION;
        }

        public final void setCONFIG_COMMON_ENGINE_VERSION(String CONFIG_COMMON_ENGINE_VERSION) {
            SynonymsConfig.CONFIG_COMMON_ENGINE_VERSION = CONFIG_COMMON_ENGINE_VERSION;
        }

        public final String getDEFAULT_CONFIG_ASSETS_PATH() {
            return SynonymsConfig.DEFAULT_CONFIG_ASSETS_PATH;
        }

        public final void setDEFAULT_CONFIG_ASSETS_PATH(String DEFAULT_CONFIG_ASSETS_PATH) {
            SynonymsConfig.DEFAULT_CONFIG_ASSETS_PATH = DEFAULT_CONFIG_ASSETS_PATH;
        }

        public final void setInstance(SynonymsConfig synonymsConfig) {
            SynonymsConfig.instance = synonymsConfig;
        }
    }
    /** 同义词列表 */
    private List<GoodsSynonyms> synonymList;
    private int version;

    /** Getter for synonymList */
    public final List<GoodsSynonyms> getSynonymList() {
        return synonymList;
    }

    /** Getter for version */
    public final int getVersion() {
        return version;
    }

    @Override
    public void setInstance(Object i) {
        // Null throws; any object that is not a SynonymsConfig is ignored without logging and the
        // shared instance stays as it was.
        Intrinsics.checkNotNullParameter(i, "i");
        if (i instanceof SynonymsConfig) {
            VisionLog.debug(TAG, "setInstance");
            Companion.setInstance((SynonymsConfig) i);
        }
    }

    /** Setter for synonymList */
    public final void setSynonymList(List<GoodsSynonyms> synonymList) {
        this.synonymList = synonymList;
    }

    /** Setter for version */
    public final void setVersion(int version) {
        this.version = version;
    }
}
