/*
 * Forwards tracking events to a system service found through ServiceManager, using one lazily
 * created instance. Each event method first validates ids and arguments and throws
 * IllegalArgumentException on bad input. It then looks the service up again on every call. If the
 * service is absent the event is dropped, and a RemoteException from the call is only logged.
 * dataEvent picks a direct binder call or a shared-memory call by payload size.
 */
package com.vivo.vcodetransfer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.text.TextUtils;

import java.util.Map;

import vivo.util.VLog;

public class EventTransfer {

  private static final String TAG = "VCode/EventTransfer";

  /**
   * Limits used by checkId and dataEvent: module ids of 2 to 10 characters, event ids of 2 to 64,
   * and data sizes up to 512 KiB, with anything over 128 KiB sent through shared memory.
   */
  private static final int EVENT_ID_LEN_MAX = 0x40;
  private static final String ASM_NAME_SEPARATOR = "-";
  private static final int ID_LEN_MIN = 2;
  private static final int ASM_SIZE_MIN = 128 * 1024;
  private static final int ASM_SIZE_MAX = 512 * 1024;
  private static final int MODULE_ID_LEN_MAX = 0xa;

  /**
   * The nested holder delays creating the instance until getInstance is first called, and class
   * initialisation makes that creation thread-safe.
   */
  public static class Holder {
    private static final EventTransfer INSTANCE = new EventTransfer();
    private Holder() {
    }
  }

  public static EventTransfer getInstance() {
    return Holder.INSTANCE;
  }

  private EventTransfer() {
  }

  private void checkId(final String moduleId, final String eventId) throws IllegalArgumentException {
    if (null == moduleId) {
      throw new IllegalArgumentException("moduleId is null");
    }
    if (null == eventId) {
      throw new IllegalArgumentException("eventId is null");
    }

    int length = moduleId.length();
    // Both ends are inclusive: "ab" passes, while "a" or an 11-character module id throws.
    if (MODULE_ID_LEN_MAX < length || ID_LEN_MIN > length) {
      throw new IllegalArgumentException("moduleId length illegal");
    }
    length = eventId.length();
    if (EVENT_ID_LEN_MAX < length || ID_LEN_MIN > length) {
      throw new IllegalArgumentException("eventId length illegal");
    }
  }

  private void checkMap(final Map map) throws IllegalArgumentException {
    if (null == map) {
      throw new IllegalArgumentException("map is null");
    }
    // An empty map is rejected as well as a null one.
    if (1 > map.size()) {
      throw new IllegalArgumentException("map length illegal");
    }
  }

  /**
   * Returns isDebuggable as given, without validating the ids.
   */
  public boolean isEventEnabled(final String moduleId, final String eventId, final boolean isDebuggable) throws IllegalArgumentException {
    return isDebuggable;
  }

  private IEventTransfer getService() {
    // A null binder means no service is registered under that name, and callers then skip the
    // event.
    IBinder b = ServiceManager.checkService("vcode");
    if (null != b) {
      return EventTransferNative.asInterface(b);
    }
    VLog.e(TAG, "vcodenot found, maybe crash or upgrading");
    return null;
  }

  public void dataEvent(final String moduleId, final String eventId, final String packageName, final byte[] data, final int size) throws IllegalArgumentException {
    checkId(moduleId, eventId);
    // The array must match size exactly, for example size 1000 needs data.length 1000, and size
    // must lie between 1 and 524288.
    if (null == packageName || 0 >= size || ASM_SIZE_MAX < size || null == data || data.length != size) {
      throw new IllegalArgumentException("illegal parameters");
    }

    IEventTransfer service = getService();
    if (null != service) {
      try {
        // larger payloads go through shared memory
        if (ASM_SIZE_MIN >= size) {
          service.dataEvent(moduleId, eventId, packageName, data, size);
        } else {
          service.dataEventAShMem(moduleId, eventId, packageName, data, size);
        }
      } catch (RemoteException e) {
        VLog.e(TAG, "", e);
      }
    }
  }

  public void simpleEvent(final String moduleId, final String eventId, final String packageName) throws IllegalArgumentException {
    checkId(moduleId, eventId);
    if (TextUtils.isEmpty(packageName)) {
      throw new IllegalArgumentException("params is a empty string");
    }

    IEventTransfer service = getService();
    if (null != service) {
      try {
        service.simpleEvent(moduleId, eventId, packageName);
      } catch (RemoteException e) {
        VLog.e(TAG, "", e);
      }
    }
  }

  public void singleEvent(final String moduleId, final String eventId, final long l, final long i, final Map map) throws IllegalArgumentException {
    checkId(moduleId, eventId);
    checkMap(map);

    IEventTransfer service = getService();
    if (null != service) {
      try {
        service.singleEvent(moduleId, eventId, l, i, map);
      } catch (RemoteException e) {
        VLog.e(TAG, "", e);
      }
    }
  }

  public void dispatchEvent(final String moduleId, final String eventId, final Map map) throws IllegalArgumentException {
    checkId(moduleId, eventId);
    checkMap(map);

    IEventTransfer service = getService();
    if (null != service) {
      try {
        service.dispatchEvent(moduleId, eventId, map);
      } catch (RemoteException e) {
        VLog.e(TAG, "", e);
      }
    }
  }

  public void traceEvent(final String moduleId, final String eventId, final Map timestamps, final Map metrics) throws IllegalArgumentException {
    checkId(moduleId, eventId);
    // Only metrics must be non-empty, while timestamps is passed on unchecked.
    checkMap(metrics);

    IEventTransfer service = getService();
    if (null != service) {
      try {
        service.traceEvent(moduleId, eventId, timestamps, metrics);
      } catch (RemoteException e) {
        VLog.e(TAG, "", e);
      }
    }
  }

  /**
   * The bundle is forwarded without any validation.
   */
  public void traceActivityState(Bundle bundle) {
    IEventTransfer service = getService();
    if (null != service) {
      try {
        service.traceActivityState(bundle);
      } catch (RemoteException e) {
        VLog.e(TAG, "", e);
      }
    }
  }

}
