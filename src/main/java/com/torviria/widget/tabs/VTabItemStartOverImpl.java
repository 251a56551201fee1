/*
 * A tab item view for a tab layout that draws an animated rounded indicator under its label, fades
 * the label color and scales the label text between the normal and selected states. setSelected
 * drives a 0..1 selectProgress through ValueAnimators, which also feed TabAnimatorUpdateListener.
 * updateTextState turns the current progress into text color, scale and width, and onDraw turns it
 * into the indicator's extent and alpha. layoutAmbientEffects places optional ambient-light and
 * border EffectDrawables at the same spot the indicator takes. The text view is looked up in
 * onFinishInflate, and most other methods dereference it, so they need inflation to have run
 * first.
 */
package com.torviria.widget.tabs;

import app.ambientlight.EffectDrawable;

import app.compat2.DensityUtils;

import app.resources.ResUtils;
import rom.RomUtils;

import app.tabs.BackgroundTask;

import app.tabs.TabAnimatorUpdateListener;

import app.tabs.TabIndicatorView;

import app.tabs.VTabLayoutInternal;

import skill.client.ReflectionUtils;


import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;


import com.torviria.core.utils.CameraState;
import com.torviria.core.utils.CommonAppCompanion;
import com.torviria.core.utils.FontWeightUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;

import color.ColorResolver;

/**
 * Holds the state shared by the drawing, measuring and animation paths. Indicator geometry, the
 * text widths measured in updateTextMetrics and selectProgress are read by onDraw, getBaseY and
 * layoutAmbientEffects.
 */
public class VTabItemStartOverImpl extends FrameLayout implements TabIndicatorView {
    public static final int INITIAL_STATE = 0;
    public final ContextBridge contextBridge;
    /**
     * When positive, overrides normalTextWidth as the indicator length in onDraw for animType 1.
     */
    public int lineWidth = 0;
    /**
     * Selects the layout and draw mode: 0 scales the text and grows the indicator from the text
     * start, 1 centres a fixed-length indicator under the text.
     */
    public int animType = 0;
    public int[] innerBorderColors;
    public final float indicatorRadius;
    public float indicatorWidth;
    public float ambientLightHeight;
    /**
     * Centre of the ambient light effect, recomputed in layoutAmbientEffects from the indicator's
     * midpoint plus ambientOffsetX/Y.
     */
    public float ambientX, ambientY;
    public int ambientLightId;
    public EffectDrawable ambientDrawable;
    public final boolean blurSupported;
    public EffectDrawable borderDrawable;
    public final Paint indicatorPaint;
    public int normalTextColor;
    public int selectedTextColor;
    public float normalTextSize;
    public float selectTextSize;
    public boolean animationEnabled;
    public float selectedTextWidth;
    public float normalTextWidth;
    public float currentTextWidth;
    /**
     * Current text scale factor, 1 at normal size; written in updateTextState and also used by
     * onDraw to size an unselected indicator.
     */
    public float textScale;
    public int uiMode;
    public final int[] gradientColors;
    /**
     * Points at either nightGradientPositions or dayGradientPositions and is passed to the ambient
     * drawable as the gradient positions.
     */
    public float[] gradientPositions;
    public final float[] nightGradientPositions;
    public final float[] dayGradientPositions;
    public final float[] gradientStops;
    /**
     * Durations in milliseconds; selectDuration and edgeDuration both change through
     * setAnimationDuration, while the edge fade duration stays fixed.
     */
    public int selectDuration = 350;
    public int edgeDuration = 350;
    public final int edgeFadeDuration = 400;
    public final PathInterpolator selectInterpolator;
    public final PathInterpolator edgeInterpolator;
    public final PathInterpolator edgeFadeInterpolator;
    /**
     * Created lazily in setSelected; the two edge animators exist only when the light effect
     * conditions held at the first selection.
     */
    public ValueAnimator selectAnimator, deselectAnimator, selectEdgeAnimator, deselectEdgeAnimator;
    /**
     * Animation progress from 0 (deselected) to 1 (selected); updateTextState clamps it to that
     * range before blending colors.
     */
    public float selectProgress = 0;
    public int indicatorColor;
    public int indicatorHeight = 0;
    /**
     * 垂直方向：相对于textView下方的偏移量
     */
    public int indicatorOffset;
    public boolean useVivoColors = false;
    /**
     * Area code compared against 100 and 200 in onDraw and getBaseY to decide whether and where
     * the indicator is drawn.
     */
    public int tabLayoutArea = 100;
    public boolean collapsingTabLayout = true;
    public float indicatorShadow = 0f;
    public float shadowRadius = 0f;
    /**
     * Field initializers run after the super constructor, so getContext() is already valid here;
     * the effect starts enabled only when the system setting reads 1, and the constructor may turn
     * it off again.
     */
    public boolean lightEffectEnable = Settings.System.getInt(getContext().getContentResolver(), "realtime_blur_state", 0) == 1;
    /**
     * Fixed at construction: true only on a large screen without the new style, and it makes the
     * indicator span the whole item in animType 1.
     */
    public final boolean fillWidth;
    public float ambientOffsetX, ambientOffsetY;

    /**
     * Builds the paints, interpolators and gradient arrays, then pulls sizes and colors from
     * resources through contextBridge. The gradient positions are picked from the night bit of the
     * current configuration, and a theme applied through CameraState swaps in theme colors and
     * turns the light effect off.
     */
    public VTabItemStartOverImpl(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectInterpolator = new PathInterpolator(.36f, .3f, .1f, 1f);
        edgeInterpolator = new PathInterpolator(.25f, .35f, .25f, 1f);
        edgeFadeInterpolator = new PathInterpolator(.01f, .01f, .25f, 1f);
        blurSupported = DensityUtils.isBlurSupported();
        gradientColors = new int[2];
        gradientPositions = new float[]{0.3f, 0.2f};
        nightGradientPositions = new float[]{0.5f, 0.3f};
        dayGradientPositions = new float[]{0.3f, 0.2f};
        gradientStops = new float[]{0, 1};
        ambientOffsetX = 0;
        ambientOffsetY = 0;
        fillWidth = !RomUtils.isNewStyle(ResMapManager.byRomVer(context)) && ReflectionUtils.isLargeScreen();
        // Keeps only the night bits so later configuration changes can be compared against this
        // value.
        int newNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        uiMode = newNightMode;
        if (newNightMode == Configuration.UI_MODE_NIGHT_YES) {
            gradientPositions = nightGradientPositions;
        } else {
            gradientPositions = dayGradientPositions;
        }

        boolean useVivoColors = CameraState.isThemeApplied(context);
        contextBridge = ResMapManager.byRomVer(context);
        if (useVivoColors) {
            this.useVivoColors = true;
            lightEffectEnable = false;
        }
        normalTextSize = getResources().getDimensionPixelOffset(R.dimen.torviria_vtablayout_item_normal_text_size);
        selectTextSize = getResources().getDimensionPixelOffset(R.dimen.torviria_vtablayout_item_select_text_size);
        indicatorRadius = ResUtils.getDimensionPixelSize2(contextBridge, R.dimen.torviria_vtablayout_item_indicator_radius_rom16_0);
        indicatorShadow = ResUtils.getDimensionPixelSize2(contextBridge, R.dimen.torviria_vtablayout_item_indicator_shadow_rom16_0);
        if (RomUtils.isNewStyle(context)) {
            // collapsingTabLayout is still at its default of true here, so new-style items reserve
            // bottom padding equal to the shadow size for the glow.
            if (collapsingTabLayout) {
                setPadding(0, 0, 0, (int) indicatorShadow);
            }
        } else {
            lightEffectEnable = false;
        }
        indicatorHeight = ResUtils.getDimensionPixelSize2(contextBridge, R.dimen.torviria_vtablayout_item_indicator_height_rom13_0);
        indicatorPaint.setStrokeWidth(indicatorHeight);
        indicatorPaint.setColor(indicatorColor = ColorResolver.getColor(contextBridge, R.color.torviria_vtablayout_item_indicator_color_rom13_0));
        indicatorOffset = getResources().getDimensionPixelOffset(R.dimen.torviria_vtablayout_item_indicator_offset);
        // FrameLayout skips onDraw by default; without this the indicator would never be painted.
        setWillNotDraw(false);
        // Full-width items get a minimum height from a dp value in resources, converted to pixels.
        if (fillWidth) {
            setMinimumHeight(DensityUtils.dp2px(ResUtils.getInteger2(contextBridge, R.integer.tab_sub_height_vos5_0)));
        }
    }

    /**
     * Turns off clipping on this item and on its direct parent so the indicator's shadow and
     * ambient glow can draw outside the item's bounds; only a ViewGroup parent is touched.
     */
    public static void disableClipping(VTabItemStartOverImpl vTabItemSubType) {
        vTabItemSubType.setClipToPadding(false);
        vTabItemSubType.setClipChildren(false);
        final ViewParent parent = vTabItemSubType.getParent();
        if (parent instanceof ViewGroup vp) {
            vp.setClipToPadding(false);
            vp.setClipChildren(false);
        }
    }

    /**
     * Sets both gradient colors to the indicator color and lays out the ambient and border
     * drawables to match the indicator's current extent. It repeats the inset and clamp math of
     * drawIndicator so the effects line up with the drawn bar, and stores the resulting
     * indicatorWidth. The select animator's end listener calls it once more.
     */
    public static void layoutAmbientEffects(VTabItemStartOverImpl viewPager) {
        EffectDrawable tabLayoutAmbientDrawable = viewPager.ambientDrawable;
        float[] gradientStops = viewPager.gradientStops;
        int[] gradientColors = viewPager.gradientColors;
        if (tabLayoutAmbientDrawable != null) {
            gradientColors[0] = gradientColors[1] = viewPager.indicatorColor;
            tabLayoutAmbientDrawable.delegate.setAmbientGradient(
                    viewPager.ambientLightId,
                    gradientColors,
                    viewPager.gradientPositions,
                    gradientStops);
        }

        // Geometry needs the inflated text view; without it only the gradient above is refreshed.
        TextView textView = viewPager.textView;
        if (textView != null) {
            final float left = textView.getLeft();
            // The right edge is the selected text width scaled by progress, so at progress 0.5
            // with a 160 px width it sits at 80.
            final float right = viewPager.selectProgress * viewPager.selectedTextWidth;
            final float[] leftAndRight = new float[]{left, right};

            if (RomUtils.isNewStyle(viewPager.contextBridge)) {
                float idealWidth = leftAndRight[1] - leftAndRight[0];
                // New style insets each side by 10 % of the width: a span of 20..120 becomes
                // 30..110.
                leftAndRight[0] = leftAndRight[0] + idealWidth * 0.1f;
                leftAndRight[1] = leftAndRight[1] - idealWidth * 0.1f;
                if (viewPager.animType == 0) {
                    int maxWidth = ResUtils.getDimensionPixelSize2(viewPager.contextBridge, R.dimen.torviria_vtablayout_item_subtitle_indicator_max_width_rom16_0);
                    if (leftAndRight[1] - leftAndRight[0] > maxWidth) {
                        // A span wider than the resource maximum is cut to that maximum around its
                        // centre; 30..110 with a maximum of 40 becomes 50..90.
                        leftAndRight[0] = leftAndRight[0] + (leftAndRight[1] - leftAndRight[0] - maxWidth) / 2;
                        leftAndRight[1] = leftAndRight[0] + maxWidth;
                    }
                }
            }

            // Early in a select animation right can still be left of left; forcing a 0.5 px span
            // keeps the width passed to the drawables positive.
            if (leftAndRight[1] < leftAndRight[0]) {
                leftAndRight[1] = leftAndRight[0] + 0.5f;
            }
            viewPager.indicatorWidth = leftAndRight[1] - leftAndRight[0];

            if (viewPager.ambientDrawable != null) {
                //居中对齐
                float ambientY = viewPager.getBaseY();
                viewPager.ambientX = leftAndRight[0] + viewPager.indicatorWidth / 2 + viewPager.ambientOffsetX;
                viewPager.ambientY = ambientY + viewPager.ambientOffsetY;
                viewPager.ambientDrawable.delegate.setAmbientGradient(
                        viewPager.ambientLightId,
                        gradientColors,
                        viewPager.gradientPositions,
                        gradientStops);
                viewPager.ambientDrawable.setEffectParams(viewPager.ambientLightId, viewPager.indicatorWidth, viewPager.ambientLightHeight, viewPager.ambientX, viewPager.ambientY);
            }
            if (viewPager.borderDrawable != null) {
                // Border mesh points, corner radius and duration all come from the current
                // indicator width and height, so they are refreshed on every layout pass.
                float[] point = DensityUtils.getBorderPoints(viewPager.indicatorWidth, viewPager.indicatorHeight);
                viewPager.borderDrawable.delegate.setMeshColors(
                        viewPager.innerBorderColors,
                        point);
                viewPager.borderDrawable.delegate.setCornerRadius(viewPager.indicatorRadius, viewPager.indicatorRadius);
                viewPager.borderDrawable.setBorderDuration((int) viewPager.indicatorWidth, viewPager.indicatorHeight);

            }
        }
    }

    /**
     * Found in onFinishInflate; getBaseY, onDraw, setColors and updateTextMetrics dereference it
     * without a null check.
     */
    public TextView textView;

    /**
     * Gives the vertical centre line for the indicator and ambient light. With area 100 or the new
     * style it hangs below the text by indicatorOffset, and outside the new style it is pushed a
     * further half bar height plus 1 px. In other areas the bar sits against the item's bottom
     * edge, centred half its height above it.
     */
    private float getBaseY() {
        float y = 0;
        if (tabLayoutArea == 100 || RomUtils.isNewStyle(contextBridge)) {
            if (RomUtils.isNewStyle(contextBridge)) {
                y = textView.getBottom() + indicatorOffset;
            } else {
                y = textView.getBottom() + indicatorOffset + indicatorHeight / 2f + 1;
            }
        } else {
            y = getBottom() - indicatorHeight / 2f;
        }
        return y;
    }

    /**
     * Selected text uses weight 70 and unselected text 60; onFinishInflate starts the label at 65.
     */
    private void setTextWeight(boolean selected) {
        if (selected) {
            FontWeightUtils.setFontWeight(textView, 70);
        } else {
            FontWeightUtils.setFontWeight(textView, 60);
        }
    }

    @Override
    public final void setIndicatorPosition(float normalTextSize, float selectTextSize) {
        this.normalTextSize = normalTextSize;
        this.selectTextSize = selectTextSize;
        updateTextMetrics();
        updateTextState();
    }

    @Override
    public final void setIndicatorVisible(boolean visibility) {
        // Decides whether setSelected animates or jumps straight to the final progress.
        animationEnabled = visibility;
    }

    /**
     * Draws the bar between the given x bounds centred on indicatorY. In the new style the span is
     * inset by 10 % a side and clamped to a maximum for animType 0, matching layoutAmbientEffects,
     * and the ambient and border drawables frame the bar only on blur-capable devices while
     * selected. Without blur support the paint gets a shadow layer sized by shadowRadius instead.
     */
    public final void drawIndicator(Canvas canvas, float indicatorLeft, float indicatorRight,
                                    float indicatorY) {
        if (RomUtils.isNewStyle(contextBridge)) {
            float indicatorLeft1 = indicatorLeft + (indicatorRight - indicatorLeft) * 0.1f;
            float indicatorRight1 = indicatorRight - (indicatorRight - indicatorLeft) * 0.1f;
            if (animType == 0) {
                int maxWidth = ResUtils.getDimensionPixelSize2(contextBridge, R.dimen.torviria_vtablayout_item_subtitle_indicator_max_width_rom16_0);
                if (indicatorRight1 - indicatorLeft1 > maxWidth) {
                    indicatorLeft1 = indicatorLeft1 + (indicatorRight1 - indicatorLeft1 - maxWidth) / 2;
                    indicatorRight1 = indicatorLeft1 + maxWidth;
                }
            }
            // An empty or inverted span after insetting draws nothing, not even the effects.
            if (indicatorRight1 <= indicatorLeft1) return;

            if ((blurSupported) && ambientDrawable != null && isSelected()) {
                ambientDrawable.draw(canvas);
            }
            if (!blurSupported) {
                indicatorPaint.setShadowLayer(shadowRadius, 0, 0, indicatorColor);
            }
            canvas.drawRoundRect(
                    indicatorLeft1,
                    indicatorY - indicatorHeight / 2f,
                    indicatorRight1,
                    indicatorY + indicatorHeight / 2f,
                    indicatorRadius,
                    indicatorRadius, indicatorPaint);


            if ((blurSupported) && borderDrawable != null && isSelected()) {
                int saveCount = canvas.save();
                // Under RTL the border drawable is mirrored: translate to the far side of the
                // view, then flip x, so it lines up with the bar from the right.
                if (isLayoutRtl()) {
                    canvas.translate(getWidth() - indicatorLeft1, indicatorY - indicatorHeight / 2f);
                    canvas.scale(-1, 1);
                } else {
                    canvas.translate(indicatorLeft1, indicatorY - indicatorHeight / 2f);
                }
                borderDrawable.draw(canvas);
                canvas.restoreToCount(saveCount);
            }
        } else {
            canvas.drawRoundRect(indicatorLeft, indicatorY - indicatorHeight / 2f, indicatorRight, indicatorY + indicatorHeight / 2f, indicatorRadius, indicatorRadius, indicatorPaint);
        }
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public TextView getTextView() {
        return textView;
    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (ambientDrawable != null) {
            int newNightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (uiMode != newNightMode) {
                if (newNightMode == Configuration.UI_MODE_NIGHT_YES) {
                    gradientPositions = nightGradientPositions;
                } else {
                    gradientPositions = dayGradientPositions;
                }
                uiMode = newNightMode;
                ambientDrawable.delegate.setAmbientGradient(
                        ambientLightId,
                        gradientColors,
                        gradientPositions,
                        gradientStops);
            }
        }
    }

    /**
     * 根据传入绘制模式绘制indicator
     *
     * @param canvas 画布
     */
    @Override
    public final void onDraw(Canvas canvas) {
        // animType 1 draws a bar the width of the normal text: selected items grow it from the
        // left edge with progress, and unselected items keep full length while fading out. With a
        // 200 px text view, a 120 px text width and progress 0.5, the selected bar runs from 40 to
        // 100.
        final float y = getBaseY();
        if (animType == 1) {
            if (lineWidth > 0) normalTextWidth = lineWidth;
            float indicatorLeft = !fillWidth ? (textView.getWidth() - normalTextWidth) / 2 : 0;
            final float right = isSelected() ? indicatorLeft + normalTextWidth * selectProgress : indicatorLeft + normalTextWidth;
            if (!isSelected()) {
                // When unselected, selectProgress falls from 1 to 0 during the deselect animation,
                // so alpha fades from 255 to 0.
                indicatorPaint.setAlpha((int) (255f * selectProgress));
            } else {
                indicatorPaint.setAlpha(255);
            }
            if (RomUtils.isNewStyle(contextBridge)) {
                drawIndicator(canvas, indicatorLeft, right, y);
            } else {
                canvas.drawLine(indicatorLeft, y, right, y, indicatorPaint);
            }
        } else if (animType == 0) {
            // && binds tighter than ||, so this reads as area 100, or area 200 with the area
            // indicator enabled.
            if (tabLayoutArea == 100 || tabLayoutArea == 200 && RomUtils.isAreaIndicatorEnabled(contextBridge)) {
                final float textLeft = textView.getLeft();
                float indicatorLeft = textLeft;
                final float right;
                if (isSelected()) {
                    // A selected bar grows from zero with progress: at progress 0.25 and a 200 px
                    // selected width, right is 50.
                    right = selectProgress * selectedTextWidth;
                    indicatorPaint.setAlpha(255);
                } else {
                    // An unselected bar uses the scaled text width, capped by the text view's
                    // content width so it never overruns the label.
                    right = Math.min(textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight(), textScale * selectedTextWidth);
                    indicatorPaint.setAlpha((int) (255f * selectProgress));
                }
                if (RomUtils.isNewStyle(contextBridge)) {
                    drawIndicator(canvas, indicatorLeft, right, y);
                } else {
                    canvas.drawLine(indicatorLeft, y, right, y, indicatorPaint);
                }
            }
        }
        // The indicator is drawn before the children, so the label paints on top of it.
        super.onDraw(canvas);
    }

    @Override
    public final void onFinishInflate() {
        // Reads the label's colors from its state list, with the current color as a fallback;
        // style resources then override both, and an applied theme overrides them again together
        // with the indicator color.
        super.onFinishInflate();
        textView = findViewById(R.id.tab_text);
        normalTextColor = textView.getTextColors().getColorForState(FrameLayout.ENABLED_STATE_SET, textView.getCurrentTextColor());
        selectedTextColor = textView.getTextColors().getColorForState(FrameLayout.ENABLED_SELECTED_STATE_SET, textView.getCurrentTextColor());
        if (RomUtils.isNewStyle(contextBridge)) {
            selectedTextColor = ResUtils.getColor2(contextBridge, R.color.torviria_vtablayout_item_select_color_rom16_0);
            setClipChildren(false);
        }
        normalTextColor = ResUtils.getColor2(contextBridge, R.color.torviria_vtablayout_item_normal_color_rom13_0);
        if (useVivoColors) {
            selectedTextColor = ResUtils.getColor2(contextBridge, CameraState.getIdentifier(contextBridge, "text_menu_color", "color", "vivo"));
            normalTextColor = ResUtils.getColor2(contextBridge, CameraState.getIdentifier(contextBridge, "vigour_tmbsel_text_color_light", "color", "vivo"));
            indicatorColor = ResUtils.getColor2(contextBridge, CameraState.getIdentifier(contextBridge, "title_btn_text_defualt_normal_light", "color", "vivo"));
            indicatorPaint.setColor(indicatorColor);
        }
        // Starts from a weight between the selected and unselected values used by setTextWeight.
        FontWeightUtils.setFontWeight(textView, 65);
        // New text is measured again, so the indicator keeps to its width.
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                updateTextMetrics();
            }
        });
        post(new BackgroundTask(0, this));
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (textView != null) {
            int height = getMeasuredHeight();
            int expectHeight = (int) (height * textView.getScaleY()) + indicatorOffset + indicatorHeight + (int) indicatorShadow;
            int finalHeight = expectHeight;
            if (!collapsingTabLayout) {
                finalHeight = ResUtils.getDimensionPixelSize2(getContext(), R.dimen.torviria_vtablayout_coordinator_main_height_rom16_0);
            }
            setMeasuredDimension(getMeasuredWidth(), finalHeight);
        }
        // Full-width items measure the indicator from getMeasuredWidth, so the metrics are
        // recomputed after every measure.
        if (fillWidth) {
            updateTextMetrics();
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Size changes alter text view width and baseline, which updateTextState uses for the
        // scale pivot.
        super.onSizeChanged(w, h, oldw, oldh);
        updateTextState();
    }

    @Override
    public void setAnimType(int type) {
        animType = type;
        float coefficient = type == 0 ? 1 : 0.75f;
        //mode==1时，环境光效果缩小为mode0的3/4
        ambientLightHeight = ResUtils.getDimensionPixelSize2(contextBridge, R.dimen.torviria_vtablayout_ambient_light_height) * coefficient;
        ambientOffsetX = ResUtils.getInteger2(contextBridge, R.integer.tab_effect_transition_x) * coefficient;
        ambientOffsetY = ResUtils.getInteger2(contextBridge, R.integer.tab_effect_transition_y) * coefficient;
    }

    @Override
    public void setAnimationDuration(int duration) {
        // Existing select and deselect animators take the new duration now; the edge animators
        // read edgeDuration only when setSelected starts them.
        selectDuration = edgeDuration = duration;
        if (selectAnimator != null) selectAnimator.setDuration(duration);
        if (deselectAnimator != null) deselectAnimator.setDuration(duration);
    }

    /**
     * Switching to the non-collapsing form uses the expanded indicator height, extra bottom
     * padding only on large new-style screens, and a fresh text state; switching back to
     * collapsing leaves everything unchanged.
     */
    public void setCollapsingTabLayout(boolean collapsingTabLayout) {
        this.collapsingTabLayout = collapsingTabLayout;
        if (!collapsingTabLayout) {
            indicatorHeight = ResUtils.getDimensionPixelSize2(contextBridge, R.dimen.torviria_vtablayout_item_indicator_expand_height_rom_16_0);
            setPadding(0, 0, 0, ReflectionUtils.isLargeScreen() && RomUtils.isNewStyle(contextBridge) ? DensityUtils.dp2px(ResUtils.getInteger2(contextBridge, R.integer.tab_main_title_start_over_padding_bottom)) : 0);
            setIndicatorHeight(indicatorHeight = ResUtils.getDimensionPixelSize2(contextBridge, R.dimen.torviria_vtablayout_item_indicator_expand_height_rom_16_0));
            updateTextState();
        }
    }

    @Override
    public void setColors(ColorStateList colors) {
        normalTextColor = colors.getColorForState(FrameLayout.ENABLED_STATE_SET, textView.getCurrentTextColor());
        selectedTextColor = colors.getColorForState(FrameLayout.ENABLED_SELECTED_STATE_SET, textView.getCurrentTextColor());
        updateTextState();
    }


    @Override
    public void setFollowNightSystemColor(boolean followNightSystemColor) {

    }

    @Override
    public void setFollowSystemColor(boolean followSystemColor) {

    }

    public void setIcon(Drawable icon) {

    }

    @Override
    public void setIndicatorColor(int color) {
        indicatorColor = color;
        if (ambientDrawable != null) {
            gradientColors[1] = gradientColors[0] = color;
            ambientDrawable.delegate.setAmbientGradient(
                    ambientLightId,
                    gradientColors,
                    gradientPositions,
                    gradientStops);
        }
        indicatorPaint.setColor(indicatorColor);
        invalidate();
    }

    @Override
    public void setIndicatorHeight(int height) {
        indicatorHeight = height;
        // The stroke width matters for the drawLine path used outside the new style; the
        // round-rect path reads indicatorHeight directly.
        indicatorPaint.setStrokeWidth(height);
        invalidate();
    }

    @Override
    public void setIndicatorOffsetY(int offsetY) {
        indicatorOffset = offsetY;
        invalidate();
    }

    public void setInnerBorderEffectColors(int... colors) {
        innerBorderColors = colors;
    }

    @Override
    public void setLightEffectEnable(boolean lightEffectEnable) {
        this.lightEffectEnable = lightEffectEnable;
    }

    public void setLineWidth(int width) {
        lineWidth = width;
        invalidate();
    }

    @Override
    public void setSelected(final boolean selected) {
        float edgeShadow = indicatorShadow;
        if (selected == isSelected()) return;

        // On ROM versions above 15, animType 0 on small screens changes the font weight, which
        // alters text widths, so the metrics are remeasured at once.
        if (RomUtils.getRomVersion(contextBridge) > 15 && animType == 0 && !ReflectionUtils.isLargeScreen()) {
            setTextWeight(selected);
            textView.setSelected(selected);
            updateTextMetrics();
        }
        if (RomUtils.getRomVersion(contextBridge) > 15 && animType == 1) {
            textView.setEllipsize(selected ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        }
        textView.setSelected(selected);
        if (!animationEnabled) {
            // Stops any running progress animation so it cannot overwrite the progress set
            // directly below.
            final ValueAnimator[] animator = {selectAnimator, deselectAnimator};
            for (ValueAnimator valueAnimator : animator) {
                if (valueAnimator != null && (valueAnimator.isStarted() || valueAnimator.isRunning())) {
                    valueAnimator.cancel();
                }
            }
            this.selectProgress = selected ? 1f : 0;
            updateTextState();
            super.setSelected(selected);
            return;
        }

        PathInterpolator interpolator = selectInterpolator;

        if (selected) {
            // The edge glow animators exist only when the bar has height, there is a shadow size
            // and the light effect is enabled; they are built once and reused.
            if (indicatorHeight > 0 && edgeShadow > 0 && lightEffectEnable) {
                if (selectEdgeAnimator == null) {
                    selectEdgeAnimator = ValueAnimator.ofFloat(0, edgeShadow);
                    selectEdgeAnimator.setInterpolator(edgeInterpolator);
                    selectEdgeAnimator.addUpdateListener(new TabAnimatorUpdateListener(this, 2));
                }
                if (deselectEdgeAnimator == null) {
                    deselectEdgeAnimator = ValueAnimator.ofFloat(edgeShadow, 0);
                    deselectEdgeAnimator.setInterpolator(edgeFadeInterpolator);
                    deselectEdgeAnimator.addUpdateListener(new TabAnimatorUpdateListener(this, 3));
                }
            }
            if (selectAnimator == null) {
                selectAnimator = new ValueAnimator();
                selectAnimator.setInterpolator(interpolator);
                selectAnimator.addUpdateListener(new TabAnimatorUpdateListener(this, 0));
                // At the end the ambient effects are laid out once more at their final place.
                selectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        layoutAmbientEffects(VTabItemStartOverImpl.this);
                    }
                });
            }
            // A running deselect would fight the new select over selectProgress, so it is
            // cancelled first.
            if (deselectAnimator != null && deselectAnimator.isRunning()) {
                deselectAnimator.cancel();
            }
            final PropertyValuesHolder[] pvs = {PropertyValuesHolder.ofFloat("progress", 0, 1)};
            selectAnimator.setValues(pvs[0]);
            selectAnimator.setDuration(selectDuration);
            selectAnimator.start();

            if (indicatorHeight > 0 && edgeShadow > 0 && lightEffectEnable) {
                if (selectEdgeAnimator != null) {
                    selectEdgeAnimator.setDuration(edgeDuration);
                    selectEdgeAnimator.start();
                }

                if (deselectEdgeAnimator != null) {
                    // The glow rises over edgeDuration, then fades over the fixed 400 ms after a
                    // delay of the same edgeDuration; with 350 ms that is 750 ms in all.
                    deselectEdgeAnimator.setStartDelay(edgeDuration);
                    deselectEdgeAnimator.setDuration(edgeFadeDuration);
                    deselectEdgeAnimator.start();
                }
            }

        } else {
            if (deselectAnimator == null) {
                deselectAnimator = new ValueAnimator();
                deselectAnimator.setInterpolator(interpolator);
                deselectAnimator.addUpdateListener(new TabAnimatorUpdateListener(this, 1));
            }

            if (selectAnimator != null && selectAnimator.isRunning()) {
                selectAnimator.cancel();
            }
            if (selectEdgeAnimator != null && selectEdgeAnimator.isRunning()) {
                selectEdgeAnimator.cancel();
                // shadowRadius is reset when a glow animation is cancelled so a deselected bar is
                // left with no shadow.
                shadowRadius = 0;
            }
            if (deselectEdgeAnimator != null) {
                deselectEdgeAnimator.cancel();
                shadowRadius = 0;
            }
            final PropertyValuesHolder[] pvs = {PropertyValuesHolder.ofFloat("progress", 1, 0)};
            deselectAnimator.setValues(pvs[0]);
            deselectAnimator.setDuration(selectDuration);
            deselectAnimator.start();
        }
        super.setSelected(selected);
    }

    public void setTabLayoutAmbientDrawable(EffectDrawable ambientDrawable) {
        this.ambientDrawable = ambientDrawable;
    }

    public void setTabLayoutAmbientLightId(int id) {
        ambientLightId = id;
    }

    @Override
    public void setTabLayoutArea(int tabLayoutArea) {
        this.tabLayoutArea = tabLayoutArea;
    }

    public void setTabLayoutBorderDrawable(EffectDrawable borderDrawable) {
        this.borderDrawable = borderDrawable;
    }

    @Override
    public void setText(CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Measures the label at both text sizes so updateTextState can interpolate its width. For
     * animType 0 each width is capped at the text view's maxWidth, and the min width follows the
     * current state. For animType 1 the indicator is as wide as the item when fillWidth is set,
     * else as wide as the normal-size text.
     */
    public final void updateTextMetrics() {
        VTabLayoutInternal.disableFLayout2(contextBridge, textView);
        if (animType == 0) {
            if (RomUtils.getRomVersion(contextBridge) > 15 && !ReflectionUtils.isLargeScreen()) {
                setTextWeight(textView.isSelected());
            }
            // The paint's size is changed to measure, and it ends at normalTextSize, since the
            // visible size change comes from scaling in updateTextState.
            textView.getPaint().setTextSize(selectTextSize);
            int maxWidth = textView.getMaxWidth();
            selectedTextWidth = Math.min(textView.getPaint().measureText(textView.getText().toString()), maxWidth);

            textView.getPaint().setTextSize(normalTextSize);
            normalTextWidth = Math.min(textView.getPaint().measureText(textView.getText().toString()), maxWidth);

            textView.setMinWidth((int) (isSelected() ? selectedTextWidth : normalTextWidth));
        } else if (animType == 1) {
            if (fillWidth) {
                selectedTextWidth = normalTextWidth = getMeasuredWidth();
                textView.setMinWidth((int) textView.getPaint().measureText(textView.getText().toString()));
            } else {
                textView.getPaint().setTextSize(normalTextSize);
                selectedTextWidth = normalTextWidth = textView.getPaint().measureText(textView.getText().toString());
                textView.setMinWidth((int) normalTextWidth);
            }
        }
        requestLayout();
    }

    public final void updateTextState() {
        // Blends the label color by progress, then for animType 0 scales the label and sets its
        // width from the same progress.
        float colorProgress = selectProgress;
        int unSelectedTextColor = normalTextColor;
        int selectedTextColor = this.selectedTextColor;

        colorProgress = colorProgress < 0 ? 0 : (colorProgress > 1 ? 1 : colorProgress);
        // Each color is split into its four bytes, highest first, and each byte is blended on its
        // own and repacked in the same order, so the result stays in the same byte layout as the
        // input.
        float r1 = (unSelectedTextColor >> 24) & 0xff;
        float g1 = (unSelectedTextColor >> 16) & 0xff;
        float b1 = (unSelectedTextColor >> 8) & 0xff;
        float a1 = unSelectedTextColor & 0xff;

        float r2 = (selectedTextColor >> 24) & 0xff;
        float g2 = (selectedTextColor >> 16) & 0xff;
        float b2 = (selectedTextColor >> 8) & 0xff;
        float a2 = selectedTextColor & 0xff;

        //按进度在未选中与选中颜色之间逐通道插值
        r2 = r1 + (r2 - r1) * colorProgress;
        g2 = g1 + (g2 - g1) * colorProgress;
        b2 = b1 + (b2 - b1) * colorProgress;
        a2 = a1 + (a2 - a1) * colorProgress;

        this.textView.setTextColor(Math.round(r2) << 24 | Math.round(g2) << 16 | Math.round(b2) << 8 | Math.round(a2));

        if (animType == 0) {
            float scaleProgress = selectProgress;
            float selectScale = selectTextSize;
            float normalScale = normalTextSize;
            // Scale runs from 1 at progress 0 to selectTextSize/normalTextSize at 1: with sizes 40
            // and 48 and progress 0.5 the scale is 1.1.
            textScale = (selectScale - normalScale) / normalScale * scaleProgress + 1;


            textView.setGravity(CommonAppCompanion.isRtl(textView) ? Gravity.END : Gravity.START);
            int direction = CommonAppCompanion.isRtl(textView) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
            textView.setLayoutDirection(direction);
            if ((textView.getWidth() > 0 && textView.getText() != null && textView.getText().length() > 0)) {
                // Pivoting at the start edge and on the baseline makes the text grow away from the
                // start and keeps its baseline still; the x pivot is set only once the label has
                // width and text.
                textView.setPivotX(CommonAppCompanion.isRtl(textView) ? textView.getWidth() : 0);
            }

            int baseline = textView.getBaseline();
            if (baseline > 0) {
                textView.setPivotY(baseline);
            }
            textView.setScaleX(textScale);
            textView.setScaleY(textScale);

            // The label's layout width moves linearly between the two measured widths, so
            // neighbouring content shifts smoothly during the animation.
            currentTextWidth = normalTextWidth + (selectedTextWidth - normalTextWidth) * selectProgress;
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            layoutParams.width = (int) (currentTextWidth);
            textView.setLayoutParams(layoutParams);
        }
        requestLayout();
    }

}
