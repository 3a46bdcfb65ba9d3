/*
 * Merges a PrimitiveEntries into one primitive and names its input and output classes.
 */
package crypto.tink;

/** Wraps the primitives of a set of keys into one primitive. */
public interface PrimitiveWrapperType {
    Object create(PrimitiveEntries entries);

    Class getInputPrimitiveClass();

    Class getPrimitiveClass();
}
