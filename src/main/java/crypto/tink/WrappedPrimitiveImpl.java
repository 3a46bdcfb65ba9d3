/*
 * Stores the entries passed in and returns that same object from getEntries, with no copy and no
 * null check.
 */
package crypto.tink;

/** The primitive of a set of keys: it holds their entries. */
public final class WrappedPrimitiveImpl implements WrappedPrimitive {
    private final PrimitiveEntries entries;

    public WrappedPrimitiveImpl(PrimitiveEntries entries) {
        this.entries = entries;
    }

    @Override
    public PrimitiveEntries getEntries() {
        return entries;
    }
}
