/*
 * Holds a coroutine context of two or more elements as a left-leaning chain. Each node holds its
 * newest element and a left part, which is either another node or, at the end, a single element.
 * Lookup and removal walk newest to oldest, while fold visits oldest first.
 */
package coroutine.context

import app.compat.StringLogHelper
import java.io.Serializable

@PublishedApi
internal class CombinedContext(
    val element: CoroutineContextElement,
    val left: CoroutineContext,
) : CoroutineContext, Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is CombinedContext) {
            val otherCtx = other

            // number of elements in the chain of combined contexts
            fun size(context: CombinedContext): Int {
                // A chain A, B, C with C newest counts 2 for the first node, plus 1 for the node
                // holding B, giving 3.
                var size = 2
                var cur = context
                while (true) {
                    cur = cur.left as? CombinedContext ?: break
                    size++
                }
                return size
            }
            if (size(otherCtx) != size(this)) return false
            var cur: CombinedContext = this
            while (true) {
                // enough to compare it element-by-element because we compare sizes
                val element = cur.element
                if (otherCtx[element.key] != element) return false
                cur = (cur.left as? CombinedContext) ?: break
            }
            // The innermost left is always a single element; minusKey keeps this by returning the
            // bare element when its left empties.
            val last = cur.left as CoroutineContextElement
            return otherCtx[last.key] == last
        }
        return false
    }

    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun get(key: CoroutineContextKey): CoroutineContextElement? {
        var cur = this
        while (true) {
            cur.element.get(key)?.let { return it }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return next.get(key)
            }
        }
    }

    override fun plus(context: CoroutineContext): CoroutineContext =
        if (context === EmptyCoroutineContext) this else context.fold(this, ConfigLoader.plusFold)

    override fun minusKey(key: CoroutineContextKey): CoroutineContext {
        // Removing this node's element returns left; when nothing is removed, this same node is
        // returned.
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    override fun <R> fold(initial: R, operation: (R, CoroutineContextElement) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun toString(): String =
        StringLogHelper.appendStringChar(StringBuilder().append('['), fold("", ConfigLoader.toStringFold), ']').toString()

}
