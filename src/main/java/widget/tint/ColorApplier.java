/*
 * Pushes system theme colours onto one of five widget types, and kind chooses how target is cast:
 * 0 is a VProgressBar, 1 a VDivider, 2 a VListHeading, 3 a ClickableSpanTextView and any other
 * value a VTabLayoutInternal. Each callback of VThemeIconUtils.ISystemColorRom14 is one switch
 * over kind, so a single instance answers the day and night palette callbacks, the single-percent
 * callback for older systems, the default reset and both dynamic-colour callbacks. Several palette
 * branches delegate to setViewDefaultColor, so that method decides what dividers and type-12 tab
 * layouts show whatever palette arrives.
 */
package widget.tint;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;

import app.resources.ResUtils;
import app.tabs.VTabLayoutInternal;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.GlobalThemeRes;
import com.torviria.core.utils.TorviRiaLog;
import com.torviria.core.utils.SystemTheme;
import com.torviria.core.utils.ViewHelper;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.dividerline.VDivider;
import com.torviria.widget.listitem.VListHeading;
import com.torviria.widget.privacycompliance.ClickableSpanTextView;
import com.torviria.widget.tabs.R;

import tabs.AnimationConfigHolder;
import skill.client.ReflectionUtils;
import app.charrange.DarkModeHelper;

/**
 * Instances hold only kind and target and cache nothing between callbacks, so every call reads the
 * target's current fields.
 */
public final class ColorApplier implements VThemeIconUtils.ISystemColorRom14 {
    /**
     * Values 0 to 3 map to fixed widget classes; every other value, negative or large, is treated
     * as a tab layout.
     */
    public final int kind;
    /**
     * Held as a plain View and cast on each call; a target whose class does not match kind fails
     * with a ClassCastException at the cast.
     */
    public final View target;

    public ColorApplier(int kind, View target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void setSystemColorByDayModeRom14(int[] systemColor) {
        // Index 2 feeds the heading and the tab indicator, so the palette needs at least three
        // entries, and four when SystemTheme.hasNightColor is true in the span branch; a shorter
        // array throws ArrayIndexOutOfBoundsException.
        switch (this.kind) {
            case 0:
                // The progress bar receives the whole palette with false as the last argument; the
                // night callback passes true instead.
                VProgressBar.g((VProgressBar) this.target, systemColor, false);
                return;
            // Dividers ignore the palette in every callback, including the older-system one, and
            // restore their default colour instead.
            case 1:
                setViewDefaultColor();
                return;
            case 2:
                VListHeading heading = (VListHeading) this.target;
                // createPressedColorList builds the arrow's colour list from the single value at
                // index 2, which is then applied to the same heading.
                VListHeading.applyArrowBlueColor(heading, VListHeading.createPressedColorList(heading, systemColor[2]));
                return;
            // With a night colour present the span takes index 3, otherwise index 2; for example
            // hasNightColor false and systemColor[2] = 0xFF2060E0 give spanColor 0xFF2060E0.
            case 3:
                ((ClickableSpanTextView) this.target).spanColor = SystemTheme.hasNightColor(systemColor) ? systemColor[3] : systemColor[2];
                return;
            default:
                VTabLayoutInternal vTabLayoutInternal = (VTabLayoutInternal) this.target;
                // Type 12 keeps the resource colours that setViewDefaultColor loads; other types
                // recolour only the indicator, leaving item and background colours as they were.
                if (vTabLayoutInternal.tabLayoutType == 12) {
                    setViewDefaultColor();
                    return;
                } else {
                    ((VTabLayoutInternal) this.target).updateIndicatorColor(systemColor[2]);
                    return;
                }
        }
    }

    /**
     * Mirrors the day-mode callback. Night mode picks index 1 for the heading, and passes index 2
     * through SystemTheme.nightColor for the span text and tab indicator instead of using it raw.
     */
    @Override
    public final void setSystemColorNightModeRom14(int[] systemColor) {
        switch (this.kind) {
            case 0:
                // Same call as the day branch, with true as the last argument.
                VProgressBar.g((VProgressBar) this.target, systemColor, true);
                return;
            case 1:
                setViewDefaultColor();
                return;
            case 2:
                VListHeading heading = (VListHeading) this.target;
                VListHeading.applyArrowBlueColor(heading, VListHeading.createPressedColorList(heading, systemColor[1]));
                return;
            case 3:
                ((ClickableSpanTextView) this.target).spanColor = SystemTheme.hasNightColor(systemColor) ? systemColor[0] : SystemTheme.nightColor(systemColor[2]);
                return;
            default:
                VTabLayoutInternal vTabLayoutInternal = (VTabLayoutInternal) this.target;
                // As in day mode, type 12 ignores the palette and falls back to its resource
                // colours.
                if (vTabLayoutInternal.tabLayoutType == 12) {
                    setViewDefaultColor();
                    return;
                } else {
                    ((VTabLayoutInternal) this.target).updateIndicatorColor(SystemTheme.nightColor(systemColor[2]));
                    return;
                }
        }
    }

    /**
     * Older system versions pass a single percent instead of a palette. Only the progress bar uses
     * it; the other kinds read SystemTheme.mainColor after SystemTheme.readSystemTheme().
     */
    @Override
    public final void setSystemColorRom13AndLess(float percent) {
        switch (this.kind) {
            case 0:
                // The percent is passed to VProgressBar.f unchanged; no other kind uses it.
                VProgressBar.f((VProgressBar) this.target, percent);
                return;
            case 1:
                setViewDefaultColor();
                return;
            case 2:
                VListHeading heading = (VListHeading) this.target;
                // SystemTheme.readSystemTheme() is called before each read of SystemTheme.mainColor, so the value read is the one it
                // leaves in SystemTheme.mainColor.
                SystemTheme.readSystemTheme();
                VListHeading.applyArrowBlueColor(heading, VListHeading.createPressedColorList(heading, SystemTheme.mainColor));
                return;
            case 3:
                ClickableSpanTextView clickableSpanTextView = (ClickableSpanTextView) this.target;
                // Unlike the day and night callbacks, there is no night mapping here: whatever
                // mainColor holds becomes the span colour as it is.
                SystemTheme.readSystemTheme();
                clickableSpanTextView.spanColor = SystemTheme.mainColor;
                return;
            default:
                VTabLayoutInternal vTabLayoutInternal = (VTabLayoutInternal) this.target;
                // Type 12 again ignores the system colour and reloads its resource colours.
                if (vTabLayoutInternal.tabLayoutType == 12) {
                    setViewDefaultColor();
                    return;
                } else {
                    SystemTheme.readSystemTheme();
                    // A mainColor of -1 leaves the indicator at its current colour instead of
                    // applying it.
                    if (SystemTheme.mainColor != -1) {
                        ((VTabLayoutInternal) this.target).updateIndicatorColor(SystemTheme.mainColor);
                        return;
                    }
                    return;
                }
        }
    }

    @Override
    public final void setViewDefaultColor() {
        // Restores each widget's own colours from its stored fields or resources; the palette
        // callbacks rely on this for dividers and type-12 tab layouts.
        switch (this.kind) {
            case 0:
                ((VProgressBar) this.target).q();
                return;
            case 1:
                VDivider divider = (VDivider) this.target;
                Context context = divider.context;
                // A non-zero colour resource id takes precedence and overwrites the colour.
                // Otherwise a zero colour falls back to the default one.
                if (divider.lastDividerColor != 0) {
                    // Writing the resolved value into dividerColor keeps it for the zero test on
                    // the next line and for any later read of the field.
                    divider.dividerColor = context.getResources().getColor(divider.lastDividerColor);
                }
                divider.setBackgroundColor(divider.dividerColor == 0 ? divider.defaultColor : divider.dividerColor);
                // The theme's divider drawable replaces the plain colour just set, off the
                // overseas OS when the theme's mode is on.
                if (!divider.isVOS && divider.isDarkMode) {
                    // Because this runs after setBackgroundColor, the drawable wins; swapping the
                    // two calls would leave only the plain colour.
                    divider.setBackground(ResUtils.getDrawable(context, divider.lightDrawableId));
                }
                return;
            case 2:
                VListHeading heading = (VListHeading) this.target;
                // Passes the stored arrowBlueColor where the palette callbacks pass a list built
                // from a palette entry, so the arrow returns to its own colour.
                VListHeading.applyArrowBlueColor(heading, heading.arrowBlueColor);
                // The title colour is reset from titleColorRes only when text tint is enabled;
                // otherwise the title keeps whatever colour it already has.
                if (ReflectionUtils.isTextTintEnabled()) {
                    heading.titleView.setTextColor(heading.resMap.getResources().getColor(heading.titleColorRes));
                    return;
                }
                return;
            case 3:
                ClickableSpanTextView clickableSpanTextView = (ClickableSpanTextView) this.target;
                boolean themeState = SystemTheme.dynamicColorOn;
                // In night mode the stored base colour a goes through SystemTheme.nightColor, the same mapping the
                // night callback uses.
                if (DarkModeHelper.isNightMode(clickableSpanTextView.context)) {
                    clickableSpanTextView.spanColor = SystemTheme.nightColor(clickableSpanTextView.defaultColor);
                } else {
                    clickableSpanTextView.spanColor = clickableSpanTextView.defaultColor;
                }
                // updateTextColor runs only with text tint enabled, and only after spanColor has
                // been set above.
                if (ReflectionUtils.isTextTintEnabled()) {
                    clickableSpanTextView.updateTextColor();
                    return;
                }
                return;
            default:
                VTabLayoutInternal vTabLayoutInternal = (VTabLayoutInternal) this.target;
                if (vTabLayoutInternal.tabLayoutType == 12) {
                    // Segment tab layouts reload every colour from resources: the indicator
                    // through contextBridge, then the tab background and both item colours.
                    Resources resources = vTabLayoutInternal.getResources();
                    // selectedItemColor and normalItemColor are assigned before
                    // createColorStateList reads them, so the item list uses the values just
                    // loaded and not stale ones.
                    vTabLayoutInternal.segmentIndicatorColor = ResUtils.getColor2(vTabLayoutInternal.contextBridge, R.color.torviria_vtablayout_item_segment_indicator_color_rom13_0);
                    ((VTabLayoutInternal) this.target).updateIndicatorColor(vTabLayoutInternal.segmentIndicatorColor);
                    ((VTabLayoutInternal) this.target).setTabBackgroundColor(resources.getColor(R.color.torviria_vtablayout_segment_back_color_rom13_0));
                    ((VTabLayoutInternal) this.target).selectedItemColor = resources.getColor(R.color.torviria_vtablayout_segment_item_select_color_rom15_0);
                    ((VTabLayoutInternal) this.target).normalItemColor = resources.getColor(R.color.torviria_vtablayout_segment_item_normal_color_rom15_0);
                    ((VTabLayoutInternal) this.target).setTabItemColors(AnimationConfigHolder.createColorStateList(((VTabLayoutInternal) this.target).normalItemColor, ((VTabLayoutInternal) this.target).selectedItemColor));
                    return;
                }
                // With useTitleButtonColor the indicator takes a theme colour looked up by name
                // through GlobalThemeRes; otherwise it reuses indicatorColor, so the assignment
                // below leaves that field unchanged.
                int color = vTabLayoutInternal.useTitleButtonColor ? ResUtils.getColor2(vTabLayoutInternal.contextBridge, GlobalThemeRes.getIdentifier(vTabLayoutInternal.contextBridge, "title_btn_text_defualt_normal_light", "color", "vivo")) : vTabLayoutInternal.indicatorColor;
                ((VTabLayoutInternal) this.target).indicatorColor = color;
                ((VTabLayoutInternal) this.target).updateIndicatorColor(color);
                // Item colours and background are reapplied only when the layout follows the
                // system background and has a non-zero backgroundColorResId; an id of 0 skips
                // both.
                if (((VTabLayoutInternal) this.target).followSystemBackgroundColor && ((VTabLayoutInternal) this.target).backgroundColorResId != 0) {
                    ((VTabLayoutInternal) this.target).setTabItemColors(AnimationConfigHolder.createColorStateList(((VTabLayoutInternal) this.target).normalItemColor, ((VTabLayoutInternal) this.target).selectedItemColor));
                    ((VTabLayoutInternal) this.target).setBackgroundColorResId(((VTabLayoutInternal) this.target).backgroundColorResId);
                    return;
                }
                return;
        }
    }

    @Override
    public final void setMyDynamicColor() {
        // Every branch writes 0 or ResUtils.withAlpha(0, …) colours rather than any palette entry.
        switch (this.kind) {
            case 0:
                ((VProgressBar) this.target).getClass();
                TorviRiaLog.d("VProgressBar", " setOverseasDayColor");
                // Indicator type 0 or a determinate bar takes the first path; an indeterminate bar
                // of another type branches on whether o is Animatable, and all paths end in s().
                if (((VProgressBar) this.target).getIndicatorType() == 0 || !((VProgressBar) this.target).isIndeterminate()) {
                    boolean themeState = SystemTheme.dynamicColorOn;
                    ((VProgressBar) this.target).A_3 = 0;
                    ((VProgressBar) this.target).L = ViewHelper.withAlpha(0.1f, 0);
                } else {
                    VProgressBar vProgressBar = (VProgressBar) this.target;
                    if (vProgressBar.o instanceof android.graphics.drawable.Animatable) {
                        boolean themeState = SystemTheme.dynamicColorOn;
                        vProgressBar.w = 0;
                        ((VProgressBar) this.target).u = 0;
                    } else {
                        boolean themeState = SystemTheme.dynamicColorOn;
                        vProgressBar.A_3 = 0;
                    }
                }
                ((VProgressBar) this.target).s();
                return;
            case 1: {
                ((VDivider) this.target).getClass();
                // The day alpha argument for the divider background is 38; the night callback
                // passes 51.
                boolean themeState = SystemTheme.dynamicColorOn;
                ((VDivider) this.target).setBackgroundColor(ResUtils.withAlpha(0, 38));
                return;
            }
            case 2: {
                boolean themeState = SystemTheme.dynamicColorOn;
                ((VListHeading) this.target).titleView.setTextColor(Color.TRANSPARENT);
                return;
            }
            case 3:
                // The span widget changes only with text tint enabled; otherwise this callback
                // leaves it untouched.
                if (ReflectionUtils.isTextTintEnabled()) {
                    boolean themeState = SystemTheme.dynamicColorOn;
                    ((ClickableSpanTextView) this.target).spanColor = 0;
                    ((ClickableSpanTextView) this.target).textColor = 0;
                    ((ClickableSpanTextView) this.target).setTextColor(Color.TRANSPARENT);
                    return;
                }
                return;
            default:
                VTabLayoutInternal vTabLayoutInternal = (VTabLayoutInternal) this.target;
                if (vTabLayoutInternal.tabLayoutType == 12) {
                    boolean themeState = SystemTheme.dynamicColorOn;
                    vTabLayoutInternal.segmentIndicatorColor = 0;
                    vTabLayoutInternal.updateIndicatorColor(0);
                    vTabLayoutInternal.selectedItemColor = 0;
                    vTabLayoutInternal.normalItemColor = 0;
                    // The segment background uses withAlpha(0, 13) in day mode and 38 in night
                    // mode.
                    vTabLayoutInternal.setTabBackgroundColor(ResUtils.withAlpha(0, 13));
                    // Both item colours were zeroed just above, so this list is built from 0 and
                    // 0.
                    vTabLayoutInternal.setTabItemColors(AnimationConfigHolder.createColorStateList(vTabLayoutInternal.normalItemColor, vTabLayoutInternal.selectedItemColor));
                    return;
                }
                boolean themeState = SystemTheme.dynamicColorOn;
                vTabLayoutInternal.updateIndicatorColor(0);
                // tabFollowSystemColor chooses between zeroed item colours and the layout's stored
                // normal and selected colours.
                if (vTabLayoutInternal.tabFollowSystemColor) {
                    vTabLayoutInternal.setTabItemColors(AnimationConfigHolder.createColorStateList(0, 0));
                } else {
                    vTabLayoutInternal.setTabItemColors(AnimationConfigHolder.createColorStateList(vTabLayoutInternal.normalItemColor, vTabLayoutInternal.selectedItemColor));
                }
                // Only the day callback touches the background here; the night callback has no
                // followSystemBackgroundColor step.
                if (vTabLayoutInternal.followSystemBackgroundColor) {
                    vTabLayoutInternal.updateBackgroundColor(0);
                }
                return;
        }
    }

    @Override
    public final void setMyDynamicColorNightMode() {
        // Mirrors setMyDynamicColor with the night values: 0.2f for the progress bar, 51 for the
        // divider and 38 for the segment background.
        switch (this.kind) {
            case 0:
                ((VProgressBar) this.target).getClass();
                TorviRiaLog.d("VProgressBar", " setOverseasNightColor");
                if (((VProgressBar) this.target).getIndicatorType() == 0 || !((VProgressBar) this.target).isIndeterminate()) {
                    boolean themeState = SystemTheme.dynamicColorOn;
                    ((VProgressBar) this.target).A_3 = 0;
                    ((VProgressBar) this.target).L = ViewHelper.withAlpha(0.2f, 0);
                } else {
                    VProgressBar vProgressBar = (VProgressBar) this.target;
                    if (vProgressBar.o instanceof android.graphics.drawable.Animatable) {
                        boolean themeState = SystemTheme.dynamicColorOn;
                        vProgressBar.w = 0;
                        ((VProgressBar) this.target).u = 0;
                    } else {
                        boolean themeState = SystemTheme.dynamicColorOn;
                        vProgressBar.A_3 = 0;
                    }
                }
                ((VProgressBar) this.target).s();
                return;
            case 1: {
                ((VDivider) this.target).getContext();
                boolean themeState = SystemTheme.dynamicColorOn;
                ((VDivider) this.target).setBackgroundColor(ResUtils.withAlpha(0, 51));
                return;
            }
            case 2: {
                boolean themeState = SystemTheme.dynamicColorOn;
                ((VListHeading) this.target).titleView.setTextColor(Color.TRANSPARENT);
                return;
            }
            case 3:
                if (ReflectionUtils.isTextTintEnabled()) {
                    boolean themeState = SystemTheme.dynamicColorOn;
                    ((ClickableSpanTextView) this.target).spanColor = 0;
                    ((ClickableSpanTextView) this.target).textColor = 0;
                    ((ClickableSpanTextView) this.target).setTextColor(Color.TRANSPARENT);
                    return;
                }
                return;
            default:
                VTabLayoutInternal vTabLayoutInternal = (VTabLayoutInternal) this.target;
                if (vTabLayoutInternal.tabLayoutType == 12) {
                    boolean themeState = SystemTheme.dynamicColorOn;
                    vTabLayoutInternal.segmentIndicatorColor = 0;
                    vTabLayoutInternal.updateIndicatorColor(0);
                    vTabLayoutInternal.selectedItemColor = 0;
                    vTabLayoutInternal.normalItemColor = 0;
                    vTabLayoutInternal.setTabBackgroundColor(ResUtils.withAlpha(0, 38));
                    vTabLayoutInternal.setTabItemColors(AnimationConfigHolder.createColorStateList(vTabLayoutInternal.normalItemColor, vTabLayoutInternal.selectedItemColor));
                    return;
                }
                boolean themeState = SystemTheme.dynamicColorOn;
                vTabLayoutInternal.updateIndicatorColor(0);
                if (vTabLayoutInternal.tabFollowSystemColor) {
                    vTabLayoutInternal.setTabItemColors(AnimationConfigHolder.createColorStateList(0, 0));
                } else {
                    vTabLayoutInternal.setTabItemColors(AnimationConfigHolder.createColorStateList(vTabLayoutInternal.normalItemColor, vTabLayoutInternal.selectedItemColor));
                }
                return;
        }
    }
}
