/*
 * Lookup table from each RoleType ordinal to a case number: Ask maps to 1 and every other role
 * stays 0.
 */
package chat.message;

import com.vivo.evmevik.common.bean.ChatMessage;

public abstract class RoleTypeMap {
    public static final int[] $SwitchMap$com$vivo$evmevik$common$bean$ChatMessage$RoleType;

    static {
        int[] is = new int[ChatMessage.RoleType.values().length];
        try {
            is[ChatMessage.RoleType.Ask.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$vivo$evmevik$common$bean$ChatMessage$RoleType = is;
    }
}
