/*
 * Implements SwitchBridge on top of the platform BbkMoveBoolButton. init resolves a style resource
 * by name and creates the button only when that style is found, so button may stay null and most
 * calls check it first. Several options are ignored outright, and colours and system-colour
 * following are set reflectively by method name. Checked changes reach callers either through a
 * CheckedListenerAdapter or through a raw BbkMoveBoolButton listener.
 */
package app.switchview;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.BbkMoveBoolButton;
import com.torviria.resmap.bridge.ContextBridge;
import skill.client.ReflectionUtils;

public final class LegacySwitchBridge implements SwitchBridge {
   public BbkMoveBoolButton button;

   /**
    * Clicks the button if there is one, but reports false whatever the click returned.
    */
   @Override
   public final boolean performClick() {
      BbkMoveBoolButton button = this.button;
      if (button != null) {
         button.performClick();
      }

      return false;
   }

   /**
    * Ignored by this bridge, as are the other empty setters in this class.
    */
   @Override
   public final void setOpenDiffuseLight(boolean open) {
   }

   @Override
   public final void setCheckedDirectly(boolean checked) {
      if (this.button != null) {
         this.button.setChecked(checked);
      }
   }

   @Override
   public final void setTouchIntercept(boolean intercept) {
   }

   @Override
   public final void setCheckedCallBack(boolean callBack) {
   }

   @Override
   public final void setOpenBlurMaterial(boolean open) {
   }

   @Override
   public final void setCallbackType(int type) {
   }

   @Override
   public final void setAdaptNightMode(boolean adapt) {
   }

   @Override
   public final void setFocusable(boolean focusable) {
   }

   /**
    * Reads the button directly, so init must already have created it.
    */
   @Override
   public final boolean isChecked() {
      return this.button.isChecked();
   }

   @Override
   public final boolean isEnabled() {
      return this.button.isEnabled();
   }

   @Override
   public final void setSwitchColors(ColorStateList... colors) {
      // At least six colours are needed: indices 0 to 5 go in as six ColorStateList arguments, and
      // a shorter array throws ArrayIndexOutOfBoundsException before the reflective call.
      if (this.button != null) {
         ReflectionUtils.invokeMethod(this.button, "setSwitchColors", new Class[]{ColorStateList.class, ColorStateList.class, ColorStateList.class, ColorStateList.class, ColorStateList.class, ColorStateList.class}, new Object[]{colors[0], colors[1], colors[2], colors[3], colors[4], colors[5]}, null);
      }

   }

   @Override
   public final void setFollowSystemColor(boolean follow) {
      if (this.button != null) {
         // Boolean.TYPE selects a method that takes a primitive boolean rather than Boolean.
         ReflectionUtils.invokeMethod(this.button, "enableFollowSystemColor", new Class[]{Boolean.TYPE}, new Object[]{follow}, null);
      }

   }

   @Override
   public final void setCompatCheckedChangedListener(CheckedListenerAdapter adapter) {
      if (this.button != null) {
         // Each checked change of the button reaches the adapter's listener, as in MoveBoolSwitchBridge.
         final ListenerAdapter forward = new ListenerAdapter(adapter, 0);
         this.button.setOnBBKCheckedChangeListener(new BbkMoveBoolButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(BbkMoveBoolButton view, boolean checked) {
               forward.onCheckedChanged(checked);
            }
         });
      }

   }

   @Override
   public final void init(ContextBridge bridge) {
      // A result of 0 means the style name did not resolve, so no button is built and getView
      // returns null.
      int identifier = bridge.getResources().getIdentifier("vivo:style/Vigour.MoveBoolButton.Light", "null", bridge.getPackageName());
      if (identifier != 0) {
         // The resolved style id is the last constructor argument, after a null and a 0.
         this.button = new BbkMoveBoolButton(bridge, null, 0, identifier);
      }

   }

   @Override
   public final void setOnBBKCheckedChangeListener(Object listener) {
      // Listeners of any other type are dropped without notice.
      if (this.button != null && listener instanceof BbkMoveBoolButton.OnCheckedChangeListener) {
         this.button.setOnBBKCheckedChangeListener((BbkMoveBoolButton.OnCheckedChangeListener)listener);
      }

   }

   @Override
   public final View getView() {
      return this.button;
   }

   @Override
   public final void setNotWait(boolean notWait) {
   }

   @Override
   public final void setChecked(boolean checked) {
      if(button != null) {
         button.setChecked(checked);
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
      // Replaces any listener already set with DefaultCheckedListener, which does nothing on a
      // change.
      this.setOnBBKCheckedChangeListener(new DefaultCheckedListener());
   }

   @Override
   public final void setAnnounceStatusForAccessibility(boolean announce) {
   }
}
