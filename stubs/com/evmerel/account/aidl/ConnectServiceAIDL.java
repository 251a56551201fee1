// Stand-in for the system account app's AIDL service interface (com.evmerel.account, not on this machine).
package com.evmerel.account.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The account app's service, bound by AccountAidlManager. No account app is installed here, so
 * the bind finds no service and no binder ever arrives: the app stays "not signed in". A binder
 * that is passed in only answers when it is a local one of this interface.
 */
public interface ConnectServiceAIDL extends IInterface {
    String DESCRIPTOR = "com.evmerel.account.aidl.ConnectServiceAIDL";

    void registerCallBack(String packageName, String signature, IAccountCallBack callback);

    void updateIntent(Intent intent);

    abstract class Stub extends Binder implements ConnectServiceAIDL {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ConnectServiceAIDL asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ConnectServiceAIDL ? (ConnectServiceAIDL) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
