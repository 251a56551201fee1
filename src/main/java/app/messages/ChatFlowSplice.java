package app.messages;

import app.queue.MessageQueue;

import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.Arrays;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import kotlin.coroutines.EmptyCoroutineContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the chat categories, a message queue and a scope built in the constructor. The categories
 * list starts with four fixed entries and is an ArrayList, so it can be changed later.
 */
public final class ChatFlowSplice {
    public static final int MODE_DEFAULT = 0;
    public final MessageQueue channel;
    public final Function2 config;
    public final ArrayList<String> categories;
    public final CoroutineScope scope;
    public boolean pending;
    public int attempts;
    public long timeoutSeconds;

    public ChatFlowSplice(Function2 sk) {
        this.config = sk;
        // The timeout starts at 30 seconds. The field is not final, so callers may override it.
        this.timeoutSeconds = 30L;
        this.scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));
        this.categories = new ArrayList<>(Arrays.asList("writing", "talk", "web_search", "doc_summary"));
        this.channel = new MessageQueue();
    }

    /** True while a QueueDrainJob is delivering the queued chunks. */
    public volatile boolean isDraining;
    /** Pause between two delivered chunks of a flow category. */
    public long intervalMillis;

    /** Chunks of the flow categories waiting for QueueDrainJob, oldest first. */
    public MessageQueue getPendingMessages() {
        return channel;
    }

    /** Hands one chunk to the callback given to the constructor. */
    public void onMessage(String json, boolean isLast) {
        config.invoke(json, isLast);
    }

    /**
     * Chunks whose subs_type is one of the categories are queued and delivered in order by a
     * QueueDrainJob; any other chunk is delivered at once.
     */
    public void onChatResult(String json) {
        String subType;
        boolean isLast;
        try {
            JSONObject object = new JSONObject(json);
            subType = object.optString("subs_type");
            isLast = object.optBoolean("is_last");
        } catch (JSONException e) {
            return;
        }
        if (!categories.contains(subType)) {
            onMessage(json, isLast);
            return;
        }
        synchronized (channel) {
            channel.add(json);
            if (isDraining) {
                return;
            }
            isDraining = true;
        }
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (coroutineScope, continuation) -> new QueueDrainJob(this).drain(continuation));
    }

    /** Drops the chunks not yet delivered; a running drain then ends on the empty queue. */
    public void stopFlush() {
        synchronized (channel) {
            channel.clear();
        }
    }

    /** Adds sub types whose chunks are queued like the fixed categories. */
    public void addFlowSubTypes(ArrayList<String> subTypes) {
        for (String subType : subTypes) {
            if (!categories.contains(subType)) {
                categories.add(subType);
            }
        }
    }
}
