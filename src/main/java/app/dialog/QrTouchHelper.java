/*
 * Maps the shared, live list of beans onto ExploreByTouchHelper virtual views. Every hit test, id
 * listing and node build walks the list as it stands at that moment.
 */
package app.dialog;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import app.scan4.ScanCodeClickHandler;

import com.vivo.evmevik.common.bean.ARTrackResultBean;

import java.util.List;

/**
 * TalkBack access to the codes QRVirtualSubview draws: each bean in the shared list is a virtual
 * view whose id is the bean id, found by its frame or its label; a click goes to the listener.
 */
public final class QrTouchHelper extends ExploreByTouchHelper {
    public final View host;
    public final List<ARTrackResultBean> beans;
    public ScanCodeClickHandler listener;

    public QrTouchHelper(View host, List<ARTrackResultBean> beans) {
        super(host);
        this.host = host;
        this.beans = beans;
    }

    /**
     * A linear scan; with duplicate ids, the first bean in list order is the one found. Ids must
     * also avoid the helper's reserved values, HOST_ID and INVALID_ID.
     */
    private ARTrackResultBean findBean(int id) {
        for (ARTrackResultBean bean : this.beans) {
            if (bean.getId() == id) {
                return bean;
            }
        }
        return null;
    }

    @Override
    public final int getVirtualViewAt(float x, float y) {
        // The first bean whose frame or label contains the point wins, so where two codes overlap,
        // the one earlier in the list gets the touch.
        for (ARTrackResultBean bean : this.beans) {
            RectF bounds = bean.getRectBound(this.host.getWidth(), this.host.getHeight());
            RectF textBounds = bean.getScanTextArea();
            if ((bounds != null && bounds.contains(x, y)) || (textBounds != null && textBounds.contains(x, y))) {
                return bean.getId();
            }
        }
        return ExploreByTouchHelper.INVALID_ID;
    }

    @Override
    public final void getVisibleVirtualViews(List<Integer> virtualViewIds) {
        // Every bean is listed, whether or not its frame currently lies inside the host.
        for (ARTrackResultBean bean : this.beans) {
            virtualViewIds.add(bean.getId());
        }
    }

    @Override
    public final void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node) {
        ARTrackResultBean bean = findBean(virtualViewId);
        Rect rect = new Rect();
        if (bean != null) {
            RectF bounds = bean.getRectBound(this.host.getWidth(), this.host.getHeight());
            if (bounds != null) {
                // roundOut grows the float frame to the enclosing whole pixels: (10.2, 5.7, 40.1,
                // 60.5) becomes (10, 5, 41, 61).
                bounds.roundOut(rect);
            }
            String name = bean.queryScanNameResult(true);
            node.setContentDescription(name != null ? name : "");
        } else {
            node.setContentDescription("");
        }
        // ExploreByTouchHelper requires bounds on every node; a bean gone meanwhile gets an empty one.
        node.setBoundsInParent(rect);
        // Every node, even the empty one for a missing bean, offers a click.
        node.addAction(AccessibilityNodeInfoCompat.ACTION_CLICK);
    }

    @Override
    public final boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
        if (action == AccessibilityNodeInfoCompat.ACTION_CLICK) {
            return clickVirtualView(virtualViewId);
        }
        return false;
    }

    /** Clicks the code with this id as a tap on it would; false when it is no longer listed. */
    public final boolean clickVirtualView(int virtualViewId) {
        ARTrackResultBean bean = findBean(virtualViewId);
        if (bean == null) {
            return false;
        }
        if (this.listener != null) {
            this.listener.onRectClicked(bean);
        }
        // Runs even without a listener, so the node is refreshed and a bean that was found counts
        // as clicked.
        invalidateVirtualView(virtualViewId);
        return true;
    }

    public final boolean handleHoverEvent(MotionEvent event) {
        // Returns whether the helper consumed the hover event.
        return dispatchHoverEvent(event);
    }
}
