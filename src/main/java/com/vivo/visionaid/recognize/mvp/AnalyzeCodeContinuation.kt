/*
 * Keeps RecognizePresenter.analyzeCode's per-call state between suspensions; on resume it stores
 * the result, ORs the sign bit into label and re-enters analyzeCode with null arguments and
 * itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.vivo.visionaid.recognize.mvp

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class AnalyzeCodeContinuation(private val presenter: RecognizePresenter,
                                       completion: Continuation<Any?>?) : ContinuationImpl(completion) {

    var state: Any? = null
    var codes: List<*>? = null
    var iterator: Iterator<*>? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return presenter.analyzeCode(null, null, this)
    }
}
