/*
 * Callbacks that recolor a button helper from the system theme. One path reads the single
 * SystemTheme.mainColor, two take a palette array for night or day, and one restores the default
 * colors. Every path writes the owner's shared color fields, mainly fillColor, currentTextColor
 * and lastColor, and often sets the title's text color directly. Buttons with buttonStyle 5
 * instead rebuild their selected and unselected fill and text pairs, keep whichever state the
 * current fill matched, and call initStateButton. The two dynamic-color callbacks only log.
 */
package button.internal;

import android.graphics.Color;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.TorviRiaLog;
import com.torviria.core.utils.SystemTheme;
import com.torviria.widget.button.R;

public final class SystemColorListener implements VThemeIconUtils.ISystemColorRom14 {
    public final VButtonHelper owner;

    public SystemColorListener(VButtonHelper owner, int mode) {
        this.owner = owner;
    }

    /**
     * Logs only when TorviRiaLog.DEBUG is set and changes no colors; the same holds for the
     * night-mode variant below.
     */
    @Override
    public void setMyDynamicColor() {
        if (TorviRiaLog.DEBUG) {
            TorviRiaLog.d("vbutton_6.0.1.3", "setMyDynamicColor");
        }
    }

    @Override
    public void setMyDynamicColorNightMode() {
        if (TorviRiaLog.DEBUG) {
            TorviRiaLog.d("vbutton_6.0.1.3", "setMyDynamicColorNightMode");
        }
    }

    /**
     * Setting color values for the button.
     * 设置背景色的值。
     *
     */
    @Override
    public void setSystemColorRom13AndLess(float alpha) {
        if (TorviRiaLog.DEBUG) {
            TorviRiaLog.d("vbutton_6.0.1.3", "setSystemColorRom13AndLess");
        }
        // mainColor is read only after readSystemTheme has run.
        SystemTheme.readSystemTheme();
        int color = SystemTheme.mainColor;
        if (TorviRiaLog.DEBUG) {
            TorviRiaLog.d("vbutton_6.0.1.3", "updateColorRom13 color=" + Integer.toHexString(color));
        }
        // When mainColor equals -1, no color field changes, but initStateButton at the end still
        // runs.
        if (color != -1) {
            if ((owner.buttonStyle == 5)) {
                // The selection test must use the old selectedFillColor, so it runs before that
                // field is overwritten; testing afterwards would compare against the new theme
                // color and could mark a selected button as unselected.
                boolean wasSelected = owner.fillColor == owner.selectedFillColor;
                // highlightColor serves as the source of the unselected fill, and each resolver
                // also receives the current value of the field it replaces.
                owner.selectedFillColor = owner.resolveColor(color, owner.selectedFillSource, owner.selectedFillColor);
                owner.unselectedFillColor = owner.resolveColor(color, owner.highlightColor, owner.unselectedFillColor);
                owner.selectedTextColor = owner.applyTextColor(color, owner.selectedTextSource, owner.selectedTextColor);
                owner.unselectedTextColor = owner.applyTextColor(color, owner.unselectedTextSource, owner.unselectedTextColor);
                // A fill color equal to the previous selected color counts as selected; any other value
                // falls back to the unselected colors.
                if (wasSelected) {
                    owner.fillColor = owner.selectedFillColor;
                    owner.currentTextColor = owner.selectedTextColor;
                } else {
                    owner.fillColor = owner.unselectedFillColor;
                    owner.currentTextColor = owner.unselectedTextColor;
                }
                owner.initStateButton();
            } else {
                // lastColor takes the theme color whatever the background is, and may later become
                // the title color.
                owner.lastColor = color;
                // A transparent or gray-resource background keeps the fill. The stroke resource, a
                // fully opaque background, or dimOnAlpha turned off takes the full theme color.
                // Any other partly transparent background gets applyAlpha(color, 10).
                if (Color.alpha(owner.backgroundColor) == 0 || owner.backgroundColor == owner.context.getResources().getColor(R.color.torviria_button_fill_gray_color_rom13_0)) {
                    //不处理
                } else if (owner.backgroundColor == owner.context.getResources().getColor(R.color.torviria_button_stroke_color_rom13_0) || Color.alpha(owner.backgroundColor) == 255 || !owner.dimOnAlpha) {
                    // Color.rgb drops alpha, so a fill such as 0x80FFFFFF counts as white and
                    // keeps its value.
                    if (Color.rgb(Color.red(owner.fillColor), Color.green(owner.fillColor), Color.blue(owner.fillColor)) != Color.parseColor("#ffffff")) {
                        owner.fillColor = color;
                    }
                } else {
                    owner.fillColor = VButtonHelper.applyAlpha(color, 10);
                }
                // Text in white, #333333 or black keeps its color; any other primary text color is
                // replaced by the theme color on both the title and currentTextColor.
                if (Color.rgb(Color.red(owner.primaryTextColor), Color.green(owner.primaryTextColor), Color.blue(owner.primaryTextColor)) != Color.parseColor("#ffffff")
                        && Color.rgb(Color.red(owner.primaryTextColor), Color.green(owner.primaryTextColor), Color.blue(owner.primaryTextColor)) != Color.parseColor("#333333")
                        && Color.rgb(Color.red(owner.primaryTextColor), Color.green(owner.primaryTextColor), Color.blue(owner.primaryTextColor)) != Color.parseColor("#000000") && owner.buttonStyle != 5) {
                    owner.title.setTextColor(owner.lastColor);
                    owner.currentTextColor = owner.lastColor;
                }
            }
        }
        // Runs on every call, including when mainColor is -1; for style 5 it follows the call
        // already made inside that branch.
        owner.initStateButton();
    }

    /**
     * Set system colors for buttons in ROM14 night mode
     * 设置Button在ROM14夜间模式的系统调色
     *
     */
    @Override
    public void setSystemColorNightModeRom14(int[] color) {
        if (TorviRiaLog.DEBUG) {
            TorviRiaLog.d("vbutton_6.0.1.3", "setSystemColorNightModeRom14");
        }
        if ((owner.buttonStyle == 5)) {
            boolean wasSelected = owner.fillColor == owner.selectedFillColor;
            owner.selectedFillColor = owner.resolveThemeFillColor(owner.selectedFillSource, color);
            owner.unselectedFillColor = owner.resolveThemeFillColor(owner.highlightColor, color);
            // The text resolvers take the new fill colors as input, so both fills are resolved
            // before them.
            owner.selectedTextColor = owner.resolveTextColor(color, owner.selectedTextSource, owner.selectedTextColor, owner.selectedFillColor);
            owner.unselectedTextColor = owner.resolveTextColor(color, owner.unselectedTextSource, owner.unselectedTextColor, owner.unselectedFillColor);
            if (wasSelected) {
                owner.fillColor = owner.selectedFillColor;
                owner.currentTextColor = owner.selectedTextColor;
            } else {
                owner.fillColor = owner.unselectedFillColor;
                owner.currentTextColor = owner.unselectedTextColor;
            }
            owner.initStateButton();
        } else if (owner.colorMode == 4) {
            // The result of SystemTheme.hasNightColor picks which palette entry is used; otherwise color[2] is passed
            // through SystemTheme.nightColor.
            if (SystemTheme.hasNightColor(color)) {
                owner.fillColor = color[1];
            } else {
                owner.fillColor = SystemTheme.nightColor(color[2]);
            }
            // Text changes only when hasNightColor holds and the primary text RGB is white; then
            // palette entry 8 goes to the title, currentTextColor and any subtitle, and otherwise
            // the text is left as it was.
            if (SystemTheme.hasNightColor(color) && Color.rgb(Color.red(owner.primaryTextColor), Color.green(owner.primaryTextColor), Color.blue(owner.primaryTextColor)) == Color.parseColor("#ffffff")) {
                owner.lastColor = color[8];
                owner.title.setTextColor(owner.lastColor);
                owner.currentTextColor = owner.lastColor;
                if (owner.subTitle != null) {
                    owner.subTitle.setTextColor(owner.currentTextColor);
                }
            }
        } else {
            // lastColor uses the same palette choice as the fill in color mode 4.
            if (SystemTheme.hasNightColor(color)) {
                owner.lastColor = color[1];
            } else {
                owner.lastColor = SystemTheme.nightColor(color[2]);
            }
            // The fill takes that palette color unless the background's RGB is white; the checks
            // below can still override it.
            if (Color.rgb(Color.red(owner.backgroundColor), Color.green(owner.backgroundColor), Color.blue(owner.backgroundColor)) != Color.parseColor("#ffffff")) {
                if (SystemTheme.hasNightColor(color)) {
                    owner.fillColor = color[1];
                } else {
                    owner.fillColor = SystemTheme.nightColor(color[2]);
                }
            }
            // Background overrides: a transparent background is copied into the fill, and the gray
            // resource uses palette entry 12 at applyAlpha 12. The stroke color, the dimmed
            // stroke, the dimmed #579CF8, an opaque background or dimOnAlpha turned off keep the
            // fill set above. Any other background uses entry 1 at alpha 30 or entry 2 at alpha
            // 20, depending on hasNightColor.
            if (Color.alpha(owner.backgroundColor) == 0) {
                owner.fillColor = owner.backgroundColor;
            } else if (owner.backgroundColor == owner.context.getResources().getColor(R.color.torviria_button_fill_gray_color_rom13_0)) {
                // The palette array must hold at least 13 entries here, or reading entry 12 throws
                // ArrayIndexOutOfBoundsException.
                owner.fillColor = color[12];
                owner.fillColor = VButtonHelper.applyAlpha(owner.fillColor, 12);
            } else if (owner.backgroundColor == owner.context.getResources().getColor(R.color.torviria_button_stroke_color_rom13_0) || owner.backgroundColor == SystemTheme.dimmedColor(owner.context.getResources().getColor(R.color.torviria_button_stroke_color_rom13_0))
                    || owner.backgroundColor == SystemTheme.dimmedColor(Color.parseColor("#579CF8")) || Color.alpha(owner.backgroundColor) == 255 || !owner.dimOnAlpha) {
                //不处理
            } else {
                if (SystemTheme.hasNightColor(color)) {
                    owner.fillColor = color[1];
                    owner.fillColor = VButtonHelper.applyAlpha(owner.fillColor, 30);
                } else {
                    owner.fillColor = color[2];
                    owner.fillColor = VButtonHelper.applyAlpha(owner.fillColor, 20);
                }
            }
            // Text that is not white, #333333 or black takes lastColor. White text on a white fill
            // with hasNightColor turns black. Otherwise only the currentTextColor field returns to
            // primaryTextColor, without calling setTextColor on the title.
            if (Color.rgb(Color.red(owner.primaryTextColor), Color.green(owner.primaryTextColor), Color.blue(owner.primaryTextColor)) != Color.parseColor("#ffffff")
                    && Color.rgb(Color.red(owner.primaryTextColor), Color.green(owner.primaryTextColor), Color.blue(owner.primaryTextColor)) != Color.parseColor("#333333")
                    && Color.rgb(Color.red(owner.primaryTextColor), Color.green(owner.primaryTextColor), Color.blue(owner.primaryTextColor)) != Color.parseColor("#000000")) {
                owner.title.setTextColor(owner.lastColor);
                owner.currentTextColor = owner.lastColor;
            } else if (Color.rgb(Color.red(owner.primaryTextColor), Color.green(owner.primaryTextColor), Color.blue(owner.primaryTextColor)) == Color.parseColor("#ffffff")
                    && Color.rgb(Color.red(owner.fillColor), Color.green(owner.fillColor), Color.blue(owner.fillColor)) == Color.parseColor("#ffffff")
                    && Color.rgb(Color.red(owner.primaryTextColor), Color.green(owner.primaryTextColor), Color.blue(owner.primaryTextColor)) != Color.parseColor("#000000") && SystemTheme.hasNightColor(color)) {
                owner.currentTextColor = Color.parseColor("#000000");
                owner.title.setTextColor(owner.currentTextColor);
            } else {
                owner.currentTextColor = owner.primaryTextColor;
            }
        }
    }

    /**
     * set system colors for buttons in ROM14 day mode.
     * 设置Button在ROM14下的系统调色
     *
     * @param color The system color palette.
     */
    @Override
    public void setSystemColorByDayModeRom14(int[] color) {
        if (TorviRiaLog.DEBUG) {
            TorviRiaLog.d("vbutton_6.0.1.3", "setSystemColorByDayModeRom14");
        }
        if ((owner.buttonStyle == 5)) {
            boolean wasSelected = owner.fillColor == owner.selectedFillColor;
            // Day mode resolves fills with resolveThemeStrokeColor and text with selectTextColor;
            // unlike night mode, the text resolvers do not take the new fills as input.
            owner.selectedFillColor = owner.resolveThemeStrokeColor(owner.selectedFillSource, color);
            owner.unselectedFillColor = owner.resolveThemeStrokeColor(owner.highlightColor, color);
            owner.selectedTextColor = owner.selectTextColor(owner.selectedTextSource, owner.selectedTextColor, color);
            owner.unselectedTextColor = owner.selectTextColor(owner.unselectedTextSource, owner.unselectedTextColor, color);
            if (wasSelected) {
                owner.fillColor = owner.selectedFillColor;
                owner.currentTextColor = owner.selectedTextColor;
            } else {
                owner.fillColor = owner.unselectedFillColor;
                owner.currentTextColor = owner.unselectedTextColor;
            }
            owner.initStateButton();
        } else {
            if (owner.colorMode == 4) {
                owner.fillColor = color[2];
                // Mirrors night mode with black in place of white: palette entry 9 replaces the
                // text only when hasNightColor holds and the primary text RGB is black.
                if (SystemTheme.hasNightColor(color) && Color.rgb(Color.red(owner.primaryTextColor), Color.green(owner.primaryTextColor), Color.blue(owner.primaryTextColor)) == Color.parseColor("#000000")) {
                    owner.lastColor = color[9];
                    owner.title.setTextColor(owner.lastColor);
                    owner.currentTextColor = owner.lastColor;
                    if (owner.subTitle != null) {
                        owner.subTitle.setTextColor(owner.currentTextColor);
                    }
                }
            } else {
                owner.lastColor = color[2];
                // Here the white test is on the current fill, whereas night mode tests the
                // background.
                if (Color.rgb(Color.red(owner.fillColor), Color.green(owner.fillColor), Color.blue(owner.fillColor)) != Color.parseColor("#ffffff")) {
                    owner.fillColor = color[2];
                }
                // Same background overrides as night mode, except that the gray resource takes
                // entry 12 with no added alpha, the keep list lacks the two dimmed colors, and the
                // fallback is entry 2 at applyAlpha 10.
                if (Color.alpha(owner.backgroundColor) == 0) {
                    owner.fillColor = owner.backgroundColor;
                } else if (owner.backgroundColor == owner.context.getResources().getColor(R.color.torviria_button_fill_gray_color_rom13_0)) {
                    owner.fillColor = color[12];
                } else if (owner.backgroundColor == owner.context.getResources().getColor(R.color.torviria_button_stroke_color_rom13_0) || Color.alpha(owner.backgroundColor) == 255 || !owner.dimOnAlpha) {
                    //不处理
                } else {
                    owner.fillColor = color[2];
                    owner.fillColor = VButtonHelper.applyAlpha(owner.fillColor, 10);
                }
                // Same text rule as the mainColor path: only primary text outside white, #333333
                // and black takes lastColor.
                if (Color.rgb(Color.red(owner.primaryTextColor), Color.green(owner.primaryTextColor), Color.blue(owner.primaryTextColor)) != Color.parseColor("#ffffff")
                        && Color.rgb(Color.red(owner.primaryTextColor), Color.green(owner.primaryTextColor), Color.blue(owner.primaryTextColor)) != Color.parseColor("#333333")
                        && Color.rgb(Color.red(owner.primaryTextColor), Color.green(owner.primaryTextColor), Color.blue(owner.primaryTextColor)) != Color.parseColor("#000000")) {
                    owner.title.setTextColor(owner.lastColor);
                    owner.currentTextColor = owner.lastColor;
                }
            }
        }
    }


    /**
     * Set the default color for the view.
     * 恢复View的默认颜色。
     *
     */
    @Override
    public void setViewDefaultColor() {
        if (TorviRiaLog.DEBUG) {
            TorviRiaLog.d("vbutton_6.0.1.3", "setViewDefaultColor");
        }
        // lastColor is reset to alphaOverride, and the fill and text go back to backgroundColor
        // and primaryTextColor.
        owner.lastColor = owner.alphaOverride;
        owner.fillColor = owner.backgroundColor;
        owner.setTextColor(owner.primaryTextColor);
        if (owner.subTitle != null) {
            // subTitleTextColor is saved before createSubTitle and written back after it, so
            // whatever that call leaves in the field is replaced by the earlier color.
            int subTitleTextColor = owner.subTitleTextColor;
            owner.createSubTitle();
            owner.subTitleTextColor = subTitleTextColor;
            // subTitle is checked again because it is read afresh after createSubTitle runs.
            if (owner.subTitle != null) {
                owner.subTitle.setTextColor(owner.subTitleTextColor);
            }
        }
        // Style 5 resets its selected and unselected pairs to their sources, with highlightColor
        // as the unselected fill, then rebuilds the state button.
        if ((owner.buttonStyle == 5)) {
            owner.unselectedTextColor = owner.unselectedTextSource;
            owner.selectedTextColor = owner.selectedTextSource;
            owner.unselectedFillColor = owner.highlightColor;
            owner.selectedFillColor = owner.selectedFillSource;
            owner.initStateButton();
        }
    }


}
