/*
 * Iterates over Longs from first toward last in fixed steps, in either direction, stopping at the
 * last value the step reaches exactly.
 */
package unnamed

import java.util.NoSuchElementException

class LongRangeIterator(
    first: Long,
    last: Long,
    step: Long,
) : LongIterator() {
    /**
     * Moves the end back to the final reachable value: first=1, last=10, step=4 gives 9, so the
     * values produced are 1, 5 and 9.
     */
    private val last: Long = last - (last - first) % step
    private val step: Long = step

    private var hasMore = if (step > 0) first <= last else first >= last

    private var next = if (hasMore) first else this.last

    override fun hasNext(): Boolean =
        hasMore

    override fun nextLong(): Long {
        val value = next
        if (value == last) {
            if (!hasMore) throw NoSuchElementException()
            hasMore = false
        } else {
            next += step
        }
        return value
    }
}
