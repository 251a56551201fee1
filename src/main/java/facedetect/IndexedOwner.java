/*
 * Pairs a camera page with an index; FaceDetectFragment builds one from itself and index 0 as its
 * ability processor's listener.
 */
package facedetect;

import ability.AbilityListener;
import app.camera.base.CameraActivity;

public final class IndexedOwner implements AbilityListener {
    public final int index;
    public final CameraActivity owner;

    public IndexedOwner(CameraActivity owner, int index) {
        this.index = index;
        this.owner = owner;
    }
}
