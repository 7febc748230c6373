package unnamed;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

/**
 * An iterator over a progression of values of type `Int`.
 * step is the number by which the value is incremented on each step.
 */
public final class IntProgressionIterator extends IntIterator {
    private boolean nextAvailable;
    private int nextValue;
    private final int last;
    private final int step;
    
    public IntProgressionIterator(int first, int last, int step) {
    
        super();
        this.step = step;
        this.last = last;
        nextAvailable = step > 0 ? (first <= last) : (first >= last);
        nextValue = nextAvailable ? first : last;
    }
    
    @Override
    public final boolean hasNext() {
    
        return nextAvailable;
    }
    
    @Override
    public final int nextInt() {
    
        int value = nextValue;
        if (value == last) {
            if (!nextAvailable) {
                throw new NoSuchElementException();
            } else {
                nextAvailable = false;
            }
        } else {
            nextValue += step;
        }
        return value;
    }
}
