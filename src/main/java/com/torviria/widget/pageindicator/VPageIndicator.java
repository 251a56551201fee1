/*
 * Wraps a single PageIndicator child in a LinearLayout so it can be placed as a layout widget and
 * registered with the grid manager. The constructor builds the child from the same XML attributes
 * and gives the container hot padding when long press is enabled, or zero padding otherwise. It
 * then adds the child and applies grid attributes to the container. Most getters and setters
 * forward straight to the child, which keeps the only copy of that state. Apart from tagging and
 * grid setup, the container itself only changes its padding and long-clickable flag, and
 * onTouchEvent hands every event to the child.
 */
package com.torviria.widget.pageindicator;

import indicator.ui.PageIndicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import app.grid.GridManager;

import dalromex.ResponsiveState;
import dalromex.DalroMexProvider;

import com.torviria.core.utils.VersionUtils;

import indicator.ui.LongPressRunnable;
import indicator.ui.OnPageLongPressListener;

public class VPageIndicator extends LinearLayout implements DalroMexProvider {
  /**
   * This is the only child, and it draws the indicator and handles input. It is created in the
   * constructor, so it is still null while the LinearLayout superclass constructor runs.
   */
  public final PageIndicator indicatorView;
  
  public VPageIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.indicatorView = new PageIndicator(context, attrs);
    // Hot padding widens the touch area only while long press is enabled.
    if (this.indicatorView.longPressRunnable.enabled) {
      setPadding(this.indicatorView.getIndicatorHotPaddingStartEnd(), this.indicatorView.getIndicatorHotPaddingTopBottom(), this.indicatorView.getIndicatorHotPaddingStartEnd(), this.indicatorView.getIndicatorHotPaddingTopBottom());
    } else {
      setPadding(0, 0, 0, 0);
    } 
    addView((View)this.indicatorView);
    VersionUtils.setVersionTag((View)this, "6.0.0.5", true);
    // Grid attributes are applied to this container, not the child; getDalroMex reads state from
    // the same view.
    GridManager.getInstance().applyGridAttributes(getView(), attrs, 0, 0);
  }
  
  /**
   * Writes the flag to the child's long-press holder and makes the holder's target long clickable,
   * then recomputes padding the same way the constructor does. The target is cast to
   * PageIndicator, so it must be one. The padding check reads the same holder again, so it sees
   * the value just written.
   */
  public final void applyLongClickState(boolean enabled) {
    LongPressRunnable longPressHolder = this.indicatorView.longPressRunnable;
    longPressHolder.enabled = enabled;
    ((PageIndicator) longPressHolder.target).setLongClickable(enabled);
    if (this.indicatorView.longPressRunnable.enabled) {
      setPadding(this.indicatorView.getIndicatorHotPaddingStartEnd(), this.indicatorView.getIndicatorHotPaddingTopBottom(), this.indicatorView.getIndicatorHotPaddingStartEnd(), this.indicatorView.getIndicatorHotPaddingTopBottom());
    } else {
      setPadding(0, 0, 0, 0);
    } 
  }
  
  /**
   * Returns a long, although setAnimationDuration takes an int.
   */
  public long getAnimationDuration() {
    return this.indicatorView.getAnimationDuration();
  }
  
  public int getAnimationType() {
    return this.indicatorView.getAnimationType();
  }
  
  public int getColorType() {
    return this.indicatorView.getColorType();
  }
  
  public int getCount() {
    return this.indicatorView.getCount();
  }
  
  public float getFlingDistance() {
    return this.indicatorView.getFlingDistance();
  }
  
  @Override
  public ResponsiveState getDalroMex() {
    return GridManager.getInstance().getViewState(getView());
  }
  
  public int getIndicatorSpacing() {
    return this.indicatorView.getIndicatorSpacing();
  }
  
  @Deprecated
  public int getRadius() {
    return this.indicatorView.getRadius();
  }
  
  public float getRadiusOfFloat() {
    return this.indicatorView.getRadiusOfFloat();
  }
  
  public float getScaleFactor() {
    return this.indicatorView.getScaleFactor();
  }
  
  public int getSelectedColor() {
    return this.indicatorView.getSelectedColor();
  }
  
  public int getSelectedPosition() {
    return this.indicatorView.getSelectedPosition();
  }
  
  public int getStrokeWidth() {
    return this.indicatorView.getStrokeWidth();
  }
  
  public int getUnselectedColor() {
    return this.indicatorView.getUnselectedColor();
  }
  
  /**
   * Returns this container rather than the child PageIndicator.
   */
  public View getView() {
    return this;
  }
  
  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    return this.indicatorView.handleTouch(event);
  }
  
  public void setAnimationDuration(int duration) {
    this.indicatorView.setAnimationDuration(duration);
  }
  
  public void setAnimationType(int type) {
    this.indicatorView.setAnimationType(type);
  }
  
  public void setColorType(int colorType) {
    this.indicatorView.setColorType(colorType);
  }
  
  public void setCount(int count) {
    this.indicatorView.setCount(count);
  }
  
  public void setCustomLongClickBgColorId(int colorId) {
    this.indicatorView.setCustomLongClickBgColorId(colorId);
  }
  
  public void setFlingDistance(float distance) {
    this.indicatorView.setFlingDistance(distance);
  }
  
  public void setFollowSystemColor(boolean follow) {
    this.indicatorView.setFollowSystemColor(follow);
  }
  
  public void setIndicatorSpacing(int spacing) {
    this.indicatorView.setIndicatorSpacing(spacing);
  }
  
  public void setInterpolator(Interpolator interpolator) {
    this.indicatorView.setInterpolator(interpolator);
  }
  
  @Override
  public void setLongClickable(boolean longClickable) {
    super.setLongClickable(longClickable);
    applyLongClickState(longClickable);
  }
  
  public void setOnPageLongPressListener(OnPageLongPressListener listener) {
    this.indicatorView.setOnPageLongPressListener(listener);
  }
  
  @Override
  public void setOrientation(int orientation) {
    // The parent constructor may call this before the child exists; the child reads the same attrs.
    if (this.indicatorView == null) {
      return;
    }
    // super.setOrientation is never called, so this container keeps its own LinearLayout
    // orientation and only the child's orientation changes.
    this.indicatorView.setOrientation(orientation);
  }
  
  @Deprecated
  public void setRadius(int radius) {
    this.indicatorView.setRadius(radius);
  }
  
  public void setRadiusOfFloat(float radius) {
    this.indicatorView.setRadiusOfFloat(radius);
  }
  
  public void setScaleFactor(float scaleFactor) {
    this.indicatorView.setScaleFactor(scaleFactor);
  }
  
  @Deprecated
  public void setSelectedColor(int color) {
    this.indicatorView.setSelectedColor(color);
  }
  
  public void setSelection(int position) {
    this.indicatorView.setSelection(position);
  }
  
  public void setStrokeWidth(int strokeWidth) {
    this.indicatorView.setStrokeWidth(strokeWidth);
  }
  
  @Deprecated
  public void setUnselectedColor(int color) {
    this.indicatorView.setUnselectedColor(color);
  }
}
