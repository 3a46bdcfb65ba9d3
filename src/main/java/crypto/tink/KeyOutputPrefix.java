/*
 * The wire number is the ordinal, so reordering the constants changes every stored prefix number.
 */
package crypto.tink;

/** What is put before a ciphertext or tag made with a key; numbered 0 to 4 on the wire. */
public enum KeyOutputPrefix {
    UNKNOWN_PREFIX, TINK, LEGACY, RAW, CRUNCHY;

    public int getNumber() {
        return ordinal();
    }
}
