// Stand-in for the system account app's command service AIDL interface (com.evmerel.account, not on this machine).
package com.evmerel.account.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The account app's command service (reports and other commands the account SDK sends). No
 * account app is installed here, so the bind finds no service and commands stay queued.
 */
public interface CommandServiceAIDL extends IInterface {
    String DESCRIPTOR = "com.evmerel.account.aidl.CommandServiceAIDL";

    void registerCommandCallBack(String packageAndProcess, CommandCallBack callback);

    void doCommand(String packageAndProcess, Bundle command);

    abstract class Stub extends Binder implements CommandServiceAIDL {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static CommandServiceAIDL asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof CommandServiceAIDL ? (CommandServiceAIDL) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
