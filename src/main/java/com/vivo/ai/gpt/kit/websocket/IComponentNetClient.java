package com.vivo.ai.gpt.kit.websocket;

/** Tells components whether the chat websocket is connected. */
public interface IComponentNetClient {
    boolean isWsConnect();
}
