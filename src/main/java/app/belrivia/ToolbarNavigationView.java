/*
 * Toolbar frame that hosts a BackImageButton as a child filling the frame, and loads and tints the
 * navigation icon. Icons come from a resource id: a font symbol drawable is tried first, and a
 * regular drawable is loaded otherwise. The colour comes from the style's tint attribute, merged
 * per ROM and global theme into iconColor. Every system and dynamic colour callback turns
 * iconColor into a ColorStateList and routes it through setIconTint. The methods that touch the
 * button return early until childView exists.
 */
package app.belrivia;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.belrivia.BackImageButton;
import app.resources.ResUtils;
import com.torviria.core.utils.ViewHelper;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolBarDefaultIcon;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarSymbolIconUtils;
import com.torviria.widget.toolbar.VToolbarUtils;
import font.FontSymbolHelper;

public final class ToolbarNavigationView extends ToolbarChildFrame {
    /**
     * Kept so that loadAttributes and the colour callbacks can resolve resources and read ROM and
     * theme settings from the toolbar.
     */
    public final Context context2;
    public final VToolbar toolbar2;

    /**
     * Minimum sizes for the normal and land styles, filled in the constructor from ROM merge
     * helpers that return {width, height}.
     */
    public int minWidth;
    public int minHeight;
    public int landMinWidth;
    public int landMinHeight;

    /**
     * Resource id last passed to setNavigationIcon, 0 until then; setIconTint uses it to decide
     * whether the icon is a built-in one that takes the system tint.
     */
    public int iconResId;
    /**
     * When non-null, this explicit tint overrides iconColor in setIconTint for any icon.
     */
    public ColorStateList iconTintList;
    /**
     * Holds a colour resource id, not a colour value; it is converted to a ColorStateList on each
     * colour callback.
     */
    public int iconColor;
    public ImageView.ScaleType scaleType;
    /**
     * Drawable last set on the button; applyTint checks it to choose between font-symbol colouring
     * and the image tint.
     */
    public Drawable navigationIcon;

    public ToolbarNavigationView(Context context, VToolbar toolbar) {
        super(context, toolbar, com.torviria.widget.toolbar.R.attr.vToolbarNavigationButtonStyle);
        this.iconResId = 0;

        minWidth = 0;
        minHeight = 0;
        landMinWidth = 0;
        landMinHeight = 0;
        this.context2 = context;
        this.toolbar2 = toolbar;
        setId(com.torviria.widget.toolbar.R.id.torviria_vtoolbar_navigation_view_rom14_0);
        // The styled array is passed into loadAttributes, so that method neither obtains nor
        // recycles its own; it is recycled here after the size lookups.
        TypedArray a = context.obtainStyledAttributes(null, R.styleable.VNavigationView,
                com.torviria.widget.toolbar.R.attr.vToolbarNavigationButtonStyle, 0);
        // false defers the system colour refresh, so only iconColor is resolved during
        // construction.
        loadAttributes(a, false);
        final int[] res = VToolbarUtils.romMergeNavigationView_minWidthHeight(toolbar);
        minWidth = res[0];
        minHeight = res[1];
        a.recycle();
        final int[] res_land = VToolbarUtils.romMergeNavigationView_minWidthHeight_landstyle(toolbar);
        landMinWidth = res_land[0];
        landMinHeight = res_land[1];
    }

    @Override
    public final View createChildView() {
        BackImageButton imageButton = new BackImageButton(getContext(),
                com.torviria.widget.toolbar.R.attr.vToolbarNavigationButtonStyle);
        imageButton.setId(com.torviria.widget.toolbar.R.id.torviria_vtoolbar_navigation_view_btn_rom14_0);
        // The button starts with no image tint list; colouring is applied later through applyTint.
        imageButton.setImageTintList(null);
        // A scale type set before the child existed is applied here.
        if (scaleType != null) {
            imageButton.setScaleType(scaleType);
        }
        return imageButton;
    }

    @Override
    public final FrameLayout.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        lp.gravity = Gravity.CENTER;
        return lp;
    }

    /**
     * The value is stored first so that a child created later still picks it up.
     */
    public void setNavigationIconScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        if (childView == null) return;
        ((BackImageButton) childView).setScaleType(scaleType);
    }

    /**
     * Returns the drawable registered as the user navigation icon for this Toolbar.
     *
     * @return the drawable registered as the user navigation icon
     * @see #setNavigationIcon(int)
     */
    public Drawable getNavigationIcon() {
        if (childView == null) return null;
        return ((BackImageButton) childView).getDrawable();
    }

    /**
     * Set an icon to use for the user navigation affordance.
     *
     * @param resId Resource ID of a drawable to set
     * @see #getNavigationIcon()
     */
    public void setNavigationIcon(int resId) {
        // The cached drawable is cleared and the id recorded even without a child, but the
        // drawable is loaded only once childView exists.
        navigationIcon = null;
        this.iconResId = resId;
        if (childView == null) return;
        // If FontSymbolHelper does not accept the symbol drawable, a normal drawable is loaded
        // from the same id.
        navigationIcon = VToolbarSymbolIconUtils.get().getSymbolDrawable(context2, resId);
        if (!FontSymbolHelper.getInstance().isValidSymbol(navigationIcon)) {
            navigationIcon = ResUtils.loadDrawable(context2, resId);
        }
        ((BackImageButton) childView).setImageDrawable(navigationIcon);
        // Only ids that map to a built-in default icon for the toolbar's ROM version trigger a
        // system colour refresh.
        if(VToolBarDefaultIcon.getInternalResource(iconResId, context2, toolbar2.getRomVersion()) != 0){
            VToolbarUtils.refreshSystemColor(context2, toolbar2, this);
        }
    }


    public final void loadAttributes(TypedArray a, boolean load) {
        // A null array means the caller has none, so one is obtained here and recycled below; a
        // caller-supplied array is left for the caller to recycle.
        boolean emptyArray = a == null;
        if (emptyArray) {
            a = context2.obtainStyledAttributes(
                    null, R.styleable.VNavigationView,
                    com.torviria.widget.toolbar.R.attr.vToolbarNavigationButtonStyle,
                    0
            );
        }

        // The tint defaults to the menu icon colour, then is replaced by the ROM-specific pick and
        // then the global-theme pick; iconColor ends up as a resource id.
        int origiId = a.getResourceId(R.styleable.VNavigationView_android_tint, com.torviria.widget.toolbar.R.color.torviria_vtoolbar_menu_icon_color_rom13_5);
        this.iconColor = VToolbarUtils.romMergeNavigationIcon_Menuicon_colorResId(toolbar2, origiId);
        boolean applyGlobalTheme = toolbar2.isApplyGlobalTheme();
        iconColor = com.torviria.core.utils.GlobalThemeRes.pickResId(context2, iconColor, applyGlobalTheme, "window_Title_Color_light", "color", "vivo");
        if (emptyArray) {
            a.recycle();
        }

        // true refreshes the system colours at once; the constructor passes false.
        if (load) {
            VToolbarUtils.refreshSystemColor(context2, toolbar2, this);
        }
    }

    public final void applyTint(ColorStateList cl, PorterDuff.Mode mode) {
        if (childView == null) return;
        // Font-symbol icons are coloured through FontSymbolHelper and given the button's current
        // drawable state so the state list resolves.
        if (FontSymbolHelper.getInstance().isValidSymbol(navigationIcon)) {
            FontSymbolHelper.getInstance().applyColorStateList(navigationIcon, 0, cl);
            navigationIcon.setState(((BackImageButton) childView).getDrawableState());
            navigationIcon.invalidateSelf();
        } else {
            // Other icons use the ImageView tint, which is set only when it differs from the
            // current one.
            if (((BackImageButton) childView).getImageTintList() != cl) {
                ((BackImageButton) childView).setImageTintList(cl);
            }
            if (((BackImageButton) childView).getImageTintMode() != mode) {
                ((BackImageButton) childView).setImageTintMode(mode);
            }
        }
    }

    /**
     * An explicit iconTintList always wins. Otherwise cl is applied only for a non-null cl and an
     * icon id with a valid internal resource. When neither holds, the current tint is left
     * unchanged.
     */
    private void setIconTint(ColorStateList cl) {
        int internalResource = VToolBarDefaultIcon.getInternalResource(iconResId, context2, toolbar2.getRomVersion());
        if (iconTintList != null) {
            applyTint(iconTintList, PorterDuff.Mode.SRC_IN);
        } else if (ResUtils.isValidResId(internalResource) && cl != null) {
            applyTint(cl, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Each system and dynamic colour callback ignores its arguments and tints from iconColor
     * through setIconTint.
     */
    @Override
    public void setSystemColorRom13AndLess(float version) {
        setIconTint(ViewHelper.getColorStateList(context2, iconColor));
    }

    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        setIconTint(ViewHelper.getColorStateList(context2, iconColor));
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        setIconTint(ViewHelper.getColorStateList(context2, iconColor));
    }

    @Override
    public final void setViewDefaultColor() {
        setIconTint(ViewHelper.getColorStateList(context2, iconColor));
    }

    /**
     * In day-mode dynamic colour a built-in icon with no explicit iconTintList takes the theme
     * colour from iconColor.
     */
    @Override
    public final void setMyDynamicColor() {
        // 动态取色处理
        setIconTint(ViewHelper.getColorStateList(context2, iconColor));
    }

    @Override
    public final void setMyDynamicColorNightMode() {
        // 动态取色处理
        setIconTint(ViewHelper.getColorStateList(context2, iconColor));
    }
}
