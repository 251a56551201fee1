/*
 * Builds a header bar that puts a tab strip (VTabLayoutInternal) on the start side of a
 * RelativeLayout and a horizontal row of three icon buttons, hidden by default, at the end edge,
 * bottom-aligned with the tab strip. The child views are only created when attributes are
 * supplied, so every method that touches them relies on that constructor branch having run. Icon
 * heights come from the tab strip's layout height for the current orientation plus its vertical
 * padding, and are recomputed on orientation or padding changes. A uiMode change re-resolves the
 * background and the icon tint color. Visibility changes refresh hover targets, and a coordinator
 * fraction shrinks icon widths between the expanded and collapsed sizes.
 */
package com.torviria.widget.tabs;

import app.compat2.DensityUtils;


import skill.client.ReflectionUtils;

import app.resources.DeviceUtils2;
import app.resources.ResUtils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.material.textfield.IconButtonDelegate;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.CameraState;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.AppLog;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;
import com.vivo.widget.hover.HoverEffect;
import com.vivo.widget.hover.scene.SingleScene;

import tablayout.ConfigState;

import java.util.HashMap;
import java.util.Set;

import app.tabs.VTabLayoutInternal;
import app.tabs.TabAccessibilityDelegate;


/**
 * The container holds the tab strip and the icon row as siblings, positioned by RelativeLayout
 * rules keyed on the ids assigned in the constructor.
 */
public class VTabLayoutWithIcon extends RelativeLayout {
    public static final int DEFAULT_TYPE = 0;
    public LinearLayout rightLinearLayout;
    public VTabLayoutInternal tabLayout;
    public final ContextBridge contextBridge;
    public int uiMode;
    public int backgroundColorResId;
    public int iconFillColor;
    public HoverEffect hoverEffect;
    /**
     * setIconDrawable overwrites every value in this map with the current icon color before
     * tinting; while the map is empty, icons are drawn untinted.
     */
    public final HashMap tintMap = new HashMap();
    /**
     * Starts at 10 but is overwritten from the tab strip in the constructor when attributes are
     * present.
     */
    public int tabLayoutType = 10;
    public ImageView firstIcon;
    public ImageView secondIcon;
    public ImageView thirdIcon;
    public int orientation;
    /**
     * True only when the platform reports blur support for this context and the global blur flag
     * is also set; while false, a solid background color is painted.
     */
    public final boolean blurEnabled;

    /**
     * On a uiMode change this drawable is reapplied to the first icon with the new tint, but only
     * when it is non-zero (Resources.ID_NULL is 0).
     */
    public int pendingIconResId;
    public boolean isCollapsingTabLayout;
    /**
     * When true, setBackgroundColorResId still records the id but paints nothing.
     */
    public boolean isSmallScreen = false;
    public long lastUpdateTime = 0;
    /**
     * Pixel widths from getDimension; setCoordinatorOffsetChanged interpolates and clamps between
     * the expanded width and collapseIconWidth.
     */
    public float expandIconWidth;
    public float collapseIconWidth;

    public VTabLayoutWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        boolean blurSupported = true;
        if (!BlurUtils.isBlurSupported(getContext()) || !BlurUtils.globalBlurEnabled) {
            blurSupported = false;
        }
        this.blurEnabled = blurSupported;
        contextBridge = ResMapManager.byRomVer(context);
        isSmallScreen = CameraState.isSmallScreen(contextBridge);
        boolean isVos7 = ReflectionUtils.isVos7();
        // All child views are created only in this branch; without attrs, tabLayout,
        // rightLinearLayout and the icons stay null.
        if (attrs != null) {
            // Reads the "style" attribute's resource id, falling back to the title style when it
            // is absent.
            int attrId = attrs.getAttributeResourceValue(null, "style", R.style.Vigour_Widget_VTabLayout_Title);
            orientation = contextBridge.getResources().getConfiguration().orientation;
            tabLayout = new VTabLayoutInternal(contextBridge, attrId);
            int tabLayoutId = R.id.vigour_tabLayout;
            tabLayout.setId(tabLayoutId);
            // Excluding the container while including the tab strip lets accessibility services
            // reach the tabs directly instead of treating the whole bar as one node.
            this.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            tabLayout.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
            FontScaleUtils.bindChildView(tabLayout, this);
            isCollapsingTabLayout = tabLayout.isCollapsingTabLayout;
            tabLayoutType = tabLayout.getTabLayoutType();
            if (LogUtils.isDebug) {
                LogUtils.debug("VTabLayoutWithIcon", "initView isCollapsingTabLayout:" + isCollapsingTabLayout + ", mTabLayoutType:" + tabLayoutType);
            }
            LayoutParams tabLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            tabLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            // The tab strip's own background, system background following and blur are all
            // switched off, so the color painted on this container is the one that shows.
            tabLayout.setBackgroundColorResId(0);
            tabLayout.setFollowSystemBackgroundColor(false);
            tabLayout.setBlurEnable(false);
            tabLayout.setBackground(null);
            addView(tabLayout, tabLayoutParams);
            uiMode = contextBridge.getResources().getConfiguration().uiMode;
            backgroundColorResId = tabLayout.mIsCardStyle ? R.color.torviria_vtablayout_bg_card_color_rom13_0 : R.color.torviria_vtablayout_bg_color_rom13_0;
            // Example: a 52 dp layout height at density 3 gives 156 px, and 6 px top plus 6 px
            // bottom padding makes tabHeight 168.
            int tabHeight = DensityUtils.dpToPx(orientation == Configuration.ORIENTATION_LANDSCAPE ? tabLayout.mLayoutHeightLandscape : tabLayout.mLayoutHeight);
            tabHeight += tabLayout.getPaddingTop();
            tabHeight += tabLayout.getPaddingBottom();

            int iconPaddingStartEnd = ResUtils.getDimensionPixelSize2(contextBridge, ReflectionUtils.isVos7() ? R.dimen.torviria_vtablayout_title_tab_padding_start_end_vos7_0 : R.dimen.torviria_vtablayout_title_tab_padding_start_end_rom16_0);
            int iconPaddingStartEndLand = ResUtils.getDimensionPixelSize2(contextBridge, R.dimen.torviria_vtablayout_icon_padding_start_end_landscape);

             expandIconWidth = contextBridge.getResources().getDimension(isVos7 ? R.dimen.torviria_vtablayout_expand_icon_width_vos7_0 : R.dimen.torviria_vtablayout_expand_icon_width_rom16_0);
             collapseIconWidth = contextBridge.getResources().getDimension(isVos7 ? R.dimen.torviria_vtablayout_collapse_icon_width_vos7_0 : R.dimen.torviria_vtablayout_collapse_icon_width_rom16_0);

            int firstIconPaddingEnd = ResUtils.getDimensionPixelSize2(contextBridge, R.dimen.torviria_vtablayout_first_icon_padding_end);
            int firstIconPaddingEndLand = ResUtils.getDimensionPixelSize2(contextBridge, R.dimen.torviria_vtablayout_first_icon_padding_end_landscape);

            rightLinearLayout = new LinearLayout(contextBridge);
            int rightLinearId = R.id.right_linear_layout;
            rightLinearLayout.setId(rightLinearId);
            rightLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

            // The row takes tabHeight as computed before the override below, so on newer ROMs the
            // row and its icons can differ in height.
            LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, tabHeight);
            if (tabLayout.getTabLayoutType() == 10) {
                rightParams.rightMargin = ResUtils.getDimensionPixelSize2(contextBridge, R.dimen.torviria_vtablayout_icon_padding_start_end_landscape);
            }
            // Icons sit vertically centered below ROM 16 and bottom-aligned from ROM 16 on.
            rightLinearLayout.setGravity(!DeviceUtils2.isRomAtLeast16(contextBridge) ? Gravity.CENTER_VERTICAL : Gravity.BOTTOM);
            tabLayoutParams.addRule(RelativeLayout.START_OF, rightLinearId);

            // On ROM 16 and later, with type 10, the summed height is discarded in favor of a
            // fixed dimension; this value feeds only the icon params.
            if (DeviceUtils2.isRomAtLeast16(contextBridge) && tabLayoutType == 10) {
                tabHeight = ResUtils.getDimensionPixelSize2(contextBridge, R.dimen.torviria_vtablayout_coordinator_main_height_rom16_0);
            }
            iconFillColor = ResUtils.getColor2(contextBridge, R.color.torviria_vtablayout_icon_fill_color_rom16_0);
            firstIcon = new ImageView(contextBridge);
            FontScaleUtils.initIconView(firstIcon);
            firstIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            int firstIconId = R.id.vigour_first_icon;
            firstIcon.setId(firstIconId);
            firstIcon.setPaddingRelative(iconPaddingStartEnd, 0, iconPaddingStartEnd, 0);
            firstIcon.setVisibility(View.GONE);
            // The cast truncates the float dimension, for example 40.7 px becomes 40 px.
            int imageWidth = (int) expandIconWidth;
            FontScaleUtils.applySize(firstIcon,imageWidth,tabHeight,3);
            LayoutParams firstParams = new LayoutParams(imageWidth, tabHeight);

            secondIcon = new ImageView(contextBridge);
            FontScaleUtils.initIconView(secondIcon);
            int secondIconId = R.id.vigour_second_icon;
            secondIcon.setId(secondIconId);
            secondIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            secondIcon.setPaddingRelative(iconPaddingStartEnd, 0, iconPaddingStartEnd, 0);
            secondIcon.setVisibility(View.GONE);
            LayoutParams secondParams = new LayoutParams(imageWidth, tabHeight);

            thirdIcon = new ImageView(contextBridge);
            FontScaleUtils.initIconView(thirdIcon);
            int thirdIconId = R.id.vigour_third_icon;
            thirdIcon.setId(thirdIconId);
            thirdIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            thirdIcon.setPaddingRelative(iconPaddingStartEnd, 0, iconPaddingStartEnd, 0);
            thirdIcon.setVisibility(View.GONE);
            LayoutParams thirdParams = new LayoutParams(imageWidth, tabHeight);

            // Children are added third, second, first, so in a left-to-right horizontal row the
            // first icon ends up nearest the end edge.
            rightLinearLayout.addView(thirdIcon, thirdParams);
            rightLinearLayout.addView(secondIcon, secondParams);
            rightLinearLayout.addView(firstIcon, firstParams);
            FontScaleUtils.bindChildView(rightLinearLayout, this);


            firstIcon.setFocusable(true);
            secondIcon.setFocusable(true);
            thirdIcon.setFocusable(true);

            // The row is anchored to the parent's end, and its bottom is aligned to the tab strip
            // through the id set earlier.
            rightParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            rightParams.addRule(RelativeLayout.ALIGN_BOTTOM,tabLayoutId);
            addView(rightLinearLayout, rightParams);

            firstIcon.setAccessibilityDelegate(new IconButtonDelegate(2, this));
            secondIcon.setAccessibilityDelegate(new IconButtonDelegate(2, this));
            thirdIcon.setAccessibilityDelegate(new IconButtonDelegate(2, this));
            tabLayout.setAccessibilityDelegate(new TabAccessibilityDelegate(this, tabLayout));
            // For type 10 this replaces the icon heights just assigned with the recomputed value,
            // which is 0.66 dp shorter or the fixed ROM 16 dimension.
            updateIconHeights();
            // hoverEffect is still null at this point; setHoverEffect forwards a real effect
            // later.
            tabLayout.setHoverEffect(hoverEffect);

            if (!blurEnabled) {
                LogUtils.debug("VTabLayoutWithIcon", "initView: mIsBlurEnable = false");
                setBackgroundColorResId(backgroundColorResId);
            }

        }
    }

    /**
     * The stored orientation and uiMode are compared with the new configuration, so each block
     * runs only when its value actually changed.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
            if (tabLayout != null) {
                updateIconHeights();
            }
        }
        if (uiMode != newConfig.uiMode) {
            if (!blurEnabled) {
                setBackgroundColorResId(backgroundColorResId);
            }
            iconFillColor = ResUtils.getColor2(contextBridge, R.color.torviria_vtablayout_icon_fill_color_rom16_0);
            // Only the first icon is re-tinted here, and only while it is visible and a drawable
            // id has been recorded.
            if (firstIcon != null && firstIcon.getVisibility() == View.VISIBLE && pendingIconResId != Resources.ID_NULL) {
                setIconDrawable(pendingIconResId, tintMap, iconFillColor, firstIcon);
            }
            if (secondIcon != null) {
                secondIcon.getVisibility();
            }
            if (thirdIcon != null) {
                thirdIcon.getVisibility();
            }
            // uiMode is updated last, so the whole block above still sees the previous mode.
            uiMode = newConfig.uiMode;
        }
    }

    /**
     * Loads the drawable through the bridged resources. On ROM 16 and later, with a non-empty map,
     * it rewrites every key's value to iconColor in the caller's map and then tints the drawable
     * with it. Otherwise the drawable is set unchanged.
     */
    public final void setIconDrawable(int resId, HashMap map, int iconColor, ImageView iconImage) {
        Drawable drawable = contextBridge.getResources().getDrawable(resId);
        if (DeviceUtils2.isRomAtLeast16(contextBridge)) {
            if (map.size() > 0) {
                Set<String> keys = map.keySet();
                for (String key : keys) {
                    map.put(key, iconColor);
                }
                AppLog.tintDrawable(drawable, map, 0);
            }
        }
        iconImage.setImageDrawable(drawable);
    }

    /**
     * The icon listener setters and getters expect the attribute constructor to have created the
     * icons.
     */
    public void setFirstIconListener(OnClickListener l) {
        firstIcon.setOnClickListener(l);
    }

    public void setSecondIconListener(OnClickListener l) {
        secondIcon.setOnClickListener(l);
    }

    public void setThirdIconIconListener(OnClickListener l) {
        thirdIcon.setOnClickListener(l);
    }

    public void setOnTabButtonClickListener(ConfigState listener) {
    }

    public ImageView getFirstIconView() {
        return firstIcon;
    }

    public ImageView getSecondIconView() {
        return secondIcon;
    }

    public ImageView getThirdIconView() {
        return thirdIcon;
    }

    public VTabLayoutInternal getVTabLayout() {
        return tabLayout;
    }

    /**
     * Always returns null.
     */
    @Deprecated
    public View getMaskView() {
        return null;
    }

    /**
     * Runs only for type 10. Height is the orientation-specific layout height in pixels plus the
     * tab strip's top and bottom padding, minus 0.66 dp converted to pixels. On ROM 16 and later a
     * fixed dimension replaces it.
     */
    public final void updateIconHeights() {
        if (tabLayout.getTabLayoutType() == 10) {
            int tabHeight = DensityUtils.dpToPx(orientation == Configuration.ORIENTATION_LANDSCAPE ? tabLayout.mLayoutHeightLandscape : tabLayout.mLayoutHeight);
            tabHeight += tabLayout.getPaddingTop();
            tabHeight += tabLayout.getPaddingBottom();
            tabHeight -= DensityUtils.dpToPx(0.66f);
            if (DeviceUtils2.isRomAtLeast16(contextBridge) && tabLayoutType == 10) {
                tabHeight = ResUtils.getDimensionPixelSize2(contextBridge, R.dimen.torviria_vtablayout_coordinator_main_height_rom16_0);
            }
            if (firstIcon != null) {
                // Vertical padding is zeroed while the start and end padding are kept, so the full
                // height goes to the image.
                firstIcon.setPaddingRelative(firstIcon.getPaddingStart(), 0, firstIcon.getPaddingEnd(), 0);
                ViewGroup.LayoutParams lp = firstIcon.getLayoutParams();
                // Reassigning the params with setLayoutParams is what requests a new layout; only
                // changing lp.height would not.
                lp.height = tabHeight;
                firstIcon.setLayoutParams(lp);
            }
            if (secondIcon != null) {
                secondIcon.setPaddingRelative(secondIcon.getPaddingStart(), 0, secondIcon.getPaddingEnd(), 0);
                ViewGroup.LayoutParams lp = secondIcon.getLayoutParams();
                lp.height = tabHeight;
                secondIcon.setLayoutParams(lp);
            }
            if (thirdIcon != null) {
                thirdIcon.setPaddingRelative(thirdIcon.getPaddingStart(), 0, thirdIcon.getPaddingEnd(), 0);
                ViewGroup.LayoutParams lp = thirdIcon.getLayoutParams();
                lp.height = tabHeight;
                thirdIcon.setLayoutParams(lp);
            }
        }
    }


    /**
     * The id is always stored, so a later uiMode change can re-resolve it. The color is painted
     * only when the screen is not small and blur is off.
     */
    public void setBackgroundColorResId(int resId) {
        backgroundColorResId = resId;
        if (!isSmallScreen && !blurEnabled) {
            int color = ResUtils.getColor2(contextBridge, resId);
            if (LogUtils.isDebug) {
                LogUtils.debug("VTabLayoutWithIcon", "setBackgroundColorResId color: #" + Integer.toHexString(color));
            }
            setBackgroundColor(color);
        }
    }


    /**
     * The icon heights include the tab strip's padding, so both padding setters recompute them
     * right after changing it.
     */
    public void setTabLayoutPaddingTop(int padding) {
        tabLayout.setPadding(tabLayout.getPaddingStart(), padding, tabLayout.getPaddingEnd(), tabLayout.getPaddingBottom());
        updateIconHeights();
    }

    public void setTabLayoutPaddingBottom(int padding) {
        tabLayout.setPadding(tabLayout.getPaddingStart(), tabLayout.getPaddingTop(), tabLayout.getPaddingEnd(), padding);
        updateIconHeights();
    }

    /**
     * Stores the effect, hands it to the tab strip, then registers or clears each icon according
     * to its current visibility.
     */
    public void setHoverEffect(HoverEffect hoverEffect) {
        this.hoverEffect = hoverEffect;
        if (tabLayout != null) {
            tabLayout.setHoverEffect(hoverEffect);
        }
        updateHoverTarget(firstIcon);
        updateHoverTarget(secondIcon);
        updateHoverTarget(thirdIcon);
    }

    /**
     * Acts only when hover is enabled, an effect is set and the target exists. Visible icons
     * become square hover targets, hidden ones have their targets cleared, and then positions are
     * refreshed.
     */
    public final void updateHoverTarget(ImageView target) {
        if (ReflectionUtils.isHoverEnabled() && hoverEffect != null && target != null) {
            if (target.getVisibility() == View.VISIBLE) {
                ViewGroup.LayoutParams params = target.getLayoutParams();
                int width = target.getWidth();
                // Before the first layout, getWidth and getHeight return 0, so positive layout
                // param sizes are used instead.
                if (width < 1 && params.width > 0) {
                    width = params.width;
                }
                int height = target.getHeight();
                if (height < 1 && params.height > 0) {
                    height = params.height;
                }
                // Example: 120 x 168 px at density 3 is 40 x 56 dp, giving a 40 x 40 dp target
                // from the smaller side.
                int widthDp = Math.round((float) width / Resources.getSystem().getDisplayMetrics().density);
                int heightDp = Math.round((float) height / Resources.getSystem().getDisplayMetrics().density);
                // A size under 1 dp returns early, which also skips the position update below.
                if (widthDp < 1 || heightDp < 1) {
                    return;
                }
                int targetWidthDp = Math.min(widthDp, heightDp);
                int targetHeightDp = targetWidthDp;
                hoverEffect.addHoverTarget(target, new SingleScene(), targetWidthDp, targetHeightDp, 8);
            } else {
                hoverEffect.clearTargetsByParent(target);
            }
            hoverEffect.updateTargetsPosition(target);
        }
    }

    /**
     * Only an actual change triggers work, so repeated calls with the same visibility do not
     * re-register hover targets.
     */
    public void setFirstIconVisible(int visibility) {
        if (firstIcon.getVisibility() != visibility) {
            firstIcon.setVisibility(visibility);
            updateHoverTarget(firstIcon);
        }
    }

    public void setSecondIconVisible(int visibility) {
        if (secondIcon.getVisibility() != visibility) {
            secondIcon.setVisibility(visibility);
            updateHoverTarget(secondIcon);
        }
    }

    public void setThirdIconVisible(int visibility) {
        if (thirdIcon.getVisibility() != visibility) {
            thirdIcon.setVisibility(visibility);
            updateHoverTarget(thirdIcon);
        }
    }

    public void setCardStyle(boolean isCardStyle) {
        if (LogUtils.isDebug) {
                LogUtils.debug("VTabLayoutWithIcon", "setCardStyle:" + isCardStyle);
        }
        // The card style is set first, because the background choice below reads
        // tabLayout.mIsCardStyle.
        tabLayout.setCardStyle(isCardStyle);
        // Reads the card flag back from the tab strip rather than using the argument, then stores
        // and paints the matching background.
        int backgroundResId = tabLayout.mIsCardStyle ? R.color.torviria_vtablayout_bg_card_color_rom13_0 : R.color.torviria_vtablayout_bg_color_rom13_0;
        this.backgroundColorResId = backgroundResId;
        setBackgroundColorResId(this.backgroundColorResId);
    }

    /**
     * Only for a collapsing tab strip. Example: with an expanded width of 48, a collapsed width of
     * 36 and a fraction of 0.5, the icons are 42 wide. A fraction of 1.5 gives 30, clamped to 36,
     * and a negative fraction is clamped to 48.
     */
    public void setCoordinatorOffsetChanged(float fraction) {
        if (!isCollapsingTabLayout){
            LogUtils.debug("VTabLayoutWithIcon", "setCoordinatorOffsetChanged isCollapsingTabLayout = false");
            return;
        }
        if (tabLayout != null) {
            float toIconWidth = collapseIconWidth;
            float formIconWidth = expandIconWidth;
            // Interpolated icon width, clamped between the collapsed and expanded widths
            float currentIconWidth = formIconWidth -
                    (float) ((double) (formIconWidth - toIconWidth) * fraction);
            if (currentIconWidth < toIconWidth) {
                currentIconWidth = toIconWidth;
            } else if (currentIconWidth > formIconWidth) {
                currentIconWidth = formIconWidth;
            }

            // The tab strip receives the raw, unclamped fraction for its own collapse handling.
            tabLayout.setCoordinatorOffsetChanged(fraction);

            // Only widths change here and each is truncated to an int; icon heights are untouched.
            int targetWidthPx = (int) currentIconWidth;
            if (firstIcon != null) {
                ViewGroup.LayoutParams lp = firstIcon.getLayoutParams();
                if (lp != null) {
                    lp.width = targetWidthPx;
                    firstIcon.setLayoutParams(lp);
                }
            }

            if (secondIcon != null) {
                ViewGroup.LayoutParams lp = secondIcon.getLayoutParams();
                if (lp != null) {
                    lp.width = targetWidthPx;
                    secondIcon.setLayoutParams(lp);
                }
            }

            if (thirdIcon != null) {
                ViewGroup.LayoutParams lp = thirdIcon.getLayoutParams();
                if (lp != null) {
                    lp.width = targetWidthPx;
                    thirdIcon.setLayoutParams(lp);
                }
            }
        }
    }


}
