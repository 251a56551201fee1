package app.chat;

import androidx.fragment.app.FragmentActivity;


/**
 * Holds the owning screen and a kind selector for the permission retention dialog
 * (PermissionDialogs reads kind and target: kind 0 finishes the AutoChatActivity, other kinds mark
 * the FacePhotoActivity's retention dialog as shown). It is handed over, not called.
 */
public final class FragmentStateListener {
    public final FragmentActivity target;
    public final int kind;

    public FragmentStateListener(FragmentActivity owner, int kind) {
        this.kind = kind;
        target = owner;
    }
}
