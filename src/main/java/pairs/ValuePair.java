/*
 * Holds two untyped values, fixed at construction and not checked for null.
 */
package pairs;

/** A request's credential and its extra data. */
public final class ValuePair {
    public final Object first;
    public final Object second;

    public ValuePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
