package com.vivo.appstore.installserver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the app store's silent-install service (AIDL of the store app). The store app is
 * not on this machine: only a binder of this process that implements the interface is taken.
 */
public interface IApkInstallInterface extends IInterface {
    String DESCRIPTOR = "com.vivo.appstore.installserver.IApkInstallInterface";

    boolean checkPermission() throws RemoteException;

    void registerInstallStatusCallBack(IApkInstallStatusCallback callback) throws RemoteException;

    void installApkWithSilent(ApkInfo apkInfo, boolean silent, int origin) throws RemoteException;

    String transformError(int errCode) throws RemoteException;

    boolean isVerifyFailed(int errCode) throws RemoteException;

    boolean isInstallFailed(int errCode) throws RemoteException;

    abstract class Stub extends Binder implements IApkInstallInterface {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IApkInstallInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IApkInstallInterface ? (IApkInstallInterface) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
