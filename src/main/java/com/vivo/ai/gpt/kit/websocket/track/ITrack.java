package com.vivo.ai.gpt.kit.websocket.track;

/** Test tracking of the chat traffic: sent messages, results and socket URLs. */
public interface ITrack {
    void returnResult(String message);

    void sendMessage(String message);

    void sendUrl(String message);
}
