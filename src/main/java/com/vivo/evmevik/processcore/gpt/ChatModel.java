/*
 * Provides an MVP model whose chat manager is one static instance, taken from AppHelper.getConfig
 * when the class loads, so every ChatModel shares it.
 */
package com.vivo.evmevik.processcore.gpt;

import threading.MainThreadPoster;

import android.os.Bundle;

import com.vivo.evmevik.common.mvp.MVPModel;
import com.vivo.evmevik.common.mvp.MVPPresenter;

import app.camera2.PreviewTask;

import app.helper.AppHelper;

import chat.ChatManager;
import chat.ChatInitializer;

import app.util.VisionLog;

public class ChatModel<P extends MVPPresenter<?, ?>> extends MVPModel<P> {
    private static final String TAG = "ChatModel";
    public static final ChatInitializer Companion = new ChatInitializer();
    public static ChatManager mChatManager;
    static {
        mChatManager = AppHelper.getConfig();
    }

    /**
     * Returns the static manager, so all instances and releaseChat act on the same object.
     */
    public final ChatManager getChatManager() {
        return mChatManager;
    }

    /** Tears the shared chat down (the chat screens are left): released with its history cleared. */
    public static void releaseChat() {
        mChatManager.releaseChatManager(true);
    }


    /**
     * The backup is posted to the main thread and runs after this method returns, not
     * synchronously.
     */
    public final void backUp(Bundle bundle) {
        ChatManager chatManager = getChatManager();
        VisionLog.debug("ChatManager", "backUp() called");
        MainThreadPoster.post(new PreviewTask(chatManager, 7, bundle));
    }

    /**
     * Restores directly on the caller's thread, unlike backUp.
     */
    public final void restoreBackup(Bundle bundle) {
        getChatManager().restoreBackup2(bundle);
    }
}
