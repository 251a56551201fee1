/*
 * Copies a service answer into a bundle shared with BusAllCityListAction and then wakes threads
 * waiting on the shared lock. On an exception it only logs a warning and notifies, so the shared
 * bundle stays empty and the caller finds no code.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

class BusAllCityListAction$1
  implements IInsideServiceCallback
{
  public final BusAllCityListAction action;
  public final Bundle bundle;
  public final Object lock;
  
  public BusAllCityListAction$1(BusAllCityListAction paramBusAllCityListAction, Bundle paramBundle, Object paramObject)
  {
    this.action = paramBusAllCityListAction;
    this.bundle = paramBundle;
    this.lock = paramObject;
  }
  
  public void handleResult(Bundle paramBundle)
  {
    // The merge comes before the notify, so the keys are already in place when the waiting thread
    // wakes and reads them.
    this.bundle.putAll(paramBundle);
    LoggerFactory.getTraceLogger().info("inside", paramBundle.toString());
    synchronized (this.lock)
    {
      this.lock.notifyAll();
      return;
    }
  }
  
  @Override
  public void onComplted(Object paramObject)
  {
    handleResult((Bundle)paramObject);
  }
  
  @Override
  public void onException(Throwable paramThrowable)
  {
    LoggerFactory.getTraceLogger().warn("inside", paramThrowable);
    synchronized (this.lock)
    {
      this.lock.notifyAll();
      return;
    }
  }
}
