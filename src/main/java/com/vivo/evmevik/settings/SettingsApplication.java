/*
 * Component application for the settings module. Each constructed instance records itself in the
 * static mInstance, and getInstance later returns the Application that instance reports, so it
 * works only after construction.
 */
package com.vivo.evmevik.settings;

import settingsapp.SettingsAppCompanion;

import android.app.Application;

import com.vivo.vivostitcher.lifecycle.ComponentApplication;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsApplication extends ComponentApplication {
  public static final SettingsAppCompanion Companion = new SettingsAppCompanion();

  private static ComponentApplication mInstance;

  public SettingsApplication() {
     mInstance = this;
  }

  @Override
  public int level() {
    return 1000;
  }

  /**
   * Throws UninitializedPropertyAccessException naming mInstance if no SettingsApplication has
   * been constructed yet. Otherwise the most recently constructed instance is used, since the
   * constructor overwrites the field.
   */
  public static final Application getInstance() {
    Companion.getClass();
    ComponentApplication application = mInstance;
    if (application == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mInstance");
      throw null;
    }
    Application app = application.getApplication();
    Intrinsics.checkNotNullExpressionValue(app, "getApplication(...)");
    return app;
  }
}
