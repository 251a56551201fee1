/*
 * Turns off padding and child clipping on a ToggleSwitch, and on its direct parent when that
 * parent is a ViewGroup, so drawing past the switch's bounds is not cut off there; higher
 * ancestors are left as they are.
 */
package app.switchview;

import android.view.ViewGroup;
import android.view.ViewParent;

public final class NoClipRunnable implements Runnable {
   public final ToggleSwitch view;

   public NoClipRunnable(ToggleSwitch view) {
      this.view = view;
   }

   @Override
   public final void run() {
      ToggleSwitch view = this.view;
      view.setClipToPadding(false);
      view.setClipChildren(false);
      ViewParent parent = view.getParent();
      if (parent instanceof ViewGroup) {
         ViewGroup group = (ViewGroup)parent;
         group.setClipToPadding(false);
         group.setClipChildren(false);
      }

   }
}
