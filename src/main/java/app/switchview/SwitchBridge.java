/*
 * Common interface through which ToggleSwitch drives a concrete button, implemented over
 * BbkMoveBoolButton and over MoveBoolButton. Both implementations create their button in init and
 * null-check it in their setters, so setters called before init do nothing. isCompatible looks at
 * the ROM version alone, and ToggleSwitch uses it to pick how setEnabled dims the switch.
 */
package app.switchview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import app.resources.DeviceUtils2;
import com.torviria.resmap.bridge.ContextBridge;

public interface SwitchBridge {
   static boolean isCompatible(Context context) {
      // ROM 13 or later, like CoroutineLauncher.isHighVersion, read from the merged version.
      return DeviceUtils2.getMergedRomVersion(context) >= 13.0f;
   }

   void setOpenDiffuseLight(boolean open);

   boolean performClick();

   void setCheckedDirectly(boolean checked);

   void setTouchIntercept(boolean intercept);

   void setCheckedCallBack(boolean callBack);

   void setOpenBlurMaterial(boolean open);

   void setCallbackType(int type);

   void setAdaptNightMode(boolean adapt);

   void setFocusable(boolean focusable);

   boolean isChecked();

   boolean isEnabled();

   /**
    * Empty by default, as is setImportantForAccessibility below; LegacySwitchBridge keeps both
    * defaults, while MoveBoolSwitchBridge forwards them to its button.
    */
   default void setFocusableInTouchMode(boolean focusable) {
   }

   void setSwitchColors(ColorStateList... colors);

   void setFollowSystemColor(boolean follow);

   void setCompatCheckedChangedListener(CheckedListenerAdapter adapter);

   void init(ContextBridge bridge);

   void setOnBBKCheckedChangeListener(Object listener);

   default void setImportantForAccessibility(int mode) {
   }

   View getView();

   void setNotWait(boolean notWait);

   void setChecked(boolean checked);

   void setEnabled(boolean enabled);

   void setComptCheckedChangedListener();

   void setAnnounceStatusForAccessibility(boolean announce);
}
