/*
 * Base for parsers that turn a server response into an AppUpdateInfo and build request data. It
 * inherits parameter building from RequestParamsBuilder and shares per-thread flags and a prefix
 * across all subclasses.
 */
package com.vivo.upgradelibrary.common.network;

import com.vivo.upgradelibrary.common.modulebridge.BridgeFlags;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public abstract class UpdateInfoParser<T> extends RequestParamsBuilder {
  /**
   * Each thread gets its own value, taken from BridgeFlags.getFlags() the first time that thread
   * calls get.
   */
  public static final ThreadLocal<Integer> threadLocalInt = new ThreadLocal<Integer>() {
    @Override
    public Integer initialValue() {
      return BridgeFlags.getFlags();
    }
  };
  /**
   * A static value, so a change made by any subclass is seen by all of them.
   */
  public static String defaultPrefix = "";

  public abstract AppUpdateInfo parseUpdateInfo(String responseEntity, AppUpdateInfo defaultValue);

  public abstract AppUpdateInfo buildUpdateInfo(AppUpdateInfo manager);

}
