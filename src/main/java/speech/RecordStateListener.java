/*
 * Reports who is recording: another app, nobody, only this app, or both.
 */
package speech;

public interface RecordStateListener {
    // 其他应用开始录音
    void onThirdAppRecord();

    // 空白录音
    void onEmptyRecord();

    // 自身开始录音
    void onOnlySelfRecord();

    // 其他应用录音同时自身录音
    void onThirdAppRecordJoin();

}
