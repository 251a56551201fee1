/*
 * Draws a floating crescent-shaped control split into four 45-degree sectors, from top to bottom:
 * keyboard, phrases, delete and enter, and handles touches on it. onSizeChanged builds the outline
 * path, one closed path per sector and a matching Region for hit-testing. onDraw paints the
 * outline, highlights the pressed sector and, while phraseMode is on, the phrase sector, then
 * draws the four icons in white. onTouchEvent records the sector pressed on ACTION_DOWN and
 * reports a click only when the finger lifts in that same sector. Moving past touchSlop shifts the
 * input method's position through its configuration instead, and holding delete starts a timer
 * whose onTick sends deletes at a rising rate.
 */
package com.vivo.ai.ime.voice.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.inputmethodservice.InputMethodService;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.vivo.ai.ime.voice.R;

import d.g.b.f0.BitmapUtils;
import d.o.a.a.d1.CountdownTimer;
import d.o.a.a.f1.DensityUtils;
import d.o.a.a.i1.d.c.VoiceInputManager;
import d.o.a.a.p0.FeatureSwitchHolder;
import d.o.a.a.r0.AppContextHolder;
import d.o.a.a.r0.b.l.ImeManager;
import d.o.a.a.r0.b.l.TextInputConnection;
import d.o.a.a.r0.b.p.SkinHolder;
import d.o.a.a.r0.b.t.b.ConfigApplier;
import d.o.a.a.r0.b.t.b.ConfigManager;

import java.util.ArrayList;
import java.util.List;

public class MiniGameBtnView extends View implements d.o.a.a.d1.TickListener {
    // 画底图
    public Paint fillPaint = new Paint();
    /**
     * Paint for the pressed sector and the active phrase sector; its sweep shader is set in
     * onSizeChanged.
     */
    public Paint highlightPaint = new Paint();
    public Paint strokePaint = new Paint();
    public Paint iconPaint = new Paint();

    /**
     * Scratch oval, reassigned for the outer arcs and the inner arcs while the paths are built.
     */
    public RectF rect = new RectF();
    /**
     * One closed path per sector, from index 0 at the top to 3 at the bottom; the indices match
     * iconIds and the listener callbacks.
     */
    public List<Path> sectorPaths = new ArrayList<>(4);
    /**
     * Thickness of the ring: the inner oval is inset by this much on every side.
     */
    public float edgeOffset = DensityUtils.dpToPx(AppContextHolder.getInstance(), 40);
    /**
     * Hit-test regions, rebuilt from sectorPaths in the same order on each size change.
     */
    public List<Region> sectorRegions = new ArrayList<>();
    public Path outlinePath = new Path();
    /**
     * Sector under the current press, or -1 when nothing is pressed or a drag has cleared it.
     */
    public int pressedIndex = -1;

    // 短语模式
    public boolean phraseMode = false;

    // 键盘、快捷短语、删除、回车 Icon
    public int[] iconIds = new int[] {R.drawable.ic_mini_kb, R.drawable.ic_mini_phrases,
        R.drawable.ic_mini_game_delete, R.drawable.ic_mini_game_enter};
    /**
     * Refilled from iconIds on every draw.
     */
    public Bitmap[] icons = new Bitmap[4];
    /**
     * Top-left corners of the icons in pixels, one pair per sector, in sector order.
     */
    public int kbIconX = DensityUtils.dpToPx(AppContextHolder.getInstance(), 19);
    public int kbIconY = DensityUtils.dpToPx(AppContextHolder.getInstance(), 17);
    public int phraseIconX = DensityUtils.dpToPx(AppContextHolder.getInstance(), 65);
    public int phraseIconY = DensityUtils.dpToPx(AppContextHolder.getInstance(), 60);
    public int deleteIconX = DensityUtils.dpToPx(AppContextHolder.getInstance(), 63);
    public int deleteIconY = DensityUtils.dpToPx(AppContextHolder.getInstance(), 120);
    public int enterIconX = DensityUtils.dpToPx(AppContextHolder.getInstance(), 19);
    public int enterIconY = DensityUtils.dpToPx(AppContextHolder.getInstance(), 160);
    public int iconSize = DensityUtils.dpToPx(AppContextHolder.getInstance(), 20);


    /**
     * The touch-release path checks this for null before use.
     */
    public ButtonListener listener;

    // 位置移动相关
    public boolean dragging = false;
    public int dragDx, dragDy;
    /**
     * Last raw screen position used as the drag origin.
     */
    public float lastRawX, lastRawY;
    /**
     * Drag threshold of 1dp, checked on each axis separately.
     */
    public final int touchSlop;

    // 双击间隔计时
    public long lastClickTime = 0;
    /**
     * Time of the latest ACTION_DOWN; lastClickTime keeps the down time of the last tap that was
     * not swallowed as a double tap.
     */
    public long downTime;

    /**
     * Fires onTick repeatedly while the delete sector is held.
     */
    public CountdownTimer repeater = new CountdownTimer(CountdownTimer.DEFAULT_PERIOD, this);

    /**
     * Ticks so far in the current hold, capped at 10; it shortens the repeat period and is zeroed
     * on release or cancel.
     */
    public int deleteCount = 0;



    public MiniGameBtnView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        touchSlop = DensityUtils.dpToPx(getContext(), 1);
        for (int i = 0; i < 4; i++) {
            sectorPaths.add(new Path());
        }

        fillPaint.setStrokeWidth(DensityUtils.dpToPx(AppContextHolder.getInstance(), 1));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#cc181818"));
        fillPaint.setAntiAlias(true);

        highlightPaint.setStrokeWidth(DensityUtils.dpToPx(AppContextHolder.getInstance(), 2));
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setAntiAlias(true);

        strokePaint.setStrokeWidth(DensityUtils.dpToPx(AppContextHolder.getInstance(), 1));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.parseColor("#4D4D4D"));
        strokePaint.setAntiAlias(true);

        // Phrase mode starts from the switch stored under the current editor app's key and
        // defaults to off.
        phraseMode = FeatureSwitchHolder.getInstance().isFeatureEnabled(getPhraseKey(), false);
    }

    /**
     * Builds a key for each app by appending "key_phrase_switch" to the focused editor's package
     * name, so phrase mode is remembered per app. With no service or no editor info it returns the
     * empty key.
     */
    public static String getPhraseKey() {
        String key = "";
        InputMethodService service =
            ImeManager.getService().getInputMethodService();
        if (service == null) {
            return key;
        }
        EditorInfo info =
            service.getCurrentInputEditorInfo();
        if (info == null) {
            return key;
        }
        key = info.packageName + "key_phrase_switch";
        return key;
    }

    /**
     * Returns the first sector whose region holds the point, or -1 for points in the hollow middle
     * or outside the crescent. The regions exist only after onSizeChanged has run.
     */
    public final int findTouchedSector(float x, float y) {
        for (int i = 0; i < sectorPaths.size(); i++) {
            Region region = sectorRegions.get(i);
            if (region.contains((int) x, (int) y)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Each tick sends one delete key to the input connection, and only the first tick of a hold
     * also calls onDeleteClick.
     */
    @Override
    public void onTick(int tick) {
        ((TextInputConnection) VoiceInputManager.getInputConnection()).sendKeyEvent(KeyEvent.KEYCODE_DEL,
            false);
        if (deleteCount < 1) {
            listener.onDeleteClick();
        }
        if (deleteCount < 10) {
            deleteCount++;
        }
        repeater.reset();
        // The period shrinks by 3 per counted tick: after the first tick it is BASE_PERIOD − 3,
        // and from the tenth tick on it stays at BASE_PERIOD − 30.
        repeater.period = d.o.a.a.d1.CountdownTimer.BASE_PERIOD - deleteCount * 3;
        repeater.start(true, 0);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);

            // 分段地画，分为底色以及按下时候的
            canvas.drawPath(outlinePath, fillPaint);

            // The stroke goes over the fill so the border stays visible.
            canvas.drawPath(outlinePath, strokePaint);

            if (pressedIndex >= 0) {

                canvas.drawPath(sectorPaths.get(pressedIndex), highlightPaint);
            }
            // In phrase mode the phrase sector stays lit even when it is not pressed; it is
            // skipped while pressed so it is not painted twice.
            if (phraseMode && pressedIndex != 1) {
                canvas.drawPath(sectorPaths.get(1), highlightPaint);
            }
            // Icon 为页面上的深色，但实际要切换为白色的
            for (int i = 0; i < iconIds.length; i++) {
                Bitmap bitmap = null;
                Drawable drawable = getContext().getDrawable(iconIds[i]);
                // SRC_ATOP with white recolours the icon while keeping its shape.
                drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                // Vector icons are rasterised into an iconSize square; bitmap icons are used at
                // their own size.
                if (drawable instanceof VectorDrawable
                    || drawable instanceof VectorDrawableCompat) {
                    Drawable tmp = getContext().getDrawable(iconIds[i]);
                    bitmap = BitmapUtils.drawableToBitmap(tmp, iconSize, iconSize);
                } else {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                }
                icons[i] = bitmap;
            }
            canvas.drawBitmap(icons[0], kbIconX, kbIconY, iconPaint);
            canvas.drawBitmap(icons[1], phraseIconX, phraseIconY, iconPaint);
            canvas.drawBitmap(icons[2], deleteIconX, deleteIconY, iconPaint);
            canvas.drawBitmap(icons[3], enterIconX, enterIconY, iconPaint);
        } catch (Exception e) {
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The sweep shader is centred on the view, so it is rebuilt whenever the size changes; it
        // runs from blue to lighter blue and back around the centre.
        int width = getWidth();
        int height = getHeight();
        // 给高亮画 Sweep Shader
        highlightPaint.setShader(
            new SweepGradient(width / 2, height / 2, new int[]{Color.parseColor("#579CF8"),
                Color.parseColor("#5FD9FF"), Color.parseColor("#579CF8")},
                new float[] {0.0F, 0.5F, 1.0F}));

        // Radius of the rounded ends where the crescent meets the left edge.
        int cornerRadius = DensityUtils.dpToPx(AppContextHolder.getInstance(), 14);

        // 底盘线条粗细
        int coarseness = DensityUtils.dpToPx(AppContextHolder.getInstance(), 1.6F);

        // 左上角扇形，A部分的宽窄要设计好
        rect.top = 0;
        // This oval spans −w to w across and 0 to h down, so its centre sits on the left edge at
        // mid-height and only its right half is visible.
        rect.left = -w;
        rect.right = w;
        rect.bottom = h;

        // The outline is rebuilt from scratch on every size change.
        outlinePath.reset();
        outlinePath.addArc(0, 0, 2 * cornerRadius, 2 * cornerRadius, -180, 70);
        // degrees is where the outer arc leaves the top rounded corner: with cornerRadius 42 px
        // and height 420 px it is asin(0.2) ≈ 11.5°, so the outer arc starts at −78.5° and sweeps
        // about 157°.
        double rad = Math.asin((double) cornerRadius / (height / 2));
        double degrees = Math.toDegrees(rad);
        outlinePath.arcTo(rect, (float) degrees - 90, (float) (180 - 2 * degrees));
        outlinePath.arcTo(0f, (float) h - 2 * cornerRadius, (float) 2 * cornerRadius, (float) h,
            110f, 70f, false);
        // Runs up the left edge to where the bottom end of the inner boundary begins.
        outlinePath.lineTo(0f, (float) getHeight() - edgeOffset + cornerRadius);
        // 左下角扇形 C
        rect.top = edgeOffset;
        // Inner oval, inset by edgeOffset on every side around the same centre.
        rect.right = w - edgeOffset;
        rect.left = -w + edgeOffset;
        rect.bottom = h - edgeOffset;
        // The lower inner corner arc is shifted up by coarseness, the 1.6dp border width.
        outlinePath.arcTo(0f, (float) h - edgeOffset - coarseness, (float) 2 * cornerRadius,
            (float) h - edgeOffset + (float) 2 * cornerRadius - coarseness, -180f, 80f, false);

        // innerDegrees plays the same role for the inner boundary, with cornerRadius added to the
        // inner half-height.
        double innerDegrees =
            Math.toDegrees(Math.asin((double) cornerRadius / ((height / 2) - edgeOffset + cornerRadius)));
        // A negative sweep traces the inner arc from bottom to top, so the outline stays one
        // continuous loop.
        outlinePath.arcTo(rect, (float)(90 - innerDegrees), -((float) (180 - 2 * innerDegrees)));

        outlinePath.arcTo(0f, edgeOffset - 2 * cornerRadius + coarseness,
            2 * cornerRadius, edgeOffset + coarseness, 110f, 80f, false);
        // Closing joins the top inner corner back to the start and leaves a single crescent.
        outlinePath.close();


        // 四个扇区
        sectorRegions.clear();
        // Sector i covers oval angles from i×45 − 90 to i×45 − 45, with 0 pointing right: the top
        // sector spans −90° to −45° and the bottom one 45° to 90°.
        for (int i = 0; i < 4; i++) {
            // 外圆上的起点
            double rad1 = (i + 1) * (45 * Math.PI) / 180;
            float x1 = w * ((float) Math.sin(rad1));
            float y1 = (float) (Math.sin(((i + 1) * 45 - 90) * Math.PI / 180) * w + w);
            sectorPaths.get(i).reset();
            sectorPaths.get(i).moveTo(x1, y1);
            // The bottom sector starts at the bottom rounded end instead.
            if (i == 3) {
                sectorPaths.get(i).moveTo(x1, (float) (h - cornerRadius * Math.cos(Math.PI / 6)));
            }
            // 与圆形边界的切点 X
            float x2 = (w - edgeOffset) * ((float) Math.sin(rad1));
            // For sector 3 the inner edge ends on the lower inner corner arc rather than at a
            // point on the inner oval.
            if (i == 3) {
                sectorPaths.get(i).lineTo(x2, (float) (h - edgeOffset + cornerRadius * Math.cos(Math.PI / 6)));
                sectorPaths.get(i).arcTo(0f, (float) h - edgeOffset - 5 , (float) 2 * cornerRadius,
                    (float) h - edgeOffset + (float) 2 * cornerRadius - 5, -180f, 80f, false);
            } else {
                // 与圆形边界的切点 Y
                float y2 = (float) (w + Math.sin((i * 45 - 45) * Math.PI / 180) * (w - edgeOffset));
                // Inner point at the same angle, on an oval of radius w − edgeOffset.
                sectorPaths.get(i).lineTo(x2, y2);
            }
            rect.top = edgeOffset;
            rect.right = w - edgeOffset;
            rect.left = -w + edgeOffset;
            rect.bottom = h - edgeOffset;
            // Sector 0 shortens its inner arc by half of innerDegrees and ends on the top inner
            // corner, and sector 3 trims its start the same way. Sectors 1 and 2 take a full −45°
            // of the inner oval.
            if (i == 0) {
                sectorPaths.get(i).arcTo(rect, (float) (i * 45 - 45), (float) (-45 + innerDegrees / 2));
                sectorPaths.get(i).arcTo(0f, edgeOffset - 2 * cornerRadius + coarseness,
                    2 * cornerRadius, edgeOffset + coarseness, 110f, 80f, false);
            } else if (i == 3){
                sectorPaths.get(i).arcTo(rect, (float) (i * 45 - 45 - innerDegrees / 2),
                    (float) (-45 + innerDegrees / 2));
            } else {
                sectorPaths.get(i).arcTo(rect, (float) (i * 45 - 45), (float) -45);
            }
            // 与圆形相交的切点 X的坐标
            float x1Inside = w * ((float) Math.sin(i * (45 * Math.PI) / 180));
            // Upper boundary of the sector on the outer oval, at i×45 − 90.
            if (i == 0) {
                sectorPaths.get(i).lineTo(x1Inside, (float) (cornerRadius * Math.cos(Math.PI / 6)));
                sectorPaths.get(i).arcTo(0f, 0f, 2 * cornerRadius, 2 * cornerRadius, -180f, 70f, false);
            } else {
                sectorPaths.get(i).lineTo(x1Inside, (float) (w + w * Math.sin(((i * 45 - 90) * Math.PI / 180))));
            }

            rect.top = 0;
            rect.left = -w;
            rect.right = w;
            rect.bottom = h;
            // The outer arcs sweep back down: sectors 1 and 2 cover a full 45°, while sectors 0
            // and 3 stop short by degrees so they meet the rounded corners of the outline.
            if (i == 0) {
                sectorPaths.get(i).arcTo(rect, (float) degrees - 90, (float) (45 - degrees));
            } else if (i == 3) {
                sectorPaths.get(i).arcTo(rect, (float) (i * 45 - 90), (float) (45 - degrees));
                sectorPaths.get(i).arcTo(0f, (float) h - 2 * cornerRadius, (float) 2 * cornerRadius,
                    (float) h, 110f, 70f, false);
            } else {
                sectorPaths.get(i).arcTo(rect, (float) (i * 45 - 90), 45f);
            }

            // Each path is closed so the region built from it is filled, not just outlined.
            sectorPaths.get(i).close();
            Region region = new Region();
            RectF bounds = new RectF();
            sectorPaths.get(i).computeBounds(bounds, true);

            // Clipping to the path's bounds turns the path into a pixel region that
            // findTouchedSector can test.
            region.setPath(sectorPaths.get(i), new Region((int) bounds.left,
                (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
            sectorRegions.add(region);
        }

    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates start the drag measurement, so the measurement does not
                // depend on the view's own position.
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                downTime = System.currentTimeMillis();
                pressedIndex = findTouchedSector(x, y);
                // 根据所在象限检测
                if (pressedIndex == 2) {
                    // Holding delete starts the repeater at its default period; the repeated
                    // deletes come from onTick.
                    repeater.period = d.o.a.a.d1.CountdownTimer.DEFAULT_PERIOD;
                    repeater.start(true, 0);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                dragDx = (int) (event.getRawX() - lastRawX);
                dragDy = (int) (event.getRawY() - lastRawY);


                // lastRawX and lastRawY move only once a step passes touchSlop, so slow movement
                // adds up until it does.
                if (Math.abs(dragDx) > touchSlop || Math.abs(dragDy) > touchSlop) {
                    if (!dragging) {
                        // 震动
                        SkinHolder.skinManager.playMediumVibrator();
                        dragging = true;
                    }
                    // Offsets are passed in pixels since the last accepted step.
                    handleMoving(dragDx, dragDy);
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    // 位置变化是不需要点击灰色效果
                    pressedIndex = -1;
                    // Dragging also stops any delete repeat.
                    repeater.reset();
                }
                break;
            case MotionEvent.ACTION_UP:
                int curIndex = findTouchedSector(x, y);
                // 在500 ms 内双击短语键不做响应
                if (downTime - lastClickTime < 500) {
                    if (curIndex == 1) {
                        if (!phraseMode) {
                            pressedIndex = -1;
                        }
                        ConfigManager.instance.saveSizeConfig();
                        dragging = false;
                        deleteCount = 0;
                        repeater.reset();
                        invalidate();
                        return true;
                    }
                }
                lastClickTime = downTime;
                // A click needs the release to land in the pressed sector; a drag has set
                // pressedIndex to -1, so a drag never produces a click.
                if (listener != null && curIndex == pressedIndex && curIndex != -1) {
                    if (curIndex == 0) {
                        listener.onKeyboardClick();
                    } else if (curIndex == 1) {
                        listener.onPhraseClick();
                        // phraseMode flips after the listener is told, and the highlight follows
                        // it.
                        phraseMode = !phraseMode;
                    } else if (curIndex == 2) {
                        listener.onDeleteClick();
                    } else if (curIndex == 3) {
                        listener.onEnterClick();
                    }
                }
                // The configuration is saved at the end of every gesture, including drags.
                ConfigManager.instance.saveSizeConfig();
                dragging = false;
                // Only the phrase sector stays highlighted after release, and only while phrase
                // mode is on.
                if (curIndex != 1) {
                    pressedIndex = -1;
                } else {
                    if (!phraseMode) {
                        pressedIndex = -1;
                    }
                }
                deleteCount = 0;
                repeater.reset();
                break;
            // A cancel clears all press, drag and repeat state without reporting any click.
            case MotionEvent.ACTION_CANCEL:
                ConfigManager.instance.saveSizeConfig();
                dragging = false;
                pressedIndex = -1;
                deleteCount = 0;
                repeater.reset();
                break;
        }
        // Every event is consumed, so this view receives the rest of the gesture.
        invalidate();
        return true;
    }

    /**
     * 拖动时平移输入法位置
     */
    private void handleMoving(int dx, int dy) {
        // Offsets are applied only while the input method service runs; changedConfig then reports
        // the changed configuration.
        if (ImeManager.getService().isRunning()) {
            ConfigApplier.applyOffset(dx, dy, ConfigManager.instance.getConfig());
            ConfigManager.instance.changedConfig();
        }
    }


    /**
     * One callback per sector; onDeleteClick also fires on the first repeat tick of a held delete.
     */
    public interface ButtonListener {
        void onKeyboardClick();

        void onPhraseClick();

        void onEnterClick();

        void onDeleteClick();
    }
}
