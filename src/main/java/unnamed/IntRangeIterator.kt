/*
 * Iterates integers from first toward last by step, including last, and throws
 * NoSuchElementException once it is used up.
 */
package unnamed

import java.util.NoSuchElementException

class IntRangeIterator(first: Int, private val last: Int, private val step: Int) : IntIterator() {
    private var hasNextValue: Boolean = if (step > 0) first <= last else first >= last
    /**
     * For an empty range next starts at last, so the first nextInt throws.
     */
    private var next = if (hasNextValue) first else last

    override fun hasNext(): Boolean = hasNextValue

    override fun nextInt(): Int {
        val value = next
        // Reaching last ends iteration; for example, 1 to 5 step 2 yields 1, 3, 5.
        if (value == last) {
            if (!hasNextValue) throw NoSuchElementException()
            hasNextValue = false
        } else {
            next += step
        }
        return value
    }
}
