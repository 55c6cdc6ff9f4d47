/*
 * Holds two mutable values of any types and compares them by value. A pair can therefore serve as
 * a map or set key, as long as its elements are not changed while it is stored.
 */
package com.torsazo.be.common;

/**
 * A simple tuple template.
 */
public class Pair<A, B> {
    private A first;
    private B second;

    public Pair(A firstElem, B secondElem) {
        this.first = firstElem;
        this.second = secondElem;
    }

    public void setFirst(A first) {
        this.first = first;
    }

    public void setSecond(B second) {
        this.second = second;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = false;
        if (obj instanceof Pair) {
            Pair<?, ?> that = (Pair) obj;
            // Each side matches when both references are identical, including both null, or when
            // both are non-null and equals holds. A null on only one side never matches.
            equal = (this.first == that.first || (this.first != null && that.first != null && this.first
                    .equals(that.first)))
                && (this.second == that.second || (this.second != null && that.second != null && this.second
                        .equals(that.second)));
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Equal pairs hash alike, so pairs work as hash keys.
        return 31 * (this.first == null ? 0 : this.first.hashCode())
            + (this.second == null ? 0 : this.second.hashCode());
    }

    @Override
    public String toString() {
        return "<" + this.first + ", "
            + this.second + ">";
    }
}
