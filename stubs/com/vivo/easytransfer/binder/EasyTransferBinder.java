package com.vivo.easytransfer.binder;

import android.content.Context;
import android.os.Binder;
import android.os.RemoteException;

import com.vivo.easytransfer.chunk.DataBackupRestoreBase;

import org.json.JSONException;

/**
 * Stand-in for the transfer SDK's binder (not in the tree). The phone-clone app drives one chunk
 * through it: each call is handed to the chunk, and the chunk's progress goes to the app's
 * callback through EasyTransferBinder$1 (plain) and EasyTransferBinder$2 (encrypted modes). The
 * SDK's AIDL transaction codes are not known here, so the app's side is called in process.
 */
public class EasyTransferBinder extends Binder {

    /** The transfer app's progress callback. */
    public interface RemoteCallBack {
        void onStart(int resultCode) throws RemoteException;

        void onProgressCount(long totalCount, long currentCount) throws RemoteException;

        void onProgressSize(long totalSize, long currentSize) throws RemoteException;

        void onFinish(int resultCode) throws RemoteException;
    }

    private final Context context;
    private final DataBackupRestoreBase chunk;
    private RemoteCallBack remoteCallback;

    public EasyTransferBinder(Context context, DataBackupRestoreBase chunk) {
        this.context = context;
        this.chunk = chunk;
    }

    static RemoteCallBack getRemoteCallback(EasyTransferBinder binder) {
        return binder.remoteCallback;
    }

    public void setCallBack(RemoteCallBack callback) {
        this.remoteCallback = callback;
    }

    public boolean onInit(int mode) {
        return chunk.onInit(context, mode);
    }

    public String getInfo(int type) {
        return chunk.getInfo(type);
    }

    public boolean setInfo(int type, String info) {
        return chunk.setInfo(type, info);
    }

    public int onRead(byte[] buffer) {
        return chunk.onRead(buffer);
    }

    public void onWrite(byte[] buffer, int offset, int length) {
        chunk.onWrite(buffer, offset, length);
    }

    public void onReadFinish(int status) {
        chunk.onReadFinish(status);
    }

    public void onWriteFinish(int status) {
        chunk.onWriteFinish(status);
    }

    public boolean onBackup() throws JSONException {
        return chunk.onBackup(new EasyTransferBinder$1(this));
    }

    public boolean onBackup(int mode) {
        return chunk.onBackup(new EasyTransferBinder$2(this), mode);
    }

    public boolean onRestore() throws JSONException {
        return chunk.onRestore(new EasyTransferBinder$1(this));
    }

    public boolean onRestore(int mode) {
        return chunk.onRestore(new EasyTransferBinder$2(this), mode);
    }

    public void cancel() {
        chunk.cancel();
    }

    public void onClose() {
        chunk.onClose();
    }
}
