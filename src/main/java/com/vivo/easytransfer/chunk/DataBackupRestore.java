package com.vivo.easytransfer.chunk;

import android.content.Context;

import org.json.JSONException;

/**
 * Default implementation: every hook does nothing and reports failure, so a subclass only
 * overrides the steps it supports.
 */
public class DataBackupRestore extends DataBackupRestoreBase {

    public static final String KEY_EXTRA = "extra";
    public static final String KEY_SDK_VERSION = "version";
    public static final String KEY_NEED_REDOWNLOAD = "need_redownload";
    public static final String KEY_BREAK_POINT_INFO = "break_point";
    public static final String KEY_ENCRYPT_NOT_COUNT = "encrypt_not_count";
    public static final String KEY_ENCRYPT_ONLY_COUNT = "encrypt_only_count";
    public static final String KEY_DATA_TOTAL_SIZE = "data_total_size";
    public static final String KEY_DATA_TOTAL_COUNT = "data_total_count";
    public static final String KEY_DOWNLOAD_FINISH = "download_finish";

    /**
     * TYPE_ values are distinct single bits, so several info types can be OR-ed into one mask;
     * 0x40 is TYPE_DOWNLOAD_FINISH, declared last.
     */
    public static final int TYPE_SDK_VERSION = 0x1;
    public static final int TYPE_BREAK_POINT_INFO = 0x2;
    public static final int TYPE_ENCRYPT_NOT_COUNT = 0x4;
    public static final int TYPE_ENCRYPT_ONLY_COUNT = 0x8;
    public static final int TYPE_DATA_TOTAL_SIZE = 0x10;
    public static final int TYPE_DATA_TOTAL_COUNT = 0x20;
    public static final int TYPE_NEED_REDOWNLOAD = 0x80;
    public static final int TYPE_EXTRA = 0x100;
    public static final int TYPE_DOWNLOAD_FINISH = 0x40;

    /**
     * ENCRYPT_ONLY and ENCRYPT_NOT are single bits and DATA_ALL is their union: 0x1 | 0x2 = 0x3.
     */
    public static final int ENCRYPT_ONLY = 0x1;
    public static final int ENCRYPT_NOT = 0x2;
    public static final int DATA_ALL = 0x3;

    /**
     * MODE_ values are plain sequential codes from 0 to 6, not bit flags, so they cannot be
     * combined.
     */
    public static final int MODE_GET_INFO = 0x0;
    public static final int MODE_SET_INFO = 0x1;
    public static final int MODE_DATA_BACKUP = 0x2;
    public static final int MODE_DATA_RESTORE = 0x3;
    public static final int MODE_GET_DATA = 0x4;
    public static final int MODE_SET_DATA = 0x5;
    public static final int MODE_CANCEL = 0x6;

    /**
     * 初始化
     *
     * @param context 系统上下文
     * @param mode    模式
     * @return 是否初始化成功
     */
    @Override
    public boolean onInit(Context context, int mode) {
        // Returns false, so a caller sees initialisation as failed unless a subclass overrides
        // this.
        return false;
    }

    /**
     * 获取备份中想要存储的info信息
     *
     * @param type 信息类型
     * @return 备份中所需要的信息
     */
    @Override
    public String getInfo(int type) {
        // Returns null for every type; a caller must handle a missing info string.
        return null;
    }

    /**
     * 设置备份中存储的info信息
     *
     * @param type 信息类型
     * @param info 备份中所需要的信息
     */
    @Override
    public boolean setInfo(int type, String info) {
        // Returns false for every type, so no info is accepted by default.
        return false;
    }

    /**
     * 读取数据填充backupBuffer
     *
     * @param backupBuffer 备份空间
     * @return 备份读取结果
     */
    @Override
    public int onRead(byte[] backupBuffer) {
        // Returns -1 without touching the buffer, so nothing is read into backupBuffer.
        return -1;
    }

    /**
     * 写入恢复数据
     *
     * @param restoreBuffer 恢复空间
     * @param offset        恢复的偏移位置
     * @param length        恢复的数据长度
     */
    @Override
    public void onWrite(byte[] restoreBuffer, int offset, int length) {
    }

    /**
     * 数据读取完成
     *
     * @param status 状态
     */
    @Override
    public void onReadFinish(int status) {
    }

    /**
     * 数据写入完成
     *
     * @param status 状态
     */
    @Override
    public void onWriteFinish(int status) {
    }

    /**
     * 备份数据
     *
     * @param callBack 回调接口
     * @return 是否成功
     */
    @Override
    public boolean onBackup(ProgressCallBack callBack) throws JSONException {
        // Returns false without using the callback, so the backup counts as failed by default.
        return false;
    }

    /**
     * 带加密模式的备份
     *
     * @param callBack 回调
     * @param mode     备份模式
     * @return 是否成功
     */
    @Override
    public boolean onBackup(ProgressCallBackWithEncrypt callBack, int mode) {
        // Returns false for every mode, whether ENCRYPT_ONLY, ENCRYPT_NOT or DATA_ALL.
        return false;
    }

    /**
     * 恢复数据
     *
     * @param callBack 回调接口
     * @return 恢复是否成功
     */
    @Override
    public boolean onRestore(ProgressCallBack callBack) throws JSONException {
        // Returns false without using the callback, so the restore counts as failed by default.
        return false;
    }

    /**
     * 带加密模式的恢复
     *
     * @param callBack 回调
     * @param mode     备份模式
     * @return 是否成功
     */
    @Override
    public boolean onRestore(ProgressCallBackWithEncrypt callBack, int mode) {
        // Returns false for every mode, so the encrypted restore counts as failed by default.
        return false;
    }

    /**
     * 取消备份/恢复
     */
    @Override
    public void cancel() {
    }

    /**
     * 关闭
     */
    @Override
    public void onClose() {
    }
}
