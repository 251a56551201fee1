/*
 * An abstract EditText that, while it is being built, picks its text, hint, text size, padding,
 * stroke and fill resources from the ROM version, the device type and a dark-mode check. It stores
 * them in an EditTextTintHelper and its StrokeBackground, which then build and tint the
 * background. The public setters later change that shared state and mark values as customized, so
 * that configuration changes and the system-color callbacks reapply only colors that still come
 * from attributes. Keyboard-related rectangle queries are redirected to an ancestor whose id
 * matches a configured resource id. IME visibility and responsive-layout callbacks clear focus and
 * toggle the cursor.
 */
package app.ui.stroke;

import device.CoroutineLauncher;
import app.grid.GridManager;
import dalromex.DalroMexProvider;
import dalromex.ResponsiveState;
import skill.client.ReflectionUtils;
import app.resources.DeviceUtils2;
import app.resources.ResUtils;
import app.evmevik.BaseStateManager;
import app.evmevik.InsetsConfig;
import app.evmevik.ResponsiveComponent;
import utils.Utils;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.DebugMarks;
import com.torviria.core.utils.TorviRiaLog;
import com.torviria.core.utils.RoundRectDrawable;
import com.torviria.core.utils.MiscUtils;
import com.torviria.core.utils.FontWeights;
import com.torviria.core.utils.SystemTheme;
import com.torviria.core.utils.ViewHelper;
import com.torviria.widget.edittext.R;

import java.util.ArrayList;

public abstract class VEditText extends EditText implements ResponsiveComponent, DalroMexProvider, VThemeIconUtils.ISystemColorRom14 {
    /**
     * The context passed to the constructor, kept for resource lookups, system color calls and
     * finding the hosting Activity.
     */
    public final Context context;
    /**
     * Holds the tint state for each attribute and the StrokeBackground. It is created before any
     * attribute is read, because each resolution step in the constructor writes into it.
     */
    public final EditTextTintHelper styleHelper;
    /**
     * Created and registered as the last step of the constructor, once all styling state exists.
     * onConfigurationChanged forwards to it.
     */
    public final BaseStateManager responsiveHelper;
    /**
     * The last InsetsConfig from onBindResponsive or onResponsiveLayout. A windowStatus of 256
     * makes the cursor stay visible and skips the IME-driven handling in onApplyWindowInsets.
     */
    public InsetsConfig responsiveInfo;
    /**
     * Whether SystemTheme colors are applied. It starts from SystemTheme.followColorByDefault and
     * is changed only through setFollowSystemColor.
     */
    public boolean followSystemColor;
    /**
     * Cached result of getKeyBoardFocusView. Once non-null it is never searched again, even if
     * setKeyboardFocusViewResId later changes the id.
     */
    public View keyBoardFocusView;
    /**
     * When false, the focus and visible rectangle overrides fall back to this view's own bounds
     * even if a focus view was found.
     */
    public boolean keyBoardFocusedEnabled;
    /**
     * The cursor tint stored by setEditTextCursorTint. When null, setViewDefaultColor substitutes
     * the system color.
     */
    public ColorStateList cursorDrawableTint;
    /**
     * The default color of the last cursor tint applied on API 29 and above, or -1 after a null
     * tint. A new tint with the same default color is skipped. Because the field starts at 0, a
     * first tint whose default color is 0 is also skipped.
     */
    public int cursorTintColor;
    public ColorStateList highlightTint;
    public ColorStateList textTint;
    /**
     * Lazily filled by isDarkModeEnabled. Null means not yet checked. Nothing in this class resets
     * it after the constructor, so a later theme change is not re-read.
     */
    public Boolean cachedNightMode;

    /**
     * Read fresh on every call. The constructor calls it separately for each resource group it
     * resolves.
     */
    public float getRomVersion() {
        return DeviceUtils2.getRomVersion(getContext());
    }

    public VEditText(Context context, AttributeSet attrs) {
        // The same default style is passed here, to obtainStyledAttributes and to the grid
        // attributes, so all three read consistent defaults.
        super(context, attrs, 0, R.style.VEditText_Default_BottomLine_Bold);
        // Starts the dark-mode cache empty, dropping anything stored if it was queried while the
        // superclass constructor ran.
        this.cachedNightMode = null;

        styleHelper = new EditTextTintHelper(this);
        followSystemColor = SystemTheme.followColorByDefault;
        keyBoardFocusedEnabled = true;
        this.context = context;
        int nightMode = getResources().getConfiguration().uiMode;

        ReflectionUtils.applyFlags(0, this);
        // All VEditText attributes are read from this array, which stays open until it is recycled
        // after the background block.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VEditText, 0, R.style.VEditText_Default_BottomLine_Bold);
        // -1 when the attribute is absent. An invalid id makes getKeyBoardFocusView find nothing,
        // so no redirection happens.
        styleHelper.focusViewState.attrResId = typedArray.getResourceId(R.styleable.VEditText_veditKeyBoardFocusViewResId, -1);

        // Default resources are replaced by the variant that fits this ROM version and device type
        TintAnimator attrState = styleHelper.textColorState;
        float textRomVersion = getRomVersion();
        boolean textDarkMode = isDarkModeEnabled();
        // Only the two default rom13_5 text colors are swapped. Any other color the layout
        // supplies is kept as is. The checks run in a fixed order: the isRomAtLeast check first,
        // then tablet, then dark mode with a theme lookup, then below ROM 15, and otherwise the
        // rom15_0 color. For example, a phone that is not in dark mode and runs ROM 15 gets
        // rom15_0.
        int textColorAttr = typedArray.getResourceId(R.styleable.VEditText_android_textColor, -1);
        if (textColorAttr == R.color.torviria_vedittext_textcolor_rom13_5
                || textColorAttr == R.color.torviria_vedittext_round_textcolor_rom13_5) {
            if (CoroutineLauncher.isRomAtLeast(textRomVersion)) {
                textColorAttr = R.color.torviria_vedittext_textcolor_rom13_5;
            } else if (CoroutineLauncher.isDeviceType("tablet")) {
                textColorAttr = R.color.torviria_vedittext_padtablet_textcolor_rom13_0;
            } else if (textDarkMode) {
                // In dark mode the id comes from GlobalThemeRes.pickResId, with the round rom13_5
                // color passed as the fallback resource.
                textColorAttr = com.torviria.core.utils.GlobalThemeRes.pickResId(context, R.color.torviria_vedittext_round_textcolor_rom13_5, true,
                        "text_menu_color", "color", "vivo");
            } else if (DeviceUtils2.isRomBelow15(textRomVersion)) {
                textColorAttr = R.color.torviria_vedittext_textcolor_rom13_5;
            } else {
                textColorAttr = R.color.torviria_vedittext_textcolor_rom15_0;
            }
        }
        attrState.attrResId = textColorAttr;

        TintAnimator hintState = styleHelper.hintColorState;
        float hintRomVersion = getRomVersion();
        boolean hintDarkMode = isDarkModeEnabled();
        // The hint color follows the same order as the text color, with its own tablet, theme and
        // ROM-15 variants.
        int hintColorAttr = typedArray.getResourceId(R.styleable.VEditText_android_textColorHint, -1);
        if (hintColorAttr == R.color.torviria_vedittext_hintcolor_rom13_5
                || hintColorAttr == R.color.torviria_vedittext_round_textcolor_hint_normal_rom13_5) {
            if (CoroutineLauncher.isRomAtLeast(hintRomVersion)) {
                hintColorAttr = R.color.torviria_vedittext_hintcolor_rom13_5;
            } else if (CoroutineLauncher.isDeviceType("tablet")) {
                hintColorAttr = R.color.torviria_vedittext_padtablet_hintcolor_rom13_5;
            } else if (hintDarkMode) {
                hintColorAttr = com.torviria.core.utils.GlobalThemeRes.pickResId(styleHelper.context,
                        R.color.torviria_vedittext_round_textcolor_hint_normal_rom13_5, true,
                        "vigour_title_horizontal_line_color_light", "color", "vivo");
            } else if (DeviceUtils2.isRomBelow15(hintRomVersion)) {
                hintColorAttr = R.color.torviria_vedittext_hintcolor_rom13_5;
            } else {
                hintColorAttr = R.color.torviria_vedittext_hintcolor_rom15_0;
            }
        }
        hintState.attrResId = hintColorAttr;
        // The highlight and cursor ids are only recorded here. Later color passes check them
        // through usesAttrColor to decide whether a value may be overwritten.
        styleHelper.highlightColorState.attrResId = typedArray.getResourceId(R.styleable.VEditText_android_textColorHighlight, -1);
        styleHelper.cursorColorState.attrResId = typedArray.getResourceId(R.styleable.VEditText_android_textCursorDrawable, -1);

        int textColorResId = attrState.attrResId;
        // An invalid id passes null instead of a color list, so the style's value is left to
        // whatever ViewHelper.setTextColor does with null.
        ViewHelper.setTextColor(this, !ResUtils.isValidResId(textColorResId) ? null : MiscUtils.colorList(ResUtils.getColor2(styleHelper.context, textColorResId)));
        int hintColorResId = hintState.attrResId;
        setHintTextColor(!ResUtils.isValidResId(hintColorResId) ? null : MiscUtils.colorList(ResUtils.getColor2(styleHelper.context, hintColorResId)));

        float sizeRomVersion = getRomVersion();
        // When the size attribute is absent, the default rom13_5 dimension is used. It is replaced
        // only when the isRomAtLeast check fails. Tablets get the rom13_5 or rom15_0 tablet size,
        // phones on ROM 15 or later get rom15_0, and phones below 15 keep rom13_5.
        int textSizeResId = typedArray.getResourceId(R.styleable.VEditText_android_textSize, R.dimen.torviria_vedittext_text_size_rom13_5);
        if (textSizeResId == R.dimen.torviria_vedittext_text_size_rom13_5 && !CoroutineLauncher.isRomAtLeast(sizeRomVersion)) {
            if (CoroutineLauncher.isDeviceType("tablet")) {
                if (DeviceUtils2.isRomBelow15(sizeRomVersion)) {
                    textSizeResId = R.dimen.torviria_vedittext_tablet_text_size_rom13_5;
                } else {
                    textSizeResId = R.dimen.torviria_vedittext_tablet_text_size_rom15_0;
                }
            } else if (!DeviceUtils2.isRomBelow15(sizeRomVersion)) {
                textSizeResId = R.dimen.torviria_vedittext_text_size_rom15_0;
            }
        }
        if (ResUtils.isValidResId(textSizeResId) && ResUtils.isValidResId(textSizeResId)) {
            TypedValue outValue = ResUtils.getTypedValue(getContext(), textSizeResId);
            // If no TypedValue comes back, the unit is 0 and the size is 0.
            int complexUnit = outValue == null ? 0 : outValue.getComplexUnit();
            // Type 5 is TypedValue.TYPE_DIMENSION and is decoded in its own unit, so 16sp gives
            // unit COMPLEX_UNIT_SP and size 16.0. Type 4 is TYPE_FLOAT and is read as raw float
            // bits. Any other type gives size 0.
            setTextSize(complexUnit, outValue != null ? outValue.type == 5 ? TypedValue.complexToFloat(outValue.data) : outValue.type == 4 ? Float.intBitsToFloat(outValue.data) : 0.0f : 0.0f);
        }

        // The weight defaults to 0 when the attribute is absent, and is passed to
        // FontWeights.setWeight unchanged.
        int fontWeight = typedArray.getInteger(R.styleable.VEditText_android_textFontWeight, 0);
        FontWeights.setWeight(this, fontWeight);
        int bg = typedArray.getResourceId(R.styleable.VEditText_android_background, -1);
        StrokeBackground backgroundAttrInfo = styleHelper.style;
        // The background resource (-1 when absent) is stored first, because shouldDrawBackground
        // decides from it whether the remaining background attributes are read.
        backgroundAttrInfo.backgroundRes = bg;
        // Background attributes are read only when the background info accepts the resource;
        // otherwise the defaults in StrokeBackground stay.
        if (backgroundAttrInfo.shouldDrawBackground()) {
            // Value 2 makes setViewDefaultColor use the red underline color for the fallback text
            // tint.
            backgroundAttrInfo.backgroundMode = typedArray.getResourceId(R.styleable.VEditText_vedittext_warningType, 0);
            backgroundAttrInfo.fitContentPadding = typedArray.getBoolean(R.styleable.VEditText_vbackgroundIsFitContentPadding, false);
            // A bit mask of stroke sides to hide, decoded in setVbackgroundStrokeBoundHide.
            backgroundAttrInfo.hiddenSides = typedArray.getInt(R.styleable.VEditText_vbackgroundStrokeBoundHide, 0);
            backgroundAttrInfo.paddingTop = typedArray.getDimensionPixelSize(R.styleable.VEditText_vbackgroundPaddingTop, 0);
            float paddingRomVersion = getRomVersion();
            int paddingBottomResId = typedArray.getResourceId(R.styleable.VEditText_vbackgroundPaddingBottom, 0);
            // The pixel size read directly is kept when the attribute is an inline dimension
            // rather than a resource reference.
            int paddingBottom = typedArray.getDimensionPixelSize(R.styleable.VEditText_vbackgroundPaddingBottom, 0);
            if (ResUtils.isValidResId(paddingBottomResId)) {
                int defaultPaddingBottom = R.dimen.torviria_vedittext_bg_stroke_bottomline_paddingbottom_rom13_5;
                // A custom bottom-padding resource is always read as given. Only the default
                // bottom-line resource is remapped when the isRomAtLeast check fails.
                if (paddingBottomResId != defaultPaddingBottom) {
                    paddingBottom = ResUtils.getDimensionPixelSize2(context, paddingBottomResId);
                } else if (CoroutineLauncher.isRomAtLeast(paddingRomVersion)) {
                    paddingBottom = ResUtils.getDimensionPixelSize2(context, paddingBottomResId);
                } else {
                    // Tablets switch to the tablet rom13_5 or rom15_0 padding by ROM version.
                    // Phones keep the default resource.
                    if (CoroutineLauncher.isDeviceType("tablet")) {
                        if (DeviceUtils2.isRomBelow15(paddingRomVersion)) {
                            defaultPaddingBottom = R.dimen.torviria_vedittext_bg_tablet_stroke_bottomline_paddingbottom_rom13_5;
                        } else {
                            defaultPaddingBottom = R.dimen.torviria_vedittext_bg_tablet_stroke_bottomline_paddingbottom_rom15_0;
                        }
                    }
                    paddingBottom = ResUtils.getDimensionPixelSize2(context, defaultPaddingBottom);
                }
            }
            backgroundAttrInfo.paddingBottom = paddingBottom;
            backgroundAttrInfo.cornerRadius = typedArray.getDimensionPixelSize(R.styleable.VEditText_vbackgroundCornersRadius, 0);
            // -1 marks that no background height was given.
            backgroundAttrInfo.sizeHeight = typedArray.getDimensionPixelSize(R.styleable.VEditText_vbackgroundSizeHeight,
                    -1);
            float strokeRomVersion = getRomVersion();
            int strokeWidthResId = typedArray.getResourceId(R.styleable.VEditText_vbackgroundStrokeWidth, 0);
            int strokeWidth = typedArray.getDimensionPixelSize(R.styleable.VEditText_vbackgroundStrokeWidth, 0);
            // For a width resource, a passing isRomAtLeast check reads the resource as given.
            // Otherwise two known defaults are remapped. The round-stroke default moves to rom15_0
            // on ROM 15 or later. The bottom-line default moves to a tablet variant, or to rom15_0
            // on phones running ROM 15 or later. Any other resource is read unchanged.
            if (ResUtils.isValidResId(strokeWidthResId)) {
                if (CoroutineLauncher.isRomAtLeast(strokeRomVersion)) {
                    strokeWidth = ResUtils.getDimensionPixelSize2(context, strokeWidthResId);
                } else {
                    if (strokeWidthResId == R.dimen.torviria_vedittext_bg_stroke_round_height_rom13_5) {
                        if (DeviceUtils2.isRomAtLeast15(context)) {
                            strokeWidthResId = R.dimen.torviria_vedittext_bg_stroke_round_height_rom15_0;
                        }
                    }
                    if (strokeWidthResId == R.dimen.torviria_vedittext_bg_stroke_bottomline_height_rom13_5) {
                        if (CoroutineLauncher.isDeviceType("tablet")) {
                            if (DeviceUtils2.isRomBelow15(strokeRomVersion)) {
                                strokeWidthResId = R.dimen.torviria_vedittext_tablet_bg_stroke_bottomline_height_rom13_5;
                            } else {
                                strokeWidthResId = R.dimen.torviria_vedittext_tablet_bg_stroke_bottomline_height_rom15_0;
                            }
                        } else if (!DeviceUtils2.isRomBelow15(strokeRomVersion)) {
                            strokeWidthResId = R.dimen.torviria_vedittext_bg_stroke_bottomline_height_rom15_0;
                        }
                    }
                    strokeWidth = ResUtils.getDimensionPixelSize2(context, strokeWidthResId);
                }
            }
            backgroundAttrInfo.strokeWidth = strokeWidth;

            float strokeColorRomVersion = getRomVersion();
            boolean strokeColorDarkMode = isDarkModeEnabled();
            // Defaults to transparent when absent. Only the two rom13_5 defaults go through the
            // same ROM, dark-mode and ROM-15 order used for the text color.
            int strokeColorResId = typedArray.getResourceId(R.styleable.VEditText_vbackgroundStrokeColor,
                    android.R.color.transparent);
            if (strokeColorResId == R.color.torviria_vedittext_bg_stroke_rom13_5
                    || strokeColorResId == R.color.torviria_vedittext_edittext_bg_normal_stroke_rom13_5) {
                if (CoroutineLauncher.isRomAtLeast(strokeColorRomVersion)) {
                    strokeColorResId = R.color.torviria_vedittext_bg_stroke_rom13_5;
                } else if (strokeColorDarkMode) {
                    strokeColorResId = com.torviria.core.utils.GlobalThemeRes.pickResId(context,
                            R.color.torviria_vedittext_edittext_bg_normal_stroke_rom13_5, true,
                            "vigour_searchview_search_line", "color", "vivo");
                } else if (DeviceUtils2.isRomBelow15(strokeColorRomVersion)) {
                    strokeColorResId = R.color.torviria_vedittext_bg_stroke_rom13_5;
                } else {
                    strokeColorResId = R.color.torviria_vedittext_bg_stroke_rom15_0;
                }
            }
            backgroundAttrInfo.strokeColorRes = strokeColorResId;

            float solidRomVersion = getRomVersion();
            boolean solidDarkMode = isDarkModeEnabled();
            // The fill color uses the same selection as the stroke color, with its own theme
            // lookup for dark mode.
            int solidColorResId = typedArray.getResourceId(R.styleable.VEditText_vbackgroundSolidColor,
                    android.R.color.transparent);
            if (solidColorResId == R.color.torviria_vedittext_bg_solid_rom13_5
                    || solidColorResId == R.color.torviria_vedittext_edittext_bg_normal_solid_rom13_5) {
                if (CoroutineLauncher.isRomAtLeast(solidRomVersion)) {
                    solidColorResId = R.color.torviria_vedittext_bg_solid_rom13_5;
                } else if (solidDarkMode) {
                    solidColorResId = com.torviria.core.utils.GlobalThemeRes.pickResId(context,
                            R.color.torviria_vedittext_edittext_bg_normal_solid_rom13_5, true,
                            "vigour_divider_horizontal_light", "color", "vivo");
                } else if (DeviceUtils2.isRomBelow15(solidRomVersion)) {
                    solidColorResId = R.color.torviria_vedittext_bg_solid_rom13_5;
                } else {
                    solidColorResId = R.color.torviria_vedittext_bg_solid_rom15_0;
                }
            }
            backgroundAttrInfo.fillColorRes = solidColorResId;

            float disabledRomVersion = getRomVersion();
            boolean disabledDarkMode = isDarkModeEnabled();
            // The disabled fill in dark mode uses a fixed resource instead of a theme lookup.
            // Otherwise it follows the same ROM checks.
            int disabledSolidResId = typedArray.getResourceId(R.styleable.VEditText_vbackgroundSolidColorDisenable,
                    android.R.color.transparent);
            if (disabledSolidResId == R.color.torviria_vedittext_bg_solid_disenable_rom13_5
                    || disabledSolidResId == R.color.torviria_vedittext_edittext_bg_disable_solid_rom13_5) {
                if (CoroutineLauncher.isRomAtLeast(disabledRomVersion)) {
                    disabledSolidResId = R.color.torviria_vedittext_bg_solid_disenable_rom13_5;
                } else if (disabledDarkMode) {
                    disabledSolidResId = R.color.torviria_vedittext_edittext_bg_disable_solid_rom13_5;
                } else if (DeviceUtils2.isRomBelow15(disabledRomVersion)) {
                    disabledSolidResId = R.color.torviria_vedittext_bg_solid_disenable_rom13_5;
                } else {
                    disabledSolidResId = R.color.torviria_vedittext_bg_solid_disenable_rom15_0;
                }
            }
            backgroundAttrInfo.disabledFillColorRes = disabledSolidResId;
        }
        // Every attribute read must happen before this point. The array is not touched afterwards.
        typedArray.recycle();
        TintAnimator.logStates(backgroundAttrInfo, attrState, hintState, styleHelper.highlightColorState, styleHelper.cursorColorState);
        // The helper builds the background from the resolved state first, and StrokeBackground
        // then installs it on this view. Swapping these two steps would apply stale state.
        styleHelper.applyBackground();
        backgroundAttrInfo.applyTo(this);
        // System colors go on after the background exists, so their stroke and fill changes have a
        // drawable to act on.
        SystemTheme.applySystemColor(context, followSystemColor, this, 0);
        DebugMarks.logVersion(this, "6.0.0.3", true);
        // Grid attributes are read from the same attribute set and default style used above.
        GridManager.getInstance().applyGridAttributes(getView(), attrs, 0, R.style.VEditText_Default_BottomLine_Bold);
        responsiveHelper = new BaseStateManager();
        responsiveHelper.register(this);
    }

    /**
     * Returns the first entry of the drawable's cornerRadii. It gives 0 when the background is not
     * drawn or has no RoundStrokeDrawable.
     */
    public float getViewRadius() {
        StrokeBackground backgroundAttrInfo = styleHelper.style;
        float r1 = 0.0f;
        if (backgroundAttrInfo.shouldDrawBackground()) {
            RoundStrokeDrawable roundStrokeDrawable = backgroundAttrInfo.getBackground();
            if (roundStrokeDrawable != null) {
                r1 = roundStrokeDrawable.cornerRadii[0];
            }
        }
        return r1;
    }

    public void setKeyBoardFocusedViewEnabled(boolean enabled) {
        keyBoardFocusedEnabled = enabled;
    }

    /**
     * An explicit radius turns themeValue off. A later setFollowSystemFillet(true) then sees a
     * change and reapplies the background.
     */
    public void setViewRadius(int radius) {
        StrokeBackground backgroundAttrInfo = styleHelper.style;
        backgroundAttrInfo.setCornerRadius(radius, this);
        backgroundAttrInfo.themeValue = false;
    }

    /**
     * Reapplies the background only when the flag actually changes, so a repeated call with the
     * same value does nothing.
     */
    public void setFollowSystemFillet(boolean follow) {
        EditTextTintHelper editTextTintHelper = styleHelper;
        StrokeBackground backgroundAttrInfo = editTextTintHelper.style;
        if (backgroundAttrInfo.themeValue != follow) {
            backgroundAttrInfo.themeValue = follow;
            backgroundAttrInfo.applyTo(editTextTintHelper.editText);
        }
    }

    /**
     * Stores the custom width and then re-strokes with getStrokeWidth and getStrokeColor, so the
     * drawable receives whatever width the StrokeBackground now reports.
     */
    public void setVbackgroundStrokeWidth(int width) {
        StrokeBackground backgroundAttrInfo = styleHelper.style;
        backgroundAttrInfo.customStrokeWidth = width;
        backgroundAttrInfo.setStroke(backgroundAttrInfo.getStrokeWidth(), backgroundAttrInfo.getStrokeColor());
    }

    /**
     * Animates from the current stroke color to the new one with one shared ValueAnimator on the
     * helper. It is created lazily with zero duration, so the change completes as soon as it
     * starts.
     */
    public void setVbackgroundStrokeColor(int color) {
        EditTextTintHelper editTextTintHelper = styleHelper;
        ArrayList<PropertyValuesHolder> arrayList = new ArrayList<>();
        arrayList.add(PropertyValuesHolder.ofFloat("strokeColor", 1.0f, 0.0f, -1.0f));
        arrayList.add(PropertyValuesHolder.ofFloat("solidColor", 1.0f, 0.0f, -1.0f));
        // The first entry is the current stroke color from getVbackgroundStrokeColor and the
        // second is the target. Both listeners added below receive this pair.
        Integer[] numArr = {Integer.valueOf(getVbackgroundStrokeColor()), color};
        if (editTextTintHelper.animator == null) {
            editTextTintHelper.animator = new ValueAnimator();
            editTextTintHelper.animator.setDuration(0L);
            editTextTintHelper.animator.setInterpolator(EditTextTintHelper.DEFAULT_INTERPOLATOR);
        }
        // Old listeners are removed so that only this call's color pair reacts to the animation. A
        // running animation is then cancelled before its values are replaced and it is restarted.
        editTextTintHelper.animator.removeAllListeners();
        editTextTintHelper.animator.removeAllUpdateListeners();
        editTextTintHelper.animator.addUpdateListener(new StrokeColorUpdateListener(editTextTintHelper, numArr));
        editTextTintHelper.animator.addListener(new StrokeColorEndListener(editTextTintHelper, numArr));
        if (editTextTintHelper.animator.isRunning()) {
            editTextTintHelper.animator.cancel();
        }
        ValueAnimator valueAnimator = editTextTintHelper.animator;
        valueAnimator.setValues(!Utils.isEmpty(arrayList) ? arrayList.toArray(new PropertyValuesHolder[0]) : null);
        String colorHexStr = Integer.toHexString((Integer) Utils.getObjectAt(numArr, 0, 0));
        String color2HexStr = Integer.toHexString((Integer) Utils.getObjectAt(numArr, 1, 0));
        String colorHexStr2 = Integer.toHexString((Integer) Utils.getObjectAt(null, 0, 0));
        String color2HexStr2 = Integer.toHexString((Integer) Utils.getObjectAt(null, 1, 0));
        TorviRiaLog.d("VEditTextStyleHelper", "11112969:setVbackgroundStrokeSolidColor: ");
        editTextTintHelper.animator.start();
    }

    /**
     * Prefers the focused-state color when the stroke tint declares a focused state, and otherwise
     * uses the default color. It returns 0 when there is no stroke tint.
     */
    public int getVbackgroundStrokeColor() {
        ColorStateList cStateList = styleHelper.getSecondTint();
        if (cStateList == null) {
            return 0;
        }
        return !cStateList.hasState(android.R.attr.state_focused) ? cStateList.getDefaultColor() : cStateList.getColorForState(new int[]{android.R.attr.state_focused}, cStateList.getDefaultColor());
    }

    /**
     * Nothing is stored or redrawn when there is no background drawable, not even the hiddenSides
     * value.
     */
    public void setVbackgroundStrokeBoundHide(int hide) {
        StrokeBackground attrInfo = styleHelper.style;
        RoundStrokeDrawable drawable = attrInfo.getBackground();
        if (drawable != null) {
            attrInfo.hiddenSides = hide;
            boolean z = true;
            // Bit 8 sets hideLeft, bit 4 sets hideTop, bit 2 sets hideRight and bit 1 sets
            // hideBottom. For example, a value of 9 hides the left and bottom strokes.
            boolean left = (attrInfo.hiddenSides & 8) != 0;
            boolean bottom = (attrInfo.hiddenSides & 4) != 0;
            boolean right = (attrInfo.hiddenSides & 2) != 0;
            if ((attrInfo.hiddenSides & 1) == 0) {
                z = false;
            }
            boolean top = z;
            StrokeRect strokeRect = drawable.strokeRect;
            strokeRect.hideLeft = left;
            strokeRect.hideTop = bottom;
            strokeRect.hideRight = right;
            strokeRect.hideBottom = top;
            drawable.updateBounds();
            drawable.invalidateSelf();
            // The bounds are recomputed a second time after the stroke width is refreshed from the
            // StrokeBackground, so the inset matches the current width.
            drawable.strokeRect.strokeWidth = attrInfo.getStrokeWidth();
            drawable.updateBounds();
            drawable.invalidateSelf();
        }
    }

    public int getVbackgroundStrokeBoundHideFlag() {
        return styleHelper.style.hiddenSides;
    }

    public int getVbackgroundStrokeWidth() {
        return styleHelper.style.getStrokeWidth();
    }

    /**
     * The custom fill is stored even when no drawable exists. The fill drawable is changed only if
     * the background wraps a RoundRectDrawable.
     */
    public void setVbackgroundSolidColor(int color) {
        StrokeBackground backgroundAttrInfo = styleHelper.style;
        backgroundAttrInfo.customFillColor = color;
        RoundStrokeDrawable roundStrokeDrawable = backgroundAttrInfo.getBackground();
        RoundRectDrawable tintDrawable = null;
        Drawable drawable = roundStrokeDrawable == null ? null : roundStrokeDrawable.getDrawable();
        if (drawable instanceof RoundRectDrawable) {
            tintDrawable = (RoundRectDrawable) drawable;
        }
        if (tintDrawable != null) {
            // The drawable is mutated before its fill colors are replaced, and then redrawn.
            tintDrawable.mutate();
            tintDrawable.fillColors = MiscUtils.colorList(color);
            tintDrawable.applyColors();
            tintDrawable.invalidateSelf();
        }
    }

    /**
     * Prefers the focused-state fill color when the first tint declares a focused state, and
     * otherwise uses the default color.
     */
    public int getVbackgroundSolidColor() {
        ColorStateList colorStateListD = styleHelper.getFirstTint();
        return !colorStateListD.hasState(android.R.attr.state_focused) ? colorStateListD.getDefaultColor() : colorStateListD.getColorForState(new int[]{android.R.attr.state_focused}, colorStateListD.getDefaultColor());
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        EditTextTintHelper editTextTintHelper = styleHelper;
        // Null-checked because the View constructor can set a background before styleHelper is
        // assigned. Any later call marks the background as custom.
        if (editTextTintHelper != null) {
            editTextTintHelper.style.customBackground = true;
        }
    }

    public void setBackgroundFitContentPadding(boolean fit) {
        EditTextTintHelper editTextTintHelper = styleHelper;
        StrokeBackground attrInfo = editTextTintHelper.style;
        attrInfo.fitContentPadding = fit;
        // Padding is recomputed right after the flag changes, so the new fit mode takes effect at
        // once.
        attrInfo.updatePadding(editTextTintHelper.editText);
    }

    public int getKeyboardFocusViewResId() {
        TintAnimator vEditTextAttrInfo = styleHelper.focusViewState;
        // A runtime id set through setKeyboardFocusViewResId wins over the attribute id.
        return vEditTextAttrInfo.customized ? vEditTextAttrInfo.runtimeResId : vEditTextAttrInfo.attrResId;
    }

    public void setKeyboardFocusViewResId(int id) {
        TintAnimator vEditTextAttrInfo = styleHelper.focusViewState;
        // This does not clear the cached keyBoardFocusView, so an ancestor found earlier stays in
        // use.
        vEditTextAttrInfo.runtimeResId = id;
        vEditTextAttrInfo.customized = true;
    }

    @Override
    public final void setPaddingRelative(int start, int top, int end, int bottom) {
        // super runs first, so updatePadding works from the padding that was just set.
        super.setPaddingRelative(start, top, end, bottom);
        EditTextTintHelper editTextTintHelper = styleHelper;
        StrokeBackground backgroundAttrInfo = editTextTintHelper.style;
        backgroundAttrInfo.updatePadding(editTextTintHelper.editText);
    }

    @Override
    public final void setPadding(int left, int top, int right, int bottom) {
        // As with setPaddingRelative, the background padding is recomputed after the new view
        // padding is stored.
        super.setPadding(left, top, right, bottom);
        EditTextTintHelper editTextTintHelper = styleHelper;
        StrokeBackground backgroundAttrInfo = editTextTintHelper.style;
        backgroundAttrInfo.updatePadding(editTextTintHelper.editText);
    }

    public void setFollowSystemColor(boolean follow) {
        if (followSystemColor != follow) {
            followSystemColor = follow;
            SystemTheme.applySystemColor(context, follow, this, 0);
        }
    }

    public final boolean isDarkModeEnabled() {
        if (cachedNightMode == null) {
            // Filled once from GlobalThemeRes.isThemePresent. Later calls return the cached
            // answer.
            cachedNightMode = com.torviria.core.utils.GlobalThemeRes.isThemePresent(getContext());
        }
        return cachedNightMode == null ? false : cachedNightMode.booleanValue();
    }

    @Override
    public final void onResponsiveLayout(Configuration config, InsetsConfig gridConfig, boolean isBoundsSizeChanged) {
        // Focus is cleared on every responsive layout pass. Only a windowStatus of 256 makes the
        // cursor visible again here.
        responsiveInfo = gridConfig;
        clearFocus();
        if (responsiveInfo != null && responsiveInfo.windowStatus == 256) {
            setCursorVisible(true);
        }
    }

    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // With windowStatus 256, IME visibility is ignored and the insets pass through unchanged.
        if (responsiveInfo != null && responsiveInfo.windowStatus == 256) {
            return super.onApplyWindowInsets(insets);
        }
        // On API 30 and above, a hidden IME clears focus and hides the cursor, while a visible IME
        // shows it. Below API 30, the insets pass through untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            boolean inputMethodVisible = insets.isVisible(WindowInsets.Type.ime());
            if (!inputMethodVisible) {
                clearFocus();
            }
            setCursorVisible(inputMethodVisible);
            TorviRiaLog.i("VEditText", " inputMethodVisible  = " + inputMethodVisible + ";");
        }
        return super.onApplyWindowInsets(insets);
    }

    @Override
    public final boolean requestRectangleOnScreen(Rect rect) {
        View keyBoardFocusViewLocal = getKeyBoardFocusView();
        // This holds only when a focus view other than this one exists, redirection is enabled and
        // a rectangle was given.
        if (((keyBoardFocusViewLocal != null && keyBoardFocusedEnabled) || keyBoardFocusViewLocal == this) && rect != null && keyBoardFocusViewLocal != this) {
            // Extend the requested area down to the bottom of the keyboard focus view
            int heightDiff = keyBoardFocusViewLocal.getHeight() - getHeight();
            return super.requestRectangleOnScreen(new Rect(rect.left, rect.top, rect.right, rect.bottom + heightDiff));
        }
        return super.requestRectangleOnScreen(rect);
    }

    @Override
    public final void getFocusedRect(Rect r) {
        // The bottom of the rectangle is replaced with the bottom of the focus view's own focused
        // rectangle. The top and sides stay as this view reports them.
        super.getFocusedRect(r);
        View keyBoardFocusViewLocal = getKeyBoardFocusView();
        if (((keyBoardFocusViewLocal != null && keyBoardFocusedEnabled) || keyBoardFocusViewLocal == this) && r != null && keyBoardFocusViewLocal != this) {
            Rect rect = new Rect();
            keyBoardFocusViewLocal.getFocusedRect(rect);
            r.bottom = rect.bottom;
        }
    }

    @Override
    public final boolean getGlobalVisibleRect(Rect r, Point globalOffset) {
        View keyBoardFocusViewLocal = getKeyBoardFocusView();
        // With no usable focus view, this view reports its own bounds. Otherwise the ancestor's
        // whole visible rectangle is returned.
        if (keyBoardFocusViewLocal == null || !keyBoardFocusedEnabled || keyBoardFocusViewLocal == this) {
            return super.getGlobalVisibleRect(r, globalOffset);
        }
        return keyBoardFocusViewLocal.getGlobalVisibleRect(r, globalOffset);
    }

    // Walks up from this view to the ancestor whose id is the configured keyboard focus view id
    private View getKeyBoardFocusView() {
        View vParent;
        if (keyBoardFocusView == null) {
            TintAnimator vEditTextAttrInfo = styleHelper.focusViewState;
            // The id is read from the same runtime-over-attribute choice as
            // getKeyboardFocusViewResId.
            int resId = vEditTextAttrInfo.customized ? vEditTextAttrInfo.runtimeResId : vEditTextAttrInfo.attrResId;
            if (ResUtils.isValidResId(resId)) {
                vParent = this;
                while (true) {
                    TintAnimator vEditTextAttrInfo2 = styleHelper.focusViewState;
                    // The search starts at this view itself, so the field can match its own id. In
                    // that case the rectangle overrides treat it as if there were no focus view.
                    if (vParent.getId() != (vEditTextAttrInfo2.customized ? vEditTextAttrInfo2.runtimeResId : vEditTextAttrInfo2.attrResId)) {
                        ViewParent parent = vParent.getParent();
                        if (parent instanceof View) {
                            vParent = (View) parent;
                        } else {
                            // The walk ends at a parent that is not a View. The cache then stays
                            // null, so the search runs again on the next call.
                            vParent = null;
                        }
                        if (vParent != null) {
                            continue;
                        }
                    }
                    keyBoardFocusView = vParent;
                    break;
                }
            }
        }
        return keyBoardFocusView;
    }

    @Override
    public final void onBindResponsive(InsetsConfig gridConfig) {
        // Records the config without clearing focus, unlike onResponsiveLayout.
        responsiveInfo = gridConfig;
        if (responsiveInfo != null && responsiveInfo.windowStatus == 256) {
            setCursorVisible(true);
        }
    }

    @Override
    public Context getResponsiveContext() {
        return null;
    }

    @Override
    public Activity getResponsiveSubject() {
        return ViewHelper.findActivity(context);
    }

    @Override
    public ResponsiveState getDalroMex() {
        return GridManager.getInstance().getViewState(getView());
    }

    public View getView() {
        return this;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        // An IME that is given no hint text receives this view's hint, but only when an input
        // connection was actually created.
        if (inputConnection != null && outAttrs.hintText == null) {
            outAttrs.hintText = getHint();
        }
        return inputConnection;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies only the text and hint colors that still come from attributes, so colors set
        // through setTextColor or setCustomHintTextColor survive a configuration change.
        int nightMode = getResources().getConfiguration().uiMode;
        EditTextTintHelper editTextTintHelper = styleHelper;
        TintAnimator colorAttrState = editTextTintHelper.textColorState;
        if (colorAttrState.usesAttrColor()) {
            editTextTintHelper.editText.setTextColorInternal(MiscUtils.colorList(ResUtils.getColor2(editTextTintHelper.editText.getContext(), colorAttrState.attrResId)));
        }
        TintAnimator colorAttrState2 = editTextTintHelper.hintColorState;
        if (colorAttrState2.usesAttrColor()) {
            editTextTintHelper.editText.setHintTextColorInternal(MiscUtils.colorList(ResUtils.getColor2(editTextTintHelper.editText.getContext(), colorAttrState2.attrResId)));
        }
        // The background is rebuilt before StrokeBackground installs it again, and system colors
        // are then layered on top.
        editTextTintHelper.applyBackground();
        editTextTintHelper.style.applyTo(editTextTintHelper.editText);
        SystemTheme.applySystemColor(context, followSystemColor, this, 0);
        responsiveHelper.onConfigurationChanged(newConfig);
    }

    @Override
    public void setTextColor(int color) {
        // The colors are set through the internal path, then marked as customized so that later
        // theme passes leave them alone. The null check covers calls made from the superclass
        // constructor.
        setTextColorInternal(color);
        EditTextTintHelper editTextTintHelper = styleHelper;
        if (editTextTintHelper != null) {
            editTextTintHelper.textColorState.customized = true;
        }
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        setTextColorInternal(colors);
        EditTextTintHelper editTextTintHelper = styleHelper;
        if (editTextTintHelper != null) {
            editTextTintHelper.textColorState.customized = true;
        }
    }

    public void setCustomHintTextColor(int color) {
        // The flag is set before the color, so even a color list identical to the attribute color
        // counts as customized.
        styleHelper.hintColorState.customized = true;
        setHintTextColorInternal(ColorStateList.valueOf(color));
    }

    public void setCustomHintTextColor(ColorStateList colors) {
        styleHelper.hintColorState.customized = true;
        setHintTextColorInternal(colors);
    }

    /**
     * The internal setters change the color without touching the customized flags. The theme
     * passes use them for this reason.
     */
    public void setTextColorInternal(int color) {
        super.setTextColor(color);
    }

    public void setTextColorInternal(ColorStateList colors) {
        super.setTextColor(colors);
    }

    public void setHintTextColorInternal(ColorStateList colors) {
        super.setHintTextColor(colors);
    }

    @Override
    public final void setMyDynamicColor() {
        // The highlight is given withAlpha(0.35f, 0) through setTintByColors. Text, hint, stroke
        // and fill are then replaced under the usesAttrColor and hasStroke checks below.
        boolean dynamicColorFlag = SystemTheme.dynamicColorOn;
        int dynamicColor = ViewHelper.withAlpha(0.35f, 0);
        setTintByColors(0, dynamicColor, 0);
        EditTextTintHelper editTextTintHelper = styleHelper;
        TintAnimator colorAttrState = editTextTintHelper.textColorState;
        if (colorAttrState.usesAttrColor()) {
            editTextTintHelper.editText.setTextColorInternal(MiscUtils.colorList(0));
        }
        TintAnimator colorAttrState2 = editTextTintHelper.hintColorState;
        if (!colorAttrState2.usesAttrColor()) {
            editTextTintHelper.editText.setHintTextColorInternal(MiscUtils.colorList(0));
        }
        StrokeBackground backgroundAttrInfo = editTextTintHelper.style;
        if (backgroundAttrInfo.hasStroke()) {
            backgroundAttrInfo.setStroke(backgroundAttrInfo.getStrokeWidth(), MiscUtils.colorList(0));
        }
        // The fill is replaced only when the resolved fill color is not 0 and the background is
        // drawn.
        if (ResUtils.getColor2(backgroundAttrInfo.context, backgroundAttrInfo.fillColorRes) != 0 && backgroundAttrInfo.shouldDrawBackground()) {
            RoundStrokeDrawable roundStrokeDrawable = backgroundAttrInfo.getBackground();
            RoundRectDrawable tintDrawable = null;
            Drawable drawable = roundStrokeDrawable == null ? null : roundStrokeDrawable.getDrawable();
            if (drawable instanceof RoundRectDrawable) {
                tintDrawable = (RoundRectDrawable) drawable;
            }
            if (tintDrawable != null) {
                tintDrawable.mutate();
                tintDrawable.fillColors = MiscUtils.colorList(0);
                tintDrawable.applyColors();
                tintDrawable.invalidateSelf();
            }
        }
    }

    @Override
    public final void setMyDynamicColorNightMode() {
        boolean dynamicColorFlag = SystemTheme.dynamicColorOn;
        // The night variant uses a 0.2 alpha. Its fill is replaced only when
        // DeviceUtils2.isThemeColorEnabled is true.
        int dynamicColor = ViewHelper.withAlpha(0.2f, 0);
        setTintByColors(0, 0, 0);
        EditTextTintHelper editTextTintHelper = styleHelper;
        TintAnimator colorAttrState = editTextTintHelper.textColorState;
        if (!colorAttrState.usesAttrColor()) {
            editTextTintHelper.editText.setTextColorInternal(MiscUtils.colorList(0));
        }
        TintAnimator colorAttrState2 = editTextTintHelper.hintColorState;
        if (!colorAttrState2.usesAttrColor()) {
            editTextTintHelper.editText.setHintTextColorInternal(MiscUtils.colorList(0));
        }
        StrokeBackground backgroundAttrInfo = editTextTintHelper.style;
        if (backgroundAttrInfo.hasStroke()) {
            backgroundAttrInfo.setStroke(backgroundAttrInfo.getStrokeWidth(), MiscUtils.colorList(dynamicColor));
        }
        if (DeviceUtils2.isThemeColorEnabled(context)) {
            // This returns early without a fill change when the fill color resolves to 0 or no
            // background is drawn.
            if (ResUtils.getColor2(backgroundAttrInfo.context, backgroundAttrInfo.fillColorRes) == 0 || !backgroundAttrInfo.shouldDrawBackground()) {
                return;
            }
            RoundStrokeDrawable roundStrokeDrawable = backgroundAttrInfo.getBackground();
            RoundRectDrawable tintDrawable = null;
            Drawable drawable = roundStrokeDrawable == null ? null : roundStrokeDrawable.getDrawable();
            if (drawable instanceof RoundRectDrawable) {
                tintDrawable = (RoundRectDrawable) drawable;
            }
            if (tintDrawable != null) {
                tintDrawable.mutate();
                tintDrawable.fillColors = MiscUtils.colorList(dynamicColor);
                tintDrawable.applyColors();
                tintDrawable.invalidateSelf();
            }
        }
    }

    @Override
    public final void setViewDefaultColor() {
        // Rebuilds the default tints. Lists stored through setEditTextCursorTint are kept, and
        // only the null entries are filled with theme colors.
        boolean nightMode = isDarkModeEnabled();
        StrokeBackground backgroundAttrInfo = styleHelper.style;
        int warnType = backgroundAttrInfo.backgroundMode;
        ColorStateList[] cStateList = {textTint, highlightTint, cursorDrawableTint};
        int colorUnderline = ResUtils.getColor2(context, R.color.torviria_vedittext_line_color_red_rom13_5);
        int systemColor;
        // In dark mode, a named theme color is used when it resolves to a valid id. Otherwise the
        // system accent color is used.
        int titleBtnTextResId = nightMode ? com.torviria.core.utils.GlobalThemeRes.getIdentifier(context, "title_btn_text_defualt_normal_light", "color", "vivo") : 0;
        if (nightMode && ResUtils.isValidResId(titleBtnTextResId)) {
            systemColor = ResUtils.getColor2(context, titleBtnTextResId);
        } else {
            systemColor = SystemTheme.getAccentColor(context);
        }
        // The text tint falls back to the red underline color when backgroundMode is 2, and
        // otherwise to the system color. The highlight falls back to the system color at 35% alpha
        // and the cursor to the system color.
        cStateList[0] = cStateList[0] == null ? ColorStateList.valueOf(warnType == 2 ? colorUnderline : systemColor) : cStateList[0];
        cStateList[1] = cStateList[1] == null ? ColorStateList.valueOf(ViewHelper.withAlpha(0.35f, systemColor)) : cStateList[1];
        cStateList[2] = cStateList[2] == null ? ColorStateList.valueOf(systemColor) : cStateList[2];
        // setCursor is true here, so the highlight color is applied only if the highlight still
        // comes from its attribute.
        applyTextColors(cStateList[0], cStateList[1], cStateList[2], true);
        EditTextTintHelper editTextTintHelper = styleHelper;
        TintAnimator colorAttrState = editTextTintHelper.textColorState;
        if (colorAttrState.usesAttrColor()) {
            editTextTintHelper.editText.setTextColorInternal(MiscUtils.colorList(ResUtils.getColor2(editTextTintHelper.editText.getContext(), colorAttrState.attrResId)));
        }
        TintAnimator colorAttrState2 = editTextTintHelper.hintColorState;
        if (colorAttrState2.usesAttrColor()) {
            editTextTintHelper.editText.setHintTextColorInternal(MiscUtils.colorList(ResUtils.getColor2(editTextTintHelper.editText.getContext(), colorAttrState2.attrResId)));
        }
        editTextTintHelper.applyBackground();
    }

    public final void setTintByColors(int color, int highlightColor, int cursorDrawableColor) {
        // setCursor is false, so the highlight is applied whenever it is not too close to the text
        // color.
        applyTextColors(ColorStateList.valueOf(color), ColorStateList.valueOf(highlightColor), ColorStateList.valueOf(cursorDrawableColor), false);
    }

    public final void applyTextColors(ColorStateList textColors, ColorStateList highlightColors, ColorStateList cursorColors, boolean setCursor) {
        // The first list tints the cursor drawable, and the third list tints the selection
        // handles.
        setEditTextCursorDrawableTint(textColors);
        int highlightColor = highlightColors.getDefaultColor();
        int textColor = getCurrentTextColor();
        int red = Color.red(highlightColor);
        int green = Color.green(highlightColor);
        int blue = Color.blue(highlightColor);
        int textRed = Color.red(textColor);
        int textGreen = Color.green(textColor);
        int textBlue = Color.blue(textColor);
        double diffRed = Math.pow(textRed - red, 2);
        double diffGreen = Math.pow(textGreen - green, 2);
        double diffBlue = Math.pow(textBlue - blue, 2);
        // This is the squared RGB distance, with alpha ignored. For example, a highlight of
        // (255,0,0) against text of (230,20,10) gives 625+400+100=1125, whose square root is about
        // 33.5. That is at most 50, so the highlight is skipped.
        double sumColor = diffRed + diffGreen + diffBlue;
        // The highlight color is skipped when it is too close to the text color
        boolean isColorSimilar = Math.sqrt(sumColor) <= 50.0d;
        EditTextTintHelper editTextTintHelper = styleHelper;
        if (!isColorSimilar && (!setCursor || editTextTintHelper.highlightColorState.usesAttrColor())) {
            // super is called directly so that highlightColorState is not marked as customized, as
            // the override would do.
            super.setHighlightColor(highlightColors.getDefaultColor());
        }
        setSelectHandleTint(cursorColors);
    }

    private void setSelectHandleTint(ColorStateList color) {
        // The selection handles are tinted with SRC_IN only on API 29 and above. Each handle is
        // tinted only if it exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Drawable indicatorLeft = getTextSelectHandleLeft();
            Drawable indicatorRight = getTextSelectHandleRight();
            Drawable drawable = getTextSelectHandle();
            if (indicatorLeft != null) {
                setTextSelectHandleLeft(ViewHelper.tint(indicatorLeft, color, PorterDuff.Mode.SRC_IN));
            }
            if (indicatorRight != null) {
                setTextSelectHandleRight(ViewHelper.tint(indicatorRight, color, PorterDuff.Mode.SRC_IN));
            }
            if (drawable != null) {
                setTextSelectHandle(ViewHelper.tint(drawable, color, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    public void setEditTextCursorTint(final ColorStateList color) {
        // The same list is stored in all three fields, so setViewDefaultColor keeps it instead of
        // substituting theme colors.
        textTint = color;
        highlightTint = color;
        cursorDrawableTint = color;
        applyTextColors(color, color, color, false);
    }

    public void setEditTextCursorDrawableTint(final ColorStateList color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // A null list is always applied and records -1. A non-null list is applied only when
            // its default color differs from cursorTintColor.
            if (color == null || color.getDefaultColor() != cursorTintColor) {
                setTextCursorDrawable(ViewHelper.tint(getTextCursorDrawable(), color, PorterDuff.Mode.SRC_IN));
                cursorTintColor =  color == null ? -1 : color.getDefaultColor();
            }
        }
    }

    @Override
    public void setHighlightColor(int color) {
        // Marks the highlight as customized, so default-color passes with setCursor true no longer
        // replace it. The null check covers calls from the superclass constructor.
        super.setHighlightColor(color);
        EditTextTintHelper editTextTintHelper = styleHelper;
        if (editTextTintHelper != null) {
            editTextTintHelper.highlightColorState.customized = true;
        }
    }

    @Override
    public void setTextCursorDrawable(Drawable textCursorDrawable) {
        // Marks the cursor as customized. This also fires for the tinting done in
        // setEditTextCursorDrawableTint, because it goes through this override.
        super.setTextCursorDrawable(textCursorDrawable);
        EditTextTintHelper editTextTintHelper = styleHelper;
        if (editTextTintHelper != null) {
            editTextTintHelper.cursorColorState.customized = true;
        }
    }

    public void setActivity(Activity activity) {
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public void setSystemColorByDayModeRom14(int[] systemColorListDay) {
        // Only index 2 of the day color array is used, so the array must have at least three
        // entries. The text and cursor get that color, and the highlight gets it at 35% alpha.
        int highlightDynamicColor = ViewHelper.withAlpha(0.35f, systemColorListDay[2]);
        int[] highlightColorsDay = {systemColorListDay[2], highlightDynamicColor, systemColorListDay[2]};
        setTintByColors(highlightColorsDay[0], highlightColorsDay[1], highlightColorsDay[2]);
    }

    @Override
    public void setSystemColorRom13AndLess(float romVer) {
        // The system theme is read first. If its main color is still -1 afterwards, nothing is
        // changed.
        SystemTheme.readSystemTheme();
        int systemColor = SystemTheme.mainColor;
        if (systemColor == -1) {
            return;
        }
        int dynamicColor = ViewHelper.withAlpha(0.35f, systemColor);
        int[] highlightColor = {systemColor, dynamicColor, systemColor};
        setTintByColors(highlightColor[0], highlightColor[1], highlightColor[2]);
    }

    @Override
    public void setSystemColorNightModeRom14(int[] systemColorListNight) {
        // Index 2 is converted through SystemTheme.nightColor before the same 35% alpha highlight
        // rule is applied.
        int highlightTargetColor = SystemTheme.nightColor(systemColorListNight[2]);
        int dynamicNightColor = ViewHelper.withAlpha(0.35f, highlightTargetColor);
        int[] highlightColorsNight = {highlightTargetColor, dynamicNightColor, highlightTargetColor};
        setTintByColors(highlightColorsNight[0], highlightColorsNight[1], highlightColorsNight[2]);
    }

    public StrokeBackground getBackgroundAttrInfo() {
        EditTextTintHelper editTextTintHelper = styleHelper;
        // Returns null only when styleHelper has not been assigned yet, such as during the
        // superclass constructor.
        if (editTextTintHelper == null) {
            return null;
        }
        return editTextTintHelper.style;
    }
}
