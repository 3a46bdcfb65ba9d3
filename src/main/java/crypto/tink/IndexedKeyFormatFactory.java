/*
 * Makes new keys for a factory index. Index 0 fills a new XChaCha20Poly1305KeyProto with 32 random
 * bytes.
 */
package crypto.tink;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

/** Key format factories chosen by index: 0 makes random 32-byte XChaCha20-Poly1305 keys. */
public final class IndexedKeyFormatFactory extends KeyFormatFactory {
    private final int index;

    public IndexedKeyFormatFactory(Class keyFormatClass, int index) {
        super(keyFormatClass);
        this.index = index;
    }

    @Override
    public ProtoMessage createKey(ProtoMessage keyFormat) throws GeneralSecurityException {
        // Every index other than 0 is rejected before any key is made.
        if (index != 0) {
            throw new GeneralSecurityException("no key format factory " + index);
        }
        byte[] key = new byte[32];
        // The keyFormat argument is not read. Every key comes only from SecureRandom.
        new SecureRandom().nextBytes(key);
        XChaCha20Poly1305KeyProto proto = new XChaCha20Poly1305KeyProto();
        XChaCha20Poly1305KeyProto.setKeyValue(proto, ImmutableBytes.copyFrom(key, 0, key.length));
        return proto;
    }
}
