/*
 * The abstract base for one press highlight drawn by ClickSelectorDrawable. On each draw the owner
 * drops effects whose finished flag is set. It reads startTime so a fade-out starts no sooner than
 * 100 ms after its fade-in began.
 */
package app.beldedex;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class ClickEffect {
  public long startTime;
  public ClickSelectorDrawable owner;
  public boolean finished;

  public abstract void drawEffect(Canvas canvas,
                                 Paint paint,
                                 int radius,
                                 boolean roundTopLeft,
                                 boolean roundTopRight,
                                 boolean roundBottomLeft,
                                 boolean roundBottomRight);

  public abstract void finish();
}
