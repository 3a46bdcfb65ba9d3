package crypto.tink;

import java.security.GeneralSecurityException;

import keys.KeyObject;

/** Builds an AES-GCM key from its parameters (a), key bytes (b) and id (c). */
public final class w7 {
    public AesGcmParameters a;
    public r3.g7_2 b;
    public Integer c;

    public Key a() throws GeneralSecurityException {
        if (a == null || b == null) {
            throw new GeneralSecurityException("Cannot build without parameters and/or key material");
        }
        if (a.keySizeBytes != b.b()) {
            throw new GeneralSecurityException("Key size mismatch");
        }
        if (a.variant != OutputPrefixType.NO_PREFIX && c == null) {
            throw new GeneralSecurityException("Cannot create key without ID requirement with parameters with ID requirement");
        }
        if (a.variant == OutputPrefixType.NO_PREFIX && c != null) {
            throw new GeneralSecurityException("Cannot create key with ID requirement with parameters without ID requirement");
        }
        return new Key(a, b, c);
    }

    /** An AES-GCM key. */
    public static final class Key extends KeyObject {
        public final AesGcmParameters parameters;
        public final r3.g7_2 keyBytes;
        public final Integer idRequirement;

        Key(AesGcmParameters parameters, r3.g7_2 keyBytes, Integer idRequirement) {
            this.parameters = parameters;
            this.keyBytes = keyBytes;
            this.idRequirement = idRequirement;
        }

        @Override
        public KeyParameters getParameters() {
            return parameters;
        }
    }
}
