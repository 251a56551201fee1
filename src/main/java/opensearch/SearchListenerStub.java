/*
 * Receives search results from the remote search service as a Binder stub and routes them to the
 * client's callback. Each transaction code carries one kind of result; handleTransaction checks
 * the interface token, reads the fields in a fixed order, and acts only when the reported trigger
 * package equals the client's own packageName and a callback is set. Successful code-1 results are
 * stored on the waiting search object and release its latch, code-5 results release the latch with
 * or without data, and failures go to onError. onTransact hands every incoming call to
 * handleTransaction.
 */
package opensearch;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.torviria.core.utils.MiscUtils;

import kotlin.jvm.internal.Intrinsics;
import util.Logger;
import search.GlobalSearchErrorHandler;
import search.GlobalSearchImpl;
import util.StringUtils;

import java.util.concurrent.CountDownLatch;

import vivo.util.VLog;

public final class SearchListenerStub extends Binder implements IInterface {
    public final OpenSearchClient client;

    public SearchListenerStub(OpenSearchClient client) {
        this.client = client;
        // Registering this object under the listener descriptor lets queryLocalInterface return it
        // directly for in-process callers.
        attachInterface(this, "com.vivo.globalsearch.openinterface.IOpenSearchListener");
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this;
    }

    /**
     * Fields must be read in exactly the order the sender wrote them; a skipped or swapped read
     * shifts every later value. Every handled code writes a no-exception reply and returns true.
     */
    public final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface("com.vivo.globalsearch.openinterface.IOpenSearchListener");
                boolean success1 = data.readInt() != 0;
                String keyword2 = data.readString();
                String packageName2 = data.readString();
                String resultString2 = data.readString();
                int moduleType2 = data.readInt();
                Logger.debug(OpenSearchClient.TAG, "onSearchComplete: Success = " + success1 + " keyword = " + keyword2 + ", packageName = " + packageName2 + "\n result = " + resultString2);
                // Results for another package are logged and acknowledged but otherwise dropped;
                // the null check on the reported name comes first, so a missing name is dropped
                // too.
                if (packageName2 != null && packageName2.equals(client.packageName)) {
                    GlobalSearchErrorHandler handler1 = client.callback;
                    if (handler1 != null) {
                        if (success1) {
                            MiscUtils.i("GlobalSearchImpl", "searchSDK onSuccess\uff1a" + keyword2);
                            GlobalSearchImpl impl1 = handler1.impl;
                            // keyword and result are stored before countDown, so a thread woken by
                            // the latch sees the new values.
                            impl1.keyword = keyword2;
                            impl1.result = resultString2;
                            CountDownLatch latch1 = impl1.latch;
                            if (latch1 != null) {
                                latch1.countDown();
                            }
                        } else {
                            // Failure passes −1, the module type and the reporting package to
                            // onError.
                            handler1.onError(keyword2, -1, moduleType2, packageName2);
                        }
                    }
                }
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface("com.vivo.globalsearch.openinterface.IOpenSearchListener");
                // Reads and discards all five fields, then acknowledges the call with no further
                // action.
                data.readInt();
                data.readString();
                data.readInt();
                data.readString();
                data.readInt();
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface("com.vivo.globalsearch.openinterface.IOpenSearchListener");
                boolean success3 = data.readInt() != 0;
                String keyword3 = data.readString();
                String packageName3 = data.readString();
                String targetPackage2 = data.readString();
                String resultString3 = data.readString();
                int moduleType3 = data.readInt();
                Logger.debug(OpenSearchClient.TAG, "onSearchComplete: Success = " + success3 + " keyword = " + keyword3 + ", triggerPackageName = " + packageName3 + ", targetPackage = " + targetPackage2 + "\n result = " + resultString3);
                if (packageName3 != null && packageName3.equals(client.packageName)) {
                    GlobalSearchErrorHandler handler3 = client.callback;
                    if (handler3 != null) {
                        if (success3) {
                            // Success here only checks the result is there; unlike code 1 it neither fills
                            // the shared fields nor counts down the latch.
                            Intrinsics.checkNotNull(resultString3);
                            MiscUtils.i("GlobalSearchImpl", " onSuccess\uff1a" + keyword3);
                        } else {
                            // Unlike code 1, the failure path passes the target package rather
                            // than the trigger package.
                            handler3.onError(keyword3, -1, moduleType3, targetPackage2);
                        }
                    }
                }
                reply.writeNoException();
                return true;
            case 4:
                data.enforceInterface("com.vivo.globalsearch.openinterface.IOpenSearchListener");
                boolean success4 = data.readInt() != 0;
                String keyword4 = data.readString();
                String packageName4 = data.readString();
                int moduleType4 = data.readInt();
                // In this layout the module type comes before the result string and a count
                // follows it.
                String resultString4 = data.readString();
                int count2 = data.readInt();
                Logger.debug(OpenSearchClient.TAG, "onSearchCompleteByType: Success = " + success4 + " keyword = " + keyword4 + ", triggerPackageName = " + packageName4 + ", moduleType = " + moduleType4 + "\n result = " + resultString4);
                if (packageName4 != null && packageName4.equals(client.packageName)) {
                    GlobalSearchErrorHandler handler4 = client.callback;
                    if (handler4 != null) {
                        if (success4) {
                            Intrinsics.checkNotNull(resultString4);
                            MiscUtils.i("GlobalSearchImpl", " onSuccess\uff1a" + keyword4);
                        } else {
                            // Failure passes moduleType and count in the slots where code 1 passes
                            // −1 and the module type, with no package.
                            handler4.onError(keyword4, moduleType4, count2, null);
                        }
                    }
                }
                reply.writeNoException();
                return true;
            case 5:
                data.enforceInterface("com.vivo.globalsearch.openinterface.IOpenSearchListener");
                boolean success5 = data.readInt() != 0;
                String keyword5 = data.readString();
                String packageName5 = data.readString();
                String resType5 = data.readString();
                String resultString5 = data.readString();
                // The trailing int is read only to consume it.
                data.readInt();
                Logger.debug(OpenSearchClient.TAG, "onSearchServerComplete: Success = " + success5 + " keyword = " + keyword5 + ", triggerPackageName = " + packageName5 + ", resType = " + resType5 + "\n result = " + resultString5);
                if (packageName5 != null && packageName5.equals(client.packageName)) {
                    GlobalSearchErrorHandler handler5 = client.callback;
                    if (handler5 != null) {
                        GlobalSearchImpl impl5 = handler5.impl;
                        if (success5) {
                            MiscUtils.i("GlobalSearchImpl", "searchSDK onServerSuccess\uff1a" + keyword5);
                            // Server success only releases the latch; result is left as it was.
                            CountDownLatch latch5 = impl5.latch;
                            if (latch5 != null) {
                                latch5.countDown();
                            }
                        } else {
                            String message = StringUtils.concat("searchSDK onServerError\uff1a", keyword5);
                            VLog.e("DeviceGPTLink-".concat("GlobalSearchImpl"), message);
                            // On failure result is set to empty before the countdown, so a waiter
                            // is released either way and reads an empty result.
                            impl5.result = "";
                            CountDownLatch errorLatch = impl5.latch;
                            if (errorLatch != null) {
                                errorLatch.countDown();
                            }
                        }
                    }
                }
                reply.writeNoException();
                return true;
            // This code is IBinder.INTERFACE_TRANSACTION; the reply carries only the descriptor,
            // with no interface check.
            case 1598968902:
                reply.writeString("com.vivo.globalsearch.openinterface.IOpenSearchListener");
                return true;
            default:
                // Unknown codes fall back to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
        }
    }

    @Override // android.os.Binder
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return handleTransaction(code, data, reply, flags);
    }
}
