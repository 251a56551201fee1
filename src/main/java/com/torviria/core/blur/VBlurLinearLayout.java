/*
 * Extends LinearLayout to put a platform blur behind itself and to keep its children's own
 * backgrounds from covering it. applyBlurEffect chooses between two paths. When needCustomMaterial
 * is set, it enables blur and calls setMaterialCustomized by reflection; otherwise it hands the
 * material, night-mode and source settings to BlurUtils.setBlurEffect. It runs on attach, on a
 * uiMode change (or on any configuration change when judgeNightModeBySettings is set) and from
 * setBlurEnabled, so the other setters only store state for the next run. The blurAlpha value is
 * shared: it drives the blur, the divider paint's alpha and a tag on each child, while
 * BaseLayoutParams on the children decide which descendants get tagged, tinted or skipped.
 */
package com.torviria.core.blur;

import app.blur.BaseLayoutParams;
import app.blur.CornerRadii;
import app.blur.BlurParams;
import blur.BlurResultListener;
import blurconfig.GradientBlurParams;

import skill.client.ReflectionUtils;

import app.resources.ResUtils;
import app.resources.DeviceUtils2;


import app.compat.StringLogHelper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.appcompat.widget.l1_2;

import com.torviria.core.R;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.CameraState;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.LogUtils;

import app.text.StringUtils;

import features.BlurFeature;

import lists.ListUtils;

import java.lang.reflect.AccessibleObject;
import java.util.ArrayList;
import java.util.HashMap;

public class VBlurLinearLayout extends LinearLayout {
    private static final String TAG = "VBlurLinearLayout";
    public final Context context;
    /**
     * Starts as the global blur setting ANDed with BlurUtils.viewBlurEnabled; setBlurEnabled
     * overrides it and re-applies the blur at once.
     */
    public boolean blurEnabled;
    public float blurAlpha;
    public final BlurParams blurParams;
    /**
     * Material and materialNightMode are passed unchanged to BlurUtils.setBlurEffect on the
     * non-custom path only.
     */
    public int material = 2;
    public int materialNightMode = 0;
    /**
     * Snapshot of each direct child's background, taken on attach and emptied on detach.
     */
    public final HashMap<View, Drawable> childBackgrounds = new HashMap<>();
    /**
     * Last seen configuration uiMode; onConfigurationChanged compares the new value against it to
     * detect a night-mode switch.
     */
    public int uiMode = -1;
    /**
     * When true, isChildInBlurScope accepts every descendant and ignores BaseLayoutParams levels.
     */
    public boolean needClearAllChildBackground = false;
    public final ArrayList<View> materialViews = new ArrayList<>();
    public int dividerColor;
    public int dividerHeight;
    /**
     * Multiplier in 0..1 applied to the divider color's own alpha; it starts at 0, which matches
     * the paint's initial alpha.
     */
    public float dividerAlpha = 0.f;
    public final Paint dividerPaint;
    /**
     * Zero means no custom color is set, so the alpha math falls back to dividerColor.
     */
    public int customDividerColor;
    public boolean needCustomMaterial = false;
    /**
     * -1 means no group is set; setMaterialGroupId then skips the reflective call.
     */
    public int materialGroupId = -1;
    /**
     * Read from XML with a default of 0; the custom path refuses to blur when this is 1 and
     * ReflectionUtils reports that source blur is restricted.
     */
    public int blurSource;
    /**
     * Kept so that onConfigurationChanged can reload the divider color from the same resource
     * after a theme switch.
     */
    public int dividerColorRes;
    public int dividerHeightRes;
    /**
     * When true, blur is refreshed on every configuration change, not only when uiMode differs.
     */
    public boolean judgeNightModeBySettings = false;

    public VBlurLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBlurLinearLayout(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);

        this.context = context;
        blurEnabled = BlurUtils.isGlobalBlurEnabled(getContext()) && BlurUtils.viewBlurEnabled;

        // Seeds the comparison value, so the first configuration change refreshes only if the mode
        // really differs from construction time.
        uiMode = context.getResources().getConfiguration().uiMode;

        BlurUtils.init(context);

        boolean isDarkMode = CameraState.isNightMode(context);

        // Both attributes are optional: a missing group id gives -1 and a missing source gives 0,
        // and the array is recycled right after the two reads.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VBlurLinearLayout);
        materialGroupId = typedArray.getResourceId(R.styleable.VBlurLinearLayout_vmaterialGroupId, -1);
        blurSource = typedArray.getInt(R.styleable.VBlurLinearLayout_vblurSource, 0);
        typedArray.recycle();

        // The runnable handed to FontScaleUtils.post notifies the material views, then tags every
        // child except keepBackground ones with the blur alpha current when it runs.
        FontScaleUtils.post(this, new Runnable() {
            @Override
            public void run() {
                notifyMaterialViewsChanged();

                for (int i = 0; i < getChildCount(); i++) {
                    View childAt = getChildAt(i);
                    ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
                    if (!(layoutParams instanceof BaseLayoutParams && ((BaseLayoutParams) layoutParams).keepBackground)) {//特殊的布局自己管理自己的绘制
                        FontScaleUtils.setTag(R.id.tag_child_view_material_blur_alpha, childAt, getBlurAlpha());
                    }
                }
            }
        });

        blurParams = new BlurParams();
        // Defaults to the rom13_0 divider resources; devices for which DeviceUtils2.isRomAtLeast15
        // is true switch to the rom15_0 pair.
        dividerColorRes = R.color.torviria_vblur_linearlayout_divider_color_rom13_0;
        dividerHeightRes = R.dimen.torviria_vblur_linearlayout_divider_height_rom13_0;
        if (DeviceUtils2.isRomAtLeast15(context)) {
            dividerColorRes = R.color.torviria_vblur_linearlayout_divider_color_rom15_0;
            dividerHeightRes = R.dimen.torviria_vblur_linearlayout_divider_height_rom15_0;
        }
        // CameraState.getThemeColorRes may replace the color resource according to dark mode;
        // whatever it returns is the resource that later refreshes reload.
        dividerColorRes = CameraState.getThemeColorRes(context, dividerColorRes, isDarkMode, "vigour_tmbsel_text_color_light", "color", "vivo");
        dividerColor = ResUtils.getColor2(context, dividerColorRes);
        dividerHeight = ResUtils.getDimensionPixelSize2(context, dividerHeightRes);
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStrokeWidth(dividerHeight);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setColor(dividerColor);
        // Paint.setColor above also set the color's own alpha, so this step hides the divider
        // until dividerAlpha is raised through setDividerAlpha or the blur-alpha setters.
        dividerPaint.setAlpha(0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cleared first so that a re-attach does not keep entries for children removed since the
        // last attach.
        childBackgrounds.clear();

        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            childBackgrounds.put(childAt, childAt.getBackground());
        }

        // Blur is applied on every attach, which is also the first point at which settings stored
        // by setMaterial, setMaterialNightMode or setNeedCustomMaterial take effect.
        applyBlurEffect();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        childBackgrounds.clear();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (LogUtils.debugEnabled)
            StringLogHelper.logBoolMessage(new StringBuilder("BlurLinearLayout-blurBackground-blurEnabled:").append(blurEnabled).append(",global blur enabled:").append(BlurUtils.isGlobalBlurEnabled(getContext())).append(",view blur enabled:"), BlurUtils.viewBlurEnabled, TAG);
        int newUiMode = newConfig.uiMode;
        if (newUiMode != uiMode || judgeNightModeBySettings) {
            //夜间模式切换时进行刷新
            uiMode = newUiMode;
            dividerColor = ResUtils.getColor2(context, dividerColorRes);
            // Recomputes the paint alpha from the reloaded color, or from the custom color if one
            // is set. For example, a color alpha of 255 with dividerAlpha 0.5 gives (int)127.5 =
            // 127.
            int colorAlpha = Color.alpha(customDividerColor != 0 ? customDividerColor : dividerColor);
            dividerPaint.setAlpha((int) (colorAlpha * dividerAlpha));
            // The current blur is cleared before applyBlurEffect runs again under the new mode.
            BlurUtils.clearBlur(this);
            applyBlurEffect();
        }
    }

    /**
     * Each call builds a fresh BlurResultCallback named after its path and reads dark mode anew
     * from CameraState, so the custom path never blurs while dark mode is on.
     */
    public final void applyBlurEffect() {
        if (LogUtils.debugEnabled)
            StringLogHelper.logBoolMessage(new StringBuilder("setBlurEffect-mNeedCustomMaterial:"), needCustomMaterial, TAG);
        if (needCustomMaterial) {
            BlurParams blurParams = getBlurParams();
            boolean viewBlurEnabled = this.blurEnabled;
            boolean isDarkMode = CameraState.isNightMode(context);
            int blurSource = this.blurSource;
            BlurResultCallback blurResultCallback = new BlurResultCallback(this, "blurBackgroundCustomized");
            HashMap blurStateCache = BlurUtils.blurStateCache;
            Integer zero = 0;
            // Every condition must hold for the custom blur: params present, source 1 not
            // restricted, blur available, view blur enabled, light mode and feature support. If
            // any fails, the blur is cleared and failure is reported.
            if (blurParams != null && (blurSource != 1 || !ReflectionUtils.isSourceBlurRestricted())
                    && BlurUtils.isBlurAvailable(getContext()) && viewBlurEnabled && !isDarkMode
                    && BlurFeature.isSupported()) {
                int contentType = blurParams.contentType;
                // -1 means no content type was set, so 1 is used instead.
                if (contentType == -1) {
                    contentType = 1;
                }
                // If enabling fails, nothing further is attempted and only failure is reported.
                boolean result = BlurUtils.enableBlurEffect(this, 0, contentType);
                if (!result) {
                    blurResultCallback.onBlurResult(false);
                } else {
                    StringUtils.logIntMessage(new StringBuilder("setBlurEffectCustomized result:").append(result).append(",contentType=")
                            .append(contentType).append(",mSpaceFeatureVersion="), BlurUtils.spaceFeatureVersion, "VBlurUtils");
                    // Newer feature versions expose a 13-parameter setMaterialCustomized, older ones a 10-parameter one
                    if (BlurUtils.spaceFeatureVersion > 2) {
                        // Looked up once and cached in a static BlurUtils field that later layouts
                        // reuse; a failed lookup leaves it null, so it is tried again on the next
                        // call.
                        if (BlurUtils.setMaterialCustomizedV3Method == null) {
                            Class<Float> floatType = float.class;
                            Class<Integer> intType = int.class;
                            Class[] parameterTypes = new Class[]{floatType, floatType, intType, floatType, intType, intType,
                                    floatType, intType, intType, floatType, intType, floatType, intType};
                            BlurUtils.setMaterialCustomizedV3Method = ReflectionUtils.getMethod(getClass(), "setMaterialCustomized", parameterTypes);
                        }
                        AccessibleObject method = BlurUtils.setMaterialCustomizedV3Method;
                        // The class has no matching method, so failure is reported and the method
                        // returns before corners or alpha are set.
                        if (method == null) {
                            LogUtils.debug("VBlurUtils", "Method sMethodSetBlurEffectCustomizedVersion3_0 is null");
                            blurResultCallback.onBlurResult(false);
                            return;
                        }
                        method.setAccessible(true);
                    } else {
                        if (BlurUtils.setMaterialCustomizedMethod == null) {
                            Class<Float> floatType = float.class;
                            Class<Integer> intType = int.class;
                            Class[] parameterTypes = new Class[]{floatType, floatType, intType, floatType, intType, intType,
                                    floatType, intType, floatType, intType};
                            BlurUtils.setMaterialCustomizedMethod = ReflectionUtils.getMethod(getClass(), "setMaterialCustomized", parameterTypes);
                        }
                        AccessibleObject method = BlurUtils.setMaterialCustomizedMethod;
                        if (method == null) {
                            LogUtils.debug("VBlurUtils", "Method setBlurEffectCustomized is null");
                            blurResultCallback.onBlurResult(false);
                            return;
                        }
                        method.setAccessible(true);
                    }
                    try {
                        // The version is checked again so that the argument count matches the
                        // method chosen above: 13 arguments for the V3 method, 10 for the other.
                        if (BlurUtils.spaceFeatureVersion > 2) {
                            BlurUtils.setMaterialCustomizedV3Method.invoke(this, -1.0F, -1.0F, zero, 0.0F, zero, zero,
                                    0.0F, zero, zero, 0.0F, zero, 0.0F, zero);
                        } else {
                            BlurUtils.setMaterialCustomizedMethod.invoke(this, -1.0F, -1.0F, zero, 0.0F, zero, zero,
                                    0.0F, zero, 0.0F, zero);
                        }
                        LogUtils.debug("VBlurUtils", "setBlurEffectCustomized success");
                        // Reached only if invoke did not throw, so BlurUtils.notifyMaterialChanged
                        // runs and success is reported only then; any exception is logged and
                        // reported as failure.
                        BlurUtils.notifyMaterialChanged(this);
                        blurResultCallback.onBlurResult(true);
                    } catch (Exception e) {
                        LogUtils.error("VBlurUtils", "invoke setMaterial error " + e.getMessage());
                        blurResultCallback.onBlurResult(false);
                    }
                    // Corners and blur alpha from blurParams are applied once enabling has
                    // succeeded, whatever the outcome of the reflective call.
                    CornerRadii corners = blurParams.cornerRadii;
                    if (corners != null) {
                        BlurUtils.setCornerRadii(this, corners.topLeft, corners.topRight, corners.bottomRight, corners.bottomLeft);
                    }
                    float paramsBlurAlpha = blurParams.blurAlpha;
                    // A blurAlpha of -1 in blurParams means unset, so the view keeps its current
                    // blur alpha.
                    if (paramsBlurAlpha != -1.0F) {
                        BlurUtils.setBlurAlpha(this, paramsBlurAlpha);
                    }
                }
            } else {
                LogUtils.debug("VBlurUtils", "can not setBlurEffectCustomized");
                BlurUtils.clearBlur(this);
                blurResultCallback.onBlurResult(false);
            }
        } else {
            if (LogUtils.debugEnabled) {
                StringLogHelper.logBoolMessage(new StringBuilder().append("BlurLinearLayout-blurBackground-blurEnabled:").append(blurEnabled).append(",global blur enabled:").append(BlurUtils.isBlurSupported() && BlurUtils.globalBlurEnabled).append(",view blur enabled:"), BlurUtils.viewBlurEnabled, TAG);
            }

            // The standard path reads the field directly, while the custom path goes through
            // getBlurParams, so overriding that getter affects only the custom path.
            BlurParams blurParams = this.blurParams;
            int material = this.material;
            boolean viewBlurEnabled = this.blurEnabled;
            boolean isDarkMode = CameraState.isNightMode(context);
            int nightMode = this.materialNightMode;
            int settingsSource = this.blurSource;
            BlurResultCallback blurResultCallback = new BlurResultCallback(this, "blurBackground");

            // Receives a snapshot of the current fields; later changes through setMaterial,
            // setMaterialNightMode or setBlurSource need another applyBlurEffect call to reach
            // BlurUtils.
            BlurUtils.setBlurEffect(this, material, blurParams, false, viewBlurEnabled, isDarkMode, false, nightMode, settingsSource, blurResultCallback);
        }
    }

    public void setJudgeNightModeBySettings(boolean judgeNightModeBySettings) {
        this.judgeNightModeBySettings = judgeNightModeBySettings;
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Runs after super, so it receives the canvas after all children have been drawn.
        ReflectionUtils.onDispatchDraw(canvas);
    }

    public void setBlurEnabled(boolean blurEnabled) {
        if (LogUtils.debugEnabled)
            LogUtils.debug(TAG, "setBlurEnabled:" + blurEnabled);
        this.blurEnabled = blurEnabled;
        // Re-applies at once, unlike setMaterial or setNeedCustomMaterial, which wait for the next
        // apply.
        applyBlurEffect();
    }

    public void setGradientBlurParams(GradientBlurParams blurParams) {
    }

    public BlurParams getBlurParams() {
        if (LogUtils.debugEnabled)
            LogUtils.debug(TAG, "getBlurParams");
        return blurParams;
    }

    public void setBlurAlpha(float alpha) {
        // Exact float equality returns early, so setting the current value again leaves the blur,
        // the divider and the children untouched.
        if (blurAlpha == alpha) {
            return;
        }
        if (LogUtils.debugEnabled)
            LogUtils.debug(TAG, "setBlurAlpha:" + alpha);
        blurAlpha = alpha;
        BlurUtils.setBlurAlpha(this, blurAlpha);
        //统一更新
        notifyMaterialViewsChanged();

        // The divider follows the blur alpha; setDividerAlpha clamps it to 0..1 and notifies the
        // material views again if the value changes.
        setDividerAlpha(blurAlpha);

        // Every direct child gets the new alpha tag, and unlike in the constructor's runnable,
        // keepBackground children are tagged too.
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            FontScaleUtils.setTag(R.id.tag_child_view_material_blur_alpha, childAt, blurAlpha);
        }
    }

    public void setBlurAlphaAndMaterialAlpha(float newBlurAlpha) {
        // The divider alpha is set before the equality check, so it updates even when the blur
        // alpha is unchanged.
        setDividerAlpha(newBlurAlpha);
        if (blurAlpha == newBlurAlpha) {
            return;
        }
        blurAlpha = newBlurAlpha;
        BlurUtils.setBlurAlpha(this, blurAlpha);
        notifyMaterialViewsChanged();
        // Re-applies the current group id; when the id is -1, setMaterialGroupId only stores it
        // and returns.
        setMaterialGroupId(materialGroupId);

        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            FontScaleUtils.setTag(R.id.tag_child_view_material_blur_alpha, childAt, blurAlpha);
        }
    }

    public float getBlurAlpha() {
        return blurAlpha;
    }

    public void setBlurSource(int blurSource) {
        // Read only by later applyBlurEffect calls; setting it does not refresh the blur.
        this.blurSource = blurSource;
    }

    /**
     * 设置材质组ID
     *
     * @param groupId 材质组ID，-1 表示不设置
     */
    public void setMaterialGroupId(int groupId) {
        // Stored even when -1, so getMaterialGroupId always returns the value from the last call.
        materialGroupId = groupId;
        if (groupId == -1)
            return;

        HashMap hashMap = BlurUtils.blurStateCache;
        // Calls setMaterialGroupID(int) on this view by reflection, then tells BlurUtils that the
        // material changed.
        ReflectionUtils.invokeMethod(this, "setMaterialGroupID", new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(groupId)}, null);
        BlurUtils.notifyMaterialChanged(this);
    }

    /**
     * 控制是否自定义mMaterialProperties
     */
    public void setNeedCustomMaterial(boolean needCustomMaterial) {
        this.needCustomMaterial = needCustomMaterial;
    }

    public void setMaterial(int material) {
        this.material = material;
    }

    public void setMaterialNightMode(int materialNightMode) {
        this.materialNightMode = materialNightMode;
    }

    @Override
    public BaseLayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get BaseLayoutParams, whose keepBackground and
        // clearInnerChildBackgroundLevel fields drive the scope and tagging logic below.
        return new BaseLayoutParams(this.getContext(), attrs);
    }

    /**
     * 为true时，所有层级的子项都参与材质处理，不受层级限制
     */
    public void setNeedClearAllChildBackground(boolean needClearAllChildBackground) {
        this.needClearAllChildBackground = needClearAllChildBackground;
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        Drawable background = getBackground();
        // After the background changes, each entry of materialViews is passed to l1_2.v, the same
        // loop used by notifyMaterialViewsChanged.
        for (int i = 0; i < ListUtils.size(materialViews); i++) {
            Object materialView = ListUtils.get(i, materialViews);
            l1_2.v(materialView);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        super.setBackgroundDrawable(drawable);
        for (int i = 0; i < ListUtils.size(materialViews); i++) {
            Object materialView = ListUtils.get(i, materialViews);
            l1_2.v(materialView);
        }
    }

    /**
     * 改变分隔线透明度，值为原始分隔线透明度的乘积，0-1之间
     */
    public void setDividerAlpha(float dividerAlpha) {
        // Clamped before the equality check: 1.4 becomes 1 and -0.2 becomes 0, so out-of-range
        // repeats of a limit also return early.
        dividerAlpha = Math.min(1.f, Math.max(dividerAlpha, 0.f));
        if (dividerAlpha == this.dividerAlpha)
            return;
        if (LogUtils.debugEnabled)
            LogUtils.debug(TAG, "setDividerAlpha-alpha: " + dividerAlpha + ",mDividerAlpha:" + this.dividerAlpha);

        this.dividerAlpha = dividerAlpha;

        // Uses the custom color's alpha when one is set (non-zero), otherwise the resource color's
        // alpha. For example, alpha 128 at dividerAlpha 0.5 gives 64.
        int colorAlpha = Color.alpha(customDividerColor != 0 ? customDividerColor : dividerColor);
        dividerPaint.setAlpha((int) (dividerAlpha * colorAlpha));

        invalidate();

        //原子模糊透明度修改
        notifyMaterialViewsChanged();
    }

    public float getDividerAlpha() {
        return dividerAlpha;
    }

    public void setDividerBottom(boolean isDividerBottom) {
        invalidate();
    }

    /**
     * 设置自定义的分隔线颜色
     *
     * @param customDividerColor 自定义的分隔线颜色
     */
    public void setCustomDividerColor(int customDividerColor) {
        this.customDividerColor = customDividerColor;
        // Paint.setColor also replaces the paint's alpha with the color's own alpha, so the alpha
        // is recomputed from dividerAlpha on the next line.
        dividerPaint.setColor(this.customDividerColor);
        dividerPaint.setAlpha((int) (Color.alpha(this.customDividerColor) * dividerAlpha));
        invalidate();
    }

    /**
     * 设置父布局分隔线高度
     *
     * @param height 父布局分隔线高度
     */
    public void setDividerHeight(int height) {
        this.dividerHeight = height;
        // A new height can change the measured size, so layout is requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    /**
     * 获取材质组ID
     */
    public int getMaterialGroupId() {
        return materialGroupId;
    }

    public void setBlurResultCallback(BlurResultListener blurResultCallback) {
    }

    public void setUseGradientBlur(boolean useGradientBlur) {
    }

    /**
     * Finds the nearest view with BaseLayoutParams, starting at child and climbing at most five
     * levels, then lets its clearInnerChildBackgroundLevel decide. A level of 0 rejects, a
     * negative level accepts, and a positive level accepts only if the found level does not exceed
     * it.
     */
    public final boolean isChildInBlurScope(View child) {
        if (needClearAllChildBackground)
            return true;
        ViewGroup.LayoutParams params = null;
        int targetScopeLevel = -1;
        // Level 1 is the child itself, 2 its parent, and so on; reaching a non-View parent, or
        // five levels without BaseLayoutParams, leaves targetScopeLevel at -1 and returns false.
        for (int scopeLevel = 1; scopeLevel <= 5; scopeLevel++) {
            params = child.getLayoutParams();
            if (params instanceof BaseLayoutParams) {
                targetScopeLevel = scopeLevel;
                break;
            } else {
                ViewParent parent = child.getParent();
                if (parent instanceof View) {
                    child = (View) parent;
                    continue;
                }
                targetScopeLevel = -1;
                break;

            }
        }
        if (targetScopeLevel < 0) {
            return false;
        }
        //找到最近一级的 BaseLayoutParams，判断是否绘制
        if (!(params instanceof BaseLayoutParams)) {
            return false;
        }
        BaseLayoutParams layoutParams = ((BaseLayoutParams) params);
        int bLevel = layoutParams.clearInnerChildBackgroundLevel;
        if (bLevel == 0) {//最内层，不需要绘制
            return false;
        } else if (bLevel < 0) {//支持绘制，且没有级数区别
            return true;
        } else {
            // Example: with a limit of 2, params found at level 3 (the grandparent) give false,
            // while params found at level 2 give true.
            if (targetScopeLevel > bLevel) {//不达标的层级，不需要绘制
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Walks the descendants of a view that is about to be added and tags each with clear_material
     * true; the view passed in is not tagged itself. keepBackground children and their subtrees
     * are skipped, and recursion enters only ViewGroups that pass isChildInBlurScope.
     */
    public final void clearChildMaterial(View child) {
        if (!(child instanceof ViewGroup)) {
            return;
        }
        ViewGroup childVg = (ViewGroup) child;
        for (int i = 0; i < childVg.getChildCount(); i++) {
            View childView = childVg.getChildAt(i);
            ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
            if (!(layoutParams instanceof BaseLayoutParams && ((BaseLayoutParams) layoutParams).keepBackground)) {//特殊的布局自己管理自己的绘制
                FontScaleUtils.setTag(R.id.tag_child_view_clear_material, childView, true);
                if (childView instanceof ViewGroup && isChildInBlurScope(childView)) {
                    clearChildMaterial(childVg.getChildAt(i));
                }
            }
        }
    }

    /**
     * When isChild is true (blur succeeded), descendants are tagged for clearing, their own blur
     * is cleared and their background tint is set to transparent. When false, they are tagged not
     * to clear and the tint is removed with null. Both cases write the current blurAlpha tag.
     */
    public final void updateChildrenMaterial(View child, boolean isChild) {
        if (!(child instanceof ViewGroup)) {
            return;
        }
        ViewGroup childVg = (ViewGroup) child;
        for (int i = 0; i < childVg.getChildCount(); i++) {
            View childView = childVg.getChildAt(i);
            ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
            if (!(layoutParams instanceof BaseLayoutParams && ((BaseLayoutParams) layoutParams).keepBackground)) {//特殊的布局自己管理自己的绘制
                boolean needClear = isChild;
                if (needClear) {
                    FontScaleUtils.setTag(R.id.tag_child_view_clear_material, childView, true);
                    BlurUtils.clearBlur(childView);
                } else {
                    FontScaleUtils.setTag(R.id.tag_child_view_clear_material, childView, false);
                }
                FontScaleUtils.setBackgroundTintList(childView, isChild ? ColorStateList.valueOf(0) : null);

                FontScaleUtils.setTag(R.id.tag_child_view_material_blur_alpha, childView, blurAlpha);
            }
            // The recursion sits outside the keepBackground check, so a keepBackground child is
            // left untouched but its in-scope descendants are still updated.
            if (childView instanceof ViewGroup) {
                if (isChildInBlurScope(childView)) {
                    updateChildrenMaterial(childView, isChild);
                }
            }
        }
    }

    @Override
    public final void addView(View child, int index, ViewGroup.LayoutParams params) {
        // ViewGroup routes the other addView overloads here, so descendants are tagged before the
        // child joins this layout.
        clearChildMaterial(child);
        super.addView(child, index, params);
    }

    /**
     * Called after any change to blur alpha, divider alpha, the blur result or construction-time
     * tagging; each entry of materialViews is passed to l1_2.v.
     */
    public final void notifyMaterialViewsChanged() {
        for (int i = 0; i < ListUtils.size(materialViews); i++) {
            Object materialView = ListUtils.get(i, materialViews);
            l1_2.v(materialView);
        }
    }

    /**
     * 模糊结果回调：成功时应用模糊透明度并清除自身背景，随后刷新子项材质
     */
    public static void onBlurResult(VBlurLinearLayout layout, boolean success) {
        if (success) {
            BlurUtils.setBlurAlpha(layout, layout.blurAlpha);
            layout.notifyMaterialViewsChanged();
            layout.setBackground(new ColorDrawable(0));
        }
        // Runs on failure too, so when blur cannot be shown, children have their clear tags set to
        // false and their tints removed.
        layout.updateChildrenMaterial(layout, success);
        // Runs again after the children's tags and tints have changed, so the material views see
        // the final state.
        layout.notifyMaterialViewsChanged();
    }
}
