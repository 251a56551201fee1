/*
 * Clips a view to a rounded rectangle covering its full bounds, with the corner radius chosen by
 * style. Style 0 converts 12 dp to pixels but switches to the theme's fillet radius when the
 * fillet level is not 1. Style 1 always uses the theme's fillet radius, style 2 uses 8 dp, and
 * style 3 or any other value uses a fixed 30 pixels.
 */
package app.util;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import strings.StringUtils;

import com.vivo.evmevik.common.CommonApplication;

public final class RoundedOutlineProvider extends ViewOutlineProvider {
  public final int style;

  public RoundedOutlineProvider(int style) {
    this.style = style;
  }

  @Override
  public final void getOutline(View view, Outline outline) {
    switch (this.style) {
      case 0:
        if (view != null) {
          // Converts dp to pixels, rounded to the nearest pixel: at density 3.0, 12 * 3.0 + 0.5 =
          // 36.5, which the int cast truncates to 36.
          int outlineRadiusDp = (int) (12.0F * StringUtils.getDisplayMetrics(CommonApplication.Companion).density + 0.5F);
          // readSystemTheme is called before every SystemTheme field read in this method.
          com.torviria.core.utils.SystemTheme.readSystemTheme();
          int i = com.torviria.core.utils.SystemTheme.filletLevel;
          // The computed dp radius is kept only when SystemTheme.filletLevel equals 1; otherwise SystemTheme.filletRadius
          // is used.
          if (i != 1) {
            com.torviria.core.utils.SystemTheme.readSystemTheme();
            outlineRadiusDp = com.torviria.core.utils.SystemTheme.filletRadius;
          }

          float outlineRadius = outlineRadiusDp;
          if (outline != null) {
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), outlineRadius);
          }
        }
        break;
      case 1:
        // Unlike styles 0 and 2, this branch and the fixed-radius branches do not check view or
        // outline for null.
        int width = view.getWidth();
        int height = view.getHeight();
        com.torviria.core.utils.SystemTheme.readSystemTheme();
        int rFeatures = com.torviria.core.utils.SystemTheme.filletRadius;
        outline.setRoundRect(0, 0, width, height, rFeatures);
        break;
      case 2:
        if (view != null) {
          if (outline != null) {
            // At density 2.75, 8 * 2.75 + 0.5 = 22.5, which gives a 22-pixel radius.
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), (int) (8.0F * StringUtils.getDisplayMetrics(CommonApplication.Companion).density + 0.5F));
          }
        }
        break;
      case 3:
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 30.0F);
        break;
      default:
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 30.0F);
        break;
    }
  }
}
