/*
 * Binder IPC contract for the callback the NLP service uses to deliver results back to a client.
 * Proxy writes the DESCRIPTOR token and the arguments into a Parcel and sends both calls one-way,
 * so the sender never waits on the client. Stub checks the token in onTransact and dispatches to
 * onJsonResult or onServiceReady. asInterface returns the local Stub when it lives in the same
 * process and a new Proxy otherwise.
 */
package com.vivo.aiengine.remote.nlp;

public interface INLPResponse extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements com.vivo.aiengine.remote.nlp.INLPResponse {
        /**
         * Must equal the token the Proxy writes, since onTransact rejects parcels whose token does
         * not match.
         */
        private static final java.lang.String DESCRIPTOR = "com.vivo.aiengine.remote.nlp.INLPResponse";
        public static final int TRANSACTION_onJsonResult = 1;
        public static final int TRANSACTION_onServiceReady = 2;

        public static class Proxy implements com.vivo.aiengine.remote.nlp.INLPResponse {
            private android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                this.mRemote = remote;
            }

            public android.os.IBinder asBinder() {
                return this.mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return com.vivo.aiengine.remote.nlp.INLPResponse.Stub.DESCRIPTOR;
            }

            public void onJsonResult(java.lang.String json, int code) {
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(com.vivo.aiengine.remote.nlp.INLPResponse.Stub.DESCRIPTOR);
                    data.writeString(json);
                    data.writeInt(code);
                    // One-way call (flag 1) with a null reply parcel: it returns without waiting,
                    // so a slow or failing client handler cannot block the sender.
                    this.mRemote.transact(1, data, null, 1);
                } catch (android.os.RemoteException e) {
                    throw rethrow(e);
                } finally {
                    data.recycle();
                }
            }

            public void onServiceReady() {
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(com.vivo.aiengine.remote.nlp.INLPResponse.Stub.DESCRIPTOR);
                    // Sends only the interface token, because onServiceReady carries no arguments.
                    this.mRemote.transact(2, data, null, 1);
                } catch (android.os.RemoteException e) {
                    throw rethrow(e);
                } finally {
                    data.recycle();
                }
            }

            // Rethrows a checked exception without declaring it.
            @SuppressWarnings("unchecked")
            private static <T extends java.lang.Throwable> java.lang.RuntimeException rethrow(java.lang.Throwable thrown) throws T {
                throw (T) thrown;
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static com.vivo.aiengine.remote.nlp.INLPResponse asInterface(android.os.IBinder binder) {
            if (binder == null) {
                return null;
            }
            android.os.IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A null binder gives null, and a same-process Stub is used directly. Any other binder
            // is wrapped so that calls go through transact.
            return (localInterface == null || !(localInterface instanceof com.vivo.aiengine.remote.nlp.INLPResponse)) ? new com.vivo.aiengine.remote.nlp.INLPResponse.Stub.Proxy(binder) : (com.vivo.aiengine.remote.nlp.INLPResponse) localInterface;
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) {
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    // Left-to-right argument evaluation reads the string before the int, matching
                    // the order the Proxy's onJsonResult wrote them.
                    onJsonResult(data.readString(), data.readInt());
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    onServiceReady();
                    return true;
                // This is IBinder.INTERFACE_TRANSACTION, answered with DESCRIPTOR without checking
                // a token.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    try {
                        // Codes this interface does not define go to Binder.onTransact, and its
                        // checked RemoteException is passed up unchecked.
                        return super.onTransact(code, data, reply, flags);
                    } catch (android.os.RemoteException e) {
                        throw rethrow(e);
                    }
            }
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends java.lang.Throwable> java.lang.RuntimeException rethrow(java.lang.Throwable thrown) throws T {
            // Returning RuntimeException only lets callers write throw rethrow(e); the method
            // itself always throws.
            throw (T) thrown;
        }
    }

    void onJsonResult(java.lang.String json, int code);

    void onServiceReady();
}
