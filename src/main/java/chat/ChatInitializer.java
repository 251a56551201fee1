package chat;

import app.ui.AppContext;

import app.util.VisionLog;

import common.CommonManager;

import com.vivo.evmevik.common.CommonApplication;

import com.vivo.evmevik.processcore.gpt.ChatModel;

/**
 * Chat model initialization: enables or disables the chat manager
 */
public final class ChatInitializer {

    public static void initChat3() {
        VisionLog.debug("ChatModel", "initChat() called");
        CommonApplication.Companion.getClass();
        // A fresh fingerprint (reinitIfNeeded true) restarts the chat; otherwise the chat manager
        // is initialised as it is.
        if (CommonManager.reinitIfNeeded(AppContext.getApplication2())) {
            ChatModel.mChatManager.restartChat();
        } else {
            ChatModel.mChatManager.initChatManager();
        }
    }
}
