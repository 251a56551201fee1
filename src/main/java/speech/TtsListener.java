package speech;

// tts播放监听
public interface TtsListener {

    void onSpeakBegin();

    void onSpeakPaused();

    void onSpeakResumed();

    // tts播放进度
    void onPlayProgress(int begin, int end, int value);

    void onSpeakEnd();

    void onSuccess();

    // LiveRecognizePresenter overrides these two; the other listeners take no action.
    default void onFail() {
    }

    default void onInterrupted() {
    }
}
