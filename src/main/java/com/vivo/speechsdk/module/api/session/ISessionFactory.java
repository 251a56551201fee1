/*
 * A speech module that hands out separate session managers for text-to-speech, speech recognition
 * and LASR sessions.
 */
package com.vivo.speechsdk.module.api.session;

import com.vivo.speechsdk.common.SpeechModule;

public interface ISessionFactory extends SpeechModule {
    ISessionManager getTTSSessionManager();

    ISessionManager getASRSessionManager();

    ISessionManager getLASRSessionManager();
}
