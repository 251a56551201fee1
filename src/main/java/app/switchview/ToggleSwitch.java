/*
 * RelativeLayout that hosts a switch button and forwards most calls to a SwitchBridge, skipping
 * them when no bridge is set. Nothing in the class assigns switchBridge or compatibleView, so both
 * come from outside. compatibleView sets the measured size and decides whether the
 * MoveBoolButton-only calls (loading state, colour refresh) run. setEnabled also dims the whole
 * layout, choosing the alpha from night mode and checked state. Overridden View setters call super
 * first and then the bridge, so the layout and the button stay in step.
 */
package app.switchview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.RelativeLayout;
import app.charrange.DarkModeHelper;
import com.torviria.widget.components.progress.VProgressBar;

public final class ToggleSwitch extends RelativeLayout {
   /**
    * The hosted button view; measuring copies its size, and getMoveBoolButton returns it only when
    * it is a MoveBoolButton.
    */
   public View compatibleView;
   public Context context;
   public float dimAlpha;
   /**
    * Compared against 14 in setEnabled to decide whether a ROM older than 13 dims the switch.
    */
   public float textSize;
   public SwitchBridge switchBridge;
   /** Display density, set by the list item that builds the switch. */
   public float density;
   /** ROM version of the device, set by the list item that builds the switch. */
   public float romVersion;
   /**
    * Shared by every instance; written through setCompatible.
    */
   public static boolean compatible;

   public ToggleSwitch(Context context) {
      super(context);
      this.context = context;
   }

   public final boolean isCheckedState() {
      // With no bridge the switch counts as checked, which selects the checked night-mode alpha in
      // setEnabled.
      return this.switchBridge != null ? this.switchBridge.isChecked() : true;
   }

   public static void setCompatible(boolean flag) {
      ToggleSwitch.compatible = flag;
   }

   public View getCompatibleMoveBoolButton() {
      return this.compatibleView;
   }

   public MoveBoolButton getMoveBoolButton() {
      return this.compatibleView instanceof MoveBoolButton ? (MoveBoolButton)this.compatibleView : null;
   }

   public VProgressBar getProgressBar() {
      // Always null here.
      return null;
   }

   /** Whether the switch is in its loading state (a MoveBoolButton's loading flag). */
   public boolean isLoading() {
      MoveBoolButton button = this.getMoveBoolButton();
      return button != null && button.loading;
   }

   /** Ends the loading state, so the switch takes touches and clicks again. */
   public void stopLoading() {
      MoveBoolButton button = this.getMoveBoolButton();
      if (button != null) {
         button.setLoadingStatu(false);
      }
   }

   /** Re-reads the switch's colours for its current state and redraws it. */
   public void updateDrawable() {
      MoveBoolButton button = this.getMoveBoolButton();
      if (button != null) {
         button.refreshColors();
         button.invalidate();
      }
   }

   @Override
   public final boolean isEnabled() {
      return this.switchBridge != null ? this.switchBridge.isEnabled() : true;
   }

   @Override
   public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
   }

   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // After RelativeLayout's own pass, the child is measured with the same specs and its size
      // replaces the layout's, so the switch takes exactly the button's width and height.
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      if (this.compatibleView != null) {
         this.measureChild(this.compatibleView, widthMeasureSpec, heightMeasureSpec);
         this.setMeasuredDimension(this.compatibleView.getMeasuredWidth(), this.compatibleView.getMeasuredHeight());
      }

   }

   @Override
   public final boolean performClick() {
      // There is no null check, so a bridge must be set before the switch is clicked.
      return this.switchBridge.performClick();
   }

   public void setAdaptNightMode(boolean adapt) {
      if (this.switchBridge != null) {
         this.switchBridge.setAdaptNightMode(adapt);
      }

   }

   public void setAnnounceStatusForAccessibility(boolean announce) {
      if (this.switchBridge != null) {
         this.switchBridge.setAnnounceStatusForAccessibility(announce);
      }

   }

   public void setCallbackType(int type) {
      if (this.switchBridge != null) {
         this.switchBridge.setCallbackType(type);
      }

   }

   public void setChecked(boolean checked) {
      if (this.switchBridge != null) {
         this.switchBridge.setChecked(checked);
      }

   }

   public void setCheckedCallBack(boolean callBack) {
      if (this.switchBridge != null) {
         this.switchBridge.setCheckedCallBack(callBack);
      }

   }

   public void setCheckedDirectly(boolean checked) {
      if (this.switchBridge != null) {
         this.switchBridge.setCheckedDirectly(checked);
      }

   }

   public void setCompatCheckedChangedListener(OnToggleListener listener) {
      if (this.switchBridge != null && listener != null) {
         // The wrapper keeps only the listener; this switch is passed in but not stored.
         this.switchBridge.setCompatCheckedChangedListener(new CheckedListenerAdapter(this, listener));
      }

   }

   public void setComptCheckedChangedListener(GeneratorSequence listener) {
      if (this.switchBridge != null && listener != null) {
         // The listener is used only for the null test; the bridge installs its own fixed
         // listener.
         this.switchBridge.setComptCheckedChangedListener();
      }

   }

   @Override
   public void setEnabled(boolean enabled) {
      super.setEnabled(enabled);
      // On ROM 13 or later alpha is always adjusted. Older ROMs adjust it only when a
      // MoveBoolButton is hosted and textSize is at least 14, and otherwise leave it unchanged.
      if (SwitchBridge.isCompatible(this.context)) {
         if (enabled) {
            this.setAlpha(1.0F);
         } else {
            boolean utilsState = com.torviria.core.utils.SystemTheme.dynamicColorOn;
            // Example: disabled in night mode gives 0.4 when checked and 0.6 when unchecked;
            // disabled in day mode gives 0.3.
            if (DarkModeHelper.isNightMode(this.context)) {
               if (this.isCheckedState()) {
                  this.setAlpha(0.4F);
               } else {
                  this.setAlpha(0.6F);
               }
            } else {
               this.setAlpha(0.3F);
            }
         }
      } else if (this.getMoveBoolButton() != null && this.textSize >= 14.0F) {
         // On this path the button's loading-enabled flag is set to true whether the switch is
         // being enabled or disabled.
         this.getMoveBoolButton().setLoadingMoveBoolButtonEnabledFlag(true);
         if (enabled) {
            this.setAlpha(1.0F);
         } else {
            boolean utilsState = com.torviria.core.utils.SystemTheme.dynamicColorOn;
            if (DarkModeHelper.isNightMode(this.context)) {
               if (this.isCheckedState()) {
                  this.setAlpha(0.4F);
               } else {
                  this.setAlpha(0.6F);
               }
            } else {
               this.setAlpha(0.3F);
            }
         }
      }

      // The bridge is updated after the alpha on every path, so the button's enabled state follows
      // the layout even when alpha was left alone.
      if (this.switchBridge != null) {
         this.switchBridge.setEnabled(enabled);
      }

   }

   @Override
   public void setFocusable(boolean focusable) {
      // Calling super first updates the layout's own focus state before the bridge passes it on to
      // the button.
      super.setFocusable(focusable);
      if (this.switchBridge != null) {
         this.switchBridge.setFocusable(focusable);
      }

   }

   @Override
   public void setFocusableInTouchMode(boolean focusable) {
      super.setFocusableInTouchMode(focusable);
      if (this.switchBridge != null) {
         this.switchBridge.setFocusableInTouchMode(focusable);
      }

   }

   public void setFollowSystemColor(boolean follow) {
      if (this.switchBridge != null) {
         this.switchBridge.setFollowSystemColor(follow);
      }

   }

   @Override
   public void setImportantForAccessibility(int mode) {
      super.setImportantForAccessibility(mode);
      if (this.switchBridge != null) {
         this.switchBridge.setImportantForAccessibility(mode);
      }

   }

   public void setNotWait(boolean notWait) {
      if (this.switchBridge != null) {
         this.switchBridge.setNotWait(notWait);
      }

   }

   public void setOnBBKCheckedChangeListener(Object listener) {
      // Null listeners stop here, so the bridge never receives one.
      if (this.switchBridge != null && listener != null) {
         this.switchBridge.setOnBBKCheckedChangeListener(listener);
      }

   }

   /**
    * Ignored; the listener is neither stored nor forwarded.
    */
   public void setOnWaitListener(Object listener) {
   }

   public void setOpenBlurMaterial(boolean open) {
      if (this.switchBridge != null) {
         this.switchBridge.setOpenBlurMaterial(open);
      }

   }

   public void setOpenDiffuseLight(boolean open) {
      if (this.switchBridge != null) {
         this.switchBridge.setOpenDiffuseLight(open);
      }

   }

   public void setSwitchColors(ColorStateList... colors) {
      if (this.switchBridge != null) {
         this.switchBridge.setSwitchColors(colors);
      }

   }

   public void setTouchIntercept(boolean intercept) {
      if (this.switchBridge != null) {
         this.switchBridge.setTouchIntercept(intercept);
      }

   }

}
