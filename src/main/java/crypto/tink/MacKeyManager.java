/*
 * Turns a KeyMaterialProto into a MacPrimitive. It checks the requested class and the key version,
 * maps the hash code to a JCA HMAC name and checks the tag size. It then returns a primitive that
 * closes over the key spec and the tag size.
 */
package crypto.tink;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Makes HMACs from KeyMaterialProto: the hash and the tag size come from its params. */
public final class MacKeyManager {
    public Object getPrimitive(ProtoMessage key, Class primitiveClass) throws GeneralSecurityException {
        if (primitiveClass != MacPrimitive.class) {
            throw new GeneralSecurityException("no MAC for " + primitiveClass.getName());
        }
        KeyMaterialProto material = (KeyMaterialProto) key;
        VersionCheck.validate(material.getVersion());
        // The index equals the hash code, and the check below keeps the null slot 0 out of use;
        // for example, 3 selects HmacSHA256.
        String[] hashes = {null, "HmacSHA1", "HmacSHA384", "HmacSHA256", "HmacSHA512"};
        int hash = material.getParams().getHash();
        if (hash <= 0 || hash >= hashes.length) {
            throw new GeneralSecurityException("unknown hash " + hash);
        }
        // An empty key value makes SecretKeySpec throw IllegalArgumentException, not
        // GeneralSecurityException.
        SecretKeySpec macKey = new SecretKeySpec(material.getKeyValue().toByteArray(), hashes[hash]);
        int tagSize = material.getParams().getTagSize();
        // Tags run from 10 bytes up to the full HMAC length; HmacSHA256 gives 32, so a tag size of
        // 33 fails.
        if (tagSize < 10 || tagSize > Mac.getInstance(hashes[hash]).getMacLength()) {
            throw new GeneralSecurityException("invalid tag size " + tagSize);
        }
        return new MacPrimitive() {
            @Override
            public byte[] computeMac(byte[] data) throws GeneralSecurityException {
                // Each call makes a new Mac, so calls share no Mac state.
                Mac mac = Mac.getInstance(macKey.getAlgorithm());
                mac.init(macKey);
                return Arrays.copyOf(mac.doFinal(data), tagSize);
            }

            @Override
            public void verifyMac(byte[] mac, byte[] data) throws GeneralSecurityException {
                // Recomputes the tag and compares the whole arrays, so a tag of the wrong length
                // also fails.
                if (!MessageDigest.isEqual(mac, computeMac(data))) {
                    throw new GeneralSecurityException("invalid MAC");
                }
            }
        };
    }
}
