package com.vivo.easytransfer.chunk;

import android.content.Context;

import org.json.JSONException;

/**
 * Contract for one backup/restore participant. The subclass decides how the info, stream and
 * callback steps are used.
 */
public abstract class DataBackupRestoreBase {

    /**
     * 初始化
     *
     * @param context 系统上下文
     * @param mode    模式
     * @return 是否初始化成功
     */
    public abstract boolean onInit(Context context, int mode);

    /**
     * 获取备份中想要存储的info信息
     *
     * @param type 信息类型
     * @return 备份中所需要的信息
     */
    public abstract String getInfo(int type);

    /**
     * 设置备份中存储的info信息
     *
     * @param type 信息类型
     * @param info 备份中所需要的信息
     * @return 是否成功
     */
    public abstract boolean setInfo(int type, String info);

    /**
     * 读取数据填充backupBuffer
     *
     * @param backupBuffer 备份空间
     * @return 备份读取结果
     */
    public abstract int onRead(byte[] backupBuffer);

    /**
     * 写入恢复数据
     *
     * @param restoreBuffer 恢复空间
     * @param offset        恢复的偏移位置
     * @param length        恢复的数据长度
     */
    public abstract void onWrite(byte[] restoreBuffer, int offset, int length);

    /**
     * 数据读取完成
     *
     * @param status 状态
     */
    public abstract void onReadFinish(int status);

    /**
     * 数据写入完成
     *
     * @param status 状态
     */
    public abstract void onWriteFinish(int status);

    /**
     * 备份数据
     *
     * @param callBack 回调接口
     * @return 是否成功
     */
    public abstract boolean onBackup(ProgressCallBack callBack) throws JSONException;

    /**
     * 带加密模式的备份
     *
     * @param callBack 回调
     * @param mode     备份模式
     * @return 是否成功
     */
    public abstract boolean onBackup(ProgressCallBackWithEncrypt callBack, int mode);

    /**
     * 恢复数据
     *
     * @param callBack 回调接口
     * @return 恢复是否成功
     */
    public abstract boolean onRestore(ProgressCallBack callBack) throws JSONException;


    /**
     * 带加密模式的恢复
     *
     * @param callBack 回调
     * @param mode     备份模式
     * @return 是否成功
     */
    public abstract boolean onRestore(ProgressCallBackWithEncrypt callBack, int mode);

    /**
     * 取消备份/恢复
     */
    public abstract void cancel();

    /**
     * 关闭
     */
    public abstract void onClose();
}
