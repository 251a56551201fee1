package com.vivo.ai.gpt.kit.websocket.bean.constant;

/** Event names of the chat protocol. */
public final class EventConstant {
    private EventConstant() {
    }

    /** Events a client reports to the server. */
    public enum ClientToServer {
    }
}
