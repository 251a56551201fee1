package com.vivo.appstore.installserver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the app store's install-status callback (AIDL of the store app, which does not
 * run here).
 */
public interface IApkInstallStatusCallback extends IInterface {
    void onRegisterJoin() throws RemoteException;

    void onInstallError(String apkpath, int errCode, int origin) throws RemoteException;

    void onInstallStatusChanged(String apkpath, int status, int origin) throws RemoteException;

    abstract class Stub extends Binder implements IApkInstallStatusCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
