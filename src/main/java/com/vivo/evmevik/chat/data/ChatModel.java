/*
 * Saves and restores chat state held in one ChatManager, which every ChatModel shares through a
 * static field. backUp passes the manager and a Bundle to a BackupRunnable that TaskExecutor runs.
 * restoreBackup empties the manager, copies any saved session id into SessionStore, and appends
 * the saved ChatMessage items from the Bundle. Both methods go through getChatManager, which
 * creates a new manager if the static field is null.
 */
package com.vivo.evmevik.chat.data;

import H3.TaskExecutor;

import I.BundleHelper;

import I3.Logger;

import android.os.Build;
import android.os.Bundle;

import com.vivo.evmevik.common.bean.ChatMessage;
import com.vivo.evmevik.common.mvp.MVPModel;
import com.vivo.evmevik.common.mvp.MVPPresenter;

import java.util.ArrayList;
import java.util.Iterator;

import q3.BackupRunnable;
import chat.ChatManager;
import q3.ChatManagerCompanion;

import z0.SessionStore;

public class ChatModel<P extends MVPPresenter<?, ?>> extends MVPModel<P> {

    public static final ChatManagerCompanion Companion = new ChatManagerCompanion();

    private static final String TAG = "ChatModel";
    /**
     * This field is static, so every model sees the same messages. If it is set to null,
     * getChatManager replaces it.
     */
    public static ChatManager mChatManager = new ChatManager();
    public final void backUp(Bundle bundle) {
        ChatManager chatManager = getChatManager();
        chatManager.getClass();
        Logger.info("ChatManager", "backUp() called");
        TaskExecutor.execute(new BackupRunnable(chatManager, bundle, 2));
    }

    public final ChatManager getChatManager() {
        ChatManager chatManager = mChatManager;
        if (chatManager != null) {
            return chatManager;
        }
        ChatManager chatManager2 = new ChatManager();
        mChatManager = chatManager2;
        return chatManager2;
    }

    public final void restoreBackup(Bundle bundle) {
        ArrayList parcelableArrayList;
        ChatManager chatManager = getChatManager();
        // The manager is cleared first, so a null bundle, or one with no list, leaves it empty
        // instead of keeping earlier messages.
        chatManager.clear();
        if (bundle != null) {
            String string = bundle.getString("chat_sessionId");
            if (string != null) {
                Logger.debug("ChatManager", "set sessionId:".concat(string));
                SessionStore.sessionId = string;
            }
        }
        Logger.info("ChatManager", "restoreBackup() called");
        // On API 33 and above the list is read through BundleHelper. Older versions use the
        // untyped getParcelableArrayList with the key chat_list.
        if (Build.VERSION.SDK_INT >= 33) {
            parcelableArrayList = bundle != null ? BundleHelper.getParcelableArrayList(bundle) : null;
        } else {
            parcelableArrayList = bundle != null ? bundle.getParcelableArrayList("chat_list") : null;
        }
        if (parcelableArrayList != null) {
            Iterator it = parcelableArrayList.iterator();
            while (it.hasNext()) {
                Logger.info("ChatManager", "restoreBackup==>:" + ((ChatMessage) it.next()));
            }
        }
        if (parcelableArrayList != null) {
            chatManager.getMessages().addAll(parcelableArrayList);
        }
    }
}
