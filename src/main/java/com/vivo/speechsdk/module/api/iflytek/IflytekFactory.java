/*
 * Declares a speech module that builds speech-recognition and text-to-speech services from a
 * Bundle of settings and supplies a String parser.
 */
package com.vivo.speechsdk.module.api.iflytek;

import android.os.Bundle;

import com.vivo.speechsdk.common.SpeechModule;
import com.vivo.speechsdk.module.api.IParser;
import com.vivo.speechsdk.module.api.asr.IASRService;
import com.vivo.speechsdk.module.api.tts.ITTSService;

public interface IflytekFactory extends SpeechModule {
    IASRService createASRService(Bundle bundle);

    ITTSService createTTSService(Bundle bundle);

    IParser<String> getParser();
}
