package render;

import android.graphics.Canvas;
import android.graphics.Paint;


public abstract class DrawNode {
 public final Paint paint;
 public BackgroundPainter backgroundPainter;
 public ForegroundPainter foregroundPainter;
 public BoundsSetter boundsSetter;
 public float x, y, width, height, rotation;
 public boolean translate = true;
 /** Whether the node is in use; an ambient light's new node starts inactive until it is shown. */
 public boolean active = true;

 public DrawNode(Paint paint) {
  this.paint = paint;
 }

 /**
  * Order: the background is painted in untransformed coordinates, then rotation, then translation,
  * then the foreground and the node's own content share the translated space. Save and restore
  * keep the transform from leaking to siblings.
  */
 public void draw(Canvas canvas) {
  canvas.save();
  if (backgroundPainter != null) backgroundPainter.paintBackground(canvas);
  if (rotation != 0) {
   // A circle rotates about its centre (x, y) rather than the centre of its bounds.
   if (this instanceof CircleNode) canvas.rotate(rotation, x, y);
   else canvas.rotate(rotation, x + width / 2, y + height / 2);
  }
  if (translate && (x != 0 || y != 0)) canvas.translate(x, y);
  if (foregroundPainter != null) foregroundPainter.paintForeground(canvas);
  onDraw(canvas);
  canvas.restore();
 }

 public abstract String getNodeName();

 public abstract void onDraw(Canvas canvas);

 public void setPosition(float x, float y) {
  this.x = x;
  this.y = y;
 }

 public void setSize(float width, float height) {
  this.width = width;
  this.height = height;
 }

 public final void setOverlay(ForegroundPainter button) {
  foregroundPainter = button;
 }
}
