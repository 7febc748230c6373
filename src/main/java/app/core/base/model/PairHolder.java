/*
 * Bundles two values of independent types into one serializable pair whose fields are fixed once
 * constructed.
 */
package app.core.base.model;

import java.io.Serializable;

/**
 * Serializing fails at runtime unless both held values are themselves serializable.
 */
public final class PairHolder<Left, Right> implements Serializable {
    public final Left first;
    public final Right second;

    public PairHolder(Left first, Right second) {
        this.first = first;
        this.second = second;
    }
}
