package speech;

// 语音识别监听器
public interface SpeechListener {

    /**
     * Callback set for one speech recognition session; onResult carries a result type and the
     * result JSON, onFail an error code and a message.
     */
    void onResult(int resType, String resJson);

    void onSuccess();

    void onRecordStart();

    void onRecordEnd();

    void onSpeechStart();

    void onSpeechEnd();

    void onVolumeChanged(int volume, byte[] data);

    void onFail(Integer code, String msg);
}
