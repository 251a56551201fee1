/*
 * Lazily walks a GeneratorSequence: the first value comes from initialValue, each later one from
 * nextFunction applied to the previous value, and a null result ends iteration. hasNext and next
 * share state, so repeated hasNext calls compute at most one value.
 */
package app.sequence

import java.util.NoSuchElementException

internal class GeneratorIterator<T : Any>(
    private val sequence: GeneratorSequence<T>
) : Iterator<T> {
    private var nextValue: T? = null

    // -2: nothing computed yet, -1: value must be computed, 0: done, 1: value ready
    private var state: Int = -2

    private fun computeNext() {
        nextValue = when (state) {
            -2 -> sequence.initialValue.invoke()
            else -> {
                // The !! holds because state only becomes -1 after a non-null value was returned.
                sequence.nextFunction.invoke(nextValue!!)
            }
        }
        state = if (nextValue == null) 0 else 1
    }

    override fun hasNext(): Boolean {
        if (state < 0) {
            computeNext()
        }
        return (state == 1)
    }

    override fun next(): T {
        if (state < 0) {
            computeNext()
        }

        if (state == 0) {
            throw NoSuchElementException()
        }
        @Suppress("UNCHECKED_CAST")
        val result = nextValue as T
        // Setting -1 makes the next call compute the successor from this value.
        state = -1
        return result
    }
}
