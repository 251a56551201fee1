package facedetect;

import app.camera.base.CameraView;

/**
 * View side of the assisted-portrait page (FaceDetectFragment) for its presenter; like
 * FindGoodsView it adds nothing to CameraView.
 */
public interface FaceDetectView extends CameraView {
}
