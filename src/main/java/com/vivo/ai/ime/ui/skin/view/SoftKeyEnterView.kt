/*
 * An enter-key view that passes text and status flags to its render, which must be an
 * EnterKeyRender. It also detects long presses: touch down posts a LongPressRunnable on the main
 * looper after 200 ms, and touch up cancels it and notifies the keyboard listener. When the view
 * is disabled, touch handling is skipped and the event is not consumed.
 */
package com.vivo.ai.ime.ui.skin.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import com.input.ai.ime.ui.panel.keyboard.listener.SoftKeyboardListener
import com.input.ai.ime.ui.skin.board.EnterKeyRender
import com.input.ai.ime.ui.skin.style.LongPressRunnable
import com.input.ai.ime.module.base.manager.ImeManager

open class SoftKeyEnterView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null,
    defaultStyle: Int = 0
) :
    SoftKeyView(context, attributeSet, defaultStyle) {

    private var softKeyboardListener: SoftKeyboardListener? = null
    companion object {
        val keyCodeDefault = 0
    }


    fun setEnterKeyText(topText: String, bottomText: String) {
        if (null != mRender) {
            // With a null render this does nothing. With a render of any other type, the cast
            // throws.
            val softKeyRender = mRender as EnterKeyRender
            softKeyRender.updateText(topText, bottomText)
        }
    }

    /**
     * The main looper makes the long-press runnable run on the UI thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    //长按延迟时长200ms
    private val longPressDelay: Long = 200
    //长按触发Runnable
    private val longPressRunnable = LongPressRunnable(this)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isEnabled) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    //移除已存在但未执行完成的任务
                    handler.removeCallbacks(longPressRunnable)
                    // The keyboard's enter-key press state is cleared before a new long press is
                    // scheduled.
                    ImeManager.keyboardState.setEnterKeyPressStatus(false)
                    //延迟后长按触发
                    handler.postDelayed(longPressRunnable, longPressDelay)
                }
                MotionEvent.ACTION_UP -> {
                    //长按开始后手指抬起，移除待执行任务
                    handler.removeCallbacks(longPressRunnable)
                    // onKeyUp fires on every up while enabled, whether or not the long press
                    // already ran.
                    softKeyboardListener?.onKeyUp()
                }
            }
            return super.onTouchEvent(event)
        } else {
            // Returning false leaves the touch unconsumed, so it passes on to other handlers.
            return false
        }
    }

    fun setCommitTextStatus(isShow: Boolean) {
        if (null != mRender) {
            val softKeyRender = mRender as EnterKeyRender
            softKeyRender.commitTextStatus = isShow
        }
    }

    fun setHWDeleteStatus(isHWDeleteRunning: Boolean) {
        if (null != mRender) {
            val softKeyRender = mRender as EnterKeyRender
            softKeyRender.hwDeleteStatus = isHWDeleteRunning
        }
    }



    open fun setSoftKeyboardListener(softKeyboardListener: SoftKeyboardListener?) {
        // A null argument is ignored, so this method cannot clear a listener once it is set.
        if (softKeyboardListener != null) {
            this.softKeyboardListener = softKeyboardListener
        }
    }
}
