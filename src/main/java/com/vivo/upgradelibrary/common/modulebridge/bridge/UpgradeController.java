/*
 * Contract for the upgrade dialog: its lifecycle, state and error display, permission requests,
 * and visibility and cancel queries.
 */
package com.vivo.upgradelibrary.common.modulebridge.bridge;

import android.view.View;

public interface UpgradeController {
  void init();

  void onStateChanged(int stateCode);

  void showError(int errorCode, String errorMsg);

  void showView(View view, String viewId);

  void requestPermissions(String[] permissions, PermissionCallback callback);

  void resume();

  void pause();

  boolean isShowing();

  void destroy();

  void dismiss();

  boolean isCancelable();

  void refresh();

  void cancel();

  void reset();

  void start();
}
