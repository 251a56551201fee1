package app.facedata;

import androidx.recyclerview.widget.r_2;

/**
 * Holds only the spacing value in pixels, as given by the caller.
 */
public final class FaceGridSpacing extends r_2 {
    public final int spacing;

    public FaceGridSpacing(int i) {
        this.spacing = i;
    }
}
