package com.vivo.easytransfer.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.vivo.easytransfer.binder.EasyTransferBinder;
import com.vivo.easytransfer.chunk.DataBackupRestoreBase;

import vivo.util.VLog;

/**
 * Stand-in for the transfer SDK's service base (not in the tree). The phone-clone app binds the
 * subclass the manifest declares; the chunk that does the backup and restore is the class named by
 * that service's meta-data {@link #META_CHUNK}.
 */
public class EasyTransferService extends Service {
    public static final String META_CHUNK = "com.vivo.easytransfer.chunk";

    @Override
    public IBinder onBind(Intent intent) {
        try {
            String chunkClass = getPackageManager().getServiceInfo(new ComponentName(this, getClass()),
                    PackageManager.GET_META_DATA).metaData.getString(META_CHUNK);
            return new EasyTransferBinder(this,
                    (DataBackupRestoreBase) Class.forName(chunkClass).getDeclaredConstructor().newInstance());
        } catch (Exception e) {
            VLog.e("EasyTransferService", "no chunk: " + e);
            return null;
        }
    }
}
