package app.chat;

import androidx.fragment.app.A_2;

import permission.PermissionCallback;

/**
 * Holds the owning fragment and a kind selector for permission results.
 */
public final class FragmentStateListener implements PermissionCallback {
    public final A_2 fragment;
    public final int kind;

    public FragmentStateListener(A_2 owner, int kind) {
        this.kind = kind;
        fragment = owner;
    }
}
