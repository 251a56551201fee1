/*
 * Keeps the chat history in memory, newest first at index 0, with no duplicate ids and a size cap.
 * insertMessage adds at the front, rejects a repeated id and drops the oldest entry once the list
 * reaches maxSize. The lookups scan from the front, so each returns the newest match, and two
 * static factories build waiting answer-text and image-ask messages. One shared instance is made
 * lazily through ChatSupplier's factory.
 */
package chat;

import android.view.View;
import android.util.Log;

import app.lazy.SynchronizedLazy;
import app.util.CommonUtils;
import app.util.VisionLog;
import support.FileUtils;

import com.vivo.evmevik.common.bean.ChatMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;
import kotlin.jvm.internal.Intrinsics;

public final class MessageRepository {


    public final String tag = "MessageRepository";
    /**
     * Index 0 is always the newest insert; getMessages hands out this live list, so a caller's
     * changes bypass the id and size checks.
     */
    public final ArrayList<ChatMessage> messages = new ArrayList<>();
    /**
     * Checked after each insert, so the list holds at most 49 entries once an insert finishes.
     */
    public final int maxSize = 50;

    /**
     * Builds a visible text Answer in Wait status with the given content and no image uri.
     */
    public static ChatMessage createAnswerMessage(String content) {
        return new ChatMessage(
                ChatMessage.RoleType.Answer,
                ChatMessage.MessageStatus.Wait,
                ChatMessage.MessageType.Text,
                content,
                null,
                0,
                0, ChatMessage.SendResult.NONE,
                -1L,
                false,
                false,
                false,
                null,
                false,
                false,
                null,
                View.VISIBLE,
                0
        );
    }

    /**
     * The image Ask carries the uri in the slot after the text, which is left null.
     */
    public static ChatMessage createImageAsk(String bitmapUri) {
        return new ChatMessage(
                ChatMessage.RoleType.Ask,
                ChatMessage.MessageStatus.Wait,
                ChatMessage.MessageType.Image, null,
                bitmapUri,
                0,
                0,
                ChatMessage.SendResult.NONE,
                -1L,
                false,
                false,
                false,
                null,
                false,
                false,
                null,
                View.VISIBLE,
                0
        );
    }

    public final ArrayList<ChatMessage> getMessages() {
        return messages;
    }

    // Dump all messages
    public final void dump() {
        // Logs only in debug builds, and both answer lookups call it on every search.
        if (CommonUtils.isApkInDebug()) {
            if (CommonUtils.isApkInDebug()) {
                VisionLog.debug("MessageRepository", "dump");
            }
            for (ChatMessage message : messages) {
                String tip =
                        "Role: " + message.getRoleType()
                                + ", Status: " + message.getMessageStatus()
                                + ", Type: " + message.getMessageType()
                                + ", message: " + message.getMessage()
                                + ",id: " + message.getId()
                                + ", Trace ID: " + message.getTrace_id()
                                + ", inputmode : " + message.getInputmode()
                                + " , visibility = " + message.getVisibility();
                if (CommonUtils.isApkInDebug()) {
                    VisionLog.debug("MessageRepository", tip);
                }
            }
        }
    }

    /**
     * Linear scan returning the first id match or null; insertMessage keeps ids unique, so at most
     * one matches.
     */
    public final ChatMessage findById(long id) {
        Iterator iterator = messages.iterator();
        while (iterator.hasNext()) {
            ChatMessage next = (ChatMessage) iterator.next();
            if (next.getId() == id) {
                return next;
            }
        }
        return null;
    }

    /** The newest message of any role (index 0), or null when there is none. */
    public final ChatMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(0);
    }

    /**
     * Because the scan starts at index 0, this returns the newest answer of any type, or null.
     */
    public final ChatMessage getLastAnswerMessage() {
        dump();
        for (ChatMessage message : messages) {
            if (message.getRoleType() == ChatMessage.RoleType.Answer) {
                return message;
            }
        }
        return null;
    }

    public final ChatMessage getVideoLastTextAnswer() {
        dump();
        for (ChatMessage message : messages) {
            // Intrinsics.areEqual compares null-safely, so a message with a null input mode simply
            // does not match.
            if (message.getRoleType() == ChatMessage.RoleType.Answer && message.getMessageType() == ChatMessage.MessageType.Text && Intrinsics.areEqual(message.getInputmode(),"vision_aid_video")) {
                Log.w("MessageRepository",
                        "find getVIDEOLastTextAnswerMessage: " + message.getRoleType() + ", Status: " + message.getMessageStatus() + ", Type: " + message.getMessageType() + ", Type: " + message.getMessage() + ",Type: " + message.getId() + ", Trace ID: " + message.getTrace_id() + " , inputmode = " + message.getInputmode() + ", visibility = " + message.getVisibility());
                return message;
            }
        }
        return null;
    }

    /**
     * Uses ChatMessage's equals, returning -1 when no entry is equal.
     */
    public final int indexOf(ChatMessage chatMessage) {
        return messages.indexOf(chatMessage);
    }

    public final void insertMessage(ChatMessage chatMessage) {
        Iterable items = messages;
        // An empty list cannot hold a duplicate id, so the id scan is skipped.
        if (items instanceof Collection && ((Collection) items).isEmpty()) {
            messages.add(0, chatMessage);
            if (messages.size() >= maxSize) {
                ListIterator listIterator = messages.listIterator(messages.size());
                if (listIterator.hasPrevious()) {
                    listIterator.previous();
                    listIterator.remove();
                }
            }
        } else {
            Iterator itemIterator = items.iterator();
            while (itemIterator.hasNext()) {
                Object element = itemIterator.next();
                ChatMessage item = (ChatMessage) element;
                // On a repeated id the new message is discarded, with a warning, and the stored
                // one stays in place.
                if (item.getId() == chatMessage.getId()) {
                    String tip = "insertMessage ,but id already had : " + chatMessage;
                    Log.w(tag, tip);
                    return;
                }
            }

            messages.add(0, chatMessage);
            // Example: with 49 stored entries, an insert makes 50, which is at least maxSize, so
            // the last (oldest) entry is removed and 49 remain.
            if (messages.size() >= maxSize) {
                ListIterator listIterator = messages.listIterator(messages.size());
                if (listIterator.hasPrevious()) {
                    listIterator.previous();
                    listIterator.remove();
                }
            }
        }

    }

    /**
     * Built on first getValue and then shared by every caller.
     */
    public static final SynchronizedLazy instance$delegate = FileUtils.createLazy(ChatSupplier.MESSAGE_REPOSITORY_FACTORY);

    /** The one repository, made on first call. */
    public static MessageRepository getInstance() {
        return (MessageRepository) instance$delegate.getValue();
    }
}
