/*
 * Builds an AEAD primitive from a parsed key proto by combining a cipher and a MAC into an
 * EncryptThenMac, and registers itself under the AeadPrimitive class.
 */
package crypto.tink;

import java.security.GeneralSecurityException;

public final class AesGcmKeyFactory extends KeyPrimitiveFactory {

    @Override
    public final Object createPrimitive(ProtoMessage keyProto) throws GeneralSecurityException {
        AesGcmKeyProto k = (AesGcmKeyProto) keyProto;
        // The cipher comes from the key's params, the MAC from its key material, and the tag size
        // from the key material's params.
        return new EncryptThenMac((CpaCipher)new CipherKeyManager(0).getPrimitive(k.getParams(), CpaCipher.class),
                (MacPrimitive)new MacKeyManager().getPrimitive(k.getKeyMaterial(), MacPrimitive.class),
                k.getKeyMaterial().getParams().getTagSize());
    }

    public AesGcmKeyFactory() {
        super(AeadPrimitive.class);
    }
}
