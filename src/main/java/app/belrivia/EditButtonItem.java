/*
 * Wraps a VEditLayoutButton in a toolbar frame and forwards appearance, icon, text, marquee and
 * UI-mode calls to it, casting childView each time. createChildView must run before the forwarding
 * methods, since most of them dereference childView without a null check. The frame's start/end
 * margins come from a per-toolbar padding Rect that is computed on first use and cached.
 * setButtonSizeAndOffset resizes the child and shifts it horizontally, moving frame padding into a
 * translation.
 */
package app.belrivia;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.compat2.DensityUtils;
import app.resources.ResUtils;
import com.torviria.core.utils.ViewHelper;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VEditLayoutButton;
import com.torviria.widget.toolbar.VToolBarDefaultIcon;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarUtils;
import com.torviria.widget.toolbar.annotation.MenuViewUIMode;

public final class EditButtonItem extends ToolbarChildFrame {
  /**
   * Filled lazily by getCurChildPaddingRelative; nothing in this class resets it, so the first
   * value read stays in use.
   */
  public Rect cachedPadding = null;

  public EditButtonItem(final Context context, final VToolbar toolBar) {
    super(context, toolBar, R.attr.vToolBarEditButtonStyle);
  }

  @Override
  public final View createChildView() {
    int styleDefaultResid = R.attr.vToolBarEditButtonStyle;
    // The child is wrap-content (-2) and vertically centred inside this frame.
    childView = new VEditLayoutButton(context, null, styleDefaultResid, 0, toolbar);
    FrameLayout.LayoutParams layoutParams =
        new FrameLayout.LayoutParams(-2, -2);
    layoutParams.gravity = Gravity.CENTER_VERTICAL;
    addView(childView, layoutParams);
    return (VEditLayoutButton) childView;
  }

  @Override
  public final FrameLayout.LayoutParams createLayoutParams() {
    // The new params copy the width and height of this frame's current params, so the frame must
    // already have layout params set.
    ViewGroup.LayoutParams fatherLayoutParams = getLayoutParams();
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(fatherLayoutParams.width, fatherLayoutParams.height);
    layoutParams.gravity = Gravity.CENTER;
    // Modes 1 and 2 both turn the cached padding into start/end margins; any other mode keeps
    // FrameLayout's default zero margins.
    if (viewGroupUIMode == 1) {
      Rect o = getCurChildPaddingRelative();
      layoutParams.setMarginStart(o.left);
      layoutParams.setMarginEnd(o.right);
    } else if (viewGroupUIMode == 2) {
      Rect o = getCurChildPaddingRelative();
      layoutParams.setMarginStart(o.left);
      layoutParams.setMarginEnd(o.right);
    }
    return layoutParams;
  }

	/**
	 * Each size or offset argument is skipped when it is -1 or less; sizes and offsets go through
	 * DensityUtils.w before use.
	 */
	public final void setButtonSizeAndOffset(int buttonBackground,
			int width, int height, int translationXMarginRight, int translationXMarginLeft)
	{
		((VEditLayoutButton)childView).setButtonBackground(buttonBackground);
	    ((VEditLayoutButton)childView).setGravity(Gravity.CENTER);
	    ((VEditLayoutButton)childView).setPaddingRelative(0, 0, 0, 0);
	    if (width > -1) {
	      View child = childView;
	      // Lower the minimum width so the requested width can take effect
	      int minWidth = Math.min(((VEditLayoutButton)child).getMinimumWidth(), DensityUtils.w(width));
	      // If the minimum width is 48 and the converted width is 30, the minimum drops to 30;
	      // otherwise setWidth could not shrink the view below its minimum.
	      if (child != null && child.getMinimumWidth() != minWidth) {
	        child.setMinimumWidth(minWidth);
	      }
	      ((VEditLayoutButton)childView).setWidth(DensityUtils.w(width));
	    }
	    if (height > -1) {
	      View child = childView;
	      // Lower the minimum height so the requested height can take effect
	      int minHeight = Math.min(((VEditLayoutButton)child).getMinimumHeight(), DensityUtils.w(height));
	      if (child != null && child.getMinimumHeight() != minHeight) {
	        child.setMinimumHeight(minHeight);
	      }
	      ((VEditLayoutButton)childView).setHeight(DensityUtils.w(height));
	    }
	    // Zeroes this frame's start padding and keeps its end padding, then shifts the child right
	    // by the converted offset.
	    if (translationXMarginRight > -1) {
	    	this.setPaddingRelative(0, this.getPaddingTop(), this.getPaddingEnd(), this.getPaddingBottom());
	        ((VEditLayoutButton)childView).setTranslationX(DensityUtils.w(translationXMarginRight));
	    }
	    // If both offsets are given this runs last, so its negative translation replaces the one
	    // set above.
	    if (translationXMarginLeft > -1) {
	    	this.setPaddingRelative(this.getPaddingStart(), this.getPaddingTop(), 0, this.getPaddingBottom());
	        ((VEditLayoutButton)childView).setTranslationX(-DensityUtils.w(translationXMarginLeft));
	    }
	}

  @Override
  public int getPaddingLeft() {
    return super.getPaddingLeft();
  }

  public CharSequence getButtonText() {
    return ((VEditLayoutButton)childView).getText();
  }

  public void setBtnIcon(int iconId) {
    // iconId is passed both as the icon and as the last argument, together with the toolbar's ROM
    // version.
    int realIconId =
        VToolBarDefaultIcon.getInternalResource(iconId, context, toolbar.getRomVersion(), iconId);
    // This frame and its child are both shown or both hidden, depending on what ResUtils.t returns
    // for the resolved id.
    ViewHelper.setVisibility(ResUtils.t(realIconId) ? View.VISIBLE : View.GONE, (View) this);
    ViewHelper.setVisibility(
        ResUtils.t(realIconId) ? View.VISIBLE : View.GONE, childView);
    ((VEditLayoutButton)childView).setImageDrawable(realIconId);
  }

  public void setButtonAppearance(int appearance) {
    ((VEditLayoutButton)childView).setButtonAppearance(appearance);
  }

  public void setButtonBackground(int background) {
    ((VEditLayoutButton)childView).setButtonBackground(background);
  }

  public void setButtonIconColor(ColorStateList colorStateList) {
    ((VEditLayoutButton)childView).setButtonIconColor(colorStateList);
  }

  public void setButtonLoadingDrawableWidth(int i) {
    ((VEditLayoutButton)childView).setImageDrawableWidth(i);
  }

  public void setChildViewMaxWidth(int iconMaxWidth) {
    if (!(childView instanceof VEditLayoutButton)) {
      return;
    }
    ViewHelper.setMaxWidth(iconMaxWidth, ((VEditLayoutButton)childView));
  }

  public int getCurChildPaddingStartEndCount() {
    // For a cached Rect with left 12 and right 16, this returns 28.
    Rect curChildPaddingRelative = getCurChildPaddingRelative();
    return curChildPaddingRelative.left + curChildPaddingRelative.right;
  }

  public Rect getCurChildPaddingRelative() {
    // The cached Rect itself is returned, so a caller that mutates it changes the padding every
    // later caller sees.
    if (cachedPadding != null) {
      return cachedPadding;
    }
    cachedPadding =
        new Rect(VToolbarUtils.romMergeMenuView_PaddingPx_edit(toolbar));
    return cachedPadding;
  }

  public void setCurMenuViewUIMode(@MenuViewUIMode int menuViewUIMode) {
    ((VEditLayoutButton)childView).setCurMenuViewUIMode(menuViewUIMode);
  }

  public Drawable getImageDrawable() {
    // Returns null when createChildView has not run yet, instead of failing on the cast.
    return childView == null ? null : ((VEditLayoutButton)childView).getImageDrawable();
  }

  public void setEditButtonMarqueeCount(int targetCount) {
    ((VEditLayoutButton)childView).setEditButtonMarqueeCount(targetCount);
  }

  public @MenuViewUIMode int getEditBtnViewUIMode() {
    return ((VEditLayoutButton)childView).getCurMenuViewUIMode();
  }

  public void setRightButtonLoadingDrawableHeight(int i) {
    ((VEditLayoutButton)childView).setImageDrawableHeight(i);
  }
  
  public void setFontLimitedLevel(int level) {
    // Skipped when no child exists yet.
    if (childView == null){
      return;
    }
    ((VEditLayoutButton)childView).setFontLimitedLevel(level);
  }
}
