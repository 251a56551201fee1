/*
 * A LayerDrawable that draws list-item and card backgrounds and animates a translucent press
 * highlight over them. The layers come from one of two constructors: either a press layer plus an
 * empty rounded rectangle, or two corner-shaped rounded rectangles for the card style. Each
 * constructor hands a SystemColorListener to SystemTheme.applySystemColor, and that listener's
 * callbacks set pressColor, pressAlpha and the fill through setPressColor and
 * updateBackgroundLayers. onStateChange turns view states into setSelectorActive calls.
 * setSelectorActive fades the current activeEffect in from 0 to pressAlpha, and on release moves
 * it into the effects array to fade back to 0. draw paints the layers, compacts out finished
 * effects, and fills the remaining ones as plain rectangles or rounded shapes.
 */
package app.beldedex;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.l1_2;

import com.torviria.core.utils.GlobalThemeRes;
import com.torviria.core.utils.TorviRiaLog;
import com.torviria.core.utils.RoundRectDrawable;
import com.torviria.core.utils.SystemTheme;
import com.torviria.widget.vclickdrawable.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.compat.StringLogHelper;
import app.compat2.AgentUtils;
import app.resources.DeviceUtils2;
import app.resources.ResUtils;
import skill.client.ReflectionUtils;

public class ClickSelectorDrawable extends LayerDrawable {
  public static final boolean debugEnabled = TorviRiaLog.DEBUG;

  /**
   * Static and shared by all instances; holds the most recently created ripple.
   */
  public static RippleDrawable pressRipple;
  public static Boolean vos6 = false;

  public int pressAlpha = 0;
  public boolean cardStyle;
  /**
   * Fallback press color. It is replaced by the click_color attribute in inflate or by
   * setPressColor from the system color callbacks.
   */
  public ColorStateList pressColor = ColorStateList.valueOf(-855310);

  /**
   * Card fill. A default color of 0 lets updateBackgroundLayers drop the background layer on
   * Android Q and later.
   */
  public ColorStateList fillColor = ColorStateList.valueOf(0);

  /**
   * When false, the selected, active and activated states no longer switch the highlight on in
   * onStateChange.
   */
  public boolean selectedEnabled = true;

  /**
   * When false, onStateChange never calls setSelectorActive, so state changes leave the highlight
   * as it is.
   */
  public boolean stateChangeEnabled = true;

  /**
   * Whether a highlight should currently be shown. setSelectorActive returns early when it is
   * asked for the value this already holds.
   */
  public boolean selectorActive = false;
  /**
   * The effect fading in or held at pressAlpha while active. On release it is moved into effects
   * and this is set back to null.
   */
  public OpacityDrawable activeEffect;
  public final Context context;

  /**
   * Selects rounded corners: 1 rounds all four, 2 the top two, 3 the bottom two, and any other
   * value none. See setCornerMode.
   */
  public int cornerMode = -1;

  public boolean globalTheme = false;
  public final boolean useNewRipple = SystemTheme.followColorByDefault;

  public final ColorStateList clickColor;
  /**
   * True on older ROMs. draw then paints every effect as a plain rectangle and ignores the corner
   * flags.
   */
  public boolean legacyRom = true;

  /**
   * Released effects that are still fading out. The array is allocated with 10 slots on the first
   * release, and only the first effectCount entries are live.
   */
  public ClickEffect[] effects;
  public int effectCount = 0;

  public Paint paint;

  public boolean hoverable = true;

  public boolean roundTopLeft;
  public boolean roundTopRight;
  public boolean roundBottomLeft;
  public boolean roundBottomRight;

  /**
   * Theme bitmap that SystemColorListener samples for the press color. It is decoded once and
   * reused while it is non-null.
   */
  public Bitmap cachedBitmap;

  public int radius;
  /**
   * Card click color resource. It is set only by the card constructor, so the default constructors
   * leave it at 0 and SystemColorListener falls back to clickColor.
   */
  public int cardClickColorRes;

  static {
    Arrays.asList(new String[] {"window_animation_scale", "transition_animation_scale", "animator_duration_scale"});
  }

  public ClickSelectorDrawable(Context context) {
    // Chooses the background color resource by ROM. In ROM style, the rom13_5 color is used when
    // the ROM is legacy and OS versioning is off, otherwise rom15_0. Outside ROM style, isVos6
    // picks between the vos6 and vos5 colors.
    this(context, ResUtils.getColor2(context, useRomStyle(context) ? (DeviceUtils2.isLegacyRomVersion(DeviceUtils2.getRomVersion(context)) && !ReflectionUtils.usesOsVersioning() ? R.color.torviria_vclickdrawable_background_rom13_5 : R.color.torviria_vclickdrawable_background_rom15_0) : (isVos6(context) ? R.color.torviria_vclickdrawable_background_vos6 : R.color.torviria_vclickdrawable_background_vos5)));
  }

  public ClickSelectorDrawable(Context context, @ColorInt int color) {
    this(context, ColorStateList.valueOf(color));
  }

  /**
   * The null check runs only after super(), so createPressDrawable has already received the color.
   * A null color therefore reaches RippleDrawable first on the path that builds one.
   */
  private ClickSelectorDrawable(Context context, ColorStateList color) {
    // Layer 0 is the press layer, which is a RippleDrawable only outside ROM style and vos6. Layer
    // 1 is an empty RoundRectDrawable that updateBackgroundLayers may later reuse.
    super(new Drawable[] {createPressDrawable(context, color), new RoundRectDrawable(0, 0)});
    new RoundRectDrawable(0, 0);
    new Handler(Looper.getMainLooper());
    this.context = context;
    if (color == null) {
      throw new IllegalArgumentException(
          "VivoListViewSelectorDrawable requires a non-null color");
    }
    this.clickColor = color;
    this.cardStyle = false;
    SystemColorListener listener = new SystemColorListener(this, context);
    SystemTheme.applySystemColor(context, useNewRipple, listener, 0);
    TorviRiaLog.d("vclickdrawable_6.0.0.5", "vclickdrawable_6.0.0.5");
  }

  /**
   * Card-style constructor. Both layers start as the same corner shape, and then fillColor and
   * clickColor are resolved from card color resources.
   */
  public ClickSelectorDrawable(ContextWrapper context, int cornerMode, boolean stateChangeEnabled) {
    super(new Drawable[] {createCornerDrawable(context, cornerMode), createCornerDrawable(context, cornerMode)});
    int windowBgDrawableGray = -1;
    new RoundRectDrawable(0, 0);
    new Handler(Looper.getMainLooper());

    this.context = context;
    this.stateChangeEnabled = stateChangeEnabled;
    this.radius = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vclickdrawable_radius);
    this.setCornerMode(cornerMode);

    float romVersion = DeviceUtils2.getRomVersion(context);
    boolean osVersioning = ReflectionUtils.usesOsVersioning();
    // For example, with OS versioning and ROM 6.0 this is legacy. Without OS versioning, 14.5 is
    // legacy and 15.0 is not.
    legacyRom =
        (osVersioning && romVersion <= 6.0f) || (!osVersioning && romVersion < 15.0f);
    globalTheme = GlobalThemeRes.isThemePresent(context);
    this.cardClickColorRes = R.color.torviria_vclickdrawable_card_click_background;
    int clickColor = ResUtils.getColor2(context, cardClickColorRes);
    int defaultColor = ResUtils.getColor2(context, R.color.torviria_vclickdrawable_card_default_background);
    if (globalTheme) {
      defaultColor = ResUtils.getColor2(context, R.color.torviria_vclickdrawable_card_click_background_global_theme);
      // A global theme whose card color resolves to 0 falls back to picking a color from the theme
      // gray level and the primary text color's gray level.
      if (defaultColor == 0) {
        int titleColorResId = GlobalThemeRes.getIdentifier(context, "vigour_text_color_primary_light", "color", "vivo");
        int titleColor = ResUtils.getColor2(context, titleColorResId);
        try {
          // When the setting is missing, the default -1 selects the final else band below. A
          // failed read also leaves -1 in place.
          windowBgDrawableGray = Settings.System.getInt(context.getContentResolver(), "theme_gray_value", -1);
        } catch (Exception e) {
          if (TorviRiaLog.DEBUG) {
            l1_2.u(e, new StringBuilder("getWindowBgDrawableGray"), "CardStyleUtils");
          }
        }
        int titleColorGray = (int) AgentUtils.getGrayLevel(titleColor);
        // Bands: 190 to 255, then 140 up to 190, then everything else. Within each band a title
        // gray above 215 picks the light variant. For example, gray 200 with title gray 230 gives
        // the light 190–255 color.
        if (windowBgDrawableGray >= 190 && windowBgDrawableGray <= 255) {
          if (titleColorGray > 215) {
            defaultColor = ResUtils.getColor2(context, R.color.originui_vclickdrawable_card_bg_gray_190_255_light_rom15_0);
          } else {
            defaultColor = ResUtils.getColor2(context, R.color.originui_vclickdrawable_card_bg_gray_190_255_dark_rom15_0);
          }
        } else if (windowBgDrawableGray >= 140 && windowBgDrawableGray < 190) {
          if (titleColorGray > 215) {
            defaultColor = ResUtils.getColor2(context, R.color.originui_vclickdrawable_card_bg_gray_140_190_light_rom15_0);
          } else {
            defaultColor = ResUtils.getColor2(context, R.color.originui_vclickdrawable_card_bg_gray_140_190_dark_rom15_0);
          }
        } else {
          if (titleColorGray > 215) {
            defaultColor = ResUtils.getColor2(context, R.color.torviria_vclickdrawable_card_bg_default_light_rom15_0);
          } else {
            defaultColor = ResUtils.getColor2(context, R.color.torviria_vclickdrawable_card_bg_default_dark_rom15_0);
          }
        }
        if (TorviRiaLog.DEBUG) {
          TorviRiaLog.i("CardStyleUtils", "getCardColor" + " windowBgDrawableGray:" + windowBgDrawableGray + " titleColorGray:" + titleColorGray + " cardColor:" + Integer.toHexString(defaultColor));
        }
      }
    }
    this.fillColor = ColorStateList.valueOf(defaultColor);
    this.clickColor = ColorStateList.valueOf(clickColor);
    this.cardStyle = true;
    SystemColorListener listener = new SystemColorListener(this, context);
    SystemTheme.applySystemColor(context, useNewRipple, listener, 0);
    TorviRiaLog.d("vclickdrawable_6.0.0.5", "vclickdrawable_6.0.0.5");
  }

  /**
   * Reduces to: OS versioning is off, or the ROM version is above 6.0.
   */
  public static boolean useRomStyle(final Context context) {
    return !ReflectionUtils.usesOsVersioning() || (ReflectionUtils.usesOsVersioning() && DeviceUtils2.getRomVersion(context) > 6.0f);
  }

  /**
   * As a side effect this overwrites the static vos6 flag, which onStateChange reads without
   * calling this again. The flag is shared by all instances.
   */
  public static boolean isVos6(final Context context) {
    float romVersion = DeviceUtils2.getRomVersion(context);
    String romType = DeviceUtils2.getOsName();
    return vos6 = (romVersion > 5.0f && "vos".equalsIgnoreCase(romType));
  }

  /**
   * Returns a plain ColorDrawable unless ROM style is off and the device is not vos6. In that case
   * it builds a RippleDrawable with a white mask and also records it in the static pressRipple.
   */
  private static Drawable createPressDrawable(final Context context,
      final ColorStateList pressColor) {
    Drawable drawable = new ColorDrawable();
    if (!useRomStyle(context)) {
      if (isVos6(context)) {
        TorviRiaLog.d("vclickdrawable_6.0.0.5", "isVos6");
      } else {
        TorviRiaLog.d("vclickdrawable_6.0.0.5", " not isVos6");
        RippleDrawable rippleDrawable = new RippleDrawable(pressColor, null, new ColorDrawable(Color.WHITE));
        drawable = rippleDrawable;
        pressRipple = rippleDrawable;
      }
    }
    return drawable;
  }

  /**
   * Samples the pixel at the rounded half width and height; for a 101 by 60 bitmap that is (51,
   * 30). Any failure in getPixel is rethrown as a RuntimeException, which SystemColorListener
   * catches.
   */
  public static int centralPixelColor(ClickSelectorDrawable drawable, Bitmap bitmap) {
    int x = Math.round(bitmap.getWidth() / 2.0f);
    int y = Math.round(bitmap.getHeight() / 2.0f);
    int pixelColor;
    try {
      pixelColor = bitmap.getPixel(x, y);
    } catch (Exception e) {
      throw new RuntimeException("Failed to read pixel color from bitmap");
    }
    TorviRiaLog.i("vclickdrawable_6.0.0.5", "getCentralPixelColorFromBitmap" + " title pixelValue:" + Integer.toHexString(pixelColor));
    return pixelColor;
  }

  /**
   * Refreshes globalTheme as a side effect. It uses the theme's highlight color when the theme
   * supplies a valid id, and otherwise a rom15_0 or rom13_5 color chosen by ROM version.
   */
  public static void updateHighlightColor(ClickSelectorDrawable drawable) {
    int colorId;

    int backgroundHighlightId = 0;

    drawable.globalTheme = GlobalThemeRes.isThemePresent(drawable.context);
    if (drawable.globalTheme) {
      backgroundHighlightId = ResUtils.getResourceIdentifier(drawable.context, "color_list_item_background_highlight", "color", "vivo");
    }

    boolean isValid = ResUtils.isValidResId(backgroundHighlightId);
    if (isValid) {
      colorId = backgroundHighlightId;
    } else {
      float version = DeviceUtils2.getRomVersion(drawable.context);
      if (version >= 15.0f) {
        colorId = R.color.torviria_vclickdrawable_item_high_light_background_rom15_0;
      } else {
        colorId = R.color.torviria_vclickdrawable_item_high_light_background_rom13_5;
      }
    }
    // The resolved highlight color is not used further.
    ResUtils.getColor2(drawable.context, colorId);
  }

  /**
   * Uses the same corner mapping as setCornerMode for modes 1 to 3. Any other mode gets a zero
   * radius.
   */
  public static RoundRectDrawable createCornerDrawable(ContextWrapper context, int cornerMode) {
    int radius = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_vclickdrawable_radius);
    int defaultColor = ResUtils.getColor2(context, R.color.torviria_vclickdrawable_card_default_background);

    RoundRectDrawable drawable;
    if (cornerMode == 1) {
      drawable = new RoundRectDrawable(radius, defaultColor);
    } else if (cornerMode == 2) {
      drawable = new RoundRectDrawable(radius, defaultColor);
      drawable.setRoundedCorners(true, true, false, false);
    } else if (cornerMode == 3) {
      drawable = new RoundRectDrawable(radius, defaultColor);
      drawable.setRoundedCorners(false, false, true, true);
    } else {
      drawable = new RoundRectDrawable(0, defaultColor);
      drawable.setRoundedCorners(false, false, true, true);
    }
    return drawable;
  }

  /**
   * Finishes each fading effect and empties the array. When effects is null, effectCount is 0, so
   * the loop does not touch the array.
   */
  public void clearEffects() {
    int effectCount = this.effectCount;
    ClickEffect[] effects = this.effects;
    for (int i = 0; i < effectCount; i++) {
      effects[i].finish();
    }
    if (effects != null) {
      Arrays.fill(effects, 0, effectCount, null);
    }
    this.effectCount = 0;
    super.invalidateSelf();
  }

  @Override
  public void draw(final Canvas canvas) {
    super.draw(canvas);

    // Effects that finished since the last frame are removed here rather than in a callback. For
    // example, with [A finished, B, C finished], B moves to slot 0, slots 1 and 2 are set to null,
    // and effectCount becomes 1.
    final ClickEffect[] activeEffects = this.effects;
    final int N = this.effectCount;

    // Drop finished effects and compact the array.
    int remainingCount = 0;
    for (int i = 0; i < N; i++) {
      final ClickEffect effect = activeEffects[i];
      if (!effect.finished) {
        activeEffects[remainingCount] = effect;
        remainingCount++;
      }
    }
    for (int i = remainingCount; i < N; i++) {
      activeEffects[i] = null;
    }
    effectCount = remainingCount;

    // Nothing is active or fading, so only the layers drawn by super are shown.
    if (activeEffect == null && remainingCount <= 0) {
      return;
    }

    // The paint is created lazily, here or in setColorFilter, so a filter set earlier carries over
    // into effect drawing.
    if (paint == null) {
      paint = new Paint();
      paint.setAntiAlias(true);
      paint.setStyle(Paint.Style.FILL);
    }

    // The press color is resolved against the current state set, with the same fallback as the
    // field default. Each effect then supplies its own alpha.
    int color = pressColor.getColorForState(getState(), -855310);

    final Paint p = this.paint;
    p.setColor(color);
    boolean legacy = legacyRom;

    if (remainingCount > 0) {
      ClickEffect[] effects = this.effects;
      int i = 0;
      for (; i < remainingCount; i++) {
        // With no rounded corner, or on a legacy ROM, the effect fills the owner's whole bounds as
        // a rectangle. Otherwise drawEffect clips the fill to the radius and the chosen corners.
        // The cast requires every stored effect to be an OpacityDrawable.
        if ((!roundTopLeft && !roundTopRight && !roundBottomLeft && !roundBottomRight)
            || legacy) {
          final OpacityDrawable drawable = (OpacityDrawable) effects[i];
          drawable.removeFinishedAnimators();
          p.setAlpha(drawable.alpha);
          canvas.drawRect(drawable.owner.getBounds(), p);
        } else {
          effects[i].drawEffect(canvas, p, radius, roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight);
        }
      }
    }

    // The active effect is drawn last, so it sits above the effects that are still fading out.
    final OpacityDrawable active = this.activeEffect;
    if (active != null) {
      if ((!roundTopLeft && !roundTopRight && !roundBottomLeft && !roundBottomRight)
          || legacy) {
        active.removeFinishedAnimators();
        p.setAlpha(active.alpha);
        Rect bounds = active.owner.getBounds();
        canvas.drawRect(bounds, p);
      } else {
        active.drawEffect(canvas, p, radius, roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight);
      }
    }
  }

  public void invalidateNow() {
    super.invalidateSelf();
  }

  @Override
  public boolean isStateful() {
    return true;
  }

  @Override
  public boolean setDrawableByLayerId(int id, Drawable drawable) {
    return super.setDrawableByLayerId(id, drawable);
  }

  @Override
  public void setPaddingMode(int mode) {
    super.setPaddingMode(mode);
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  /**
   * Because alpha is ignored, the highlight's strength comes only from the effects' animated alpha
   * and pressAlpha.
   */
  @Override
  public void setAlpha(int alpha) {
    // Explicitly disallowed.
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    if (paint == null) {
      paint = new Paint();
      paint.setAntiAlias(true);
      paint.setStyle(Paint.Style.FILL);
    }
    paint.setColorFilter(cf);
    super.invalidateSelf();
  }

  @Override
  public void getOutline(Outline outline) {
    final Rect bounds = getBounds();
    outline.setRect(bounds);
    outline.setAlpha(getAlpha() / 255.0f);
  }

  /**
   * Skips any animation: the active effect is finished but left in place, and every fading effect
   * is cleared.
   */
  @Override
  public void jumpToCurrentState() {
    super.jumpToCurrentState();
    if (activeEffect != null) {
      activeEffect.finish();
    }

    clearEffects();
  }

  @Override
  public boolean setVisible(boolean visible, boolean restart) {
    final boolean changed = super.setVisible(visible, restart);
    // When hidden, the highlight is dropped entirely and selectorActive is reset, so becoming
    // visible does not restart it.
    if (!visible) {
      if (activeEffect != null) {
        activeEffect.finish();
        activeEffect = null;
        selectorActive = false;
      }
      clearEffects();
    } else if (changed) {
      // When visibility actually changed, a still-active selector first gets a new fade-in.
      // jumpToCurrentState then finishes the active effect and clears the fading list.
      if (selectorActive) {
        startActiveEffect();
      }

      jumpToCurrentState();
    }

    return changed;
  }

  @Override
  public void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    ClickEffect active = this.activeEffect;
    // Each effect is redrawn through its owner so that highlights follow the new bounds.
    if (active != null) {
      active.owner.invalidateNow();
    }
    int effectCount = this.effectCount;
    if (effectCount > 0) {
      ClickEffect[] effects = this.effects;
      for (int i = 0; i < effectCount; i++) {
        ((OpacityDrawable) effects[i]).owner.invalidateNow();
      }
    }
    super.invalidateSelf();
  }

  @Override
  public boolean onStateChange(int[] stateSet) {
    boolean enabled = false;
    boolean focused = false;
    boolean pressed = false;
    boolean hovered = false;
    boolean selected = false;
    boolean activated = false;

    for (int state : stateSet) {
      if (state == android.R.attr.state_enabled) {
        enabled = true;
      } else if (state == android.R.attr.state_focused) {
        focused = true;
      } else if (state == android.R.attr.state_pressed) {
        pressed = true;
      } else if (state == android.R.attr.state_hovered) {
        // Hover counts only when hoverable is set; state_active is treated the same as selected.
        hovered = hoverable;
      } else if (state == android.R.attr.state_selected || state == android.R.attr.state_active) {
        selected = true;
      } else if (state == android.R.attr.state_activated) {
        activated = true;
      }
    }

    if (debugEnabled) {
      TorviRiaLog.d("vclickdrawable_6.0.0.5", "enabled:" + enabled
          + " focused:" + focused
          + " pressed:" + pressed
          + " hovered:" + hovered
          + " selected:" + selected
          + " activated:" + activated
          + " color:" + Integer.toHexString(pressColor.getColorForState(getState(), -855310)));
    }

    if (stateChangeEnabled) {
      // In ROM style or on vos6, a press also shows the highlight. Otherwise presses are left to
      // the RippleDrawable that createPressDrawable put in layer 0 under the matching condition,
      // and only hover, selection or activation light it.
      if (useRomStyle(context) || vos6) {
        final boolean shouldBeActive = (enabled && pressed) ||
            (enabled && hovered) ||
            (enabled && selected && selectedEnabled) ||
            (enabled && activated && selectedEnabled);

        setSelectorActive(shouldBeActive);
      } else {
        final boolean shouldBeActive = (enabled && hovered) ||
            (enabled && selected && selectedEnabled) ||
            (enabled && activated && selectedEnabled);

        setSelectorActive(shouldBeActive);
      }
    }

    return super.onStateChange(stateSet);
  }

  @Override
  public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws IOException, XmlPullParserException {
    final int[] styleable = R.styleable.ColorDrawable;

    // With a theme, the attributes are resolved through it so theme references work. Without one,
    // they are read straight from the resources.
    final TypedArray a = theme == null
        ? r.obtainAttributes(attrs, styleable)
        : theme.obtainStyledAttributes(attrs, styleable, 0, 0);

    super.setPaddingMode(LayerDrawable.PADDING_MODE_STACK);
    super.inflate(r, parser, attrs, theme);

    // When the attribute is absent, the press color keeps its current value.
    ColorStateList colorStateList = a.getColorStateList(R.styleable.ColorDrawable_click_color);
    if (colorStateList != null) {
      pressColor = colorStateList;
    }
    a.recycle();
  }

  public void setPressColor(final ColorStateList pressColor) {
    if (pressColor == null) {
      throw new IllegalArgumentException("color cannot be null");
    }
    this.pressColor = pressColor;

    // pressAlpha comes from the alpha of the pressed-state color. For example, 0x33000000 gives
    // 51, which is the peak alpha of every fade-in and the start of every fade-out.
    int colorForState = pressColor.getColorForState(new int[] {
        android.R.attr.state_pressed
    }, pressColor.getDefaultColor());
    pressAlpha = Color.alpha(colorForState);
    if (debugEnabled) {
      StringBuilder sb = new StringBuilder("pressColor:");
      StringLogHelper.appendHexInt(colorForState, sb, "  mPressAlpha:");
      String s = sb.append(pressAlpha).append(" this:").append(this).toString();
      TorviRiaLog.d("vclickdrawable_6.0.0.5", s);
    }
    // A ripple press layer gets the same alpha and color, so both press styles stay in step.
    Drawable ripple = getDrawable(0);
    if (ripple instanceof RippleDrawable) {
      ripple.setAlpha(pressAlpha);
      ((RippleDrawable) ripple).setColor(pressColor);
    }
    super.invalidateSelf();
  }

  public void setSelectorActive(boolean active) {
    if (TorviRiaLog.DEBUG) {
      StringLogHelper.appendAndLog(new StringBuilder().append(this).append(" setSelectorActive active=").append(active)
          .append(",mSelectorActive="), selectorActive, "vclickdrawable_6.0.0.5");
    }
    if (selectorActive == active) {
      return;
    }

    selectorActive = active;

    if (active) {
      startActiveEffect();
    } else {
      OpacityDrawable effect = this.activeEffect;
      if (effect != null) {
        // The effect is moved into effects to fade out while a fresh one can become active. Slots
        // are added without a bound check here, and startActiveEffect declines to start once 10
        // are fading.
        if (effects == null) {
          effects = new ClickEffect[10];
        }

        effects[effectCount++] = effect;
        effect.exitDuration = 0;
        effect.releaseInterpolator = null;
        effect.baseDelay = 0;
        // Fade out from the press alpha to transparent.
        int[] values = {effect.owner.pressAlpha, 0};
        ObjectAnimator animator = ObjectAnimator.ofInt(effect, OpacityDrawable.alphaProperty, values);
        OpacityDrawable.applyAnimatorConfig(animator, effect.baseDelay, effect.exitDuration, effect.releaseInterpolator, false);
        animator.addListener(effect.stateListener);
        // For example, a release 30 ms after the fade-in started delays the fade-out by 70 ms. At
        // 0 ms, or at 100 ms or later, it starts at once.
        long elapsed = AnimationUtils.currentAnimationTimeMillis() - effect.startTime;
        // Keep the effect visible for at least 100 ms after it started.
        animator.setStartDelay(elapsed > 0L && elapsed < 100L ? 100L - elapsed : 0L);
        animator.start();
        // The animator is kept on the effect so that a later startActiveEffect on this effect can
        // cancel it.
        effect.animators.add(animator);
        this.activeEffect = null;
      }
    }
  }

  @Override
  public void invalidateSelf() {
    super.invalidateSelf();
  }

  /**
   * This is ignored while 10 effects are still fading. The active effect is created on first use
   * and reused afterwards.
   */
  public void startActiveEffect() {
    if (effectCount >= 10) {
      return;
    }
    if (activeEffect == null) {
      activeEffect = new OpacityDrawable(this);
    }

    OpacityDrawable effect = this.activeEffect;
    effect.enterDuration = 0;
    effect.pressInterpolator = null;
    effect.baseDelay = 0;
    effect.owner.invalidateNow();

    OpacityDrawable active = this.activeEffect;
    active.startTime = AnimationUtils.currentAnimationTimeMillis();
    ArrayList<Animator> animators = active.animators;
    // Any fade still running on the reused effect is cancelled first, so two animators never drive
    // its alpha at once.
    for (int i = 0; i < animators.size(); i++) {
      animators.get(i).cancel();
    }
    animators.clear();
    // Fade in from transparent to the press alpha.
    int[] values = {0, active.owner.pressAlpha};
    ObjectAnimator animator = ObjectAnimator.ofInt(active, OpacityDrawable.alphaProperty, values);
    OpacityDrawable.applyAnimatorConfig(animator, active.baseDelay, active.enterDuration, active.pressInterpolator, true);
    animator.start();
    animators.add(animator);
  }

  public void updateBackgroundLayers() {
    int defaultColor = fillColor.getDefaultColor();
    RoundRectDrawable foreground = null;
    RoundRectDrawable background;
    // On Android Q and later, a transparent fill removes the background layer instead of drawing a
    // transparent shape.
    if (defaultColor == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      background = null;
    } else {
      // An existing RoundRectDrawable in layer 0 is updated in place; anything else, such as a
      // ripple or ColorDrawable, is replaced.
      Drawable drawable = getDrawable(0);
      if (drawable instanceof RoundRectDrawable) {
        background = (RoundRectDrawable) drawable;
      } else {
        background = null;
      }
      if (background == null) {
        background = new RoundRectDrawable(radius, fillColor.getDefaultColor());
        background.setRoundedCorners(roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight);
      } else {
        background.setRadius(radius);
        background.fillColors = ColorStateList.valueOf(fillColor.getDefaultColor());
        background.applyColors();
        background.invalidateSelf();
        background.setRoundedCorners(roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight);
      }
    }
    setDrawable(0, background);
    // Layer 1 always ends up as a transparent rounded rectangle that uses the current radius and
    // corners.
    Drawable drawable = getDrawable(1);
    if (drawable instanceof RoundRectDrawable) {
      foreground = (RoundRectDrawable) drawable;
    }
    if (foreground == null) {
      foreground = new RoundRectDrawable(radius, 0);
      foreground.setRoundedCorners(roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight);
    } else {
      foreground.setRadius(radius);
      foreground.fillColors = ColorStateList.valueOf(0);
      foreground.applyColors();
      foreground.invalidateSelf();
      foreground.setRoundedCorners(roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight);
    }
    setDrawable(1, foreground);
    super.invalidateSelf();
  }

  /**
   * Only the corner flags and cornerMode change here. The layers keep their shapes until
   * updateBackgroundLayers runs.
   */
  public void setCornerMode(int cornerMode) {
    this.cornerMode = cornerMode;
    if (cornerMode == 1) {
      roundTopLeft = true;
      roundTopRight = true;
      roundBottomLeft = true;
      roundBottomRight = true;
    } else if (cornerMode == 2) {
      roundTopLeft = true;
      roundTopRight = true;
      roundBottomLeft = false;
      roundBottomRight = false;
    } else if (cornerMode == 3) {
      roundTopLeft = false;
      roundTopRight = false;
      roundBottomLeft = true;
      roundBottomRight = true;
    } else {
      roundTopLeft = false;
      roundTopRight = false;
      roundBottomLeft = false;
      roundBottomRight = false;
    }
  }
}
