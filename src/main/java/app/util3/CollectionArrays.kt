package app.util3

object CollectionArrays {
    @JvmField
    val EMPTY: Array<Any?> = arrayOfNulls<Any>(0)

    /**
     * The reported size is only a first guess: the loop copies whatever the iterator yields,
     * growing or trimming the result.
     */
    @JvmStatic
    fun toArray(collection: MutableCollection<*>): Array<Any?> {
        val size: Int = collection.size

        if (size == 0) {
            return EMPTY
        }

        val iterator = collection.iterator()
        // Covers a collection that reports a nonzero size but yields no elements.
        if (!iterator.hasNext()) return EMPTY

        var result: Array<Any?> = arrayOfNulls<Any>(size)

        var i = 0
        while (true) {
            result[i] = iterator.next()
            i++

            if (i >= result.size) {
                // Check to see if there is more data and, if so, grow the array.
                if (!iterator.hasNext()) {
                    return result
                }

                // Grow by about half; on overflow fall back to the largest allowed capacity.
                var newCapacity = (3 * i + 1).ushr(1)
                // Growth example: i = 10 gives (31) >>> 1 = 15. If overflow leaves the value no
                // larger than i, it is clamped to Int.MAX_VALUE - 2, or OutOfMemoryError is thrown
                // at that limit.
                if (newCapacity <= i) {
                    if (i < (Int.MAX_VALUE - 2)) {
                        newCapacity = Int.MAX_VALUE - 2
                    } else {
                        throw OutOfMemoryError()
                    }
                }

                result = result.copyOf(newCapacity)
            } else if (!iterator.hasNext()) {
                // Fewer elements than the reported size: trim the array.
                return result.copyOf(i)
            }
        }
    }

    @JvmStatic
    fun toArray(
        collection: MutableCollection<*>,
        array: Array<Any?>
    ): Array<Any?> {
        var result = array
        val size: Int = collection.size

        // On empty input the caller's array comes back with only its first slot nulled.
        if (size == 0) {
            // Clear the first element.
            if (result.size > 0) {
                result[0] = null
            }
            return result
        }

        val iterator = collection.iterator()
        if (!iterator.hasNext()) {
            // Clear the first element.
            if (result.size > 0) {
                result[0] = null
            }
            return result
        }

        // A large enough caller array is filled in place; a new one keeps its component type
        // through reflection.
        if (size <= result.size) {
            result = result
        } else {
            // Not big enough. Allocate a new array with exactly the required size.
            result = java.lang.reflect.Array.newInstance(
                result.javaClass.getComponentType(),
                size
            ) as Array<Any?>
        }
        var i = 0
        while (true) {
            result[i] = iterator.next()
            i++
            if (i >= result.size) {
                // Check to see if there is more data and, if so, grow the array.
                if (!iterator.hasNext()) {
                    return result
                }

                // Grow by about half; on overflow fall back to the largest allowed capacity.
                var newCapacity = (3 * i + 1).ushr(1)
                if (newCapacity <= i) {
                    if (i < (Int.MAX_VALUE - 2)) {
                        newCapacity = Int.MAX_VALUE - 2
                    } else {
                        throw OutOfMemoryError()
                    }
                }

                result = result.copyOf(newCapacity)
            } else if (!iterator.hasNext()) {
                // Only the caller's array gets a null after the last element, and not when it is
                // filled exactly.
                if (result === array) {
                    // Mark the end of the copied elements in the caller's array.
                    array[i] = null
                    return array
                } else {
                    // Trim the array to the number of copied elements.
                    return result.copyOf(i)
                }
            }
        }
    }
}
