/*
 * Adds no members to CameraView; presenter views are cast to this type.
 */
package app.findgoods;

import app.camera.base.CameraView;

public interface FindGoodsView extends CameraView {
}
