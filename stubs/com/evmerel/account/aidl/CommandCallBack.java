// Stand-in for the system account app's command callback AIDL interface (com.evmerel.account, not on this machine).
package com.evmerel.account.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

/** The result of a command, sent back by the account app's command service. */
public interface CommandCallBack extends IInterface {
    String DESCRIPTOR = "com.evmerel.account.aidl.CommandCallBack";

    void onResult(String packageAndProcess, Bundle result);

    abstract class Stub extends Binder implements CommandCallBack {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
