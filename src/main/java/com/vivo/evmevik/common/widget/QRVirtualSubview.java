/*
 * Draws overlay markers for scan results and turns taps on them into callbacks. Each result of
 * parent class 4 or 5 gets rounded corner brackets around its frame and, below the frame, a
 * rounded label box with its decoded text or a loading text. setResultList replaces the shared
 * CopyOnWriteArrayList that onDraw, findBeanAt and the QrTouchHelper all read. drawTextBox writes
 * each label rect back into its bean, so hit tests also cover the label. With TalkBack on, touches
 * get default handling, hovers go to the helper, and onDraw moves accessibility focus through
 * checkFocusState; bottomOffset lifts relocated labels off the bottom edge.
 */
package com.vivo.evmevik.common.widget;

import app.lazy.SynchronizedLazy;

import androidx.core.view.ViewCompat;

import app.scan4.ScanCodeClickHandler;

import files.FileUtils;

import app.util.AccessibilityUtils;
import app.util.UiUtils;
import app.util.ResourceUtils;
import app.util.ScreenUtils;
import app.util.VisionLog;

import app.dialog.QrTouchHelper;
import app.dialog.PaddingProvider;

import collections.CollectionUtils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;
import com.vivo.evmevik.common.bean.ARTrackResultBean;

import text.StringUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class QRVirtualSubview extends View {
    public final String logTag;
    public final Paint strokePaint;
    public final Paint textPaint;
    public final Paint hintPaint;
    public final Path arcPath;
    public final String barCodeLoadingText;
    public final float cornerRadius;
    /**
     * The same list object is handed to accessHelper, so the helper sees every replacement;
     * copy-on-write lets onDraw iterate a snapshot while the contents are swapped.
     */
    public final CopyOnWriteArrayList<ARTrackResultBean> arBeans;
    public final String arrowText;
    public final String qrCodeLoadingText;
    /**
     * Position of the last ACTION_DOWN; ACTION_UP compares against it to decide whether the
     * gesture was a click.
     */
    public float downX;
    public float downY;
    public ScanCodeClickHandler qrClickListener;
    public final QrTouchHelper accessHelper;
    /**
     * Lazily built pixel margins from PaddingProvider, unwrapped to ints by the getM… getters
     * below.
     */
    public final SynchronizedLazy textHorMargin$delegate;
    public final SynchronizedLazy textBottomMargin$delegate;
    public final SynchronizedLazy defaultBottomMargin$delegate;
    public final SynchronizedLazy textVerMargin$delegate;
    /**
     * Whether the last accepted list was empty; setResultList uses it to skip back-to-back empty
     * updates.
     */
    public boolean lastListEmpty;
    public boolean firstSelect;
    /**
     * Id of the bean last given accessibility focus: -1 at start, -2 after an empty list,
     * otherwise a bean id set by checkFocusState.
     */
    public int selectId;
    public boolean hasSelect;
    /**
     * Extra gap in pixels kept above the bottom edge for relocated label boxes; it stays 0 until
     * updateBottomOffset runs.
     */
    public int bottomOffset;

    /**
     * Strings and colours are resolved once here. textPaint and hintPaint share size and centred
     * alignment, so the arrow and the label sit on the same baseline.
     */
    public QRVirtualSubview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.logTag = "QRVirtualSubview";
        this.strokePaint = new Paint();
        this.hintPaint = new Paint();
        this.textPaint = new Paint();
        this.arcPath = new Path();
        this.arBeans = new CopyOnWriteArrayList<>();
        this.arrowText = ResourceUtils.getString2(R.string.cm_arrow);
        this.cornerRadius = 10f;
        this.qrCodeLoadingText = ResourceUtils.getString2(R.string.cm_qrcode_loading);
        this.barCodeLoadingText = ResourceUtils.getString2(R.string.cm_barcode_loading);
        this.defaultBottomMargin$delegate = FileUtils.lazy(PaddingProvider.PADDING_1);
        this.textBottomMargin$delegate = FileUtils.lazy(PaddingProvider.PADDING_2);
        this.textHorMargin$delegate = FileUtils.lazy(PaddingProvider.PADDING_3);
        this.textVerMargin$delegate = FileUtils.lazy(PaddingProvider.PADDING_SMALL);
        this.firstSelect = true;
        this.selectId = -1;
        // This view draws without its own offscreen layer.
        this.setLayerType(View.LAYER_TYPE_NONE, null);
        this.strokePaint.setColor(ResourceUtils.getFollowOSColor(R.color.cm_app_theme_color));
        this.strokePaint.setStrokeWidth(5.0F);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setAntiAlias(true);
        this.textPaint.setTextSize(UiUtils.dpToPx(12.0F));
        this.textPaint.setStrokeWidth(UiUtils.dpToPx(6.0F));
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setColor(ResourceUtils.getThemeColor(R.color.cm_white));
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.hintPaint.setTextSize(UiUtils.dpToPx(12.0F));
        this.hintPaint.setStrokeWidth(UiUtils.dpToPx(6.0F));
        this.hintPaint.setStyle(Paint.Style.FILL);
        this.hintPaint.setColor(Color.GRAY);
        this.hintPaint.setAntiAlias(true);
        this.hintPaint.setTextAlign(Paint.Align.CENTER);
        // Clears the will-not-draw flag so onDraw is called for this view.
        this.setWillNotDraw(false);
        this.accessHelper = new QrTouchHelper(this, this.arBeans);
        ViewCompat.setAccessibilityDelegate(this, this.accessHelper);
    }

    /**
     * Each margin getter computes its value on first access and returns the cached int afterwards.
     */
    private final int getMDefaultBottomMargin() {
        return ((Number) this.defaultBottomMargin$delegate.getValue()).intValue();
    }

    private final int getMTextBottomMargin() {
        return ((Number) this.textBottomMargin$delegate.getValue()).intValue();
    }

    private final int getMTextHorMargin() {
        return ((Number) this.textHorMargin$delegate.getValue()).intValue();
    }

    private final int getMTextVerMargin() {
        return ((Number) this.textVerMargin$delegate.getValue()).intValue();
    }

    public final boolean getFirstSelect() {
        return this.firstSelect;
    }

    public final boolean getHasSelect() {
        return this.hasSelect;
    }

    public final int getSelectId() {
        return this.selectId;
    }

    public final void setFirstSelect(boolean firstSelect) {
        this.firstSelect = firstSelect;
    }

    public final void setHasSelect(boolean hasSelect) {
        this.hasSelect = hasSelect;
    }

    public final void setSelectId(int selectId) {
        this.selectId = selectId;
    }

    /**
     * Builds the label box from the text width plus textHorMargin on each side, and one font line
     * plus textVerMargin above and below, placed textbottomMargin under the frame. With centerX
     * 200, bottom 300, textLength 80, margins 12/10/4 and text height 16, the box is left 150,
     * right 250, top 312, bottom 336. strokePaint is left in FILL, so callers must restore STROKE.
     */
    public final void drawTextBox(RectF bounds, float textLength, Canvas canvas, String text, int textbottomMargin, int textHorMargin, int textVerMargin, ARTrackResultBean bean) {
        Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        float textCX = bounds.centerX();
        float textTop = bounds.bottom + (float) textbottomMargin;

        this.strokePaint.setStyle(Paint.Style.FILL);
        // Reuses the bean's stored rect when there is one, so it is updated in place and stored
        // again below.
        RectF scanRectF = bean.getScanTextArea();
        RectF targetRect = scanRectF != null ? scanRectF : new RectF();
        targetRect.left = textCX - textLength / 2 - (float) textHorMargin;
        targetRect.top = textTop;
        targetRect.right = textCX + textLength / 2 + (float) textHorMargin;
        targetRect.bottom = textTop + textHeight + (float) (2 * textVerMargin);
        // Fall back to a centered box near the bottom when the label would leave the view
        if (targetRect.left < 0 || targetRect.bottom > (float) getHeight() || targetRect.right > (float) getWidth() || targetRect.top < 0) {
            // The box keeps its size but is centred horizontally and raised above the bottom
            // margin and offset. For a 1080x2000 view, a 120x40 box, margin 30 and offset 100, it
            // becomes 480..600 by 1830..1870.
            float tempW = targetRect.width();
            float tempH = targetRect.height();
            targetRect.set((getWidth() - tempW) / 2, getHeight() - tempH - getMDefaultBottomMargin() - this.bottomOffset, (getWidth() - tempW) / 2 + tempW, (float) getHeight() - getMDefaultBottomMargin() - this.bottomOffset);
        }

        textCX = targetRect.centerX();
        float tempTextY = targetRect.centerY();
        // drawText positions by baseline, so adding a quarter of the font height to the box centre
        // places the glyphs roughly in the middle of the box.
        float textY = tempTextY + textHeight / 4;

        // The rect is stored even when canvas is null, so findBeanAt and checkFocusState can
        // hit-test the label.
        bean.setScanTextArea(targetRect);

        if (canvas != null) {
            // Using the text height as corner radius rounds the ends of the box.
            canvas.drawRoundRect(targetRect, textHeight, textHeight, this.strokePaint);
        }
        if (canvas != null) {
            // 0.6 × textLength right of centre is just past the right end of the centred text:
            // half its length plus a tenth.
            canvas.drawText(this.arrowText, textCX + textLength * 0.6f, textY, this.hintPaint);
        }
        VisionLog.debug(this.logTag, "drawTouchLinkText: " + text);
        if (canvas != null) {
            canvas.drawText(text, textCX, textY, this.textPaint);
        }
    }

    /**
     * Returns the first bean, in list order, whose frame or stored label box contains the point,
     * or null if none does. A label box exists only after drawTextBox has run for that bean.
     */
    public final ARTrackResultBean findBeanAt(float x, float y) {
        for (ARTrackResultBean bean : this.arBeans) {
            RectF bounds = bean.getRectBound(this.getWidth(), this.getHeight());
            if (bounds != null && bounds.contains(x, y)) {
                VisionLog.debug(this.logTag, "findArBeanForArea: bounds");
                return bean;
            }
            RectF textBounds = bean.getScanTextArea();
            if (textBounds != null && textBounds.contains(x, y)) {
                VisionLog.debug(this.logTag, "findArBeanForArea: textBounds");
                return bean;
            }
        }
        return null;
    }

    /**
     * Sets one handler for both paths, so touch clicks and accessibility clicks reach the same
     * callbacks.
     */
    public final void setOnQrCodeClickListener(ScanCodeClickHandler listener) {
        qrClickListener = listener;
        accessHelper.listener = listener;
    }

    public final void setResultList(List<ARTrackResultBean> list) {
        // Two empty lists in a row are ignored entirely: no redraw and no helper event.
        if (list.isEmpty() && lastListEmpty) {

        } else {
            // With TalkBack on, a list in which any bean still has no scan name is dropped whole,
            // and the previous results stay on screen.
            if (AccessibilityUtils.isTalkBackEnabled()) {
                Iterator iterator = list.iterator();

                while (iterator.hasNext()) {
                    if (((ARTrackResultBean) iterator.next()).queryScanNameResult(true) == null) {
                        return;
                    }
                }
            }

            lastListEmpty = list.isEmpty();
            arBeans.clear();
            arBeans.addAll(list);
            invalidate();
            accessHelper.sendEventForVirtualView(-1, 1);
            // An empty list sets selectId to -2, so the next focus check finds no still-valid
            // selection.
            if (arBeans.size() == 0) {
                firstSelect = false;
                selectId = -2;
            }

        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.updateBottomOffset();
    }

    /**
     * On a folded foldable the offset is the navigation bar height including any taskbar, or 0
     * without a navigation bar. Otherwise it is 161 × density rounded to pixels: density 3.0 gives
     * 161 × 3 + 0.5 = 483.5, so 483.
     */
    public final void updateBottomOffset() {
        if (UiUtils.isFoldableProduct() && ScreenUtils.isFoldedState()) {
            this.bottomOffset = ScreenUtils.hasNavigationBar(this.getContext()) ? ScreenUtils.getNavBarHeightWithTaskBar() : 0;
        } else {
            this.bottomOffset = (int) (StringUtils.getDisplayMetrics(CommonApplication.Companion).density * 161f + 0.5f);
        }
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The offset is recomputed on every show, so a fold state that changed while hidden is
        // picked up.
        if (visibility == View.VISIBLE) {
            this.updateBottomOffset();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.arBeans.isEmpty()) {
            VisionLog.debug(this.logTag, "mChildren is Empty");
        } else {
            int index = 0;

            CopyOnWriteArrayList<ARTrackResultBean> beans = this.arBeans;
            for (Object item : beans) {
                if (index < 0) {
                    CollectionUtils.throwIndexOverflow();
                }

                ARTrackResultBean bean = (ARTrackResultBean) item;
                RectF bounds = bean.getRectBound(this.getWidth(), this.getHeight());

                // A bean with no bounds is skipped; the beans after it are still drawn.
                if (bounds == null) {
                    continue;
                }


                // Only parent classes 4 and 5 are drawn; beans of other classes are still
                // hit-tested by findBeanAt.
                if (bean.getParentCls() == 4 || bean.getParentCls() == 5) {
                    this.arcPath.reset();
                    Paint paint = this.strokePaint;
                    paint.setColor(ResourceUtils.getFollowOSColor(R.color.cm_app_theme_color));
                    // Each bracket arm reaches a third of the frame height (vertical) and a third
                    // of its width (horizontal).
                    float vLineWidth = Math.abs(bounds.bottom - bounds.top) / 3;
                    float lineWidth = Math.abs(bounds.right - bounds.left) / 3;
                    String text = bean.queryScanNameResult(true);
                    if (bean.getParentCls() == 5) {
                        if (text == null || text.length() == 0) {
                            text = this.barCodeLoadingText;
                        }
                        this.drawTextBox(bounds, this.textPaint.measureText(text), canvas, text, this.getMTextBottomMargin(), this.getMTextHorMargin(), this.getMTextVerMargin(), bean);
                        // For class 5 both arms take the smaller third: a 300x90 frame gets 30 and
                        // 30 instead of 100 and 30.
                        vLineWidth = lineWidth > vLineWidth ? vLineWidth : lineWidth;
                        paint = this.strokePaint;
                        // drawTextBox left the shared paint in FILL; the brackets need STROKE.
                        paint.setStyle(Paint.Style.STROKE);
                        lineWidth = vLineWidth;
                    } else {
                        if (text == null || text.length() == 0) {
                            text = this.qrCodeLoadingText;
                        }
                        // Texts under 5 characters get two spaces on each side to widen the box
                        // ("abc" becomes "  abc  "); longer texts are cut to their first 20
                        // characters.
                        if (text.length() < 5) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("  ");
                            sb.append(text);
                            sb.append("  ");
                            text = sb.toString();
                        } else {
                            text = text.substring(0, Math.min(text.length(), 20));
                        }

                        this.drawTextBox(bounds, this.textPaint.measureText(text), canvas, text, this.getMTextBottomMargin(), this.getMTextHorMargin(), this.getMTextVerMargin(), bean);
                        paint = this.strokePaint;
                        paint.setStyle(Paint.Style.STROKE);
                    }
                    // Each corner is a quarter arc of radius cornerRadius plus segments from the
                    // arc's end to lineWidth or vLineWidth along the edge, leaving each side's
                    // middle open. The segments gather in arcPath and are stroked once at the end.
                    // On a 120x90 class-4 frame, the top edge runs from left+10 to left+40.
                    canvas.drawArc(bounds.left, bounds.top, bounds.left + this.cornerRadius * 2, bounds.top + this.cornerRadius * 2, 180.0F, 90.0F, false, paint);
                    this.arcPath.moveTo(bounds.left + this.cornerRadius, bounds.top);
                    this.arcPath.lineTo(bounds.left + lineWidth, bounds.top);
                    this.arcPath.moveTo(bounds.right - lineWidth, bounds.top);
                    this.arcPath.lineTo(bounds.right - this.cornerRadius, bounds.top);

                    canvas.drawArc(bounds.right - this.cornerRadius * 2, bounds.top, bounds.right, bounds.top + this.cornerRadius * 2, -90.0F, 90.0F, false, paint);
                    this.arcPath.moveTo(bounds.right, bounds.top + this.cornerRadius);
                    this.arcPath.lineTo(bounds.right, bounds.top + vLineWidth);
                    this.arcPath.moveTo(bounds.right, bounds.bottom - vLineWidth);
                    this.arcPath.lineTo(bounds.right, bounds.bottom - this.cornerRadius);

                    canvas.drawArc(bounds.right - this.cornerRadius * 2, bounds.bottom - this.cornerRadius * 2, bounds.right, bounds.bottom, 0.0F, 90.0F, false, paint);
                    this.arcPath.moveTo(bounds.right - this.cornerRadius, bounds.bottom);
                    this.arcPath.lineTo(bounds.right - lineWidth, bounds.bottom);
                    this.arcPath.moveTo(bounds.left + lineWidth, bounds.bottom);
                    this.arcPath.lineTo(bounds.left + this.cornerRadius, bounds.bottom);

                    canvas.drawArc(bounds.left, bounds.bottom - this.cornerRadius * 2, bounds.left + this.cornerRadius * 2, bounds.bottom, 90.0F, 90.0F, false, paint);
                    this.arcPath.moveTo(bounds.left, bounds.bottom - this.cornerRadius);
                    this.arcPath.lineTo(bounds.left, bounds.bottom - vLineWidth);
                    this.arcPath.moveTo(bounds.left, bounds.top + vLineWidth);
                    this.arcPath.lineTo(bounds.left, bounds.top + this.cornerRadius);
                    canvas.drawPath(this.arcPath, paint);

                    // Runs after drawTextBox has stored this bean's label box, so the focus search
                    // can hit-test it.
                    this.checkFocusState(bean, bounds);
                }
                index++;
            }
        }
    }

    /**
     * Only acts when TalkBack is on and the view itself lacks focus. It takes the first bean whose
     * frame or label contains the centre of the frame just drawn, which may be an earlier
     * overlapping bean. If selectId still names a bean in the list, focus stays. Otherwise it
     * sends a focused event for the found bean, records it as selected, and has the helper send an
     * event and click it.
     */
    private void checkFocusState(ARTrackResultBean bean, RectF bounds) {
        if (!this.hasFocus()) {
            boolean isA11YOn = AccessibilityUtils.isTalkBackEnabled();

            if (isA11YOn == true) {
                float centerX = bounds.centerX();
                float centerY = bounds.centerY();
                ARTrackResultBean focusBean = null;
                for (int i = 0, size = arBeans.size(); i < size; i++) {
                    ARTrackResultBean b = arBeans.get(i);
                    RectF b_bounds = b.getRectBound(this.getWidth(), this.getHeight());
                    RectF textBounds = b.getScanTextArea();
                    if ((b_bounds != null && b_bounds.contains(centerX, centerY)) || textBounds != null && textBounds.contains(centerX, centerY)) {
                        focusBean = b;
                        break;
                    }
                }

                if (focusBean != null) {
                    // send focus
                    boolean isFocusExist = false;
                    if (selectId >= 0) {
                        for (ARTrackResultBean idb : arBeans) {
                            if (selectId == idb.getId()) {
                                isFocusExist = true;
                                break;
                            }
                        }
                    }

                    if (isFocusExist) {
                        // Focus still valid. keep
                    } else {
                        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                        event.setPackageName(getContext().getPackageName());
                        event.setClassName(focusBean.getClass().getSimpleName());
                        event.setSource(this, focusBean.getId());
                        event.getText().add(focusBean.queryScanLinkUrl());
                        try {
                            // Failures while sending are swallowed, so drawing continues even if
                            // the event cannot be delivered.
                            getParent().requestSendAccessibilityEvent(this, event);
                        } catch (Exception e) {
                        }

                        this.setFirstSelect(true);
                        this.setSelectId(focusBean.getId());

                        QrTouchHelper helper = accessHelper;
                        if (helper != null) {
                            helper.sendEventForVirtualView(focusBean.getId(), 0);
                        }
                        if (helper != null) {
                            helper.clickVirtualView(focusBean.getId());
                        }
                        VisionLog.debug(logTag, "send action succ,id:  " +
                                selectId + "  viewid:" + focusBean.getId());
                    }
                }
            }
        }
    }

    @Override
    public final boolean dispatchHoverEvent(MotionEvent event) {
        // Hovers go to the helper only when there are results and TalkBack is on; if the helper
        // does not handle one, default dispatch still gets it.
        if (arBeans.isEmpty() || !AccessibilityUtils.isTalkBackEnabled()) {
            return super.dispatchHoverEvent(event);
        } else {
            QrTouchHelper helper = accessHelper;
            return helper.handleHoverEvent(event) || super.dispatchHoverEvent(event);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Without TalkBack every event is consumed (true), including a null one, so this view
        // keeps receiving the rest of each gesture.
        if (AccessibilityUtils.isTalkBackEnabled()) {
            return super.onTouchEvent(event);
        } else {
            Integer action = event != null ? Integer.valueOf(event.getAction()) : null;
            if (action == null || action != MotionEvent.ACTION_DOWN) {
                if (action != null && action == MotionEvent.ACTION_UP) {
                    float curX = event.getX();
                    float curY = event.getY();
                    // A click needs the release within 30 px of the press on each axis: down
                    // (100,100) with up (125,90) is a click, but up (135,100) is not.
                    float margin = 30;
                    RectF touchArea = new RectF(downX - margin, downY - margin, downX + margin, downY + margin);
                    boolean isClick = touchArea.contains(curX, curY);
                    VisionLog.debug(logTag, "onTouchEvent: " + isClick);
                    if (isClick) {
                        // A click on a result's frame or label reports that bean; a click anywhere
                        // else asks the listener to refresh the scan.
                        ARTrackResultBean bean = findBeanAt(curX, curY);
                        if (bean != null) {
                            ScanCodeClickHandler listener = this.qrClickListener;
                            if (listener != null) {
                                listener.onRectClicked(bean);
                            }
                        } else {
                            ScanCodeClickHandler listener = this.qrClickListener;
                            if (listener != null) {
                                listener.refreshScan();
                            }
                        }
                    }
                }
            } else {
                this.downX = event.getX();
                this.downY = event.getY();
                this.findBeanAt(this.downX, this.downY);
            }

            return true;
        }
    }
}
