/*
 * Abstract base for loadable configs that tracks one load status per instance and leaves each
 * subclass to swap its shared singleton through setInstance.
 */
package com.vivo.evmevik.common.configs;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.util.VisionLog;

/**
 * 视見配置基类，包含配置加载状态等信息
 */
public abstract class BaseVisionConfig implements IVisionConfig {
    /** 未调用 */
    public static final int UNCALLED = 0;
    /** 加载中 */
    public static final int LOADING = 100;
    /** 加载失败 */
    public static final int FAILED = -1;
    /** 加载成功 */
    public static final int SUCCESS = 200;
    public static final Companion Companion = new Companion(null);
    /**
     * Starts at 0, which equals UNCALLED; only loadSuccess and setLoadStatus change it.
     */
    private int loadStatus;

    public final int getLoadStatus() {
        return loadStatus;
    }

    public final void setLoadStatus(int loadStatus) {
        this.loadStatus = loadStatus;
    }

    public abstract void setInstance(Object config);


    /**
     * Marks SUCCESS and logs under the runtime subclass name, so a ClassesConfig logs with the tag
     * "ClassesConfig".
     */
    @Override
    public void loadSuccess() {
        this.loadStatus = SUCCESS;
        VisionLog.info(getClass().getSimpleName(), "loadSuccess");
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
