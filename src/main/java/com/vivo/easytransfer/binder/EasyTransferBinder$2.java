/*
 * Adapts the encryption-aware progress callback to the same remote callback that
 * EasyTransferBinder holds, so a remote listener receives the same four methods as from
 * EasyTransferBinder$1. onStart and onFinish are forwarded unchanged. onProgressEncryptNot is sent
 * as onProgressCount and onProgressEncryptOnly as onProgressSize. A null remote callback drops the
 * event, and a RemoteException is only logged.
 */
package com.vivo.easytransfer.binder;

import android.os.RemoteException;

import com.vivo.easytransfer.chunk.ProgressCallBackWithEncrypt;

import vivo.util.VLog;

class EasyTransferBinder$2 implements ProgressCallBackWithEncrypt {
    /**
     * This is the binder whose remote callback receives every forwarded event. It is set once, in
     * the constructor.
     */
    final EasyTransferBinder owner;

    public EasyTransferBinder$2(EasyTransferBinder easyTransferBinder) {
        this.owner = easyTransferBinder;
    }

    @Override
    public void onFinish(int resultCode) {
        if (EasyTransferBinder.getRemoteCallback(this.owner) != null) {
            try {
                EasyTransferBinder.getRemoteCallback(this.owner).onFinish(resultCode);
            } catch (RemoteException e) {
                VLog.d("EasyTransferBinder", "onFinish() called with: code = [" + resultCode + "]. ", e);
            }
        }
    }

    @Override
    public void onProgressEncryptNot(long totalCount, long currentCount) {
        if (EasyTransferBinder.getRemoteCallback(this.owner) != null) {
            try {
                // The remote side is not told which encrypt variant reported. It sees an ordinary
                // count update carrying the same two values.
                EasyTransferBinder.getRemoteCallback(this.owner).onProgressCount(totalCount, currentCount);
            } catch (RemoteException e) {
                VLog.d("EasyTransferBinder", "onProgressCount() called with: totalCount = [" + totalCount + "], currentCount = [" + currentCount + "]. ", e);
            }
        }
    }

    @Override
    public void onProgressEncryptOnly(long totalSize, long currentSize) {
        if (EasyTransferBinder.getRemoteCallback(this.owner) != null) {
            try {
                // The encrypt-only progress arrives remotely as a plain size update, and the log
                // text also names onProgressSize.
                EasyTransferBinder.getRemoteCallback(this.owner).onProgressSize(totalSize, currentSize);
            } catch (RemoteException e) {
                VLog.d("EasyTransferBinder", "onProgressSize() called with: totalSize = [" + totalSize + "], currentSize = [" + currentSize + "]. ", e);
            }
        }
    }

    @Override
    public void onStart(int resultCode) {
        if (EasyTransferBinder.getRemoteCallback(this.owner) != null) {
            try {
                // The start code is forwarded unchanged, just as in EasyTransferBinder$1.
                EasyTransferBinder.getRemoteCallback(this.owner).onStart(resultCode);
            } catch (RemoteException e) {
                VLog.d("EasyTransferBinder", "progressCallBack onStart() called with: code = [" + resultCode + "]. ", e);
            }
        }
    }
}
