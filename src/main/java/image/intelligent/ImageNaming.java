/*
 * A value holder that pairs an image id with a name and a list. It compares and hashes on all
 * three fields, so equal holders get equal hashes.
 */
package image.intelligent;

import kotlin.jvm.internal.Intrinsics;

import strings.StringUtils;

import java.util.ArrayList;

public final class ImageNaming {

    public final long imageId;

    public final String imageName;

    public final ArrayList rect;

    public ImageNaming(long imageId, String imageName, ArrayList rect) {
        this.imageId = imageId;
        this.imageName = imageName;
        this.rect = rect;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageNaming ImageNaming)) {
            return false;
        }
        if (imageId != ImageNaming.imageId) {
            return false;
        }
        // Intrinsics.areEqual treats two nulls as equal, so null names or null lists match each
        // other.
        if (!Intrinsics.areEqual(imageName, ImageNaming.imageName)) {
            return false;
        }
        return Intrinsics.areEqual(rect, ImageNaming.rect);
    }

    @Override
    public int hashCode() {
        // The hash starts from the id's hash times 31. StringUtils.combineHash then folds in the
        // name, and the list's hash is added last.
        int h = Long.hashCode(imageId) * 31;
        h = StringUtils.combineHash(imageName, h, 31);
        // A null list adds 0. The list's hash is recomputed on every call, so changing its
        // contents while the object sits in a hash set moves it to a different bucket.
        return h + (rect == null ? 0 : rect.hashCode());
    }

    @Override
    public String toString() {
        return "IntelligentName(imageId=" + imageId + ", imageName=" + imageName + ", rect=" + rect + ")";
    }

}
