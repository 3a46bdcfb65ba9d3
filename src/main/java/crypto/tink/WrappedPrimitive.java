/*
 * Exposes the entries a key-set primitive was built from.
 */
package crypto.tink;

/** A primitive that can stand for a set of keys. */
public interface WrappedPrimitive {
    PrimitiveEntries getEntries();
}
