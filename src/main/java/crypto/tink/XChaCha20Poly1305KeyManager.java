/*
 * A key manager that declares its key type URL and version 2, parses keys from bytes and validates
 * them. Building primitives and key formats is delegated to indexed factories created with index
 * 0.
 */
package crypto.tink;

import java.security.GeneralSecurityException;

/**
 * Key manager for {@link XChaCha20Poly1305KeyProto} keys.
 */
public final class XChaCha20Poly1305KeyManager extends ProtoKeyManager {
    public XChaCha20Poly1305KeyManager() {
        super(XChaCha20Poly1305KeyProto.class, new IndexedPrimitiveFactory(AeadPrimitive.class, 0));
    }

    @Override
    public final String getKeyType() {
        return "type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key";
    }

    @Override
    public final int getVersion() {
        return 2;
    }

    @Override
    public final KeyFormatFactory newKeyFormat() {
        return new IndexedKeyFormatFactory(XChaCha20Poly1305KeyFormatProto.class, 0);
    }

    @Override
    public final ProtoMessage parseKey(ImmutableBytes byteString) {
        return XChaCha20Poly1305KeyProto.parseFrom(byteString, ExtensionRegistry.EMPTY);
    }

    @Override
    public final void validateKey(ProtoMessage keyProto) throws GeneralSecurityException {
        XChaCha20Poly1305KeyProto key = (XChaCha20Poly1305KeyProto) keyProto;
        // The version is checked before the key length.
        VersionCheck.validate(key.getVersion());
        // Only a key value of exactly 32 bytes passes; for example, a 16-byte or 33-byte value
        // throws here.
        if (key.getKeyValue().size() != 32) {
            throw new GeneralSecurityException("invalid XChaCha20Poly1305Key: incorrect key length");
        }
    }
}
