/*
 * Declares the calls a reporting service takes: timed, traced, data-carrying and simple events
 * keyed by module and event id, plus activity state and a shared-memory holder.
 */
package com.vivo.vcodetransfer;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.vivo.vcodetransfer.ashmemholder.ASharedMemoryHolderCompat;

import java.util.Map;

/** The system's "vcode" reporting service, as the AI engine's modules call it. */
public interface IEventTransfer extends IInterface {
    /**
     * A service object in this process must register under this exact string for
     * EventTransferNative.asInterface to find it.
     */
    String DESCRIPTOR = "com.vivo.vcodetransfer.IEventTransfer";

    /**
     * Every call may throw RemoteException, which is how a binder call reports that the service
     * side failed or died.
     */
    void singleEvent(String moduleId, String eventId, long startTime, long duration, Map params) throws RemoteException;

    void traceEvent(String moduleId, String eventId, Map timestamps, Map metrics) throws RemoteException;

    void dataEvent(String moduleId, String eventId, String packageName, byte[] data, int size) throws RemoteException;

    void dataEventAShMem(String moduleId, String eventId, String packageName, byte[] data, int size) throws RemoteException;

    void simpleEvent(String moduleId, String eventId, String packageName) throws RemoteException;

    void dispatchEvent(String moduleId, String eventId, Map map) throws RemoteException;

    void traceActivityState(Bundle bundle) throws RemoteException;

    ASharedMemoryHolderCompat getASharedMemoryHolderCompat() throws RemoteException;
}
