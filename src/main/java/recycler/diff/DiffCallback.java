/*
 * Compares items of an old and a new list by position for a differ, choosing the comparison by a
 * spacing value read through the holder's stored config; items are treated as FaceData or String
 * depending on that value.
 */
package recycler.diff;

import androidx.appcompat.app.DifferConfig;
import androidx.recyclerview.widget.ItemCallback;

import app.facedata.FaceData;
import app.facedata.FaceGridSpacing;
import util.Checks;

import java.util.List;

public final class DiffCallback {
    public final List newItems;
    public final List oldItems;
    /**
     * Its yawOffset must hold a DifferConfig whose diffCallback is a FaceGridSpacing, or every
     * non-null comparison fails with ClassCastException.
     */
    public final RecognitionResult holder;

    public DiffCallback(List oldItems, List newItems, RecognitionResult holder) {
        this.oldItems = oldItems;
        this.newItems = newItems;
        this.holder = holder;
    }

    public final boolean areContentsTheSame(int oldPosition, int newPosition) {
        Object oldItem = this.oldItems.get(oldPosition);
        Object newItem = this.newItems.get(newPosition);
        // Two nulls count as equal contents; a single null never does.
        if (oldItem == null || newItem == null) {
            return oldItem == null && newItem == null;
        }
        // Spacing 0 treats both items as FaceData and matches on faceId alone; any other value
        // casts both to String and compares them with ==.
        switch (((FaceGridSpacing) ((ItemCallback) ((DifferConfig) this.holder.yawOffset).diffCallback)).spacing) {
            case 0:
                return ((FaceData) oldItem).faceId == ((FaceData) newItem).faceId;
            default:
                return ((String) oldItem) == ((String) newItem);
        }
    }

    public final void checkUpdate(int oldPosition, int newPosition) {
        Object oldItem = this.oldItems.get(oldPosition);
        Object newItem = this.newItems.get(newPosition);
        // Either item being null ends in AssertionError; the lookup after that only exercises the
        // casts and a null check.
        if (oldItem == null || newItem == null) {
            throw new AssertionError();
        }
        ((ItemCallback) ((DifferConfig) this.holder.yawOffset).diffCallback).getClass();
    }

    public final boolean areItemsTheSame(int oldPosition, int newPosition) {
        Object oldItem = this.oldItems.get(oldPosition);
        Object newItem = this.newItems.get(newPosition);
        // Two nulls are the same item; a single null never matches.
        if (oldItem == null || newItem == null) {
            return oldItem == null && newItem == null;
        }
        // Spacing 0 compares avatarUrl, nickname and roleName of the two faces; other values
        // compare the two strings with Checks.areEqual.
        int kind = ((FaceGridSpacing) ((ItemCallback) ((DifferConfig) this.holder.yawOffset).diffCallback)).spacing;
        if (kind != 0) {
            return Checks.areEqual((String) oldItem, (String) newItem);
        }
        FaceData oldFace = (FaceData) oldItem;
        FaceData newFace = (FaceData) newItem;
        return Checks.areEqual(oldFace.avatarUrl, newFace.avatarUrl) && Checks.areEqual(oldFace.nickname, newFace.nickname) && Checks.areEqual(oldFace.roleName, newFace.roleName);
    }
}
