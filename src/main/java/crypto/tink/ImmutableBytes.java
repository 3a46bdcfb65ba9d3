/*
 * The base for read-only byte sequences. EMPTY is a shared zero-length instance.
 */
package crypto.tink;

/** An immutable sequence of bytes. */
public abstract class ImmutableBytes {
    public static final ArrayByteString EMPTY = new ArrayByteString(ProtoInternals.EMPTY_BYTES);

    /** A copy of length bytes of data from offset. */
    public static ArrayByteString copyFrom(byte[] data, int offset, int length) {
        // The bytes are copied, so later changes to data do not reach the result. A range outside
        // data throws from arraycopy.
        byte[] copy = new byte[length];
        System.arraycopy(data, offset, copy, 0, length);
        return new ArrayByteString(copy);
    }

    public abstract int size();

    /** A copy of the bytes. */
    public abstract byte[] toByteArray();
}
