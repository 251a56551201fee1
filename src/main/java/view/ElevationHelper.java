/*
 * Builds a StateListAnimator that drives an app bar view's elevation property between zero and a
 * given value, depending on its enabled, liftable and lifted states, and installs it on the view.
 */
package view;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.view.View;

import com.torviria.widget.vcoordinatorlayout.R;

public abstract class ElevationHelper {
  public static final int[] STATE_LIST_ANIMATOR_ATTRS = {android.R.attr.stateListAnimator};

  private static final int APPBAR_ELEVATION_ANIM_DURATION = 150;

  /** Elevation is 0 while liftable but not lifted, and the given value otherwise when enabled. */
  public static void applyLiftAnimator(View vAppBarLayout, float elevation) {
    StateListAnimator stateListAnimator = new StateListAnimator();
    ObjectAnimator liftedAnimator =
        ObjectAnimator.ofFloat(vAppBarLayout, "elevation", elevation)
            .setDuration(APPBAR_ELEVATION_ANIM_DURATION);

    // StateListAnimator runs the first spec the view's state matches, so this narrower spec must
    // come before the plain enabled one, or a liftable, unlifted bar would still rise.
    stateListAnimator.addState(
        new int[] {
          android.R.attr.state_enabled,
          R.attr.vstate_liftable,
          -R.attr.vstate_lifted
        },
        ObjectAnimator.ofFloat(vAppBarLayout, "elevation", 0f).setDuration(APPBAR_ELEVATION_ANIM_DURATION));
    stateListAnimator.addState(
        new int[] {android.R.attr.state_enabled},
        liftedAnimator);

    // An empty spec matches every state, so a disabled view drops to zero elevation at once, with
    // no animation.
    stateListAnimator.addState(
        new int[] {},
        ObjectAnimator.ofFloat(vAppBarLayout, "elevation", 0f).setDuration(0));
      vAppBarLayout.setStateListAnimator(stateListAnimator);
  }
}
