/*
 * Carries one tracking write as a function object: mode picks the write, source holds its data,
 * and invoke receives the ChatIpcClient that dispatch builds.
 */
package app.ixvibex;

import java.util.Map;

import androidx.appcompat.widget.C_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * One IPC tracking write, run by IxviBexDispatcher.dispatch with its ChatIpcClient. Mode 0 (TrackSendJob)
 * records the chat session's start parameters as a chat_send row (JSON); mode 1 (TrackConfigJob)
 * keeps an upload's answer (the response, or the error message) as the chat_url row.
 */
public final class ListTransform implements Function1<Object, Object> {
    public final int mode;
    public final Object source;

    public ListTransform(int mode, Object source) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public Object invoke(Object arg) {
        ChatIpcClient client = (ChatIpcClient) arg;
        // Any mode other than 0 takes the chat_url path, so source must then be a C_2; with mode 0
        // it must be a Map, or the cast throws.
        if (mode == 0) {
            client.sendChatSend(new JSONObject((Map) source).toString());
        } else {
            // String.valueOf turns a null field into the text "null", which is then saved.
            client.saveChatUrl(String.valueOf(((C_2) source).b));
        }
        return Unit.INSTANCE;
    }
}
