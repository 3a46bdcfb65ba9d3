/*
 * Makes AEAD primitives for a factory index. Index 0 wraps Tink's XChaCha20Poly1305, built from
 * the key message's key bytes.
 */
package crypto.tink;

import java.security.GeneralSecurityException;

/** Primitive factories chosen by index: 0 is XChaCha20-Poly1305 from XChaCha20Poly1305KeyProto. */
public final class IndexedPrimitiveFactory extends KeyPrimitiveFactory {
    private final int index;

    public IndexedPrimitiveFactory(Class primitiveClass, int index) {
        super(primitiveClass);
        this.index = index;
    }

    @Override
    public Object createPrimitive(ProtoMessage keyProto) throws GeneralSecurityException {
        // Every index other than 0 is rejected before the key message is cast.
        if (index != 0) {
            throw new GeneralSecurityException("no primitive factory " + index);
        }
        // The key message must be an XChaCha20Poly1305KeyProto, or the cast throws.
        com.google.crypto.tink.subtle.XChaCha20Poly1305 aead = new com.google.crypto.tink.subtle.XChaCha20Poly1305(
                ((XChaCha20Poly1305KeyProto) keyProto).getKeyValue().toByteArray());
        // The anonymous class adapts Tink's engine to AeadPrimitive. Both methods share the one
        // engine made above.
        return new AeadPrimitive() {
            @Override
            public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
                return aead.encrypt(plaintext, associatedData);
            }

            @Override
            public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
                return aead.decrypt(ciphertext, associatedData);
            }
        };
    }
}
