/*
 * Byte string backed by one array that is never handed out.
 */
package crypto.tink;

import java.util.Arrays;

/** Bytes held in an array that nothing else writes to. */
public final class ArrayByteString extends ImmutableBytes {
    private final byte[] bytes;

    /**
     * The array is stored without a copy, so it is the caller's job to pass an array no one else
     * writes to. copyFrom in ImmutableBytes does that.
     */
    ArrayByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public int size() {
        return bytes.length;
    }

    @Override
    public byte[] toByteArray() {
        // A clone is returned, so callers cannot change the held bytes.
        return bytes.clone();
    }

    @Override
    public boolean equals(Object other) {
        // Only another ArrayByteString with the same contents is equal, and hashCode uses the same
        // contents to stay consistent.
        return other instanceof ArrayByteString && Arrays.equals(bytes, ((ArrayByteString) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
