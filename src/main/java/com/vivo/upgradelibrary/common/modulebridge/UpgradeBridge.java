/*
 * Keeps one process-wide registry that links the upgrade core to its UI and install parts:
 * notification manager, dialog controller, string resources, install strategy, state callback,
 * multi-window callback and view state holder. Each part is registered through a setter that takes
 * a concrete class and is read back through a getter that returns the interface or holder type, so
 * callers depend only on those types. The single instance comes from getInstance. Every getter
 * except getController returns null until its setter has run, so readers must check for null or
 * make sure registration happened first.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import com.vivo.upgradelibrary.common.interfaces.OnActivityMultiWindowChangedCallback;
import com.vivo.upgradelibrary.common.modulebridge.bridge.INotification;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ResourceHandle;
import com.vivo.upgradelibrary.common.modulebridge.bridge.UpgradeController;
import com.vivo.upgradelibrary.common.bean.ViewStateHolder;
import com.vivo.upgradelibrary.moduleui.dialog.common.UpgradeDialogManager;
import com.vivo.upgradelibrary.moduleui.notification.NotifyManager;
import com.vivo.upgradelibrary.moduleui.res.StringResourceProvider;
import com.vivo.upgradelibrary.upmode.InstallOptimal;
import com.vivo.upgradelibrary.upmode.UpgradeStateCallBack;
import com.vivo.upgradelibrary.upmode.notifymode.NotifyDealer;

public final class UpgradeBridge {
  private INotification notification;
  private UpgradeController controller;
  private OnActivityMultiWindowChangedCallback multiWindowCallback;
  private ViewStateHolder updateConfig;
  private InstallOptimal installOptimal;
  private ResourceHandle resourceHandle;
  private UpgradeStateCallBack stateCallback;

  public final void setUpdateConfig(ViewStateHolder holder) {
    this.updateConfig = holder;
  }

  private UpgradeBridge() {
  }

  public final void setNotification(NotifyManager manager) {
    this.notification = manager;
  }

  /**
   * The cast cannot fail, because setNotification accepts only a NotifyManager. When nothing is
   * registered the dealer is silently dropped and is not kept for later.
   */
  public final void dispatchNotification(NotifyDealer dealer) {
    INotification bridge = this.notification;
    if (bridge != null) {
      ((NotifyManager) bridge).setNotifyDealer(dealer);
    }
  }

  public final void setController(UpgradeDialogManager manager) {
    this.controller = manager;
  }

  // Falls back to a controller that does nothing when none is registered.
  public final UpgradeController getController() {
    UpgradeController controller = this.controller;
    // A new NoOpUpgradeController is created on every call while no controller is set, so the
    // result must not be compared by identity or held in the hope that it tracks a later
    // registration.
    return controller == null ? new NoOpUpgradeController() : controller;
  }

  public final void setResourceHandle(StringResourceProvider provider) {
    this.resourceHandle = provider;
  }

  public final void setInstallOptimal(InstallOptimal bridge) {
    this.installOptimal = bridge;
  }

  public final void setStateCallback(UpgradeStateCallBack bridge) {
    this.stateCallback = bridge;
  }

  public final void setMultiWindowCallback(
          OnActivityMultiWindowChangedCallback callback) {
    this.multiWindowCallback = callback;
  }

  public static UpgradeBridge getInstance() {
    return SingletonHolder.getInstance();
  }

  public static final class SingletonHolder {
    /**
     * The instance is created when the holder class is first initialized, which happens on the
     * first getInstance call. JVM class initialization makes that creation happen once even across
     * threads.
     */
    private static UpgradeBridge instance = new UpgradeBridge();

    public static UpgradeBridge getInstance() {
      return instance;
    }
  }

  public final InstallOptimal getInstallOptimal() {
    return this.installOptimal;
  }

  public final INotification getNotification() {
    return this.notification;
  }

  public final OnActivityMultiWindowChangedCallback getMultiWindowCallback() {
    return this.multiWindowCallback;
  }

  public final ResourceHandle getResourceHandle() {
    return this.resourceHandle;
  }

  public final UpgradeStateCallBack getStateCallback() {
    return this.stateCallback;
  }

  public final ViewStateHolder getUpdateConfig() {
    return this.updateConfig;
  }

}
