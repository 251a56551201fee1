/*
 * Keeps a view shifted vertically by a requested offset from the position captured at layout, and
 * pins it horizontally to that layout position. One helper is shared per view through a view tag.
 * captureLayout must run after each layout pass, before applyOffsets, because the shift is
 * measured against the captured layoutTop and layoutLeft.
 */
package view;

import android.view.View;

import com.torviria.core.utils.ViewHelper;
import com.torviria.widget.vcoordinatorlayout.R;

public final class ViewOffsetHelper {

  public final View view;
  public int layoutTop;
  public int topAndBottomOffset;
  public int layoutLeft;

  public ViewOffsetHelper(View view) {
    this.view = view;
  }

  /**
   * The helper is stored on the view under a fixed tag id, so repeated calls for one view return
   * the same helper and keep its offset.
   */
  public static ViewOffsetHelper getOrCreate(View v) {
    int torviria_vcoordinatorlayout_view_offset_helper_rom14_0 = R.id.torviria_vcoordinatorlayout_view_offset_helper_rom14_0;
    Object tag = ViewHelper.getTag(torviria_vcoordinatorlayout_view_offset_helper_rom14_0, v);
    if (tag instanceof ViewOffsetHelper) {
      return (ViewOffsetHelper) tag;
    } else {
      ViewOffsetHelper offsetHelper = new ViewOffsetHelper(v);
      v.setTag(torviria_vcoordinatorlayout_view_offset_helper_rom14_0, offsetHelper);
      return offsetHelper;
    }
  }

  public final void applyOffsets() {
    // Moves the view by the gap between the wanted offset and the current one: offset 30 with
    // layoutTop 100 and top 110 shifts it by 30 - 10 = 20, to top 130.
    int curTopOffset = topAndBottomOffset - (view.getTop() - layoutTop);
    view.offsetTopAndBottom(curTopOffset);

    // The horizontal offset is always pulled back to zero, returning the view to layoutLeft.
    int curLeftOffset =
        0 - (view.getLeft() - layoutLeft);
    view.offsetLeftAndRight(curLeftOffset);

  }

  public final void captureLayout() {
    layoutTop = view.getTop();
    layoutLeft = view.getLeft();
      view.getHeight();

  }

  /**
   * Set the top and bottom offset for this {@link ViewOffsetHelper}'s view.
   *
   * @param offset the offset in px.
   * @return true if the offset has changed
   */
  public final boolean setTopAndBottomOffset(int offset) {
    if (topAndBottomOffset != offset) {
      topAndBottomOffset = offset;
      applyOffsets();
      return true;
    }
    return false;
  }

}
