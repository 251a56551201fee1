package com.vivo.upgradelibrary.common.modulebridge;

import android.view.View;

import com.vivo.upgradelibrary.common.modulebridge.bridge.PermissionCallback;
import com.vivo.upgradelibrary.common.modulebridge.bridge.UpgradeController;

final class NoOpUpgradeController implements UpgradeController {
  @Override
  public final void init() {}

  @Override
  public final void onStateChanged(int stateCode) {}

  @Override
  public final void showError(int errorCode, String errorMsg) {}

  @Override
  public final void showView(View view, String viewId) {}

  @Override
  public final void requestPermissions(String[] permissions, PermissionCallback callback) {}

  @Override
  public final void resume() {}

  @Override
  public final void pause() {}

  /**
   * Both boolean queries answer false, so callers see no dialog on screen and nothing that can be
   * cancelled.
   */
  @Override
  public final boolean isShowing() {
    return false;
  }

  @Override
  public final void destroy() {}

  @Override
  public final void dismiss() {}

  @Override
  public final boolean isCancelable() {
    return false;
  }

  @Override
  public final void refresh() {}

  @Override
  public final void cancel() {}

  @Override
  public final void reset() {}

  @Override
  public final void start() {}
}
