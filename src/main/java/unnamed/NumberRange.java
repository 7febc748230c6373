package unnamed;

/**
 * 切量区间: 一个数按百分比落入 1..100 的桶, 桶在区间内即命中
 */
public class NumberRange {

    private final int start;
    private final int end;

    private NumberRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public static NumberRange of(int start, int end) {
        return new NumberRange(start, end);
    }

    public boolean check(int value) {
        int bucket = Math.abs(value % 100) + 1;
        return bucket >= start && bucket <= end;
    }
}
