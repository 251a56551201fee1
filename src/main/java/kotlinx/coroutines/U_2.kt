package kotlinx.coroutines

import util.DeviceInfoParser

abstract class U_2: w_2() {
    // Use count: unconfined uses are counted in the upper 32 bits, other uses in the lower bits.
    @JvmField
    var b: Long = 0L

    // Set once the loop has been used in non-unconfined mode.
    @JvmField
    var c: Boolean = false

    // Queue of unconfined tasks, created on first use.
    @JvmField
    var d: DeviceInfoParser? = null

    abstract fun h(): Thread

    abstract fun j(): Long

    abstract fun shutdown()

    fun i(unconfined: Boolean) {
        // For example, one unconfined use and two other uses give 0x100000002.
        b += if (unconfined) 0x100000000L else 1L
        if (!unconfined) c = true
    }

    fun f(unconfined: Boolean) {
        b -= if (unconfined) 0x100000000L else 1L
        // Any remaining use keeps the loop running; shutdown happens only if non-unconfined use
        // was seen.
        if (b > 0) return
        if (c) shutdown()
    }

    @Suppress("UNCHECKED_CAST")
    fun g(task: I_2) {
        val queue = d ?: DeviceInfoParser(4).also { d = it }
        val elements = queue.elements as Array<Any?>
        val tail = queue.tail
        elements[tail] = task
        // Masking wraps the index, so the capacity must stay a power of two; starting at 4 and
        // doubling keeps it so.
        val newTail = (tail + 1) and (elements.size - 1)
        queue.tail = newTail
        val head = queue.head
        // Ring buffer is full: double its capacity and unroll it from index 0.
        if (newTail == head) {
            val size = elements.size
            val newElements = arrayOfNulls<Any>(size shl 1)
            elements.copyInto(newElements, startIndex = head)
            val current = queue.elements as Array<Any?>
            val currentHead = queue.head
            // Elements before head wrap to follow the head-to-end segment.
            current.copyInto(newElements, destinationOffset = current.size - currentHead, endIndex = currentHead)
            queue.elements = newElements
            queue.head = 0
            queue.tail = size
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun k(): Boolean {
        val queue = d ?: return false
        val head = queue.head
        var task: I_2? = null
        if (head != queue.tail) {
            val elements = queue.elements as Array<Any?>
            val element = elements[head]
            // Clearing the slot drops the queue's reference to the task.
            elements[head] = null
            queue.head = (head + 1) and (elements.size - 1)
            task = element as I_2
        }
        if (task != null) {
            task.run()
            return true
        }
        return false
    }

    open fun l(delay: Long, task: Q_2) {
        C_2.h.q(delay, task)
    }

    companion object {
        @JvmField
        val e: Int = 0
    }
}
