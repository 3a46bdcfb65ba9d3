package crypto.tink;

/** Bytes that are not a valid encoding of the message they were parsed as. */
public final class z2_2 extends RuntimeException {
    public z2_2(String message) {
        super(message);
    }
}
