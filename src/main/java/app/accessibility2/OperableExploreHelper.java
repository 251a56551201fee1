/*
 * Exposes an operable image and its points to accessibility services as virtual views for
 * explore-by-touch. Virtual id 0 stands for the whole image, described by the source's getAllRec
 * text. Each point gets its own id, which getVisibleVirtualViews lists and records in virtualIds.
 * The other overrides turn an id back into a point index by subtracting 1000 and fill events and
 * node info from it, using empty text when the index is out of range. Several methods cast the
 * source to OperableImageView, so they need that concrete type.
 */
package app.accessibility2;

import app.charrange.CollectionUtils;
import app.ui.accessibility.AccessibilityNodeInfoWrapper;
import app.util.VisionLog;
import kotlin.jvm.internal.Intrinsics;
import app.viewcompat.AccessibilityHelper;
import app.widget.VirtualViewHelper;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.appcompat.widget.l1_2;

import com.vivo.evmevik.common.R;
import com.vivo.evmevik.common.widget.OperableImageView;

import java.util.ArrayList;
import java.util.List;

public final class OperableExploreHelper extends VirtualViewHelper {
    public final View rootView;
    /**
     * Read through the interface in getVisibleVirtualViews but cast to OperableImageView
     * elsewhere; any other implementation fails those casts with ClassCastException.
     */
    public final OperableExploreSource operableView;
    /**
     * Every point id that getVisibleVirtualViews hands out, kept without duplicates.
     * populateEventForVirtualView drops events for ids not in this list. This class adds ids but
     * does not remove them.
     */
    public final ArrayList virtualIds;

    public OperableExploreHelper(View view, OperableExploreSource operableExploreByTouchInterface) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "rootView");
        Intrinsics.checkNotNullParameter(operableExploreByTouchInterface, "operableExploreByTouchInterface");
        this.rootView = view;
        this.operableView = operableExploreByTouchInterface;
        this.virtualIds = new ArrayList();
        // Passes this helper to AccessibilityHelper.setAccessibilityDelegate for the root view
        // once the fields are set.
        AccessibilityHelper.setAccessibilityDelegate(view, this);
    }

    @Override
    public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        Intrinsics.checkNotNullParameter(view, "rootView");
        Intrinsics.checkNotNullParameter(accessibilityEvent, "event");
        super.onInitializeAccessibilityEvent(view, accessibilityEvent);
    }

    @Override
    public final int getVirtualViewAt(float x, float y) {
        OperableImageView operableImageView = (OperableImageView) this.operableView;
        operableImageView.getClass();
        // Converts the touch from view to image coordinates by removing the offset and dividing by
        // the scale: with offset.x 100 and scale 2, x 300 maps to 100.
        PointF imagePoint = new PointF();
        PointF offset = operableImageView.offset;
        if (offset == null) {
            imagePoint = null;
        } else {
            float scale = operableImageView.scale;
            imagePoint.set((x - offset.x) / scale, (y - offset.y) / scale);
        }
        if (imagePoint != null) {
            ArrayList arrayList = operableImageView.pointList;
            if (arrayList.size() > 0) {
                l1_2.v(arrayList.get(0));
                throw null;
            }
        }
        // Id 0, the whole-image node, is the result when no offset is set or the point list is
        // empty.
        return 0;
    }

    @Override
    public final void getVisibleVirtualViews(ArrayList arrayList) {
        int i = 0;
        // Id 0 comes first; with three points the list becomes 0, 1000, 1001, 1002.
        arrayList.add(0);
        // Each point gets the virtual id of its index plus 1000.
        for (Object obj : this.operableView.getPointList()) {
            int next = i + 1;
            // Guards the index counter: after Integer.MAX_VALUE points it would wrap negative, and
            // that raises an index-overflow error instead.
            if (i < 0) {
                CollectionUtils.throwIndexOverflow();
                throw null;
            }
            int index = i + 1000;
            // Recorded so populateEventForVirtualView can tell issued ids from unknown ones; the
            // contains check keeps repeats out across calls.
            if (!this.virtualIds.contains(index)) {
                this.virtualIds.add(Integer.valueOf(index));
            }
            arrayList.add(Integer.valueOf(index));
            i = next;
        }
    }

    @Override
    public final boolean onPerformActionForVirtualView(int virtualViewId, int action) {
        // Only ACTION_CLICK (16) is handled; every other action returns false, as does a click on
        // the whole-image node, id 0.
        if (action != 16) {
            return false;
        }
        if (virtualViewId != 0) {
            ArrayList arrayList = ((OperableImageView) this.operableView).pointList;
            if (!arrayList.isEmpty()) {
                l1_2.v(arrayList.get(virtualViewId - 1000));
                throw null;
            }
            // A click on a point id while the point list is empty is logged and still reported as
            // handled.
            VisionLog.debug("OperableImageView", "onItemClick polylinePointList isEmpty");
            return true;
        }
        return false;
    }

    @Override
    public final void populateEventForVirtualView(AccessibilityEvent accessibilityEvent, int virtualViewId) {
        OperableExploreSource operableExploreByTouchInterface = this.operableView;
        if (virtualViewId == 0) {
            accessibilityEvent.getText().add(operableExploreByTouchInterface.getAllRec());
        } else {
            // Ids that getVisibleVirtualViews did not issue leave the event text untouched.
            if (!this.virtualIds.contains(virtualViewId)) {
                return;
            }
            List<CharSequence> text = accessibilityEvent.getText();
            int index = virtualViewId - 1000;
            OperableImageView operableImageView = (OperableImageView) operableExploreByTouchInterface;
            if (index >= 0) {
                ArrayList arrayList = operableImageView.pointList;
                if (index < arrayList.size()) {
                    l1_2.v(arrayList.get(index));
                    throw null;
                }
            } else {
                operableImageView.getClass();
            }
            // An index outside the point list, such as -1 from id 999, leaves a single empty
            // string as the event text.
            text.add("");
        }
    }

    @Override
    public final void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoWrapper accessibilityNodeInfoWrapper) {
        AccessibilityNodeInfo accessibilityNodeInfo = accessibilityNodeInfoWrapper.info;
        OperableExploreSource operableExploreByTouchInterface = this.operableView;
        if (virtualViewId == 0) {
            // The whole-image node gets the full text, a select-all description formatted with
            // that text, focus, ACTION_FOCUS (1) and bounds covering the whole root view.
            accessibilityNodeInfoWrapper.setText(operableExploreByTouchInterface.getAllRec());
            String description = ((OperableImageView) operableExploreByTouchInterface).getContext().getString(R.string.cm_operable_image_view_select_all, operableExploreByTouchInterface.getAllRec().toString());
            Intrinsics.checkNotNullExpressionValue(description, "getString(...)");
            accessibilityNodeInfoWrapper.setContentDescription(description);
            accessibilityNodeInfo.setFocusable(true);
            accessibilityNodeInfoWrapper.addAction(1);
            View view = this.rootView;
            accessibilityNodeInfoWrapper.setBoundsInParent(new Rect(0, 0, view.getWidth(), view.getHeight()));
            return;
        }
        // Point ids map back to list positions: 1002 is index 2, and ids below 1000 give negative
        // indexes.
        int index = virtualViewId - 1000;
        OperableImageView operableImageView = (OperableImageView) operableExploreByTouchInterface;
        if (index >= 0) {
            ArrayList arrayList = operableImageView.pointList;
            if (index < arrayList.size()) {
                l1_2.v(arrayList.get(index));
                throw null;
            }
        } else {
            operableImageView.getClass();
        }
        // For an index outside the list, the node gets empty text, a select-one description built
        // from the unselected label and an empty string, focus and ACTION_CLICK (16).
        accessibilityNodeInfoWrapper.setText("");
        operableImageView.getClass();
        String description = operableImageView.getContext().getString(R.string.cm_operable_image_view_select_one, operableImageView.getContext().getString(R.string.talkback_unselected), "");
        Intrinsics.checkNotNullExpressionValue(description, "getString(...)");
        accessibilityNodeInfoWrapper.setContentDescription(description);
        accessibilityNodeInfo.setFocusable(true);
        accessibilityNodeInfoWrapper.addAction(16);
        if (index >= 0) {
            ArrayList arrayList = operableImageView.pointList;
            if (index < arrayList.size()) {
                l1_2.v(arrayList.get(index));
                throw null;
            }
        } else {
            operableImageView.getClass();
        }
        // Out-of-range points get an empty Rect as their bounds.
        accessibilityNodeInfoWrapper.setBoundsInParent(new Rect());
    }
}
