/*
 * Forwards a local transfer's progress callbacks to the remote callback held by an
 * EasyTransferBinder. Each method fetches that callback through the static accessor and drops the
 * event when it is null. A RemoteException from the cross-process call is logged and not passed
 * back, so it never reaches the transfer code that reported the event.
 */
package com.vivo.easytransfer.binder;

import android.os.RemoteException;

import com.vivo.easytransfer.chunk.ProgressCallBack;

import vivo.util.VLog;

class EasyTransferBinder$1 implements ProgressCallBack {
    /**
     * This is the binder whose remote callback receives every forwarded event. It is set once, in
     * the constructor.
     */
    final EasyTransferBinder owner;

    public EasyTransferBinder$1(EasyTransferBinder easyTransferBinder) {
        this.owner = easyTransferBinder;
    }

    @Override
    public void onFinish(int resultCode) {
        // When no remote callback is set, the accessor returns null and the finish event is
        // silently dropped.
        if (EasyTransferBinder.getRemoteCallback(this.owner) != null) {
            try {
                EasyTransferBinder.getRemoteCallback(this.owner).onFinish(resultCode);
            } catch (RemoteException e) {
                VLog.d("EasyTransferBinder", "onFinish() called with: code = [" + resultCode + "]. ", e);
            }
        }
    }

    @Override
    public void onProgressCount(long totalCount, long currentCount) {
        if (EasyTransferBinder.getRemoteCallback(this.owner) != null) {
            try {
                // The counts pass through unchanged, so total 10 and current 3 reach the remote
                // side as 10 and 3.
                EasyTransferBinder.getRemoteCallback(this.owner).onProgressCount(totalCount, currentCount);
            } catch (RemoteException e) {
                VLog.d("EasyTransferBinder", "onProgressCount() called with: totalCount = [" + totalCount + "], currentCount = [" + currentCount + "]. ", e);
            }
        }
    }

    @Override
    public void onProgressSize(long totalSize, long currentSize) {
        if (EasyTransferBinder.getRemoteCallback(this.owner) != null) {
            try {
                // Byte sizes are forwarded the same way as counts, but through the separate remote
                // method onProgressSize.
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
                // The start code is forwarded as is. Only the log text differs from the other
                // methods, prefixed with progressCallBack.
                EasyTransferBinder.getRemoteCallback(this.owner).onStart(resultCode);
            } catch (RemoteException e) {
                VLog.d("EasyTransferBinder", "progressCallBack onStart() called with: code = [" + resultCode + "]. ", e);
            }
        }
    }
}
