/*
 * Routes view attach and detach callbacks to one of several owners, chosen by the kind fixed at
 * construction, with target cast to that owner's type. On attach, kind 2 registers an
 * accessibility state listener and kind 3 records the view's default padding and margins and
 * registers with its state manager; other kinds do nothing. On detach, kinds 0 and 1 remove their
 * global layout listener and this dispatcher, kind 2 unregisters the state listener, kind 3
 * removes its delegate's attach listener, and any other kind releases a fast-scroll controller.
 */
package ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityManager;

import accessibility.AccessibilityUtils;
import com.google.android.material.textfield.TextInputLayout;
import com.torviria.core.utils.TorviRiaLog;
import app.evmevik.GridIndentDelegate;
import scroll.FastScrollController;
import util.StringUtils;
import viewcompat.AccessibilityHelper;
import viewcompat.ViewAttachHelper;

import java.util.WeakHashMap;

public final class AttachStateDispatcher implements View.OnAttachStateChangeListener {

    /**
     * Selects the branch in both callbacks; target must be of the type that branch casts to, or a
     * ClassCastException follows.
     */
    public final int kind;
    public final Object target;

    public AttachStateDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 2:
                {
                    com.google.android.material.textfield.l_2 delegate = (com.google.android.material.textfield.l_2) target;
                    if (delegate.q != null) {
                        TextInputLayout inputLayout = delegate.a;
                        if (inputLayout != null) {
                            WeakHashMap tagMap = AccessibilityHelper.viewMap;
                            // The listener is added only when q exists, the input layout is set,
                            // and that layout is already attached; otherwise nothing is registered
                            // here.
                            if (ViewAttachHelper.isAttached(inputLayout)) {
                                AccessibilityUtils.addStateListener(delegate.q, delegate.k);
                            }
                        }
                    }
                    return;
                }
            case 3:
                {
                    GridIndentDelegate delegate = (GridIndentDelegate) target;
                    // Captures the current left and right padding as the defaults; margins are
                    // captured only for MarginLayoutParams, otherwise the margin fields keep their
                    // earlier values.
                    delegate.mPaddingStart = delegate.mView.getPaddingLeft();
                    delegate.mPaddingEnd = delegate.mView.getPaddingRight();
                    if (delegate.mView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) delegate.mView.getLayoutParams();
                        delegate.mMarginStart = layoutParams.leftMargin;
                        delegate.mMarginEnd = layoutParams.rightMargin;
                    }
                    // Logs only when TorviRiaLog.DEBUG is true.
                    if (TorviRiaLog.DEBUG) {
                        StringUtils.appendAndLog(new StringBuilder().append(delegate.mView).append(" mDefaultLeftPadding=").append(delegate.mPaddingStart)
                                .append(",mDefaultLeftMargin="), delegate.mMarginStart, "responsive_6.0.1.4_VGridDelegate");
                    }
                    // Registration comes after the defaults are recorded, so the fields are
                    // already filled when the delegate is handed to the state manager.
                    delegate.mBaseStateManager.register(delegate);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        switch (kind) {
            case 0:
                {
                    CameraState state = (CameraState) target;
                    ViewTreeObserver observer = state.viewTreeObserver;
                    if (observer != null) {
                        // A saved observer that is no longer alive throws IllegalStateException on
                        // use, so the view's current observer replaces it before the listener is
                        // removed.
                        if (!observer.isAlive()) {
                            state.viewTreeObserver = view.getViewTreeObserver();
                        }
                        state.viewTreeObserver.removeGlobalOnLayoutListener(state.layoutListener);
                    }
                    // Removing itself makes this detach cleanup run once for kind 0.
                    view.removeOnAttachStateChangeListener(this);
                    return;
                }
            case 1:
                {
                    LiveRecognizeFragment fragment = (LiveRecognizeFragment) target;
                    // Same one-shot cleanup as kind 0, applied to the fragment's saved observer
                    // and layout listener.
                    ViewTreeObserver observer = fragment.viewTreeObserver;
                    if (observer != null) {
                        if (!observer.isAlive()) {
                            fragment.viewTreeObserver = view.getViewTreeObserver();
                        }
                        fragment.viewTreeObserver.removeGlobalOnLayoutListener(fragment.layoutListener);
                    }
                    view.removeOnAttachStateChangeListener(this);
                    return;
                }
            case 2:
                {
                    com.google.android.material.textfield.l_2 delegate = (com.google.android.material.textfield.l_2) target;
                    AccessibilityManager manager = delegate.q;
                    // Unregisters the same k listener that attach registered, and only if q is
                    // set.
                    if (manager != null) {
                        AccessibilityUtils.removeStateListener(manager, delegate.k);
                    }
                    return;
                }
            case 3:
                {
                    GridIndentDelegate delegate = (GridIndentDelegate) target;
                    // Removes the delegate's mAttachListener from its view; nothing is removed
                    // from the view this callback came from.
                    delegate.mView.removeOnAttachStateChangeListener(delegate.mAttachListener);
                    return;
                }
            default:
                {
                    // Any kind outside 0 to 3 lands here, so target must be a
                    // FastScrollController; it logs, releases, then detaches the controller's own
                    // attach listener.
                    FastScrollController controller = (FastScrollController) target;
                    TorviRiaLog.d(controller.logTag, "onViewDetachedFromWindow");
                    controller.release();
                    controller.targetView.removeOnAttachStateChangeListener(controller.attachListener);
                    return;
                }
        }
    }
}
