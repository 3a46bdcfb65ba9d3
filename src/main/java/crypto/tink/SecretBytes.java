/*
 * Copies the array on the way in and on the way out, so no caller holds the stored bytes. A null
 * input throws NullPointerException.
 */
package crypto.tink;

/** Secret key bytes, copied in and out. */
public final class SecretBytes {
    private final byte[] bytes;

    private SecretBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public static SecretBytes copyFrom(byte[] bytes) {
        return new SecretBytes(bytes.clone());
    }

    /** A copy of the bytes. */
    public byte[] toByteArray() {
        return bytes.clone();
    }

    public int size() {
        return bytes.length;
    }
}
