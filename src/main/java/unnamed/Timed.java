/*
 * Immutable holder pairing a value with a time and its TimeUnit, with equality over all three
 * fields.
 */
package unnamed;

import io.reactivex.annotations.NonNull;
import io.reactivex.internal.functions.ObjectHelper;

import java.util.concurrent.TimeUnit;

/**
 * Describes a timed value with a unit.
 * @param <T> the value type
 */
public final class Timed<T> {
    final T value;
    final long time;
    final TimeUnit unit;

    public Timed(@NonNull T value, long time, @NonNull TimeUnit unit) {
        this.value = value;
        this.time = time;
        // Only the unit is null-checked; a null value is accepted, and equals and hashCode handle
        // it.
        this.unit = ObjectHelper.requireNonNull(unit, "unit is null");
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Timed) {
            Timed<?> t = (Timed<?>)o;
            return ObjectHelper.equals(value, t.value)
                    && time == t.time
                    && ObjectHelper.equals(unit, t.unit)
                    ;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes value, time and unit with multiplier 31 over the same fields equals compares, so
        // equal objects hash alike.
        int h = value != null ? value.hashCode() : 0;
        h = h * 31 + (int)((time >>> 31) ^ time);
        h = h * 31 + unit.hashCode();
        return h;
    }

    /**
     * @return the value
     */
    @NonNull
    public T getValue() {
        return value;
    }

    /**
     * @return the time interval value
     */
    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "Timed[time=" + time + ", unit=" + unit + ", value=" + value + "]";
    }
}
