/*
 * A FrameLayout that decides from how far a finger has travelled since touch-down whether a drag
 * belongs to its children or to itself. onInterceptTouchEvent stores the down point in mDownX and
 * mDownY, and claims a move only once it is outside a 10px band on both axes. Gestures the layout
 * owns reach onTouchEvent, which hands them to a GestureDetector built in the constructor around a
 * ModelSelectGestureListener that is given this layout. The interceptDisabled flag short-circuits
 * both methods.
 */
package com.vivo.evmevik.recognize.mvp;

import app.recognize.ModelSelectGestureListener;
import app.recognize.ModelSelectListener;

import app.util.VisionLog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;


public class ModelSelectLayout extends FrameLayout {

  private static final String TAG = "ModelSelectLayout";
  public GestureDetector gestureDetector = null;
  public int touchMode = 0;
  public int maxSlideSlots = 4;
  public ModelSelectListener touchListener;
  public boolean interceptDisabled = false;
  public int activePointerId = -1;
  public float mDownX = 0.0f;
  public float mDownY = 0.0f;

  public ModelSelectLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    ModelSelectGestureListener gestureListener = new ModelSelectGestureListener(this);
    gestureDetector = new GestureDetector(context, gestureListener);
  }

  @Override
  public final boolean onInterceptTouchEvent(MotionEvent ev) {
    // When interceptDisabled is set, every event is taken from the children. onTouchEvent below
    // then returns false, so the layout neither passes the gesture on nor handles it.
    if (this.interceptDisabled) {
      return true;
    }
    // The down position is the reference point for every later move.
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      mDownX = ev.getX();
      mDownY = ev.getY();
      VisionLog.debug(TAG, "mDownX:" + mDownX + " mDownY:" + mDownY);
    }
    // A move intercepts only when it leaves the 10px band on both axes.
    if (ev.getAction() == MotionEvent.ACTION_MOVE) {
      // Worked example with down at (100, 100): a move to (115, 105) stays inside the Y band [90,
      // 110] and goes to the children. A move to (115, 120) is outside both bands and is
      // intercepted. The X upper bound is exclusive, so a move to (110, 130) is also intercepted.
      float mMoveX = ev.getX();
      float mMoveY = ev.getY();
      VisionLog.debug(TAG, "mMoveX:" + mMoveX + " mMoveY:" + mMoveY);
      // Moves that stay within 10px on either axis are left to the children
      if ((mDownY - 10.0f <= mMoveY && mMoveY <= mDownY + 10.0f)
          || (mDownX - 10.0f <= mMoveX && mMoveX < mDownX + 10.0f)) {
        VisionLog.debug(TAG, "unInterceptTouchEvent: move");
        return super.onInterceptTouchEvent(ev);
      }
      VisionLog.debug(TAG, "onInterceptTouchEvent: move");
      return true;
    }
    boolean intercepterEvent = super.onInterceptTouchEvent(ev);
    VisionLog.debug(TAG, "intercepterEvent:" + intercepterEvent);
    return intercepterEvent;
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    if (this.interceptDisabled) {
      return false;
    }
    VisionLog.debug(TAG, "onTouchEvent() called with: event = " + event);
    if (gestureDetector != null) {
      return gestureDetector.onTouchEvent(event);
    }
    return super.onTouchEvent(event);
  }

  public void setOnSlideSelectChangeListener(ModelSelectListener modelSelectListener) {
    this.touchListener = modelSelectListener;
  }
}
