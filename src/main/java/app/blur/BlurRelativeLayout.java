/*
 * A RelativeLayout that asks MaterialBlur to blur its own background and draws a divider whose
 * opacity follows the blur alpha. The constructor reads the share group id, picks divider color
 * and height resources by ROM version and theme, and prepares a paint with alpha 0. updateBlur
 * runs on attach, on a uiMode change and when blur is toggled. addView reads blurResult to choose
 * whether a new view's children get their material cleared and a transparent tint. setBlurAlpha
 * pushes one alpha to the divider, to the registered blur targets and to a tag on every direct
 * child.
 */
package app.blur;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.l1_2;

import app.compat.StringLogHelper;
import app.compat2.MultiModeHandler;
import app.resources.DeviceUtils2;
import app.resources.ResUtils;
import skill.client.ReflectionUtils;

import com.torviria.core.R;
import com.torviria.core.utils.ViewHelper;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BlurRelativeLayout extends RelativeLayout {
    public float blurAlpha;
    public final BlurParams blurParams;
    public boolean blurResult;
    /**
     * setBlurAlpha passes each target to l1_2.v, and detach empties the list. Copy-on-write lets
     * that loop run while another thread adds or removes entries.
     */
    public final CopyOnWriteArrayList blurTargets;
    public int customDividerColor;
    public int dividerColor;
    public final Paint dividerPaint;
    public final Context context;
    public int dividerHeight;
   /**
    * Passed as the source argument of requestBlur and starts at 1. Changing it has no effect until
    * the next updateBlur.
    */
   public int blurSource = 1;
    public int materialGroupId;
    public boolean blurEnabled;
    public int dividerColorRes;
    public int dividerHeightRes;
    /**
     * Fraction from 0 to 1 that is applied to the active divider color's own alpha. It starts at
     * 0, so the divider stays invisible until the fraction rises.
     */
    public float dividerAlpha = 0.0f;
    /**
     * Last seen configuration uiMode. onConfigurationChanged compares against it, so colors reload
     * and blur is re-requested only on a real change.
     */
    public int uiMode = -1;
    public int materialType = 2;
    public int materialNightMode = 0;
    /**
     * Snapshot of each direct child's background, taken on attach and emptied on detach.
     */
    public final HashMap<View, Drawable> childBackgrounds = new HashMap<View, Drawable>();
    /**
     * When true, applyChildBlur recurses into nested ViewGroups. When false, it touches only the
     * children of the view it is given.
     */
    public boolean clearAllChildBackground = false;
    public boolean dividerBottom = true;

    public BlurRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0, 0);
        this.blurTargets = new CopyOnWriteArrayList<>();
        this.context = context;
        // Blur starts enabled only when both MaterialBlur.isGlobalBlurOn and MaterialBlur.viewBlurEnabled are true.
        this.blurEnabled = com.torviria.core.utils.MaterialBlur.isGlobalBlurOn(getContext()) && com.torviria.core.utils.MaterialBlur.viewBlurEnabled;
        this.uiMode = context.getResources().getConfiguration().uiMode;
        boolean themeEnabled = com.torviria.core.utils.GlobalThemeRes.isThemePresent(context);
        // A click listener that does nothing makes the layout clickable, so touches on the blurred
        // bar do not fall through to the content under it.
        ViewHelper.setOnClickListener(this, view -> { });
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.VBlurRelativeLayout, 0, 0);
        // -1 when the share group attribute is absent.
        this.materialGroupId = typedArray.getInteger(R.styleable.VBlurRelativeLayout_blurShareGroupId, -1);
        typedArray.recycle();
        this.blurParams = new BlurParams();
        this.dividerColorRes = R.color.torviria_vblur_linearlayout_divider_color_rom13_0;
        this.dividerHeightRes = R.dimen.torviria_vblur_linearlayout_divider_height_rom13_0;
        // ROM 15 and later switch to their own divider color and height resources; earlier ROMs
        // keep the 13.0 pair.
        if (DeviceUtils2.getMergedRomVersion(context) >= 15.0f) {
            this.dividerColorRes = R.color.torviria_vblur_linearlayout_divider_color_rom15_0;
            this.dividerHeightRes = R.dimen.torviria_vblur_linearlayout_divider_height_rom15_0;
        }
        // pickResId may replace the color resource with a theme one when a global theme is
        // present. The chosen id is stored so that onConfigurationChanged reloads the same
        // resource.
        int colorRes = com.torviria.core.utils.GlobalThemeRes.pickResId(context, this.dividerColorRes, themeEnabled, "vigour_tmbsel_text_color_light", "color", "vivo");
        this.dividerColorRes = colorRes;
        this.dividerColor = ResUtils.getColor2(context, colorRes);
        this.dividerHeight = ResUtils.getDimensionPixelSize2(context, this.dividerHeightRes);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.dividerPaint = paint;
        paint.setStrokeWidth(this.dividerHeight);
        this.dividerPaint.setStyle(Paint.Style.FILL);
        this.dividerPaint.setColor(this.dividerColor);
        // Alpha 0 keeps the divider hidden despite setColor until setDividerAlpha or setBlurAlpha
        // supplies a nonzero fraction.
        this.dividerPaint.setAlpha(0);
    }

    /**
     * Walks the children of a ViewGroup and returns at once for any other view. With clear true,
     * each child is tagged, its material is cleared and its tint becomes transparent. With clear
     * false, the tint list is reset to null. Every child receives the current blurAlpha tag.
     */
    public void applyChildBlur(View view, boolean clear) {
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            // Clearing tags the child and passes it to MaterialBlur.clearMaterial before the tint step.
            if (clear) {
                ViewHelper.setTag(R.id.tag_child_view_clear_material, childAt, Boolean.TRUE);
                com.torviria.core.utils.MaterialBlur.clearMaterial(childAt);
            }
            ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
            // blurEffect 1 skips only the tint step. Tagging and clearing above still apply, and
            // so does the alpha tag below.
            if ((layoutParams instanceof BlurRelativeLayoutParams) && ((BlurRelativeLayoutParams) layoutParams).blurEffect == 1) {
                com.torviria.core.utils.TorviRiaLog.d("VBlurRelativeLayoutBase", "child: " + childAt + " ignore blur");
            } else {
                ViewHelper.setBackgroundTintList(childAt, clear ? ColorStateList.valueOf(0) : null);
            }
            ViewHelper.setTag(R.id.tag_child_view_material_blur_alpha, childAt, this.blurAlpha);
            // Depth follows the view tree only when clearAllChildBackground is set. Otherwise a
            // single level is processed.
            if (this.clearAllChildBackground && (childAt instanceof ViewGroup)) {
                applyChildBlur(viewGroup.getChildAt(i), clear);
            }
        }
    }


    public float getBlurAlpha() {
        return this.blurAlpha;
    }

    public BlurParams getBlurParams() {
        return this.blurParams;
    }

    public boolean getBlurResult() {
        return this.blurResult;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        com.torviria.core.utils.TorviRiaLog.d("VBlurRelativeLayoutBase", "onConfigurationChanged");
        int newUiMode = configuration.uiMode;
        if (newUiMode != this.uiMode) {
            this.uiMode = newUiMode;
            this.dividerColor = ResUtils.getColor2(this.context, this.dividerColorRes);
            this.dividerPaint.setColor(this.customDividerColor != 0 ? this.customDividerColor : this.dividerColor);
            this.dividerPaint.setAlpha((int) (this.dividerAlpha * Color.alpha(this.customDividerColor != 0 ? this.customDividerColor : this.dividerColor)));
            com.torviria.core.utils.MaterialBlur.clearMaterial(this);
            updateBlur();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        getMeasuredWidth();
        if (this.dividerBottom) {
            getMeasuredHeight();
            getMeasuredHeight();
        }
    }

    /**
     * blurAlpha is stored as given, while setDividerAlpha clamps its own copy to 0..1. Only direct
     * children get the new tag here; nested children are updated only when applyChildBlur runs.
     */
    public void setBlurAlpha(float alpha) {
        this.blurAlpha = alpha;
        setDividerAlpha(alpha);
        for (Object target : this.blurTargets) {
            l1_2.v(target);
        }
        for (int i = 0; i < getChildCount(); i++) {
            ViewHelper.setTag(R.id.tag_child_view_material_blur_alpha, getChildAt(i), this.blurAlpha);
        }
    }

    /**
     * Stores the flag and re-requests blur at once, even when the value did not change.
     */
    public void setBlurEnabled(boolean enabled) {
        com.torviria.core.utils.TorviRiaLog.d("VBlurRelativeLayoutBase", "setBlurEnabled:" + enabled);
        this.blurEnabled = enabled;
        updateBlur();
    }

    public void setBlurSource(int source) {
        this.blurSource = source;
    }

    /**
     * A nonzero color overrides the resource color here and on later uiMode changes. With 0,
     * setDividerAlpha and onConfigurationChanged fall back to dividerColor, but this call itself
     * paints color 0 with alpha 0.
     */
    public void setCustomDividerColor(int color) {
        this.customDividerColor = color;
        this.dividerPaint.setColor(color);
        this.dividerPaint.setAlpha((int) (Color.alpha(this.customDividerColor) * this.dividerAlpha));
        invalidate();
    }

    /**
     * Clamps to 0..1, so 1.4 becomes 1 and -0.2 becomes 0. It returns early when the clamped value
     * equals the stored one, and then no redraw is queued. With an opaque color, 0.4 gives paint
     * alpha (int) 102.0 = 102.
     */
    public void setDividerAlpha(float alpha) {
        float min = Math.min(1.0f, Math.max(alpha, 0.0f));
        if (com.torviria.core.utils.TorviRiaLog.DEBUG) {
            com.torviria.core.utils.TorviRiaLog.d("VBlurRelativeLayoutBase", "setDividerAlpha-alpha: " + min + ",mDividerAlpha:" + this.dividerAlpha);
        }
        if (min == this.dividerAlpha) {
            return;
        }
        this.dividerAlpha = min;
        int color = this.customDividerColor;
        if (color == 0) {
            color = this.dividerColor;
        }
        this.dividerPaint.setAlpha((int) (min * Color.alpha(color)));
        invalidate();
    }

    /**
     * Only invalidates; onMeasure reads the flag on the next measure pass.
     */
    public void setDividerBottom(boolean bottom) {
        this.dividerBottom = bottom;
        invalidate();
    }

    /**
     * Stores the height and queues both a layout pass and a redraw.
     */
    public void setDividerHeight(int height) {
        this.dividerHeight = height;
        requestLayout();
        invalidate();
    }

    /**
     * Only stores the value that updateBlur passes to requestBlur, so nothing changes until the
     * next updateBlur.
     */
    public void setMaterial(int material) {
        this.materialType = material;
    }

    public void setMaterialGroupId(int groupId) {
        this.materialGroupId = groupId;
    }

    /**
     * Like setMaterial, this takes effect only at the next updateBlur.
     */
    public void setMaterialNightMode(int nightMode) {
        this.materialNightMode = nightMode;
    }

    /**
     * Read when applyChildBlur next runs; children processed earlier are not revisited.
     */
    public void setNeedClearAllChildBackground(boolean clearAll) {
        this.clearAllChildBackground = clearAll;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children draw first, so ReflectionUtils.drawOverlay paints over them.
        super.dispatchDraw(canvas);
        ReflectionUtils.drawOverlay(canvas);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The snapshot is rebuilt on every attach, so entries for children removed while detached
        // do not linger. Null backgrounds are stored as null values before updateBlur runs.
        this.childBackgrounds.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            this.childBackgrounds.put(childAt, childAt.getBackground());
        }
        updateBlur();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.childBackgrounds.clear();
        // After detach, setBlurAlpha reaches no targets until new ones are added.
        this.blurTargets.clear();
    }

    @Override
    public void addView(View view, int index, ViewGroup.LayoutParams layoutParams) {
        applyChildBlur(view, this.blurResult);
        super.addView(view, index, layoutParams);
    }

    @Override
    public RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        Context context = getContext();
        BlurRelativeLayoutParams blurRelativeLayoutParams = new BlurRelativeLayoutParams(context, attributeSet);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.VBlurRelativeLayout_Layout);
        blurRelativeLayoutParams.blurEffect = typedArray.getInt(R.styleable.VBlurRelativeLayout_Layout_layout_os50_blur_effect, 0);
        typedArray.recycle();
        return blurRelativeLayoutParams;
    }

    /**
     * Called on attach, on a uiMode change and from setBlurEnabled. It hands material, params,
     * enabled flag, night mode and source to MaterialBlur.requestBlur.
     */
    public void updateBlur() {
        StringLogHelper.logBoolMessage(new StringBuilder().append("BlurRelativeLayout-blurBackground-blurEnabled:").append(this.blurEnabled).append(",global blur enabled:").append(com.torviria.core.utils.MaterialBlur.isGlobalBlurOn(getContext())).append(",view blur enabled:"), com.torviria.core.utils.MaterialBlur.viewBlurEnabled, "VBlurRelativeLayoutBase");
        // Theme presence is read again on every call rather than taken from the constructor.
        com.torviria.core.utils.MaterialBlur.requestBlur(this, this.materialType, this.blurParams, false, this.blurEnabled, com.torviria.core.utils.GlobalThemeRes.isThemePresent(this.context), false, this.materialNightMode, this.blurSource, new MultiModeHandler(14,this));
    }
}
