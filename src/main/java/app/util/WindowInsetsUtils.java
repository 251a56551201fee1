/*
 * Small platform shims: reading the status-bar insets from window insets, blanking a checkbox's
 * state description, and setting a window insets controller's system-bar behavior to one fixed
 * mode.
 */
package app.util;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import app.dialog.CenteredIconCheckBox;

public abstract class WindowInsetsUtils {
   public static Insets getStatusBarInsets(WindowInsets insets) {
      return insets.getInsets(WindowInsets.Type.statusBars());
   }

   public static void clearStateDescription(CenteredIconCheckBox checkBox) {
      checkBox.setStateDescription("");
   }

   public static void setTransientBarsBehavior(WindowInsetsController controller) {
      controller.setSystemBarsBehavior(2);
   }
}
