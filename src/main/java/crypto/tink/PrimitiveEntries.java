/*
 * Groups a key set's primitives with the primary one. The list is stored as given, not copied.
 */
package crypto.tink;

import java.util.List;

/** The primitives of a set of keys, and the primary one. */
public final class PrimitiveEntries {
    public final WrappedPrimitive primary;
    public final List<WrappedPrimitive> all;

    public PrimitiveEntries(WrappedPrimitive primary, List<WrappedPrimitive> all) {
        this.primary = primary;
        this.all = all;
    }
}
