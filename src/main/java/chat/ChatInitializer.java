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
        // The chat manager is enabled when reinitIfNeeded returns true and disabled otherwise, so
        // each call leaves it in one of the two states.
        if (CommonManager.reinitIfNeeded(AppContext.getApplication2())) {
            ChatModel.mChatManager.enableChat();
        } else {
            ChatModel.mChatManager.disableChat();
        }
    }
}
