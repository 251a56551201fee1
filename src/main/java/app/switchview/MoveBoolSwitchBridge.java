/*
 * Implements SwitchBridge over a MoveBoolButton built in init, choosing Vos5MoveBoolButton when
 * ReflectionUtils.isVosDevice holds and the merged ROM version is below 6.0. Each setter forwards
 * to the matching button method and does nothing while button is null, so calls made before init
 * are lost, not replayed. Checked-change listeners must implement CommonAppCompanion; a
 * CheckedListenerAdapter is wrapped in a kind 0 ListenerAdapter to fit that.
 */
package app.switchview;

import android.content.res.ColorStateList;
import android.view.View;
import app.resources.DeviceUtils2;
import com.torviria.resmap.bridge.ContextBridge;
import skill.client.ReflectionUtils;

public final class MoveBoolSwitchBridge implements SwitchBridge {
   public MoveBoolButton button;

   @Override
   public final boolean performClick() {
      // Returns false when there is no button; otherwise it returns whatever the button's click
      // returns.
      return this.button != null ? this.button.performClick() : false;
   }

   @Override
   public final void setOpenDiffuseLight(boolean open) {
      if (this.button != null) {
         this.button.setOpenDiffuseLight(open);
      }

   }

   @Override
   public final void setCheckedDirectly(boolean checked) {
      if (this.button != null) {
         this.button.setCheckedDirectly(checked);
      }

   }

   @Override
   public final void setTouchIntercept(boolean intercept) {
      if (this.button != null) {
         this.button.setTouchIntercept(intercept);
      }

   }

   @Override
   public final void setCheckedCallBack(boolean callBack) {
      if (this.button != null) {
         this.button.setCheckedCallBack(callBack);
      }

   }

   @Override
   public final void setOpenBlurMaterial(boolean open) {
      if (this.button != null) {
         this.button.setOpenBlurMaterial(open);
      }

   }

   @Override
   public final void setCallbackType(int type) {
      if (this.button != null) {
         this.button.setCallbackType(type);
      }

   }

   @Override
   public final void setAdaptNightMode(boolean adapt) {
      if (this.button != null) {
         this.button.setAdaptNightMode(adapt);
      }

   }

   @Override
   public final void setFocusable(boolean focusable) {
      if (this.button != null) {
         this.button.setFocusable(focusable);
      }

   }

   @Override
   public final boolean isChecked() {
      // Reads the button's checked field with no null check, so init must have run.
      return this.button.checked;
   }

   @Override
   public final boolean isEnabled() {
      return this.button.isEnabled();
   }

   /**
    * Overrides the interface's empty default so that this setting reaches the button.
    */
   @Override
   public final void setFocusableInTouchMode(boolean focusable) {
      if (this.button != null) {
         this.button.setFocusableInTouchMode(focusable);
      }

   }

   /**
    * Unlike the legacy bridge, the whole varargs array goes to the button in a single call.
    */
   @Override
   public final void setSwitchColors(ColorStateList... colors) {
      if (this.button != null) {
         this.button.setSwitchColors(colors);
      }

   }

   @Override
   public final void setFollowSystemColor(boolean follow) {
      MoveBoolButton button = this.button;
      // Only buttons with a nonzero maxHandWidth (custom-drawn) follow the system color, and colors are
      // refreshed only when the flag actually changes.
      if (button != null && button.maxHandWidth != 0 && button.followSystemColor != follow) {
         button.followSystemColor = follow;
         button.refreshColors();
      }

   }

   @Override
   public final void setCompatCheckedChangedListener(CheckedListenerAdapter adapter) {
      if (this.button != null) {
         // The kind 0 ListenerAdapter implements CommonAppCompanion, which is the type the
         // button's listener setter takes.
         this.button.setOnBBKCheckedChangeListener(new ListenerAdapter(adapter, 0));
      }

   }

   @Override
   public final void init(ContextBridge bridge) {
      // Example: a device that passes isVosDevice with merged version 5.5 gets Vos5MoveBoolButton.
      // Version 6.0, or a device that fails the check, gets MoveBoolButton.
      if(ReflectionUtils.isVosDevice() && DeviceUtils2.getMergedRomVersion(bridge) < 6.0F) {
         button = new Vos5MoveBoolButton(bridge);
      } else {
         button = new MoveBoolButton(bridge);
      }

   }

   @Override
   public final void setOnBBKCheckedChangeListener(Object listener) {
      // Anything that does not implement CommonAppCompanion is ignored, including the
      // BbkMoveBoolButton listeners that LegacySwitchBridge accepts.
      if (this.button != null && listener instanceof CommonAppCompanion) {
         this.button.setOnBBKCheckedChangeListener((CommonAppCompanion)listener);
      }

   }

   @Override
   public final void setImportantForAccessibility(int mode) {
      if (this.button != null) {
         this.button.setImportantForAccessibility(mode);
      }

   }

   @Override
   public final View getView() {
      // Null until init has run.
      return this.button;
   }

   @Override
   public final void setNotWait(boolean notWait) {
      if (this.button != null) {
         this.button.setNotWait(notWait);
      }

   }

   @Override
   public final void setChecked(boolean checked) {
      if (this.button != null) {
         this.button.setChecked(checked);
      }

   }

   @Override
   public final void setEnabled(boolean enabled) {
      if (this.button != null) {
         this.button.setEnabled(enabled);
      }

   }

   @Override
   public final void setComptCheckedChangedListener() {
      // Installs a kind 1 ListenerAdapter with a null target in place of any existing listener.
      this.setOnBBKCheckedChangeListener(new ListenerAdapter((Object)null, 1));
   }

   @Override
   public final void setAnnounceStatusForAccessibility(boolean announce) {
      if (this.button != null) {
         this.button.setAnnounceStatusForAccessibility(announce);
      }

   }
}
