/*
 * Contract for the upgrade progress notification: its enabled and shown flags, dismissal, download
 * progress and total size, the NotifyDealer it forwards to, and its current state from the enum
 * below.
 */
package com.vivo.upgradelibrary.common.modulebridge.bridge;

import android.content.Context;

import com.vivo.upgradelibrary.upmode.notifymode.NotifyDealer;

public interface INotification {
  enum NOTIFICATIONSTATE {
    NONE, DOWNLOADING, DOWNLOAD_FAILED, CHECKING, CHECK_FAILED, PATCH_FAILED, INSTALL
  }

  boolean getEnabled();

  boolean getNotificationShown();

  void dismissNotification(Context context);

  NotifyDealer getNotifyDealer();

  void updateProgress(int progress);

  void setNotifyDealer(NotifyDealer dealer);

  NOTIFICATIONSTATE getNotificationState();

  void setTotalSize(long totalSize);
}
