/*
 * Three callbacks drive a VoiceIconView from outside: a Runnable that only requests a redraw, a
 * frame listener that copies the animator's value into level, and an end listener that resets
 * level.
 */
package com.vivo.ai.ime.voice.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator

/** Redraws the microphone icon. */
internal class VoiceIconUpdateTask(private val view: VoiceIconView) : Runnable {
    override fun run() {
        view.invalidate()
    }
}

/** Each animation frame sets the icon's fill level to the animated value. */
internal class VoiceIconUpdateListener(private val view: VoiceIconView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast needs an animator built with float values; an int animator would throw
        // ClassCastException here.
        view.level = animation.animatedValue as Float
    }
}

/** When the level animation ends or is cancelled, the fill goes back to the initial state. */
internal class VoiceIconAnimatorListener(private val view: VoiceIconView) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.level = VoiceIconView.INITIAL_STATE.toFloat()
    }
}
