package app.view;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.visionaid.R;

import java.util.ArrayList;

/**
 * Keeps an overlay view attached to the scene root in step with the transition's state.
 */
public final class OverlayHelper extends i_2 {
    public final ViewGroup sceneRoot;
    public final View overlayView;
    public final View targetView;
    public final w_2 transition;

    // Re-adds the overlay view, or cancels the transition if the view already has a parent
    @Override
    public final void c() {
        if (this.overlayView.getParent() == null) {
            this.sceneRoot.getOverlay().add(overlayView);
        } else {
            w_2 mTransition = this.transition;
            int count = mTransition.n.size();

            int i;
            // The count is read once before the loop, and entries are cancelled from last to
            // first.
            for(i = count - 1; i >= 0; --i) {
                mTransition.n.get(i).cancel();
            }

            if (mTransition.r != null && mTransition.r.size() > 0) {
                // This loop runs over a copy, so listeners added or removed during d() do not
                // change this pass.
                ArrayList listeners = (ArrayList)mTransition.r.clone();
                int listenerCount = listeners.size();

                for(i = 0; i < listenerCount; ++i) {
                    ((f_2.d_2)listeners.get(i)).d();
                }
            }
        }

    }

    // Clears the saved overlay tag, removes the overlay view and stops listening
    @Override
    public final void e(f_2 source) {
        // The saved tag is cleared first, so the target no longer refers to the overlay being
        // removed.
        this.targetView.setTag(R.id.save_overlay_view, null);
        this.sceneRoot.getOverlay().remove(this.overlayView);
        // After this, source no longer calls back into this helper.
        source.v(this);
    }

    @Override
    public final void b() {
        // Unlike e, this keeps the tag and the registration, so c can add the view back later.
        this.sceneRoot.getOverlay().remove(this.overlayView);
    }

    public OverlayHelper(w_2 transition, ViewGroup sceneRoot, View overlayView, View targetView) {
        super();
        this.transition = transition;
        this.sceneRoot = sceneRoot;
        this.overlayView = overlayView;
        this.targetView = targetView;
    }
}
