/*
 * Holds the state and logic behind a custom button view: corner radii, fill and text colours, the
 * title, an optional subtitle and icon children, automatic text sizing, and the colour animation
 * of a state button (style 5). The subclass owns drawing and implements onColorAnimation, while
 * this class rewrites its public fields and redraws buttonView. updateFillet reads the system
 * rounding level through SystemTheme and rewrites each current corner radius by matching it
 * against the per-corner defaults that setFillet stores. The resolve and text-colour methods map
 * configured colours onto a theme palette array, reading entries as high as index 12. Many methods
 * dereference context, buttonView and title without null checks, so these must be assigned before
 * those methods run.
 */
package button.internal;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.l1_2;

import app.compat.StringLogHelper;
import app.compat2.AgentUtils;
import app.compat2.DensityUtils;
import app.resources.DeviceUtils2;
import app.resources.ResUtils;
import skill.client.ReflectionUtils;
import handler.HoverMessageHandler;
import util.StringUtils;

import com.torviria.core.utils.TorviRiaLog;
import com.torviria.core.utils.TextSizeLimit;
import com.torviria.core.utils.MiscUtils;
import com.torviria.core.utils.FontWeights;
import com.torviria.core.utils.SystemTheme;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.button.R;

import java.lang.reflect.Method;

/**
 * Subclasses supply onColorAnimation; everything else works on the public fields below, which the
 * subclass and this class both read and write.
 */
public abstract class VButtonHelper {
    /**
     * Cubic curve with control points (0.25, 0.45) and (0.3, 1.0): a quick start that eases into
     * the end value. animateStateColor gives it to both its fill and text colour animators.
     */
    public static final PathInterpolator smoothInterpolator = new PathInterpolator(.25f, .45f, .3f, 1.0f);
    public static final PathInterpolator smoothInterpolatorAlt = new PathInterpolator(.25f, .45f, .3f, 1.0f);
    public int buttonStyle;
    public int subTitleGravity;
    public int subTitleTextColor;
    public int iconGravity;
    public ValueAnimator strokeAnimator;
    public String selectedLabel;
    public ValueAnimator fillAnimator;
    public String unselectedLabel;
    /**
     * The fill animation most recently started by animateStateColor; each new start replaces the
     * reference.
     */
    public ObjectAnimator fillColorAnimator;
    public ObjectAnimator textColorAnimator;
    public float strokeAlpha;
    public float fillAlpha;
    public boolean colorCalculated;
    public boolean nightMode;
    public boolean followNightSystemColor;
    public boolean initialized;
    public String contentDescription;
    public CharSequence subTitleText;
    public boolean followFillet;
    public int subTitleFontWeight;
    public ContextBridge context;
    public View buttonView;
    public boolean enabled;
    public boolean dimOnAlpha;
    public boolean forceFill;
    /**
     * The three fields after the doc comment hold the colours a state button started from. The
     * palette callbacks begin from them rather than from the current colours, which an animation
     * may be part way through.
     */
    public int highlightColor;
    /** The colours a state button (style 5) was set up with, which the palette callbacks start from. */
    public int selectedFillSource;
    public int selectedTextSource;
    public int unselectedTextSource;
    /** The system colour the button had before any palette change. */
    public int alphaOverride;
    public boolean singleLine;
    public int unselectedFillColor;
    public boolean textSizeRatio;
    public int selectedFillColor;
    public int unselectedTextColor;
    public int selectedTextColor;
    public int buttonHeight;
    public ImageView icon;
    public int minHeight;
    public boolean logEnabled;
    public View iconLayout;
    public int maxHeight;
    public TextView title;
    public int textPadding;
    /**
     * Child position the icon held in buttonView. setIconView records it before removing the icon
     * and inserts a replacement view at the same position.
     */
    public int iconIndex;
    public int iconMargin;
    public TextView subTitle;
    /**
     * -1 leaves the icon's layout width and height as they are. Any other value sets both to that
     * size in pixels.
     */
    public int iconSize;
    public LinearLayout textContainer;
    public boolean defaultSelected;
    public float rippleScale;
    public float hoverAlpha;
    public float strokePadding;
    /**
     * The first argument of the latest resolveColor call, stored before any dimming or fallback is
     * applied.
     */
    public int lastColor;
    public int maxLines;
    public int fillPadding;
    public int iconMarginDefault;
    /**
     * When true, animateStateColor skips its 250 ms repeated-tap check.
     */
    public boolean fastClickGuard;
    public int iconResId;
    /**
     * When true, animateStateColor animates even if the start colours differ from the current
     * ones.
     */
    public boolean forceAnimate;
    public int fillColor;
    /**
     * -1 turns off the font-scale cap in updateTextScale and leaves TextSizeLimit's own level
     * untouched in updateTitleSize.
     */
    public int fontScaleLevel;
    public int backgroundColor;
    public int subTitleMinHeight;
    public float minFontScale;
    public int subTitlePaddingBottom;
    /**
     * Title text size in pixels. updateTitleSize uses it as the upper bound when fitting text, and
     * updateTextScale uses it as the base it rescales.
     */
    public float baseTextSize;
    public int primaryTextColor;
    public boolean rtl;
    public int defaultPrimaryTextColor;
    /**
     * Each corner has a current radius (the ...Radius fields), which is what gets drawn, and a
     * default (the ...Default fields), which setFillet writes. setSingleFillet selects corners by
     * their default, so the defaults have to stay fixed while updateFillet switches between
     * rounding levels.
     */
    public int leftTopRadius;
    public int currentTextColor;
    public int leftTopDefault;
    public ColorStateList textColorList;
    public int leftBottomRadius;
    public ColorStateList fillColorList;
    public int leftBottomDefault;
    public int fillet;
    public int rightTopRadius;
    public int rightTopDefault;
    public int defaultFillet;
    public int rightBottomRadius;
    public int rightBottomDefault;
    public final int onePx = DensityUtils.dp2px(1.0f);
    /**
     * Starts at 2. The text-colour helpers treat 1 specially, and createSubTitle treats 4
     * specially.
     */
    public int colorMode = 2;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Path clipPath = new Path();
    public Path fillPath = new Path();
    public final Path strokePath;
    public float pressScale;
    public float pressedAlpha;
    public boolean followSystemColor;
    public boolean pressed;
    public long lastClickTime;
    public boolean animating;
    public boolean textAutoSizedFlag;
    public float fontScale;
    public float textScale;
    public float subTextScale;
    public long timeout;
    public boolean loading;
    public boolean rounded;
    /**
     * 32 dp in pixels. updateFillet passes it to setSingleFillet as a corner default to match, and
     * updateTextScale checks it to detect the stock fully rounded corner.
     */
    public int fullFillet;
    public final boolean isRom15;
    /**
     * -1 until it is set. Values 1 to 4 select the corner-radius dimension in updateFillet, and 2
     * to 4 also select the larger minimum title size in updateTitleSize.
     */
    public int romButtonSize;
    public boolean leftAligned;
    public final HoverMessageHandler handler;
    public boolean autoTextSize;
    public boolean rowMode;

    static {
        new PathInterpolator(.25f, .1f, .25f, 1.0f);
    }

    /**
     * Sets the defaults that field declarations don't cover. followSystemColor copies the
     * SystemTheme default once at construction, so a later change to that default has no effect on
     * buttons already created.
     */
    public VButtonHelper() {
        new Path();
        this.strokePath = new Path();
        new RectF();
        this.pressScale = 0.3f;
        this.pressedAlpha = 1.0f;
        this.followSystemColor = SystemTheme.followColorByDefault;
        this.pressed = false;
        this.lastClickTime = 0L;
        this.animating = false;
        this.textAutoSizedFlag = false;
        this.fontScale = 1.0f;
        this.textScale = 1.0f;
        this.subTextScale = 1.0f;
        this.timeout = 2000L;
        this.loading = false;
        this.rounded = false;
        this.fullFillet = DensityUtils.dp2px(32.0f);
        this.isRom15 = DensityUtils.isRom15();
        this.romButtonSize = -1;
        this.leftAligned = false;
        // The handler posts to the main looper, so any message it handles runs on the UI thread
        // whichever thread built the helper.
        this.handler = new HoverMessageHandler(this, Looper.getMainLooper(), 1);
        this.autoTextSize = false;
        this.rowMode = false;
    }

    // Scales the color's alpha by the given percentage (0-100).
    public static int applyAlpha(int color, int percent) {
        // The percentage is first turned into a 0–255 alpha and then scaled by the colour's own
        // alpha. For example, 20 on an opaque colour gives round(20 × 2.55) = 51, and on a colour
        // with alpha 128 it gives round(51 / 255 × 128) = 26. The RGB channels are left unchanged.
        percent = (int) Math.round(percent * 2.5499999999999998D);
        percent = (int) Math.round(percent / 255.0D * Color.alpha(color));
        return Color.argb(percent, Color.red(color), Color.green(color), Color.blue(color));
    }

    public static int dpToPx(float dp, Context context) {
        // Rounds to the nearest pixel. At density 2.75, 16 dp gives 44 px and 3 dp gives
        // round(8.25) = 8 px.
        return Math.round(dp * (context.getResources().getDisplayMetrics()).density);
    }

    public static boolean isAccessibilityTouchEnabled(ContextBridge context) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // True only when the service exists, accessibility is enabled and touch exploration is on.
        // If any of the three is missing the result is false.
        return (accessibilityManager != null) && (accessibilityManager.isEnabled()) && (accessibilityManager.isTouchExplorationEnabled());
    }

    /**
     * Chooses a text colour from the palette for the colour colorValue. Palette entries 1 and 2
     * are read, so themeColors must have at least three entries.
     */
    public final int resolveTextColor(int[] themeColors, int colorValue, int defaultTextColor, int initialBackgroundColor) {
        // The colour is worked out only when the background is visible and colorMode is not 1, or
        // when the caller's default differs from unselectedTextColor. Otherwise the default comes
        // back unchanged.
        if ((Color.alpha(this.backgroundColor) != 0 && this.colorMode != 1) || defaultTextColor != this.unselectedTextColor) {
            // The comparisons strip alpha by rebuilding the colour from its RGB channels. A
            // half-transparent white therefore counts as white here. Any colour other than white,
            // #333333 or black takes palette entry 1 if SystemTheme.hasNightColor accepts the
            // palette, and otherwise takes SystemTheme.nightColor of entry 2.
            if ((Color.rgb(Color.red(colorValue), Color.green(colorValue), Color.blue(colorValue)) != Color.parseColor("#ffffff")) && (Color.rgb(Color.red(colorValue), Color.green(colorValue), Color.blue(colorValue)) != Color.parseColor("#333333")) && (Color.rgb(Color.red(colorValue), Color.green(colorValue), Color.blue(colorValue)) != Color.parseColor("#000000"))) {
                defaultTextColor = SystemTheme.hasNightColor(themeColors) ? themeColors[1] : SystemTheme.nightColor(themeColors[2]);
            } else if ((Color.rgb(Color.red(colorValue), Color.green(colorValue), Color.blue(colorValue)) == Color.parseColor("#ffffff")) && (Color.rgb(Color.red(initialBackgroundColor), Color.green(initialBackgroundColor), Color.blue(initialBackgroundColor)) == Color.parseColor("#ffffff")) && (Color.rgb(Color.red(colorValue), Color.green(colorValue), Color.blue(colorValue)) != Color.parseColor("#000000")) && SystemTheme.hasNightColor(themeColors)) {
                // White text on a background that started out white switches to palette entry 1,
                // but only when the palette passes the night-colour check. In every other case the
                // caller's default is kept.
                defaultTextColor = themeColors[1];
            }
            return defaultTextColor;
        }
        return defaultTextColor;
    }

    /**
     * Recomputes every current corner radius from the system rounding level, applies the result to
     * a GradientDrawable background if there is one, and always finishes by invalidating
     * buttonView.
     */
    public final void updateFillet() {
        boolean debug = TorviRiaLog.DEBUG;
        if (debug) {
            StringLogHelper.appendAndLog(new StringBuilder("mFollowColor=").append(this.followSystemColor).append(",getFollowSystemColor=").append(SystemTheme.followColorByDefault).append(",mFollowNightSystemColor="), this.followNightSystemColor, "vbutton_6.0.1.3");
        }
        // The colour mode is captured before applySystemColor runs and is handed to the listener.
        // The theme is then read again, so the rounding level below reflects the state after
        // applySystemColor.
        SystemTheme.readSystemTheme();
        int systemColorMode = SystemTheme.colorMode;
        SystemTheme.readSystemTheme();
        SystemTheme.applySystemColor(this.context, this.followSystemColor, new SystemColorListener(this, systemColorMode), this.followNightSystemColor ? 1 : 0);
        SystemTheme.readSystemTheme();
        int systemRounding = SystemTheme.filletLevel;
        if (debug) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append((Object) this.title.getText());
            stringBuilder.append(" updateFillet mDefaultFillet=");
            stringBuilder.append(this.defaultFillet);
            stringBuilder.append(",dp2Px(mContext,32)=");
            l1_2.y(stringBuilder, this.fullFillet, ",level=", systemRounding, ",mFollowFillet=");
            StringLogHelper.appendAndLog(stringBuilder, this.followFillet, "vbutton_6.0.1.3");
        }
        // When followFillet is false the radii stay as they are and only the redraw at the end
        // happens.
        if (this.followFillet) {
            // Devices that DeviceUtils2 reports as ROM devices, and single-line buttons, take
            // their radii from dimension resources keyed by button size. Other devices use the
            // fixed dp tables in the else branch.
            if (DeviceUtils2.isRomDevice(this.context) || this.singleLine) {
                if (debug) {
                    TorviRiaLog.d("vbutton_6.0.1.3", "mIsRom15_0mButtonSize:" + this.romButtonSize + ",mFillet:" + DensityUtils.pxToDpString(this.fillet));
                }
                // Each size maps one dimension value, used as the corner default to match, to the
                // radius SystemTheme returns for the given level code. Sizes 3 and 4 share the
                // same dimension and code. A romButtonSize of -1 matches no size here.
                if (this.romButtonSize == 1) {
                    int radius = SystemTheme.getFilletRadius(this.context, 102, this.followFillet);
                    setSingleFillet(this.context.getResources().getDimensionPixelSize(R.dimen.torviria_button_s_radius_rom15_0), radius);
                }
                if (this.romButtonSize == 2) {
                    int radius = SystemTheme.getFilletRadius(this.context, 102, this.followFillet);
                    setSingleFillet(this.context.getResources().getDimensionPixelSize(R.dimen.torviria_button_m_radius_rom15_0), radius);
                }
                if (this.romButtonSize == 3) {
                    int radius = SystemTheme.getFilletRadius(this.context, 103, this.followFillet);
                    setSingleFillet(this.context.getResources().getDimensionPixelSize(R.dimen.torviria_button_l_radius_rom15_0), radius);
                }
                if (this.romButtonSize == 4) {
                    int radius = SystemTheme.getFilletRadius(this.context, 103, this.followFillet);
                    setSingleFillet(this.context.getResources().getDimensionPixelSize(R.dimen.torviria_button_l_radius_rom15_0), radius);
                }
                // State buttons go through a second matching pass, keyed on the state-fillet
                // dimension. After that, rounding levels 3, 2 and 0 make a third pass on the
                // single-fillet dimension with 16, 11 and 3 dp respectively.
                if (this.buttonStyle == 5) {
                    int radius = SystemTheme.getFilletRadius(this.context, 101, this.followFillet);
                    setSingleFillet(this.context.getResources().getDimensionPixelSize(R.dimen.torviria_button_state_fillet_rom15_0), radius);
                    switch (systemRounding) {
                        default:
                            break;
                        case 3:
                            setSingleFillet(this.context.getResources().getDimensionPixelSize(R.dimen.torviria_button_state_single_fillet_rom15_0), dpToPx(16.0f, this.context));
                            break;
                        case 2:
                            setSingleFillet(this.context.getResources().getDimensionPixelSize(R.dimen.torviria_button_state_single_fillet_rom15_0), dpToPx(11.0f, this.context));
                            break;
                        case 0:
                            setSingleFillet(this.context.getResources().getDimensionPixelSize(R.dimen.torviria_button_state_single_fillet_rom15_0), dpToPx(3.0f, this.context));
                    }
                }
            } else {
                // Only the default branch restores all radii to their defaults. Levels 3, 2 and 0
                // change only the corners whose default matches one of the values passed to
                // setSingleFillet, so any other corner keeps whatever radius it already had.
                switch (systemRounding) {
                    default:
                        this.leftTopRadius = this.leftTopDefault;
                        this.leftBottomRadius = this.leftBottomDefault;
                        this.rightTopRadius = this.rightTopDefault;
                        this.rightBottomRadius = this.rightBottomDefault;
                        this.fillet = this.defaultFillet;
                        if (debug) {
                            StringUtils.appendAndLog(new StringBuilder().append((Object) this.title.getText()).append(" updateFillet default mLeftTopRadius=").append(this.leftTopRadius).append(",mLeftBottomRadius=").append(this.leftBottomRadius).append(",mRightTopRadius=").append(this.rightTopRadius).append(",mRightBottomRadius="), this.rightBottomRadius, "vbutton_6.0.1.3");
                        }
                        break;
                    // Level 3, non-state case: corners whose default is fullFillet become 63 dp
                    // and corners defaulting to 24 dp become 48 dp. State buttons map 18 dp to 35
                    // dp and 8 dp to 16 dp instead.
                    case 3:
                        if (this.buttonStyle == 5) {
                            setSingleFillet(dpToPx(18.0f, this.context), dpToPx(35.0f, this.context));
                            setSingleFillet(dpToPx(8.0f, this.context), dpToPx(16.0f, this.context));
                            break;
                        } else {
                            setSingleFillet(this.fullFillet, dpToPx(63.0f, this.context));
                            setSingleFillet(dpToPx(24.0f, this.context), dpToPx(48.0f, this.context));
                            setSingleFillet(dpToPx(24.0f, this.context), dpToPx(48.0f, this.context));
                            break;
                        }
                    case 2:
                        if (this.buttonStyle == 5) {
                            setSingleFillet(dpToPx(18.0f, this.context), dpToPx(25.0f, this.context));
                            setSingleFillet(dpToPx(8.0f, this.context), dpToPx(11.0f, this.context));
                            break;
                        } else {
                            setSingleFillet(this.fullFillet, dpToPx(45.0f, this.context));
                            setSingleFillet(dpToPx(24.0f, this.context), dpToPx(34.0f, this.context));
                            setSingleFillet(dpToPx(24.0f, this.context), dpToPx(34.0f, this.context));
                            break;
                        }
                    // Level 0 gives the smallest radii. For a state button, corners defaulting to
                    // 8 dp become 3 dp when single-line and 4 dp otherwise.
                    case 0:
                        if (this.buttonStyle == 5) {
                            setSingleFillet(dpToPx(18.0f, this.context), dpToPx(6.0f, this.context));
                            if (this.singleLine) {
                                setSingleFillet(dpToPx(8.0f, this.context), dpToPx(3.0f, this.context));
                                break;
                            } else {
                                setSingleFillet(dpToPx(8.0f, this.context), dpToPx(4.0f, this.context));
                                break;
                            }
                        } else {
                            setSingleFillet(this.fullFillet, dpToPx(11.0f, this.context));
                            setSingleFillet(dpToPx(24.0f, this.context), dpToPx(8.0f, this.context));
                            setSingleFillet(dpToPx(24.0f, this.context), dpToPx(8.0f, this.context));
                            break;
                        }
                }
            }
            // The GradientDrawable takes a single radius, so only fillet is pushed into it; the
            // per-corner values stay for the subclass to draw with. mutate() stops the change from
            // reaching other views that share the same drawable state.
            if ((this.buttonView != null) && ((this.buttonView.getBackground() instanceof GradientDrawable))) {
                GradientDrawable gradientDrawable = (GradientDrawable) this.buttonView.getBackground().mutate();
                if (gradientDrawable != null) {
                    gradientDrawable.setCornerRadius(this.fillet);
                    this.buttonView.setBackground(gradientDrawable);
                }
            } else if ((this.title != null) && ((this.title.getBackground() instanceof GradientDrawable))) {
                GradientDrawable gradientDrawable = (GradientDrawable) this.title.getBackground().mutate();
                if (gradientDrawable != null) {
                    gradientDrawable.setCornerRadius(this.fillet);
                    this.buttonView.setBackground(gradientDrawable);
                }
            }
        }
        this.buttonView.invalidate();
    }

    /**
     * Sets the icon's gap toward the title and its size, based on which children are visible. It
     * does nothing unless buttonView is a LinearLayout, and it then needs icon and title to be
     * non-null and the icon's params to be LinearLayout params.
     */
    public final void updateIconLayout() {
        boolean iconVisible, titleVisible;
        if ((this.buttonView instanceof LinearLayout)) {
            if (this.icon.getVisibility() == View.VISIBLE) {
                iconVisible = true;
            } else {
                iconVisible = false;
            }
            if (this.title.getVisibility() == View.VISIBLE) {
                titleVisible = true;
            } else {
                titleVisible = false;
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.icon.getLayoutParams();
            // A custom icon view, when one is present, decides whether the icon counts as visible,
            // overriding the ImageView's own visibility.
            if (this.iconLayout != null) {
                if (this.iconLayout.getVisibility() == View.VISIBLE) {
                    iconVisible = true;
                } else {
                    iconVisible = false;
                }
            }
            // With both icon and text visible, the margin sits on the start side in RTL and on the
            // end side otherwise. With only the icon visible, the end margin is set to zero.
            if ((iconVisible) && (titleVisible)) {
                if (this.rtl) {
                    params.setMarginStart(this.iconMargin);
                } else {
                    params.setMarginEnd(this.iconMargin);
                }
            } else if (iconVisible) {
                params.setMarginEnd(0);
            }
            if (this.iconSize != -1) {
                params.height = this.iconSize;
                params.width = this.iconSize;
            }
            this.icon.setLayoutParams(params);
            if (this.iconLayout != null) {
                // The custom icon view is given the same LayoutParams object as the ImageView, so
                // both views share one set of margins and size.
                this.iconLayout.setLayoutParams(params);
            }
        }
    }

    /**
     * Implemented by the subclass to handle each frame of a colour animation.
     */
    public abstract void onColorAnimation(ValueAnimator valueAnimator);

    // Remembers the color and returns it dimmed, as is, or the fallback for transparent or gray colors.
    public final int resolveColor(int color, int colorValue, int fallbackColor) {
        // The unmodified colour is recorded first, so lastColor is set even when the fallback is
        // returned.
        this.lastColor = color;
        // A transparent colorValue, or one equal to the gray fill resource, returns fallbackColor.
        if ((Color.alpha(colorValue) != 0) && (colorValue != this.context.getResources().getColor(R.color.torviria_button_fill_gray_color_rom13_0)) && (colorValue != this.context.getResources().getColor(R.color.torviria_button_fill_gray_color_rom13_0))) {
            // The colour is dimmed to 10% of its own alpha only when colorValue is partly
            // transparent, isn't the stroke colour resource, and dimOnAlpha is set. An opaque
            // colorValue leaves the colour unchanged.
            if ((colorValue != this.context.getResources().getColor(R.color.torviria_button_stroke_color_rom13_0)) && (Color.alpha(colorValue) != 255) && (this.dimOnAlpha))
                color = applyAlpha(color, 10);
        } else {
            color = fallbackColor;
        }
        return color;
    }

    /**
     * Maps a stroke colour onto palette entries 2, 5 and 12, so themeColors needs at least 13
     * entries. A fully transparent colour comes back unchanged.
     */
    public final int resolveThemeStrokeColor(int color, int[] themeColors) {
        int themeColor = themeColors[2];
        if (Color.alpha(color) != 0) {
            // Gray fill, the state fill resource and the fixed translucent white are handled in
            // the else branch. There a state button gets entry 5 at 4% and other styles get entry
            // 12 as it is.
            if ((color != this.context.getResources().getColor(R.color.torviria_button_fill_gray_color_rom13_0)) && (color != this.context.getResources().getColor(R.color.torviria_button_state_fill_color_rom14_0)) && (color != Color.parseColor("#1FFFFFFF"))) {
                // Partly transparent colours with dimOnAlpha set, excluding the stroke colour
                // resource, get entry 2 at 10%. A state button whose entry 2 equals the one
                // specific value checked here gets 30% instead.
                if ((color != this.context.getResources().getColor(R.color.torviria_button_stroke_color_rom13_0)) && (Color.alpha(color) != 255) && (this.dimOnAlpha)) {
                    if ((this.buttonStyle == 5) && (themeColors[2] == -12304834)) {
                        color = applyAlpha(themeColors[2], 30);
                    } else {
                        color = applyAlpha(themeColors[2], 10);
                    }
                } else {
                    // Opaque colours and the stroke colour resource take entry 2 unchanged, except
                    // for that same state-button case, which again uses 30%.
                    if ((this.buttonStyle == 5) && (themeColors[2] == -12304834)) {
                        color = applyAlpha(themeColors[2], 30);
                    } else {
                        color = themeColor;
                    }
                }
            } else {
                if (this.buttonStyle == 5) {
                    color = applyAlpha(themeColors[5], 4);
                } else {
                    color = themeColors[12];
                }
            }
        }
        return color;
    }

    /**
     * Maps a fill color onto the theme palette with the same transparency and gray rules as the
     * stroke variant. It also leaves alone colors that equal the stroke or link blue after the
     * SystemTheme.dimmedColor transform.
     */
    public final int resolveThemeFillColor(int color, int[] themeColors) {
        // Entry 1 is the result for an opaque colour. The palette needs at least 13 entries
        // because entry 12 is read for gray colours.
        int themeColor = themeColors[1];
        if (Color.alpha(color) != 0) {
            if ((color != this.context.getResources().getColor(R.color.torviria_button_fill_gray_color_rom13_0)) && (color != this.context.getResources().getColor(R.color.torviria_button_state_fill_color_rom14_0)) && (color != Color.parseColor("#1FFFFFFF"))) {
                // Dimming applies only to partly transparent colours when dimOnAlpha is set. The
                // stroke colour, its dimmed form and the dimmed fixed blue are excluded and fall
                // through to the branches below.
                if ((color != this.context.getResources().getColor(R.color.torviria_button_stroke_color_rom13_0)) && (color != SystemTheme.dimmedColor(this.context.getResources().getColor(R.color.torviria_button_stroke_color_rom13_0))) && (color != SystemTheme.dimmedColor(Color.parseColor("#579CF8"))) && (Color.alpha(color) != 255) && (this.dimOnAlpha)) {
                    if (SystemTheme.hasNightColor(themeColors)) {
                        if (this.buttonStyle == 5) {
                            // With a palette that passes the night check, a state button gets
                            // entry 1 at 30% and other styles get it at 20%. For an opaque entry 1
                            // that is alpha 77 and 51.
                            color = applyAlpha(themeColors[1], 30);
                        } else {
                            color = applyAlpha(themeColors[1], 20);
                        }
                    } else {
                        // When the theme check fails, entry 2 at 20% is passed through SystemTheme.nightColor
                        // instead of using entry 1.
                        color = SystemTheme.nightColor(applyAlpha(themeColors[2], 20));
                    }
                } else if ((this.buttonStyle == 5) && (SystemTheme.hasNightColor(themeColors))) {
                    // Opaque or excluded colours take entry 1 unchanged, except that a state
                    // button with a night-capable palette gets entry 1 at 30%.
                    color = applyAlpha(themeColors[1], 30);
                } else {
                    color = themeColor;
                }
            } else {
                // Gray and translucent-white fills become entry 12 at 12%. For an opaque entry 12
                // that is an alpha of round(12 × 2.55) = 31.
                color = applyAlpha(themeColors[12], 12);
            }
        }
        return color;
    }

    /**
     * Applies the selected or unselected colours of a state button according to defaultSelected.
     * Any other style is left untouched.
     */
    public final void initStateButton() {
        if (TorviRiaLog.DEBUG) {
            StringBuilder stringBuilder = new StringBuilder("initStateButton mIsDefaultSelected=");
            stringBuilder.append(this.defaultSelected);
            stringBuilder.append(",text=");
            stringBuilder.append((Object) this.title.getText());
            stringBuilder.append(" mStateButtonSelectedColor:");
            StringLogHelper.appendHex(this.selectedFillColor, stringBuilder, " mStateButtonSelectedTextColor:");
            StringLogHelper.appendHex(this.selectedTextColor, stringBuilder, " mStateButtonUnSelectedColor:");
            StringLogHelper.appendHex(this.unselectedFillColor, stringBuilder, " mStateButtonUnSelectedTextColor:");
            TorviRiaLog.d("vbutton_6.0.1.3", stringBuilder.append(Integer.toHexString(this.unselectedTextColor)).toString());
        }
        int currentTextColor;
        // fillColor is assigned directly rather than through setFillColor, so backgroundColor
        // keeps its previous value.
        if (this.buttonStyle == 5) {
            if (this.defaultSelected) {
                this.fillColor = this.selectedFillColor;
            } else {
                this.fillColor = this.unselectedFillColor;
            }
            if (this.defaultSelected) {
                currentTextColor = this.selectedTextColor;
            } else {
                currentTextColor = this.unselectedTextColor;
            }
            this.currentTextColor = currentTextColor;
            title.setTextColor(currentTextColor);
            // postInvalidate queues the redraw, so this method may be called off the UI thread
            // even though the setTextColor call above must run on it.
            this.buttonView.postInvalidate();
        }
    }

    /**
     * Prepares a state button's title to be truncated with an end ellipsis, and, where the
     * condition below holds, installs a touch listener that works together with setupMarquee's
     * focus settings.
     */
    public final void setupTitleBehavior(boolean forceTouchListener) {
        if (this.buttonStyle == 5 && this.title != null) {
            // One line with an end ellipsis is the resting state. The focus listener returns the
            // title to it after the marquee has run.
            this.title.setMaxLines(1);
            this.title.setEllipsize(TextUtils.TruncateAt.END);
            // Losing focus ends the marquee that a tap started and puts the end ellipsis back.
            title.setOnFocusChangeListener((view, hasFocus) -> {
                if (!hasFocus) {
                    this.title.setEllipsize(TextUtils.TruncateAt.END);
                }
            });

            // The touch listener is installed when the locale country is not CN and the view is a
            // LinearLayout, or whenever the caller forces it. This reads the deprecated
            // Configuration.locale field.
            if ((!TextUtils.equals(this.context.getResources().getConfiguration().locale.getCountry(), "CN") && (this.buttonView instanceof LinearLayout)) || forceTouchListener) {
                this.buttonView.setOnTouchListener(new TapToFocusListener(this));
            }
        }
    }

    /**
     * Builds the subtitle once, and only for a LinearLayout button with non-empty subtitle text.
     * Later calls do nothing while subTitle is set. The view is added to textContainer, which must
     * already exist.
     */
    public final void createSubTitle() {
        if ((this.buttonView instanceof LinearLayout) && this.subTitle == null && !TextUtils.isEmpty(this.subTitleText)) {
            this.subTitle = new TextView(((LinearLayout) this.buttonView).getContext());
            // Allows two lines when auto text sizing is on, so fitTextSize can wrap before
            // shrinking. Otherwise one line with an ellipsis.
            this.subTitle.setMaxLines(autoTextSize ? 2 : 1);
            this.subTitle.setEllipsize(TextUtils.TruncateAt.END);
            this.subTitle.setId(R.id.vbutton_sub_title);
            // Created hidden; setSubTitle controls its visibility.
            this.subTitle.setVisibility(View.GONE);
            this.subTitle.setGravity(Gravity.CENTER);
            this.subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
            this.subTitle.setFocusableInTouchMode(false);
            this.subTitle.setFocusable(false);
            // The subtitle is left out of focus and accessibility; screen readers reach its text
            // through the button instead.
            this.subTitle.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textContainer.addView(this.subTitle, layoutParams);
            // On systems that ReflectionUtils reports as not new, colorMode 4 restyles both texts
            // and sets the same dimension as top and bottom padding, keeping the start and end
            // padding.
            if (!ReflectionUtils.isNewSystem() && this.colorMode == 4) {
                    AgentUtils.setTextStyle(this.context, this.title, 5);
                    AgentUtils.setTextStyle(this.context, this.subTitle, 4);
                    int paddingTop = ResUtils.getDimensionPixelSize2(this.context, R.dimen.torviria_button_l_xl_down_padding_top_bottom);
                    int paddingBottom = ResUtils.getDimensionPixelSize2(this.context, R.dimen.torviria_button_l_xl_down_padding_top_bottom);
                    this.buttonView.setPaddingRelative(this.buttonView.getPaddingStart(), paddingTop, this.buttonView.getPaddingEnd(), paddingBottom);
            }
            // A gravity of 0 leaves the container's gravity as it was.
            if (this.subTitleGravity != 0) {
                textContainer.setGravity(this.subTitleGravity);
            }

        }

    }

    /**
     * Shrinks the subtitle text to fit, between two sp bounds read from dimension resources. It
     * does nothing while there is no subtitle.
     */
    public final void updateSubTitleSize() {
        if (this.subTitle == null) {
            return;
        }
        float maxSize = DensityUtils.pxToSp(this.context.getResources().getDimensionPixelSize(R.dimen.torviria_button_sub_text_size_rom15_0), this.context);
        float minSize = DensityUtils.pxToSp(this.context.getResources().getDimensionPixelSize(R.dimen.torviria_button_min_sub_text_size_rom15_0), this.context);
        if (TorviRiaLog.DEBUG) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("subText----minSize：");
            stringBuilder.append(minSize);
            stringBuilder.append("---maxSize：");
            stringBuilder.append(maxSize);
            stringBuilder.append("-----text：");
            stringBuilder.append((Object) this.title.getText());
            TorviRiaLog.d("vbutton_6.0.1.3", stringBuilder.toString());
        }
        // fitTextSize picks the size within the given bounds; the 1 passed first is the same value
        // updateTitleSize uses.
        MiscUtils.fitTextSize(this.subTitle, new TextSizeLimit(1, maxSize, minSize));
        if (TorviRiaLog.DEBUG) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("subText----currentSize：");
            stringBuilder.append(DensityUtils.pxToSp(this.subTitle.getTextSize(), this.context));
            stringBuilder.append("-----text：");
            stringBuilder.append((Object) this.title.getText());
            TorviRiaLog.d("vbutton_6.0.1.3", stringBuilder.toString());
        }
    }

    /**
     * Fits the title between baseTextSize and a minimum chosen by button size and row mode,
     * passing the font-scale level through when one is set.
     */
    public final void updateTitleSize() {
        if (this.title == null) {
            return;
        }
        float maxSize = DensityUtils.pxToSp(this.baseTextSize, this.context);
        float minSize;
        // Sizes 2 to 4 use the medium/large minimum. Size 1, the unset value -1 and any other
        // value use the small minimum.
        if (!(this.romButtonSize == 2 || this.romButtonSize == 3 || this.romButtonSize == 4)) {
            if (rowMode) {
                minSize = DensityUtils.pxToSp(this.context.getResources().getDimensionPixelSize(R.dimen.torviria_button_s_row_min_text_size_rom15_0), this.context);
            } else {
                minSize = DensityUtils.pxToSp(this.context.getResources().getDimensionPixelSize(R.dimen.torviria_button_s_min_text_size_rom15_0), this.context);
            }
        } else {
            if (rowMode) {
                minSize = DensityUtils.pxToSp(this.context.getResources().getDimensionPixelSize(R.dimen.torviria_button_m_l_xl_row_min_text_size_rom15_0), this.context);
            } else {
                minSize = DensityUtils.pxToSp(this.context.getResources().getDimensionPixelSize(R.dimen.torviria_button_m_l_xl_min_text_size_rom15_0), this.context);
            }
        }
        if (TorviRiaLog.DEBUG) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("buttonText----minSize：");
            stringBuilder.append(minSize);
            stringBuilder.append("-----maxSize：");
            stringBuilder.append(maxSize);
            stringBuilder.append("-----text：");
            stringBuilder.append((Object) this.title.getText());
            TorviRiaLog.d("vbutton_6.0.1.3", stringBuilder.toString());
        }
        TextSizeLimit callbackWrapper = new TextSizeLimit(1.0f, maxSize, minSize);
        // The level is copied only when set, so TextSizeLimit keeps its own default level
        // otherwise.
        if (this.fontScaleLevel != -1) {
            callbackWrapper.fontScaleLevel = this.fontScaleLevel;
        }
        MiscUtils.fitTextSize(this.title, callbackWrapper);
        if (TorviRiaLog.DEBUG) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("buttonText----currentSize：");
            stringBuilder.append(DensityUtils.pxToSp(this.title.getTextSize(), this.context));
            stringBuilder.append("-----text：");
            stringBuilder.append((Object) this.title.getText());
            TorviRiaLog.d("vbutton_6.0.1.3", stringBuilder.toString());
        }
    }

    /**
     * Swaps in a custom icon view in place of the ImageView, or removes it when view is null.
     * Passing the current view again returns at once; since null-to-null is caught by that check,
     * the add below always receives a non-null view.
     */
    public final void setIconView(View view) {
        if (this.iconLayout == view)
            return;
        if (this.icon != null && this.buttonView instanceof LinearLayout) {
            int indexOfChild = ((LinearLayout) buttonView).indexOfChild(this.icon);
            // If the icon is no longer a child, the index recorded earlier is kept.
            if (indexOfChild >= 0) {
                this.iconIndex = indexOfChild;
            }
            ((LinearLayout) this.buttonView).removeView(this.icon);
            // Removing the ImageView happens every time, so even after a null view leaves no
            // custom icon, the ImageView does not come back.
            if (view == null && this.iconLayout != null) {
                ((LinearLayout) this.buttonView).removeView(this.iconLayout);
                this.iconLayout = null;
            } else {
                if (this.iconLayout != null) {
                    ((LinearLayout) this.buttonView).removeView(this.iconLayout);
                }
                this.iconLayout = view;
                ((LinearLayout) this.buttonView).addView(view, iconIndex);
            }
        }
        // Runs even when buttonView is not a LinearLayout; updateIconLayout does its own type
        // check.
        updateIconLayout();
    }

    /**
     * Also the setter behind the "FillColor" property, which animateStateColor animates.
     * backgroundColor changes with it, and the alpha of backgroundColor gates the text-colour
     * helpers.
     */
    public final void setFillColor(int fillColor) {
        if (this.fillColor != fillColor) {
            this.fillColor = fillColor;
            this.backgroundColor = fillColor;
            this.buttonView.invalidate();
        }
    }

    /**
     * Writes the same radius to every current radius and every default. updateFillet's default
     * branch then restores this value, and setSingleFillet matches against it. Passing the value
     * already set does nothing, not even a redraw.
     */
    public final void setFillet(int fillet) {
        if (this.fillet != fillet) {
            this.fillet = fillet;
            this.leftBottomRadius = fillet;
            this.leftTopRadius = fillet;
            this.rightTopRadius = fillet;
            this.rightBottomRadius = fillet;
            this.defaultFillet = fillet;
            this.leftBottomDefault = fillet;
            this.leftTopDefault = fillet;
            this.rightTopDefault = fillet;
            this.rightBottomDefault = fillet;
            this.buttonView.invalidate();
        }
    }

    /**
     * Shows the icon resource, or hides the icon when given -1. Nothing happens while icon is
     * null.
     */
    public final void setIconResource(int resId) {
        if (resId != this.iconResId) {
            if (this.icon != null) {
                // Hiding leaves iconResId unchanged, so setting the earlier id again is treated as
                // the same id and only reloads its image.
                if (resId == -1) {
                    this.icon.setVisibility(View.GONE);
                } else {
                    iconResId = resId;
                    this.icon.setVisibility(View.VISIBLE);
                    this.icon.setImageResource(resId);

                    // A layout resource is inflated without a parent and becomes the custom icon
                    // view through setIconView.
                    if ("layout".equals(this.context.getResources().getResourceTypeName(this.iconResId))) {
                        setIconView(LayoutInflater.from(this.context).inflate(this.iconResId, null, false));
                    }
                }
                updateIconLayout();
            }
        } else if (this.icon != null) {
            this.icon.setImageResource(resId);
        }
    }


    /**
     * A null drawable hides the icon. Either way, margins are recomputed because icon visibility
     * affects them. Nothing happens while icon is null.
     */
    public final void setIconDrawable(Drawable drawable) {
        if (this.icon != null) {
            if (drawable == null) {
                this.icon.setVisibility(View.GONE);
            } else {
                this.icon.setVisibility(View.VISIBLE);
                this.icon.setImageDrawable(drawable);
            }
            updateIconLayout();
        }
    }

    /**
     * Switches a state button's title to a marquee. TextView scrolls a marquee only while it is
     * focused or selected, which is why focusability is turned on here.
     */
    public final void setupMarquee() {
        if (this.buttonStyle == 5 && this.title != null) {
            this.title.setEllipsize(TextUtils.TruncateAt.MARQUEE);

            // Scrolls three times and then stops instead of looping forever.
            this.title.setMarqueeRepeatLimit(3);

            this.title.setFocusable(true);

            this.title.setSingleLine(true);

            this.title.setFocusableInTouchMode(true);

            this.title.setHorizontalFadingEdgeEnabled(true);

            this.title.setFadingEdgeLength(this.context.getResources().getDimensionPixelSize(R.dimen.torviria_button_fading_edge_length_rom15_0));
        }
    }

    // Replaces every corner radius whose default equals defaultValue.
    public final void setSingleFillet(int defaultValue, int currentDefault) {
        // Comparing against defaults rather than current radii means several calls in a row don't
        // feed into each other. For example, with all defaults at fullFillet (32 dp), calling it
        // with (fullFillet, 63 dp) and then (24 dp, 48 dp) sets every corner to 63 dp, and the
        // second call matches nothing.
        if (this.defaultFillet == defaultValue) {
            this.fillet = currentDefault;
        }
        if (this.leftTopDefault == defaultValue) {
            this.leftTopRadius = currentDefault;
        }
        if (this.leftBottomDefault == defaultValue) {
            this.leftBottomRadius = currentDefault;
        }
        if (this.rightTopDefault == defaultValue) {
            this.rightTopRadius = currentDefault;
        }
        if (this.rightBottomDefault == defaultValue) {
            this.rightBottomRadius = currentDefault;
        }
        if (TorviRiaLog.DEBUG) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append((Object) this.title.getText());
            stringBuilder.append(" setSingleFillet mLeftTopRadius=");
            stringBuilder.append(this.leftTopRadius);
            stringBuilder.append(",mLeftBottomRadius=");
            stringBuilder.append(this.leftBottomRadius);
            stringBuilder.append(",mRightTopRadius=");
            stringBuilder.append(this.rightTopRadius);
            stringBuilder.append(",mRightBottomRadius=");
            l1_2.y(stringBuilder, this.rightBottomRadius, ",defaultFillet=", defaultValue, ",currentDefault=");
            StringUtils.appendAndLog(stringBuilder, currentDefault, "vbutton_6.0.1.3");
        }
    }

    /**
     * Stores the text, creates the subtitle view if possible and shows it. A null text hides an
     * existing subtitle and stops there.
     */
    public final void setSubTitle(CharSequence charSequence) {
        subTitleText = charSequence;
        // With empty text and no existing subtitle, nothing is created and the rest of the method
        // does nothing.
        createSubTitle();
        if ((this.buttonView instanceof LinearLayout)
                && this.subTitle != null) {
            this.subTitle.setVisibility(charSequence != null ? View.VISIBLE : View.GONE);
            if (charSequence == null) {
                return;
            }
        }
        if (this.subTitle != null) {
            this.subTitle.setText(charSequence);
            this.subTitle.setTextColor(subTitleTextColor);
            // Auto sizing runs only when enabled and textAutoSizedFlag is not set.
            if (this.autoTextSize && !this.textAutoSizedFlag) {
                updateSubTitleSize();
            }
            int weight = this.subTitleFontWeight;
            createSubTitle();
            if (this.subTitle != null) {
                // The weight is applied after text and size, to a view that is known to exist.
                FontWeights.setWeight(this.subTitle, weight);
            }
        }
    }

    /**
     * Sets the title text. In a LinearLayout a null text hides the title and returns; in other
     * layouts it goes straight to setText.
     */
    public final void setTitle(CharSequence charSequence) {
        if (this.buttonView instanceof LinearLayout) {
            this.title.setVisibility(charSequence != null ? View.VISIBLE : View.GONE);
            if (charSequence == null) {
                return;
            }
        }

        this.title.setText(charSequence);
        if (this.autoTextSize && !this.textAutoSizedFlag) {
            // Auto sizing runs only when enabled and textAutoSizedFlag is not set.
            updateTitleSize();
        }
        // Title visibility decides the icon margin, so margins are recomputed after every change.
        updateIconLayout();
    }

    /**
     * Also the setter behind the "TextColor" property that animateStateColor animates, so every
     * frame updates currentTextColor.
     */
    public final void setTextColor(int primaryTextColor) {
        this.primaryTextColor = primaryTextColor;
        this.currentTextColor = primaryTextColor;
        title.setTextColor(primaryTextColor);
    }

    /**
     * Calculate font scaling ratio
     */
    public final void updateTextScale() {
        // With a level set, the title is rescaled so that the application font scale is capped at
        // the scale of that level. fontScale is updated only on this path; otherwise it keeps its
        // value, 1.0 unless changed elsewhere.
        if (this.fontScaleLevel != -1) {
            Configuration configuration = this.context.getResources().getConfiguration();
            this.context.getResources();
            this.fontScale = configuration.fontScale;
            Context context = this.context;
            int level = this.fontScaleLevel;
            // Choosing the cap, for a level list such as {1.0, 1.1, 1.25}: level 2 gives 1.1,
            // level 0 or below gives 1.0, level 9 gives the last entry, 1.25, and an empty list
            // gives 1.0.
            float[] fontScales = AgentUtils.getFontScaleLevels();
            float maxFontScale;
            if (fontScales.length == 0) {
                maxFontScale = 1.0f;
            } else if (level <= 0) {
                maxFontScale = fontScales[0];
            } else if (fontScales.length >= level) {
                maxFontScale = fontScales[level - 1];
            } else {
                maxFontScale = fontScales[fontScales.length - 1];
            }
            // Limit the app font scale to the scale of the configured level
            float abn = !(context.getApplicationContext().getResources().getConfiguration().fontScale > maxFontScale)
                    ? context.getApplicationContext().getResources().getConfiguration().fontScale : maxFontScale;
            // The current scale is divided out and the capped scale multiplied back in. With
            // baseTextSize 48 px, a configuration scale of 1.45 and a cap of 1.25, the title
            // becomes 48 / 1.45 × 1.25 ≈ 41.4 px.
            float fontTextSize = this.baseTextSize / configuration.fontScale * abn;
            this.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontTextSize);
        }

        // At scale 1.0 the radius rule below runs only if the display density has been raised
        // above the device's initial density. Display size is checked instead of font size.
        if (this.fontScale == 1.0f) {
            // try to get default display density
            try {
                // The initial density comes from WindowManagerGlobal by reflection; the static
                // getter is invoked with the class as its ignored receiver. Any reflection failure
                // returns early, so the radii are left alone.
                Class<?> windowManagerGlobal = Class.forName("android.view.WindowManagerGlobal");
                Method getWindowManagerService = windowManagerGlobal.getMethod("getWindowManagerService");
                getWindowManagerService.setAccessible(true);
                Object windowManagerService = getWindowManagerService.invoke(windowManagerGlobal);
                Method getInitialDisplayDensity = windowManagerService.getClass().getMethod("getInitialDisplayDensity", int.class);
                getInitialDisplayDensity.setAccessible(true);
                int defaultDensityDpi = (Integer) (getInitialDisplayDensity.invoke(windowManagerService, Display.DEFAULT_DISPLAY));

                WindowManager manager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics metrics = new DisplayMetrics();
                manager.getDefaultDisplay().getRealMetrics(metrics);
                int currentDensity = metrics.densityDpi;

                if (TorviRiaLog.DEBUG) {
                    TorviRiaLog.d("vbutton_6.0.1.3", "currentDensity=" + currentDensity + ",defaultDensityDpi=" + defaultDensityDpi);
                }

                // Equal or smaller density returns without changing any radius.
                if (currentDensity <= defaultDensityDpi) {
                    return;
                }
            } catch (Exception e) {
                if (TorviRiaLog.DEBUG) {
                    l1_2.u(e, new StringBuilder("getDefaultDisplayDensity,"), "vbutton_6.0.1.3");
                }
                return;
            }
        }

        // A shape that still has the stock full rounding (equal top-left and bottom-right,
        // bottom-left at fullFillet) gets every current radius, fillet included, set to 100 dp.
        // The defaults are not touched, so updateFillet's default branch can undo this.
        if (this.leftTopRadius == this.rightBottomRadius && this.leftBottomRadius == this.fullFillet) {
            int fillConerRadius = DensityUtils.dp2px(100.0f);

            this.fillet = fillConerRadius;
            this.leftBottomRadius = fillConerRadius;
            this.leftTopRadius = fillConerRadius;
            this.rightTopRadius = fillConerRadius;
            this.rightBottomRadius = fillConerRadius;
        }
    }

    /**
     * Animates a state button's fill and text to new colours over 200 ms, using ArgbEvaluator so
     * each channel blends separately instead of the raw int.
     */
    public final void animateStateColor(int fromFillColor, int toFillColor, int fromTextColor, int toTextColor) {
        // Unless fastClickGuard is set, a call within 250 ms of the last accepted one is dropped
        // entirely. Math.abs also absorbs clock jumps backwards.
        if (!this.fastClickGuard) {
            long currentTime = System.currentTimeMillis();

            if (Math.abs(currentTime - this.lastClickTime) <= 250L) {
                if (TorviRiaLog.DEBUG) {
                    TorviRiaLog.d("vbutton_6.0.1.3", "stateButtonClickAnim isFastClick");
                }
                return;
            }
            this.lastClickTime = currentTime;
        }

        // Each channel animates only if the button is currently at that channel's start colour, or
        // forceAnimate is set. A call that matches neither channel starts nothing and leaves
        // animating as it was.
        if (fromFillColor == this.fillColor || this.forceAnimate) {
            // The property name resolves to setFillColor(int), so each frame also updates
            // backgroundColor and invalidates the view.
            this.fillColorAnimator = ObjectAnimator.ofInt(this, "FillColor", Integer.valueOf(fromFillColor), Integer.valueOf(toFillColor));
            this.fillColorAnimator.setDuration(200L);
            this.fillColorAnimator.setInterpolator(smoothInterpolator);
            this.fillColorAnimator.setEvaluator(new ArgbEvaluator());
            this.fillColorAnimator.addListener(new SelectionEndListener(this, toFillColor, 0));
            this.fillColorAnimator.start();
            this.animating = true;
        }
        // Text is checked against currentTextColor, which setTextColor keeps in sync with every
        // animation frame.
        if (this.currentTextColor == fromTextColor || this.forceAnimate) {
            this.textColorAnimator = ObjectAnimator.ofInt(this, "TextColor", Integer.valueOf(fromTextColor), Integer.valueOf(toTextColor));
            this.textColorAnimator.setDuration(200L);
            this.textColorAnimator.setInterpolator(smoothInterpolator);
            this.textColorAnimator.setEvaluator(new ArgbEvaluator());
            this.textColorAnimator.addListener(new SelectionEndListener(this, toTextColor, 1));
            this.textColorAnimator.start();
            this.animating = true;
        }
    }

    /**
     * Applies the same gate as resolveTextColor. When it passes and the surface is not white,
     * #333333 or black, the title is recoloured with the calculated colour as a side effect and
     * that colour is returned; a neutral surface returns the default without touching the title.
     */
    public final int applyTextColor(int calculatedTextColor, int surfaceColor, int defaultColor) {
        if ((Color.alpha(this.backgroundColor) != 0 && this.colorMode != 1)
                || defaultColor != this.unselectedTextColor) {
            if ((Color.rgb(Color.red(surfaceColor), Color.green(surfaceColor), Color.blue(surfaceColor)) != Color.parseColor("#ffffff")) &&
                    (Color.rgb(Color.red(surfaceColor), Color.green(surfaceColor), Color.blue(surfaceColor)) != Color.parseColor("#333333")) &&
                    (Color.rgb(Color.red(surfaceColor), Color.green(surfaceColor), Color.blue(surfaceColor)) != Color.parseColor("#000000"))) {
                title.setTextColor(calculatedTextColor);
            } else {
                calculatedTextColor = defaultColor;
            }
            return calculatedTextColor;
        }
        return defaultColor;
    }

    /**
     * Has no side effects: returns palette entry 2 for a non-neutral surface when the gate passes,
     * and the default otherwise. themeColors needs at least three entries.
     */
    public final int selectTextColor(int surfaceColor, int defaultColor, int[] themeColors) {
        if ((Color.alpha(this.backgroundColor) != 0 && this.colorMode != 1) || defaultColor != this.unselectedTextColor) {
            return Color.rgb(Color.red(surfaceColor), Color.green(surfaceColor), Color.blue(surfaceColor)) != Color.parseColor("#ffffff") &&
                    Color.rgb(Color.red(surfaceColor), Color.green(surfaceColor), Color.blue(surfaceColor)) != Color.parseColor("#333333") &&
                    Color.rgb(Color.red(surfaceColor), Color.green(surfaceColor), Color.blue(surfaceColor)) != Color.parseColor("#000000") ? themeColors[2]
                    : defaultColor;
        }
        return defaultColor;
    }
}
