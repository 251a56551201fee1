// Stand-in for the system account app's AIDL callback interface (com.evmerel.account, not on this machine).
package com.evmerel.account.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * What the account app reports back to a registered app: account info, verification results and
 * account changes. Here nothing calls it, as no account app is bound.
 */
public interface IAccountCallBack extends IInterface {
    String DESCRIPTOR = "com.evmerel.account.aidl.IAccountCallBack";

    void onAccountInfoResult(String result, String openid, String token, boolean isVerified);

    void onAccountTrustVerifyResult(int code, String message, String data, String extra);

    void onAccountVerifyResult(int code, String message, String data);

    void onAccountsChange(int statusCode, String statusMsg, String fromContext);

    abstract class Stub extends Binder implements IAccountCallBack {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
