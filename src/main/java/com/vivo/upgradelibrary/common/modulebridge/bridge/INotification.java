package com.vivo.upgradelibrary.common.modulebridge.bridge;

public interface INotification {
  /**
   * Notification stages of the check, download, patch and install flow.
   */
  enum NOTIFICATIONSTATE {
    NONE, DOWNLOADING, DOWNLOAD_FAILED, CHECKING, CHECK_FAILED, PATCH_FAILED, INSTALL
  }
}
