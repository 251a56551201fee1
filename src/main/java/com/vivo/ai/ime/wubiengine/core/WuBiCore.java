/*
 * Java binding to a native Wubi input engine. Loading the class loads two native libraries, and
 * each instance copies the shared engine pointer from CommonCore when it is constructed. Every
 * native method takes that pointer as its first argument, so callers pass enginePtr back in on
 * each call.
 */
package com.vivo.ai.ime.wubiengine.core;

import com.vivo.ai.ime.engine.bean.Point;
import com.vivo.ai.ime.engine.bean.Result;
import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.engine.core.CommonCore;

public class WuBiCore {
    public static final int DEFAULT_TYPE = 0;

    static {
        // Runs once, when the class is initialized, so both libraries are loaded before any native
        // method on this class is first called.
        System.loadLibrary("vivolog");
        System.loadLibrary("wubi_wrapper");
    }

    public long enginePtr = CommonCore.getInstance().getmPtr();

    // Holds the shared instance, created on first access.
    public static class WuBiCoreHolder {
        public static final WuBiCore instance = new WuBiCore();
    }

    public final native int engine_wubi_release(long enginePtr);

    public final native Result<WordInfo> engine_wubi_query(long enginePtr, Point paramPoint,
            int paramInt);

    public final native int engine_set_wubi_type(long enginePtr, int type);

    public final native int engine_wubi_5keys_switch(long enginePtr, boolean switchFlag);

    public final native int engine_wubi_4keys_switch(long enginePtr, boolean switchFlag);

    public final native int engine_wubi_pinyin_recall_suffix_flag(long enginePtr, boolean switchFlag);

    public final native int engine_wubi_recall_suffix_flag(long enginePtr, boolean switchFlag);

    public final native int engine_wubi_pinyin_mixture_flag(long enginePtr, boolean switchFlag);
}
