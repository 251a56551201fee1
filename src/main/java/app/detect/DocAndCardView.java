/*
 * View contract adding nothing to CameraView; the fragment implements it itself.
 */
package app.detect;

import app.camera.base.CameraView;

public interface DocAndCardView extends CameraView {
}
