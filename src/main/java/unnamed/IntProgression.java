/*
 * Immutable integer progression with first, last and step, modelled on Kotlin's progression.
 * Equality and hashing treat all empty progressions as one value, iteration is handed to
 * IntProgressionIterator, and toString prints either "a..b step s" or "a downTo b step s". The
 * only constructor builds a descending progression with step -1, and a helper in kotlin.internal
 * computes its last value from the start.
 */
package unnamed;

import java.util.Iterator;

/**
 * A progression of values of type `Int`.
 */
public final class IntProgression implements Iterable<Integer> {

    /**
     * Static holder instance; the byte passed to its constructor is ignored.
     */
    public static final Companion Companion = new Companion((byte)0);

    private final int first;
    private final int last;
    private final int step;

    /**
     * Starts at the given value and counts down with step -1.
     */
    public IntProgression(int start) {
        this.first = start;
        this.last = kotlin.internal.ooOoOooo.oOO0Oo0O(start);
        this.step = -1;
    }

    /**
     * A progression is empty when the step points away from last: with step -1, first 3 and last 5
     * leave nothing to iterate.
     */
    private boolean isEmptyRange() {
        if (this.step > 0) {
            return this.first > this.last;
        }
        return this.first < this.last;
    }

    @Override
    public final boolean equals(Object object) {
        if (object instanceof IntProgression) {
            // Any two empty progressions are equal whatever their bounds, so 1 downTo 5 equals 2
            // downTo 9.
            if (this.isEmptyRange() && ((IntProgression)object).isEmptyRange()) {
                return true;
            }
            if (this.first != ((IntProgression)object).first) return false;
            if (this.last != ((IntProgression)object).last) return false;
            if (this.step != ((IntProgression)object).step) return false;
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Empty progressions all hash to -1 so that equal empties share a hash. Otherwise 5 downTo
        // 1 with step -1 gives (5*31+1)*31-1 = 4835.
        if (this.isEmptyRange()) {
            return -1;
        }
        return (this.first * 31 + this.last) * 31 + this.step;
    }

    @Override
    public final Iterator iterator() {
        return new IntProgressionIterator(this.first, this.last, this.step);
    }

    public final int getEndInclusive() {
        return this.last;
    }

    public final int getStart() {
        return this.first;
    }

    public final int getStep() {
        return this.step;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder;
        int step;
        if (this.step > 0) {
            stringBuilder = new StringBuilder();
            stringBuilder.append(this.first);
            stringBuilder.append("..");
            stringBuilder.append(this.last);
            stringBuilder.append(" step ");
            step = this.step;
        } else {
            stringBuilder = new StringBuilder();
            stringBuilder.append(this.first);
            stringBuilder.append(" downTo ");
            stringBuilder.append(this.last);
            stringBuilder.append(" step ");
            // The descending form prints the step's magnitude, so step -1 shows as "step 1".
            step = -this.step;
        }
        stringBuilder.append(step);
        return stringBuilder.toString();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
