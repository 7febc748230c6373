/*
 * Percent bucketing of ids: check maps an id to a bucket from 1 to 100 and tests it against the
 * inclusive bounds.
 */
package unnamed;

/**
 * 百分比切量范围 [from, to] (1..100): 一个 id 落在第 (id % 100) + 1 份
 */
public final class NumberRange {

    private final int from;
    private final int to;

    private NumberRange(int from, int to) {
        this.from = from;
        this.to = to;
    }

    public static NumberRange of(int from, int to) {
        return new NumberRange(from, to);
    }

    public boolean check(int id) {
        // Example: id -205 gives -205 % 100 = -5, abs 5, bucket 6; id 99 gives bucket 100.
        int bucket = Math.abs(id % 100) + 1;
        return bucket >= from && bucket <= to;
    }
}
