package app.core.base.model;

public final class PairHolder implements Node {
    public final Left first;
    public final Right second;

    /**
     * Accepts null for either part; both are stored unchecked and never reassigned.
     */
    public PairHolder(Left first, Right second) {
        this.first = first;
        this.second = second;
    }
}
