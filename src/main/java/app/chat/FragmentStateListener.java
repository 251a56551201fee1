package app.chat;

import androidx.fragment.app.FragmentActivity;

import permission.PermissionCallback;

/**
 * Holds the owning fragment and a kind selector for permission results.
 */
public final class FragmentStateListener implements PermissionCallback {
    public final FragmentActivity fragment;
    public final int kind;

    public FragmentStateListener(FragmentActivity owner, int kind) {
        this.kind = kind;
        fragment = owner;
    }
}
