/*
 * Thrown for malformed encodings. It extends RuntimeException, so methods that parse need no
 * throws clause.
 */
package crypto.tink;

/** Bytes that are not a valid encoding of the message they were parsed as. */
public final class InvalidProtocolBufferException extends RuntimeException {
    public InvalidProtocolBufferException(String message) {
        super(message);
    }
}
