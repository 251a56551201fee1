package app.lorvorix;

import androidx.lifecycle.Lifecycle;

import com.vivo.evmevik.common.bean.ChatMessage;

public abstract class EnumSwitchMaps {
    /**
     * Holds the chatStatusMap built below by fixed ordinal positions.
     */
    public static final int[] $SwitchMap$lorvorix$ChatStatus;
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static {
        // Indexes are hard-coded, so reordering ChatStatus does not update them.
        int[] chatStatusMap = new int[ChatStatus.values().length];
        try {
            chatStatusMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            chatStatusMap[4] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            chatStatusMap[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            chatStatusMap[5] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            chatStatusMap[1] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            chatStatusMap[2] = 6;
        } catch (NoSuchFieldError e) {}
        // Each entry maps an enum ordinal to a 1-based switch case. An entry left at 0 falls to
        // the default branch.
        int[] messageStatusMap = new int[ChatMessage.MessageStatus.values().length];
        try {
            messageStatusMap[ChatMessage.MessageStatus.Over.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            messageStatusMap[ChatMessage.MessageStatus.Accept.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            messageStatusMap[ChatMessage.MessageStatus.Wait.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$lorvorix$ChatStatus = chatStatusMap;
        int[] lifecycleEventMap = new int[Lifecycle.Event.values().length];
        try {
            lifecycleEventMap[Lifecycle.Event.ON_CREATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            lifecycleEventMap[Lifecycle.Event.ON_DESTROY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = lifecycleEventMap;
    }
}
