package speech;

// 语音识别监听器
public interface SpeechListener {

    /**
     * Callback set for one speech recognition session; onResult carries an error code and a
     * message.
     */
    void onResult(int error, String tip);

    void onSuccess();

    void onRecordStart();

    void onRecordEnd();

    void onSpeechStart();

    void onSpeechEnd();

    void onVolumeChanged(int volume, byte[] data);

    void onIntermediateResult(Integer secretKey, String result);
}
