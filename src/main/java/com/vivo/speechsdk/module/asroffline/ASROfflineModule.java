/*
 * An always-enabled speech module that owns one ASROfflineFactory, built with a reference to this
 * module, and returns it from getFactory; getCore reads the module's core field.
 */
package com.vivo.speechsdk.module.asroffline;

import com.vivo.speechsdk.common.SpeechCore;
import com.vivo.speechsdk.common.SpeechModule;
import com.vivo.speechsdk.common.module.AbstractModule;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.speechsdk.module.api.asr.IASRFactory;

@ModuleConfig(enabled = true)
public class ASROfflineModule extends AbstractModule {
    private final IASRFactory factory = new ASROfflineFactory(this);

    public static SpeechCore getCore(ASROfflineModule module) {
        return module.core;
    }

    @Override
    public final <T extends SpeechModule> T getFactory() {
        // The cast is unchecked, so a caller expecting an unrelated type fails with
        // ClassCastException where the result is assigned.
        return (T) factory;
    }
}
