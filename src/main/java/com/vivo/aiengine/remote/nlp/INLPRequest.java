/*
 * Binder IPC contract for sending text requests to a remote NLP service and for registering a
 * callback object. Proxy runs on the caller's side and writes each call's arguments into a Parcel
 * under the DESCRIPTOR token. Stub runs on the service side: onTransact checks the token, reads
 * the arguments back in the same order and calls the abstract methods. attach and detach are sent
 * one-way and return at once, while textRequest blocks for a reply that holds either an int result
 * or a remote exception. asInterface chooses between the local Stub and a new Proxy.
 */
package com.vivo.aiengine.remote.nlp;

public interface INLPRequest extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements com.vivo.aiengine.remote.nlp.INLPRequest {
        /**
         * Each Proxy call writes this string as the interface token, and enforceInterface in
         * onTransact checks it, so both sides must use the same string.
         */
        private static final java.lang.String DESCRIPTOR = "com.vivo.aiengine.remote.nlp.INLPRequest";
        /**
         * Proxy methods pass the literal codes 1 to 3, and onTransact switches on the same
         * literals, so these three numbers must stay matched with them.
         */
        public static final int TRANSACTION_attach = 1;
        public static final int TRANSACTION_detach = 2;
        public static final int TRANSACTION_textRequest = 3;

        public static class Proxy implements com.vivo.aiengine.remote.nlp.INLPRequest {
            private android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                this.mRemote = remote;
            }

            public android.os.IBinder asBinder() {
                return this.mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return com.vivo.aiengine.remote.nlp.INLPRequest.Stub.DESCRIPTOR;
            }

            public void attach(com.vivo.aiengine.remote.nlp.INLPResponse response) {
                android.os.IBinder binder = null;
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(com.vivo.aiengine.remote.nlp.INLPRequest.Stub.DESCRIPTOR);
                    if (response != null) {
                        binder = response.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    // Flag 1 is FLAG_ONEWAY, so no reply parcel is passed and the call returns
                    // without waiting for the service. An exception thrown inside the service's
                    // attach does not reach the caller.
                    this.mRemote.transact(1, data, null, 1);
                } catch (android.os.RemoteException e) {
                    throw rethrow(e);
                } finally {
                    data.recycle();
                }
            }

            public void detach(com.vivo.aiengine.remote.nlp.INLPResponse response) {
                android.os.IBinder binder = null;
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(com.vivo.aiengine.remote.nlp.INLPRequest.Stub.DESCRIPTOR);
                    if (response != null) {
                        binder = response.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    this.mRemote.transact(2, data, null, 1);
                } catch (android.os.RemoteException e) {
                    throw rethrow(e);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Arguments are written in the order text, extra, callback binder, code. This must
             * match the read order in onTransact case 3, since Parcel fields carry no names.
             */
            public int textRequest(java.lang.String text, java.lang.String extra, com.vivo.aiengine.remote.nlp.INLPResponse response, int code) {
                android.os.IBinder binder = null;
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    int result;
                    data.writeInterfaceToken(com.vivo.aiengine.remote.nlp.INLPRequest.Stub.DESCRIPTOR);
                    data.writeString(text);
                    data.writeString(extra);
                    if (response != null) {
                        binder = response.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    data.writeInt(code);
                    this.mRemote.transact(3, data, reply, 0);
                    // Rethrows any exception the service wrote into the reply, before the int is
                    // read; on success the service side wrote writeNoException first.
                    reply.readException();
                    result = reply.readInt();
                    return result;
                } catch (android.os.RemoteException e) {
                    throw rethrow(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            // Rethrows a checked exception without declaring it.
            @SuppressWarnings("unchecked")
            private static <T extends java.lang.Throwable> java.lang.RuntimeException rethrow(java.lang.Throwable thrown) throws T {
                // Declared to return RuntimeException so callers can write throw rethrow(e), which
                // satisfies the compiler even though this method never returns normally.
                throw (T) thrown;
            }
        }

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // return it directly when caller and service share a process.
            attachInterface(this, DESCRIPTOR);
        }

        public static com.vivo.aiengine.remote.nlp.INLPRequest asInterface(android.os.IBinder binder) {
            if (binder == null) {
                return null;
            }
            android.os.IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A null binder yields null, and a same-process Stub is returned as is with no
            // parceling. Any other binder is wrapped in a new Proxy.
            return (localInterface == null || !(localInterface instanceof com.vivo.aiengine.remote.nlp.INLPRequest)) ? new com.vivo.aiengine.remote.nlp.INLPRequest.Stub.Proxy(binder) : (com.vivo.aiengine.remote.nlp.INLPRequest) localInterface;
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) {
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    attach(com.vivo.aiengine.remote.nlp.INLPResponse.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    detach(com.vivo.aiengine.remote.nlp.INLPResponse.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String text = data.readString();
                    java.lang.String extra = data.readString();
                    // Java evaluates arguments left to right, so the callback binder is read
                    // before the int code, matching the order the Proxy wrote them.
                    int result = textRequest(text, extra, com.vivo.aiengine.remote.nlp.INLPResponse.Stub.asInterface(data.readStrongBinder()), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                // This is IBinder.INTERFACE_TRANSACTION; it answers a descriptor query with
                // DESCRIPTOR and does no interface check.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    try {
                        return super.onTransact(code, data, reply, flags);
                    } catch (android.os.RemoteException e) {
                        throw rethrow(e);
                    }
            }
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends java.lang.Throwable> java.lang.RuntimeException rethrow(java.lang.Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    void attach(com.vivo.aiengine.remote.nlp.INLPResponse response);

    void detach(com.vivo.aiengine.remote.nlp.INLPResponse response);

    int textRequest(java.lang.String text, java.lang.String extra, com.vivo.aiengine.remote.nlp.INLPResponse response, int code);
}
