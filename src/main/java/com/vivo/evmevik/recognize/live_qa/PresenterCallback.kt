/*
 * Reads both presenter flags afresh on every invoke, so the answer reflects the state when the
 * step is about to run, not when the callback was built.
 */
package com.vivo.evmevik.recognize.live_qa

/**
 * The check TaskUtils.runWithCheck makes before it runs a presenter step that starts recording
 * (kind 1: after a reply was spoken, kind 2: on a restart): the step runs only while the screen
 * is in the foreground and recording is not held back by an expired login.
 */
class PresenterCallback(private val presenter: LiveRecognizePresenter, private val kind: Int) : () -> Boolean {
    override fun invoke(): Boolean = !presenter.isBackground && !presenter.isStopRecordByLoginExpire
}
