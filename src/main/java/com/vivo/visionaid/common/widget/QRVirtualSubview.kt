/*
 * Draws a rounded corner-bracket frame and a pill-shaped caption for each QR code (type 4) and
 * barcode (type 5) item, and turns taps or accessibility focus on those items into callbacks.
 * setItems copies the new list into items, which is the same list handed to the QRTouchHelper
 * installed as accessibility delegate, then invalidates. onDraw lays out each caption, stores its
 * rectangle in the item's textBounds and draws it. onTouchEvent and the selection block in onDraw
 * hit-test against both the frame bounds and these stored textBounds, so they rely on the layout
 * from the most recent draw. The SystemPropertyReader virtual-view flag chooses between
 * helper-driven hover and focus handling and plain tap detection in onTouchEvent.
 */
package com.vivo.visionaid.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.customview.widget.ExploreByTouchHelper
import app.agreement.QRTouchHelper
import app.agreement.TouchCallback
import app.text.TextUtil
import app.util.ResourceUtils
import app.util.VisionLog
import bean.ArBean
import com.vivo.visionaid.R
import com.vivo.evmevik.common.CommonApplication
import dimension.dpToPx
import system.SystemPropertyReader
import yuv.YuvRotator
import kotlin.math.abs
import kotlin.math.min

@SuppressLint("AccessibilityFocusable")
class QRVirtualSubview @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet
) : View(context, attrs) {
    private val tag: String = "QRVirtualSubview"
    /**
     * Receives onItemFocused and onFocusCleared from tap handling; assigning it directly leaves
     * the helper's listener unchanged, unlike setOnQrCodeClickListener.
     */
    var listener: TouchCallback? = null
    private val strokePaint = Paint()
    private val textPaint = Paint()
    private val fillPaint = Paint()
    /**
     * Reused for the straight arms of every frame and reset at the start of each item, so arms
     * from earlier items are not drawn again.
     */
    private var path = Path()
    /**
     * True when the last accepted list was empty; setItems uses it to drop repeated empty lists.
     */
    private var listEmpty = false
    /**
     * The helper is built with this same instance in init, so setItems edits it in place with
     * clear and addAll rather than assigning a new list.
     */
    private val items: ArrayList<ArBean> = ArrayList()
    /**
     * Overwritten on each draw with the caption of the barcode item being drawn.
     */
    private var barcodeText = ResourceUtils.getString(R.string.cm_barcode_goods)
    /**
     * Overwritten on each draw with the caption of the QR item being drawn.
     */
    private var qrText = ResourceUtils.getString(R.string.cm_qrcode_goods)
    private val arrowText = ResourceUtils.getString(R.string.cm_arrow)
    /**
     * Where the last ACTION_DOWN landed; ACTION_UP compares against it to tell a tap from a drag.
     */
    private var touchDownX = 0F
    private var touchDownY = 0F
    /**
     * Radius of the corner arcs in pixels; each arc is cut from a 2 × cornerRadius square, here 20
     * px.
     */
    private var cornerRadius = 10f
    private val qrCodeLabel = ResourceUtils.getString(R.string.cm_qrcode)
    private val loadingQrText = ResourceUtils.getString(R.string.cm_qrcode_loading)
    private val loadingBarcodeText = ResourceUtils.getString(R.string.cm_barcode_loading)

    private var accessHelper: QRTouchHelper? = null
    var hasSelect = false
    var firstSelect = true
    /**
     * Virtual id of the item last announced from onDraw; -1 at start and -2 after an empty list
     * are both below 0, so the still-selected check is skipped and the next centered item is
     * announced.
     */
    var selectId = -1

    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        strokePaint.color = ContextCompat.getColor(CommonApplication.Companion.application(), R.color.cm_app_theme_color)
        strokePaint.strokeWidth = 5.0F
        strokePaint.style = Paint.Style.STROKE
        strokePaint.isAntiAlias = true
        fillPaint.textSize = 12f.dpToPx()
        fillPaint.strokeWidth = 6f.dpToPx()
        fillPaint.style = Paint.Style.FILL
        fillPaint.color = ContextCompat.getColor(CommonApplication.Companion.application(), R.color.cm_white)
        fillPaint.isAntiAlias = true
        fillPaint.textAlign = Paint.Align.CENTER
        textPaint.textSize = 12f.dpToPx()
        textPaint.strokeWidth = 6f.dpToPx()
        textPaint.style = Paint.Style.FILL
        textPaint.color = Color.GRAY
        textPaint.isAntiAlias = true
        textPaint.textAlign = Paint.Align.CENTER
        setWillNotDraw(false)
        // The helper gets the live items list, so later updates must mutate that list rather than
        // replace it.
        accessHelper = QRTouchHelper(this, items)
        ViewCompat.setAccessibilityDelegate(this, accessHelper!!);
    }

    fun setItems(list: List<ArBean>) {
        // A second empty list in a row is ignored, so no repeated invalidate or clicked event
        // fires while nothing is detected; the first empty list after data still goes through and
        // clears everything.
        if (list.isEmpty() && listEmpty) {
            return
        }
        listEmpty = list.isEmpty()
        items.clear()
        items.addAll(list)
        accessHelper?.refreshFocusableItems()
        invalidate()
        // Reports TYPE_VIEW_CLICKED on the host view itself (HOST_ID), not on an item, after every
        // accepted update.
        accessHelper?.sendEventForVirtualView(ExploreByTouchHelper.HOST_ID, AccessibilityEvent.TYPE_VIEW_CLICKED)
        // An empty list resets selection state, with selectId set to -2.
        if (items.size == 0) {
            firstSelect = false
            selectId = -2
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (YuvRotator.dataList.size < 0) return
        items.forEach { arBean ->
            val bounds = arBean.getBounds(width, height) ?: return@forEach
            when (arBean.type) {
                // 4: QR code, 5: barcode
                4, 5 -> {
                    path.reset()
                    strokePaint.color = ContextCompat.getColor(
                            CommonApplication.Companion.application(), R.color.cm_app_theme_color
                    )
                    // Bracket arm lengths are a third of each side; a 300 × 90 box gives offsetX
                    // 100 and offsetY 30.
                    var offsetY = abs(bounds.bottom - bounds.top) / 3f
                    var offsetX = abs(bounds.right - bounds.left) / 3f
                    if (arBean.type == 5) {
                        // The title is used when present; a null or empty title shows the loading
                        // caption.
                        barcodeText =
                                arBean.title.let {
                                    if (it.isNullOrEmpty()) loadingBarcodeText
                                    else it
                                }
                        val textWidth = barcodeText?.let { fillPaint.measureText(it) }!!
                        // Full font height (metrics bottom minus top) is the unit for the pill's
                        // height and corner radius.
                        val textHeight = fillPaint.run {
                            fontMetrics.bottom - fontMetrics.top
                        }
                        var textCenterX = bounds.centerX()
                        // The caption sits below the box: with textHeight 40 the baseline is
                        // bounds.bottom + 80 and the pill spans bounds.bottom + 32 to + 108, 1.9 ×
                        // textHeight tall.
                        var textBaselineY = bounds.bottom + 2 * textHeight
                        // The same paint fills the pill, so the style goes to FILL here and back
                        // to STROKE before the frame; otherwise the arcs and arms would be drawn
                        // as filled shapes.
                        strokePaint.style = Paint.Style.FILL
                        // The pill is 1.5 × textWidth wide and centered on the box, which leaves
                        // room for the arrow on the right.
                        var textRect = RectF(
                                textCenterX - textWidth * 0.75f,
                                textBaselineY - 1.2f * textHeight,
                                textCenterX + textWidth * 0.75f,
                                textBaselineY + 0.7f * textHeight
                        )

                        // 边界检查：如果超出屏幕范围，调整到屏幕下方居中位置
                        if (textRect.left < 0 || textRect.bottom > height || textRect.right > width) {
                            // The fallback keeps the pill's size and pins it 5 px above the
                            // bottom, centered horizontally: height 1920 and pill height 76 give
                            // top 1839, bottom 1915 and baseline 1877 + 0.25 × textHeight. A pill
                            // that only overflows the top is not moved.
                            val screenBottomY = height - textRect.height() - 5.0F
                            val screenCenterX = width / 2f
                            val bottomTextRect = RectF(
                                    screenCenterX - textRect.width() / 2f,
                                    screenBottomY,
                                    screenCenterX + textRect.width() / 2f,
                                    height - 5.0F
                            )
                            textRect = bottomTextRect
                            textCenterX = textRect.centerX()
                            textBaselineY = textRect.centerY() + textHeight * 0.25f
                        }
                        // Saved for hit-testing in onTouchEvent and in the selection scan below.
                        arBean.textBounds = textRect

                        canvas.drawRoundRect(textRect, textHeight, textHeight, strokePaint)
                        // The gray arrow is centered 0.6 × textWidth right of the caption center,
                        // inside the pill's right edge at 0.75 × textWidth.
                        canvas.drawText(
                                arrowText!!,
                                textCenterX + textWidth * 0.6f,
                                textBaselineY,
                                textPaint
                        )
                        VisionLog.debug(tag,"drawTouchLinkText: ${barcodeText}")

                        barcodeText?.let {
                            canvas.drawText(
                                    it,
                                    textCenterX,
                                    textBaselineY,
                                    fillPaint
                            )
                        }

                        // Barcodes take the smaller third for both arms, giving square brackets;
                        // the 300 × 90 box ends with 30 for both.
                        offsetX = min(offsetX, offsetY)
                        offsetY = offsetX

                        strokePaint.style = Paint.Style.STROKE

                    } else {
                        // The QR caption is the title, or the loading text when null; if the title
                        // is just the generic QR label, the description is shown instead, or the
                        // loading text if that is empty.
                        qrText = arBean.title ?: loadingQrText
                        if (TextUtil.isSameText(qrText, qrCodeLabel)) {
                            qrText = arBean.description.let {
                                if (it.isNullOrEmpty()) loadingQrText
                                else it
                            }
                        }
                        val div = "            "
                        // Text under 5 characters gets 12 spaces appended to widen the pill ("abc"
                        // becomes 15 characters); longer text is cut to at most 20 characters.
                        qrText =
                                if (qrText!!.length < 5) "$qrText$div" else qrText!!.substring(
                                        0, min(qrText!!.length, 20)
                                )
                        val textWidth = qrText?.let { fillPaint.measureText(it) }!!
                        val textHeight = fillPaint.run {
                            fontMetrics.bottom - fontMetrics.top
                        }
                        var textCenterX = bounds.centerX()
                        var textBaselineY = bounds.bottom + 2 * textHeight
                        strokePaint.style = Paint.Style.FILL
                        // 0.65 × textWidth on the left and 0.75 × on the right make a 1.4 ×
                        // textWidth pill shifted right toward the arrow.
                        var textRect = RectF(
                                textCenterX - textWidth * 0.65f,
                                textBaselineY - 1.2f * textHeight,
                                textCenterX + textWidth * 0.75f,
                                textBaselineY + 0.7f * textHeight
                        )

                        // 边界检查：如果超出屏幕范围，调整到屏幕下方居中位置
                        if (textRect.left < 0 || textRect.bottom > height || textRect.right > width) {
                            val screenBottomY = height - textRect.height() - 5.0F
                            val screenCenterX = width / 2f
                            val bottomTextRect = RectF(
                                    screenCenterX - textRect.width() / 2f,
                                    screenBottomY,
                                    screenCenterX + textRect.width() / 2f,
                                    height - 5.0F
                            )
                            textRect = bottomTextRect
                            textCenterX = textRect.centerX()
                            textBaselineY = textRect.centerY() + textHeight * 0.25f
                        }
                        arBean.textBounds = textRect

                        canvas.drawRoundRect(textRect, textHeight, textHeight, strokePaint)
                        canvas.drawText(
                                arrowText!!,
                                textCenterX + textWidth * 0.6f,
                                textBaselineY,
                                textPaint
                        )
                        canvas.drawText(
                                qrText!!,
                                textCenterX,
                                textBaselineY,
                                fillPaint
                        )
                        strokePaint.style = Paint.Style.STROKE

                    }


                    // Each corner is a 90° arc drawn directly, while the straight arms run from
                    // the arc end to offsetX or offsetY along each edge and are collected in path;
                    // for a QR box the middle third of every side stays empty.
                    canvas.drawArc(
                            bounds.left,
                            bounds.top,
                            bounds.left + 2 * cornerRadius,
                            bounds.top + 2 * cornerRadius,
                            180f,
                            90f,
                            false,
                            strokePaint
                    )
                    path.moveTo(bounds.left + cornerRadius, bounds.top)
                    path.lineTo(bounds.left + offsetX, bounds.top)
                    path.moveTo(bounds.right - offsetX, bounds.top)
                    path.lineTo(bounds.right - cornerRadius, bounds.top)
                    canvas.drawArc(
                            bounds.right - 2 * cornerRadius,
                            bounds.top,
                            bounds.right,
                            bounds.top + 2 * cornerRadius,
                            -90f,
                            90f,
                            false,
                            strokePaint
                    )
                    path.moveTo(bounds.right, bounds.top + cornerRadius)
                    path.lineTo(bounds.right, bounds.top + offsetY)
                    path.moveTo(bounds.right, bounds.bottom - offsetY)
                    path.lineTo(bounds.right, bounds.bottom - cornerRadius)
                    canvas.drawArc(
                            bounds.right - 2 * cornerRadius,
                            bounds.bottom - 2 * cornerRadius,
                            bounds.right,
                            bounds.bottom,
                            0f,
                            90f,
                            false,
                            strokePaint
                    )
                    path.moveTo(bounds.right - cornerRadius, bounds.bottom)
                    path.lineTo(bounds.right - offsetX, bounds.bottom)
                    path.moveTo(bounds.left + offsetX, bounds.bottom)
                    path.lineTo(bounds.left + cornerRadius, bounds.bottom)
                    canvas.drawArc(
                            bounds.left,
                            bounds.bottom - 2 * cornerRadius,
                            bounds.left + 2 * cornerRadius,
                            bounds.bottom,
                            90f,
                            90f,
                            false,
                            strokePaint
                    )
                    path.moveTo(bounds.left, bounds.bottom - cornerRadius)
                    path.lineTo(bounds.left, bounds.bottom - offsetY)
                    path.moveTo(bounds.left, bounds.top + offsetY)
                    path.lineTo(bounds.left, bounds.top + cornerRadius)
                    // All arms are drawn in one call after the four arcs.
                    canvas.drawPath(path, strokePaint)

                    // Auto-selection while the view lacks focus and virtual views are on: the
                    // first item in list order whose bounds or stored textBounds contains this
                    // box's center is chosen, which can be another item when boxes overlap.
                    if (!hasFocus() && SystemPropertyReader.getInstance().isVirtualViewEnabled) {
                        val centerX = bounds.centerX()
                        val centerY = bounds.centerY()
                        var item: ArBean? = null
                        for (index in items.indices) {
                            val arBean = items[index]
                            val itemBounds = arBean.getBounds(width, height)
                            // textBounds of items later in the list still hold the pill from the
                            // previous draw.
                            if ((itemBounds != null && itemBounds.contains(
                                    centerX,
                                    centerY
                                ))
                                || (arBean.textBounds?.contains(centerX, centerY) ?: false)
                            ) {
                                item = arBean
                                break
                            }
                        }
                        if (item != null) {
                            var ret = false
                            // If selectId still belongs to an item in the list, nothing is
                            // announced and the loop moves on to the next item, so a selection is
                            // announced once until it leaves the list or selectId is reset.
                            if (selectId >= 0) {
                                for (index in items.indices) {
                                    val itemTmp = items[index]
                                    if (selectId == itemTmp.id) {
                                        ret = true
                                        break
                                    }

                                }
                                if (ret == true) {
                                    return@forEach
                                }
                            }
                            accessHelper?.refreshFocusableItems()
                            // The focus event is aimed at virtual child item.id, and its text is
                            // the QR label followed by the description.
                            val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                            event.packageName = context.packageName
                            event.className = ArBean::class.qualifiedName
// 关键属性：指定虚拟节点 ID
                            event.setSource(this, item.id)
// 设置事件文本
                            event.text.add(qrCodeLabel + item.description)
// 发送事件（通过父容器）

                            try {
                                // Any exception from the parent while sending is ignored so
                                // drawing continues.
                                parent.requestSendAccessibilityEvent(this, event)
                            } catch (_: Exception) {
                            }


                            // Recording the id makes later draws hit the still-selected check
                            // above and skip announcing again.
                            selectId = item.id

                            firstSelect = true
                            val selectedId = selectId
                            accessHelper?.sendEventForVirtualView(selectedId, 0)
                            accessHelper?.performClickOn(item.id)
                            VisionLog.debug(tag, "send action succ,id:  " + selectId + "  viewid:" + item.id)
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // With virtual views on, taps get default View handling and accessibility goes through
        // dispatchHoverEvent and the helper.
        if (SystemPropertyReader.getInstance().isVirtualViewEnabled) {
            return super.onTouchEvent(event)
        } else {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchDownX = event.x
                    touchDownY = event.y
                }

                MotionEvent.ACTION_UP -> {
                    val x = event.x
                    val y = event.y
                    // A tap is an up within 30 px of the down on each axis: down (100,100) with up
                    // (125,90) matches, up (140,100) does not, so drags are ignored.
                    val downAreaRect = RectF(
                            touchDownX - 30f,
                            touchDownY - 30f,
                            touchDownX + 30f,
                            touchDownY + 30f
                    )
                    val isRepeat = downAreaRect.contains(x, y)
                    VisionLog.debug(tag, "onTouchEvent: ${isRepeat}")
                    if (isRepeat) {
                        // The first item hit either by its frame bounds or by the pill rectangle
                        // saved in the last onDraw.
                        val item = items.find {
                            val contains = it.getBounds(width, height)?.contains(x, y) ?: false
                            if (contains) {
                                VisionLog.debug(tag, "findArBeanForArea: bounds")
                                true
                            } else {
                                val textBounds =
                                        it.textBounds?.contains(x, y) ?: false
                                if (textBounds) {
                                    VisionLog.debug(tag, "findArBeanForArea: textBounds")
                                }
                                textBounds
                            }
                        }
                        // A hit calls onItemFocused and a miss calls onFocusCleared; both are
                        // skipped when no listener is set.
                        if (item != null) {
                            if (listener == null) {
                                return true
                            }
                            listener?.onItemFocused(item)
                        } else {
                            if (listener == null) {
                                return true
                            }
                            listener?.onFocusCleared()
                        }
                    }
                }
            }
            // Returning true for every action keeps the gesture with this view so that ACTION_UP
            // arrives.
            return true
        }
    }

    override fun dispatchHoverEvent(event: MotionEvent): Boolean {
        // With virtual views on, hover goes to the helper and is reported as handled regardless of
        // the helper's result.
        return if (SystemPropertyReader.getInstance().isVirtualViewEnabled) {
            accessHelper?.dispatchHoverEvent(event)
            true
        } else {
            super.dispatchHoverEvent(event)
        }
    }

    /**
     * Keeps the view and the helper on the same listener.
     */
    fun setOnQrCodeClickListener(listener: TouchCallback?) {
        this.listener = listener
        accessHelper?.onItemFocusListener = listener
    }

}
