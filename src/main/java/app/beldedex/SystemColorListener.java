/*
 * Receives the system and theme color callbacks for one ClickSelectorDrawable and turns each into
 * a press color, and for vos6 cards a cleared fill. Every path ends in setPressColor, which also
 * sets pressAlpha and recolors a ripple layer. On ROM 14 both day and night mode go through
 * setViewDefaultColor, and the dynamic-color callbacks mostly set a press color of 0.
 */
package app.beldedex;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.GlobalThemeRes;
import com.torviria.core.utils.TorviRiaLog;
import com.torviria.core.utils.SystemTheme;
import com.torviria.widget.vclickdrawable.R;

import app.resources.ResUtils;

public final class SystemColorListener implements VThemeIconUtils.ISystemColorRom14 {
  public final ClickSelectorDrawable drawable;
  public final Context context;

  public SystemColorListener(ClickSelectorDrawable drawable, Context context) {
    this.drawable = drawable;
    this.context = context;
  }

  @Override
  public void setSystemColorRom13AndLess(float rom_version) {
    // Old ROMs use the constructor's clickColor as the press color.
    drawable.setPressColor(drawable.clickColor);
    ClickSelectorDrawable.updateHighlightColor(drawable);
  }

  @Override
  public void setSystemColorByDayModeRom14(int[] colors) {
    setViewDefaultColor();
    Color.alpha(colors[2]);
  }

  @Override
  public void setSystemColorNightModeRom14(int[] colors) {
    setViewDefaultColor();
    Color.alpha(SystemTheme.nightColor(colors[2]));
  }

  @Override
  public void setMyDynamicColor() {
    // On vos6, card-style or cornered drawables lose their fill and rebuild their layers. The
    // press color 0 then makes pressAlpha 0, so highlights fade between transparent values.
    if (ClickSelectorDrawable.isVos6(drawable.context)) {
      if (drawable.cardStyle || drawable.cornerMode == 1 || drawable.cornerMode == 2 || drawable.cornerMode == 3) {
        drawable.fillColor = ColorStateList.valueOf(0);
        drawable.updateBackgroundLayers();
      }
      drawable.setPressColor(ColorStateList.valueOf(0));
    } else {
      drawable.setPressColor(ColorStateList.valueOf(0));
    }
    Color.alpha(0);
  }

  @Override
  public void setMyDynamicColorNightMode() {
    if (ClickSelectorDrawable.isVos6(drawable.context)) {
      drawable.setPressColor(ColorStateList.valueOf(0));
    } else {
      drawable.setPressColor(drawable.clickColor);
    }
    Color.alpha(0);
  }

  @Override
  public void setViewDefaultColor() {
    // Under a global theme, the press color is the center pixel of a themed drawable.
    // decodeResource returns null for a resource that is not a bitmap, so that case and any
    // getPixel failure fall into the catch, which reads a color list resource instead. A null
    // bitmap is never cached, so the decode is retried on the next call.
    if (GlobalThemeRes.isThemePresent(context)) {
      int colorId = drawable.legacyRom ? R.color.torviria_vclickdrawable_background_rom13_5 : R.color.torviria_vclickdrawable_background_rom15_0;
      try {
        if (drawable.cachedBitmap == null) {
          int resId = GlobalThemeRes.pickResId(drawable.context, R.color.torviria_vclickdrawable_background_rom13_5, true, "vigour_preference_unround_bg_selected_light", "drawable", "vivo");
          drawable.cachedBitmap = BitmapFactory.decodeResource(drawable.context.getResources(), resId);
        }
        int centralPixelColor = ClickSelectorDrawable.centralPixelColor(drawable, drawable.cachedBitmap);
        drawable.setPressColor(ColorStateList.valueOf(centralPixelColor));
      } catch (Exception e) {
        TorviRiaLog.e("vclickdrawable_6.0.0.5", "vigour_preference_unround_light not found:", e);
        int colorIdx = GlobalThemeRes.pickColorResId("vigour_color_list_selector_background", context, colorId, true);
        drawable.setPressColor(ResUtils.getColorStateList2(context, colorIdx));
      }
    } else {
      // Without a theme, card drawables use their card click color resource, and the other
      // constructors use clickColor.
      if (drawable.cardClickColorRes != 0) {
        int color = ResUtils.getColor2(context, drawable.cardClickColorRes);
        if (color == 0) {
          color = drawable.cardClickColorRes;
        }
        drawable.setPressColor(ColorStateList.valueOf(color));
      } else {
        drawable.setPressColor(drawable.clickColor);
      }
    }
    ClickSelectorDrawable.updateHighlightColor(drawable);
  }
}
