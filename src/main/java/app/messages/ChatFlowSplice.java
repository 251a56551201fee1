package app.messages;

import app.queue.MessageQueue;

import app.scope.CoroutineHelper;

import app.context.FileUtils;

import app.charrange.CollectionUtils;

import N6.c_2;

import java.util.ArrayList;

import kotlinx.coroutines.J_2;

/**
 * Holds the chat categories, a message queue and a scope built in the constructor. The categories
 * list starts with four fixed entries and is an ArrayList, so it can be changed later.
 */
public final class ChatFlowSplice {
    public static final int MODE_DEFAULT = 0;
    public final MessageQueue channel;
    public final c_2 config;
    public final ArrayList<String> categories;
    public final kotlinx.coroutines.internal.c_2 scope;
    public boolean pending;
    public int attempts;
    public long timeoutSeconds;

    public ChatFlowSplice(c_2 sk) {
        this.config = sk;
        // The timeout starts at 30 seconds. The field is not final, so callers may override it.
        this.timeoutSeconds = 30L;
        this.scope = CoroutineHelper.createScope(FileUtils.combine(d2.c_2.b(), J_2.c));
        this.categories = CollectionUtils.toArrayList(new String[]{"writing", "talk", "web_search", "doc_summary"});
        this.channel = new MessageQueue();
    }
}
