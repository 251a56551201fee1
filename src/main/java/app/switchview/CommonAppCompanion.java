/*
 * Two callbacks: onStateRequest takes no argument, while onCheckedChanged carries the resulting
 * state.
 */
package app.switchview;

/**
 * The listener a MoveBoolButton tells about its state (its OnBBKCheckedChangeListener): the new
 * checked state, and beforehand, when the user's touch is about to change it, a state request.
 */
public interface CommonAppCompanion {
   void onCheckedChanged(boolean checked);

   void onStateRequest();
}
