package app.facedata;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

/**
 * Item comparison for the face lists: spacing 0 compares FaceData rows, any other value contact
 * names (String).
 */
public final class FaceGridSpacing extends DiffUtil.ItemCallback<Object> {
    public final int spacing;

    public FaceGridSpacing(int spacing) {
        this.spacing = spacing;
    }

    /**
     * Faces are the same item when avatar, nickname and role all match; names when equal.
     */
    @Override
    public final boolean areItemsTheSame(Object oldItem, Object newItem) {
        if (this.spacing != 0) {
            return Intrinsics.areEqual(oldItem, newItem);
        }
        FaceData oldFace = (FaceData) oldItem;
        FaceData newFace = (FaceData) newItem;
        return Intrinsics.areEqual(oldFace.avatarUrl, newFace.avatarUrl) && Intrinsics.areEqual(oldFace.nickname, newFace.nickname) && Intrinsics.areEqual(oldFace.roleName, newFace.roleName);
    }

    /**
     * Faces have the same contents when the face id matches; names only when they are the same
     * object.
     */
    @Override
    public final boolean areContentsTheSame(Object oldItem, Object newItem) {
        if (this.spacing == 0) {
            return ((FaceData) oldItem).faceId == ((FaceData) newItem).faceId;
        }
        return oldItem == newItem;
    }
}
