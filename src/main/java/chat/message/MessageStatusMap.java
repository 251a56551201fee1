/*
 * Lookup table from each MessageStatus ordinal to a case number: Wait 1, Accept 2, Over 3, every
 * other status 0. Each NoSuchFieldError catch leaves that slot 0 if the constant is absent at run
 * time.
 */
package chat.message;

import com.vivo.evmevik.common.bean.ChatMessage;

public abstract class MessageStatusMap {
    public static final int[] $SwitchMap$com$vivo$evmevik$common$bean$ChatMessage$MessageStatus;

    static {
        int[] is = new int[ChatMessage.MessageStatus.values().length];
        try {
            is[ChatMessage.MessageStatus.Wait.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[ChatMessage.MessageStatus.Accept.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[ChatMessage.MessageStatus.Over.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$vivo$evmevik$common$bean$ChatMessage$MessageStatus = is;
    }
}
