/*
 * Builds an AEAD from a CpaCipher and a MacPrimitive: encrypt first, then MAC.
 */
package crypto.tink;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.Arrays;

/**
 * An AEAD from a cipher and a MAC: the ciphertext is followed by a tag of tagSize bytes over the
 * associated data, the ciphertext and the associated data's length in bits.
 */
public final class EncryptThenMac implements AeadPrimitive {
    private final CpaCipher cipher;
    private final MacPrimitive mac;
    private final int tagSize;

    public EncryptThenMac(CpaCipher cipher, MacPrimitive mac, int tagSize) {
        this.cipher = cipher;
        this.mac = mac;
        this.tagSize = tagSize;
    }

    @Override
    public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        // The MAC covers the ciphertext, not the plaintext, so decrypt can check it before
        // decrypting anything.
        byte[] ciphertext = cipher.encrypt(plaintext);
        byte[] tag = mac.computeMac(authenticated(associatedData, ciphertext));
        byte[] out = Arrays.copyOf(ciphertext, ciphertext.length + tagSize);
        // Only the first tagSize bytes of the MAC are kept, so the MAC's output must be at least
        // tagSize bytes long.
        System.arraycopy(tag, 0, out, ciphertext.length, tagSize);
        return out;
    }

    @Override
    public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        if (ciphertext.length < tagSize) {
            throw new GeneralSecurityException("ciphertext too short");
        }
        byte[] body = Arrays.copyOf(ciphertext, ciphertext.length - tagSize);
        // The tag is the last tagSize bytes and the body is everything before it. Example: 40
        // bytes with tagSize 16 gives a 24-byte body.
        byte[] tag = Arrays.copyOfRange(ciphertext, body.length, ciphertext.length);
        // The tag is checked before cipher.decrypt runs, so the body is never decrypted before its
        // check.
        mac.verifyMac(tag, authenticated(associatedData, body));
        return cipher.decrypt(body);
    }

    private static byte[] authenticated(byte[] associatedData, byte[] ciphertext) {
        // Null associated data is treated like empty data, and both give the same tag.
        byte[] ad = associatedData == null ? ProtoInternals.EMPTY_BYTES : associatedData;
        // Example: 5 bytes of associated data and 20 bytes of ciphertext give 33 bytes, ending in
        // 40 as a big-endian long. The length makes the split between the two parts unambiguous.
        return ByteBuffer.allocate(ad.length + ciphertext.length + 8)
                .put(ad).put(ciphertext).putLong(8L * ad.length).array();
    }
}
