/*
 * Holds one shared zero-length byte array for the message runtime.
 */
package crypto.tink;

/** Constants shared by the message runtime. */
public final class ProtoInternals {
    public static final byte[] EMPTY_BYTES = new byte[0];
}
