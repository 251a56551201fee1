/*
 * Merges the issued-card service answer into a bundle shared with BusCardListAction, then sets the
 * shared done flag and notifies under the lock. The flag lets the waiter skip waiting when the
 * answer arrived first. An exception sets the flag and notifies without adding any data.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;

class BusCardListAction$1
  implements IInsideServiceCallback
{
  public final BusCardListAction action;
  public final Bundle bundle;
  public final Object lock;
  public final boolean[] done;
  
  public BusCardListAction$1(BusCardListAction paramBusCardListAction, Bundle paramBundle, Object paramObject, boolean[] paramDone)
  {
    this.action = paramBusCardListAction;
    this.bundle = paramBundle;
    this.lock = paramObject;
    this.done = paramDone;
  }
  
  public void handleResult(Bundle paramBundle)
  {
    // A null answer skips the merge, so the bundle stays empty and the caller finds no code.
    if (paramBundle != null) {
      this.bundle.putAll(paramBundle);
    }
    synchronized (this.lock)
    {
      // The flag is set inside the same lock the waiter checks it under, so the check and the wait
      // cannot miss it.
      this.done[0] = true;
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
    synchronized (this.lock)
    {
      this.done[0] = true;
      this.lock.notifyAll();
      return;
    }
  }
}
