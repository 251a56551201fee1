package listeners;

import android.view.View;

import app.evmevik.GridIndentDelegate;

/**
 * The grid indent delegate's attach listener (kind 3): once its view is attached, the delegate is
 * bound to its window state through its BaseStateManager.
 */
public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public final int kind;
    public final GridIndentDelegate delegate;

    public AttachStateListener(int kind, GridIndentDelegate delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        delegate.mBaseStateManager.register(delegate);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
    }
}
